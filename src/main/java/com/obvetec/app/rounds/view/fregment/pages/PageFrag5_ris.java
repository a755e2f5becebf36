/*
 * Shows a patient's exam reports as a list inside the patient pager, loading them in two
 * background stages. loadDataThread fetches the report summaries and posts them to myHandler,
 * which appends them to mListData and starts loadDataThread2 to fetch one detail list per summary
 * into mListData2. Each worker message carries a load number in arg1, and the handler ignores any
 * that differ from mLoadSeq, so only the newest load changes the screen. MyAdapter pairs both
 * lists by position, and each row's buttons open the report text, a downloaded PDF, or a browser
 * page.
 */
package com.obvetec.app.rounds.view.fregment.pages;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solsanix.app.MyCallback;
import com.solsanix.app.util.DialogUtil;
import com.solsanix.app.util.DownloadUtil;
import com.solsanix.app.util.LogMe;
import com.solsanix.app.util.PhoneUtil;
import com.solsanix.app.util.Validator;
import com.solsanix.app.view.CommonBrowserActivity;
import com.obvetec.app.rounds.AppConfig;
import com.obvetec.app.rounds.entity.PatientInfo;
import com.obvetec.app.rounds.entity.RisReport;
import com.obvetec.app.rounds.entity.RisReportList;
import com.obvetec.app.rounds.entity.UisView;
import com.obvetec.app.rounds.service.EncriptManager;
import com.obvetec.app.rounds.service.RisManager;
import com.obvetec.app.rounds.service.RisReportListManager;
import com.obvetec.app.rounds.service.SettingManager;
import com.obvetec.app.rounds.view.FormRISActivity;
import com.obvetec.app.rounds.view.PatientViewPagerActivity;
import com.obvetec.app.rounds.view.fregment.BaseFragment;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.entity.LoginInfo;
import com.galvoro.app.doct.exception.NotLoginException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.vudroid.pdfdroid.PdfViewerActivity;

/**
 * Lint's fragment check is suppressed because the class keeps a constructor that takes the
 * activity as an argument.
 */
@SuppressLint("ValidFragment")
public class PageFrag5_ris extends BaseFragment{

	private View mView;
	private ListView risList;
	private ImageView iv_noRe;
	
	/**
	 * Report summaries, one per list row; the adapter's row count comes from this list alone.
	 */
	private List<RisReportList> mListData;
	private MyAdapter mAdapter;
	private LoginInfo Login;
	private PatientInfo selectedPatient;
	/**
	 * Raised only in loadDataThread; e.g. if the patient changes while load 3 is running, this
	 * becomes 4 and load 3's messages are dropped.
	 */
	private int mLoadSeq;


	/**
	 * Written by worker threads with exception messages and read by the handler's default branch
	 * and by toMicroSoftPacsViewer.
	 */
	private String info = "test"; // 打印错误的提示信息
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the fragment, so
	 * worker messages are handled there, where views can be updated.
	 */
	Handler myHandler = new Handler() {

		public void handleMessage(Message msg) {
			// Dismissed for every message, stale ones included, before the load number is checked.
			DialogUtil.dismissProgress();
			switch (msg.what) {
			// Codes: 0 means summaries were found, 1 means none were found, 2 means details are
			// ready, and 3 means either stage failed.
			case 0:
				if (msg.arg1 != mLoadSeq)
					break;
				iv_noRe.setVisibility(View.GONE);
				risList.setVisibility(View.VISIBLE);

				@SuppressWarnings("unchecked")
				List<RisReportList> tempList = (ArrayList<RisReportList>) msg.obj;
				// mListData was cleared when this load started, so it now holds only this load's
				// summaries, which loadDataThread2 copies.
				mListData.addAll(tempList);
				loadDataThread2();
				break;
			case 1:
				if (msg.arg1 != mLoadSeq)
					break;
				iv_noRe.setVisibility(View.VISIBLE);
				risList.setVisibility(View.GONE);
				break;
			case 2:
				if (msg.arg1 != mLoadSeq)
					break;
				@SuppressWarnings("unchecked")
				List<List<RisReport>> tempList2 = (ArrayList<List<RisReport>>) msg.obj;
				// This case runs only if every summary got exactly one inner list, in order, so
				// entry i here matches row i of mListData.
				mListData2.addAll(tempList2);
				mAdapter.notifyDataSetChanged();
				if (mListData.size() > 0) {
					iv_noRe.setVisibility(View.GONE);
					risList.setVisibility(View.VISIBLE);
				} else {
					iv_noRe.setVisibility(View.GONE);
					risList.setVisibility(View.VISIBLE);
				}
				break;
			case 3:
				if (msg.arg1 != mLoadSeq)
					break;
				// Failure in either stage shows the empty image instead of the list.
				iv_noRe.setVisibility(View.VISIBLE);
				risList.setVisibility(View.GONE);
				break;
			default:
				DialogUtil.showToasMsg(mActivity, info);
				break;
			}
		}
	};
	private PatientViewPagerActivity mActivity;
	private List<List<RisReport>> mListData2;
	
