/*
 * Checks FoUtil's helpers with fixed inputs: half-up rounding to two decimals and fixed-decimal
 * formatting, clock and date strings from epoch values, and mobile and email checks.
 */
package com.fo178.gky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fo178.gky.util.FoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

/** The rules the screens rest on: rounding, time formats, input checks. */
@RunWith(RobolectricTestRunner.class)
public class FoUtilTest {

	@Test
	public void roundsToTwoDecimalsHalfUp() {
		assertEquals(1.24, FoUtil.myround(1.235), 0);
		// Half-up at two decimals: -0.499 becomes -0.50.
		assertEquals(-0.5, FoUtil.myround(-0.499), 0);
		assertEquals("12.3", FoUtil.df1(12.34f));
		assertEquals("5.00", FoUtil.df2(5f));
		assertEquals(4, FoUtil.sizeOfInt(1003));
	}

	@Test
	public void secondsAndMillisecondsFormats() {
		// FoUtil formats in the default time zone, so it is fixed here; 60 s after the epoch is
		// then 08:01. getStrTime reads seconds, while getStrDateTime13 and getStrDateAll read
		// milliseconds ("1000" is one second).
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
		assertEquals("08:01", FoUtil.getStrTime("60"));
		assertEquals("08:01:05", FoUtil.getStrTimeSS("65"));
		assertEquals("1970-01-01 08:00", FoUtil.getStrDateTime13("1000"));
		assertEquals("2026年12月15日", FoUtil.getStrDateAll("1797264000000"));
	}

	@Test
	public void mobileAndEmailChecks() {
		assertTrue(FoUtil.checkMobile("13800000000"));
		assertFalse(FoUtil.checkMobile("1380000000"));
		assertFalse(FoUtil.checkMobile("23800000000"));
		assertTrue(FoUtil.isEmail("a.b@example.com"));
		assertFalse(FoUtil.isEmail("a.b@example"));
	}
}
