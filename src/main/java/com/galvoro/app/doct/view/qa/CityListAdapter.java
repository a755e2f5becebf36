/*
 * Feeds a ListView of City rows. Each row reuses a recycled view through a holder tag, shows the
 * city description, and gets a highlighted background when its position equals the index given to
 * setSelectItem. The list is the activity's own object, so the activity's changes to it appear
 * after notifyDataSetChanged.
 */
package com.galvoro.app.doct.view.qa;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.entity.City;

import java.util.List;

public class CityListAdapter extends BaseAdapter{
	/** 上下文 */
	private ProvinceListActivity context;
	
    /** 数据源 */
	private List<City> mListData;
    
    private LayoutInflater mInflater;
    ViewHolder_SJ holder=null;
    /**
     * Index of the highlighted row. It starts at -1, which matches no position, so no city is
     * highlighted until one is tapped.
     */
    private int mIndexSel=-1;
    

    public CityListAdapter(ProvinceListActivity context, List<City> mListCity) {
           this.context = context;
           this.mListData = mListCity;
           this.mInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return mListData.size();
    }
    public Object getItem(int position) {
        return null;
    }
    public long getItemId(int position) {
        return 0;
    }
   
    public void setSelectItem(int selectItem) {  
    	mIndexSel= selectItem;
    }
    
   /** 初始化 */
    public View getView(int position, View convertView, ViewGroup parent) {
    	// A row is inflated only when no recycled view is offered. The holder kept in its tag
    	// avoids repeated findViewById calls when the view is reused.
    	if (convertView == null) {
    		holder=new ViewHolder_SJ();  
    		convertView = mInflater.inflate(R.layout.list_one_row_item, null);
    		holder.tv_label =  ( TextView )convertView.findViewById( R.id.tv_label ) ;
    		convertView.setTag(holder);
    	}
		else
		{
			holder = ( ViewHolder_SJ )convertView.getTag() ;
		}
    	City city  = mListData.get(position);
		holder.tv_label.setText( city.cityDesc );
		// The background is set in both branches because a recycled view may still carry the
		// highlight from another position.
		if(position == mIndexSel){
			convertView.setBackgroundResource(R.drawable.list_mid2_1);
		}else{
			convertView.setBackgroundResource(R.drawable.list_mid_2);
		}
		return convertView;
    }
    
    public class ViewHolder_SJ
	{
		public TextView tv_label;     //标签名
	}
}
