// A stand-in for the kSOAP2 library's SoapEnvelope: the SOAP version constant the app uses.
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER11 = 110;

	public final int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}

}
