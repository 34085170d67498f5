package app.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.MapApp;
import app.filter.DetailGrid;
import app.screen.DataBindScreen;
import app.screen.StoredShop;

import com.garratra.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class ActionExecutorTest {

	@Test
	public void showScreenOpensTheGridFormOnTheChosenRowAndAnAppLinkReturnsToTheList() throws Exception {
		StoredShop.start(null, StoredShop.order("K1", "Globex", "20", "false") + StoredShop.order("K2", "Acme", "10", "true"));
		final DataBindScreen list = StoredShop.awaitScreen("OrderList");
		final DetailGrid grid = (DetailGrid) StoredShop.find(list, DetailGrid.class);
		// A tap on a row (its focus selects it) offers the grid's menu; "Open" is "GridForm: OrderGrid::OrderForm".
		StoredShop.tap(grid.getGrid().getItem(1));
		StoredShop.pick("Open");
		DataBindScreen form = StoredShop.awaitRow("OrderForm");
		// The grid is sorted by customer, so the second row is Globex's order.
		assertEquals("K1", form.getTheme().getPkValue());

		// "App: Shop::OrderList" opens the app's list screen again.
		StoredShop.pickMenu("All orders");
		assertSame(list, StoredShop.awaitScreen("OrderList"));

		// "App: Shop", without "::form", opens the app's first screen.
		StoredShop.tap(grid.getGrid().getItem(1));
		StoredShop.pick("Open");
		StoredShop.awaitRow("OrderForm");
		StoredShop.pickMenu("Start screen");
		assertSame(list, StoredShop.awaitScreen("OrderList"));
	}
}
