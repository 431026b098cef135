/*
 * Launches SplashPage, lets it settle for 2500 ms and checks the FirstPage that follows. It checks
 * the circular menu's entry count, a caption from the language file and the date line, and that
 * Back asks before exiting, with the positive answer finishing the page.
 */
package com.ralvivik.mobile.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.pages.SplashPage;
import com.ralvivik.mobile.portal.pages.advanceMenu.CircleLayout;
import com.ralvivik.mobile.portal.utils.TextManager;

import exir.language.LanguageManager;

import org.junit.Test;

import sama.framework.calendar.Date;
import sama.framework.calendar.DateUtils;
import org.junit.runner.RunWith;

/**
 * The start: SplashPage opens FirstPage, whose circular menu shows the groups.
 */
@RunWith(PortalTestRunner.class)
public class StartTest {

	/**
	 * Returns the first CircleLayout directly inside the circular container, or null when there is
	 * none.
	 */
	private static CircleLayout circle(FirstPage page) {
		ViewGroup container = (ViewGroup) page.findViewById(R.id.circular_container);
		for (int i = 0; i < container.getChildCount(); i++)
			if (container.getChildAt(i) instanceof CircleLayout)
				return (CircleLayout) container.getChildAt(i);
		return null;
	}

	@Test
	public void splashOpensFirstPageWithTheFallbackGroupsAndBackAtTheRootAsksToExit() {
		Host host = new Host();
		host.launch(SplashPage.class);
		host.settle(2500);
		assertTrue(host.current() instanceof FirstPage);
		FirstPage page = (FirstPage) host.current();
		// a new install has no groups in its database: the update and exit entries show
		assertEquals(2, circle(page).getChildCount());
		assertTrue(host.texts().contains(LanguageManager.getInstance().getKeyValue("@hamrahRazavi")));
		// today's Jalali and Islamic dates, in Persian digits
		Date today = DateUtils.today();
		// The expected text is built the same way as the page's: the Jalali date, " - ", then the
		// Islamic date, all turned into Persian digits in one pass.
		assertEquals(TextManager.convertToPersianNumber(today + " - " + DateUtils.jalaliToIslamic(today)),
				((TextView) page.findViewById(R.id.first_page_date)).getText().toString());

		host.tap("back");
		AlertDialog alert = (AlertDialog) host.dialog();
		assertNotNull(alert);
		// The positive button is tapped by the text read from the dialog itself, so the check does
		// not depend on the caption's language.
		host.tap(alert.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertTrue(page.isFinishing());
	}
}
