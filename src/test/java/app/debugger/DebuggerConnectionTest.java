/*
 * Runs a one-button app whose Lua script is marked for debugging, plays the debugger's side of the
 * socket protocol and checks each exchange in turn. The listening socket is opened before Run is
 * tapped, because the tap makes the client connect and accept waits for that connection. send
 * writes one newline-ended command. await consumes the client's bytes up to each expected reply,
 * so replies must be awaited in the order the client sends them. awaitDialog and body find a shown
 * Dialog by its text, and press clicks a labelled button inside it.
 */
package app.debugger;

import static org.junit.Assert.assertEquals;

import app.MapApp;
import app.combo.Dialog;

import com.garratra.AppTestRunner;
import com.garratra.StartedApp;
import com.sun.lwuit.a_2;
import com.sun.lwuit.ac;
import com.sun.lwuit.f_2;
import com.sun.lwuit.h_2;
import com.sun.lwuit.l;
import com.sun.lwuit.o;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class DebuggerConnectionTest
{
	/** One app whose button runs a script that the server sends for debugging (compressed). */
	private static final String PROJECT = "<project version=\"1\" defaultapp=\"Dbg\"><applications>"
			+ "<application name=\"Dbg\" initialscreen=\"Form: Main\"><metadata><tables/></metadata>"
			+ "<forms name=\"Main\"><tab name=\"T\"><fields>"
			+ "<field type=\"button\" id=\"Run\" label=\"Run\"><fieldactions><fieldtrigger operator=\"always\">"
			+ "<action action=\"RunScript\"><script language=\"lua\" compressed=\"true\">local a = 1\n"
			+ "local function twice(n) return n * 2 end\nanswer = twice(a)\nclient.username = 'done ' .. answer</script>"
			+ "</action></fieldtrigger></fieldactions></field></fields></tab></forms>"
			+ "</application></applications></project>";

	/**
	 * Assigned once the client's connection is accepted; send and await may only be used after
	 * that.
	 */
	private InputStream fromClient;
	private OutputStream toClient;
	/**
	 * Bytes read past a matched reply stay here, so the next await can match text that arrived
	 * together with the previous reply.
	 */
	private final StringBuilder received = new StringBuilder();

	@Test
	public void scriptStopsAtTheDebuggersBreakpointShowsLocalsStepsOverACallAndResumes() throws Exception
	{
		// The debugger (IDE) listens where the client looks for it: port 9088 of the server's host.
		ServerSocket ide = new ServerSocket(9088, 1, InetAddress.getByName("127.0.0.1"));
		try
		{
			// Accept and every read give up after 10 seconds rather than hanging the test when the
			// client never connects or never answers.
			ide.setSoTimeout(10000);
			StartedApp app = StartedApp.start(PROJECT, "Dbg");
			// What the header scriptdebug: true on a ProjectXml reply does.
			MapApp.project.setScriptDebug(true);
			app.tap("Run");
			// setScriptDebug runs before the tap so that running the script connects here; accept
			// blocks until then.
			Socket client = ide.accept();
			client.setSoTimeout(10000);
			fromClient = client.getInputStream();
			toClient = client.getOutputStream();

			await("HANDSHAKE|J2ME");
			// The client's reply echoes the command and then 1|script|3.
			send("SB|script|3");
			await("<DEBUG_DCR>SB|script|3$,$1|script|3</DEBUG_DCR>");
			// The script's start notice is awaited only after OK is pressed on the connection
			// dialog.
			press(awaitDialog("Connected to debugger"), "OK");

			await("<DEBUG_DS>script</DEBUG_DS>");
			await("<DEBUG_DSC>DSE|BREAKPOINT|script|3</DEBUG_DSC>");
			awaitDialog("Stopped by debugger");
			send("GL");
			// Only the prefix up to twice= is matched, so whatever text follows for the function's
			// value does not matter.
			await("<DEBUG_DCR>GL$,$a=1|twice=");
			// Line 3 calls twice, whose line 2 must not stop a step over.
			send("SO");
			await("<DEBUG_DSC>DSE|STEPOVER|script|4</DEBUG_DSC>");
			awaitDialog("Stopped by debugger");
			// After resuming, the script runs to its end: twice(1) is 2, so client.username
			// becomes 'done 2', the value getSearchText is expected to return.
			send("RD");
			await("<DEBUG_DE>script</DEBUG_DE>");
			assertEquals("done 2", MapApp.project.getSearchText());
		}
		finally
		{
			// Both steps run even when an assertion fails, so port 9088 is free again for other
			// tests.
			DebuggerConnection.disconnect();
			ide.close();
		}
	}

	private void send(String command) throws Exception
	{
		toClient.write((command + "\n").getBytes());
		toClient.flush();
	}

	/** Reads what the client sends until the text has come. */
	private void await(String text) throws Exception
	{
		// Each byte is taken as one char; a -1 means the client closed the socket before the text
		// came.
		while (received.indexOf(text) < 0)
		{
			int b = fromClient.read();
			if (b == -1)
			{
				throw new AssertionError("connection closed before " + text + " in " + received);
			}
			received.append((char) b);
		}
		// Everything up to the end of the match is dropped, so a later await cannot match the same
		// reply a second time.
		received.delete(0, received.indexOf(text) + text.length());
	}

	private static Dialog awaitDialog(String text) throws InterruptedException
	{
		// Polls l.b().n() up to 400 times, 25 ms apart (about 10 seconds), for a Dialog whose text
		// contains the given words.
		for (int i = 0; i < 400; i++)
		{
			o form = l.b().n();
			if (form instanceof Dialog && body((Dialog) form).contains(text))
			{
				return (Dialog) form;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("no dialog " + text);
	}

	private static String body(h_2 container)
	{
		String text = "";
		// Walks the children depth first, joining the h() text of each ac and the text of nested
		// h_2 containers.
		for (int i = 0; i < container.aB(); i++)
		{
			f_2 cmp = container.d(i);
			if (cmp instanceof ac)
			{
				text += ((ac) cmp).h();
			}
			else if (cmp instanceof h_2)
			{
				text += body((h_2) cmp);
			}
		}
		return text;
	}

	private static void press(h_2 container, String label)
	{
		for (int i = 0; i < container.aB(); i++)
		{
			final f_2 cmp = container.d(i);
			// On the first a_2 whose aA() equals the label, b(0, 0) is called inside a Runnable
			// handed to l.b().a.
			if (cmp instanceof a_2 && label.equals(((a_2) cmp).aA()))
			{
				l.b().a(new Runnable()
				{
					public void run()
					{
						cmp.b(0, 0);
					}
				});
				return;
			}
			if (cmp instanceof h_2)
			{
				press((h_2) cmp, label);
			}
		}
	}
}
