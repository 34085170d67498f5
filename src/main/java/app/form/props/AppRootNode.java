/*
 * Fills a Catalog at the top of the tree. Each "application" child is parsed by an
 * AppSettingsNode, and its Application is appended to the catalog's applications. A "startscreen"
 * child goes to a TextHandler, and its result is cast to ValueRef and set as the header.
 */
package app.form.props;

import app.form.Application;
import app.form.Catalog;
import app.form.ValueRef;

public final class AppRootNode extends ElementBase
{

	private Catalog appRoot;

	public AppRootNode()
	{
		super();
		appRoot = new Catalog();
	}

	@Override
	public final ElementBase childFor(String xml)
	{
		return xml.equals("application") ? new AppSettingsNode()
				: xml.equals("startscreen") ? new TextHandler() : null;
	}

	@Override
	public final Object getData()
	{
		return appRoot;
	}

	@Override
	public final Object setObject(String xmlName, Object xmlObject)
	{
		if (xmlName.equals("application"))
			appRoot.getApplications().addElement((Application) xmlObject);
		else if (xmlName.equals("startscreen"))
			appRoot.setHeader((ValueRef) xmlObject);
		return appRoot;
	}

	@Override
	public final Object setText(String xmlName, String xmlText)
	{
		if (xmlName.equals("dummy"))
			;
		return appRoot;
	}
}
