/*
 * Dialog that fetches a doctor's card for doctorId on a worker thread, decodes its Base64 image
 * into a bitmap, shows it and saves it as a PNG file. The fetch also stores short_url, which the
 * share action puts into the share text, title, link and site link, along with the saved PNG path.
 * Sharing depends on a finished load, because both the link and the file are written only after a
 * successful fetch.
 */
package com.galvoro.app.doct.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.galvoro.app.AppConfigICare;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.entity.DoctorCard4Json;
import com.galvoro.app.doct.service.ArticleService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DoctorErDialog extends Dialog implements View.OnClickListener {
	Activity context;

	private String doctorId;
	private String short_url;
	private String doctName;

	private ImageView iv_doctor_er;
	private TextView tv_share;

	public DoctorErDialog(Activity context, int theme, String doctorId,
			String doctName) {
		super(context, theme);
		this.context = context;
		this.doctorId = doctorId;
		this.doctName = doctName;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_doctor_er);
		iv_doctor_er = (ImageView) findViewById(R.id.iv_doctor_er);
		tv_share = (TextView) findViewById(R.id.tv_share);
		tv_share.setOnClickListener(this);
		loadDoctorCard();
	}

	private void loadDoctorCard() {
		// The network call runs off the UI thread, and its result reaches the UI thread through
		// this anonymous thread's doctorCard field.
		new Thread() {
			DoctorCard4Json doctorCard;

			@Override
			public void run() {
				try {
					doctorCard = ArticleService.getInstance().getDoctorCard(
							doctorId);
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception becomes a failed card that carries the exception message, so
					// the UI branch below only has to check success.
					doctorCard = new DoctorCard4Json(false, "调用接口异常！"
							+ e.getMessage());
				}
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (doctorCard.success) {
							short_url = doctorCard.data.short_url;
							String imgStr = doctorCard.data.img_buffer;
							Bitmap bi = Bytes2Bimap(imgStr);
							// Saving happens before the null check; saveBitmap returns at once for
							// a null bitmap.
							saveBitmap(bi);
							if (bi == null) {
								// A duration of 1 equals Toast.LENGTH_LONG.
								Toast.makeText(context, "医生二维码加载失败", 1)
										.show();
							} else {
								iv_doctor_er.setImageBitmap(bi);
							}
						} else {
							Toast.makeText(context, doctorCard.msg, 1).show();
						}
					}
				});
			}
		}.start();
	}
	
	private Bitmap Bytes2Bimap(String base64Str) {
		Bitmap bitmap = null;
		// Null or empty input, an empty decoded array, or bytes that BitmapFactory cannot decode
		// all give null.
		if (base64Str != null && !"".equals(base64Str)) {
			byte[] srtbyte = Base64.decode(base64Str, android.util.Base64.DEFAULT);
			if (srtbyte.length > 0) {
				bitmap = BitmapFactory.decodeByteArray(srtbyte, 0,
						srtbyte.length);
			}
		}
		return bitmap;
	}

	@Override
	public void onClick(View v) {
		if (v == tv_share) {
			showShare();
		}

	}

	private void showShare() {
		String text = "我是<" + doctName + ">医生，我在健康乐开设了网络诊室，邀请你加入："
				+ short_url;
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setNotification(R.drawable.logo, "加入健康乐");
		oks.setTitle("健康乐");
		oks.setTitleUrl(short_url);
		oks.setText(text);
		// This is the file saveBitmap writes, so the image exists only after a successful load.
		oks.setImagePath(AppConfigICare.DB_PATH_FOLDEAR + "/jkl_doct_er.png");
		oks.setUrl(short_url);
		oks.setComment(text);
		oks.setSite("健康乐");
		oks.setSiteUrl(short_url);
		oks.show(context);
	}

	/**
	 * 将bitmap文件保存至本地
	 * 
	 * @param bitmap
	 */
	public void saveBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		// Creates the folder if needed, and deletes any existing file so each save writes a fresh
		// copy.
		new File(AppConfigICare.DB_PATH_FOLDEAR).mkdirs();
		File f = new File(AppConfigICare.DB_PATH_FOLDEAR + "/",
				"jkl_doct_er.png");
		if (f.exists()) {
			f.delete();
		}
		
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(f);
			// PNG is lossless, so the quality argument 90 is ignored. Open or write errors are
			// only printed, and the stream is closed in finally in every case.
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

}
