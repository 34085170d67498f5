package app;

import app.forms.LogonForm;

import com.garratra.AppTestRunner;
import com.garratra.StartedApp;
import com.sun.lwuit.l;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class MapAppLinkTest {

	@Test
	public void aLinkThatOpensNothingGoesBackToTheSetupScreen() throws Exception {
		StartedApp app = StartedApp.withFields("<field type=\"button\" id=\"Link\" label=\"Link\"><fieldactions><fieldtrigger operator=\"always\">"
				+ "<action action=\"ShowScreen\" actionstring=\"App: Device::NoSuchForm\"/></fieldtrigger></fieldactions></field>");

		// As when the linked app's first Get All fails: nothing is pushed on the main screen.
		app.tap("Link");
		StartedApp.await(new Callable<Boolean>() {
			public Boolean call() {
				return l.b().n() instanceof LogonForm;
			}
		});
	}
}
