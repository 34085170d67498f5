/*
 * Checks that confirmation, date, date-and-time and three-way questions come up as the platform's
 * dialogs and that their buttons feed back into fields and actions. One screen holds a phone
 * field, two date fields, a Dial button with a confirm text, and a script button that writes the
 * answer of client.yesnocancel into a textbox. Each step taps, waits through awaitDialog for a
 * dialog other than the one just handled, presses a button and waits for the effect.
 */
package app.combo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.garratra.AppTestRunner;
import com.garratra.StartedApp;
import com.sun.lwuit.ad;

import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class DialogTest {

	/**
	 * Returns the latest dialog only while it is showing and differs from before, so passing the
	 * last handled dialog skips it while it stays the latest; a null before accepts the first one.
	 */
	private static AlertDialog awaitDialog(final AlertDialog before) throws Exception {
		return StartedApp.await(new Callable<AlertDialog>() {
			public AlertDialog call() {
				AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
				return shown != null && shown != before && shown.isShowing() ? shown : null;
			}
		});
	}

	@Test
	public void confirmationDatePickerAndThreeWayQuestionAreTheDevicesOwnDialogs() throws Exception {
		final StartedApp app = StartedApp.withFields("<field type=\"phone\" id=\"Phone\" label=\"Phone\" hint=\"5551234\"/>"
				+ "<field type=\"date\" id=\"Due\" label=\"Due\"/>"
				+ "<field type=\"datetime\" id=\"Meet\" label=\"Meet\"/>"
				+ "<field type=\"button\" id=\"Call\" label=\"Call\"><fieldactions><fieldtrigger operator=\"always\">"
				+ "<action action=\"Dial\" field=\"Phone\" confirm=\"Call now?\"/></fieldtrigger></fieldactions></field>"
				+ "<field type=\"textbox\" id=\"Answer\" label=\"Answer\"/>"
				+ "<field type=\"button\" id=\"Ask\" label=\"Ask\"><fieldactions><fieldtrigger operator=\"always\"><action action=\"RunScript\">"
				+ "<script language=\"lua\">clientevent.form.fields.Answer.value = client.yesnocancel('Save?')</script>"
				+ "</action></fieldtrigger></fieldactions></field>");

		// The action asks first; the caller waits for the answer.
		app.tap("Call");
		AlertDialog ask = awaitDialog(null);
		assertEquals("Call now?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Ten idle rounds give a declined call the chance to start an activity, so the null check
		// below does test the decline.
		for (int i = 0; i < 10; i++) {
			StartedApp.idle();
		}
		assertNull(shadowOf(app.activity).getNextStartedActivity());

		app.tap("Call");
		ask = awaitDialog(ask);
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent call = StartedApp.await(new Callable<Intent>() {
			public Intent call() {
				return shadowOf(app.activity).getNextStartedActivity();
			}
		});
		assertEquals("tel:5551234", call.getDataString());

		// The date field is set from the device's date picker. An empty date opens it at today's
		// date, and cancelling it leaves the date empty; the next tap opens the picker once the
		// cancelled one is done with.
		StartedApp.tap(app.part("Due", ad.class));
		// Passing ask skips the confirmation, which is still the latest dialog until the picker
		// shows.
		DatePickerDialog cancelled = (DatePickerDialog) awaitDialog(ask);
		assertEquals(Calendar.getInstance().get(Calendar.YEAR), cancelled.getDatePicker().getYear());
		cancelled.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		StartedApp.tap(app.part("Due", ad.class));
		DatePickerDialog picker = (DatePickerDialog) awaitDialog(cancelled);
		// Checked only after the second picker appears, so it shows the cancel left the field
		// empty.
		assertNull(app.field("Due").getValue());
		assertEquals(Calendar.getInstance().get(Calendar.YEAR), picker.getDatePicker().getYear());
		picker.updateDate(2026, Calendar.MARCH, 14);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Long picked = StartedApp.await(new Callable<Long>() {
			public Long call() {
				return (Long) app.field("Due").getValue();
			}
		});
		// The field's Long value is read as milliseconds through a default Calendar, so year,
		// month and day compare in the device's zone.
		Calendar date = Calendar.getInstance();
		date.setTimeInMillis(picked.longValue());
		assertEquals(2026, date.get(Calendar.YEAR));
		assertEquals(Calendar.MARCH, date.get(Calendar.MONTH));
		assertEquals(14, date.get(Calendar.DAY_OF_MONTH));

		// A date and time field asks for the day, then for the time of that day.
		StartedApp.tap(app.part("Meet", ad.class));
		picker = (DatePickerDialog) awaitDialog(picker);
		picker.updateDate(2026, Calendar.JULY, 4);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the date brings the time picker as a new dialog, so the date picker is passed
		// as the one to skip.
		TimePickerDialog clock = (TimePickerDialog) awaitDialog(picker);
		clock.updateTime(8, 5);
		clock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		picked = StartedApp.await(new Callable<Long>() {
			public Long call() {
				return (Long) app.field("Meet").getValue();
			}
		});
		date.setTimeInMillis(picked.longValue());
		assertEquals(4, date.get(Calendar.DAY_OF_MONTH));
		assertEquals(8, date.get(Calendar.HOUR_OF_DAY));
		assertEquals(5, date.get(Calendar.MINUTE));

		// A script's yes, no or cancel question answers with the button pressed.
		String[] answers = { "YES", "NO", "CANCEL" };
		// Indexes line up with answers: positive gives YES, negative NO and neutral CANCEL.
		int[] buttons = { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL };
		// Starts from the time picker so the first awaitDialog skips it.
		ask = clock;
		for (int i = 0; i < answers.length; i++) {
			app.tap("Ask");
			ask = awaitDialog(ask);
			ask.getButton(buttons[i]).performClick();
			final String answer = answers[i];
			StartedApp.await(new Callable<Boolean>() {
				public Boolean call() {
					return answer.equals(app.field("Answer").getValue());
				}
			});
		}
	}
}
