/*
 * Sends a SOAP 1.1 RequestSubmit call that carries RequestCode and RequestXML, and returns the
 * reply's RequestSubmitResult as text. Both overloads build the same envelope and close the
 * service connection in finally. The timed overload rewraps every failure as a plain Exception
 * with the original message. The other uses the transport's default timeout, maps connection and
 * socket errors to one fixed message, and rethrows I/O and XML parse errors unchanged.
 */
package com.obvetec.app.rounds.api;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class WsApiUtil {

	/**
	 * The RequestSubmit element uses this namespace, and the SOAP action is this namespace plus
	 * "/" plus the method name.
	 */
	static final String SERVICE_NS = "http://www.ws-namespace.example";
	
	public static void main(String[] args) {
		
	}
	/**
	 * 
	 * @param requestCode  请求编码
	 * @param requestXml 请求内容
	 * @return
	 */
	public static String loadSoapObject(int timeout, String serviceUrl,String requestCode, String requestXml) throws Exception {
		String retData = null; 
		String methodName = "RequestSubmit";
		SoapObject soapObject = new SoapObject(WsApiUtil.SERVICE_NS,  methodName);  
		soapObject.addProperty("RequestCode", requestCode);
		soapObject.addProperty("RequestXML", requestXml);

		SoapSerializationEnvelope serializationEnvelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		serializationEnvelope.bodyOut = soapObject;
		// timeout is passed straight to the ksoap2 transport.
		HttpTransportSE httpTransportSE = new HttpTransportSE(serviceUrl,timeout);  
		try {
			httpTransportSE.call(WsApiUtil.SERVICE_NS + "/" +  methodName ,
					serializationEnvelope);
			// When getResponse is null, retData stays null and the caller gets null instead of an
			// exception.
			if (serializationEnvelope.getResponse() != null) {  
				SoapObject result = (SoapObject) serializationEnvelope.bodyIn;
				// The reply body must hold a property named RequestSubmitResult, and its toString
				// value is returned.
				Object obj = (Object) result.getProperty(methodName + "Result");  
				retData = obj.toString();  
			}
		} catch(Exception ex) {
			ex.printStackTrace();
			// Only the message is kept; the exception's type and cause are lost.
			throw new Exception(ex.getMessage());
		} finally {
			// Runs after both success and failure, so the connection closes before the method
			// returns or throws.
			httpTransportSE.getServiceConnection().disconnect();
		}

		return retData;
	}
	
	
	public static String loadSoapObject(String serviceUrl,String requestCode, String requestXml) throws Exception {
		String retData = null; 
		String methodName = "RequestSubmit";
		SoapObject soapObject = new SoapObject(WsApiUtil.SERVICE_NS,  methodName);  
		soapObject.addProperty("RequestCode", requestCode);
		soapObject.addProperty("RequestXML", requestXml);

		SoapSerializationEnvelope serializationEnvelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		serializationEnvelope.bodyOut = soapObject;
		HttpTransportSE httpTransportSE = new HttpTransportSE(serviceUrl);  
		try {
			httpTransportSE.call(WsApiUtil.SERVICE_NS + "/" +  methodName ,
					serializationEnvelope);
			if (serializationEnvelope.getResponse() != null) {  
				SoapObject result = (SoapObject) serializationEnvelope.bodyIn;
				Object obj = (Object) result.getProperty(methodName + "Result");  
				retData = obj.toString();  
			}
		} catch (ConnectException e){
			throw new Exception("服务器连接中断！");
		} catch (SocketException e) {
			throw new Exception("服务器连接中断！");
		} catch (IOException e) { 
			throw e;
		} catch (XmlPullParserException e) {
			throw e;
		} catch(Exception ex) {
			ex.printStackTrace();
			throw new Exception(ex.getMessage());
		} finally {
			httpTransportSE.getServiceConnection().disconnect();
		}

		return retData;
	}
}
