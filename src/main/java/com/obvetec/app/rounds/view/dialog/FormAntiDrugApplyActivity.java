/*
 * Shows a form for one drug item passed in the launching intent, lets the user fill it from lists
 * fetched on demand from AntiDrugApplyManager, and either submits it or verifies/rejects an
 * existing application. Every network call runs on a new background Thread and hands its result
 * back through runOnUiThread, since the UI can only be touched there. Each picker TextView keeps
 * the chosen item's display text as its text and the chosen id as its hint, and submitData later
 * reads those hints back as ids. Base info must have loaded before submitting, because appFlag and
 * consultFlag come from mBaseInfo. Submission passes through a chain of server-supplied pop-up
 * messages before the final post.
 */
package com.obvetec.app.rounds.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solsanix.app.MyCallback;
import com.solsanix.app.util.DateTimePickDialogUtil;
import com.solsanix.app.util.DialogUtil;
import com.solsanix.app.util.Validator;
import com.obvetec.app.rounds.entity.AntBodyPart;
import com.obvetec.app.rounds.entity.AntIndication;
import com.obvetec.app.rounds.entity.AntReason;
import com.obvetec.app.rounds.entity.AntReasonData;
import com.obvetec.app.rounds.entity.ArcimItem;
import com.obvetec.app.rounds.entity.BaseBean;
import com.obvetec.app.rounds.entity.BaseInfo;
import com.obvetec.app.rounds.entity.ConsultDoc;
import com.obvetec.app.rounds.entity.ConsultLoc;
import com.obvetec.app.rounds.entity.Instruction;
import com.obvetec.app.rounds.entity.LabelValue;
import com.obvetec.app.rounds.entity.MainReturn;
import com.obvetec.app.rounds.entity.OperaTime;
import com.obvetec.app.rounds.entity.Operation;
import com.obvetec.app.rounds.entity.OrderSuscept;
import com.obvetec.app.rounds.entity.ParamAnti;
import com.obvetec.app.rounds.entity.PopMessage;
import com.obvetec.app.rounds.service.AntiDrugApplyManager;
import com.obvetec.app.rounds.service.BusyManager;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.LoginHospitalFilterActivity;
import com.galvoro.app.doct.entity.LoginInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The same screen serves two modes chosen by beVeryfy: a read-only verify mode with reject/verify
 * menu items and an editable mode with a submit item.
 */
public class FormAntiDrugApplyActivity extends LoginHospitalFilterActivity {

	/**
	 * Holds the start date string exactly as the date picker returned it; submitData sends this
	 * text unchanged as appStDate.
	 */
	private TextView tv_startDate;

	private TextView tv_drug_baseInfo;

	private TextView tv_doct;

	private TextView tv_body;

	/**
	 * Offers only YES and NO; the chosen value goes into both text and hint, and the hint is what
	 * gets submitted.
	 */
	private TextView tv_submitFlag;

	private TextView tv_reason;

	private TextView tv_indicate;

	private TextView et_otherCause;

	private TextView et_duration;

	private TextView tv_OperaTime;

	private TextView tv_consLoc;

	private TextView tv_consDoc;

	private TextView tv_instruct;

	/**
	 * Filled by refreshUI with markers that depend on the base info's appFlag and consultFlag, so
	 * it stays empty until loadBaseInfo succeeds.
	 */
	private TextView tv_appFlag_consultFlag;

	private CheckBox cb_isEmergency;

	private ListView mListViewOperation;

	private ListView mListViewOrderSuscept;

	private AdapterOperation mAdapterOperation;

	private AdapterOrderSuscept mAdapterOrderSuscept;

	/**
	 * Invoked with mr after the final post when it is non-null; it starts as null and nothing in
	 * this class assigns it.
	 */
	private MyCallback<MainReturn> callback = null;

	/**
	 * Result of the last postParamAnti call; if that call throws, the field keeps its earlier
	 * value, which starts as null.
	 */
	MainReturn mr = null;

	private Activity ctx = this;

	private LoginInfo mLogin;

	/**
	 * Message slot shared by every background thread: each writes its error or result text here
	 * and the matching UI runnable reads it, so it holds whatever was written most recently.
	 */
	private String mInfo = null;

	private List<Operation> mListOperation = new ArrayList<Operation>();

	private List<OrderSuscept> mListOrderSuscept = new ArrayList<OrderSuscept>();

