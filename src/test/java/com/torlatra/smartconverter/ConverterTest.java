/*
 * Robolectric tests of the home screen. Each test starts a fresh HomeActivity with
 * Host.start(true), drives it by key presses, taps, long presses and swipes, and checks both the
 * row texts and the AppGlobal fields those actions set. Unit ids such as 1002, 1005 and 1006 and
 * the names Mile, Yard and Metre come from the group the home screen opens with.
 */
package com.torlatra.smartconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.torlatra.smartconverter.activity.HomeActivity;
import com.torlatra.smartconverter.common.AppGlobal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConverterTest {
	private HomeActivity home;

	@Before
	public void start() {
		home = Host.start(true);
	}

	/**
	 * Rows show value and symbol first, then the full name, so the tests match on text prefixes.
	 */
	private String text(String unitName) {
		return Host.row(home, unitName).getText().toString();
	}

	@Test
	public void typedValueShowsInEveryOtherUnit() {
		// These three key codes build the entry "2.5" in the parent unit.
		Host.type(home, 50, 46, 53);
		assertEquals("2.5", AppGlobal.PARENT_STRING);
		// 0.0025 km and 250.0 cm mean the parent is metres. 2.5 / 0.3048 ≈ 8.2021 gives the foot
		// row.
		assertTrue(text("Kilometre"), text("Kilometre").startsWith("0.0025 km"));
		assertTrue(text("Centimetre"), text("Centimetre").startsWith("250.0 cm"));
		assertTrue(text("Foot"), text("Foot").startsWith("8.2021 ft"));
	}

	@Test
	public void editingKeysChangeTheEntry() {
		Host.type(home, 49, 50, 51, 45);
		assertEquals("-123", AppGlobal.PARENT_STRING);
		Host.type(home, 45, 502, 502, 57);
		assertEquals("193", AppGlobal.PARENT_STRING);
		Host.type(home, 501, 40);
		assertEquals("19", AppGlobal.PARENT_STRING);
		assertEquals(-1, AppGlobal.SELECTED_CURSOR_POSITION);
		// A long press on this key clears the whole entry, and an empty entry converts as 0.
		// Host.idle runs before the checks.
		Host.key(home, 40).performLongClick();
		Host.idle();
		assertEquals("", AppGlobal.PARENT_STRING);
		assertTrue(text("Kilometre").startsWith("0.0 km"));
		// The cursor on the last digit, then the sign goes
		Host.type(home, 49, 50, 45, 502, 45, 51);
		assertEquals("123", AppGlobal.PARENT_STRING);
	}

	@Test
	public void calculationKeysAppearWithModeAndEvaluate() {
		// Counts only visible Key views, so keys hidden by the current mode are left out: 16
		// before the mode key and 24 after.
		assertEquals(16, Host.find(Host.content(home), "Key").stream().filter(v -> v.getVisibility() == View.VISIBLE).count());
		Host.type(home, 90);
		assertEquals(24, Host.find(Host.content(home), "Key").stream().filter(v -> v.getVisibility() == View.VISIBLE).count());
		// (2 + 1)^2 × 2e3 / 4 − 1 = 9 × 2000 / 4 − 1 = 4499. That only holds if the power binds
		// before ×, e3 scales by 1000, and / and − apply after.
		Host.type(home, 504, 50, 509, 49, 505, 503, 50, 507, 50, 91, 51, 506, 52, 508, 49);
		assertEquals("(2 + 1)^2 x 2e3 / 4 - 1", AppGlobal.PARENT_STRING);
		assertEquals(4499, AppGlobal.PARENT_VALUE, 1e-9);
	}

	@Test
	public void parentComesFromTheSpinnerOrATappedUnit() {
		Host.type(home, 49);
		Spinner spinner = (Spinner) Host.find(Host.content(home), "ParentSpinner").get(0);
		// Picking spinner position 1 makes unit 1002 the parent. With a value of 1, Metre then
		// shows 1,000.0, so 1002 is worth 1000 metres.
		spinner.setSelection(1);
		Host.idle();
		assertEquals(1002, AppGlobal.PARENT_ID);
		assertTrue(text("Metre").startsWith("1,000.0 m"));
		// A tap sets PARENTPOSITION from the row's place in UNIT_BUFFER. The spinner follows it,
		// Metre shows 1,609.344, and the Mile row goes GONE because a row whose id equals
		// PARENT_ID is never shown.
		Host.tap(Host.row(home, "Mile"));
		assertEquals(1005, AppGlobal.PARENT_ID);
		assertEquals(AppGlobal.PARENTPOSITION, spinner.getSelectedItemPosition());
		assertTrue(text("Metre"), text("Metre").startsWith("1,609.344 m"));
		assertEquals(View.GONE, Host.row(home, "Mile").getVisibility());
	}

	private View optionTile(String name) {
		return Host.withText(Host.content(home), "OptionsView", name);
	}

	private android.widget.LinearLayout optionContent() {
		// Reaches the option window's layout through the field name owOptionContentLayout, so
		// renaming that field breaks these helpers.
		return Host.field(AppGlobal.OPTION_WINDOW, "owOptionContentLayout");
	}

	private void closeOptionWindow() {
		// Dismissing alone is not enough; idle lets the resulting row refresh run before the
		// checks.
		AppGlobal.OPTION_WINDOW.dismissPopupWindow();
		Host.idle();
	}

	private long shownRows() {
		return Host.find(Host.content(home), "ChildLayout").stream().filter(v -> v.getVisibility() == View.VISIBLE).count();
	}

	@Test
	public void swipedUnitsHideForTheSessionOrForGoodAndComeBackFromTheSwipedWindow() {
		// 300 to 20 ends left of its start and lands in TemporarySwiped; 20 to 300 ends right and
		// lands in PermanentSwiped. Both travel 280, past the 120 minimum that onFling requires.
		Host.swipe(Host.row(home, "Mile"), 300, 20);
		assertTrue(AppGlobal.TemporarySwiped.contains(1005));
		assertEquals(View.GONE, Host.row(home, "Mile").getVisibility());
		Host.swipe(Host.row(home, "Yard"), 20, 300);
		assertTrue(AppGlobal.PermanentSwiped.contains(1006));
		// Eleven rows were shown before the two swipes, so 9 remain. The shared count, the visible
		// rows and the header must all agree.
		assertEquals(9, AppGlobal.SHOWED_UNIT_COUNT);
		assertEquals(9, shownRows());
		assertTrue(((TextView) Host.find(Host.content(home), "DisplayCountView").get(0)).getText().toString().startsWith("9"));

		// Unticking Yard in the Swiped window brings it back. Mile stays hidden for the session,
		// which is why 10 rows show, not 11.
		Host.tap(optionTile("Swiped"));
		android.widget.CheckBox hidden = (android.widget.CheckBox) optionContent().getChildAt(0);
		assertTrue(hidden.getText().toString().startsWith("Yard"));
		Host.tap(hidden);
		closeOptionWindow();
		assertFalse(AppGlobal.PermanentSwiped.contains(1006));
		assertEquals(View.VISIBLE, Host.row(home, "Yard").getVisibility());
		assertEquals(10, shownRows());
	}

	@Test
	public void watchedUnitsAndSortOrders() {
		Host.type(home, 49);
		TextView mile = Host.row(home, "Mile");
		// A long press flips WATCHSTATE and recolours the row at once.
		mile.performLongClick();
		assertTrue(AppGlobal.UNIT_BUFFER.stream().filter(u -> u.getUNITID() == 1005).findFirst().get().getWATCHSTATE());
		assertEquals(com.torlatra.smartconverter.common.AppTheme.getAppChildWatchColor(), mile.getCurrentTextColor());

		// Swiping a key opens the option window, here on a list of sort entries.
		Host.swipe(Host.key(home, 53), 200, 0);
		assertTrue(AppGlobal.OPTION_WINDOW_ACTIVATED);
		Host.tap(Host.withText(optionContent(), "SortContentView", "Watched Units"));
		// Sort 22 puts watched units first, so Mile leads the rebuilt rows and keeps its watch
		// colour.
		assertEquals(22, AppGlobal.SORTING_ID);
		TextView first = (TextView) Host.find(Host.content(home), "ChildLayout").get(0);
		assertTrue(first.getText().toString().contains("Mile"));
		assertEquals(com.torlatra.smartconverter.common.AppTheme.getAppChildWatchColor(), first.getCurrentTextColor());

		// showPopupWindow(12) reopens the same sort list without the key swipe.
		AppGlobal.OPTION_WINDOW.showPopupWindow(12);
		// Swiping the Values entry selects sort 1. With a parent value of 1, unit 1004 heads
		// UNIT_BUFFER and Centimetre is the second row.
		Host.swipe(Host.withText(optionContent(), "SortContentView", "Values"), 300, 20);
		assertEquals(1, AppGlobal.SORTING_ID);
		assertEquals(1004, AppGlobal.UNIT_BUFFER.get(0).getUNITID());
		assertTrue(((TextView) Host.find(Host.content(home), "ChildLayout").get(1)).getText().toString().contains("Centimetre"));

		AppGlobal.OPTION_WINDOW.showPopupWindow(12);
		// Unit Name puts Astronomical Unit first in the buffer.
		Host.tap(Host.withText(optionContent(), "SortContentView", "Unit Name"));
		assertEquals("Astronomical Unit", AppGlobal.UNIT_BUFFER.get(0).getFULLNAME());
	}
}
