package app.sync;

import static org.junit.Assert.assertEquals;

import app.MapApp;
import app.database.DataTable;
import app.database.DocumentRef;

import com.garratra.AppTestRunner;

import java.io.File;
import java.util.Vector;

import app.database.NodeFactory;
import app.form.Timer2;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The background loop queues an active timed rule again once its interval has passed since it last
 * ran.
 */
@RunWith(AppTestRunner.class)
public class BackgroundSyncTest {

	@After
	public void stopServer() {
		SyncTest.server.stop();
	}

	@Test
	public void theBackgroundLoopRunsADueTimedRule() throws Exception {
		SyncTest.start(new File("stubs/server/app"));
		SyncTest.await(new Callable<Boolean>() {
			public Boolean call() {
				return MapApp.project.getHandle("Orders").get() != null;
			}
		});
		final DocumentRef orders = MapApp.project.getHandle("Orders");
		final DataTable customers = orders.findItem("Customers");
		// "Update Customers" (every 300 s, active) runs once, which starts its clock.
		MapApp.runSynchRules("Update Customers", orders);
		SyncTest.await(new Callable<Boolean>() {
			public Boolean call() {
				return customers.getLastSynch() != 0 && SynchQueue.getInstance().getCurrentRule() == null;
			}
		});
		final long first = customers.getLastSynch();
		assertEquals(2, customers.getRowCount());

		// Its interval passes: the rule last ended 301 s ago.
		Vector actions = MapApp.project.getActions();
		for (int i = 0; i < actions.size(); i++) {
			NodeFactory nf = (NodeFactory) actions.elementAt(i);
			Timer2 rule = nf.getAdapter().findRule(nf.getName());
			rule.setEndTime(rule.getEndTime() - 301 * 1000);
		}
		// The loop first waits a minute after its start, then up to five; waking it ends each wait.
		final Field thread = BackgroundSync.class.getDeclaredField("bgThread");
		thread.setAccessible(true);
		SyncTest.await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				((Thread) thread.get(null)).interrupt();
				return customers.getLastSynch() > first;
			}
		});
	}
}
