/*
 * Opens the one stored order from the order grid, saves two edits of its first ac component and
 * then a new order, and checks each against the stored Orders rows.
 */
package app.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.database.NodeFactory;
import app.database.Row;
import app.filter.DetailGrid;
import app.filter.GridRow;

import com.garratra.AppTestRunner;
import com.sun.lwuit.ac;
import com.sun.lwuit.l;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class DataBindScreenSaveTest {

	/**
	 * Polls up to 250 rounds, each idling the looper and sleeping about 40 ms in all, reading K1
	 * through a node built fresh from the Orders schema; it returns the last row read whether or
	 * not its customer matched.
	 */
	private static Row awaitStored(String customer) throws InterruptedException {
		Row saved = null;
		for (int i = 0; i < 250 && (saved == null || !customer.equals(saved.getField("Orders.Customer"))); i++) {
			StoredShop.idle();
			saved = NodeFactory.createNode(StoredShop.table("Orders").getSchema(), "Orders").getRow("K1");
		}
		return saved;
	}

	@Test
	public void saveWritesTheEditedFieldThroughAndNewOrderAddsARowUnderTheNextLocalKey() throws Exception {
		// order gives no date field, so one is spliced in before the closing fields tag.
		StoredShop.start(null, StoredShop.order("K1", "Globex", "20", "false").replace("</fields>",
				"<field name=\"Orders.OrderDate\" value=\"1780272000000\"/></fields>"));
		DataBindScreen list = StoredShop.awaitScreen("OrderList");
		final DetailGrid grid = (DetailGrid) StoredShop.find(list, DetailGrid.class);
		final GridRow first = (GridRow) StoredShop.find(grid, GridRow.class);
		StoredShop.tap(first);
		StoredShop.pick("Open");
		DataBindScreen form = StoredShop.awaitRow("OrderForm");

		l.a(StoredShop.find(form, ac.class), "Initech");
		StoredShop.pickMenu("Save");
		assertEquals("Initech", awaitStored("Initech").getField("Orders.Customer"));
		// The saved row tells its fields of the change; the date field shows the row's date again, so a second save keeps it.
		l.a(StoredShop.find(form, ac.class), "Hooli");
		StoredShop.pickMenu("Save");
		assertEquals("1780272000000", String.valueOf(awaitStored("Hooli").getField("Orders.OrderDate")));

		StoredShop.pickMenu("New order");
		form = StoredShop.awaitRow("OrderForm");
		l.a(StoredShop.find(form, ac.class), "Umbrella");
		StoredShop.pickMenu("Save");
		Row added = null;
		// The Orders key has pkprefix "N", so the first order added on the device is expected
		// under N1.
		for (int i = 0; i < 250 && added == null; i++) {
			StoredShop.idle();
			added = StoredShop.table("Orders").getRow("N1");
		}
		assertEquals("Umbrella", added.getField("Orders.Customer"));
		assertTrue(added.isNewRecord());
		// Reads N1 again through a node built from the schema, besides the table itself.
		assertEquals("Umbrella", NodeFactory.createNode(StoredShop.table("Orders").getSchema(), "Orders").getRow("N1").getField("Orders.Customer"));
	}
}
