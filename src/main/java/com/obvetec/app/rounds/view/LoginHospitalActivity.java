/*
 * Signs a doctor in to a hospital system from a form whose hospital is looked up in the background
 * from the current user's doctor id. onCreate prepares the storage folders, checks the network and
 * refills remembered credentials. initView starts loadHosInfo, which saves the hospital id, name
 * and service URL and puts the id in the hint of tv_hospital. A login tap validates the fields,
 * then login calls UserManager.login on a worker thread and reports through myHandler. On success
 * the handler saves the result on the application and opens the activity named by the "target"
 * extra.
 */
package com.obvetec.app.rounds.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solsanix.app.util.DialogUtil;
import com.solsanix.app.util.PhoneUtil;
import com.solsanix.app.util.Validator;
import com.solsanix.app.widget.CustomProgressDialog;
import com.obvetec.app.rounds.AppConfig;
import com.obvetec.app.rounds.entity.DocHosInfo4Json;
import com.obvetec.app.rounds.service.SettingManager;
import com.obvetec.app.rounds.service.UserManager;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.MyApplication;
import com.galvoro.app.doct.entity.LoginInfo;
import com.galvoro.app.doct.entity.UserInfo;
import com.galvoro.app.doct.service.PrefManager;
import com.galvoro.app.doct.service.PrefManagerICare;
import com.galvoro.app.doct.util.LogMe;
import com.galvoro.app.doct.view.LoginActivity;
import com.galvoro.app.doct.view.MainActivity;

import java.io.File;

