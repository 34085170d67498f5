package app.screen;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import app.MainMidlet;
import app.MapApp;
import app.archive.Archive;
import app.data.xml.XmlParser;
import app.database.AppData;
import app.database.DataTable;
import app.database.TableAccess;
import app.log.LicenseInfo;
import app.support.DeviceHelper;
import app.sync.SyncChanges;

import com.garratra.SeregonMapActivity;
import com.sun.lwuit.f_2;
import com.sun.lwuit.h_2;
import com.sun.lwuit.impl.android.LWUITActivity;
import com.sun.lwuit.l;

import java.time.Duration;
import java.util.Vector;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A "Shop" app with an order grid and an order form, stored on the device as a finished Get All
 * leaves it (definition file, runtime version, server, app initialised, rows applied), so the
 * client starts straight into it.
 */
public final class StoredShop {
	public static final String APP = "<application name=\"Shop\" initialscreen=\"Toplevel: OrderList\">"
			+ "<metadata><tables><table name=\"Orders\"><fields>"
			+ "<field name=\"OrderId\" type=\"text\" pk=\"true\" pkprefix=\"N\"/>"
			+ "<field name=\"Customer\" type=\"text\" synch=\"true\"/>"
			+ "<field name=\"Amount\" type=\"real\" synch=\"true\"/>"
			+ "<field name=\"Paid\" type=\"checkbox\" synch=\"true\"/>"
			+ "<field name=\"OrderDate\" type=\"date\" synch=\"true\"/>"
			+ "</fields><synchPolicies><policy rule=\"Get All\"/></synchPolicies></table></tables>"
			+ "<synchrules><rule name=\"Get All\"/></synchrules></metadata>"
			+ "<forms name=\"OrderList\"><tab name=\"Orders\"><fields>"
			+ "<grid table=\"Orders\" id=\"OrderGrid\" rows=\"10\"><columns>"
			+ "<column field=\"Orders.Customer\" label=\"Customer\" width=\"60%\" sortorder=\"1\" sortasc=\"true\"><menuitems>"
			+ "<menuitem caption=\"All customers\"><actions><action action=\"ResetFilter\" field=\"grid:Orders.Customer\"/></actions></menuitem>"
			+ "</menuitems></column>"
			+ "<column field=\"Orders.Amount\" label=\"Amount\" width=\"40%\"/></columns>"
			+ "<rowactions><fieldtrigger field=\"Orders.Paid\" operator=\"eq\" value=\"true\">"
			+ "<action field=\"this\" backcolor=\"LightGreen\"/></fieldtrigger></rowactions>"
			+ "<menuitems><menuitem caption=\"Open\"><actions>"
			+ "<action action=\"ShowScreen\" actionstring=\"GridForm: OrderGrid::OrderForm\" databindtype=\"update\"/>"
			+ "</actions></menuitem><menuitem caption=\"Filter\"><actions>"
			+ "<action action=\"GridPopup\" field=\"grid:Orders.Customer\"/>"
			+ "</actions></menuitem></menuitems>"
			+ "<forms><form name=\"OrderForm\">"
			+ "<menuitems><menuitem caption=\"Save\"><actions><action action=\"Save\"/></actions></menuitem>"
			+ "<menuitem caption=\"New order\"><actions>"
			+ "<action action=\"ShowScreen\" actionstring=\"Form: OrderForm\" databindtype=\"new\"/>"
			+ "</actions></menuitem><menuitem caption=\"All orders\"><actions>"
			+ "<action action=\"ShowScreen\" actionstring=\"App: Shop::OrderList\"/>"
			+ "</actions></menuitem><menuitem caption=\"Start screen\"><actions>"
			+ "<action action=\"ShowScreen\" actionstring=\"App: Shop\"/>"
			+ "</actions></menuitem></menuitems>"
			+ "<tab name=\"Order\"><fields>"
			+ "<field type=\"textbox\" table=\"Orders\" field=\"Orders.Customer\" id=\"Customer\" label=\"Customer\"/>"
			+ "<field type=\"real\" table=\"Orders\" field=\"Orders.Amount\" id=\"Amount\" label=\"Amount\"/>"
			+ "<field type=\"date\" table=\"Orders\" field=\"Orders.OrderDate\" id=\"OrderDate\" label=\"Date\"/>"
			+ "</fields></tab></form></forms></grid></fields></tab></forms>"
			+ "<forms name=\"OrderCount\"><tab name=\"Count\"><fields><field type=\"label\" id=\"Count\" label=\"Orders\"/></fields></tab></forms></application>";

	private StoredShop() {
	}