	public PageFrag5_ris() {
	}

	@SuppressLint("ValidFragment")
	public PageFrag5_ris(PatientViewPagerActivity activity) {
		// The stored activity is replaced in onCreateView by the fragment's base activity.
		mActivity = activity;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Both lists are recreated on every view creation, so a rebuilt view starts with no rows.
		mListData = new ArrayList<RisReportList>();
		mListData2 = new ArrayList<List<RisReport>>();
		mView = inflater.inflate(R.layout.page5_ris, null);

		mActivity = (PatientViewPagerActivity) getBaseActivity();

		// If no user is logged in, Login stays as it was (null on first creation), so the worker's
		// Login.userCode throws and is reported as code 3.
		try {
			Login = mActivity.getCurrLoginInfo();
		} catch (NotLoginException e) {
			e.printStackTrace();
		}
		selectedPatient = mActivity.getSelectedPatient();
		initUI();
		// Called after initUI because loadDataThread needs mAdapter to exist.
		loadDataThread();

		return mView;
	}

	private void initUI() {

		iv_noRe = (ImageView) mView.findViewById(R.id.iv_no_re);
		risList = (ListView) mView.findViewById(R.id.ris_list); // ris列表
		mAdapter = new MyAdapter();
		risList.setAdapter(mAdapter);

	}

	/**
	 * 异步网络数据请求
	 */
	private void loadDataThread() {

		// The progress dialog is shown before the null check, so that branch must dismiss it
		// again.
		DialogUtil.showProgress(mActivity);

		if (mActivity == null) {
			DialogUtil.dismissProgress();
			return;
		}

		// 异步访问网络
		mListData.clear();
		// Clearing and refreshing before the worker starts removes the previous patient's rows at
		// once.
		mAdapter.notifyDataSetChanged();
		// The new number is captured by value, so the worker keeps tagging its message with it
		// after later loads raise mLoadSeq.
		final int seq = ++mLoadSeq;
		new Thread() {
			public void run() {
				Message message = new Message();
				message.arg1 = seq;
				try {
					Map<String, String> tmp = new HashMap<String, String>();
					tmp.put("userCode", Login.userCode);
					tmp.put("admId", selectedPatient.admId);

					List<RisReportList> list = RisManager.listRisReportList(tmp);
					// An empty result becomes code 1; a null result throws here and becomes code
					// 3.
					if (list.size() == 0) {
						message.what = 1;
					} else {
						message.what = 0;
					}
					message.obj = list;
				} catch (Exception e) {
					e.printStackTrace();
					info = e.getMessage();
					message.what = 3;
				} finally {
					// Posting in finally makes every run send exactly one message, so the progress
					// dialog is always dismissed.
					myHandler.sendMessage(message);
				}
			};
		}.start();
	}