	/**
	 * Read from the intent extra named "antAppId" but passed as the admId argument of every
	 * service call.
	 */
	private String mAdmId = null;
	private ArcimItem mArcimItem;
	private BaseInfo mBaseInfo;
	/**
	 * Pop-up messages returned by checkAndloadPopMessage; dealPopWins walks it by index, and null
	 * means there is nothing to confirm before posting.
	 */
	private List<PopMessage> mListDialog = null;
	/**
	 * True puts the form into verify mode; a missing intent extra also defaults to true.
	 */
	private boolean beVeryfy;

	/**
	 * Binds every view, attaches the picker click handlers, locks the inputs in verify mode, then
	 * starts the background loads. The intent must carry a serializable "arc" item, because
	 * mArcimItem is dereferenced here without a null check.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.form_drug_apply);
		this.setTitle("抗菌药物申请");
		mLogin = getCurrUserHospital();
		mAdmId = this.getIntent().getStringExtra("antAppId");
		mArcimItem = (ArcimItem) this.getIntent().getSerializableExtra("arc");
		beVeryfy = this.getIntent().getBooleanExtra("tobeVerify", true);

		tv_drug_baseInfo = (TextView) findViewById(R.id.tv_drug_baseInfo);
		tv_doct = (TextView) findViewById(R.id.tv_doct);

		tv_body = (TextView) findViewById(R.id.tv_body);
		tv_body.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showBodyMenu(tv_body);
			}
		});

		tv_submitFlag = (TextView) findViewById(R.id.tv_submitFlag);
		tv_submitFlag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<LabelValue> list = new ArrayList<LabelValue>();
				list.add(new LabelValue("YES", "YES"));
				list.add(new LabelValue("NO", "NO"));
				DialogUtil.showFloatMenu(tv_submitFlag, ctx, list,
						new MyCallback<LabelValue>() {
							@Override
							public void onCallback(LabelValue v) {
								tv_submitFlag.setText(v.getLabel());
								tv_submitFlag.setHint(v.getValue());
							}
						});

			}
		});
		tv_reason = (TextView) findViewById(R.id.tv_reasonId);
		tv_reason.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showReasonMenu();
			}
		});
		tv_indicate = (TextView) findViewById(R.id.tv_indicate);
		tv_indicate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showIndicateMenu(tv_indicate);
			}
		});
		et_otherCause = (TextView) findViewById(R.id.et_otherCause);

		et_duration = (EditText) findViewById(R.id.et_duration);

		tv_OperaTime = (TextView) findViewById(R.id.tv_operaTime);
		tv_OperaTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showOperaTimeMenu(tv_OperaTime);
			}
		});
		tv_consLoc = (TextView) findViewById(R.id.tv_consLoc);
		tv_consLoc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLocMenu(tv_consLoc);
			}
		});
		tv_consDoc = (TextView) findViewById(R.id.tv_consDoc);
		tv_consDoc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDocMenu(tv_consDoc);
			}
		});

		tv_instruct = (TextView) findViewById(R.id.tv_instruct);
		tv_instruct.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showInstructMenu(tv_instruct);
			}
		});
		tv_startDate = (TextView) findViewById(R.id.tv_startDate);
		tv_startDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showStartDateMenu(tv_startDate);
			}
		});

		tv_appFlag_consultFlag = (TextView) findViewById(R.id.tv_appFlag_consultFlag);
		cb_isEmergency = (CheckBox) findViewById(R.id.cb_isEmergency);
		// In verify mode every input is disabled, so no picker can fire and the values shown are
		// only those loaded by loadAntReasonData; tv_submitFlag is left enabled.
		if (beVeryfy) {
			et_duration.setEnabled(false);
			et_otherCause.setEnabled(false);
			tv_body.setEnabled(false);
			tv_reason.setEnabled(false);
			tv_indicate.setEnabled(false);
			tv_OperaTime.setEnabled(false);
			tv_consLoc.setEnabled(false);
			tv_consDoc.setEnabled(false);
			tv_instruct.setEnabled(false);
			tv_startDate.setEnabled(false);
			cb_isEmergency.setEnabled(false);
		}
		mAdapterOperation = new AdapterOperation(mListOperation,
				FormAntiDrugApplyActivity.this);
		mAdapterOrderSuscept = new AdapterOrderSuscept(mListOrderSuscept, ctx);
		mListViewOperation = (ListView) this.findViewById(R.id.lv_operation);
		mListViewOperation.setAdapter(mAdapterOperation);
		mListViewOrderSuscept = (ListView) this
				.findViewById(R.id.lv_orderSuscept);
		mListViewOrderSuscept.setAdapter(mAdapterOrderSuscept);
		// An existing application is only prefilled when both antAppId and userReasonId are
		// non-blank; otherwise the form opens empty.
		if (!Validator.isBlank(mArcimItem.antAppId)
				&& !Validator.isBlank(mArcimItem.userReasonId))
			loadAntReasonData();

		// These three loads start threads that run at the same time, so their results may arrive
		// in any order; only loadBaseInfo shows the progress dialog.
		this.loadBaseInfo();
		this.loadOperation();
		this.loadOrderSuscept();

	}

	/**
	 * Saved application values written by the loader thread and read on the UI thread inside the
	 * posted runnable.
	 */
	AntReasonData mAntReasonData;

