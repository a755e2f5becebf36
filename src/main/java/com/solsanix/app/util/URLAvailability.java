/*
 * Checks whether a URL answers an HTTP request with status 200. isConnected is synchronized
 * because each attempt stores its parsed URL in the shared static field u. A reply other than 200
 * returns false at once, while a thrown exception leads to one more attempt before giving up.
 */
package com.solsanix.app.util;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

public class URLAvailability {
    private static URL u;

    /**
     * description: 校验URL
     *
     * @param url
     * @return boolean
     */
    public synchronized static boolean isConnected(String url) {
        HttpURLConnection huc;
        int counts = 0;

        // Null or empty input returns false without opening any connection.
        if (url == null || url.length() <= 0) {
            return false;
        }
        // up to two attempts
        while (counts < 2) {
            try {
                u = new URL(url);
                huc = (HttpURLConnection) u.openConnection();
                try {
                    return huc.getResponseCode() == HttpURLConnection.HTTP_OK;
                } finally {
                    huc.disconnect();
                }
            } catch (UnknownHostException e) {
                Log.d(">>>>>>>>>>", "网络连接状态已断开,请检查网络连接设备");
            } catch (Exception e) {
                // try again
            } finally {
                // Runs on every pass, including after an exception, so at most two connections are
                // opened.
                counts++;
            }
        }
        return false;
    }

}
