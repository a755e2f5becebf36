package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

/** STAND-IN for ksoap2-android: the response is the first property of the body element. */
public class SoapSerializationEnvelope extends SoapEnvelope {

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public Object getResponse() {
		if (!(bodyIn instanceof SoapObject) || ((SoapObject) bodyIn).getProperties().isEmpty()) {
			return null;
		}
		return ((SoapObject) bodyIn).getProperties().values().iterator().next();
	}
}
