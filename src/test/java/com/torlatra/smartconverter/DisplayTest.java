/*
 * Drives HomeActivity through Host to check the display strip. A tap on its middle shows the entry
 * in words, and a tap on the words copies them. A long press copies the formatted entry. Long
 * presses on keys store entries in history, and a tap on the strip's right edge opens that history
 * for loading an entry back.
 */
package com.torlatra.smartconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlatra.smartconverter.activity.HomeActivity;
import com.torlatra.smartconverter.common.AppGlobal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DisplayTest {
	private HomeActivity home;
	private TextView display;

	@Before
	public void start() {
		home = Host.start(true);
		display = Host.field(home, "haDisplayView");
	}

	/**
	 * Reads the first item of the primary clip, so it fails with an exception when nothing has
	 * been copied yet.
	 */
	private String clipboard() {
		return ((ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
	}

	@Test
	public void numberInWordsAndCopies() {
		Host.type(home, 49, 50, 51, 52, 46, 53);
		TextView words = Host.field(home, "haNumberToWordsView");
		// A tap at half the display's width is what makes the words view visible.
		Host.touchTap(display, display.getWidth() / 2f);
		assertEquals(View.VISIBLE, words.getVisibility());
		assertEquals("One Thousand Two Hundred Thirty Four Point Five", words.getText().toString());
		Host.tap(words);
		assertEquals(words.getText().toString(), clipboard());
		// The long press copies the entry with grouping and unit symbol, not the words.
		display.performLongClick();
		assertEquals("1,234.5 m", clipboard());
	}

	@Test
	public void longPressStoresTheEntryAndHistoryLoadsItBack() {
		Host.type(home, 52, 50);
		Host.key(home, 55).performLongClick();
		Host.key(home, 40).performLongClick();
		Host.idle();
		// After the two key long presses the entry is empty and history holds two items.
		assertEquals("", AppGlobal.PARENT_STRING);
		assertEquals(2, AppGlobal.PARENT_STRING_HISTORY.size());
		Host.touchTap(display, display.getWidth() - 5);
		LinearLayout history = Host.field(AppGlobal.OPTION_WINDOW, "owOptionContentLayout");
		assertEquals(2, history.getChildCount());
		Host.tap(history.getChildAt(0));
		assertEquals("42", AppGlobal.PARENT_STRING);
		assertTrue(Host.row(home, "Kilometre").getText().toString().startsWith("0.042 km"));
	}
}
