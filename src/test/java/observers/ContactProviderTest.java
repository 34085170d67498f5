/*
 * Builds a one-app project whose three synced tables differ only in their location, and serves it,
 * with records for two of those tables, from a local DataServer. It then starts the activity and
 * polls until the first Get All has filled both tables. Finally it checks which table class each
 * location gets, that a contact row reads back the served values, that an edit to a contact is
 * dropped, and that an added row is stored under the key it was created with.
 */
package observers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import app.MapApp;
import app.database.DataTable;
import app.database.DocumentRef;
import app.database.Row;
import app.database.TableAccess;
import app.log.LicenseInfo;

import com.garratra.AppTestRunner;
import com.garratra.SeregonMapActivity;
import com.garratra.StartedApp;

import contacts.ContactCursor;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.DataServer;

@RunWith(AppTestRunner.class)
public class ContactProviderTest {

	/**
	 * Contacts, Events and Notes differ only in tablelocation, so the table classes asserted later
	 * follow from location alone; every table's policy names the single Get All rule.
	 */
	private static final String PROJECT = "<project version=\"1\" defaultapp=\"People\"><applications>"
			+ "<application name=\"People\" initialscreen=\"Form: PeopleForm\"><metadata><tables>"
			+ table("Contacts", "Contacts", "UID", "FirstName", "LastName", "Email")
			+ table("Events", "Calendar", "EventId", "Subject")
			+ table("Notes", "ServerSide", "NoteId", "Text")
			+ "</tables><synchrules><rule name=\"Get All\"/></synchrules></metadata>"
			+ "<forms name=\"PeopleForm\"><tab name=\"People\"><fields><field type=\"label\" id=\"Title\" label=\"People\"/>"
			+ "</fields></tab></forms></application></applications></project>";

	/**
	 * The key field is text with pk true and each further field is text with synch true; for
	 * example, table("Notes", "ServerSide", "NoteId", "Text") yields one key field and one synced
	 * Text field.
	 */
	private static String table(String name, String location, String pk, String... fields) {
		String xml = "<table name=\"" + name + "\" tablelocation=\"" + location + "\"><fields>"
				+ "<field name=\"" + pk + "\" type=\"text\" pk=\"true\"/>";
		for (String field : fields) {
			xml += "<field name=\"" + field + "\" type=\"text\" synch=\"true\"/>";
		}
		return xml + "</fields><synchPolicies><policy rule=\"Get All\"/></synchPolicies></table>";
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private DataServer server;

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void contactAndCalendarTablesFillFromTheServerAndKeepTheirRows() throws Exception {
		File data = folder.newFolder("data");
		Files.write(new File(folder.getRoot(), "project.xml").toPath(), PROJECT.getBytes(StandardCharsets.UTF_8));
		// Record field names carry the table prefix, the same form getField is later asked with;
		// Notes gets no data file, so it stays empty.
		Files.write(new File(data, "Contacts.xml").toPath(), ("<table name=\"Contacts\"><records><record pk=\"U1\"><fields>"
				+ "<field name=\"Contacts.FirstName\" value=\"Ann\"/><field name=\"Contacts.LastName\" value=\"Lee\"/>"
				+ "</fields></record></records></table>").getBytes(StandardCharsets.UTF_8));
		Files.write(new File(data, "Events.xml").toPath(), ("<table name=\"Events\"><records><record pk=\"E1\"><fields>"
				+ "<field name=\"Events.Subject\" value=\"Visit\"/></fields></record></records></table>").getBytes(StandardCharsets.UTF_8));
		server = new DataServer();
		// The server is started on port 0, and the URL given to the app is built from whatever
		// getPort reports.
		server.start(folder.getRoot(), 0);
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		SeregonMapActivity.e_3 = RuntimeEnvironment.getApplication();
		LicenseInfo settings = new LicenseInfo();
		settings.setServer("http://127.1:" + server.getPort());
		// The server address goes into the System table before the activity is built, so the sync
		// run on first opening can reach this server.
		TableAccess.open("System").setServerConfig(settings);
		Robolectric.buildActivity(SeregonMapActivity.class).setup();

		// The app's first opening runs its Get All.
		final DocumentRef people = StartedApp.await(new Callable<DocumentRef>() {
			public DocumentRef call() {
				// Returning null keeps await polling until the project is loaded and both synced
				// tables hold exactly their one served row.
				DocumentRef ref = MapApp.project == null ? null : MapApp.project.findDocument("People");
				return ref != null && ref.findItem("Contacts") != null && ref.findItem("Contacts").getRowCount() == 1
						&& ref.findItem("Events").getRowCount() == 1 ? ref : null;
			}
		});
		DataTable contacts = people.findItem("Contacts");
		assertTrue(contacts instanceof ContactProvider);
		assertTrue(people.findItem("Events") instanceof ProviderFactory);
		// The ServerSide table must be exactly DataTable, not a subclass.
		assertEquals(DataTable.class, people.findItem("Notes").getClass());

		Row ann = contacts.getRow("U1");
		assertTrue(ann instanceof ContactCursor);
		assertEquals("Ann", ann.getField("Contacts.FirstName"));
		assertEquals("Visit", people.findItem("Events").getRow("E1").getField("Events.Subject"));

		// The device does not change a contact: an edit is dropped, and a row is kept under its own key.
		ann.setFieldAndNotify("Contacts.FirstName", "Bea", true);
		// The value is still Ann after asking for Bea, so the edit had no effect.
		assertEquals("Ann", ann.getField("Contacts.FirstName"));
		Row other = contacts.createRow("U2");
		// The row is stored under U2, its own key, and the key passed here plays no part.
		contacts.addRow(other, "ignored");
		assertSame(other, contacts.getRow("U2"));
	}
}
