/*
 * Checks which field class ControlFactory builds for each control data type, and how DateField
 * stores a millisecond value for two of those types. Every control is built by control with a
 * fresh ColorScheme. Each is created against the empty project set up before every test.
 */
package app.field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import app.MapApp;
import app.database.Project;
import app.form.AppConfig;
import app.form.ColorScheme;
import app.form.Control;
import app.form.ControlTypeCodes;

import com.garratra.AppTestRunner;

@RunWith(AppTestRunner.class)
public class ControlFactoryTest {

	@Before
	public void aProjectIsOpen() {
		// A new Project holding an empty AppConfig replaces whatever an earlier test left in
		// MapApp.project.
		MapApp.project = new Project();
		MapApp.project.document = new AppConfig();
	}

	private static Control control(int type) {
		Control control = new Control();
		control.setDataType((byte) type);
		// the colours Project gives every control of a screen when the app loads
		control.setLayout(new ColorScheme());
		return control;
	}

	private static Class fieldFor(int type) {
		return ControlFactory.create(control(type), null, 240, true).getClass();
	}

	@Test
	public void eachControlTypeGetsItsField() {
		assertSame(TextInputPage.class, fieldFor(0));
		assertSame(DataField.class, fieldFor(1));
		assertSame(DateField.class, fieldFor(4));
		assertSame(DateField.class, fieldFor(ControlTypeCodes.TIME_CODE));
		assertSame(MultiLineField.class, fieldFor(6));
		assertSame(NumericField.class, fieldFor(7));
		assertSame(PaddedField.class, fieldFor(ControlTypeCodes.SEPARATOR_CODE));
		assertSame(CheckBoxField.class, fieldFor(19));
		// a type without a field of its own is a text field
		assertSame(DataField.class, fieldFor(23));
	}

	@Test
	public void aDateFieldKeepsOnlyTheGmtDayWhileADateTimeFieldKeepsTheTime() {
		DateField date = DateField.create(control(4), null, 240);
		date.setValue("1000000000000");
		// The GMT day start is 999993600000, which is 6,400,000 ms (1 h 46 min 40 s) earlier than
		// the value set.
		assertEquals(new Long(999993600000L), date.getValue());

		DateField dateTime = DateField.create(control(13), null, 240);
		dateTime.setValue("1000000000000");
		// Type 13 keeps the full value, time of day included.
		assertEquals(new Long(1000000000000L), dateTime.getValue());
	}
}
