package app.payment;

import app.combo.MenuHost;
import app.listener.ViewHost;
import app.log.AppLogger;
import app.log.UrlUtils;
import gateway.response.GatewayResponse;
import gateway.response.ResponseParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * This class will make a connection to a defined X-charge service for a
 * transaction.
 *
 *
 */
public final class XchargeClient {

	/**
	 * Used only by the package-private constructor. The public one replaces it.
	 */
	private String url = "https://test.t3secure.net/x-chargeweb.dll";

	/**
	 * Inserted unescaped right after <GatewayRequest>, so it must already be well-formed XML
	 * elements.
	 */
	private String credentials = null;

	private MenuHost menu = null;

	XchargeClient() {
	}

	/**
	 * Constructor of this class
	 *
	 * @param icali
	 *            Menu providing the transaction fields
	 */
	public XchargeClient(MenuHost icali, String crd, String gatewayUrl) {
		menu = icali;
		credentials = crd;
		url = gatewayUrl;
	}

	/**
	 * Used to access a scope field from a menu item
	 *
	 * @param name
	 *            Name field to be accessed
	 * @return The value of the field
	 */
	private String getFieldValue(String name) {
		// Null when the field is missing or has no value. A missing field is logged, not thrown.
		String rval = null;
		try {
			ViewHost item = menu.lookupItem(name);
			if (item == null) {
				throw new Exception(name + " field not found");
			}
			rval = item.getValue() != null ? item.getValue().toString() : null;
		} catch (Exception e) {
			AppLogger.recordError("Error in Xcharge getfield", e);
		}
		return rval;
	}

	/**
	 * Used to set a field value in a menu object
	 *
	 * @param name
	 *            Name of field to be set
	 * @param value
	 *            Value to be assigned
	 */
	private void setFieldValue(String name, String value) {

		// Response fields with no matching menu item are skipped.
		ViewHost item = menu.lookupItem(name);
		if (item != null) {
			item.setValue(value);
		}
	}

	/**
	 * Escapes a value for use as XML element text; null stays null
	 */
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		// "&" goes first so entities made by later replacements are not escaped again: "<" becomes
		// "&lt;", not "&amp;lt;".
		return value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

