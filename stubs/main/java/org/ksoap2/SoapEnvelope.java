// Stand-in for the ksoap2 library's SoapEnvelope, written for this project (SOAP 1.1 only).
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";

	public final int version;

	/**
	 * Only the number is kept; ksoap2 also picks its envelope and schema namespaces from the
	 * version, but this stub always uses the SOAP 1.1 ones above.
	 */
	public SoapEnvelope(int version) {
		this.version = version;
	}
}
