/*
 * Checks DateFormatter output for numbered styles on a UTC calendar and for a literal pattern in a
 * fixed-offset zone.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

public class DateFormatterTest {

	@Test
	public void timesAreShownInTwentyFourHourForm() {
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// clear() resets every field, milliseconds included, so only the values set next reach the
		// output.
		cal.clear();
		cal.set(2026, Calendar.JUNE, 1, 14, 30, 5);
		assertEquals("14:30", new DateFormatter(1).formatCalendar(cal));
		assertEquals("14:30:05", new DateFormatter(5).formatCalendar(cal));
		assertEquals("14:30:05 UTC", new DateFormatter(7).formatCalendar(cal));
		assertEquals("1 Jun 2026 14:30", new DateFormatter(9).formatCalendar(cal));
	}

	@Test
	public void aPatternWithStandardLettersFormatsInTheCalendarsZone() {
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+02:00"));
		cal.clear();
		cal.set(2026, Calendar.JUNE, 1, 14, 30, 5);
		// XXX prints the offset as +02:00, taken from the calendar's own zone.
		assertEquals("2026-06-01T14:30+02:00", new DateFormatter("yyyy-MM-dd'T'HH:mmXXX").formatCalendar(cal));
	}
}
