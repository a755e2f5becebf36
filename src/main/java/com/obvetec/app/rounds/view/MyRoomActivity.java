/*
 * Lists the hospital user's departments and lets a tap make one the default department. onCreate
 * builds the list only when a hospital login exists, binding MyRoomAdapter to RoomData, then
 * initData fills that list from a background call. A tap copies the department's id, name and
 * group id onto the login object and shows the name in the header at once. The confirmation dialog
 * only decides whether the screen closes.
 */
package com.obvetec.app.rounds.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solsanix.app.MyCallback;
import com.solsanix.app.util.DialogUtil;
import com.obvetec.app.rounds.entity.DepartmentInfo;
import com.obvetec.app.rounds.service.BusyManager;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.LoginHospitalFilterActivity;

import java.util.ArrayList;
import java.util.List;

public class MyRoomActivity extends LoginHospitalFilterActivity {
    private MyRoomAdapter MyroomAdapter;
    /**
     * The same list instance the adapter reads, so appending here and notifying refreshes the
     * view; it is only changed on the UI thread.
     */
    private List<DepartmentInfo> RoomData = new ArrayList<DepartmentInfo>();
    public String minfo = "";
    private ListView lv_myroom;
    public TextView tv_crtroom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myroom);
        setTitle("我的科室");

        if (getCurrUserHospital() != null) {

            MyroomAdapter = new MyRoomAdapter(this, RoomData);

            tv_crtroom = (TextView) this.findViewById(R.id.tv_crtroom);
            tv_crtroom.setText(getCurrUserHospital().defaultDeptName);
            lv_myroom = (ListView) this.findViewById(R.id.lv_myroom);
            lv_myroom.setAdapter(MyroomAdapter);
            lv_myroom.setCacheColorHint(0);
            lv_myroom.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes RoomData directly because the adapter's getItem returns
                    // null; tapping row 2 picks RoomData.get(2).
                    final DepartmentInfo nowInfo = RoomData.get(position);
                    tv_crtroom.setText(nowInfo.departmentName);

                    // The change is written before the dialog appears, so it stays even when the
                    // user answers no.
                    getCurrUserHospital().defaultDeptId = nowInfo.departmentId;
                    getCurrUserHospital().defaultDeptName = nowInfo.departmentName;
                    getCurrUserHospital().defaultGroupId = nowInfo.groupId;

                    DialogUtil.showAlert(MyRoomActivity.this, "切换到新的科室-" + nowInfo.departmentName, new MyCallback<Boolean>() {

                        @Override
                        public void onCallback(Boolean value) {

                            if (value) {
                                finish();
                            }

                        }
                    });

                }
            });

            initData();
        }
    }

    public void initData() {
        showProgress();
        new Thread() {
            List<DepartmentInfo> tempList;

            public void run() {
                try {

                    // tempList stays null when listDept throws, and minfo then holds the exception
                    // message.
                    tempList = BusyManager.listDept(getCurrUserHospital().userCode);

                } catch (Exception e) {
                    minfo = e.getMessage();
                } finally {
                    // Posted from finally, so the progress closes whether or not the call
                    // succeeded; a null list shows minfo, otherwise rows are appended, so a second
                    // call would duplicate them.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            dismissProgress();
                            if (tempList == null) {
                                showToast(minfo);

                            } else {
                                RoomData.addAll(tempList);
                                MyroomAdapter.notifyDataSetChanged();

                            }
                        }
                    });

                }
            }
        }.start();

    }

}
