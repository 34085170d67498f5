/*
 * Checks that compareValues with endswith tests the end of the first value and startswith its
 * start: N17 ends with 17 but not with N, and starts with N but not with 17.
 */
package app.actions;

import static org.junit.Assert.assertEquals;

import app.form.OperatorList;

import org.junit.Test;

public class CompareValuesTest {

	@Test
	public void endsWithAndStartsWithTestTheirOwnEndOfTheValue() {
		int ends = OperatorList.indexOf("endswith");
		int starts = OperatorList.indexOf("startswith");
		assertEquals("true false", ActionExecutor.compareValues(ends, "N17", "17") + " " + ActionExecutor.compareValues(ends, "N17", "N"));
		assertEquals("true false", ActionExecutor.compareValues(starts, "N17", "N") + " " + ActionExecutor.compareValues(starts, "N17", "17"));
	}
}
