/*
 * Checks DataTable storage and sync: a new row and its later edit survive a reload through
 * NodeFactory.createNode, a received table rekeys a local row to the server key and stores server
 * rows as not new, and a key with an ampersand survives lookup, upload and delete receipts. Before
 * each test LWUITActivity.e_3 is set to the Robolectric application; tables come from orders,
 * whose descriptor each reload reuses.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import app.archive.Archive;
import app.data.model.Record;
import app.data.xml.XmlParser;
import app.form.ChoiceList2;
import app.form.ItemList;
import app.form.Layout;
import app.form.Screen;
import app.sync.SyncChanges;

import com.garratra.AppTestRunner;
import com.sun.lwuit.impl.android.LWUITActivity;

@RunWith(AppTestRunner.class)
public class DataTableTest {

	@Before
	public void useTheTestContext() {
		LWUITActivity.e_3 = RuntimeEnvironment.getApplication();
	}

	/** A top-level table "name" with key column name.Id (prefix "Ord") and a synch column name.Qty. */
	private static TableDescriptor orders(String name) {
		// Delegates with a fresh Layout, so tests that need no sections get an empty one.
		return orders(name, new Layout());
	}

	private static TableDescriptor orders(String name, Layout layout) {
		layout.setTitle(name);
		TableDescriptor desc = new TableDescriptor(layout, 4, name, "Shop");
		desc.addColumn(name + ".Id", 0, false);
		desc.appendName(name + ".Id");
		// The Ord prefix feeds nextNewKey: an empty table's first new key is Ord1 and the next
		// Ord2, as the first test shows.
		desc.setDisplayName("Ord");
		desc.addColumn(name + ".Qty", 0, true);
		return desc;
	}

	@Test
	public void aNewRowAndItsLaterEditComeBackFromStorage() {
		TableDescriptor desc = orders("Orders");
		DataTable table = NodeFactory.createNode(desc, "Orders");
		// In an empty table this gives Ord1, the key the reload looks up.
		String key = table.nextNewKey();
		Row row = table.createRow(key);
		row.setField("Orders.Qty", "5");
		table.insertRow(row, key);
		// Edited after insertRow, so the reload proves the later edit was stored too, not only the
		// inserted state.
		row.setField("Orders.Qty", "7");

		// A second node built from the same descriptor reads what the first stored, so the values
		// checked come from storage.
		DataTable reloaded = NodeFactory.createNode(desc, "Orders");
		Row back = reloaded.getRow("Ord1");
		assertEquals("Ord1", back.getPkValue());
		assertEquals("7", back.getField("Orders.Qty"));
		assertTrue(back.isNewRecord());
		assertTrue(back.getLastSynchTime() > 0);
		assertEquals("Ord2", reloaded.nextNewKey());
	}

	@Test
	public void aReceivedTableRekeysTheLocalRowAndStoresServerRowsAsNotNew() {
		TableDescriptor desc = orders("Jobs");
		DataTable table = NodeFactory.createNode(desc, "Jobs");
		Row local = table.createRow("Ord1");
		table.insertRow(local, "Ord1");

		String xml = "<table name=\"Jobs\"><records>"
				+ "<record pk=\"K1\" origpk=\"Ord1\"><fields><field name=\"Jobs.Qty\" value=\"9\"/></fields></record>"
				+ "<record pk=\"K2\"><fields><field name=\"Jobs.Id\" value=\"K2\"/><field name=\"Jobs.Qty\" value=\"3\"/></fields></record>"
				+ "</records></table>";
		// K1's origpk Ord1 matches the local row, which takes the new key; K2 has no local row and
		// is added from the server.
		table.applyUpdates(new XmlParser().parse2(xml), new Vector(), null, false, new SyncChanges(), new Archive(),
				null, new Vector(), new Vector());

		// assertSame shows the same Row object moved to the new key rather than a new row being
		// built.
		assertSame(local, table.getRow("K1"));
		assertNull(table.getRow("Ord1"));
		assertEquals("9", local.getField("Jobs.Qty"));

		DataTable reloaded = NodeFactory.createNode(desc, "Jobs");
		assertNull(reloaded.getRow("Ord1"));
		assertEquals("9", reloaded.getRow("K1").getField("Jobs.Qty"));
		assertFalse(reloaded.getRow("K1").isNewRecord());
		assertEquals("3", reloaded.getRow("K2").getField("Jobs.Qty"));
		assertFalse(reloaded.getRow("K2").isNewRecord());
	}

	@Test
	public void keysWithAmpersandOrNoKeyValueKeepUploadsAndLookupsWorking() {
		// The table syncs over network "Net", as a repeat section of its layout.
		Screen net = new Screen();
		net.setRepeat("true");
		net.setGroupName("Net");
		Layout layout = new Layout();
		layout.setSections(new ItemList());
		layout.getSections().getItems().addElement(net);
		TableDescriptor desc = orders("Labs", layout);
		DataTable table = NodeFactory.createNode(desc, "Labs");
		// R&amp;D in the XML arrives as the key R&D.
		table.applyUpdates(new XmlParser().parse2("<table name=\"Labs\"><records><record pk=\"R&amp;D\"><fields>"
				+ "<field name=\"Labs.Qty\" value=\"1\"/></fields></record></records></table>"), new Vector(), null, false,
				new SyncChanges(), new Archive(), null, new Vector(), new Vector());
		table.getRow("R&D").setField("Labs.Qty", "2");
		// Ord1 gets no Qty, which is why findRows keyed on Labs.Qty finds only R&D.
		table.insertRow(table.createRow("Ord1"), "Ord1");

		// A lookup keyed on Qty skips the row that has no Qty.
		Row[] found = table.findRows(new ChoiceList2(), "Labs.Qty");
		assertEquals(1, found.length);
		assertEquals("R&D", found[0].getPkValue());

		// The upload and the receipt of a server delete are well-formed and carry the key as it is.
		PkInfo chunk = (PkInfo) table.buildRecordChunks(new DocumentRef(null), "Net").elementAt(0);
		// The first chunk's content is parsed back, so a badly escaped key would break the parse
		// or change the key.
		Record sent = (Record) new XmlParser().parse2(chunk.view.getContent()).getRecordSet().getRecords().elementAt(0);
		assertEquals("R&D", sent.getPk());
		StringBuffer receipt = new StringBuffer();
		table.applyUpdates(new XmlParser().parse2("<table name=\"Labs\"><deleted><pk value=\"R&amp;D\"/></deleted></table>"),
				new Vector(), receipt, false, new SyncChanges(), new Archive(), null, new Vector(), new Vector());
		assertNull(table.getRow("R&D"));
		// The receipt is wrapped in a table element to parse it, so it must hold a deleted element
		// that keeps R&D as the key.
		assertEquals("R&D", new XmlParser().parse2("<table>" + receipt + "</table>").getDeleted().getKeys().elementAt(0));
	}
}
