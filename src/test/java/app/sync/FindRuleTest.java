package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.MapApp;
import app.database.DataTable;
import app.database.DocumentRef;

import com.garratra.AppTestRunner;
import com.sun.lwuit.l;

import java.io.File;
import java.util.Hashtable;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A find rule sends the form's values as the find record and brings only the rows that match.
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
		SyncTest.await(new Callable<Boolean>() {
			public Boolean call() {
				return MapApp.project.getHandle("Orders").get() != null;
			}
		});
		final DocumentRef orders = MapApp.project.getHandle("Orders");
		Hashtable values = new Hashtable();
		values.put("Customers.Name", "globex");
		final String find = DataTable.buildFindXml(values);
		// As the find action runs it, on the toolkit's thread.
		l.b().a(new Runnable() {
			public void run() {
				MapApp.getInstance().runFindRule("Find Customer", orders, find);
			}
		});
		final DataTable customers = orders.findItem("Customers");
		SyncTest.await(new Callable<Boolean>() {
			public Boolean call() {
				return customers.getRowCount() > 0;
			}
		});
		assertEquals(1, customers.getRowCount());
		assertEquals("555-0199", customers.getRow("C2").getField("Customers.Phone"));
		assertNull(customers.getRow("C1"));
	}
}
