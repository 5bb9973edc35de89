// Stand-in for the ksoap2 library's SoapSerializationEnvelope, written for this project: writes the SOAP 1.1 request and reads the result or fault.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.ksoap2.SoapEnvelope;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** True writes the properties in the method's own namespace, as .NET services expect. */
	public boolean dotNet;
	public Object bodyOut;
	public Object bodyIn;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/**
	 * Gives bodyIn as parsed, which is the single result SoapPrimitive or null. ksoap2 instead
	 * keeps a fault in bodyIn and throws it here, whereas this stub has already thrown from
	 * parseResponse.
	 */
	public Object getResponse() {
		return bodyIn;
	}

	public String createRequest() {
		SoapObject call = (SoapObject) bodyOut;
		String tag = dotNet ? call.name : "n0:" + call.name;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
				+ "\" xmlns:xsi=\"" + XSI + "\" xmlns:xsd=\"" + XSD + "\"><soap:Body><" + tag
				+ (dotNet ? " xmlns=\"" : " xmlns:n0=\"") + call.namespace + "\">");
		for (int i = 0; i < call.propertyNames.size(); i++) {
			String name = call.propertyNames.get(i);
			Object value = call.propertyValues.get(i);
			if (value == null) {
				xml.append('<').append(name).append(" xsi:nil=\"true\"/>");
			} else {
				// No xsi:type attribute is written, unlike ksoap2 when implicitTypes is off; each
				// value goes out as its String.valueOf text.
				xml.append('<').append(name).append('>').append(escape(String.valueOf(value))).append("</").append(name).append('>');
			}
		}
		return xml.append("</").append(tag).append("></soap:Body></soap:Envelope>").toString();
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\r", "&#13;");
	}

	/**
	 * Keeps the text of the single element inside the Body's response element as a SoapPrimitive;
	 * a Fault throws with its faultstring.
	 */
	public void parseResponse(InputStream in) throws IOException {
		final String[] found = new String[3]; // name, namespace, text
		final boolean[] fault = { false };
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(new InputSource(in), new DefaultHandler() {
				int depth;
				StringBuilder text;
				boolean nil;

				@Override
				public void startElement(String uri, String localName, String qName, Attributes attributes) {
					depth++;
					if (depth == 3) {
						fault[0] = localName.equals("Fault");
					} else if (depth == 4) {
						text = new StringBuilder();
						nil = "true".equals(attributes.getValue(XSI, "nil"));
					}
				}

				@Override
				public void characters(char[] ch, int start, int length) {
					if (depth == 4 && text != null) {
						text.append(ch, start, length);
					}
				}

				@Override
				public void endElement(String uri, String localName, String qName) {
					if (depth == 4 && (fault[0] ? localName.equals("faultstring") : found[0] == null)) {
						found[0] = localName;
						found[1] = uri;
						found[2] = nil ? null : text.toString();
					}
					depth--;
				}
			});
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
		if (fault[0]) {
			throw new IOException("SOAP fault: " + found[2]);
		}
		bodyIn = found[0] == null ? null : new SoapPrimitive(found[1], found[0], found[2]);
	}
}
