/*
 * Lets a logged-in doctor view and edit their profile, upload a head photo and
 * registration-certificate photos, and submit the result. onCreate loads the saved profile on a
 * worker thread, and refreshUI fills the fields and stores the saved department and title ids.
 * listDepartment and listTitles then fill the spinners and select those ids, and each first-level
 * selection fetches the second-level list. The photo buttons store the target file id in
 * mFileIdSelected before a gallery pick or camera shot; onActivityResult and startPhotoZoom then
 * crop and upload (head) or compress and upload directly (certificates). Network work runs on new
 * Threads and results come back through runOnUiThread.
 */
package com.galvoro.app.doct.view.settings;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.method.NumberKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solsanix.app.util.DateUtil;
import com.solsanix.app.util.DialogUtil;
import com.solsanix.app.util.DownloadUtil;
import com.solsanix.app.util.FileDataUtil;
import com.solsanix.app.util.LogMe;
import com.solsanix.app.util.PhoneUtil;
import com.solsanix.app.util.Validator;
import com.galvoro.app.AppConfigICare;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.LoginIcareFilterActivity;
import com.galvoro.app.doct.base.MyApplication;
import com.galvoro.app.doct.entity.BaseBeanMy;
import com.galvoro.app.doct.entity.DepartmentT;
import com.galvoro.app.doct.entity.DepartmentTResult;
import com.galvoro.app.doct.entity.DoctInfo4Json;
import com.galvoro.app.doct.entity.Doctor;
import com.galvoro.app.doct.entity.File4Json;
import com.galvoro.app.doct.entity.FormFile;
import com.galvoro.app.doct.entity.KeyValue;
import com.galvoro.app.doct.entity.Titles;
import com.galvoro.app.doct.entity.Titles4Json;
import com.galvoro.app.doct.entity.UserInfo;
import com.galvoro.app.doct.service.DepartmentTService;
import com.galvoro.app.doct.service.DoctorInfoService;
import com.galvoro.app.doct.util.NetUtil;
import com.galvoro.app.doct.view.MainActivity;
import com.galvoro.app.doct.view.qa.CommonlyUsedTools;
import com.galvoro.app.doct.view.qa.ListHospitalActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Selections are kept in id fields rather than read from the spinners at save time, because the
 * spinners fill asynchronously and may still be empty when the server profile arrives.
 */
public class MaintainDocInfoActivity extends LoginIcareFilterActivity {

    /**
     * The three lists back the spinners index for index, so a spinner position maps straight to
     * list.get(position).id in the selection listeners.
     */
    private List<DepartmentT> department1 = new ArrayList<DepartmentT>();//一级科室
    private List<DepartmentT> department2 = new ArrayList<DepartmentT>();//二级科室
    private List<Titles> mListtitles = new ArrayList<Titles>();//职称

    private UserInfo mUser;

    private EditText et_doctorName;
    private EditText et_IDnumber;
    private EditText et_email;
    private EditText et_introduction;
    private EditText et_good_disease;
    private EditText et_workNo;
    private EditText et_departNo;
    private TextView tv_maintainhospital;

    private ImageView btn_doctphoto;
    private ImageView btn_doctregis;

    private LinearLayout ll_doctitlephoto;
    private LinearLayout ll_doctregisphoto;

    /**
     * First set from the server profile in refreshUI, then overwritten by the spinner listeners;
     * submitDataToServer refuses to send while either is null.
     */
    private String mDept1Id, mDept2Id;//数据接收
    private String mTitleId;
    /**
     * Server id of the existing head file, taken from the first HeadFile entry; when non-empty, a
     * new head upload deletes this file first (deleteHead1).
     */
    private String headId;

    private Spinner sp_Department_1;
    private Spinner sp_Department_2;
    private Spinner sp_titles;
    private MyApplication app;

    /**
     * Created in onCreate; every compressed JPEG is written here and then uploaded from this path.
     */
    private String mPhoto_cut_path = AppConfigICare.DB_PATH_FOLDEAR; //图片裁剪后存储地址

    private ImageView iv_head; //用户头像

    /**
     * Request codes dispatched in onActivityResult; 0 and 1 come from showSelectDialog, 2 from the
     * crop intent in startPhotoZoom, 3 from the hospital list.
     */
    private static final int REQUEST_CODE_IMAGE = 0;// 相册
    private static final int REQUEST_CODE_CAMERA = 1;// 照相
    private static final int REQUEST_CODE_HEAD = 2;// 头像

    private static final int REQUEST_CODE_HOS = 3;//返回单位列表
    private static final int REQUEST_CODE_TITLE = 4;
    private static final int REQUEST_CODE_REG = 5;

