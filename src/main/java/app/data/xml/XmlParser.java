/*
 * Parses an XML string into a TableInfo. The string is encoded as UTF-8 and parsed with SAX
 * through one XmlSaxHandler, kept for the life of this XmlParser, and the handler's last result is
 * returned.
 */
package app.data.xml;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import app.data.model.TableInfo;

final public class XmlParser {

	private XmlSaxHandler handler;

	public XmlParser() {
		this.handler = new XmlSaxHandler();
	}

	final public TableInfo parse2(String xml) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// The handler reads local names, which only a namespace-aware parser fills in.
			factory.setNamespaceAware(true);
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception unsupported) {
				// parser without these features keeps its default configuration
			}
			SAXParser parser = factory.newSAXParser();
			
			ByteArrayInputStream bis = new ByteArrayInputStream(xml.getBytes("UTF-8"));

			parser.parse(bis, handler);
			
			// This is the TableInfo when the table element has at least one attribute or child;
			// otherwise it is the last value set, which may be null.
			return (TableInfo) handler.result;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}
	
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
		// T is inferred as RuntimeException at the call, so checked exceptions such as
		// SAXException or IOException are thrown unchanged, neither declared nor wrapped.
		throw (T) ex;
	}

}
