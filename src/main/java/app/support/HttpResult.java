/*
 * Holds one HttpResponse and reads a header, the body stream and the body's content type from it.
 */
package app.support;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public final class HttpResult {

	private HttpResponse response;

	public HttpResult(HttpResponse r) {
		response = r;
	}

	/**
	 * Returns the first header with this name, or null when the response has none.
	 */
	public String getHeader(String name) {
		Header header = response.getFirstHeader(name);
		return header != null ? header.getValue() : null;
	}

	public HttpResponse getResponse() {
		return response;
	}

	public InputStream getContent2() throws IllegalStateException, IOException {
		final HttpEntity entity = response.getEntity();
		return entity.getContent();
	}

	/**
	 * Goes through the response entity to its Content-Type header and returns that header's value.
	 */
	public String getContentType2() {
		return response.getEntity().getContentType().getValue();
	}
}
