/*
 * Checks that NumberFormatter fills a "0.00" pattern to two decimals and that "#,##0.00" shows all
 * seven integer digits with grouping.
 */
package app.log;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberFormatterTest {

	@Test
	public void everyIntegerDigitOfTheValueIsShown() {
		assertEquals("42.50 120.00", new NumberFormatter("0.00").format(42.5) + " " + new NumberFormatter("0.00").format(120.0));
		assertEquals("1,234,567.89", new NumberFormatter("#,##0.00").format(1234567.89));
	}
}
