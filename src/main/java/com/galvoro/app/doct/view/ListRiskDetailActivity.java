/*
 * Shows one at-risk person's records one at a time, using the person code from the launching
 * intent. loadDataThread fetches the record list into mListData, and initView binds the views.
 * loadRiskRecordThread then fetches the detail rows of the record at position num, and
 * initViewCount draws them with the record's rating. The left and right buttons move num and
 * request the new record's rows, while a rating tap posts the level through subDoctorEvaluteThread
 * and, on success, reloads the list. Each request runs on a plain thread and applies its result
 * through runOnUiThread, so mListData, mlistRecord, num and recordId are only changed on the UI
 * thread.
 */
package com.galvoro.app.doct.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solsanix.app.util.DialogUtil;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.LoginIcareFilterActivity;
import com.galvoro.app.doct.entity.BaseBeanMy;
import com.galvoro.app.doct.entity.RecordDetail;
import com.galvoro.app.doct.entity.RecordDetail4Json;
import com.galvoro.app.doct.entity.RiskPerson;
import com.galvoro.app.doct.entity.RiskPerson4Json;
import com.galvoro.app.doct.service.DiseaseService;

import java.util.ArrayList;
import java.util.List;

public class ListRiskDetailActivity extends LoginIcareFilterActivity {
	private ListView mListView;
	private LayoutInflater mInflater;
	/**
	 * Records of the person in the order returned; position num - 1 is the one shown.
	 */
	private List<RiskPerson> mListData = new ArrayList<RiskPerson>();
	/**
	 * Detail rows of the shown record, replaced on each successful detail request.
	 */
	private List<RecordDetail> mlistRecord = new ArrayList<RecordDetail>();
	private TextView risk_count, risk_score, risk_total;
	private Button btn_risk_right, btn_risk_left;// 向右、左移动数据按钮
	private LinearLayout ll_risk_new;
	/**
	 * 1-based position of the shown record, also written into risk_count; the buttons change it
	 * before the detail request finishes.
	 */
	int num = 1;
	private View rb_red, rb_green, rb_yellow;
	private ImageView iv_red, iv_green, iv_yellow;// 高危记录评级
	private String recordId;// 记录详情id
	private String mRiskCode;// 人员id
	private String LevelId;// 评级

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.risk_persondetail);
		setTitle("高危记录详情");
		mInflater = LayoutInflater.from(this);
		// The record-list request sends this code.
		mRiskCode = getIntent().getStringExtra("riskCode");
		risk_count = (TextView) findViewById(R.id.risk_count);
		risk_count.setText("" + num);
		btn_risk_right = (Button) findViewById(R.id.btn_risk_right);
		btn_risk_right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// num is 1-based, so index num is the next record. With 3 records at num 1, the id
				// at index 1 is loaded and num becomes 2; at num 3 only the toast shows.
				if (num >= mListData.size()) {
					showToast("数据已到顶部");
				} else {
					recordId = mListData.get(num).id;
					num++;
					loadRiskRecordThread();
				}
			}
		});

		btn_risk_left = (Button) findViewById(R.id.btn_risk_left);
		btn_risk_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (num <= 1) {
					showToast("数据已到底部");
				} else {
					// num is 1-based, so the previous record is at index num - 2
					recordId = mListData.get(num - 2).id;
					num--;
					loadRiskRecordThread();
				}
			}
		});
		// The buttons are wired before the list arrives; until then the size is 0 and num is 1, so
		// both only show their toasts.
		loadDataThread();
	}

	// 加载人员个体高危记录
	private void loadDataThread() {
		DialogUtil.showProgress(this);
		new Thread() {
			private RiskPerson4Json rr4j;

			public void run() {
				rr4j = DiseaseService.getInstance().loadRiskRecordDetail(
						mRiskCode);
				runOnUiThread(new Runnable() {
					public void run() {
						DialogUtil.dismissProgress();
						// An empty list is handled like a failure: the server message is shown and
						// the screen closes.
						if (rr4j.success && rr4j.data.size() > 0) {
							mListData.clear();
							mListData.addAll(rr4j.data);
							initView();
						} else {
							DialogUtil.showToasMsg(ListRiskDetailActivity.this,
									rr4j.msg);
							finish();
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Called again after each successful rating reload, and num is kept, so the same position is
	 * shown again with fresh data.
	 */
	private void initView() {
		risk_score = (TextView) findViewById(R.id.risk_score);
		// The first record's score is shown until the detail request for the record at num
		// replaces it in initViewCount.
		risk_score.setText(mListData.get(0).self_evalu_score);
		risk_total = (TextView) findViewById(R.id.risk_total);
		risk_total.setText("" + mListData.size());
		rb_red = findViewById(R.id.rb_red);
		rb_green = findViewById(R.id.rb_green);
		rb_yellow = findViewById(R.id.rb_yellow);
		iv_red = (ImageView) findViewById(R.id.iv_red);
		iv_green = (ImageView) findViewById(R.id.iv_green);
		iv_yellow = (ImageView) findViewById(R.id.iv_yellow);
		ll_risk_new = (LinearLayout) findViewById(R.id.ll_risk_new);
		// Shows record num (the first on opening); the detail request then fills in its rows.
		recordId = mListData.get(num - 1).id;
		loadRiskRecordThread();
	}

	// 初始化页面控件
	private void initViewCount() {
		RiskPerson rp = mListData.get(num - 1);
		risk_count.setText("" + num);
		risk_score.setText(rp.self_evalu_score);
		// Rows of the previous record are removed first so they don't pile up when moving between
		// records.
		ll_risk_new.removeAllViews();
		for (int i = 0; i < mlistRecord.size(); i++) {
			RecordDetail e = mlistRecord.get(i);
			View v = mInflater.inflate(R.layout.inner_item_recorddetail, null);
			((TextView) v.findViewById(R.id.tv_item_name)).setText(e.item_name);
			((TextView) v.findViewById(R.id.tv_detail_name))
					.setText(e.detail_name);
			((TextView) v.findViewById(R.id.tv_detail_score))
					.setText(e.detail_score);
			ll_risk_new.addView(v);
		}
		initRadioValue(rp);
	}

	// 显示风险评级选中状态
	private void initRadioValue(final RiskPerson rp) {
		iv_green.setImageResource(R.drawable.iv_cicle);
		iv_red.setImageResource(R.drawable.iv_cicle);
		iv_yellow.setImageResource(R.drawable.iv_cicle);
		if (rp.evalulevel == null) {
			rb_red.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (rp.evalulevel == null) {
						// Red sends level 3, green 1 and yellow 2; each tap sends LevelId with the
						// current recordId.
						LevelId = "3";
						subDoctorEvaluteThread();
					}
				}
			});

			rb_green.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (rp.evalulevel == null) {
						LevelId = "1";
						subDoctorEvaluteThread();
					}
				}
			});

			rb_yellow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (rp.evalulevel == null) {
						LevelId = "2";
						subDoctorEvaluteThread();
					}
				}
			});
		} else {
			rb_red.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {

				}
			});
			rb_green.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
				}
			});
			rb_yellow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
				}
			});
		}
		// The mark follows the level text in the record, not the numeric codes sent; any other
		// text leaves all three marks empty.
		if ("绿色".equals(rp.evalulevel)) {
			iv_green.setImageResource(R.drawable.img_checked);
		} else if ("黄色".equals(rp.evalulevel)) {
			iv_yellow.setImageResource(R.drawable.img_checked);
		} else if ("红色".equals(rp.evalulevel)) {
			iv_red.setImageResource(R.drawable.img_checked);
		}
	}

	// 加载每条数据的详情
	private void loadRiskRecordThread() {
		DialogUtil.showProgress(this);
		new Thread() {
			private RecordDetail4Json r4j;

			public void run() {
				// recordId is read when the thread runs, so it carries the value set just before
				// this method was called.
				r4j = DiseaseService.getInstance()
						.loadRiskRecord(recordId);
				runOnUiThread(new Runnable() {
					public void run() {
						DialogUtil.dismissProgress();
						// A record with no detail rows is shown with none. On failure the screen
						// keeps what it showed, with no message, and num and recordId go back to
						// the record shown, so a rating goes to that record.
						if (r4j.success) {
							mlistRecord.clear();
							mlistRecord.addAll(r4j.data);
							initViewCount();
						} else {
							num = Integer.parseInt(risk_count.getText().toString());
							recordId = mListData.get(num - 1).id;
						}
					}
				});
			}
		}.start();
	}

	// 高危风险评级
	private void subDoctorEvaluteThread() {
		DialogUtil.showProgress(this);
		new Thread() {
			private BaseBeanMy r4j;

			public void run() {
				// LevelId and recordId were both set on the UI thread just before this call; the
				// doctor id comes from mUser.
				r4j = DiseaseService.getInstance()
						.DoctorEvalute(recordId, LevelId,mUser.doctorId);

				runOnUiThread(new Runnable() {
					public void run() {
						DialogUtil.dismissProgress();
						if (r4j.success) {
							showToast("评价成功");
							// Reloads the whole list so the shown record is rebuilt from fresh
							// server data at the same num.
							loadDataThread();
						} else {
							// Clears the shown record's level so the check in its rating listeners
							// still passes for another try.
							mListData.get(num - 1).evalulevel = null;
							showToast(r4j.msg);
						}
					}
				});
			}
		}.start();
	}
}