public class LoginHospitalActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Button loginIV;
    private CustomProgressDialog progressDialog = null;
    private EditText et_username, et_pwd = null;
    /**
     * Read once in onCreate via PhoneUtil.getImei and passed unchanged to every login call.
     */
    private String terminalId = null;
    private UserInfo mUser;
    private TextView tv_hospital;
    /**
     * Written by the login worker thread before it sends what 0, and read by myHandler when that
     * message arrives.
     */
    private LoginInfo mLoginInfo;
    /**
     * Shown by myHandler for any result other than 0 and -2; starts as "Login " and is replaced by
     * the exception message when the worker's login throws.
     */
    String mess1 = "Login ";
    private Button exitIV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_dlg);

        terminalId = PhoneUtil.getImei(LoginHospitalActivity.this);
        // mUser must be set before initView, because initView starts loadHosInfo, whose thread
        // reads mUser.doctorId.
        mUser = getCurrUserICare();
        initView();

        PrefManager.getHospitalIdDefault(this);
        boolean isRemmberUser =SettingManager.isRememberUser4Hos(this);

        // Chooses the storage base path and makes the app folders before anything else here uses
        // AppConfig.g_basePath.
        checkMysoftStage();
        checkAndSetNetwork();

        String hosName = PrefManager.getHospitalNameDefault(this);
        String username = SettingManager.getUsername4Hos(this);
        String psw = SettingManager.getPassword4Hos(this);

        // Credentials are refilled only when the remember flag is on and both the saved username
        // and the saved hospital name are non-blank; the name comes from preferences that
        // loadHosInfo rewrites asynchronously, so here it may still hold an earlier lookup's
        // value.
        if (isRemmberUser && !Validator.isBlank(username) && !Validator.isBlank(hosName)) {
            et_username.setText(username);
            et_pwd.setText(psw);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @SuppressLint("NewApi")
    private void initView() {
        loginIV = (Button) this.findViewById(R.id.btn_login);
        loginIV.setOnClickListener(this);
        et_username = (EditText) findViewById(R.id.et_username);
        et_username.setSingleLine();
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_pwd.setSingleLine();
        // Masks the password and caps typed input at 20 characters.
        et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_pwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        tv_hospital = (TextView) findViewById(R.id.tv_hospital);

        // SettingManager gets its context here, before loadHosInfo starts its thread.
        SettingManager.initContext(this);

        loadHosInfo();

    }

    public void onClick(View view) {
        if (view == loginIV) {
            String username = et_username.getText().toString().trim();

            // Both fields are trimmed first, so input of only spaces counts as blank and is
            // rejected with a toast before any network work.
            if (Validator.isBlank(username)) {
                Toast.makeText(this, "登录账号不能为空，请输入。", Toast.LENGTH_LONG).show();
                return;
            }

            String pwd = et_pwd.getText().toString().trim();

            if (Validator.isBlank(pwd)) {
                Toast.makeText(this, "登录密码不能为空，请输入。", Toast.LENGTH_LONG).show();
                return;
            }

            // The hospital id travels in the hint of tv_hospital, set by loadHosInfo; after a
            // failed lookup it is "", which is passed to login as is.
            String hospitalId = tv_hospital.getHint().toString();
            String hospitalName = tv_hospital.getText().toString();
            // Hospital names containing either of these two substrings are refused with a toast
            // and never reach login.
            if (hospitalName.contains("青岛大学附属") || hospitalName.contains("中国医科大附属")) {
                showToast("您所在医院暂未开通此模块");
                return;
            }
            login(username, pwd, terminalId, hospitalId);
        }
    }

    private void login(final String phoneNo, final String password, final String terminalId, final String hospitalId) {
        try {
            // Kept in a field so myHandler and onDestroy can close it; its key listener lets back
            // dismiss it.
            progressDialog = CustomProgressDialog.createDialog(LoginHospitalActivity.this);
            progressDialog.setOnKeyListener(KeyListener);
            progressDialog.show();

            // Login runs on a worker thread. The result is left in mLoginInfo, and the handler
            // gets what 0 on success or 1 on an exception, on the UI thread.
            new Thread() {
                public void run() {
                    try {
                        // The device's IPv4 address is looked up on the worker thread and sent
                        // along with the credentials.
                        String ip = PhoneUtil.getLocalIpAddress_v4();
                        mLoginInfo = UserManager.login(LoginHospitalActivity.this, phoneNo, password, terminalId, ip, hospitalId);

                        Message mess = new Message();
                        mess.what = 0;
                        myHandler.sendMessage(mess);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Message mess = new Message();
                        mess.what = 1;
                        // Written on the worker thread before the message is sent, so myHandler
                        // shows the exception text when it handles what 1.
                        mess1 = e.getMessage();
                        myHandler.sendMessage(mess);
                    }

                }
            }.start();
        } catch (Exception e) {
            Log.e("ERROR", "---------getMessage--------1-" + e.toString());
            Message mess = new Message();
            mess.what = 1;

            // If building or starting the thread fails, handleMessage runs directly on the current
            // thread with what 1, closing any dialog and showing the current mess1.
            myHandler.handleMessage(mess);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the dialog here keeps a showing dialog from outliving the activity's window.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    /**
     * Built on the UI thread while the activity is constructed, so messages are handled on the
     * main looper.
     */
    Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The dialog is cancelled and cleared for every message, success or failure.
            if (progressDialog != null) {
                progressDialog.cancel();
                progressDialog = null;
            }
            switch (msg.what) {
                case 0:

                    saveUserInfo(mLoginInfo);
                    toActivity();
                    break;
                case -2:
                    break;

                default:
                    DialogUtil.showToasMsgAsyn(LoginHospitalActivity.this, mess1);
                    break;
            }
            super.handleMessage(msg);
        }
    };


    DialogInterface.OnKeyListener KeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Back only dismisses the dialog and returns false, so the event is not consumed; the
            // login thread keeps running and its result still reaches myHandler, which then saves
            // and navigates.
            if (keyCode == KeyEvent.KEYCODE_BACK && progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            return false;
        }

    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press closes this screen without logging in, while key repeats fall to
        // the default handling; HOME is reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void toActivity() {
        Class classzz = null;

        // The destination comes from the "target" extra; the current extras are copied onto the
        // new intent so the destination gets the same parameters, then this screen finishes.
        classzz = getCallbackActivityClass();


        Intent intent = new Intent(this, classzz);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            intent.putExtras(b);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Stores the login on the application object; the remembered username and password stay.
     */
    private void saveUserInfo(LoginInfo mLoginInfo) {
        getMyApplication().setLoginInfo(mLoginInfo);
        MyApplication app = getMyApplication();
        app.setLoginInfo(mLoginInfo);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        Log.e("INFO", "--------arg1   " + checked);
        SettingManager.setRememberPsw4Hos(LoginHospitalActivity.this, checked);
    }

    /**
     * Uses external storage when it is mounted and readable, otherwise the app's internal files
     * directory.
     */
    public void checkMysoftStage() {

        // Cleared first so the path always comes from the check below.
        AppConfig.g_basePath = null;

        if (existSDcard() && new File(Environment.getExternalStorageDirectory().toString()).canRead())
            AppConfig.g_basePath = Environment.getExternalStorageDirectory().toString();
        else
            AppConfig.g_basePath = getFilesDir().getAbsolutePath();
        // mkdir creates one level only, so the around folder must exist before its audio, pdf and
        // paintPad subfolders are made; a failed mkdir is not reported.
        File file = new File(AppConfig.g_basePath + "//around");
        if (!file.exists()) {
            file.mkdir();

        }
        File file2 = new File(AppConfig.g_basePath + "//around/audio");
        if (!file2.exists())
            file2.mkdir();


        File file3 = new File(AppConfig.g_basePath + "//around/pdf");
        if (!file3.exists())
            file3.mkdir();


        File file4 = new File(AppConfig.g_basePath + "//around/paintPad");
        if (!file4.exists())
            file4.mkdir();

    }


    public void loadHosInfo() {

        // The lookup runs on a worker thread, and all view and preference updates are posted back
        // with runOnUiThread.
        new Thread() {
            DocHosInfo4Json f4j = null;

            public void run() {
                f4j = UserManager.getDocHosinfo(LoginHospitalActivity.this.mUser.doctorId);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success with data, the id and name go to preferences under the
                        // default-hospital keys, the name is shown with the id as hint, and the
                        // service URL is saved with intranet mode off; success without data
                        // changes nothing.
                        if (f4j.success) {
                            if (f4j.data != null) {
                                PrefManager.saveToPref(LoginHospitalActivity.this, "KEY_DEFAULT_HOS_ID", f4j.data.id);
                                PrefManager.saveToPref(LoginHospitalActivity.this, "KEY_DEFAULT_HOS_NAME", f4j.data.hos_name);
                                tv_hospital.setText(f4j.data.hos_name);
                                tv_hospital.setHint(f4j.data.id);


                                PrefManagerICare.saveUrl4Inter(LoginHospitalActivity.this, f4j.data.service_url);
                                SettingManager.setIsIntranet(LoginHospitalActivity.this, false);


                            }

                        } else {
                            // On failure the hint becomes "" so onClick sends an empty hospital
                            // id, and the server message is shown.
                            tv_hospital.setHint("");
                            showToast(f4j.msg);

                        }
                        // Runs after both outcomes, so the progress indicator is always closed.
                        dismissProgress();
                    }

                });
            }
        }.start();

    }

    protected void checkAndSetNetwork() {
        try {

            ConnectivityManager manager = (ConnectivityManager) this
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when no network is active, so the next call throws
            // and the catch shows DialogUtil's toast; any other exception here takes the same
            // path.
            NetworkInfo netWrokInfo = manager.getActiveNetworkInfo();
            netWrokInfo.getExtraInfo();
            netWrokInfo.getTypeName();
        } catch (Exception e) {
            DialogUtil.showMyToast(this);
            e.printStackTrace();
        }
    }

    public void toLoginActivity() {


        Intent i = new Intent(this, LoginActivity.class);
        // Passes this class's name under "target", the key getCallbackActivityClass reads;
        // CLEAR_TOP removes activities above an existing LoginActivity, and this screen then
        // finishes.
        i.putExtra("target", this.getClass().getName());

        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle params = getIntent().getExtras();
        LogMe.d("============" + getCallingActivity());
        if (params != null) {
            i.putExtras(params);
        }
        startActivity(i);
        finish();

    }

    protected void showProgress() {

        DialogUtil.showProgress(this);
    }

    protected void dismissProgress() {

        DialogUtil.dismissProgress();
    }

    public void showToastMsg(final String msg) {

        // Posts to the UI thread, so unlike showToast it can be called from worker threads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LoginHospitalActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        });

    }


    public boolean existSDcard() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else
            return false;

    }

    protected void showToast(final String mess) {

        Toast.makeText(LoginHospitalActivity.this, mess, Toast.LENGTH_LONG).show();
    }

    protected MyApplication getMyApplication() {
        MyApplication myapp = (MyApplication) getApplication();

        // When the cast gives null the activity is finished, but null is still returned to the
        // caller.
        if (myapp == null) {
            finish();
        }
        return myapp;
    }

    protected Class getCallbackActivityClass() {
        String target = getIntent().getStringExtra("target");
        Class targetAct = null;
        try {
            // A missing extra makes forName receive null and throw, and an unknown class name
            // throws too; both fall back to MainActivity.
            targetAct = Class.forName(target);
        } catch (Exception e) {
            e.printStackTrace();
            targetAct = MainActivity.class;
        }
        return targetAct;
    }

    public UserInfo getCurrUserICare() {
        MyApplication myapp = (MyApplication) getMyApplication();
        UserInfo userinfo = myapp.getCurrUserICare();

        return userinfo;
    }

    public LoginInfo getCurrUserHospital() {
        MyApplication myapp = (MyApplication) getMyApplication();
        LoginInfo loginInfo = myapp.getCurrUserHospital();

        return loginInfo;
    }


}
