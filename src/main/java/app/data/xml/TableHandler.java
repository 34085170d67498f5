/*
 * Root handler for the table element. It builds the TableInfo that the parse returns, taking the
 * name and chunk size from attributes and the RecordSet and DeletedKeys from the records and
 * deleted children.
 */
package app.data.xml;

import app.data.model.DeletedKeys;
import app.data.model.RecordSet;
import app.data.model.TableInfo;

/**
 * Auxiliary handler for table node
 */
final public class TableHandler extends ElementHandler {

	private TableInfo tableInfo;
	
	public TableHandler() {
		this.tableInfo = new TableInfo();
	}
	
	@Override
	final public ElementHandler getChildHandler(String name) {
		ElementHandler child = null;
		if (name.equals("records")) {
			child = new RecordSetHandler();
		} else if (name.equals("deleted")) {
			child = new DeletedHandler();
		} else {
			System.out.println("no hndler found" + name);
		}

		return child;
	}

	@Override
	final public Object addChild(String name, Object obj) {
		if (name.equals("records")) {
			// A repeated records child replaces the earlier RecordSet.
			tableInfo.setRecordSet((RecordSet) obj);
		} else if (name.equals("deleted")) {
			tableInfo.setDeleted((DeletedKeys) obj);
		} else {
			System.out.println("no tag found" + name);
		}
		return tableInfo;
	}

	@Override
	final public Object setAttribute(String attr, String attrValue) {
		if (attr.equalsIgnoreCase("timestamp")) {
			// attribute is not used
		} else if (attr.equalsIgnoreCase("name")) {
			tableInfo.setName(attrValue);
		} else if (attr.equalsIgnoreCase("chunked")) {
			attrValue.equalsIgnoreCase("true");
		} else if (attr.equalsIgnoreCase("chunk")) {
			// Example: chunk 50 gives 50. A non-numeric value throws NumberFormatException, which
			// XmlSaxHandler catches as an IllegalArgumentException, so the element's remaining
			// attributes are skipped.
			tableInfo.setChunkSize(Integer.parseInt(attrValue));
		} else if (attr.equalsIgnoreCase("session")) {
			// attribute is not used
		}
		// Attributes not listed here are ignored without a message.
		return tableInfo;
	}

	@Override
	final public Object getResult() {
		return tableInfo;
	}

}
