/*
 * Starts a form with two tabs, each holding one textbox, then taps the second entry of the
 * TabItem's H() container and waits until B's ab() is the screen while A's is null.
 */
package app.screen;

import static org.junit.Assert.assertNull;

import com.garratra.AppTestRunner;
import com.garratra.StartedApp;
import com.sun.lwuit.f_2;
import com.sun.lwuit.h_2;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class TabItemTest {

	@Test
	public void aTapOnTheSecondTabShowsItsFieldsInsteadOfTheFirstTabs() throws Exception {
		final StartedApp app = StartedApp.start("<project version=\"1\" defaultapp=\"Tabs\"><applications>"
				+ "<application name=\"Tabs\" initialscreen=\"Form: Main\"><metadata><tables/></metadata><forms name=\"Main\">"
				+ "<tab name=\"One\"><fields><field type=\"textbox\" id=\"A\" label=\"A\"/></fields></tab>"
				+ "<tab name=\"Two\"><fields><field type=\"textbox\" id=\"B\" label=\"B\"/></fields></tab>"
				+ "</forms></application></applications></project>", "Tabs");
		// Before the tap B's ab() is null, the state A is expected to reach after it.
		assertNull(((f_2) app.field("B")).ab());
		// StoredShop.find returns the first TabItem in the screen, searching depth first.
		h_2 strip = StoredShop.find(app.screen, TabItem.class).H();
		StoredShop.tap(strip.d(1));
		StartedApp.await(new Callable<Boolean>() {
			public Boolean call() {
				return ((f_2) app.field("B")).ab() == app.screen && ((f_2) app.field("A")).ab() == null;
			}
		});
	}
}
