// A stand-in for the kSOAP2 library's HttpTransportSE: POSTs the envelope to the url over
// HttpURLConnection and parses the reply into the envelope's bodyIn.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {

	private final String url;

	/**
	 * Ignored here; in the real transport it keeps requestDump and responseDump.
	 */
	public boolean debug;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/**
	 * A SOAP Fault or an HTTP error status throws IOException.
	 */
	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		SoapSerializationEnvelope env = (SoapSerializationEnvelope) envelope;
		byte[] request = env.write().getBytes(StandardCharsets.UTF_8);
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		try {
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("SOAPAction", soapAction);
			con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			con.setFixedLengthStreamingMode(request.length);
			try (OutputStream out = con.getOutputStream()) {
				out.write(request);
			}
			int code = con.getResponseCode();
			try (InputStream in = code < 400 ? con.getInputStream() : con.getErrorStream()) {
				if (in == null)
					throw new IOException("HTTP " + code);
				env.parse(in);
			}
			if (code >= 400)
				throw new IOException("HTTP " + code);
		} finally {
			con.disconnect();
		}
	}

}
