/*
 * Checks that XmlParser.parse2 turns a table's sync XML into a TableInfo with its name, its
 * records with pk, origpk, error flag and fields in document order, and the keys listed under
 * deleted. A second case shows that an empty chunk attribute does not stop the records from
 * loading.
 */
package app.data.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.data.model.Record;
import app.data.model.TableInfo;

@RunWith(RobolectricTestRunner.class)
public class XmlParserTest {

	@Test
	public void parsesRecordsFieldsAndDeletedKeysOfASyncTable() {
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<table name=\"Orders\" timestamp=\"1300000000000\"><records>"
				+ "<record pk=\"K1\" origpk=\"Order3\"><fields>"
				+ "<field name=\"Orders.Qty\" value=\"5\"/><field name=\"Orders.Item\" value=\"Pen\"/></fields></record>"
				+ "<record pk=\"K2\" error=\"true\"><fields><field name=\"Orders.Qty\" value=\"1\"/></fields></record>"
				+ "</records><deleted><pk value=\"K7\"/></deleted></table>";
		TableInfo table = new XmlParser().parse2(xml);
		assertEquals("Orders", table.getName());
		assertEquals(2, table.getRecordSet().getRecordCount());
		Record first = (Record) table.getRecordSet().getRecords().elementAt(0);
		assertEquals("K1", first.getPk());
		assertEquals("Order3", first.getOrigPk());
		assertEquals(2, first.getFieldCount());
		// Index 1 is Orders.Item because fields keep document order: Qty first, then Item.
		assertEquals("Orders.Item", first.getField(1).getName());
		assertEquals("Pen", first.getField(1).getValue());
		// The second record carries error="true", which isError reports.
		assertTrue(((Record) table.getRecordSet().getRecords().elementAt(1)).isError());
		assertEquals("K7", table.getDeleted().getKeys().elementAt(0));
	}

	@Test
	public void recordsOfATableWithANonNumericChunkAttributeStillLoad() {
		// chunk is empty, so it holds no number, yet the single record still parses.
		TableInfo table = new XmlParser().parse2("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<table name=\"Orders\" chunk=\"\"><records><record pk=\"K1\"><fields>"
				+ "<field name=\"Orders.Qty\" value=\"5\"/></fields></record></records></table>");
		assertEquals(1, table.getRecordSet().getRecordCount());
		assertEquals("K1", ((Record) table.getRecordSet().getRecords().elementAt(0)).getPk());
	}
}
