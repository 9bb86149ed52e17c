/*
 * Exercises the navigation drawer of HomeActivity: opening categories and groups, marking
 * favourites, searching units and groups, and the order in which the back key closes layers. Views
 * are found in the decor view by their class's simple name and their text, so renaming one of the
 * app's view classes breaks these lookups. Each test begins from a reset session with the licence
 * accepted.
 */
package com.torlatra.smartconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torlatra.smartconverter.activity.HomeActivity;
import com.torlatra.smartconverter.common.AppGlobal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
	private HomeActivity home;

	@Before
	public void start() {
		home = Host.start(true);
	}

	private void openDrawer() {
		// Tapping the home view opens the drawer, and the unit list's scroll view is GONE while
		// the drawer is open.
		Host.tap(Host.field(home, "haHomeView"));
	}

	private void openCategory(String name) {
		// Taps the parent of the CategoryHeader whose text holds name; withText throws if no
		// header matches.
		Host.tap((View) Host.withText(Host.content(home), "CategoryHeader", name).getParent());
	}

	@Test
	public void drawerOpensAGroupOfACategory() {
		openDrawer();
		assertEquals(View.GONE, ((View) Host.field(home, "haChildContainerScrollView")).getVisibility());
		openCategory("General");
		Host.tap(Host.withText(Host.content(home), "GroupsView", "Mass"));
		// Mass in General is group 101, and opening it sets parent unit 1101.
		assertEquals(101, AppGlobal.GROUP_ID);
		assertEquals(1101, AppGlobal.PARENT_ID);
		assertEquals(View.VISIBLE, ((View) Host.field(home, "haChildContainerScrollView")).getVisibility());
		Host.type(home, 50);
		// With 2 entered in Mass, the Gram row reads 2,000.0 g.
		assertTrue(Host.row(home, "Gram").getText().toString().startsWith("2,000.0 g"));
	}

	@Test
	public void favouritesComeFromTheDisplayStarOrTheGroupList() {
		TextView display = Host.field(home, "haDisplayView");
		// A tap 5 pixels in from the display's left edge marks the current group, 100, as a
		// favourite.
		Host.touchTap(display, 5);
		assertTrue(AppGlobal.IS_FAVOURITE);
		assertTrue(AppGlobal.AllFavourites.contains(100));
		openDrawer();
		openCategory("Science");
		TextView temperature = Host.withText(Host.content(home), "GroupsView", "Temperature");
		// A tap 5 pixels short of the Temperature row's right edge adds group 110 to the
		// favourites.
		Host.touchTap(temperature, temperature.getWidth() - 5);
		assertTrue(AppGlobal.AllFavourites.contains(110));
		openCategory("Favourites");
		// The Favourites category then lists both marked groups.
		assertEquals(2, Host.find(Host.content(home), "GroupsView").size());
		Host.tap(Host.withText(Host.content(home), "GroupsView", "Temperature"));
		assertEquals(110, AppGlobal.GROUP_ID);
		assertTrue(AppGlobal.IS_FAVOURITE);
	}

	@Test
	public void searchFindsUnitsAndGroupsAndOpensTheirGroup() {
		openDrawer();
		EditText search = Host.field(home, "haSearchEdit");
		search.append("k");
		// One letter gives one SearchGroupsView; the next withText call throws unless its text
		// holds Kelvin.
		assertEquals(1, Host.find(Host.content(home), "SearchGroupsView").size());
		Host.withText(Host.content(home), "SearchGroupsView", "Kelvin");
		search.append("ilo");
		assertEquals(3, AppGlobal.SEARCH_COUNT);
		// Deleting index 3 turns kilo into kil, and category headers stay hidden while the box
		// holds text.
		search.getText().delete(3, 4);
		assertEquals(0, Host.find(Host.content(home), "CategoryHeader").size());
		Host.withText(Host.content(home), "SearchGroupsView", "Kilometre");
		// Emptying the box removes every search result and brings the category headers back.
		search.getText().delete(0, 3);
		assertEquals(0, Host.find(Host.content(home), "SearchGroupsView").size());
		Host.withText(Host.content(home), "CategoryHeader", "General");
		search.append("mass");
		// Searching by a group's name yields one SearchInGroupView.
		assertEquals(1, Host.find(Host.content(home), "SearchInGroupView").size());
		search.setText("");
		search.append("mile");
		// Tapping a unit result opens that unit's group, 102 for Square Mile, and fills the unit
		// buffer.
		Host.tap(Host.withText(Host.content(home), "SearchGroupsView", "Square Mile"));
		assertEquals(102, AppGlobal.GROUP_ID);
		assertFalse(AppGlobal.UNIT_BUFFER.isEmpty());
	}

	@Test
	public void backKeyClosesEachLayerThenTheApp() {
		openDrawer();
		// The first back press closes the drawer and shows the unit list again.
		home.onBackPressed();
		Host.idle();
		assertEquals(View.VISIBLE, ((View) Host.field(home, "haChildContainerScrollView")).getVisibility());
		Host.tap(Host.withText(Host.content(home), "OptionsView", "About Us"));
		// With About Us open, back closes only the option window; the next back press finishes the
		// activity.
		home.onBackPressed();
		assertFalse(AppGlobal.OPTION_WINDOW_ACTIVATED);
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}
}
