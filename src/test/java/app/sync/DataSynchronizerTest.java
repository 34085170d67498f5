/*
 * Runs DataSynchronizer.postRequest against a local HttpServer whose handler answers every request
 * with the text in reply, then checks which exception or ArchiveEntry flags each reply yields. The
 * handler counts requests and can be held by the stall latch, so one test can cancel a request
 * while it is in flight and check that the following one never reaches the server.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.MapApp;
import app.archive.ArchiveEntry;
import app.database.Project;
import app.log.AuthException;
import app.log.ServiceException;

import com.garratra.AppTestRunner;
import com.garratra.SeregonMapActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * How a reply's content type and text decide the outcome of a request.
 */
@RunWith(AppTestRunner.class)
public class DataSynchronizerTest {
	private HttpServer http;
	private String reply;
	/**
	 * Incremented on the server's handler thread and polled from the test thread, hence volatile.
	 */
	private volatile int requests;
	/**
	 * A count of 0 lets await return at once; the cancel test swaps in a latch of 1 to hold the
	 * reply up to 5 seconds.
	 */
	private CountDownLatch stall = new CountDownLatch(0);

	@Before
	public void setUp() throws Exception {
		SeregonMapActivity.e_3 = RuntimeEnvironment.getApplication();
		MapApp.project = new Project();
		MapApp.project.getOrCreateSettings();
		// Port 0 takes any free loopback port; request() reads the chosen one back through
		// getAddress().
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", ex -> {
			requests++;
			try {
				stall.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "text/plain");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		http.start();
	}

	@After
	public void tearDown() {
		http.stop(0);
	}

	private ArchiveEntry request() throws Exception {
		return new DataSynchronizer(null, null, false).postRequest("http://127.1:" + http.getAddress().getPort() + "/DataSender",
				null, "PIN=1", false);
	}

	@Test
	public void anUnauthorizedReplyIsAnAuthErrorNamingItsCause() throws Exception {
		reply = "*unauthorized unknownpin";
		try {
			request();
			fail("no AuthException");
		} catch (AuthException e) {
			assertTrue(e.hasUnknownPin());
		}
		reply = "*unauthorized userpending";
		try {
			request();
			fail("no AuthException");
		} catch (AuthException e) {
			assertTrue(e.hasUserPending() && !e.hasUnknownPin());
		}
	}

	@Test
	public void aMessageReplyIsAServiceErrorWithTheMessage() throws Exception {
		reply = "message:The server is down for maintenance";
		try {
			request();
			fail("no ServiceException");
		} catch (ServiceException e) {
			assertEquals("The server is down for maintenance", e.getMessage());
		}
	}

	@Test
	public void aCancelAbortsTheRequestInFlight() throws Exception {
		SynchQueue.resetCancel();
		reply = "no table Foo";
		stall = new CountDownLatch(1);
		final ArchiveEntry[] result = new ArchiveEntry[1];
		Thread sync = new Thread() {
			public void run() {
				try {
					result[0] = request();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		sync.start();
		// Polls at most 200 times 10 ms until the handler has counted the request, so the cancel
		// lands while the reply is stalled.
		for (int i = 0; i < 200 && requests == 0; i++) {
			Thread.sleep(10);
		}
		assertTrue(SynchQueue.cancel());
		sync.join(2000);
		// Releases the handler, which would otherwise stay blocked until its 5-second timeout.
		stall.countDown();
		assertTrue(!sync.isAlive() && result[0].dirty);
		// The sync's next request is not sent.
		ArchiveEntry next = request();
		assertTrue(next.hidden && !next.dirty);
		// Still one request, so the entry after the cancel was produced without contacting the
		// server.
		assertEquals(1, requests);
	}

	@Test
	public void aLockoutReplyLocksTheProjectAndOtherTextIsAnError() throws Exception {
		reply = "*LOCKOUT";
		ArchiveEntry locked = request();
		assertTrue(locked.dirty && locked.locked && MapApp.project.locked);

		// Text with neither prefix comes back as a dirty, unlocked entry carrying the text as its
		// content.
		reply = "no table Foo";
		ArchiveEntry error = request();
		assertTrue(error.dirty && !error.locked);
		assertEquals("no table Foo", error.content);
	}
}
