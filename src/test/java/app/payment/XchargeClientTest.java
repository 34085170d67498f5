/*
 * Charges a card through a form's Pay button against a loopback HttpServer that plays the gateway,
 * then checks both the request body and the fields filled from the answer. form builds the card
 * and answer textboxes plus a button whose Lua script calls client.chargeCreditCard with the
 * server's URL. The handler records each request and replies with whatever answer holds, with or
 * without Content-Length depending on chunked. Each test gets a fresh server from startGateway,
 * and stopGateway stops it.
 */
package app.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.garratra.AppTestRunner;
import com.garratra.StartedApp;
import com.sun.lwuit.l;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class XchargeClientTest {

	/**
	 * An approval answer; the test expects each element in the field of the same id, except
	 * Amount, which shows in RetAmount.
	 */
	private static final String RESPONSE = "<?xml version=\"1.0\"?><GatewayResponse><ResponseCode>000</ResponseCode>"
			+ "<ResponseDescription>Approval</ResponseDescription><TransactionID>T-77</TransactionID>"
			+ "<Amount>12.50</Amount><CardType>Visa</CardType><MaskedAcctNum>************6781</MaskedAcctNum>"
			+ "<ApprovalCode>AP1</ApprovalCode></GatewayResponse>";

	/** The payment form: card fields, fields for the answer, and a Pay button whose script charges the card. */
	private static String form(String gatewayUrl, String extraFields) {
		// Extra fields come before the thirteen textboxes below.
		String fields = extraFields;
		String[] ids = {"Amount", "AcctNum", "ExpDate", "CardCode", "Address", "ZipCode", "ResponseCode",
				"ResponseDescription", "TransactionID", "RetAmount", "CardType", "MaskedAcctNum", "ApprovalCode"};
		for (String id : ids) {
			fields += "<field type=\"textbox\" id=\"" + id + "\" label=\"" + id + "\"/>";
		}
		// The XWebID argument is entity-escaped because it sits inside XML; the script receives it
		// as literal markup, which opens the request body.
		return fields + "<field type=\"button\" id=\"Pay\" label=\"Pay\"><fieldactions><fieldtrigger operator=\"always\">"
				+ "<action action=\"RunScript\"><script language=\"lua\">"
				+ "client.chargeCreditCard('XCHARGE', '&lt;XWebID&gt;800000&lt;/XWebID&gt;', '" + gatewayUrl
				+ "', clientevent.form)</script></action></fieldtrigger></fieldactions></field>";
	}

	/**
	 * Filled on the server's handler thread and read on the test thread.
	 */
	private final Vector<String> requests = new Vector<String>();
	private String answer = RESPONSE;
	/** Whether the gateway answers chunked, with no Content-Length. */
	private volatile boolean chunked;
	private HttpServer gateway;

	@Before
	public void startGateway() throws Exception {
		gateway = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		gateway.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				requests.add(ex.getRequestHeaders().getFirst("Content-Type") + " " + new String(ex.getRequestBody().readAllBytes(), "UTF-8"));
				byte[] body = answer.getBytes("UTF-8");
				// With HttpServer a length of 0 selects chunked transfer encoding, while a
				// positive length is sent as Content-Length.
				ex.sendResponseHeaders(200, chunked ? 0 : body.length);
				OutputStream out = ex.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		gateway.start();
	}

	@After
	public void stopGateway() {
		gateway.stop(0);
	}

	private String url() {
		// The context registered on "/" handles this path too.
		return "http://127.1:" + gateway.getAddress().getPort() + "/x-chargeweb.dll";
	}

	private static void type(final StartedApp app, final String id, final String value) {
		l.b().b(new Runnable() {
			public void run() {
				app.field(id).setValue(value);
			}
		});
	}

	private static void awaitApproval(final StartedApp app) throws Exception {
		StartedApp.await(new Callable<String>() {
			public String call() {
				return value(app, "ApprovalCode");
			}
		});
	}

	private static String value(StartedApp app, String id) {
		Object value = app.field(id).getValue();
		// Null and the empty string both give null, so a field cleared with "" reads as unset to
		// the awaits.
		return value == null || value.toString().length() == 0 ? null : value.toString();
	}

	private void tapAndAwaitRequest(StartedApp app) throws Exception {
		// Cleared first so the await below is met only by the request this tap sends.
		requests.clear();
		app.tap("Pay");
		StartedApp.await(new Callable<Boolean>() {
			public Boolean call() {
				return !requests.isEmpty();
			}
		});
	}

	@Test
	public void payButtonSendsTheCardToTheGatewayAndShowsItsAnswer() throws Exception {
		final StartedApp app = StartedApp.withFields(form(url(), "<field type=\"textbox\" id=\"TaxAmount\" label=\"Tax\"/>"));
		type(app, "Amount", "12.50");
		type(app, "AcctNum", "4003000123456781");
		type(app, "ExpDate", "1230");
		type(app, "CardCode", "321");
		type(app, "Address", "A&B <Ltd>");
		type(app, "ZipCode", "12345");
		type(app, "TaxAmount", "1.25");
		tapAndAwaitRequest(app);
		// Values are escaped.
		assertEquals("application/x-www-form-urlencoded <?xml version=\"1.0\"?><GatewayRequest><XWebID>800000</XWebID>"
				+ "<Amount>12.50</Amount><AcctNum>4003000123456781</AcctNum><ExpDate>1230</ExpDate><CardCode>321</CardCode>"
				+ "<Address>A&amp;B &lt;Ltd&gt;</Address><ZipCode>12345</ZipCode><TaxAmount>1.25</TaxAmount></GatewayRequest>",
				requests.get(0));
		// Waits on ApprovalCode, the answer's last element, before reading the other fields.
		awaitApproval(app);
		assertEquals("000", value(app, "ResponseCode"));
		assertEquals("Approval", value(app, "ResponseDescription"));
		assertEquals("T-77", value(app, "TransactionID"));
		assertEquals("12.50", value(app, "RetAmount"));
		assertEquals("Visa", value(app, "CardType"));
		assertEquals("************6781", value(app, "MaskedAcctNum"));

		// An answer that is no GatewayResponse changes none of the answer fields.
		type(app, "ResponseCode", "");
		// With ResponseCode cleared, the checks below show that the non-XML answer left it empty
		// and left TransactionID at T-77.
		answer = "Service unavailable";
		tapAndAwaitRequest(app);
		// The script has returned once the button's action chain is over on the toolkit's thread.
		l.b().b(new Runnable() {
			public void run() {
			}
		});
		assertNull(value(app, "ResponseCode"));
		assertEquals("T-77", value(app, "TransactionID"));

		// A chunked answer fills the answer fields; text split around an entity reference is kept whole.
		type(app, "ApprovalCode", "");
		chunked = true;
		// Only the ResponseDescription text has "<" right after "Approval", so it becomes
		// "Approved &amp; settled", which is read back as "Approved & settled". ApprovalCode
		// becomes AP2, and because it was cleared earlier, awaitApproval waits for this answer.
		answer = RESPONSE.replace("Approval<", "Approved &amp; settled<").replace("AP1", "AP2");
		tapAndAwaitRequest(app);
		awaitApproval(app);
		assertEquals("AP2", value(app, "ApprovalCode"));
		assertEquals("000", value(app, "ResponseCode"));
		assertEquals("Approved & settled", value(app, "ResponseDescription"));
	}
}