    /**
     * mFileIdHead and mFileIdReg are the business ids sent with each upload to group files on the
     * server; mFileIdSelected records which of the two the current photo pick targets and is
     * compared with equals throughout the photo flow.
     */
    private String mFileIdHead, mFileIdReg, mFileIdSelected;

    /**
     * The camera always writes to this one name under mPhoto_camera_path; showSelectDialog deletes
     * any old copy first so the media scan after a shot finds the new file.
     */
    private String mPhoto_name_temp = "photo_temp.png";

    private String mPhoto_camera_path = AppConfigICare.DB_PATH_FOLDEAR; //拍照保存路径
    private File mCurrentPhotoFile;//照相机拍照得到的图片
    /**
     * Last decoded or cropped bitmap; updateUI shows it as the certificate thumbnail once the
     * upload succeeds, so it must still hold the uploaded image when that callback runs.
     */
    private Bitmap mPhotoBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintaindoctor_info);
        setTitle("简历维护");

        app = (MyApplication) getApplication();
        // Makes the output folder before any save; mkdirs is harmless if it already exists.
        new File(mPhoto_cut_path).mkdirs();
        // With no user nothing below runs, so views stay unbound and no listeners are set.
        mUser = getUser_2();
        if (mUser != null) {
            // Both file ids are fixed before initView, because the photo button listeners copy
            // them into mFileIdSelected on click.
            mFileIdHead = getHeadUUID();
            mFileIdReg = getRegUUID();
            initView();
            // Without a network only a toast is shown; the form stays empty and the spinners are
            // never filled.
            if (!NetUtil.isNetWork(this)) {
                DialogUtil.showMyToast(this);
            } else {
                loadData();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // The save item triggers validation and submission; the super call still runs for every
        // item.
        if (item.getItemId() == R.id.menu_save) {
            submitDataToServer();
        }
        return super.onMenuItemSelected(featureId, item);
    }


    /**
     * The server's UUID is reused when present. When mUser.fileUuid is blank, the first call makes a
     * new UUID and later calls return the same value.
     */
    private String getHeadUUID() {
        // Only fills from the user when the field is still null, so once an id has been generated,
        // the blank mUser.fileUuid is not read again.
        if (mFileIdHead == null) mFileIdHead = mUser.fileUuid;
        if (Validator.isBlank(mFileIdHead)) {
            mFileIdHead = PhoneUtil.generateUUID();
        }
        return mFileIdHead;
    }

    /**
     * Unlike getHeadUUID this rereads mUser.fileUuidReg on every call; a generated id stays stable
     * only because it is called once in onCreate and the result is kept in mFileIdReg.
     */
    private String getRegUUID() {
        mFileIdReg = mUser.fileUuidReg;
        if (Validator.isBlank(mFileIdReg)) {
            mFileIdReg = PhoneUtil.generateUUID();
        }
        return mFileIdReg;
    }

    /**
     * Fetches the doctor's saved profile by doctorId; the result sits in the thread's field so the
     * UI runnable can read it, and refreshUI runs only when success is true.
     */
    private void loadData() {
        new Thread() {

            DoctInfo4Json d4j;

            @Override
            public void run() {
                d4j = DoctorInfoService.getInstance().loadDoctorInfo(mUser.doctorId);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (d4j.success) {
                            refreshUI(d4j);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Binds every view and the listeners that do not need server data; the title spinner's
     * listener is attached later in listTitles, after its adapter exists.
     */
    private void initView() {

        ll_doctregisphoto = (LinearLayout) findViewById(R.id.ll_doctregisphoto);

        //用户头像
        iv_head = (ImageView) findViewById(R.id.iv_modify_head);

        // 一级科室
        sp_Department_1 = (Spinner) findViewById(R.id.sp_department_1);
        // Fires for user choices and for the setSelection made in listDepartment, and each time
        // fetches the second-level list for the new id; the catch covers an index outside
        // department1.
        sp_Department_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                try {
                    mDept1Id = department1.get(arg2).id;
                    listDepartment2(mDept1Id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

        // 二级科室
        sp_Department_2 = (Spinner) findViewById(R.id.sp_department_2);
        sp_Department_2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                try {
                    // Only records the id; the second-level list itself is replaced by
                    // listDepartment2.
                    mDept2Id = department2.get(arg2).id;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        //职称
        sp_titles = (Spinner) findViewById(R.id.sp_titles);

        //真实姓名
        et_doctorName = (EditText) findViewById(R.id.et_doctorName);

        //身份证号码
        et_IDnumber = (EditText) findViewById(R.id.et_IDnumber);
        // Restricts the ID field to digits plus x or X; submitDataToServer lowercases the value
        // before validating it.
        et_IDnumber.setKeyListener(new NumberKeyListener() {
            public int getInputType() {
                return android.text.InputType.TYPE_CLASS_NUMBER;
            }

            @Override
            protected char[] getAcceptedChars() {
                char[] numberChars = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', 'x', 'X'};
                return numberChars;
            }
        });

        //邮箱
        et_email = (EditText) findViewById(R.id.et_email);

        //医生简介
        et_introduction = (EditText) findViewById(R.id.et_introduction);

        //擅长疾病
        et_good_disease = (EditText) findViewById(R.id.et_good_disease);

        //工作证书号码
        et_workNo = (EditText) findViewById(R.id.et_workNo);

        //科室电话
        et_departNo = (EditText) findViewById(R.id.et_departNo);

        //所属医院
        tv_maintainhospital = (TextView) findViewById(R.id.tv_maintainhospital);
        // The hospital list returns through REQUEST_CODE_HOS, which puts the name in the text and
        // the id in the tag.
        tv_maintainhospital.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent intent = new Intent(MaintainDocInfoActivity.this, ListHospitalActivity.class);
                startActivityForResult(intent, REQUEST_CODE_HOS);
            }
        });

        //头像照片
        btn_doctphoto = (ImageView) findViewById(R.id.btn_doctphoto);
        btn_doctphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Targeting the head id sends the later pick through the crop step in
                // startPhotoZoom and the camera branch of onActivityResult.
                mFileIdSelected = mFileIdHead;
                showSelectDialog();
            }
        });

        //执业证书照片
        btn_doctregis = (ImageView) findViewById(R.id.btn_doctregis);
        btn_doctregis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Targeting the certificate id skips cropping and uploads the compressed full
                // image, adding a thumbnail on success.
                mFileIdSelected = mFileIdReg;
                showSelectDialog();
            }
        });
    }

    /**
     * 请求服务器的结果 DoctInfo4Json；
     * 拉取科室层级；改变界面啊样式
     */
    public void refreshUI(DoctInfo4Json d4j) {
        LayoutInflater inflater = LayoutInflater.from(this);

        if (d4j.success) {
            //医院名称
            if ("".equals(CommonlyUsedTools.revertString(d4j.data.doctor.hospitalName)) && "".equals(CommonlyUsedTools.revertString(d4j.data.doctor.hospitalId))) {
                tv_maintainhospital.setTag("");
            } else if ("".equals(CommonlyUsedTools.revertString(d4j.data.doctor.hospitalName)) && !"".equals(CommonlyUsedTools.revertString(d4j.data.doctor.hospitalId))) {
                tv_maintainhospital.setText(CommonlyUsedTools.revertString(d4j.data.doctor.hospitalId));
                tv_maintainhospital.setTag(CommonlyUsedTools.revertString(d4j.data.doctor.hospitalId));
            } else {
                tv_maintainhospital.setText(CommonlyUsedTools.revertString(d4j.data.doctor.hospitalName));
                tv_maintainhospital.setTag(CommonlyUsedTools.revertString(d4j.data.doctor.hospitalId));
            }
            // Only the first head file is tracked; that is the one a later head upload deletes.
            if (d4j.data.results.HeadFile.size() > 0) {
                headId = d4j.data.results.HeadFile.get(0).id;
            }
            //工作证件
            et_workNo.setText(CommonlyUsedTools.revertString(d4j.data.doctor.workNo));

            //办公电话
            et_departNo.setText(CommonlyUsedTools.revertString(d4j.data.doctor.departmentTel));

            //医生简历
            et_introduction.setText(CommonlyUsedTools.revertString(d4j.data.doctor.simpleDesc));

            //擅长疾病
            et_good_disease.setText(CommonlyUsedTools.revertString(d4j.data.doctor.goodDisease));

            //邮箱
            et_email.setText(CommonlyUsedTools.revertString(d4j.data.doctor.email));

            //身份证号码
            et_IDnumber.setText(CommonlyUsedTools.revertString(d4j.data.doctor.idCard));

            //姓名
            et_doctorName.setText(CommonlyUsedTools.revertString(d4j.data.doctor.name));

            //用户头像
            d4j.data.getDoctorHeadUrl();
            // Loads the stored head image, with the default drawable as placeholder and error
            // image.
            if (d4j.data.getDoctorHeadUrl() != null) {
                DownloadUtil.loadImage(iv_head, d4j.data.getDoctorHeadUrl(), R.drawable.head_default, R.drawable.head_default, R.drawable.head_default);
            }


            //证件照片
            if (d4j.data.results.RegFile != null && d4j.data.results.RegFile.size() > 0) {
                for (File4Json.FileInfo f : d4j.data.results.RegFile) {
                    updateImageList(f, ll_doctregisphoto);
                }
            }

            //初始化科室，职位
            KeyValue kv = d4j.data.getSelectedDept1();
            mDept1Id = kv.id;

            KeyValue kv2 = d4j.data.getSelectedDept2();
            mDept2Id = kv2.id;

            KeyValue kv3 = d4j.data.getSelectedTitle();
            mTitleId = kv3.id;

        }

        // Both lists are requested only after the saved ids are in place.
        listDepartment();
        listTitles();
    }


    /**
     * Builds one certificate thumbnail from a server file; the row's tag holds the file id that
     * delImageOnServer reads when its delete icon is tapped.
     */
    private void updateImageList(final File4Json.FileInfo f, final LinearLayout parent) {
        LayoutInflater inflater = LayoutInflater.from(this);
        final RelativeLayout ll_cantainer = (RelativeLayout) inflater
                .inflate(R.layout.inner_photo, null);
        ll_cantainer.setTag(f.id);
        ImageView iv_photo = (ImageView) ll_cantainer.findViewById(R.id.iv_photo);
        ImageView iv_del = (ImageView) ll_cantainer.findViewById(R.id.iv_del);

        DownloadUtil.loadImage(iv_photo, f.uploadAttachmentUrl, R.drawable.head_default, R.drawable.head_default, R.drawable.head_default);

        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                delImageOnServer(parent, ll_cantainer);
            }
        });
        parent.addView(ll_cantainer);
    }

    /**
     * Replaces the title list, rebuilds the adapter, selects the saved title, and only then
     * attaches the listener that keeps mTitleId in step with the spinner position.
     */
    private void listTitles() {

        new Thread() {
            Titles4Json p4j = null;

            public void run() {
                p4j = DoctorInfoService.getInstance().ListTitles();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.dismissProgress();
                        if (p4j.success) {
                            mListtitles.clear();
                            mListtitles.addAll(p4j.data);
                            ArrayAdapter<String> aa = getAdapter();
                            sp_titles.setAdapter(aa);
                            aa.notifyDataSetChanged();
                            //初始化选中的职称
                            if (mTitleId != null) {
                                // The loop does not break, so if two titles shared an id the later
                                // index would end up selected.
                                for (int i = 0; i < mListtitles.size(); i++) {
                                    if (mTitleId.equals(mListtitles.get(i).id)) {
                                        sp_titles.setSelection(i);
                                    }
                                }
                            }
                            sp_titles.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                                    try {
                                        mTitleId = mListtitles.get(arg2).id;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> arg0) {
                                }
                            });
                        } else {
                            Toast.makeText(MaintainDocInfoActivity.this, p4j.msg, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * names[i] comes from mListtitles.get(i), which keeps spinner positions equal to list indexes.
     */
    public ArrayAdapter<String> getAdapter() {
        String[] names = new String[mListtitles.size()];
        for (int i = 0; i < mListtitles.size(); i++) {
            names[i] = mListtitles.get(i).name;
        }
        return new ArrayAdapter<String>(this, R.layout.text_item, names);
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; it asks first through showExitdialog, warning
        // that entered content will be lost.
        String showMsg = "离开本界面后，输入的内容会丢失!";
        showExitdialog(showMsg);
    }

    /**
     * 二级科室
     */
    private void listDepartment2(final String departmentId) {
        DialogUtil.showProgress(this);
        new Thread() {
            DepartmentTResult result = null;

            public void run() {
                result = DepartmentTService.getDepartmentResult(departmentId);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.dismissProgress();
                        if (result.success) {
                            department2.clear();
                            department2.addAll(result.data);
                            sp_Department_2.setAdapter(getAdapter2());
                            if (mDept2Id != null) {
                                for (int i = 0; i < department2.size(); i++) {
                                    if (mDept2Id.equals(department2.get(i).id)) {
                                        sp_Department_2.setSelection(i);
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(MaintainDocInfoActivity.this, result.msg,
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });

            }
        }.start();
    }

    /**
     * 一级科室
     */
    public ArrayAdapter<String> getAdapter1() {
        String[] names = new String[department1.size()];
        for (int i = 0; i < department1.size(); i++) {
            names[i] = department1.get(i).desc;
        }
        return new ArrayAdapter<String>(this, R.layout.text_item, names);
    }

    /**
     * 二级科室
     */
    public ArrayAdapter<String> getAdapter2() {
        String[] names = new String[department2.size()];
        for (int i = 0; i < department2.size(); i++) {
            names[i] = department2.get(i).desc;
        }
        return new ArrayAdapter<String>(this, R.layout.text_item, names);
    }

    /**
     * 一级科室
     */
    private void listDepartment() {
        DialogUtil.showProgress(this);
        new Thread() {
            DepartmentTResult result = null;

            public void run() {
                result = DepartmentTService.getDepartmentResult();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.dismissProgress();
                        if (result.success) {
                            department1.clear();
                            department1.addAll(result.data);
                            ArrayAdapter<String> aa = getAdapter1();
                            sp_Department_1.setAdapter(aa);
                            aa.notifyDataSetChanged();
                            if (mDept1Id != null) {
                                for (int i = 0; i < department1.size(); i++) {
                                    if (mDept1Id.equals(department1.get(i).id)) {
                                        sp_Department_1.setSelection(i);
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(MaintainDocInfoActivity.this, result.msg, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * 提交数据到服务器
     */
    private void submitDataToServer() {
        try {
            final Doctor b = new Doctor();
            b.doctorId = mUser.doctorId;
            b.name = et_doctorName.getText().toString();     //真实姓名
            if (Validator.isBlank(b.name)) {
                showToast("姓名不能为空！");
                return;
            }
            String idCardNumber = et_IDnumber.getText().toString();
            // The ID card and email are optional, but a non-empty value must pass; IDCardValidate
            // returns "" when valid and a message otherwise, and a thrown exception also aborts.
            if (!"".equals(idCardNumber) && idCardNumber != null) {
                try {
                    String checkIDCard = CommonlyUsedTools.IDCardValidate(idCardNumber.toLowerCase());
                    if (!"".equals(checkIDCard)) {
                        DialogUtil.showToasMsg(this, "身份证校验失败：" + checkIDCard);
                        return;
                    }
                } catch (Exception e) {
                    DialogUtil.showToasMsg(this, "身份证校验失败：" + e.toString());
                    return;
                }
            }
            b.idCard = idCardNumber;                        //身份证号码
            String email = et_email.getText().toString();
            if (!"".equals(email) && email != null && !CommonlyUsedTools.checkEmail(email)) {             //电子邮箱
                DialogUtil.showToasMsg(this, "邮箱校验失败，请检查");
                return;
            }
            b.email = email;
            b.simpleDesc = et_introduction.getText().toString(); //简介
            b.goodDisease = et_good_disease.getText().toString();
            if (Validator.isBlank(b.goodDisease)) {
                showToast("擅长内容不能为空！");
                return;
            }
            // Sends both file ids so the server can link the uploaded head and certificate files
            // to this doctor.
            b.fileUuid = mFileIdHead;
            b.fileUuidReg = mFileIdReg;
            if (tv_maintainhospital.getText() == null || tv_maintainhospital.getText().toString().equals("")) {//所属医院
                DialogUtil.showToasMsg(this, "请选择或填写医院！");
                return;
            } else {
                // An empty tag means there is no list id, so the displayed text is sent as both
                // hospitalId and hospitalName; otherwise the tag is the id and the text the name.
                if ("".equals(tv_maintainhospital.getTag().toString())) {
                    b.hospitalId = tv_maintainhospital.getText().toString();
                    b.hospitalName = tv_maintainhospital.getText().toString();
                } else {
                    b.hospitalName = tv_maintainhospital.getText().toString();
                    b.hospitalId = tv_maintainhospital.getTag().toString();
                }
            }

            b.departmentId = mDept1Id;
            if (mDept1Id == null) {
                DialogUtil.showToasMsg(this, "请选择一级科室！");
                return;
            }
            b.departmentSubId = mDept2Id;
            if (mDept2Id == null) {
                DialogUtil.showToasMsg(this, "请选择二级科室！");
                return;
            }
            b.titleId = mTitleId;                  //职称
            if (mTitleId == null) {
                DialogUtil.showToasMsg(this, "请选择职称！");
                return;
            }

            b.workNo = et_workNo.getText().toString(); //工作证件号码
            // Only the department phone is trimmed; the other text fields go up as typed.
            String departNo = et_departNo.getText().toString().trim();
            b.departmentTel = departNo;                //办公电话


            // The network is checked only after validation, so input errors are reported even
            // offline.
            if (!NetUtil.isNetWork(this)) {
                DialogUtil.showMyToast(this);
                return;
            }
            DialogUtil.showProgress(this);
            new Thread() {
                BaseBeanMy b4j = null;

                public void run() {
                    b4j = DoctorInfoService.getInstance().submitDoctInfo(b);    //提交数据到服务器
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            DialogUtil.dismissProgress();
                            // On success the submitted values are copied into mUser; when the
                            // hospital name changed, the hospital fields are also replaced and
                            // app.setLoginInfo(null) is called before MainActivity opens.
                            if (b4j.success) {
                                showToast("信息提交成功！");
                                mUser.email = b.email;
                                mUser.name = b.name;
                                mUser.idCard = b.idCard;
                                mUser.hospitalId = b.hospitalId;
                                mUser.simpleDesc = b.simpleDesc;
                                mUser.departmentId = b.departmentId;
                                mUser.departmentSubId = b.departmentSubId;
                                mUser.titleId = b.titleId;
                                mUser.fileUuid = b.fileUuid;
                                mUser.fileUuidReg = b.fileUuidReg;
                                if (!b.hospitalName.equals(mUser.hospitalName)) {
                                    mUser.hisHospitalId = b.hisHospitalId;
                                    mUser.hospitalName = b.hospitalName;
                                    app.setLoginInfo(null);
                                }
                                Intent i = new Intent(MaintainDocInfoActivity.this,
                                        MainActivity.class);
                                startActivity(i);
                            } else {
                                showToast(b4j.msg);
                            }
                        }
                    });
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 选择提示框
     */
    private void showSelectDialog() {
        // Item 0 picks from the gallery and item 1 starts the camera; the shared temp file is
        // deleted first so a new capture is not confused with an old one.
        final CharSequence[] items = {"手机相册", "手机拍照"};
        AlertDialog dlg = new AlertDialog.Builder(this).setTitle("上传图片资料").setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // 这里item是根据选择的方式,在items数组里面定义了两种方式,拍照的下标为1所以就调用拍照方法
                mCurrentPhotoFile = new File(mPhoto_camera_path, mPhoto_name_temp);// 照相类变量初始化
                if (mCurrentPhotoFile.exists()) {
                    mCurrentPhotoFile.delete();// 删除照相的缓存文件，保证拍摄后的文件可以识别到
                }
                switch (which) {
                    case 0:
                        // Returns a gallery content Uri under REQUEST_CODE_IMAGE, which goes
                        // straight to startPhotoZoom.
                        Intent intentPick = new Intent(Intent.ACTION_PICK, null);
                        intentPick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intentPick, REQUEST_CODE_IMAGE);
                        break;
                    case 1:

                        // EXTRA_OUTPUT makes the camera write the full image to the temp file, so
                        // the result is read from that file rather than from the returned intent.
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
                        startActivityForResult(intent, REQUEST_CODE_CAMERA);
                        break;
                    default:
                        dialog.cancel();
                        break;
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).show();
    }


    /**
     * 上传与读取图片
     * 思路：
     * 1、裁剪从SD卡找到的文件并把存放在本地，生成新的名称；
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("<<<onActivityResult<<<<<", "onActivityResult is called ");
        // Only RESULT_OK is handled; cancelled picks, shots and crops change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_IMAGE:
                    // 裁剪图片
                    startPhotoZoom(data.getData());
                    break;
                case REQUEST_CODE_CAMERA:
                    // getCurrTempFile rebuilds the same temp path if the field is null; scanning
                    // the file adds it to MediaStore so the query below can look it up by display
                    // name.
                    mCurrentPhotoFile = getCurrTempFile();
                    final Uri imgUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    final ContentResolver cr = this.getContentResolver();
                    Uri fileUri = Uri.fromFile(mCurrentPhotoFile);

                    //进行图片读取
                    MediaScannerConnection.scanFile(this, new String[]{fileUri.getPath()}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String scannedPath, Uri scannedUri) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Rows are matched by the temp file's name; moveToLast
                                            // takes the last match, and column 0 is read as the
                                            // row id used to build the content Uri.
                                            Cursor cursor = cr.query(imgUri, null, "_display_name=?",
                                                    new String[]{getCurrTempFile().getName()}, null);

                                            // A head shot goes to the crop step; a certificate
                                            // shot is decoded in full, saved at quality 10 and
                                            // uploaded under mFileIdSelected.
                                            if (mFileIdHead.equals(mFileIdSelected)) {
                                                if (cursor != null && cursor.getCount() > 0) {
                                                    cursor.moveToLast();
                                                    long id = cursor.getLong(0);
                                                    Uri uri = ContentUris.withAppendedId(imgUri, id);
                                                    startPhotoZoom(uri);
                                                }
                                            } else {
                                                if (cursor != null && cursor.getCount() > 0) {
                                                    cursor.moveToLast();
                                                    long id = cursor.getLong(0);
                                                    Uri uri = ContentUris.withAppendedId(imgUri, id);
                                                    try {
                                                        // 在此处进行图片压缩和生成新路径
                                                        String path = mPhoto_cut_path + "/" + createJpgFileName(); //图片保留地址
                                                        InputStream in = cr.openInputStream(uri);
                                                        try {
                                                            mPhotoBitmap = BitmapFactory.decodeStream(in);//重构图片
                                                        } finally {
                                                            if (in != null) {
                                                                in.close();
                                                            }
                                                        }
                                                        if (mPhotoBitmap != null) {
                                                            saveImageView(path, mPhotoBitmap);
                                                            uploadImageAsyn(path, mFileIdSelected);
                                                        }
                                                    } catch (Exception e) {
                                                        DialogUtil.showToasMsg(MaintainDocInfoActivity.this, "图片上传失败" + e.getMessage());
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                            if (cursor != null) {
                                                cursor.close();
                                            }
                                        }
                                    });
                                }
                            });

                    break;
                // The crop returns a small bitmap, which is saved at quality 60 and shown at once;
                // it is uploaded directly when no head file exists, otherwise deleteHead1 removes
                // the old file first.
                case REQUEST_CODE_HEAD:
                    try {
                        if (data != null) {

                            String path = mPhoto_cut_path + "/" + createJpgFileName();
                            mPhotoBitmap = saveImageView(path, data);//将图片保存在本地，并在界面显示
                            iv_head.setImageBitmap(mPhotoBitmap);  //设置头像
                            if (mPhotoBitmap != null) {
                                if (headId == null || "".equals(headId)) {
                                    uploadImageAsyn(path, getHeadUUID());
                                } else {
                                    deleteHead1(path);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // The hospital list returns the name and id as extras "hosName" and "hosId"; the
                // tag keeps the id for submitDataToServer.
                case REQUEST_CODE_HOS:
                    String hosName = data.getExtras().getString("hosName");
                    String hospitalId = data.getExtras().getString("hosId");
                    tv_maintainhospital.setText(hosName);
                    tv_maintainhospital.setTag(hospitalId);
                    break;
                case REQUEST_CODE_REG:
                    break;
            }
        }
    }

    /**
     * 生成新的文件名称
     */
    private String createJpgFileName() {
        // Names have the form phone_yyyyMMddHHmmss.jpg, so two saves in the same second share a
        // name and the second overwrites the first file.
        String fileName = getCurrUserICare().phone + "_" + DateUtil.getNowDateTime("yyyyMMddHHmmss") + ".jpg";
        LogMe.d(fileName);
        return fileName;
    }

    /**
     * 删除服务器的备份文件
     */
    private void deleteHead1(final String path) {
        // Deletes the current server head file, then uploads the new one only if the delete
        // succeeded; on failure a toast shows while the new image stays on screen.
        if (headId != null && !"".equals(headId)) {
            new Thread() {
                BaseBeanMy bm;

                public void run() {
                    bm = DoctorInfoService.getInstance().delFileId(headId);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (bm.success) {
                                uploadImageAsyn(path, getHeadUUID());// 上传文件
                            } else {
                                showToast("图片删除失败!");
                            }
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * @param filePath ：当前文件地址
     * @param fileId   ：当前ID
     */
    private void uploadImageAsyn(final String filePath, final String fileId) {
        // The whole file is read into memory on the calling thread; the upload sends businessId =
        // fileId and businessType "B" with the file under field name "upload".
        DialogUtil.showProgress(this);
        final Map<String, String> params = new HashMap<String, String>();
        params.put("uploadAttachmentDto.uploadAttachment.businessId", fileId);
        params.put("uploadAttachmentDto.uploadAttachment.businessType", "B");
        final File file = new File(filePath);
        final FormFile f = new FormFile(file.getName(), FileDataUtil.getBytesFromFile(file), "upload", null);
        new Thread() {
            File4Json f4j;

            public void run() {
                FormFile[] files = {f};
                try {
                    f4j = DoctorInfoService.getInstance().postFile(params, files);
                } catch (Exception e) {
                    // Any exception becomes a failed File4Json, so the UI runnable always has a
                    // result with success and msg set.
                    f4j = new File4Json();
                    f4j.success = false;
                    f4j.msg = e.getMessage();
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        DialogUtil.dismissProgress();
                        if (f4j.success) {
                            // Routes by id: a certificate upload adds a thumbnail built from the
                            // returned file info, and a head upload stores the returned URL in
                            // mUser.fileHeadUuid.
                            if (!fileId.equals(getHeadUUID())) {
                                if (fileId.equals(mFileIdReg)) {
                                    updateUI(ll_doctregisphoto, f4j.data);
                                }
                            } else {
                                mUser.fileHeadUuid = f4j.data.uploadAttachmentUrl;
                            }
                            LogMe.d("<<<<<f4j.data.uploadAttachmentUrl<<<<<<<<<" + f4j.data.uploadAttachmentUrl);
                        } else {
                            // A failed head upload puts the default image back, since the cropped
                            // bitmap was already shown.
                            if (fileId.equals(getHeadUUID())) {
                                iv_head.setImageResource(R.drawable.head_default);
                            }
                            showToast("文件上传失败!");
                        }
                    }
                });
            }
        }.start();
    }


    /**
     * Adds a thumbnail for a newly uploaded certificate using the local mPhotoBitmap instead of
     * downloading; the row tag holds the server file id for deletion.
     */
    private void updateUI(final LinearLayout ll_parent, final File4Json.FileInfo f) {
        LayoutInflater inflater = LayoutInflater.from(this);
        final RelativeLayout ll_cantainer_child = (RelativeLayout) inflater
                .inflate(R.layout.inner_photo, null);

        ImageView iv_image = (ImageView) ll_cantainer_child
                .findViewById(R.id.iv_photo);
        ImageView iv_del = (ImageView) ll_cantainer_child
                .findViewById(R.id.iv_del);

        iv_image.setImageBitmap(mPhotoBitmap);

        ll_cantainer_child.setTag(f.id);
        iv_del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                delImageOnServer(ll_parent, ll_cantainer_child);
            }
        });
        ll_parent.addView(ll_cantainer_child);
    }

    /**
     * Reads the server file id from the row tag, asks the server to delete it, and removes the row
     * only when the delete succeeds.
     */
    protected void delImageOnServer(
            final LinearLayout ll_cantainer_parent,
            final RelativeLayout ll_cantainer_child) {

        new Thread() {
            BaseBeanMy bm;

            public void run() {
                String id = ll_cantainer_child.getTag().toString();
                bm = DoctorInfoService.getInstance().delFileId(id);

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (bm.success) {
                            ll_cantainer_parent
                                    .removeView(ll_cantainer_child);
                        } else {
                            showToast("图片删除失败!");
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * 相册剪辑图片
     */
    public void startPhotoZoom(Uri uri) {
        // Head images go to the system crop intent for a square 320 by 320 result, returned as
        // data under REQUEST_CODE_HEAD; any other target is decoded in full, saved and uploaded
        // without cropping.
        if (mFileIdSelected.equals(mFileIdHead)) {//头像
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 320);
            intent.putExtra("outputY", 320);
            intent.putExtra("return-data", true);

            if (mFileIdSelected.equals(mFileIdHead)) {
                startActivityForResult(intent, REQUEST_CODE_HEAD);
            }
        } else {
            try {
                // 在此处进行图片压缩和生成新路径
                String path = mPhoto_cut_path + "/" + createJpgFileName(); //图片保留地址
                ContentResolver cr = this.getContentResolver();
                try {
                    InputStream in = cr.openInputStream(uri);
                    try {
                        mPhotoBitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        if (in != null) {
                            in.close();
                        }
                    }
                    saveImageView(path, mPhotoBitmap);//保存压缩的图片
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null bitmap means decoding failed, so nothing is uploaded and only a log line
                // is written.
                if (mPhotoBitmap == null) {
                    Log.d("msg", "处理失败");
                } else {
                    uploadImageAsyn(path, mFileIdSelected);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 压缩图片并保存到本地
     */
    private Bitmap saveImageView(String path, Bitmap photo) throws Exception {
        // Full-size images are compressed at JPEG quality 10; a null bitmap writes no file and is
        // returned as null.
        if (photo != null) {// 这里是保存时要做的压缩处理
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(path));
            photo.compress(Bitmap.CompressFormat.JPEG, 10, bos);
            bos.flush();
            bos.close();
        }
        return photo;
    }


    /**
     * 裁剪返回的图片---保存本地 + 界面显示
     */
    private Bitmap saveImageView(String path, Intent data) throws Exception {
        Bitmap photo = null;
        Bundle extras = data.getExtras();
        if (extras != null && extras.getParcelable("data") != null) {//裁剪结果在 "data" 中返回
            photo = extras.getParcelable("data");
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(path));
            photo.compress(Bitmap.CompressFormat.JPEG, 60, bos);
            bos.flush();
            bos.close();
        }
        return photo;
    }

    /**
     * 获取拍照得到的图片文件
     */
    private File getCurrTempFile() {
        // Recreates the fixed temp path when the field is null, so the camera result still finds
        // the file the capture intent wrote.
        if (mCurrentPhotoFile == null) {
            mCurrentPhotoFile = new File(mPhoto_camera_path, mPhoto_name_temp);
        }
        return mCurrentPhotoFile;
    }
}
