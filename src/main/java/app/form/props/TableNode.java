/*
 * Builds a Layout for one table element. The field list comes from FieldListNode, the sync
 * policies from SynchPoliciesHandler, and the joined and detail tables from TableListNode, which
 * creates further TableNodes for nested tables. The whereclause and tablesql subtrees go to
 * EmptyNode, so their content is consumed. Leaf text sets the title, alignment, subtitle and two
 * flags.
 */
package app.form.props;

import app.form.EntryHolder;
import app.form.ItemList;
import app.form.Layout;
import app.form.ValueList;

public final class TableNode extends ElementBase
{

	private Layout tableData;

	public TableNode()
	{
		super();
		tableData = new Layout();
	}

	@Override
	public final ElementBase childFor(String xml)
	{
		return xml.equals("fields") ? new FieldListNode()
				: xml.equals("synchPolicies") ? new SynchPoliciesHandler() : xml.equals("joinedtables") ? new TableListNode()
						: xml.equals("detailtables") ? new TableListNode() : xml.equals("whereclause") ? new EmptyNode()
								: xml.equals("tablesql") ? new EmptyNode() : null;
	}

	@Override
	public final Object getData()
	{
		return tableData;
	}

	@Override
	public final Object setObject(String xmlName, Object xmlObject)
	{
		// Each cast assumes the data type of that name's handler: FieldListNode yields an
		// EntryHolder and TableListNode a ValueList, while the ItemList cast depends on
		// SynchPoliciesHandler.
		if (xmlName.equals("fields"))
			tableData.setEntries((EntryHolder) xmlObject);
		else if (xmlName.equals("synchPolicies"))
			tableData.setSections((ItemList) xmlObject);
		else if (xmlName.equals("joinedtables"))
			tableData.setFirst((ValueList) xmlObject);
		else if (xmlName.equals("detailtables"))
			tableData.setSecond((ValueList) xmlObject);
		else if (xmlName.equals("whereclause"))
			;
		else if (xmlName.equals("tablesql"))
			;
		return tableData;
	}

	@Override
	public final Object setText(String xmlName, String xmlText)
	{
		if (xmlName.equals("name"))
			tableData.setTitle(xmlText);
		else if (xmlName.equals("tablelocation"))
			tableData.setAlign(xmlText);
		else if (xmlName.equals("sql"))
			;
		else if (xmlName.equals("joinfield"))
			tableData.setSubtitle(xmlText);
		else if (xmlName.equals("joinparentfield"))
			;
		else if (xmlName.equals("readonly"))
			tableData.setVisible(xmlText.equals("true"));
		else if (xmlName.equals("splittable"))
			tableData.setEnabled(xmlText.equals("true"));
		return tableData;
	}

}
