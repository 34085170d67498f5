/*
 * Parses project XML through `ProjectParser.parse3` and checks the resulting `AppConfig` object
 * graph. The first test reads the shipped definition from stubs/server/app/project.xml; the second
 * uses a small inline document. Assertions reach objects by fixed positions, such as application
 * 1, table entry 1, rule 2 and form items 6 and 7. They therefore depend on the order of elements
 * in the source and break if elements are inserted earlier.
 */
package app.form.props;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.garratra.AppTestRunner;

import app.form.AppConfig;
import app.form.Application;
import app.form.Binding;
import app.form.ConfigItem;
import app.form.Control;
import app.form.ControlTypeCodes;
import app.form.Criteria;
import app.form.Layout;
import app.form.Page;
import app.form.Screen;
import app.form.TabSettings;
import app.form.Timer2;

@RunWith(AppTestRunner.class)
public class ProjectParserTest {

	/**
	 * A fresh parser for every call, so nothing parsed in one test carries into another.
	 */
	private static AppConfig parse(String xml) throws Exception {
		return new ProjectParser().parse3(xml);
	}

	@Test
	public void buildsAppsTablesFormsRulesAndScriptsOfTheShippedDefinition() throws Exception {
		// The path is relative to the working directory of the test run, and the bytes are decoded
		// as UTF-8.
		AppConfig project = parse(new String(Files.readAllBytes(Paths.get("stubs/server/app/project.xml")), "UTF-8"));
		assertEquals(2, project.getMode());
		assertEquals("Orders", project.getTag());
		assertEquals(2, project.getCatalog().getCount());

		Application logon = project.getCatalog().getApplication(0);
		assertEquals(Application.LOGON_APP, logon.getLogonType());
		assertEquals("Form: LogonForm", logon.getTitle());

		Application orders = project.getCatalog().getApplication(1);
		assertEquals("Orders", orders.getPath());
		assertEquals(Application.LOGON_REQUIRED, orders.getLogonType());
		assertEquals(0, orders.getPrimaryScript().getLanguage());
		// The primary script's name holds its source text, so a function defined in the global
		// script shows up in it.
		assertTrue(orders.getPrimaryScript().getName().contains("function lineTotal"));

		Criteria metadata = orders.getAuth();
		// The table list sits in the start node's values; element 1 is the Orders table, and
		// element 0 belongs to another table.
		Layout ordersTable = (Layout) metadata.getStart().getValues().elementAt(1);
		assertEquals("Orders", ordersTable.getTitle());
		assertEquals(11, ordersTable.getEntries().getEntries().size());
		assertEquals("OrderLines", ((Layout) ordersTable.getSecond().getValues().elementAt(0)).getTitle());
		assertEquals("Send Orders", ((Screen) ordersTable.getSections().getItems().elementAt(1)).getGroupName());
		// The third rule is a timed one; its count of 300 comes from the definition's interval.
		Timer2 timed = (Timer2) metadata.getRules().elementAt(2);
		assertEquals("Update Customers", timed.getLabel());
		assertEquals(300, timed.getCount());
		assertEquals(4, metadata.getRules().size());

		Binding list = orders.getActions().getBinding(0);
		assertEquals("OrderList", list.getName());
		// The list form's first tab keeps its items in `getBackground`; item 0 there is the grid
		// page.
		Page grid = (Page) ((TabSettings) list.getHandler().getChildren().elementAt(0)).getBackground().getItem(0);
		assertEquals("Orders", grid.getName());
		assertEquals(4, grid.getElements().getCount());
		assertEquals(1, grid.getHeaderSections().getSections().size());
		Binding form = grid.getNavigation().getBinding(0);
		assertEquals("OrderForm", form.getName());
		assertEquals(4, form.getActions().getCount());
		// The action name picks the code the action runs: Save is 1.
		assertEquals(1, form.getActions().getAction(0).getFilter().getItem(0).getAlignment());
		// Item 6 of the form's first tab is the Amount control, whose title is qualified as
		// table.field.
		Control amount = (Control) ((TabSettings) form.getHandler().getChildren().elementAt(0)).getBackground().getItem(6);
		assertEquals("Orders.Amount", amount.getTitle());
		assertEquals(ControlTypeCodes.getTypeCode("real"), amount.getDataType());
		// The first field of the control's first primary section is a `ConfigItem` whose action
		// carries language code 1, unlike the global script's 0.
		assertEquals(1, ((ConfigItem) amount.getPrimarySections().getSection(0).getField(0)).getAction().getLanguage());
		// CheckBoxField stores the list value whose text is "checked" or "unchecked".
		Control paid = (Control) ((TabSettings) form.getHandler().getChildren().elementAt(0)).getBackground().getItem(7);
		// Both mapped values are joined with a space so one assertion checks the true and false
		// entries together.
		assertEquals("checked unchecked", paid.getBinding().toMap().get("true") + " " + paid.getBinding().toMap().get("false"));
	}

	@Test
	public void leafElementsActLikeAttributesAndUnknownSubtreesAreSkipped() throws Exception {
		// Name and logon type are given as child elements instead of attributes. The unknown
		// element's nested name must not replace Shop.
		AppConfig project = parse("<project><applications><application>"
				+ "<name>Shop</name><logintype>reqlogon</logintype>"
				+ "<unknown><name>Other</name></unknown>"
				+ "<global language=\"bscript\"/>"
				+ "</application></applications></project>");
		Application shop = project.getCatalog().getApplication(0);
		assertEquals("Shop", shop.getPath());
		assertEquals(Application.LOGON_REQUIRED, shop.getLogonType());
		// A script element without source text leaves no script.
		assertNull(shop.getPrimaryScript());
	}
}
