/*
 * Lists all of the doctor's groups with their fans, lets the user tick fans one by one or all at
 * once, and sends the chosen fans a text message. Each onResume reloads the groups on a worker
 * thread and replaces the list on the UI thread. selectAllMember and intiCheck keep the group
 * checkboxes and the header checkbox in line with each fan's selectFlag. AddComplete gathers the
 * ticked user_ids, asks for the message text in a dialog, and sends it on a worker thread. The
 * screen closes when the send succeeds.
 */
package com.galvoro.app.doct.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.solsanix.app.util.DialogUtil;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.LoginIcareFilterActivity;
import com.galvoro.app.doct.entity.AddGroupMember4Json;
import com.galvoro.app.doct.entity.AddGroupMember4Json.AddOtherGroupMember;
import com.galvoro.app.doct.entity.BaseBeanMy;
import com.galvoro.app.doct.entity.FindAllGroupMemberAdapter;
import com.galvoro.app.doct.entity.SendMsgToFans;
import com.galvoro.app.doct.service.DiseaseService;

import java.util.ArrayList;
import java.util.List;

public class FindAllGroupDetailActivity extends LoginIcareFilterActivity implements View.OnClickListener {
	public EditText et_alg_msg;
	public ListView lv_data;
	public FindAllGroupMemberAdapter mAdapter;
	List<AddOtherGroupMember> mListData = new ArrayList<AddOtherGroupMember>();
	public CheckBox allMember;
	public SendMsgToFans st;
	public String doctorId;
	public String groupId;
	/**
	 * The header checkbox flips this value, then intiCheck recomputes it from the fans' flags.
	 */
	public Boolean isAllcheck = false;
	/**
	 * Rebuilt from scratch each time AddComplete runs.
	 */
	public List<String> fanslist = new ArrayList<String>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_group_member);
		setTitle("发消息");
		allMember = (CheckBox) findViewById(R.id.cb_all_member);
		allMember.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isAllcheck = !isAllcheck;
				selectAllMember();
			}
		});
		lv_data = (ListView) findViewById(R.id.lv_data);
		mAdapter = new FindAllGroupMemberAdapter(this, mListData);
		lv_data.setAdapter(mAdapter);
		doctorId = getCurrUserICare().doctorId;
	}

	AddGroupMember4Json groupDetail;
	public String content;
	private void loadGroupDetail() {
		showProgress();
		new Thread() {
			public void run() {
				// The list contents are replaced with the reply's entries, so ticks made before
				// leaving the screen are replaced by the flags the reply carries.
				groupDetail = DiseaseService.getInstance().FindAllGroupDetail(doctorId);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (groupDetail.success) {
							mListData.clear();
							mListData.addAll(groupDetail.data);
							mAdapter.notifyDataSetChanged();
						} else {
							showToast(groupDetail.msg);
						}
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
		loadGroupDetail();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.send_reconsult_msg, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.send_msg:
			AddComplete();
			break;
		default:
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}
 
	//全选或全不选
	public void selectAllMember(){
		for (int i = 0; i < mListData.size(); i++) {
			for (int j = 0; j < mListData.get(i).fansList.size(); j++) {
				mListData.get(i).fansList.get(j).selectFlag = isAllcheck;
			}
		}
		intiCheck();
	}
	//初始化组和一级成员多选框
	public void intiCheck(){
		isAllcheck = true;
		for (int i = 0; i < mListData.size(); i++) {
			mListData.get(i).selectFlag = true;
			for (int j = 0; j < mListData.get(i).fansList.size(); j++) {
				if (!mListData.get(i).fansList.get(j).selectFlag) {
					mListData.get(i).selectFlag = false;
					isAllcheck = false;
				}
			}
		}
		mAdapter.notifyDataSetChanged();
		allMember.setChecked(isAllcheck);
	}
	
	/**
	 * Collects the user_id of each selected fan. With none selected it shows a toast; otherwise it
	 * opens the message dialog.
	 */
	public void AddComplete() {
		fanslist.clear();
		for (int i = 0; i < mListData.size(); i++) {
			for (int j = 0; j < mListData.get(i).fansList.size(); j++) {
				if (mListData.get(i).fansList.get(j).selectFlag) {
						fanslist.add(mListData.get(i).fansList.get(j).user_id);
				}
			}
		}
		if (fanslist.size() == 0) {
			showToast("请选择人员");
		}else{
		    LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.reconsult_alg_dialog, (ViewGroup) findViewById(R.id.dialog));
			et_alg_msg = (EditText)layout.findViewById(R.id.et_alg_msg);
			new AlertDialog.Builder(this)
			.setTitle("发消息")
			.setView(layout)
			.setPositiveButton("确定",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The progress dialog is shown before the text is checked, so the
							// empty-text branch has to dismiss it again.
							DialogUtil.showProgress(FindAllGroupDetailActivity.this);
							content = et_alg_msg.getText().toString();
							if(("").equals(content)){
								DialogUtil.dismissProgress();
								showToast("请输入要发送的内容");
							}else{
								// The message carries the fanslist instance gathered above.
								st = new SendMsgToFans(content, fanslist);
							new Thread() {
								BaseBeanMy result = null;
								public void run() {
									// The send uses mUser.doctorId, not the doctorId field set in
									// onCreate.
									result = DiseaseService.getInstance().sendMsgToFans(mUser.doctorId,st);
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												DialogUtil.dismissProgress();
												showToast(result.msg);
												if (result.success) {
													showToast(result.msg);
													// A successful send closes the screen; on failure
													// the user stays here with the selection intact.
													finish();
												} else {
													showToast(result.msg);
												}
											}
										});
								}
							}.start();
							}
				       }
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
					return;
				}
			}).show();
		}
	}
}