	/**
	 * Copies every argument into final locals before starting the thread, then fetches the saved
	 * values and hands them to initValue, or toasts a message when none came back.
	 */
	private void loadAntReasonData() {
		final String userCode = this.mLogin.userCode;
		final String departmentId = this.mLogin.defaultDeptId;
		final String admId = this.mAdmId;
		final String arcimId = this.mArcimItem.arcimId;
		// Null ids are sent as empty strings, so the service always receives a non-null reasonId
		// and antAppId.
		final String reasonId = mArcimItem.userReasonId == null ? ""
				: mArcimItem.userReasonId;
		final String antAppId = mArcimItem.antAppId == null ? ""
				: mArcimItem.antAppId;
		new Thread() {
			@Override
			public void run() {
				try {
					mAntReasonData = com.obvetec.app.rounds.service.AntiDrugApplyManager
							.loadAntReasonData(userCode, departmentId, admId,
									arcimId, reasonId, antAppId);
				} catch (Exception e) {
					e.printStackTrace();
					mInfo = e.getMessage();
				}
				// Posted after the try/catch so it runs whether or not the call threw; when it
				// threw, mAntReasonData stays null and the toast shows the exception message.
				ctx.runOnUiThread(new Runnable() {
					public void run() {
						if (mAntReasonData != null) {
							initValue(mAntReasonData);
						} else {
							Toast.makeText(ctx, "使用目的数据为空:" + mInfo,
									Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Restores a saved application into the form, using the same text/hint convention as the
	 * pickers so that submitData reads the restored ids back unchanged.
	 */
	private void initValue(AntReasonData d) {
		this.tv_body.setText(d.bodyDesc);
		this.tv_body.setHint(d.bodyId);

		this.tv_consDoc.setText(d.consDocDesc);
		this.tv_consDoc.setHint(d.consDocId);

		this.tv_consLoc.setText(d.consLocDesc);
		this.tv_consLoc.setHint(d.consLocId);

		this.tv_indicate.setText(d.indicateDesc);
		this.tv_indicate.setHint(d.indicateId);

		this.tv_instruct.setText(d.instructDesc);
		this.tv_instruct.setHint(d.instructId);

		// A null time description becomes two spaces, so the field still shows some text.
		this.tv_OperaTime.setText((d.timeDesc == null ? "  " : d.timeDesc));
		this.tv_OperaTime.setHint(d.timeId);

		this.tv_reason.setText(d.reasonDesc);
		this.tv_reason.setHint(d.reasonId);

		// The start date has no id, so only its text is set; the submit flag puts the same value
		// into text and hint.
		this.tv_startDate.setText(d.appStDate);
		this.tv_submitFlag.setText(d.submitFlag);
		this.tv_submitFlag.setHint(d.submitFlag);

		this.et_duration.setText(d.duration);
		this.et_otherCause.setText(d.otherCause);
		// Only the exact string "1" checks the box; any other value, including null, clears it,
		// which matches the "1"/"0" that submitData sends.
		if ("1".equals(d.isEmergency))
			cb_isEmergency.setChecked(true);
		else
			cb_isEmergency.setChecked(false);
		// Marks the saved operation as selected by putting a stub holding only opaId into the
		// adapter's selection map; the adapter can then match it against rows keyed the same way.
		if (!Validator.isBlank(d.opaId)) {
			Operation o = new Operation();
			o.opaId = d.opaId;
			mAdapterOperation.getSelectedOperMap().put(o.opaId, o);
			mAdapterOperation.notifyDataSetChanged();
		}
		// A comma-separated list such as "12,15" becomes two stub entries keyed "12" and "15" in
		// the adapter's selection map.
		if (!Validator.isBlank(d.suscepts)) {
			String[] arr = d.suscepts.split(",");
			for (String id : arr) {
				OrderSuscept os = new OrderSuscept();
				os.susceptId = id;
				this.mAdapterOrderSuscept.getSelectedOrderSusceptMap().put(id,
						os);
			}
			this.mAdapterOrderSuscept.notifyDataSetChanged();
		}
	}

	/**
	 * Fetches the operations for this drug item and swaps them into mListOperation, which the
	 * ListView adapter already holds.
	 */
	private void loadOperation() {
		new Thread() {
			List<Operation> list = null;

			@Override
			public void run() {
				try {
					list = com.obvetec.app.rounds.service.AntiDrugApplyManager
							.listOperation(mLogin.userCode, mAdmId,
									mArcimItem.arcimId);
				} catch (Exception e) {
					e.printStackTrace();
					mInfo = "服务器接口异常," + e.getMessage();
					// The return does not skip the finally block, so the UI runnable is still
					// posted; list is still null there, so it shows the error prefixed with a
					// server-interface failure notice.
					return;
				} finally {
					FormAntiDrugApplyActivity.this.ctx
							.runOnUiThread(new Runnable() {
								public void run() {
									if (list == null) {
										DialogUtil.showToasMsg(
												FormAntiDrugApplyActivity.this.ctx,
												mInfo);
									} else {
										// The list is cleared and refilled on the UI thread, and
										// the adapter is told afterwards, so the adapter never
										// sees a half-filled list.
										mListOperation.clear();
										mListOperation.addAll(list);
										mAdapterOperation.notifyDataSetChanged();
									}

								}
							});
				}
			}
		}.start();
	}

	/**
	 * Same flow as loadOperation but for the susceptibility rows, and the error toast shows the
	 * raw exception message without a prefix.
	 */
	private void loadOrderSuscept() {
		new Thread() {
			List<OrderSuscept> list = null;

			@Override
			public void run() {
				try {
					list = com.obvetec.app.rounds.service.AntiDrugApplyManager
							.listOrderSuscept(mLogin.userCode, mAdmId,
									mArcimItem.arcimId);
				} catch (Exception e) {
					e.printStackTrace();
					mInfo = e.getMessage();
					return;
				} finally {
					FormAntiDrugApplyActivity.this.ctx
							.runOnUiThread(new Runnable() {
								public void run() {
									if (list == null) {
										DialogUtil.showToasMsg(
												FormAntiDrugApplyActivity.this.ctx,
												mInfo);
									} else {
										mListOrderSuscept.clear();
										mListOrderSuscept.addAll(list);
										mAdapterOrderSuscept
												.notifyDataSetChanged();
									}

								}
							});
				}
			}
		}.start();
	}

	/**
	 * Shows the progress dialog, fetches the drug and doctor base info, then dismisses the dialog
	 * in the UI runnable on both success and failure, because finally runs even after the catch
	 * returns.
	 */
	private void loadBaseInfo() {
		DialogUtil.showProgress(ctx);
		new Thread() {
			@Override
			public void run() {
				try {
					mBaseInfo = com.obvetec.app.rounds.service.AntiDrugApplyManager
							.loadBaseInfo(mLogin.userCode, mAdmId,
									mArcimItem.arcimId);
				} catch (Exception e) {
					e.printStackTrace();
					mInfo = e.getMessage();
					return;
				} finally {
					ctx.runOnUiThread(new Runnable() {
						public void run() {
							DialogUtil.dismissProgress();
							// mBaseInfo is null on failure, which later makes submitData fail
							// while reading appFlag.
							if (mBaseInfo != null) {
								refreshUI(mBaseInfo);
							} else {
								DialogUtil
										.showToasMsg(
												FormAntiDrugApplyActivity.this.ctx,
												mInfo);
							}
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Sends the verify decision for the current application: "R" from the reject menu item, "U"
	 * from the verify menu item.
	 */
	private void veryfy(final String appStatus) {
		DialogUtil.showProgress(ctx);
		new Thread() {
			BaseBean b = null;

			@Override
			public void run() {
				try {
					b = BusyManager.verifyApplyAntAppData(mLogin.userCode,
							mLogin.defaultDeptId, mArcimItem.antAppId,
							appStatus);
					// If verifyApplyAntAppData returns null, this line throws, the catch replaces
					// mInfo, and b stays null, so the user gets a failure toast instead of an
					// alert.
					mInfo = b.getResultDesc();
				} catch (Exception e) {
					mInfo = "操作失败!\n" + e.getMessage();
					e.printStackTrace();
				}
				ctx.runOnUiThread(new Runnable() {
					public void run() {
						DialogUtil.dismissProgress();
						if (b != null) {
							DialogUtil.showAlert(ctx, mInfo,
									new MyCallback<Boolean>() {
										@Override
										public void onCallback(Boolean b1) {
											// Only result code "0" closes the screen with
											// RESULT_OK, and only after the user dismisses the
											// alert; any other code leaves the form open.
											if ("0".equals(b.getResultCode())) {
												ctx.setResult(Activity.RESULT_OK);
												ctx.finish();
											}
										}
									});
						} else {
							DialogUtil.showToasMsg(
									FormAntiDrugApplyActivity.this.ctx, mInfo);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Gathers the form into a ParamAnti on the UI thread, then asks the server for pop-up messages
	 * on a background thread and starts dealPopWins at index 0. The progress dialog opened here
	 * stays up through the whole message chain until a branch dismisses it.
	 */
	private void submitData() {
		DialogUtil.showProgress(ctx);
		final ParamAnti p = new ParamAnti();
		// Reading a picker's hint throws if no hint was ever set, and a null mBaseInfo throws on
		// appFlag; either exception lands in this catch, which shows an alert and abandons the
		// submission.
		try {

			p.antAppId = mArcimItem.antAppId == null ? "" : mArcimItem.antAppId;
			p.admId = mAdmId;
			p.appFlag = mBaseInfo.appFlag;
			p.appStDate = (this.tv_startDate).getText().toString();
			p.arcimId = mArcimItem.arcimId;
			p.bodyId = this.tv_body.getHint().toString();
			p.consDocId = this.tv_consDoc.getHint().toString();
			p.consLocId = this.tv_consLoc.getHint().toString();
			p.consultFlag = mBaseInfo.consultFlag;
			p.departmentId = mLogin.defaultDeptId;
			p.duration = this.et_duration.getText().toString();
			p.indicateId = this.tv_indicate.getHint().toString();
			p.instructId = this.tv_instruct.getHint().toString();
			// Encoded as "1"/"0", matching what initValue accepts when restoring.
			p.isEmergency = (this.cb_isEmergency.isChecked() ? "1" : "0");
			// The operation and susceptibility selections come from the adapters' own selection
			// state, not from any TextView.
			p.opaId = this.mAdapterOperation.getSelectedId();
			p.suscepts = this.mAdapterOrderSuscept.getSelectedIds();
			p.otherCause = et_otherCause.getText().toString();
			p.reasonId = this.tv_reason.getHint().toString();
			p.submitFlag = this.tv_submitFlag.getHint().toString();
			p.timeId = this.tv_OperaTime.getHint().toString();
			p.userCode = mLogin.userCode;
			p.userReasonId = mArcimItem.userReasonId;
		} catch (Exception e) {
			e.printStackTrace();
			DialogUtil.showAlert(ctx, "组织数据时发生异常,请联系开发人员！", null);
			DialogUtil.dismissProgress();
			return;
		}
		new Thread() {
			@Override
			public void run() {
				try {
					mListDialog = AntiDrugApplyManager
							.checkAndloadPopMessage(p);
					ctx.runOnUiThread(new Runnable() {
						public void run() {
							dealPopWins(p, 0);
						}
					});
				} catch (Exception e) {
					final String msg = e.getMessage();
					ctx.runOnUiThread(new Runnable() {
						public void run() {
							DialogUtil.dismissProgress();
							DialogUtil.showToasMsg(
									FormAntiDrugApplyActivity.this.ctx, msg);
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Walks mListDialog one message at a time, recursing with index + 1 from dialog callbacks, and
	 * posts p once every message has been passed. Example: messages [A, Y] show an alert, then a
	 * yes/no prompt; yes moves to index 2, which equals the size of 2, so the post runs. Must run
	 * on the UI thread because it opens dialogs.
	 */
	public void dealPopWins(final ParamAnti p, final int index) {
		// Reaching the end of the list, or having no list at all, is the only path that actually
		// posts the form.
		if (mListDialog == null || mListDialog.size() == index) {
			new Thread() {
				@Override
				public void run() {
					try {
						mr = AntiDrugApplyManager.postParamAnti(p);
						// This success text is set only when postParamAnti returns without
						// throwing; any exception message replaces it in the catch.
						mInfo = "修改成功！";
					} catch (Exception e) {
						mInfo = e.getMessage();
						e.printStackTrace();
					}
					ctx.runOnUiThread(new Runnable() {
						public void run() {
							DialogUtil.dismissProgress();
							DialogUtil.showToasMsg(
									FormAntiDrugApplyActivity.this.ctx, mInfo);
							if (callback != null) {
								callback.onCallback(mr);
							}
						}
					});
				}
			}.start();
		} else {
			PopMessage msg = mListDialog.get(index);
			// Type "A" (any case) is informational: the chain continues once the alert is closed.
			if ("A".equalsIgnoreCase(msg.popType)) {
				DialogUtil.showAlert(ctx, msg.popContent, new MyCallback() {
					@Override
					public void onCallback(Object value) {
						dealPopWins(p, index + 1);
					}
				});
			} else if ("C".equalsIgnoreCase(msg.popType)) {
				// Type "C" (any case) stops the chain: the message is shown, the progress dialog
				// is dismissed, and nothing is posted.
				DialogUtil.showAlert(ctx, msg.popContent, null);
				DialogUtil.dismissProgress();
			} else {
				// Any other type asks yes or no; yes continues to the next message, and no
				// dismisses the progress dialog and stops without posting.
				DialogUtil.showAlertYesOrNoOnUIThread(ctx, msg.popContent,
						new MyCallback() {
							@Override
							public void onCallback(Object value) {
								boolean ok = (Boolean) value;
								if (ok) {
									dealPopWins(p, index + 1);
								} else {
									DialogUtil.dismissProgress();
								}
							}
						});
			}

		}
	}

	/**
	 * Joins the base info fields with four-space gaps and adds a marker for each flag equal to
	 * "1". Example: appFlag "1" with consultFlag "0" yields "需要审核    " alone.
	 */
	private void refreshUI(BaseInfo b) {
		if (b != null) {
			String info = b.arcimDesc + "    " + b.poisonDesc + "    "
					+ b.arcCatDesc;
			String doct = b.careName + "    " + b.careType + "    ";
			String str = "";
			if ("1".equals(b.appFlag)) {
				str += "需要审核    ";
			}
			if ("1".equals(b.consultFlag)) {
				str += "需要会诊    ";
			}
			tv_drug_baseInfo.setText(info);
			tv_doct.setText(doct);
			tv_appFlag_consultFlag.setText(str);
		}
	}

	/**
	 * Fetches the reasons on every tap rather than caching them, then shows them as a floating
	 * menu anchored to tv_reason; choosing one sets its description as text and its reasonId as
	 * hint.
	 */
	private void showReasonMenu() {
		new Thread() {
			List<AntReason> list = null;

			@Override
			public void run() {
				try {
					list = com.obvetec.app.rounds.service.AntiDrugApplyManager
							.listAntReason(mLogin.userCode, mAdmId,
									mArcimItem.arcimId);
				} catch (Exception e) {
					e.printStackTrace();
					mInfo = e.getMessage();
					return;
				} finally {
					FormAntiDrugApplyActivity.this.ctx
							.runOnUiThread(new Runnable() {
								public void run() {
									if (list == null) {
										DialogUtil.showToasMsg(
												FormAntiDrugApplyActivity.this.ctx,
												mInfo);
									} else {
										DialogUtil.showFloatMenu(
												tv_reason,
												ctx,
												list,
												new MyCallback<AntReason>() {
													@Override
													public void onCallback(
															AntReason v) {
														tv_reason
																.setText(v.reasonDesc);
														tv_reason
																.setHint(v.reasonId);
													}
												});
									}

								}
							});
				}
			}
		}.start();

	}

	/**
	 * Fetches time options on each tap; a null list shows the error message, an empty list shows a
	 * no-data toast, and otherwise a menu sets timeDesc as text and timeId as hint.
	 */
	private void showOperaTimeMenu(final TextView tv_OperaTime) {
		new Thread() {
			List<OperaTime> list = null;

			@Override
			public void run() {
				try {
					list = com.obvetec.app.rounds.service.AntiDrugApplyManager
							.listOperaTime(mLogin.userCode, mAdmId,
									mArcimItem.arcimId);
					String[] array=new String[list.size()];
					list.toArray(array);
					for(int i=0;i<list.size();i++){
						OperaTime time=list.get(i);
					}
				} catch (Exception e) {
					e.printStackTrace();
					mInfo = e.getMessage();
					return;
				} finally {
					FormAntiDrugApplyActivity.this.ctx
							.runOnUiThread(new Runnable() {
								public void run() {
									if (list == null) {
										DialogUtil.showToasMsg(
												FormAntiDrugApplyActivity.this.ctx,
												mInfo);
									} else if (list.size() == 0) {
										DialogUtil
												.showToasMsg(
														FormAntiDrugApplyActivity.this.ctx,
														"无数据！");
									} else {
										DialogUtil.showFloatMenu(
												tv_OperaTime,
												ctx,
												list,
												new MyCallback<OperaTime>() {
													@Override
													public void onCallback(
															OperaTime v) {
														tv_OperaTime
																.setText(v.timeDesc);
														tv_OperaTime
																.setHint(v.timeId);
													}
												});
									}

								}
							});
				}
			}
		}.start();

	}

	/**
	 * Indications depend on the reason chosen, so the reason id is read from tv_reason's hint
	 * before the thread starts.
	 */
	private void showIndicateMenu(final TextView tv_indicate) {
		final String reasonId = this.tv_reason.getHint().toString();
		// With no reason chosen yet, the user is prompted and the reason menu opens instead of the
		// indication menu.
		if (Validator.isBlank(reasonId)) {
			DialogUtil.showToasMsg(ctx, "请选择使用目的!");
			showReasonMenu();
		} else {
			new Thread() {
				List<AntIndication> list = null;

				@Override
				public void run() {
					try {
						list = com.obvetec.app.rounds.service.AntiDrugApplyManager
								.listAntIndication(mLogin.userCode, mAdmId,
										mArcimItem.arcimId, reasonId);
					} catch (Exception e) {
						e.printStackTrace();
						mInfo = e.getMessage();
						return;
					} finally {
						FormAntiDrugApplyActivity.this.ctx
								.runOnUiThread(new Runnable() {
									public void run() {
										if (list == null) {
											DialogUtil.showToasMsg(
													FormAntiDrugApplyActivity.this.ctx,
													mInfo);
										} else {
											DialogUtil.showFloatMenu(
													tv_indicate,
													ctx,
													list,
													new MyCallback<AntIndication>() {
														@Override
														public void onCallback(
																AntIndication v) {
															tv_indicate
																	.setText(v.indicateDesc);
															tv_indicate
																	.setHint(v.indicateId);
														}
													});
										}

									}
								});
					}
				}
			}.start();
		}

	}

	/**
	 * Same fetch-then-menu flow as showReasonMenu, filling tv_body with bodyDesc as text and
	 * bodyId as hint.
	 */
	private void showBodyMenu(final TextView tv_body) {
		new Thread() {
			List<AntBodyPart> list = null;

			@Override
			public void run() {
				try {
					list = com.obvetec.app.rounds.service.AntiDrugApplyManager
							.listAntBodyPart(mLogin.userCode, mAdmId,
									mArcimItem.arcimId);
				} catch (Exception e) {
					e.printStackTrace();
					mInfo = e.getMessage();
					return;
				} finally {
					FormAntiDrugApplyActivity.this.ctx
							.runOnUiThread(new Runnable() {
								public void run() {
									if (list == null) {
										DialogUtil.showToasMsg(
												FormAntiDrugApplyActivity.this.ctx,
												mInfo);
									} else {
										DialogUtil.showFloatMenu(
												tv_body,
												ctx,
												list,
												new MyCallback<AntBodyPart>() {
													@Override
													public void onCallback(
															AntBodyPart v) {
														tv_body.setText(v.bodyDesc);
														tv_body.setHint(v.bodyId);
													}
												});
									}

								}
							});
				}
			}
		}.start();
	}

	/**
	 * Instructions are filtered by the consult location currently chosen, so picking a location
	 * first narrows this list.
	 */
	private void showInstructMenu(final TextView tv_instruct) {
		// A location field with no hint sends an empty consLocId instead of failing.
		final String consLocId = this.tv_consLoc.getHint() == null ? ""
				: this.tv_consLoc.getHint().toString();
		new Thread() {
			List<Instruction> list = null;

			@Override
			public void run() {
				try {
					list = com.obvetec.app.rounds.service.AntiDrugApplyManager
							.listInstruction(mLogin.userCode, mAdmId,
									mArcimItem.arcimId, consLocId);
				} catch (Exception e) {
					e.printStackTrace();
					mInfo = e.getMessage();
					return;
				} finally {
					FormAntiDrugApplyActivity.this.ctx
							.runOnUiThread(new Runnable() {
								public void run() {
									if (list == null) {
										DialogUtil.showToasMsg(
												FormAntiDrugApplyActivity.this.ctx,
												mInfo);
									} else {
										DialogUtil.showFloatMenu(
												tv_instruct,
												ctx,
												list,
												new MyCallback<Instruction>() {
													@Override
													public void onCallback(
															Instruction v) {
														tv_instruct
																.setText(v.instructDesc);
														tv_instruct
																.setHint(v.instructId);
													}
												});
									}

								}
							});
				}
			}
		}.start();
	}

	/**
	 * Fetches consult locations and stores the chosen consLocId in the anchor's hint, where
	 * showDocMenu and showInstructMenu read it.
	 */
	private void showLocMenu(final TextView tv_anchor) {
		new Thread() {
			List<ConsultLoc> list = null;

			@Override
			public void run() {
				try {
					list = com.obvetec.app.rounds.service.AntiDrugApplyManager
							.listConsultLoc(mLogin.userCode, mAdmId,
									mArcimItem.arcimId);
				} catch (Exception e) {
					e.printStackTrace();
					mInfo = e.getMessage();
					return;
				} finally {
					FormAntiDrugApplyActivity.this.ctx
							.runOnUiThread(new Runnable() {
								public void run() {
									if (list == null) {
										DialogUtil.showToasMsg(
												FormAntiDrugApplyActivity.this.ctx,
												mInfo);
									} else {
										DialogUtil.showFloatMenu(
												tv_anchor,
												ctx,
												list,
												new MyCallback<ConsultLoc>() {
													@Override
													public void onCallback(
															ConsultLoc v) {
														tv_anchor
																.setText(v.consLocDesc);
														tv_anchor
																.setHint(v.consLocId);
													}
												});
									}

								}
							});
				}
			}
		}.start();
	}

	/**
	 * Doctors are listed for the consult location currently held in tv_consLoc's hint, or for an
	 * empty id if none is chosen.
	 */
	private void showDocMenu(final TextView tv_anchor) {
		final String consLocId = this.tv_consLoc.getHint() == null ? ""
				: this.tv_consLoc.getHint().toString();
		new Thread() {
			List<ConsultDoc> list = null;

			@Override
			public void run() {
				try {
					list = com.obvetec.app.rounds.service.AntiDrugApplyManager
							.listConsultDoc(mLogin.userCode, mAdmId,
									mArcimItem.arcimId, consLocId);
				} catch (Exception e) {
					e.printStackTrace();
					mInfo = e.getMessage();
					return;
				} finally {
					FormAntiDrugApplyActivity.this.ctx
							.runOnUiThread(new Runnable() {
								public void run() {
									if (list == null) {
										DialogUtil.showToasMsg(
												FormAntiDrugApplyActivity.this.ctx,
												mInfo);
									} else {
										DialogUtil.showFloatMenu(
												tv_anchor,
												ctx,
												list,
												new MyCallback<ConsultDoc>() {
													@Override
													public void onCallback(
															ConsultDoc v) {
														tv_anchor
																.setText(v.consDocDesc);
														tv_anchor
																.setHint(v.consDocId);
													}
												});
									}

								}
							});
				}
			}
		}.start();
	}

	/**
	 * Opens the date picker seeded with the field's current text and writes the picked value back
	 * with toString.
	 */
	private void showStartDateMenu(final TextView tv_startDate) {
		DateTimePickDialogUtil dateTimePickDialogUtil = new DateTimePickDialogUtil(
				FormAntiDrugApplyActivity.this);
		dateTimePickDialogUtil.datePicKDialogBefore(
				tv_startDate.getText().toString(), new MyCallback() {
					@Override
					public void onCallback(Object date) {
						tv_startDate.setText(date.toString());
					}
				}).show();
	}

	/**
	 * Verify mode inflates ant_menu, which holds the reject and verify items; edit mode inflates
	 * ant_menu_right, which holds the submit item.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (beVeryfy)
			getMenuInflater().inflate(R.menu.ant_menu, menu);
		else
			getMenuInflater().inflate(R.menu.ant_menu_right, menu);
		return true;
	}

	// 为菜单项点击事件添加响应事件
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Any item id not listed here falls through to the superclass call unchanged.
		switch (item.getItemId()) {
		case R.id.menu_reject:
			this.veryfy("R");
			break;
		case R.id.menu_verify:
			this.veryfy("U");
			break;
		case R.id.menu_right:
			this.submitData();
			break;
		}
		// The superclass result is returned even for items handled above, so its default handling
		// still runs after ours.
		return super.onMenuItemSelected(featureId, item);
	}
}
