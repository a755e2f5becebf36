/*
 * Draws each fan group row with its name, member count and a delete button behind the swipe front.
 * It reads rows straight from the list the activity passed in, so it shows whatever that list
 * holds when it is notified. The delete button only asks the SwipeListView to dismiss the row, and
 * the activity's listener does the actual deleting.
 */
package com.galvoro.app.doct.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.entity.FansGroupList4Json;

import java.util.List;

public class EditGroupAdapter extends BaseAdapter {  
	   
	private SwipeListView mSwipeListView;
	
    private EditGroupActivity context;
    private LayoutInflater mInflater;
    private int selectItem = -1 ;
    private List<FansGroupList4Json.FansGroup> mData;  
  	  
    public EditGroupAdapter(EditGroupActivity context,
            int textViewResourceId, List<FansGroupList4Json.FansGroup> mListData, 
            SwipeListView mSwipeListView) { 
    	
    	this.mSwipeListView = mSwipeListView; 
    	
        this.context = context;
        // This is the activity's mListData object itself, so getCount and getView follow every
        // change the activity makes to it.
        mData = mListData; 

        this.mInflater = LayoutInflater.from(context);  
 
    }

    public int getCount() {  
        return mData.size();    
    }
 
    /**
     * getItem and getItemId return no real data; callers look rows up in the shared list by
     * position instead.
     */
    public Object getItem(int position) {   
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }
       
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    } 
   
    ViewHolder_SJ holder = new ViewHolder_SJ();   
  
    public View getView(final int position, View convertView, ViewGroup parent) { 
       
        // A recycled row already carries its holder in the tag, so the inflate and view lookups
        // run only for new rows.
        if (convertView == null) {
            holder = new ViewHolder_SJ();
            convertView = mInflater.inflate(R.layout.list_item_edit_group, null);
    
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_group_name);
            holder.tv_group_count = (TextView) convertView.findViewById(R.id.tv_group_count);
            
            holder.mBackDelete = (Button) convertView.findViewById(R.id.btn_rows_delete);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder_SJ) convertView.getTag();
        }

        FansGroupList4Json.FansGroup dataitem = mData.get(position); 
        
        holder.tv_name.setText(dataitem.group_name);
        
        // The count is wrapped in parentheses, so 12 shows as (12).
        holder.tv_group_count.setText("("+ dataitem.group_count +")");
        
        // Set again on every bind because a recycled row may now stand for a different position.
        holder.mBackDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The swipe is closed first. Then dismiss hands the position to the list's dismiss
				// callback, which in the activity opens the delete confirmation.
				mSwipeListView.closeAnimate(position);
				mSwipeListView.dismiss(position);  
			} 
		}); 
        
        return convertView;
    }

    public class ViewHolder_SJ {
    	// 名字
    	public TextView tv_name,tv_group_count;
    	
    	public Button mBackDelete;
    }
}
