package com.solsanix.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public class BitmapUtil {

	/** 按 480x800 以内缩小解码 */
	public static Bitmap getSmallBitmap(String filePath) {
		return decode(filePath, 480, 800);
	}

	/** 按 width x height 以内缩小解码，并存成 JPEG 到 outPath；解码或保存失败返回 null */
	public static Bitmap getSmallBitmap(String filePath, String outPath, int width, int height) {
		Bitmap bm = decode(filePath, width, height);
		if (bm == null) {
			return null;
		}
		try {
			File out = new File(outPath);
			if (out.getParentFile() != null) {
				out.getParentFile().mkdirs();
			}
			FileOutputStream fos = new FileOutputStream(out);
			bm.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.close();
		} catch (IOException e) {
			LogMe.e("BitmapUtil", e.getMessage());
			return null;
		}
		return bm;
	}

	private static Bitmap decode(String filePath, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int size = 1;
		while (options.outWidth / size > width || options.outHeight / size > height) {
			size *= 2;
		}
		options.inSampleSize = size;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}
}
