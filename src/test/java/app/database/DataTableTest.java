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
import app.data.xml.XmlParser;
import app.form.Layout;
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
		Layout layout = new Layout();
		layout.setTitle(name);
		TableDescriptor desc = new TableDescriptor(layout, 4, name, "Shop");
		desc.addColumn(name + ".Id", 0, false);
		desc.appendName(name + ".Id");
		desc.setDisplayName("Ord");
		desc.addColumn(name + ".Qty", 0, true);
		return desc;
	}

	@Test
	public void aNewRowAndItsLaterEditComeBackFromStorage() {
		TableDescriptor desc = orders("Orders");
		DataTable table = NodeFactory.createNode(desc, "Orders");
		String key = table.nextNewKey();
		Row row = table.createRow(key);
		row.setField("Orders.Qty", "5");
		table.insertRow(row, key);
		row.setField("Orders.Qty", "7");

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
		table.applyUpdates(new XmlParser().parse2(xml), new Vector(), null, false, new SyncChanges(), new Archive(),
				null, new Vector(), new Vector());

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
}
