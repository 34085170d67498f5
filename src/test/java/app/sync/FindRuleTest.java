package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.MapApp;
import app.database.DataTable;
import app.database.DocumentRef;

import com.garratra.AppTestRunner;
import com.garratra.StartedApp;
import com.sun.lwuit.a_2;
import com.sun.lwuit.f_2;
import com.sun.lwuit.h_2;
import com.sun.lwuit.l;

import java.io.File;
import java.util.Hashtable;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A find rule sends the form's values as the find record and brings only the rows that match, on
 * every search; a find rule the app does not have ends with its error.
 */
@RunWith(AppTestRunner.class)
public class FindRuleTest {

	@After
	public void stopServer() {
		SyncTest.server.stop();
	}

	@Test
	public void aFindRuleBringsOnlyTheMatchingRows() throws Exception {
		SyncTest.start(new File("stubs/server/app"));
		SyncTest.awaitFirstForm();
		final DocumentRef orders = MapApp.project.getHandle("Orders");
		final DataTable customers = orders.findItem("Customers");
		final Boolean[] found = find("Find Customer", orders, "globex");
		SyncTest.await(new Callable<Boolean>() {
			public Boolean call() {
				return found[0] != null;
			}
		});
		assertEquals(1, customers.getRowCount());
		assertEquals("555-0199", customers.getRow("C2").getField("Customers.Phone"));
		assertNull(customers.getRow("C1"));

		// A second search brings its rows too.
		final Boolean[] again = find("Find Customer", orders, "acme");
		SyncTest.await(new Callable<Boolean>() {
			public Boolean call() {
				return again[0] != null;
			}
		});
		assertEquals("Acme", customers.getRow("C1").getField("Customers.Name"));

		// A rule the app does not have shows its error with a Close button, which closes the search.
		final Boolean[] unknown = find("Find Supplier", orders, "acme");
		final f_2[] close = new f_2[1];
		SyncTest.await(new Callable<Boolean>() {
			public Boolean call() {
				close[0] = button(l.b().n(), "Close");
				return close[0] != null;
			}
		});
		StartedApp.tap(close[0]);
		SyncTest.await(new Callable<Boolean>() {
			public Boolean call() {
				return Boolean.FALSE.equals(unknown[0]);
			}
		});
	}

	/** Runs the find as the find action does, on the toolkit's thread; the result comes once it ends. */
	private static Boolean[] find(final String rule, final DocumentRef app, String name) {
		Hashtable values = new Hashtable();
		values.put("Customers.Name", name);
		final String find = DataTable.buildFindXml(values);
		final Boolean[] result = new Boolean[1];
		l.b().a(new Runnable() {
			public void run() {
				result[0] = MapApp.getInstance().runFindRule(rule, app, find);
			}
		});
		return result;
	}

	private static f_2 button(f_2 cmp, String text) {
		if (cmp instanceof a_2 && text.equals(((a_2) cmp).aA())) {
			return cmp;
		}
		for (int i = 0; cmp instanceof h_2 && i < ((h_2) cmp).aB(); i++) {
			f_2 found = button(((h_2) cmp).d(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
