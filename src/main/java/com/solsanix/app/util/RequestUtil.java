package com.solsanix.app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpEntity;

import com.galvoro.app.doct.entity.FormFile;

/**
 * HTTP 请求工具：GET、表单 POST、JSON POST、文件上传。
 * 返回服务器应答的正文；连接失败、HTTP 错误或空应答时抛出异常。
 * showLog 为 true 时记录请求的 URL。
 */
public class RequestUtil {
	private static final int TIMEOUT = 20000;
	private static final String BOUNDARY = "----RequestUtilBoundary7e3a";
	private static final String LEGAL = "-._~:/?#[]@!$&'()*+,;=%";

	public static String getRequest(String url, boolean showLog) throws Exception {
		return send("GET", url, null, null, showLog);
	}

	public static String getMessRequest(String url, boolean showLog) throws Exception {
		return getRequest(url, showLog);
	}

	public static String postForm(String url, Map<String, String> params, boolean showLog) throws Exception {
		StringBuilder form = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		}
		return send("POST", url, "application/x-www-form-urlencoded; charset=UTF-8",
				form.toString().getBytes("UTF-8"), showLog);
	}

	public static String postJson(String url, String body) throws Exception {
		return send("POST", url, "application/json; charset=UTF-8",
				(body == null ? "" : body).getBytes("UTF-8"), true);
	}

	public static String postRequest(String url, HttpEntity entity, boolean showLog) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		entity.writeTo(body);
		String type = entity.getContentType() == null ? null : entity.getContentType().getValue();
		return send("POST", url, type, body.toByteArray(), showLog);
	}

	public static String postFile(String url, Map<String, String> params, FormFile[] files) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
			}
		}
		if (files != null) {
			for (FormFile f : files) {
				body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + f.getFormname()
						+ "\"; filename=\"" + f.getFilname() + "\"\r\nContent-Type: " + f.getContentType()
						+ "\r\n\r\n").getBytes("UTF-8"));
				body.write(f.getData());
				body.write("\r\n".getBytes("UTF-8"));
			}
		}
		body.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		return send("POST", url, "multipart/form-data; boundary=" + BOUNDARY, body.toByteArray(), true);
	}

	private static String send(String method, String url, String contentType, byte[] body, boolean showLog)
			throws IOException {
		if (showLog) {
			LogMe.d("RequestUtil", method + " " + url);
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(encode(url)).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(method);
			if (body != null) {
				conn.setDoOutput(true);
				if (contentType != null) {
					conn.setRequestProperty("Content-Type", contentType);
				}
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int code = conn.getResponseCode();
			if (code >= 400) {
				throw new IOException("HTTP " + code + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				reply.write(buf, 0, n);
			}
			in.close();
			String text = reply.toString("UTF-8");
			if (text.trim().length() == 0) {
				throw new IOException("empty reply " + url);
			}
			return text;
		} finally {
			conn.disconnect();
		}
	}

	/** Percent-encodes what a URL may not hold (spaces, non-ASCII, quotes, braces...); keeps %XX as it is. */
	static String encode(String url) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (int c : url.codePoints().toArray()) {
			if (c < 128 && (Character.isLetterOrDigit(c) || LEGAL.indexOf(c) >= 0)) {
				sb.append((char) c);
			} else {
				for (byte b : new String(Character.toChars(c)).getBytes("UTF-8")) {
					sb.append('%').append(String.format("%02X", b & 0xff));
				}
			}
		}
		return sb.toString();
	}
}