	private String postRequest(String data) {
		InputStream input = null;
		HttpPost post = null;
		// Encoded with the platform default charset.
		byte[] buffer = data.getBytes();
		try {
			// create POST request
			post = new HttpPost(url);
			// add headers to POST
			post.setHeader("Content-Type", "application/x-www-form-urlencoded");
			ByteArrayEntity entity = new ByteArrayEntity(buffer);
			post.setEntity(entity);

			HttpParams params = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is established
			// The default value is zero, that means the timeout is not used.
			int timeoutConnection = 10000;
			HttpConnectionParams.setConnectionTimeout(params,
					timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT)
			// in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 10000;
			HttpConnectionParams.setSoTimeout(params, timeoutSocket);
			HttpClient client = new DefaultHttpClient(params);

			// execute
			HttpResponse httpResponse = client.execute(post);
			final HttpEntity rentity = httpResponse.getEntity();
			input = rentity.getContent();
			// The body is read up to Content-Length bytes. If the stream ends early, the remaining
			// bytes stay zero. An unknown length (-1) reads the body until the stream ends.
			int cl = (int) rentity.getContentLength();
			if (cl < 0) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] chunk = new byte[4096];
				int n;
				while ((n = input.read(chunk)) != -1) {
					bos.write(chunk, 0, n);
				}
				return new String(bos.toByteArray());
			}
			byte[] b = new byte[cl];
			int offset = 0;
			while (offset < cl) {
				int count = input.read(b, offset, cl - offset);
				if (count < 0) {
					break;
				}
				offset += count;
			}
			String res = new String(b);
			return res;
		} catch (Exception e) {
			AppLogger.logError("Error in callPOX", e);
		} finally {
			try {
				if (input != null) {
					input.close();
				}
				if (post != null) {
					// Runs on success too, so the connection is released on every path.
					post.abort();
				}
			} catch (Exception e) {
				AppLogger.recordError("Failed to close streams or connector", e);
			}
		}
		// Null on any failure.
		return null;
	}

	/**
	 * This is the main method that will do all the standardized work of sending
	 * the transaction to the service and processing results
	 */
	public void submitTransaction() {
		try {
			CardTransaction cc = new CardTransaction();
			// Pull field values from menu for composition of the request

			cc.amount = getFieldValue("Amount");
			// getFieldValue gives null for a missing field, so these six defaults in
			// CardTransaction are always replaced.
			cc.accountNumber = getFieldValue("AcctNum");
			cc.expirationDate = getFieldValue("ExpDate");
			cc.cardCode = getFieldValue("CardCode");
			cc.address = getFieldValue("Address");
			cc.zipCode = getFieldValue("ZipCode");
			// TaxAmount is looked up directly so that a missing item stays null without an error
			// being logged.
			ViewHost item = menu.lookupItem("TaxAmount");
			if (item != null) {
				if (item.getValue() != null) {
					cc.taxAmount = item.getValue().toString();
				}
			}

			String result = null;

			try {
				StringBuilder sb = new StringBuilder();
				sb.append("<?xml version=\"1.0\"?>");
				sb.append("<GatewayRequest>");

				String head = sb.toString();
				// Element order is fixed: credentials, Amount, AcctNum, ExpDate, CardCode,
				// Address, ZipCode, optional TaxAmount.
				head = head + credentials;

				sb = new StringBuilder();
				sb.append("<Amount>{0}</Amount>");
				String amount = UrlUtils.replaceAll(sb.toString(), "{0}",
						escapeXml(cc.amount));
				head = head + amount;

				sb = new StringBuilder();
				sb.append("<AcctNum>{0}</AcctNum>");
				String acct = UrlUtils.replaceAll(sb.toString(), "{0}",
						escapeXml(cc.accountNumber));
				head = head + acct;

				sb = new StringBuilder();
				sb.append("<ExpDate>{0}</ExpDate>");
				String exp = UrlUtils.replaceAll(sb.toString(), "{0}",
						escapeXml(cc.expirationDate));
				head = head + exp;

				sb = new StringBuilder();
				sb.append("<CardCode>{0}</CardCode>");
				String code = UrlUtils.replaceAll(sb.toString(), "{0}",
						escapeXml(cc.cardCode));
				head = head + code;

				sb = new StringBuilder();
				sb.append("<Address>{0}</Address>");
				String address = UrlUtils.replaceAll(sb.toString(), "{0}",
						escapeXml(cc.address));
				head = head + address;

				sb = new StringBuilder();
				sb.append("<ZipCode>{0}</ZipCode>");
				String zip = UrlUtils.replaceAll(sb.toString(), "{0}",
						escapeXml(cc.zipCode));
				head = head + zip;

				// The TaxAmount element is left out entirely when there is no value.
				if (cc.taxAmount != null) {
					sb = new StringBuilder();
					sb.append("<TaxAmount>{0}</TaxAmount>");
					String tax = UrlUtils.replaceAll(sb.toString(), "{0}",
							escapeXml(cc.taxAmount));
					head = head + tax;
				}

				sb = new StringBuilder();
				sb.append("</GatewayRequest>");
				head = head + sb.toString();

				result = postRequest(head);

				AppLogger.logInfo(result);
			} catch (Exception e) {
				AppLogger.logError("Error in DoTransaction", e);
				// A null result still goes to the parser. What follows depends on parse4.
				result = null;
			}

			GatewayResponse response = null;
			try {
				ResponseParser rp = new ResponseParser();
				response = rp.parse4(result);
			} catch (Exception e) {
				AppLogger.logError("cc xcharge ", e);
				// A parse failure skips every field write below and ends in the outer catch.
				throw new Exception("Failed to process response from server");
			}

			// Each response value is copied into the menu item with this name.
			setFieldValue("ResponseCode", response.getResponseCode());
			setFieldValue("ResponseDescription",
					response.getResponseDescription());
			setFieldValue("TransactionID", response.getTransactionId());
			setFieldValue("RetAmount", response.getAmount());
			setFieldValue("RetTaxAmount", response.getTaxAmount());
			setFieldValue("CardType", response.getCardType());
			setFieldValue("MaskedAcctNum", response.getMaskedAcctNum());
			setFieldValue("RetExpDate", response.getExpDate());
			setFieldValue("AcctNumSource", response.getAcctNumSource());
			setFieldValue("ProcessorResponse", response.getProcessorResponse());
			setFieldValue("BatchNum", response.getBatchNum());
			setFieldValue("BatchAmount", response.getBatchAmount());
			setFieldValue("ApprovalCode", response.getApprovalCode());
			setFieldValue("CommercialCardResponseCode",
					response.getCommercialCardResponseCode());
			setFieldValue("AVSResponseCode", response.getAvsResponseCode());
			setFieldValue("CardCodeResponse", response.getCardCodeResponse());

		} catch (Exception e) {
			// Every failure ends here, so the method never throws and callers see only unchanged
			// output fields.
			AppLogger.logError("Error processing credit card data ", e);
		}

	}
}
