/*
 * Checks that isNewer compares dotted versions part by part as numbers: 1.10 beats 1.9 because 10
 * > 9, and 1.0.1 beats 1, while the zero part of 1.0 adds nothing, so 1.0 is not newer than 1.
 */
package com.ralvivik.mobile.portal.update.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CheckUpdatedServicesTest {

	@Test
	public void versionsCompareByTheirNumbers() {
		assertTrue(CheckUpdatedServices.isNewer("2", "1"));
		assertTrue(CheckUpdatedServices.isNewer("1.10", "1.9"));
		assertTrue(CheckUpdatedServices.isNewer("1.0.1", "1"));
		assertFalse(CheckUpdatedServices.isNewer("1.0", "1"));
		assertFalse(CheckUpdatedServices.isNewer("1", "2"));
	}
}