	/** Stores the project (its catalog header, when given, is the start screen) and the Shop rows, then starts the client. */
	public static ActivityController<SeregonMapActivity> start(String startscreen, String rows) throws Exception {
		LWUITActivity.e_3 = RuntimeEnvironment.getApplication();
		String xml = "<project defaultapp=\"Shop\"><applications>" + APP
				+ (startscreen == null ? "" : "<startscreen><![CDATA[" + startscreen + "]]></startscreen>") + "</applications></project>";
		DeviceHelper.writeTextFile("project.xml", xml);
		TableAccess system = TableAccess.open("System");
		system.setRuntimeInfo(DeviceHelper.getAppVersion(), null, null, 0);
		LicenseInfo server = new LicenseInfo();
		server.setServer("http://127.1:9");
		system.setServerConfig(server);
		system.ensureApp("Shop");
		system.setInitialized("Shop", true);
		// The service's start loads the stored project; the activity then shows it.
		MainMidlet.getInstance().start2(false);
		DataTable orders = table("Orders");
		orders.applyUpdates(new XmlParser().parse2("<table name=\"Orders\"><records>" + rows + "</records></table>"), new Vector(), null,
				false, new SyncChanges(), new Archive(), null, new Vector(), new Vector());
		return Robolectric.buildActivity(SeregonMapActivity.class).setup();
	}

	/** An Orders record as the server sends it. */
	public static String order(String id, String customer, String amount, String paid) {
		return "<record pk=\"" + id + "\"><fields><field name=\"Orders.OrderId\" value=\"" + id + "\"/>"
				+ "<field name=\"Orders.Customer\" value=\"" + customer + "\"/><field name=\"Orders.Amount\" value=\"" + amount + "\"/>"
				+ "<field name=\"Orders.Paid\" value=\"" + paid + "\"/></fields></record>";
	}

	public static DataTable table(String name) {
		return ((AppData) MapApp.project.getHandle("Shop").get()).getTable(name);
	}

	public static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		Thread.sleep(20);
	}

	/** Waits until the named screen of the app is on top of the client's screen stack. */
	public static DataBindScreen awaitScreen(String name) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			Object top = MapApp.getInstance().peekScreen();
			if (top instanceof DataBindScreen && l.b().n() == top
					&& name.equals(((DataBindScreen) top).getScreenInfo().getName())) {
				return (DataBindScreen) top;
			}
			idle();
		}
		throw new AssertionError(name + " not shown");
	}

	/** Waits until the named form is shown and has bound its row, which it does once it is shown. */
	public static DataBindScreen awaitRow(String name) throws InterruptedException {
		DataBindScreen form = awaitScreen(name);
		for (int i = 0; i < 250 && form.getTheme() == null; i++) {
			idle();
		}
		return form;
	}

	/** Runs the task on the toolkit's thread and waits for it. */
	public static void onUi(Runnable task) throws InterruptedException {
		final boolean[] done = new boolean[1];
		final Runnable inner = task;
		l.b().a(new Runnable() {
			public void run() {
				try {
					inner.run();
				} finally {
					done[0] = true;
				}
			}
		});
		for (int i = 0; i < 500 && !done[0]; i++) {
			idle();
		}
	}

	/** Taps the component as the user does: the form focuses it, then it is pressed and released. */
	public static void tap(final f_2 cmp) throws InterruptedException {
		onUi(new Runnable() {
			public void run() {
				cmp.aj();
				cmp.a_(0, 0);
				cmp.b(0, 0);
			}
		});
	}

	/** Presses the device's Menu key on the activity, which opens the shown screen's menu, and picks the entry. */
	public static void pickMenu(String caption) throws InterruptedException {
		LWUITActivity.d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		pick(caption);
	}

	/** Picks the entry of the popup menu that is showing or about to show (a popup that is closing may still be shown). */
	public static void pick(String caption) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			final com.sun.lwuit.t list = l.b().n() instanceof app.combo.ComboPopup ? (com.sun.lwuit.t) find((h_2) l.b().n(), com.sun.lwuit.t.class) : null;
			for (int k = 0; list != null && k < list.i(); k++) {
				if (caption.equals(list.r().a(k).toString())) {
					final int item = k;
					l.b().a(new Runnable() {
						public void run() {
							list.a(item, true);
							list.b(0, 0);
						}
					});
					return;
				}
			}
			idle();
		}
		throw new AssertionError("no menu entry " + caption);
	}

	/** The first component of the kind inside the container. */
	public static f_2 find(h_2 container, Class kind) {
		for (int i = 0; i < container.aB(); i++) {
			f_2 cmp = container.d(i);
			if (kind.isInstance(cmp)) {
				return cmp;
			}
			if (cmp instanceof h_2) {
				f_2 found = find((h_2) cmp, kind);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