	/**
	 * Requests details for each summary one at a time by studyId and adds the network type
	 * setting; it is started only from handler case 0.
	 */
	private void loadDataThread2() {
		DialogUtil.showProgress(mActivity);

		// 异步访问网络
		mListData2.clear();

		String netWorkType = SettingManager.getNetWorkType(mActivity);
		// Not incremented, so the detail message counts as part of the same load as its summaries.
		final int seq = mLoadSeq;
		// A copy lets the worker loop over a fixed list while the UI thread changes mListData.
		final List<RisReportList> reportList = new ArrayList<RisReportList>(mListData);
		final PatientInfo patient = selectedPatient;
		new Thread() {
			public void run() {
				Message message = new Message();
				message.arg1 = seq;
				List<List<RisReport>> tmpList = new ArrayList<List<RisReport>>();
				try {
					Looper.prepare();
					RisReport mData = null;

					// 数据
					for (int i = 0; i < reportList.size(); i++) {
						Map<String, String> tmp = new HashMap<String, String>();
						tmp.put("userCode", Login.userCode);
						tmp.put("admId", patient.admId);
						tmp.put("studyId", reportList.get(i).studyId);
						tmp.put("netWorkType", netWorkType);

						try {
							List<RisReport> list = RisManager.listRisReport(tmp);
							// A null result becomes a one-item list with a blank RisReport, so the
							// adapter still finds entry 0 for this row.
							if (list == null) {
								mData = new RisReport();
								List<RisReport> l = new ArrayList<RisReport>();
								l.add(mData);
								tmpList.add(l);
							} else {
								tmpList.add(list);
							}
						} catch (Exception e) {
							info = e.getMessage();
							// Only this exact message text is treated as a missing report and gets
							// a blank placeholder; any other error sets code 3, and the loop still
							// goes on to the remaining studies.
							if ("检查报告不存在!".equals(info)) {
								mData = new RisReport();
								List<RisReport> l = new ArrayList<RisReport>();
								l.add(mData);
								tmpList.add(l);
							} else {
								message.what = 3;
							}
						}
					}
					// A code 3 set by any item is kept. For example, with three studies where the
					// second fails with another message, tmpList has two entries and the handler
					// shows the empty image.
					if (message.what != 3)
						message.what = 2;
					message.obj = tmpList;
				} catch (Exception e) {
					e.printStackTrace();
					message.what = 3;
				} finally {
					myHandler.sendMessage(message);
				}
			};
		}.start();
	}

	/**
	 * 使用aes对String数据进行加密
	 * 
	 * @param sSrc
	 *            要加密的String 数据
	 * @param sKey
	 *            aes密钥
	 * @return
	 * @throws Exception
	 */
	public static String encrypt(String sSrc, String sKey) throws Exception {
		// A null or wrong-length key prints a note and returns null instead of throwing.
		if (sKey == null) {
			System.out.print("Key为空null");
			return null;
		}
		// 判断Key是否为16位
		if (sKey.length() != 16) {
			System.out.print("Key长度不是16位");
			return null;
		}
		byte[] raw = sKey.getBytes();
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		// PKCS5 padding rounds the output up to the next 16 bytes, so a 5-byte input gives 16
		// bytes, which is 24 Base64 characters.
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		IvParameterSpec iv = new IvParameterSpec("0102030405060708".getBytes());// 使用CBC模式，需要一个向量iv
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
		byte[] encrypted = cipher.doFinal(sSrc.getBytes());

		// Base64.DEFAULT breaks lines every 76 characters and ends with a newline, so the returned
		// text includes those line breaks.
		return Base64.encodeToString(encrypted, Base64.DEFAULT);
	}

