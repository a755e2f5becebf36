/*
 * Shows the signed-in doctor's fan groups in a swipe list and lets the user open, add or delete
 * them. Each server call runs on a new worker thread and hands its result back through
 * runOnUiThread. On that thread mListData is changed and the adapter is notified. mListData is the
 * same list object the adapter draws, so every reload, insert or removal goes through that list
 * and then notifyDataSetChanged. A delete starts from the adapter's per-row button, which
 * dismisses the row and reaches onDismiss here, then passes through a confirmation dialog before
 * the RemoveGroup call.
 */
package com.galvoro.app.doct.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solsanix.app.util.DialogUtil;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.LoginIcareFilterActivity;
import com.galvoro.app.doct.entity.BaseBeanMy;
import com.galvoro.app.doct.entity.FansGroupList4Json;
import com.galvoro.app.doct.entity.SaveGroup;
import com.galvoro.app.doct.service.DiseaseService;

import java.util.ArrayList;
import java.util.List;

public class EditGroupActivity extends LoginIcareFilterActivity implements View.OnClickListener{

	
	/**
	 * Written by the loader's worker thread and read afterwards inside its runOnUiThread block;
	 * each load replaces it.
	 */
	FansGroupList4Json fansGroupList;
	
	public LinearLayout ll_add_group;
	public EditText et_addgroup_name;
	
	public String doctorId;
	
	public SwipeListView lv_data;

	public String editGroupname;
	
	public static int deviceWidth;
    
    public String groupId;
	
	/**
	 * Built afresh on each confirmed add and read by the save thread.
	 */
	public SaveGroup sv;
	 
	public EditGroupAdapter mAdapter; 
	
