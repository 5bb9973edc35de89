// Stand-in for the ksoap2 library's HttpTransportSE, written for this project: posts a SOAP 1.1 call over HttpURLConnection.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {
	private final String mUrl;
	private final int mTimeout;

	public HttpTransportSE(String url, int timeout) {
		mUrl = url;
		mTimeout = timeout;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		SoapSerializationEnvelope soapEnvelope = (SoapSerializationEnvelope) envelope;
		byte[] request = soapEnvelope.createRequest().getBytes(StandardCharsets.UTF_8);
		HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
		try {
			connection.setConnectTimeout(mTimeout);
			connection.setReadTimeout(mTimeout);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			connection.setFixedLengthStreamingMode(request.length);
			OutputStream out = connection.getOutputStream();
			out.write(request);
			out.close();
			int status = connection.getResponseCode();
			if (status >= 400 && status != 500) {
				throw new IOException("HTTP request failed, HTTP status: " + status);
			}
			// A 500 carries the SOAP Fault, whose text is the better message.
			soapEnvelope.parseResponse(status < 400 ? connection.getInputStream() : connection.getErrorStream());
			if (status == 500) {
				throw new IOException("HTTP request failed, HTTP status: " + status);
			}
		} finally {
			connection.disconnect();
		}
	}
}
