/*
 * Drives ElementHandlers from SAX events. startElement asks the current handler for a child
 * handler (or starts a TableHandler on table), applies the attributes, and pushes the handler and
 * its result onto parallel stacks. endElement pops both and passes the child's result to the
 * parent's addChild. result keeps the last value returned.
 */
package app.data.xml;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds the table data from the XML document
 */
final public class XmlSaxHandler extends DefaultHandler {

	private Vector handlerStack = new Vector();
	private Vector resultStack = new Vector();
	Object result = null;

	private ElementHandler currentHandler;

	public XmlSaxHandler() {
	}

	@Override
	public final void characters(char[] data, int start, int length) {
	}

	@Override
	public final void endElement(String uri, String name, String qName) {
		int stackIdx = handlerStack.size() - 1;

		Object child = null;
		if (stackIdx >= 0) {
			child = resultStack.elementAt(stackIdx);
			handlerStack.removeElementAt(stackIdx);
			resultStack.removeElementAt(stackIdx);

			stackIdx--;
		}

		if (stackIdx >= 0) {
			try {
				result = ((ElementHandler) handlerStack.elementAt(stackIdx))
						.addChild(name, child);
				currentHandler = ((ElementHandler) handlerStack
						.elementAt(stackIdx));
			} catch (IllegalArgumentException e) {
			}
		}
	}

	@Override
	final public void startElement(String namespaceURI, String localName,
			String qName, Attributes attrs) {
		String tag = localName.trim();
		if (tag.equals("table")) {
			currentHandler = new TableHandler();
		} else {
			// Before any table element, or for an unknown tag, there is no handler here, and the
			// parse ends with a NullPointerException.
			currentHandler = currentHandler.getChildHandler(tag);
		}
		ElementHandler curHandler = currentHandler;
		try {
			for (int i = 0; i < attrs.getLength(); i++) {
				result = curHandler.setAttribute(attrs.getLocalName(i), attrs
						.getValue(i));
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		handlerStack.addElement(curHandler);
		// Pushed after the attributes so that a ValueHandler's string result already holds its
		// value attribute.
		resultStack.addElement(curHandler.getResult());
	}

}
