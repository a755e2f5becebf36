/*
 * Turns a list of departments into rows that show only each department's name. It keeps the list
 * reference it was given, so changes to that list appear after notifyDataSetChanged.
 */
package com.obvetec.app.rounds.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvetec.app.rounds.entity.DepartmentInfo;
import com.galvoro.app.doct.R;

import java.util.List;

public class MyRoomAdapter extends BaseAdapter {


    Activity ctx;
    List<DepartmentInfo> consultList;

    public MyRoomAdapter(Activity ctx, List<DepartmentInfo> consultList) {
        this.ctx = ctx;
        this.consultList = consultList;
    }

    public int getCount() {
        return consultList.size();
    }

    /**
     * getItem and getItemId return null and 0, so callers index the list themselves.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int positon, View view, ViewGroup paren) {
        // A new row is inflated for every position; the recycled view passed in is ignored.
        View view1 = ctx.getLayoutInflater().inflate(R.layout.myrooom_listitem, null);

        TextView tv_patName = (TextView) view1.findViewById(R.id.tv_listitem);

        tv_patName.setText(consultList.get(positon).departmentName);

        return view1;
    }

}
