/*
 * Checks first launch through the splash: the licence dialog over the home screen, the seeded
 * database and default group, a key's width on a set screen size, and that declining the licence
 * finishes the app without recording acceptance.
 */
package com.torlatra.smartconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import com.torlatra.smartconverter.activity.HomeActivity;
import com.torlatra.smartconverter.common.AppGlobal;
import com.torlatra.smartconverter.common.ConversionsDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherSeedsTheDatabaseAndOpensGroup100BehindTheLicence() {
		HomeActivity home = Host.start(false);
		assertTrue(Host.licence().isShowing());
		Host.tap(Host.licence().getButton(AlertDialog.BUTTON_POSITIVE));
		assertFalse(Host.licence().isShowing());

		ConversionsDb db = new ConversionsDb(home);
		// Row counts of the seeded tables; changing the seed data means changing these numbers.
		assertEquals(35, db.numberOfRows(ConversionsDb.TABLE_CONVERSIONS));
		assertEquals(5, db.numberOfRows(ConversionsDb.TABLE_GROUPS));
		assertEquals(3, db.numberOfRows(ConversionsDb.TABLE_CATEGORY));
		assertEquals(7, db.numberOfRows(ConversionsDb.TABLE_SYSTEM));
		assertEquals(5, db.numberOfRows(ConversionsDb.TABLE_USERTIPS));
		assertEquals(100, AppGlobal.GROUP_ID);
		assertEquals(1001, AppGlobal.PARENT_ID);
		// Group 100 opens with eleven visible unit rows.
		assertEquals(11, Host.find(Host.content(home), "ChildLayout").stream().filter(v -> v.getVisibility() == View.VISIBLE).count());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xxhdpi")
	public void keysTakeTheirShareOfA1080PixelWideScreen() {
		HomeActivity home = Host.start(true);
		// 11.5% of 1080 pixels
		assertEquals(124, Host.key(home, 49).getLayoutParams().width);
	}

	@Test
	public void decliningTheLicenceClosesTheApp() {
		HomeActivity home = Host.start(false);
		Host.tap(Host.licence().getButton(AlertDialog.BUTTON_NEGATIVE));
		assertTrue(home.isFinishing());
		// Acceptance lives as prefEulaAccepted in UCUserPreference, so a decline must leave it
		// false.
		assertFalse(home.getSharedPreferences("UCUserPreference", 0).getBoolean("prefEulaAccepted", false));
	}
}
