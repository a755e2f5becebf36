package com.obvetec.app.rounds.view.fregment.pages;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsanix.app.util.DialogUtil;
import com.obvetec.app.rounds.entity.BrowseLocation;
import com.obvetec.app.rounds.entity.CateCharpter;
import com.obvetec.app.rounds.entity.PageFile;
import com.obvetec.app.rounds.entity.PatientInfo;
import com.obvetec.app.rounds.service.BusyManager;
import com.obvetec.app.rounds.view.PatientViewPagerActivity;
import com.obvetec.app.rounds.view.fregment.BaseFragment;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.entity.LoginInfo;

/**
 * 查房 -- 电子病历：左边为章节目录，右边显示所选章节的各页
 */
@SuppressLint("ValidFragment")
public class PageFrag8_caseReport extends BaseFragment {
	private PatientViewPagerActivity mActivity;
	private View mView;
	private View scr_browse;
	private LinearLayout lay_browse;
	private TextView tv_catalog, tv_subTitle;
	private WebView webView;
	private BrowseLocation mLocation;

	public PageFrag8_caseReport() {
	}

	public PageFrag8_caseReport(PatientViewPagerActivity activity) {
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = (PatientViewPagerActivity) getBaseActivity();
		mView = inflater.inflate(R.layout.page8_case_report, null);
		scr_browse = mView.findViewById(R.id.scr_browse);
		lay_browse = (LinearLayout) mView.findViewById(R.id.lay_browse);
		tv_catalog = (TextView) mView.findViewById(R.id.tv_catalog);
		tv_subTitle = (TextView) mView.findViewById(R.id.tv_subTitle);
		webView = (WebView) mView.findViewById(R.id.webView_case_report);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		// 目录可收起，给病历页面留出宽度
		mView.findViewById(R.id.catalog).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scr_browse.setVisibility(scr_browse.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
		loadData(mActivity.getSelectedPatient());
		return mView;
	}

	@Override
	public void OnPatientSelected(PatientInfo p) {
		if (p != null && mView != null) {
			loadData(p);
		}
	}

	private void loadData(final PatientInfo p) {
		DialogUtil.showProgress(mActivity);
		new Thread() {
			BrowseLocation location;
			String info;

			public void run() {
				try {
					LoginInfo login = mActivity.getCurrLoginInfo();
					location = BusyManager.loadBrowseLocation(login.userCode, p.admId);
				} catch (Exception e) {
					e.printStackTrace();
					info = e.getMessage();
				}
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						DialogUtil.dismissProgress();
						showCatalog(location);
						if (location == null)
							DialogUtil.showToasMsg(mActivity, info);
					}
				});
			}
		}.start();
	}

	private void showCatalog(BrowseLocation location) {
		mLocation = location;
		lay_browse.removeAllViews();
		if (location == null || location.CateCharpterList == null || location.CateCharpterList.size() == 0) {
			tv_catalog.setText("目录");
			showCharpter(null);
			return;
		}
		tv_catalog.setText("目录（" + location.cateCharpters + "）");
		for (final CateCharpter c : location.CateCharpterList) {
			TextView tv = new TextView(mActivity);
			tv.setText(c.cateCharpterName + "（" + c.pages + "页）");
			tv.setPadding(10, 16, 10, 16);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showCharpter(c);
				}
			});
			lay_browse.addView(tv);
		}
		showCharpter(location.CateCharpterList.get(0));
	}

	private void showCharpter(CateCharpter c) {
		StringBuilder sb = new StringBuilder("<html><body>");
		if (c == null || c.PageFileList == null || c.PageFileList.size() == 0) {
			tv_subTitle.setText(c == null ? "" : c.cateCharpterName);
			sb.append("<div align='center'>电子病历不存在！</div>");
		} else {
			tv_subTitle.setText(c.cateCharpterName);
			for (PageFile f : c.PageFileList) {
				sb.append("<div align='center'><img width='100%' src='")
						.append(TextUtils.htmlEncode(mLocation.fileServerLocation + f.filePath))
						.append("'/></div><hr/>");
			}
		}
		webView.loadDataWithBaseURL("about:blank", sb.append("</body></html>").toString(), "text/html", "utf-8",
				null);
	}
}
