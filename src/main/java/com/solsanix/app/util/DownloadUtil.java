package com.solsanix.app.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.galvoro.app.doct.R;
import com.solsanix.app.MyCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片和文件的异步下载
 */
public class DownloadUtil {
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(30);

	/**
	 * 异步加载网络图片到 imageView：加载中显示 stubRes，url 为空显示 emptyRes，失败显示 failRes。
	 * 列表复用的 ImageView 只显示最后一次请求的图片。
	 */
	public static void loadImage(final ImageView imageView, final String url, int stubRes, int emptyRes,
			final int failRes) {
		imageView.setTag(R.id.imageview, url);
		if (url == null || url.trim().length() == 0) {
			imageView.setImageResource(emptyRes);
			return;
		}
		Bitmap cached = CACHE.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageResource(stubRes);
		new Thread() {
			@Override
			public void run() {
				Bitmap bm = null;
				try {
					byte[] data = download(url);
					bm = BitmapFactory.decodeByteArray(data, 0, data.length);
				} catch (IOException e) {
					LogMe.e("DownloadUtil", url + " " + e.getMessage());
				}
				final Bitmap result = bm;
				if (result != null) {
					CACHE.put(url, result);
				}
				HANDLER.post(new Runnable() {
					public void run() {
						if (url.equals(imageView.getTag(R.id.imageview))) {
							if (result != null) {
								imageView.setImageBitmap(result);
							} else {
								imageView.setImageResource(failRes);
							}
						}
					}
				});
			}
		}.start();
	}

	/** 异步下载文件到 localPath，在 UI 线程回调是否成功 */
	public static void downFileAsyn(final Activity activity, final String url, final String localPath,
			final MyCallback<Boolean> callback) {
		new Thread() {
			@Override
			public void run() {
				boolean ok = false;
				try {
					byte[] data = download(url);
					File file = new File(localPath);
					if (file.getParentFile() != null) {
						file.getParentFile().mkdirs();
					}
					FileDataUtil.write(file, data);
					ok = true;
				} catch (IOException e) {
					LogMe.e("DownloadUtil", url + " " + e.getMessage());
				}
				final boolean result = ok;
				activity.runOnUiThread(new Runnable() {
					public void run() {
						callback.onCallback(result);
					}
				});
			}
		}.start();
	}

	private static byte[] download(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(RequestUtil.encode(url)).openConnection();
		try {
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() >= 400) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
