/*
 * Each call builds a new JDK SAX reader; non-SAX failures are rethrown wrapped in SAXException.
 */
package stubs;

import java.io.StringReader;
import javax.xml.parsers.SAXParserFactory;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/** Host stand-in: the device's android.util.Xml.parse(String, ContentHandler) runs on native Expat, which Robolectric lacks; this parses with the JDK's namespace-aware SAX parser instead. */
@Implements(android.util.Xml.class)
public class ShadowXml {
	@Implementation
	public static void parse(String xml, ContentHandler contentHandler) throws SAXException {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setContentHandler(contentHandler);
			reader.parse(new InputSource(new StringReader(xml)));
		} catch (SAXException e) {
			throw e;
		} catch (Exception e) {
			throw new SAXException(e);
		}
	}
}
