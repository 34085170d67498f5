package app.form.props;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import app.form.AppConfig;
import app.form.Catalog;
import app.form.LocalizedResources;

/**
 * Parses the application definition XML into an AppConfig. It is also the handler of the root
 * element (project): its attributes set the project options, applications holds the
 * applications and each language element adds a set of translations.
 */
public final class ProjectParser extends ElementBase
{

	private AppConfig projectData;

	public ProjectParser()
	{
		super();
		projectData = new AppConfig();
	}

	/**
	 * Each element gets the handler its parent's childFor gives. Attributes and the text of
	 * leaf child elements reach the handler through setText, a finished child through setObject.
	 */
	public final AppConfig parse3(String xml) throws Exception
	{
		projectData = new AppConfig();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// The handlers read local names, which only a namespace-aware parser fills in.
		factory.setNamespaceAware(true);
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception unsupported) {
			// parser without these features keeps its default configuration
		}
		SAXParser parser = factory.newSAXParser();
		parser.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), new Builder(this));
		return projectData;
	}

	@Override
	public final ElementBase childFor(String xml)
	{
		return xml.equals("applications") ? new AppRootNode()
				: xml.equals("language") ? new ItemsProps() : null;
	}

	@Override
	public final Object getData()
	{
		return projectData;
	}

	@Override
	public final Object setObject(String xmlName, Object xmlObject)
	{
		if (xmlName.equals("applications"))
			projectData.setCatalog((Catalog) xmlObject);
		else if (xmlName.equals("language"))
			projectData.addEntry((LocalizedResources) xmlObject);
		return projectData;
	}

	@Override
	public final Object setText(String xmlName, String xmlText)
	{
		// Numbers must be decimal integers, or parseInt throws NumberFormatException.
		if (xmlName.equals("name"))
			projectData.setName(xmlText);
		else if (xmlName.equals("mode"))
			projectData.setMode(xmlText);
		else if (xmlName.equals("timeout"))
			projectData.setLimit(xmlText);
		else if (xmlName.equals("defaultapp"))
			projectData.setTag(xmlText);
		else if (xmlName.equals("version"))
			projectData.setIcon(xmlText);
		else if (xmlName.equals("gpstracking"))
			projectData.setIndex(Integer.parseInt(xmlText));
		else if (xmlName.equals("push"))
			projectData.setLocked(xmlText.equals("true"));
		else if (xmlName.equals("pushsender"))
			projectData.setCommand(xmlText);
		else if (xmlName.equals("visible"))
			projectData.setVisible(xmlText);
		else if (xmlName.equals("active"))
			projectData.setActive(xmlText.equals("true"));
		else if (xmlName.equals("columns"))
			projectData.setColumns(Integer.parseInt(xmlText));
		else if (xmlName.equals("style"))
			projectData.applyStyle(xmlText);
		else if (xmlName.equals("position"))
			projectData.setPosition(Integer.parseInt(xmlText));
		else if (xmlName.equals("hint"))
			projectData.setHint(xmlText);
		return projectData;
	}

	/**
	 * SAX callbacks that walk the handler tree. An element without a handler is a leaf: its text
	 * goes to the parent's setText under the element's name, and anything nested in it is skipped.
	 */
	private static final class Builder extends DefaultHandler
	{
		private final ElementBase root;
		/** One entry per open element: its handler (null for a leaf), name, text and child flag. */
		private final Vector handlers = new Vector();
		private final Vector names = new Vector();
		private final Vector texts = new Vector();
		private final Vector nested = new Vector();

		Builder(ElementBase root)
		{
			this.root = root;
		}

		@Override
		public final void startElement(String uri, String localName, String qName, Attributes attrs)
		{
			String name = localName.length() > 0 ? localName : qName;
			ElementBase handler;
			if (handlers.isEmpty()) {
				handler = root;
			} else {
				int top = handlers.size() - 1;
				nested.setElementAt(Boolean.TRUE, top);
				ElementBase parent = (ElementBase) handlers.elementAt(top);
				handler = parent == null ? null : parent.childFor(name);
			}
			if (handler != null) {
				for (int i = 0; i < attrs.getLength(); i++) {
					String attr = attrs.getLocalName(i).length() > 0 ? attrs.getLocalName(i) : attrs.getQName(i);
					handler.setText(attr, attrs.getValue(i));
				}
			}
			handlers.addElement(handler);
			names.addElement(name);
			texts.addElement(new StringBuffer());
			nested.addElement(Boolean.FALSE);
		}

		@Override
		public final void characters(char[] data, int start, int length)
		{
			if (!texts.isEmpty())
				((StringBuffer) texts.lastElement()).append(data, start, length);
		}

		@Override
		public final void endElement(String uri, String localName, String qName)
		{
			int top = handlers.size() - 1;
			ElementBase handler = (ElementBase) handlers.elementAt(top);
			String name = (String) names.elementAt(top);
			String text = texts.elementAt(top).toString().trim();
			boolean hasChildren = ((Boolean) nested.elementAt(top)).booleanValue();
			handlers.removeElementAt(top);
			names.removeElementAt(top);
			texts.removeElementAt(top);
			nested.removeElementAt(top);

			ElementBase parent = top > 0 ? (ElementBase) handlers.elementAt(top - 1) : null;
			if (handler != null) {
				// The element's own text, such as a script body, goes to its own handler.
				if (text.length() > 0)
					handler.setText(name, text);
				if (parent != null)
					parent.setObject(name, handler.getData());
			} else if (parent != null && !hasChildren) {
				parent.setText(name, text);
			}
		}
	}
}