	/**
	 * Passed to the adapter in onCreate, which keeps this same list, so changes made here show
	 * after notifyDataSetChanged.
	 */
	List<FansGroupList4Json.FansGroup>          mListData = new ArrayList<FansGroupList4Json.FansGroup>();
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_group_activity);
		// The width must be read before reloadSlide runs, because the swipe offset is worked out
		// from it.
		deviceWidth=getDeviceWidth();
		setTitle("编辑分组");
		doctorId= this.getCurrUserICare().doctorId;   
	    
		ll_add_group=(LinearLayout) findViewById(R.id.ll_add_group);
		ll_add_group.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addNewGroup();
			}
		});
		
		lv_data = (SwipeListView) findViewById(R.id.lv_data); 
    			   
	    // mListData is still empty at this point and is filled later by loadGroupList.
	    mAdapter = new EditGroupAdapter(this, R.layout.list_item_edit_group, mListData, lv_data);  
	     
		lv_data.setAdapter(mAdapter);  
		
		lv_data.setSwipeListViewListener(new TestBaseSwipeListViewListener());

		//设置侧滑列表的菜单参数：
		reloadSlide();
		
		loadGroupList();
	}
	private void loadGroupList(){
		showProgress();
		
		// The network call stays off the UI thread; only the list update and the toasts run back
		// on it.
		new Thread(){

			@Override 
			public void run() {
				// 获取分组信息
				fansGroupList = DiseaseService.getInstance().FoundGroupList(doctorId);
				
				runOnUiThread(new Runnable() { 
					
					@Override
					public void run() {
						if (fansGroupList.success) {
							mListData.clear();
							
							//屏蔽掉“全部”、“未分组”两个列表项
							for (int i = 0; i < fansGroupList.data.size(); i++) {
								// Removing an item shifts the later items down one place, so i is
								// stepped back to check the same index again. Example: with four
								// items where indices 0 and 2 hold fixed names, index 0 is removed
								// and i returns to 0 to check the item that moved there. The
								// second fixed name, now at index 1, is removed the same way,
								// which leaves two groups.
								if ("全部".equals(fansGroupList.data.get(i).group_name)||"未分组".equals(fansGroupList.data.get(i).group_name)) {
									fansGroupList.data.remove(fansGroupList.data.get(i));
									i--;
								}
							}
							mListData.addAll(fansGroupList.data);
							mAdapter.notifyDataSetChanged();
						}else {
							// On failure mListData is not touched and only the server message is
							// shown.
							showToast(fansGroupList.msg);
						}
						// Runs on both branches, closing the spinner opened by showProgress at the
						// start of the load.
						dismissProgress();
					}
				});
			}
			
		}.start();
	}
	
	@Override
	public void onClick(View v) {
	}
	
	@Override
	protected void onResume() { 
		super.onResume();
		
		// The list is emptied and redrawn before the fetch, so rows from before the pause are not
		// shown while it runs.
		mListData.clear(); 
		mAdapter.notifyDataSetChanged();   
		
		DialogUtil.showProgress(this); 
		loadGroupList();
	}
	
	private int getDeviceWidth() 
	{ 
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		return displayMetrics.widthPixels;
	}
	 
	
	private void reloadSlide() 
	{
		lv_data.setSwipeMode(3);
		lv_data.setSwipeActionLeft(0);  
		// Integer math runs left to right, so a 1080-pixel screen gives 1080 * 3 = 3240, then / 4
		// = 810; writing 3 / 4 first would give 0.
		lv_data.setOffsetLeft(deviceWidth * 3 / 4);// 滑开的项
		lv_data.setAnimationTime(0);// 无动画
		lv_data.setSwipeOpenOnLongPress(false);
	}
	
	
	class TestBaseSwipeListViewListener extends BaseSwipeListViewListener {  
		
		@Override
		public void onClickFrontView(int position){
			
			super.onClickFrontView(position);

			// position indexes mListData, the same list the adapter draws its rows from.
			FansGroupList4Json.FansGroup group = mListData.get(position);
			
			//转到所选分组的粉丝列表
			Intent intent = new Intent(EditGroupActivity.this, FansGroupMemberActivity.class);			
			
			// The group's name and id are handed over under these extra keys.
			intent.putExtra("group_name", group.group_name);
			intent.putExtra("groupId", group.id);
			
			startActivity(intent);
		}
		
		@Override  
		public void onDismiss(int[] reverseSortedPositions) {   
			// Each dismissed position opens its own confirmation; nothing leaves the list until
			// the server accepts the delete.
			for (int position : reverseSortedPositions) { 
				deltetGroupMember(position); 
			}
		} 
	}  
	
    private void deltetGroupMember(final int position){
    	final FansGroupList4Json.FansGroup group = mListData.get(position);
    	// The two fixed names are refused here, before any dialog is shown.
    	if("全部".equals(mListData.get(position).group_name)||"未分组".equals(mListData.get(position).group_name)){
    		showToast("该分组不能删除");
    		return;
    	}
    	new AlertDialog.Builder(EditGroupActivity.this).setTitle("删除分组")
        .setMessage("是否删除该分组，请确认？")
        .setPositiveButton("确定", new DialogInterface.OnClickListener() { 
		public void onClick(DialogInterface dialog, int which) {
        	DialogUtil.showProgress(EditGroupActivity.this);
			new Thread() {
				BaseBeanMy response = null;
				@Override
				public void run() {
					// The group is taken on the UI thread when the dialog opens, so a reload of
					// the list meanwhile cannot change which group is deleted or removed.
					response = DiseaseService.getInstance().RemoveGroup(group.id);

					runOnUiThread(new Runnable() {
						public void run() {
							DialogUtil.dismissProgress();
							if (response.success) {
								// On success only the local list is changed; no reload from the
								// server follows.
								mListData.remove(group);
								showToast(response.msg);
								mAdapter.notifyDataSetChanged();
							} else {
								showToast(response.msg);
							}
						}
					});
				}
			}.start();
			
    	}}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
    		dialog.dismiss();
        }}).show();
	}
    
    private void addNewGroup(){
    	
    	// The layout is inflated fresh for each dialog, and et_addgroup_name is pointed at this
    	// dialog's field so the confirm handler reads the current text.
    	LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.add_group_name,null);
		
		et_addgroup_name = (EditText)layout.findViewById(R.id.et_addgroup_name);
    	new AlertDialog.Builder(this)   
    	.setTitle("增加新分组")   
    	.setView(layout)
    	.setPositiveButton("确定", new DialogInterface.OnClickListener() {	
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				sv = new SaveGroup();
				
				sv.groupName= et_addgroup_name.getText().toString();
  				 
				// Only an exact empty string is rejected, so a name made of spaces is still sent.
				// The dialog closes in either case.
				if(("").equals(sv.groupName)){
					showToast("请输入分组名称");
				}else{
					//调用远程接口，保存新分组
	    			sv.id="";
    				sv.doctorId= doctorId; 
    				
    				new Thread(){
    					BaseBeanMy response = null;
    					@Override
    					public void run() {
    						
    						response = DiseaseService.getInstance().saveEditGroup(sv);

    						runOnUiThread(new Runnable() {
    							@Override
    							public void run() {
    								DialogUtil.dismissProgress(); 
    								// The save result's success flag is not checked; its message
    								// is shown and the list is reloaded either way.
    								showToast(response.msg);	
    								// The full list is fetched again, so the new group shows up in
    								// the order the server returns.
    								loadGroupList();  
							}
    						});
    					}
    				}.start();
    				
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int whichButton) {
                  	dialog.dismiss();
                  }})
                  .show();  
		
    }
}
