/*
 * Builds a form whose Show button runs a Lua script writing five colour values into Out, taps it,
 * and compares the text with the expected list.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import com.garratra.AppTestRunner;
import com.garratra.StartedApp;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class ColorNamesTest {

	@Test
	public void colourNamesOfTheDefinitionAndOfScriptsGiveTheSameValues() throws Exception {
		final StartedApp app = StartedApp.withFields("<field type=\"textbox\" id=\"Name\" label=\"Name\" forecolor=\"Red\" backcolor=\"lightgreen\"/>"
				+ "<field type=\"textbox\" id=\"Out\" label=\"Out\"/>"
				+ "<field type=\"button\" id=\"Show\" label=\"Show\"><fieldactions><fieldtrigger operator=\"always\">"
				+ "<action action=\"RunScript\"><script language=\"lua\">local f = clientevent.form.fields\n"
				+ "f.Out.value = f.Name.forecolor .. ' ' .. f.Name.backcolor .. ' ' .. color.RED .. ' ' .. mapcolor.LightGreen .. ' ' .. color.nosuchcolour"
				+ "</script></action></fieldtrigger></fieldactions></field>");
		app.tap("Show");
		// Names ignore case; an unknown name reads as black.
		assertEquals("16711680 9498256 16711680 9498256 0", StartedApp.await(new Callable<String>() {
			public String call() {
				Object value = app.field("Out").getValue();
				// Null until the script has written Out, so an empty value is never taken as the
				// result.
				return value == null || value.toString().length() == 0 ? null : value.toString();
			}
		}));
	}
}
