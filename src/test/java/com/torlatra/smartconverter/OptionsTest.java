/*
 * Covers the option tiles of HomeActivity and what survives a restart. Tiles are tapped by the
 * text of their OptionsView. Tiles that open a popup put their controls in the option window's
 * content layout, which is read by reflection. The popup is closed with dismissPopupWindow and the
 * looper idled before the unit rows are checked.
 */
package com.torlatra.smartconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torlatra.smartconverter.activity.HomeActivity;
import com.torlatra.smartconverter.common.AppGlobal;
import com.torlatra.smartconverter.common.AppSound;
import com.torlatra.smartconverter.common.AppTheme;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
	private HomeActivity home;

	@Before
	public void start() {
		home = Host.start(true);
	}

	private void tile(String name) {
		Host.tap(Host.withText(Host.content(home), "OptionsView", name));
	}

	private LinearLayout optionContent() {
		// The option window is a popup held in AppGlobal, outside the activity's decor view, so
		// its content is reached through a private field.
		return Host.field(AppGlobal.OPTION_WINDOW, "owOptionContentLayout");
	}

	private String row(String unitName) {
		return Host.row(home, unitName).getText().toString();
	}

	@Test
	public void screenThemeSoundAndNumberTiles() {
		// Enters 1234.5 in metres, the parent unit of group 100, as the row checks below assume.
		Host.type(home, 49, 50, 51, 52, 46, 53);
		tile("Full Screen");
		assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		tile("Theme");
		// One tap on Theme selects theme 1; unit rows, the count view and keys then use that
		// theme's colours.
		assertEquals(1, AppTheme.getCurrentThemeId());
		assertEquals(AppTheme.getAppGeneralTextColor(), Host.row(home, "Mile").getCurrentTextColor());
		assertEquals(AppTheme.getAppGeneralTextColor(), ((TextView) Host.find(Host.content(home), "DisplayCountView").get(0)).getCurrentTextColor());
		assertEquals(AppTheme.getAppKeyBoardTextColor(), ((TextView) Host.key(home, 49)).getCurrentTextColor());
		tile("Sound");
		assertFalse(AppSound.SOUND_STATUS);

		tile("Decimal Digits");
		((SeekBar) optionContent().getChildAt(0)).setProgress(1);
		AppGlobal.OPTION_WINDOW.dismissPopupWindow();
		Host.idle();
		assertTrue(row("Kilometre"), row("Kilometre").startsWith("1.2 km"));
		tile("Number System");
		// Two taps step the number system to 2, which groups with dots and marks decimals with a
		// comma: 123450.0 cm reads 123.450,0 cm.
		tile("Number System");
		assertEquals(2, AppGlobal.NUMBER_SYSTEM_IDENTIFIER);
		assertTrue(row("Centimetre"), row("Centimetre").startsWith("123.450,0 cm"));
		// Special format drops the grouping dots, giving 123450,0 cm.
		tile("Special Format");
		assertTrue(row("Centimetre"), row("Centimetre").startsWith("123450,0 cm"));
	}

	@Test
	public void handDepthAndAboutTiles() {
		tile("Dominant Hand");
		// With the left hand chosen, the ParentSpinner is the parent row's first child.
		assertTrue(AppGlobal.DOMINANT_HAND_LEFT);
		LinearLayout parentRow = Host.field(home, "haParentLayout");
		assertEquals("ParentSpinner", parentRow.getChildAt(0).getClass().getSimpleName());

		tile("TimeLine");
		((SeekBar) optionContent().getChildAt(0)).setProgress(0);
		AppGlobal.OPTION_WINDOW.dismissPopupWindow();
		Host.idle();
		assertEquals(8, AppGlobal.SHOWED_UNIT_COUNT);
		assertEquals(View.GONE, Host.row(home, "Cubit").getVisibility());

		tile("About Us");
		Host.tap(Host.withText(optionContent(), "FeedBackView", "Feedback"));
		// Feedback starts a chooser whose EXTRA_INTENT is the ACTION_SEND mail intent.
		Intent chooser = shadowOf(home).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("feedback@unitapp.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		Host.tap(Host.withText(optionContent(), "GeneralAppView", "Terms Of Service"));
		assertEquals("http://unitapp.example/p/unitapp-app-eula.html", shadowOf(home).getNextStartedActivity().getDataString());
	}

	@Test
	public void tipsShowNowAndThen() {
		TextView moment = Host.field(home, "haMomentView");
		for (int i = 0; i < 2000 && moment.getText().toString().startsWith("I have"); i++)
			home.onParentValueChange();
		assertTrue(moment.getText().toString(), AppGlobal.AllTips.stream().anyMatch(t -> moment.getText().toString().startsWith(t.INFOHEADER)));
	}

	@Test
	public void settingsFavouritesAndHiddenUnitsSurviveARestart() {
		Host.type(home, 55);
		tile("Theme");
		Host.touchTap(Host.field(home, "haDisplayView"), 5);
		Host.swipe(Host.row(home, "Inch"), 20, 300);
		// Pause and stop come before the globals are cleared, so what the second start shows can
		// only come from what was saved.
		Host.homeController.pause().stop();
		AppTheme.setSelectedThemeId(0);
		AppGlobal.AllFavourites.clear();
		AppGlobal.PermanentSwiped.clear();

		home = Host.start(false);
		assertFalse(Host.licence().isShowing());
		assertEquals(1, AppTheme.getCurrentThemeId());
		assertTrue(AppGlobal.AllFavourites.contains(100));
		// The swipe across the Inch row hid unit 1008 for good, and the row stays GONE after the
		// restart.
		assertTrue(AppGlobal.PermanentSwiped.contains(1008));
		assertEquals("7", AppGlobal.PARENT_STRING);
		assertEquals(View.GONE, Host.row(home, "Inch").getVisibility());
	}
}
