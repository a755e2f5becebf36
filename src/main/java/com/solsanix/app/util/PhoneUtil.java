package com.solsanix.app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

/**
 * 设备信息
 */
public class PhoneUtil {

	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** IMEI；Android 10 起应用拿不到，取不到时用 ANDROID_ID */
	@SuppressWarnings("deprecation")
	public static String getImei(Context context) {
		String imei = null;
		if (Build.VERSION.SDK_INT < 29) {
			try {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				imei = tm.getDeviceId();
			} catch (SecurityException e) {
				imei = null;
			}
		}
		if (imei == null || imei.length() == 0) {
			imei = getAndroidId(context);
		}
		return imei;
	}

	/** 第一个非回环的 IPv4 地址，没有时返回 null */
	public static String getLocalIpAddress_v4() {
		try {
			Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
			while (nis != null && nis.hasMoreElements()) {
				Enumeration<InetAddress> addrs = nis.nextElement().getInetAddresses();
				while (addrs.hasMoreElements()) {
					InetAddress a = addrs.nextElement();
					if (!a.isLoopbackAddress() && a.getAddress().length == 4) {
						return a.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			LogMe.e("PhoneUtil", e.getMessage());
		}
		return null;
	}

	public static String generateUUID() {
		return UUID.randomUUID().toString();
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
