package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlPullParserException;

/**
 * STAND-IN for ksoap2-android (not served by any registry here): writes a SOAP 1.1 envelope of the
 * body object, POSTs it with the SOAPAction header through HttpURLConnection (so the JVM proxy
 * setting applies) and reads the first element of the reply body into bodyIn.
 */
public class HttpTransportSE {
	private final String url;
	private final int timeout;
	private final ServiceConnection serviceConnection = new ServiceConnection();

	public HttpTransportSE(String url) {
		this(url, 20000);
	}

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public ServiceConnection getServiceConnection() {
		return serviceConnection;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		byte[] request = write((SoapObject) envelope.bodyOut).getBytes("UTF-8");
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		serviceConnection.connection = c;
		c.setConnectTimeout(timeout);
		c.setReadTimeout(timeout);
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		c.setRequestProperty("SOAPAction", soapAction);
		c.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		c.setFixedLengthStreamingMode(request.length);
		OutputStream out = c.getOutputStream();
		out.write(request);
		out.close();
		int status = c.getResponseCode();
		InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; in != null && (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		String reply = buf.toString("UTF-8");
		if (!reply.trim().startsWith("<")) {
			throw new IOException("HTTP request failed, HTTP status: " + status);
		}
		envelope.bodyIn = read(reply);
	}

	private static String write(SoapObject body) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"")
				.append(SoapEnvelope.ENV).append("\"><soap:Body><").append(body.getName()).append(" xmlns=\"")
				.append(body.getNamespace()).append("\">");
		for (Map.Entry<String, Object> p : body.getProperties().entrySet()) {
			sb.append('<').append(p.getKey()).append('>');
			String v = p.getValue() == null ? "" : p.getValue().toString();
			sb.append(v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
			sb.append("</").append(p.getKey()).append('>');
		}
		return sb.append("</").append(body.getName()).append("></soap:Body></soap:Envelope>").toString();
	}

	/** The first element inside Body, with the text of each child as a property; a Fault throws. */
	private static SoapObject read(String reply) throws IOException, XmlPullParserException {
		XmlPullParser p = XmlPullParserFactory.newInstance().newPullParser();
		p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		p.setInput(new StringReader(reply));
		SoapObject result = null;
		int depth = -1;
		for (int e = p.next(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
			if (e == XmlPullParser.START_TAG && "Body".equals(p.getName()) && depth < 0) {
				depth = p.getDepth() + 1;
			} else if (e == XmlPullParser.START_TAG && p.getDepth() == depth && result == null) {
				result = new SoapObject(p.getNamespace(), p.getName());
			} else if (e == XmlPullParser.START_TAG && p.getDepth() == depth + 1 && result != null) {
				String name = p.getName();
				// nextText accepts only plain text, so a child holding elements throws in this
				// stub, whereas ksoap2 would nest it as a SoapObject.
				result.addProperty(name, p.nextText());
			}
		}
		if (result != null && "Fault".equals(result.getName())) {
			// A Fault becomes a plain IOException carrying its faultstring, whereas ksoap2 throws
			// a SoapFault, itself an IOException.
			throw new IOException(String.valueOf(result.getProperties().get("faultstring")));
		}
		return result;
	}
}
