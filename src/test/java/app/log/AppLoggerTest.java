/*
 * Checks that an entry whose send fails is held and then sent ahead of the next one. A loopback
 * server queues the first line of each request. The first entry is logged while the settings name
 * a dead port, and the second once they name the server. The two lines must then arrive in order.
 */
package app.log;

import static org.junit.Assert.assertTrue;

import app.MapApp;

import com.garratra.AppTestRunner;
import com.garratra.StartedApp;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class AppLoggerTest {

	@Test
	public void anErrorIsSentToTheServersAdminPageAndOneLoggedWhileItWasAwayWithTheNext() throws Exception {
		StartedApp.withFields("<field type=\"label\" id=\"Note\" label=\"Hello\"/>");
		final ServerSocket admin = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		final BlockingQueue<String> requests = new LinkedBlockingQueue<String>();
		// Accepts one client at a time and reads only the request line; closing admin makes accept
		// throw, and the empty catch ends the thread.
		Thread serving = new Thread() {
			public void run() {
				try {
					while (true) {
						Socket client = admin.accept();
						requests.add(new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8")).readLine());
						OutputStream out = client.getOutputStream();
						out.write("HTTP/1.0 200 OK\r\nContent-Length: 0\r\n\r\n".getBytes("UTF-8"));
						client.close();
					}
				} catch (Exception closed) {
				}
			}
		};
		serving.setDaemon(true);
		serving.start();
		try {
			// The server is away: the send fails, and the entry waits for the next one.
			ServerSocket away = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
			// Closing it leaves its port number known but with nothing listening there.
			away.close();
			MapApp.project.getOrCreateSettings().setServer("http://127.1:" + away.getLocalPort());
			AppLogger.logAndSend("order 6 failed");
			// Waits for every live LogSenderThread so the failed send is over before the server
			// setting changes.
			for (Thread sender : Thread.getAllStackTraces().keySet()) {
				if (sender instanceof LogSenderThread) {
					sender.join();
				}
			}
			MapApp.project.getOrCreateSettings().setServer("http://127.1:" + admin.getLocalPort());

			AppLogger.logAndSend("order 7 failed");

			// Both arrive, the one logged while the server was away first.
			for (int n = 6; n <= 7; n++) {
				String request;
				do {
					request = requests.poll(10, TimeUnit.SECONDS);
				} while (request != null && !request.contains("MSG=order"));
				// For example, a line "GET /Admin?req=sendlog&PIN=x&DATE=17&MSG=order+7+failed
				// HTTP/1.1" matches for n = 7; a null after ten quiet seconds fails with the
				// message "null".
				assertTrue(String.valueOf(request), request != null
						&& request.matches("GET /Admin\\?req=sendlog&PIN=[^&]*&DATE=\\d+&MSG=order(%20|\\+)" + n + "(%20|\\+)failed HTTP/1\\.[01]"));
			}
		} finally {
			admin.close();
		}
	}
}
