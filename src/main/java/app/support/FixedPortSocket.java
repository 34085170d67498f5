/*
 * Opens a TCP connection to the given host on port 9088 as soon as it is constructed.
 */
package app.support;

import java.io.IOException;
import java.net.Socket;

public final class FixedPortSocket extends Socket {

	public FixedPortSocket(String address) throws IOException {
		super(address, 9088);
	}
}
