/*
 * Shows one fan's profile, passed as the "FansGroupDetail" intent extra, together with the fan's
 * groups and a paged history of consultations with the current doctor. The group labels come from
 * findFansGroupInfo on a worker thread. History pages come from LoadDataTask, which fetches page
 * mPageNo and appends it, first in onCreate and then on each load-more callback of the list.
 * Tapping a history row opens an order or appointment screen chosen by type_code. The chat button
 * opens a dialog that sends a text message to this single fan.
 */
package com.galvoro.app.doct.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsanix.app.component.LoadMoreListView;
import com.solsanix.app.util.DialogUtil;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.LoginIcareFilterActivity;
import com.galvoro.app.doct.entity.BaseBeanMy;
import com.galvoro.app.doct.entity.FansGroupDetail4Json;
import com.galvoro.app.doct.entity.FansHistoryConsultationAdapter;
import com.galvoro.app.doct.entity.SendMsgToFans;
import com.galvoro.app.doct.entity.UserInfo;
import com.galvoro.app.doct.entity.fansHistoryConsultation4Json;
import com.galvoro.app.doct.entity.findFansGroupInfo4Json;
import com.galvoro.app.doct.service.DiseaseService;
import com.galvoro.app.doct.view.qa.OrderDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class fansHistoryConsultationActivity extends LoginIcareFilterActivity
{

	private LoadMoreListView lv_data;
	private FansGroupDetail4Json.FansGroupDetail mData;																					// 粉丝信息<--列表点击传值
	private ImageView iv_gender;
	private TextView tv_user_name;
	private TextView tv_user_age;
	private UserInfo mUser;
	private FansHistoryConsultationAdapter mAdapter;
	private List<fansHistoryConsultation4Json.HistorypageData> mListData = new ArrayList<fansHistoryConsultation4Json.HistorypageData>();						// 数据容器
	private int mPageNo = 1;
	private TextView tv_alg;
	private SendMsgToFans st;
	private TextView tv_group_name;
	private EditText et_alg_msg;
	private String content;
	private List<String> userlist = new ArrayList<String>();
	private LinearLayout ll_group_name;
	private TextView tv_user_remark;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fans_history_consultation_detail);
		setTitle("粉丝详情");

		mData = (FansGroupDetail4Json.FansGroupDetail) getIntent().getSerializableExtra("FansGroupDetail");		// 列表详情跳转传值

		mUser = getCurrUserICare();
		iv_gender = (ImageView) findViewById(R.id.iv_gender);							// 通过性别代码，设置粉丝的性别图标
		// Gender code "1" gives the male icon; any other value, null included, gives the female
		// icon.
		if ("1".equals(mData.gender_code))
		{
			iv_gender.setImageResource(R.drawable.iv_app_men);
		} else
		{
			iv_gender.setImageResource(R.drawable.iv_app_women);
		}

		tv_alg = (TextView) findViewById(R.id.tv_alg);									// 设置跟他聊一下
		tv_alg.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0){
				sendMsgToFans();														// 发消息
			}
		});

		tv_user_name = (TextView) findViewById(R.id.tv_user_name);						// 设置粉丝姓名
		tv_user_name.setText(mData.name);

		tv_user_age = (TextView) findViewById(R.id.tv_user_age);						// 设置粉丝年龄
		tv_user_age.setText(mData.age + "岁");

		ll_group_name = (LinearLayout) findViewById(R.id.ll_group_name);
		// initGroupName reads mUser.doctorId, so it is started only when a current user exists.
		if (mUser != null)
		{
			initGroupName();															// 设置粉丝所属分组
		}

		tv_user_remark = (TextView) findViewById(R.id.tv_user_remark);					// 设置粉丝备注
		tv_user_remark.setText(mData.user_remark);

		lv_data = (LoadMoreListView) findViewById(R.id.lv_data);
		mAdapter = new FansHistoryConsultationAdapter(fansHistoryConsultationActivity.this, mListData);
		lv_data.setAdapter(mAdapter);
		lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				fansHistoryConsultation4Json.HistorypageData e = mListData.get(position);								// HistorypageData是粉丝跟医生的历史咨询集合

				// Type codes 1, 2 and 5 open OrderDetailActivity with business_id as the order
				// number, and 4 opens DetailAppointInfoActivity; any other code does nothing.
				if ("1".equals(e.type_code) || "5".equals(e.type_code) || "2".equals(e.type_code))
				{
					Intent intent = new Intent(fansHistoryConsultationActivity.this, OrderDetailActivity.class);
					intent.putExtra("order_no", e.business_id);
					intent.putExtra("type_code", e.type_code);
					startActivity(intent);
				} else if ("4".equals(e.type_code))
				{
					Intent intent = new Intent(fansHistoryConsultationActivity.this, DetailAppointInfoActivity.class);
					intent.putExtra("id", e.business_id);
					startActivity(intent);
				}
			}
		});

		lv_data.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener(){
			@Override
			public void onLoadMore(){
				// Every load-more starts a new task that reads the current mPageNo.
				new LoadDataTask().execute();
			}
		});
		lv_data.setDivider(null);
		if (mUser != null)
		{
			// This progress dialog is dismissed by whichever finishes first, the group lookup or
			// this task.
			DialogUtil.showProgress(fansHistoryConsultationActivity.this);
			new LoadDataTask().execute();
		}
	}

	private void sendMsgToFans()
	{
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.reconsult_alg_dialog,
				(ViewGroup) findViewById(R.id.dialog));
		et_alg_msg = (EditText) layout.findViewById(R.id.et_alg_msg);
		new AlertDialog.Builder(fansHistoryConsultationActivity.this)
				.setTitle("发消息").setView(layout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int arg1) {
								DialogUtil.showProgress(fansHistoryConsultationActivity.this);
								// The text is read when the confirm button is pressed, not when
								// the dialog opens.
								content = et_alg_msg.getText().toString();
								// userlist is a field, so it is emptied before this user_id is added.
								userlist.clear();
								userlist.add(mData.user_id);
								// The message carries the typed text and a list holding only this
								// fan's user_id.
								st = new SendMsgToFans(content, userlist);
								new Thread(){
									BaseBeanMy oc = null;

									public void run()
									{
										// The send runs off the UI thread, and only the server
										// message is shown afterwards, whatever the outcome.
										oc = DiseaseService.getInstance().sendMsgToFans(mUser.doctorId,st);
										runOnUiThread(new Runnable(){
											@Override
											public void run() {
												DialogUtil.dismissProgress();
												showToast(oc.msg);
											}});
									}
								}.start();
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int whichButton)
							{
								dialog.dismiss();
							}
						}

				).show();
	}

	/**
	 * 设置粉丝所在分组
	 */
	public void initGroupName(){
		new Thread(){
			findFansGroupInfo4Json oc = null;

			public void run()
			{
				oc = DiseaseService.getInstance().findFansGroupInfo(mData.user_id,mUser.doctorId);
				runOnUiThread(new Runnable(){
					@Override
					public void run() {

						DialogUtil.dismissProgress();
						try
						{
							if (oc.success)
							{
								// Earlier labels are removed so repeated calls do not duplicate
								// them.
								ll_group_name.removeAllViews();
								for (int i = 0; i < oc.data.size(); i++)
								{
									// A TextView is added for every returned group, but only
									// groups with is_belong "1" get text and padding; the rest are
									// added empty.
									tv_group_name = new TextView(ll_group_name.getContext());
									if ("1".equals(oc.data.get(i).is_belong)){
										tv_group_name.setText(oc.data.get(i).group_name);
										tv_group_name.setPadding(8, 8, 8, 8);
									}

									ll_group_name.addView(tv_group_name);
								}
							} else
							{
								showToast(oc.msg);
							}
						} catch (Exception e)
						{
							// Any exception here, for example from null data, is only logged, and
							// the group area stays as it was.
							e.printStackTrace();
						}
					}});
			}
		}.start();
	}

	private class LoadDataTask extends AsyncTask<Void, Void, Void>
	{
		fansHistoryConsultation4Json r4j;

		@Override
		protected Void doInBackground(Void... arg0)
		{
			if (!isCancelled())
			{
				// A request is made when r4j is still null, otherwise only while fewer rows are
				// loaded than the server's totals.
				if (r4j == null || mListData.size() < r4j.data.totals)
				{
					try
					{
						// The page number moves on only after a successful response, so a failed
						// page is requested again on the next load-more; the first success fetches
						// page 1, and the next request asks for page 2.
						r4j = DiseaseService.getInstance().HistoryConsultation(mData.user_id,mUser.doctorId,mPageNo);
						if (r4j == null)
						{
							r4j = new fansHistoryConsultation4Json(false,"请求服务器异常！");
						}
					} catch (Exception e)
					{
						e.printStackTrace();
						r4j = new fansHistoryConsultation4Json();
						r4j.success = false;
						r4j.msg = "调用接口异常！" + e.getMessage();
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			DialogUtil.dismissProgress();
			if (r4j.success)
			{
				try
				{
					mPageNo++;
					// 分页加载，追加到已有列表
					mListData.addAll(r4j.data.pageData);	//处理粉丝历史咨询记录列表
					mAdapter.notifyDataSetChanged();
				} catch (Exception e)
				{
					e.printStackTrace();
				}

			} else
			{
				showToast(r4j.msg);
			}
			// The load-more state is reset on success and failure alike so the list can ask again.
			lv_data.onLoadMoreComplete();
			if (mListData.size() == 0)
			{
				// The empty view depends on the total row count, not on the last page.
				showNodata(true);
			} else
			{
				showNodata(false);
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled()
		{
			// Cancellation also resets the load-more state so the list can request again.
			lv_data.onLoadMoreComplete();
		}
	}
}
