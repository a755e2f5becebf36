package com.galvoro.app.doct.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsanix.app.ImagePagerActivity;
import com.solsanix.app.MyCallback;
import com.solsanix.app.util.DateUtil;
import com.solsanix.app.util.DialogUtil;
import com.solsanix.app.util.DownloadUtil;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.LoginIcareFilterActivity;
import com.galvoro.app.doct.entity.AppointInfo4Json;
import com.galvoro.app.doct.entity.BaseBeanMy;
import com.galvoro.app.doct.entity.RefuseReson;
import com.galvoro.app.doct.entity.UpdateRecord;
import com.galvoro.app.doct.entity.UserInfo;
import com.galvoro.app.doct.service.AppointInfoService;
import com.galvoro.app.doct.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailAppointInfoActivity extends LoginIcareFilterActivity {
    private TextView tv_name, iv_appstatus, tv_reason_no, tv_age, tv_city_desc, tv_visit_time, tv_visit_date, tv_week,
            tv_disease_desc, tv_add_date, tv_hos_name;
    private Button btn_app_yes,btn_app_no,btn_date,btn_break;
    private ImageView iv_gender;
    private LinearLayout ll_photos, ll_yes_no,ll_reason,ll_app_date;
    private String mAppointId;
    private UserInfo mUser;
    private RefuseReson refuseReason;


    private UpdateRecord mUpdateRecord = new UpdateRecord();
    private Map<String, String> codemap = new HashMap<String, String>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_appointinfo);
        setTitle("订单详情");
        mAppointId = this.getIntent().getStringExtra("id");
        mUser = getUser_2();
        initUI();
        loadData();

        if (getCurrUserICare() != null) {
            updateMessageByOrder(mAppointId, getCurrUserICare().doctorId);
        }
    }

    private void initUI() {
        tv_name = (TextView) findViewById(R.id.tv_appname);
        iv_gender = (ImageView) findViewById(R.id.iv_gender);
        iv_appstatus = (TextView) findViewById(R.id.iv_app_sta);
        tv_reason_no = (TextView) findViewById(R.id.tv_reason_no);
        tv_age = (TextView) findViewById(R.id.tv_appage);
        tv_city_desc = (TextView) findViewById(R.id.tv_city_desc);
        tv_visit_time = (TextView) findViewById(R.id.tv_visit_time);
        tv_visit_date = (TextView) findViewById(R.id.tv_visit_date);
        tv_week = (TextView) findViewById(R.id.tv_week);
        tv_disease_desc = (TextView) findViewById(R.id.tv_disease_desc);
        tv_add_date = (TextView) findViewById(R.id.tv_add_date);
        tv_hos_name = (TextView) findViewById(R.id.tv_hos_name);
        btn_app_yes = (Button) findViewById(R.id.btn_app_yes);
        btn_app_no = (Button) findViewById(R.id.btn_app_no);
        btn_date = (Button) findViewById(R.id.btn_date);
        btn_break = (Button) findViewById(R.id.btn_break);
        ll_reason = (LinearLayout) findViewById(R.id.ll_reason);
        ll_photos = (LinearLayout) findViewById(R.id.ll_photos);
        ll_yes_no = (LinearLayout) findViewById(R.id.ll_yes_no);
        ll_app_date = (LinearLayout)findViewById(R.id.ll_app_date);
    }

    private void initUIValue(AppointInfo4Json bean) {
        if (bean != null) {
            tv_name.setText(TextUtil.hideUserName(bean.data.name));
            if ("1".equals(bean.data.gender_code)) {
                iv_gender.setImageResource(R.drawable.iv_app_men);
            } else {
                iv_gender.setImageResource(R.drawable.iv_app_women);
            }
            tv_age.setText(bean.data.age + "岁");
            tv_city_desc.setText(bean.data.city_desc);
            tv_visit_time.setText(bean.data.visit_time);
            tv_week.setText(bean.data.xingqi);
            tv_visit_date.setText(bean.data.visit_date);
            tv_disease_desc.setText(bean.data.disease_desc);
            tv_hos_name.setText(bean.data.hos_name);
            tv_add_date.setText(bean.data.adate);
            if(bean.data.fileList!=null&&bean.data.fileList.size()>0){
                fillImages(ll_photos,bean.data.fileList,bean);
            }
            iv_appstatus.setText(bean.data.status_desc);
            switch (bean.data.status){
                case 0:
                    ll_yes_no.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    String today = DateUtil.getDateToday(null).replaceAll("-","");
                    String time=bean.data.visit_date.replaceAll("-","");
                    if(Double.parseDouble(today) > Double.parseDouble(time)){
                        ll_app_date.setVisibility(View.VISIBLE);
                    }
                default:break;
            }
            if(bean.data.status==5){
                ll_reason.setVisibility(View.VISIBLE);
                tv_reason_no.setText(bean.data.reason);
            }else{
                ll_reason.setVisibility(View.GONE);
            }
            btn_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submit("3","");
                }
            });
            btn_break.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submit("4","");
                }
            });
            btn_app_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                 submit("1","");
                }
            });
            btn_app_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    findReson();
                }
            });
        }
    }



    private void submitRecord() {
        DialogUtil.showProgress(DetailAppointInfoActivity.this);
        (new Thread() {
            BaseBeanMy baseBean = null;

            @Override
            public void run() {
                baseBean = AppointInfoService.getInstance().submitUDRecord(mUpdateRecord);
                DetailAppointInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.dismissProgress();
                        if (baseBean.success) {
                            showToast(baseBean.msg);
                            finish();
                        } else {
                            showToast(baseBean.msg);
                        }
                    }
                });
            }
        }).start();
    }
    private void loadData() {
        showProgress();
        (new Thread() {
            AppointInfo4Json appointBean;

            @Override
            public void run() {
                appointBean = AppointInfoService.getInstance().loadAppointInfo(mAppointId);
                DetailAppointInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        if (appointBean.success) {
                            initUIValue(appointBean);
                        }
                    }
                });
            }
        }).start();
    }

    private void submit(String sta,String rem){
        mUpdateRecord.id =  mAppointId;
        mUpdateRecord.status = sta;
        mUpdateRecord.remark = rem;
        mUpdateRecord.doctorId = mUser.doctorId;
        submitRecord();
    }
    private void fillImages(LinearLayout ll_photos, List<AppointInfo4Json.Data.FileList> filelist,AppointInfo4Json appointInfo) {
        if(appointInfo!=null&&appointInfo.data.fileList!=null&&appointInfo.data.fileList.size()>0){
            final String[] imageUrls = new String[appointInfo.data.fileList.size()];
            for (int i = 0; i < filelist.size(); i++) {
                final AppointInfo4Json.Data.FileList file = filelist.get(i);
                imageUrls[i] = file.upload_attachment_url;
                RelativeLayout ll_cantainer = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.inner_photo2, null);
                final ImageView iv_photo = (ImageView) ll_cantainer.findViewById(R.id.iv_photo);
                iv_photo.setImageResource(R.drawable.btn_plus0);
                ll_cantainer.setTag(file.upload_attachment_name);
                ll_photos.addView(ll_cantainer);
                try {
                    DownloadUtil.loadImage(iv_photo, file.upload_attachment_url, R.drawable.icon_stub, R.drawable.icon_empty, R.drawable.icon_empty);
                } catch (Exception e) {
                }
                final int position = i;
                ll_cantainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startImagePagerActivity(position, imageUrls);
                    }

                });
            }
        }

    }
    private void startImagePagerActivity(int position, String[] imageUrls) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("com.nostra13.example.universalimageloader.IMAGES", imageUrls);
        intent.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", position);
        startActivity(intent);
    }

    public void findReson() {
        final List<String> list = new ArrayList<String>();
        showProgress();
        (new Thread() {
            @Override
            public void run() {
                refuseReason = AppointInfoService.getInstance().findReson();

                DetailAppointInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (refuseReason.success) {
                            for (int i = 0; i < refuseReason.data.size(); i++) {
                                list.add(refuseReason.data.get(i).reason);
                                codemap.put(refuseReason.data.get(i).reason,refuseReason.data.get(i).reason_code);
                            }
                            DialogUtil.showFloatMenu(btn_app_no, DetailAppointInfoActivity.this, list, new MyCallback<String>() {
                                @Override
                                public void onCallback(String value) {
                                    submit("5",codemap.get(value));
                                }
                            });



                        } else {
                            showToast(refuseReason.msg);
                        }
                        dismissProgress();
                    }
                });
            }
        }).start();
    }

}