	@SuppressWarnings("unused")
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mListData.size();
		}

		@Override
		public Object getItem(int position) {
			return mListData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final RisReportList ris = mListData.get(position);
			// Until details arrive, each row is a blank view with no tag. If such a view is reused
			// later, getTag returns null and the holder null check skips binding.
			if (mListData2.size() > 0) {
				// Only the first report in each detail list is shown.
				final RisReport risDetail = mListData2.get(position).get(0);

				ViewHolder holder = null;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(getBaseActivity()).inflate(
							R.layout.ris_list_item, null);
					holder.tv_title = (TextView) convertView
							.findViewById(R.id.tv_title);
					holder.tv_studyId = (TextView) convertView
							.findViewById(R.id.tv_studyid);
					holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
					holder.tv_regNo = (TextView) convertView.findViewById(R.id.tv_regno);
					holder.tv_ward = (TextView) convertView.findViewById(R.id.tv_ward_desc);
					holder.tv_dept = (TextView) convertView.findViewById(R.id.tv_exam_dept);
					holder.tv_bed = (TextView) convertView.findViewById(R.id.tv_bed);
					holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
					holder.tv_diagnosis = (TextView) convertView
							.findViewById(R.id.tv_diagnosis);
					holder.tv_res_desc = (TextView) convertView
							.findViewById(R.id.tv_res_desc);
					holder.tv_exam_desc = (TextView) convertView
							.findViewById(R.id.tv_exam_desc);
					holder.btn_pic_link = (Button) convertView // 报告图像
							.findViewById(R.id.btn_pic_link);
					holder.btn_rep_link = (Button) convertView
							.findViewById(R.id.btn_rep_link); // 检查报告
					holder.ll_click = convertView
							.findViewById(R.id.ll_click);
					holder.itemLayout = (LinearLayout) convertView
							.findViewById(R.id.item_layout);
					convertView.setTag(holder);

				} else {
					holder = (ViewHolder) convertView.getTag();

					LogMe.d("(ViewHolder)convertView.getTag()_____holder:"
							+ holder);
				}
				if (holder != null) {

					// Listeners are set again on every bind, so a reused row acts on the detail
					// for its current position.
					holder.btn_pic_link.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (Validator.isBlank(risDetail.examDescEx)) {
								DialogUtil.showToasMsg(mActivity, "报告未发布！");
							}
						}
					});

					// 点击报告 弹出对话框
					holder.ll_click.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							
							Intent i= new Intent(mActivity, FormRISActivity.class);
							i.putExtra("content_1", risDetail.examDescEx);
							i.putExtra("content_2", risDetail.resultDescEx);
							
							startActivity(i);
							
						}
					});
					holder.btn_rep_link.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (Validator.isBlank(risDetail.reportURL)){
								DialogUtil.showToasMsg(mActivity, "报告链接为空！");
								return;
							}
							//保存对应的PDF文件，并打开pdf文件浏览器
							if (risDetail.reportURL.toLowerCase().endsWith(".pdf")
									){
								Log.d("msg", "pdfURL:"+risDetail.reportURL);
								
								loadPDFAndOpen(risDetail.reportURL);
							}else{
								Intent intent = new Intent(mActivity, CommonBrowserActivity.class);
								Bundle bundle = new Bundle();
								Log.d("msg", "pdfURL:"+risDetail.reportURL);
								bundle.putString("reportURL", risDetail.reportURL);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						}
					});

					holder.tv_status.setText(ris.reportStatus);
					holder.tv_title.setText(ris.ordItemDesc);
					holder.tv_studyId.setText(ris.studyId);
					holder.tv_date.setText(ris.reportDate + " " + ris.reportTime);
					if (risDetail != null) {
						holder.tv_regNo.setText(risDetail.regNo);
						holder.tv_ward.setText(risDetail.wardDesc);
						holder.tv_dept.setText(risDetail.examDept);
						holder.tv_bed.setText(risDetail.bedCode);
						holder.tv_diagnosis.setText(risDetail.diagnosis);
						holder.tv_exam_desc.setText(risDetail.examDescEx);
						holder.tv_res_desc.setText(risDetail.resultDescEx);
					}

				}

			} else {
				convertView = LayoutInflater.from(getBaseActivity()).inflate(
						R.layout.ris_list_item, null);
			}

			return convertView;

		}
	}

	/**
	 * The file name is the text after the last separator, e.g. a URL ending in /rep/123.pdf is
	 * saved as 123.pdf under g_basePath plus /around/pdf/. The viewer opens only after the
	 * download callback reports true.
	 */
	private void loadPDFAndOpen(String remoteUrl){
		try{
			//通过Remoteurl取得localUrl
			String fileName=remoteUrl.substring(remoteUrl.lastIndexOf(File.separator)+1);
			final String localPath=AppConfig.g_basePath+"/around/pdf/"+fileName;
			DownloadUtil.downFileAsyn(mActivity,remoteUrl, localPath, new MyCallback<Boolean>() {
				@Override
				public void onCallback(Boolean result) {
					if (result){
						toPdfView(Uri.parse("file://"+localPath));	
					}else{
						DialogUtil.showToasMsg(mActivity, "下载失败！");
					}										
					
				}
			});
		}
		catch(Exception e){
			// Only errors thrown while starting the download land here; a failed download is
			// reported through the callback as false.
			e.printStackTrace();
			DialogUtil.showToasMsg(mActivity, "pdf打开异常！"+e.getMessage());
		}
	}
	
	
	/**
	 * Builds a view request from the user, the admission, the study and the device's IPv4 address,
	 * turns it into a URL with EncriptManager, and opens it on the UI thread through toActivity.
	 */
	private void toMicroSoftPacsViewer(RisReportList ris) {
		new Thread() {
			String url = null;

			public void run() {
				String padIP = PhoneUtil.getLocalIpAddress_v4();
				try {
					UisView uv = RisReportListManager.getUisView(Login.userCode,
							selectedPatient.admId, ris.studyId, padIP);

					url = EncriptManager.loadEncriptedStr(uv);
					LogMe.d("》》》》服务器返回的url：" + url);

				} catch (Exception e) {
					info = e.getMessage();
					e.printStackTrace();
				} finally {
					// Runs whether or not the request threw; with no URL, the text in info is
					// shown instead.
					DialogUtil.dismissProgress();
					if (url != null) {
						mActivity.runOnUiThread(new Runnable() {
							public void run() {
								toActivity(url);
							}
						});
					} else {
						DialogUtil.showToasMsg(mActivity, info);
					}
				}

			};
		}.start();

	}

	/**
	 * 在切换病人信息时，如果界面已创建，则刷新该界面
	 * 
	 * @param p
	 */
	public void OnPatientSelected(PatientInfo p) {

		// Before the view exists the new patient is not stored; onCreateView later reads the
		// selected patient from the activity.
		if (mView == null) { // 如果界面还没有被创建
			return;
		} else {

			this.selectedPatient = p;
			// The reload raises mLoadSeq, so any results still on the way for the previous patient
			// are ignored.
			loadDataThread(); // 概要查询
		}
	}

	// 与chrome交互的方法
	private void toActivity(String url) {
		// Sends a VIEW intent to one named browser class. If that app is missing, startActivity
		// throws and the URL goes to the in-app browser under the same reportURL key the report
		// button uses.
		try {
			Intent viewIntent = new Intent("android.intent.action.VIEW", Uri
					.parse(url));
			viewIntent.setClassName("com.android.chrome",
					"com.google.android.apps.chrome.Main");
			startActivity(viewIntent);
		} catch (Exception e) {
			DialogUtil.showToasMsg(mActivity, "建议您安装Chrome浏览器！以达到最佳浏览效果!");
			Intent intent = new Intent(mActivity, CommonBrowserActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("reportURL", url);
			intent.putExtras(bundle);

			startActivity(intent);
		}
	}

	private void toPdfView(Uri uri){
		// setClass makes the intent explicit, so the in-app PdfViewerActivity receives the file
		// Uri as its data.
		Intent intent = new Intent(Intent.ACTION_VIEW,uri);
		intent.setClass(mActivity, PdfViewerActivity.class);
		startActivity(intent);
	}
	/**
	 * Holds a row's child views and is stored as the row's tag, so reused rows skip the
	 * findViewById lookups.
	 */
	private class ViewHolder {

		TextView tv_status, tv_title, tv_studyId, tv_date; // 项目 检查号 检查项目
															// 检查日期
		TextView tv_regNo,tv_ward,tv_dept,tv_bed,tv_diagnosis,tv_exam_desc,tv_res_desc;//
																// 登记号
																// 床位号
																// 病况摘要或诊断
																// 检查描述
																// 检查结果
		Button btn_pic_link, btn_rep_link;
		View ll_click;
		LinearLayout itemLayout;
	}

}
