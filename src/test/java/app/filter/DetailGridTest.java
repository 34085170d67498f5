package app.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.database.Row;
import app.log.AppLogger;
import app.screen.DataBindScreen;
import app.screen.StoredShop;

import com.garratra.AppTestRunner;
import com.sun.lwuit.l;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class DetailGridTest {

	private static String keys(DetailGrid grid) {
		Row[] rows = grid.getRows();
		StringBuffer keys = new StringBuffer();
		for (int i = 0; i < rows.length; i++) {
			keys.append(i == 0 ? "" : " ").append(rows[i].getPkValue());
		}
		return keys.toString();
	}

	@Test
	public void theGridListsRowsInColumnSortOrderItsFilterPopupNarrowsThemItsHeadersMenuResetsTheFilterAndASaveReachesTheShownRowsOnly() throws Exception {
		StoredShop.start(null, StoredShop.order("K1", "Globex", "20", "false") + StoredShop.order("K2", "Acme", "10", "true")
				+ StoredShop.order("K3", "Initech", "5", "false"));
		DataBindScreen list = StoredShop.awaitScreen("OrderList");
		final DetailGrid grid = (DetailGrid) StoredShop.find(list, DetailGrid.class);
		assertEquals("K2 K1 K3", keys(grid));

		final GridRow first = (GridRow) StoredShop.find(grid, GridRow.class);
		StoredShop.onUi(new Runnable() {
			public void run() {
				first.b(0, 0);
			}
		});
		// A tap on a row offers the grid's menu; "Filter" is GridPopup on grid:Orders.Customer. The grid gives no
		// <cellscolor>, so the filter form takes default colours.
		StoredShop.pick("Filter");
		for (int i = 0; i < 250 && !(l.b().n() instanceof FilterForm); i++) {
			StoredShop.idle();
		}
		// The value typed as the device's text editor returns it, then "startswith" picked in the operator list.
		FilterForm filter = (FilterForm) l.b().n();
		l.a(StoredShop.find((com.sun.lwuit.h_2) filter.d(1), com.sun.lwuit.ad.class), "Ac");
		final com.sun.lwuit.d_2 operators = (com.sun.lwuit.d_2) StoredShop.find(filter, app.combo2.ComboBox.class);
		StoredShop.onUi(new Runnable() {
			public void run() {
				operators.a(3, true);
			}
		});
		final com.sun.lwuit.f_2 ok = StoredShop.find(filter, com.sun.lwuit.a_2.class);
		StoredShop.onUi(new Runnable() {
			public void run() {
				ok.b(0, 0);
			}
		});
		for (int i = 0; i < 250 && !"K2".equals(keys(grid)); i++) {
			StoredShop.idle();
		}
		assertEquals("K2", keys(grid));

		// A tap on the Customer header runs that column's menu, whose "All customers" resets its filter.
		StoredShop.tap(StoredShop.find(list, GridCell.class));
		StoredShop.pick("All customers");
		for (int i = 0; i < 250 && !"K2 K1 K3".equals(keys(grid)); i++) {
			StoredShop.idle();
		}
		assertEquals("K2 K1 K3", keys(grid));

		// The rows the filter and the reset replaced no longer hear their record: a save reaches the shown row only.
		final GridRow shown = (GridRow) StoredShop.find(grid, GridRow.class);
		// Tapped as the user does, without waiting on the menu the tap opens.
		l.b().a(new Runnable() {
			public void run() {
				shown.aj();
				shown.a_(0, 0);
				shown.b(0, 0);
			}
		});
		StoredShop.pick("Open");
		DataBindScreen form = StoredShop.awaitRow("OrderForm");
		l.a(StoredShop.find(form, com.sun.lwuit.ac.class), "Initech");
		StoredShop.pickMenu("Save");
		for (int i = 0; i < 250 && !"Initech".equals(shown.findCellByKey("Orders.Customer").getText()); i++) {
			StoredShop.idle();
		}
		assertEquals("Initech", shown.findCellByKey("Orders.Customer").getText());
		assertEquals("Acme", first.findCellByKey("Orders.Customer").getText());
		assertFalse(AppLogger.getLog(), AppLogger.getLog().contains("error in notifyListeners"));
	}
}
