/*
 * Captures one column name as a String, starting from the empty string.
 */
package app.form.props;

public final class ColumnNameNode extends ElementBase
{

	private String columnName;

	public ColumnNameNode()
	{
		super();
		columnName = "";
	}

	@Override
	public final ElementBase childFor(String xml)
	{
		return xml.equals("column") ? new ColorNode() : null;
	}

	@Override
	public final Object getData()
	{
		return columnName;
	}

	@Override
	public final Object setObject(String xmlName, Object xmlObject)
	{
		return columnName;
	}

	@Override
	public final Object setText(String xmlName, String xmlText)
	{
		// Every text call overwrites the name whatever xmlName is, so the last leaf text wins.
		columnName = xmlText;
		return columnName;
	}

}
