// Stand-in for the ksoap2-android library (org.ksoap2), which no registry serves: the envelope
// the screens fill with a SoapObject and read the result from.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** Set by the screens for the .NET endpoints; the written form already suits them. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(SoapObject soapObject) {
		bodyOut = soapObject;
	}

	@Override
	protected void writeBody(StringBuilder sb) {
		if (bodyOut != null) {
			((SoapObject) bodyOut).write(sb);
		}
	}

	/** The result element's text as a String, or null if the reply had none. */
	public Object getResponse() {
		return bodyIn;
	}
}
