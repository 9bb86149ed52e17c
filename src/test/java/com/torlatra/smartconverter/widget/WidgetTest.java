/*
 * Binds the converter and calculator widgets on Robolectric's ShadowAppWidgetManager and works
 * them as a home screen would. Taps go to views of each widget's latest RemoteViews. Lists are
 * built by calling ConverterRemoteViewService's factory directly, and a tapped row's fill-in
 * intent is sent through the list's pending intent template. The widgets' static data holders are
 * cleared between steps to show that widget state comes back from preferences alone. Format
 * globals are reset before each test because earlier tests in the same run may have changed them.
 */
package com.torlatra.smartconverter.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.torlatra.smartconverter.Host;
import com.torlatra.smartconverter.R;
import com.torlatra.smartconverter.common.AppGlobal;
import com.torlatra.smartconverter.common.ConversionsDb;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** Binds each widget on Robolectric's widget host, as a home screen binds it. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	private Context context;
	private ShadowAppWidgetManager home;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// Seeds the groups and units the widgets read, before any widget is created.
		new ConversionsDb(context).prepareDatabase();
		// The shadow plays the home screen that hosts every widget in these tests.
		home = shadowOf(AppWidgetManager.getInstance(context));
		// The formats the app's defaults give, whatever an earlier test left
		AppGlobal.MAXIMUM_FRACTION_DIGITS = 4;
		AppGlobal.NUMBER_SYSTEM_IDENTIFIER = 0;
		AppGlobal.NUMBER_SPECIAL_FORMAT_IDENTIFIER = 0;
		AppGlobal.init();
		// Clears the static widget holders so no test starts with rows left by another.
		newProcess();
	}

	/** What a new process holds: nothing but the preferences. */
	private void newProcess() {
		CONV_WIDGET_DATA_HOLDER.CONV_WIDGET_DATA_HOLDER_COLLECTION.clear();
		CONV_WIDGET_DATA_HOLDER.AllGroupsForWidgets.clear();
		CONV_WIDGET_DATA_HOLDER.AllUnitChildInThisGroupForWidgets.clear();
		CALC_WIDGET_DATA_HOLDER.CALC_WIDGET_DATA_HOLDER_COLLECTION.clear();
	}

	private String text(int widget, int id) {
		// Reads from the view tree the host last built for the widget, so the text reflects the
		// latest update.
		return ((TextView) home.getViewFor(widget).findViewById(id)).getText().toString();
	}

	private void tap(int widget, int... ids) {
		// Each tap fetches the widget's view anew, since an update can replace the view tree
		// between taps.
		for (int id : ids)
			Host.tap(home.getViewFor(widget).findViewById(id));
	}

	private String clipboard() {
		return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
	}

	/** The factory that the widget's list service gives for one list of that widget. */
	private RemoteViewsService.RemoteViewsFactory factory(int widget, String action, int groupId) {
		// The action picks the unit list or the group list and the group id picks whose units; the
		// widget id keeps two widgets' factories apart.
		Intent intent = new Intent(context, ConverterRemoteViewService.class).setAction(action)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget).putExtra(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_KEY_GROUPID, groupId);
		RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(ConverterRemoteViewService.class).onGetViewFactory(intent);
		// onCreate must run before getCount or getViewAt, as a list host calls it first.
		factory.onCreate();
		return factory;
	}

	/** A row as a home screen's list inflates it: a collection item inside a frame. */
	private android.widget.FrameLayout row(RemoteViewsService.RemoteViewsFactory factory, int position) {
		android.widget.RemoteViews item = factory.getViewAt(position);
		// In a collection child, the item's fill-in intent is kept as a view tag instead of a
		// click handler, which list() then reads.
		item.addFlags(android.widget.RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
		android.widget.FrameLayout frame = new android.widget.FrameLayout(context);
		// apply inflates the item with frame as parent, and the frame then holds it as child 0.
		frame.addView(item.apply(context, frame));
		return frame;
	}

	private String rowText(RemoteViewsService.RemoteViewsFactory factory, int position) {
		return ((TextView) row(factory, position).getChildAt(0)).getText().toString();
	}

	/** The intent that the widget's last update gave its unit list, for the list service to bind. */
	private Intent adapterIntent(int widget) {
		// widgetInfos is the shadow's private map from widget id to its record; lastRemoteViews is
		// that record's latest RemoteViews and mActions its actions.
		Object info = Host.<java.util.Map<Integer, Object>>field(home, "widgetInfos").get(widget);
		for (Object action : Host.<List<?>>field(Host.field(info, "lastRemoteViews"), "mActions"))
			if (action.getClass().getSimpleName().equals("SetRemoteViewsAdapterIntent"))
				return Host.field(action, "mIntent");
		throw new AssertionError("no list adapter");
	}

	/** The home screen's list: rows from the service's factory; a tap sends the row's fill-in. */
	private List<String> list(int widget, int listId, String action, int groupId, String tapped) {
		RemoteViewsService.RemoteViewsFactory factory = factory(widget, action, groupId);
		ListView list = home.getViewFor(widget).findViewById(listId);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < factory.getCount(); i++)
			texts.add(rowText(factory, i));
		// A tapped text that matches no row skips the tap; the row texts are returned either way.
		int position = texts.indexOf(tapped);
		if (position >= 0) {
			// The row's fill-in merged into the list's template, as the launcher sends it
			Object response = row(factory, position).getChildAt(0).getTag(com.android.internal.R.id.fillInIntent);
			try {
				((android.app.PendingIntent) list.getTag()).send(context, 0, Host.<Intent>field(response, "mFillIntent"));
			} catch (android.app.PendingIntent.CanceledException e) {
				throw new AssertionError(e);
			}
			Host.idle();
		}
		return texts;
	}

	@Test
	public void converterWidgetKeysGroupsUnitsAndCopy() {
		// A new converter widget opens on Length.
		int widget = home.createWidget(ConverterWidgetProvider.class, R.layout.converterxmllayout);
		assertEquals("Length", text(widget, R.id.group));
		tap(widget, R.id.two, R.id.dot, R.id.five);
		assertEquals("2.5", text(widget, R.id.parent));
		// The parent line shows the keyed text, and the display adds the selected unit's symbol,
		// metres.
		assertEquals("2.5 m", text(widget, R.id.display));
		// Tapping the Centimetre row makes it the selected unit, so the display keeps 2.5 but in
		// cm; row 1 is Kilometre, 2.5 m as 0.0025 km.
		List<String> units = list(widget, R.id.unit_child_list, WIDGETKEYS_CONV.CONV_WIDGET_INTENT_REMOTE_UNIT, 100, "250.0 cm ( Centimetre )");
		assertEquals("0.0025 km ( Kilometre )", units.get(1));
		assertEquals("2.5 cm", text(widget, R.id.display));

		tap(widget, R.id.display);
		// Tapping the display copies the number without its unit.
		assertEquals("2.5", clipboard());

		tap(widget, R.id.group);
		// Choosing Mass from the group list keeps the entry 2.5 and switches the display to
		// kilograms.
		list(widget, R.id.group_list, WIDGETKEYS_CONV.CONV_WIDGET_INTENT_REMOTE_GROUP, 100, "Mass");
		assertEquals("Mass", text(widget, R.id.group));
		assertEquals("2.5 kg", text(widget, R.id.display));

		// With the holders cleared, picking Gram from group 101's list still works, and the entry
		// and group come back as before.
		newProcess();
		list(widget, R.id.unit_child_list, WIDGETKEYS_CONV.CONV_WIDGET_INTENT_REMOTE_UNIT, 101, "2,500.0 g ( Gram )");
		assertEquals("2.5 g", text(widget, R.id.display));
		tap(widget, R.id.zero);
		// A key appends to the restored entry, so 2.5 becomes 2.50.
		assertEquals("2.50", text(widget, R.id.parent));
		assertEquals("Mass", text(widget, R.id.group));

		// The home screen's update starts the widget afresh
		new ConverterWidgetProvider().onUpdate(context, AppWidgetManager.getInstance(context), new int[] { widget });
		// After onUpdate the first key replaces the entry, and the group is Length again.
		tap(widget, R.id.five);
		assertEquals("5", text(widget, R.id.parent));
		assertEquals("Length", text(widget, R.id.group));
	}

	@Test
	public void twoConverterWidgetsKeepTheirOwnGroupsAndRows() {
		int length = home.createWidget(ConverterWidgetProvider.class, R.layout.converterxmllayout);
		int mass = home.createWidget(ConverterWidgetProvider.class, R.layout.converterxmllayout);
		// Under filterEquals the two widgets' adapter intents differ, so the list service keeps a
		// separate factory for each.
		assertFalse(adapterIntent(length).filterEquals(adapterIntent(mass)));
		tap(mass, R.id.group);
		list(mass, R.id.group_list, WIDGETKEYS_CONV.CONV_WIDGET_INTENT_REMOTE_GROUP, 100, "Mass");
		tap(length, R.id.five);
		// The length widget shows 5 in metres while the other widget is on Mass.
		assertEquals("5.0 m", text(length, R.id.display));

		RemoteViewsService.RemoteViewsFactory lengthUnits = factory(length, WIDGETKEYS_CONV.CONV_WIDGET_INTENT_REMOTE_UNIT, 100);
		RemoteViewsService.RemoteViewsFactory massUnits = factory(mass, WIDGETKEYS_CONV.CONV_WIDGET_INTENT_REMOTE_UNIT, 101);
		RemoteViewsService.RemoteViewsFactory lengthGroups = factory(length, WIDGETKEYS_CONV.CONV_WIDGET_INTENT_REMOTE_GROUP, 100);
		RemoteViewsService.RemoteViewsFactory massGroups = factory(mass, WIDGETKEYS_CONV.CONV_WIDGET_INTENT_REMOTE_GROUP, 100);
		assertEquals("0.005 km ( Kilometre )", rowText(lengthUnits, 1));
		// Destroying the mass widget's factories must leave the length widget's lists whole: 12
		// units and 5 groups.
		massUnits.onDestroy();
		massGroups.onDestroy();
		assertEquals(12, lengthUnits.getCount());
		assertEquals(5, lengthGroups.getCount());
	}

	@Test
	public void calculatorWidgetKeysEraseClearAndCopy() {
		int widget = home.createWidget(CalculatorWidgetProvider.class, R.layout.calculatorxmllayout);
		// The keys build (1+2)x3^2, which evaluates as 3 times 9, giving 27.0.
		tap(widget, R.id.cbracketstart, R.id.cone, R.id.cplus, R.id.ctwo, R.id.cbracketend, R.id.cmultiply, R.id.cthree, R.id.cpowerof, R.id.ctwo);
		assertEquals("(1+2)x3^2", text(widget, R.id.cparent));
		assertEquals("27.0", text(widget, R.id.cdisplay));
		// onEnabled leaves an existing calculator's expression as it was.
		new CalculatorWidgetProvider().onEnabled(context);
		assertEquals("(1+2)x3^2", text(widget, R.id.cparent));
		// Two erases remove ^2, then -4 gives (1+2)x3-4, that is 9 minus 4, shown as 5.0.
		tap(widget, R.id.cerase, R.id.cerase, R.id.cminus, R.id.cfour);
		assertEquals("(1+2)x3-4", text(widget, R.id.cparent));
		assertEquals("5.0", text(widget, R.id.cdisplay));
		tap(widget, R.id.cdisplay);
		assertEquals("5.0", clipboard());

		// After the holder is cleared, keys still append to the saved expression.
		newProcess();
		tap(widget, R.id.cdivide, R.id.cfive);
		assertEquals("(1+2)x3-4/5", text(widget, R.id.cparent));
		// onUpdate starts the widget afresh, so the next key replaces the expression.
		new CalculatorWidgetProvider().onUpdate(context, AppWidgetManager.getInstance(context), new int[] { widget });
		tap(widget, R.id.cfive);
		assertEquals("5", text(widget, R.id.cparent));
		// Tapping the expression line resets it to 0.
		tap(widget, R.id.cparent);
		assertEquals("0", text(widget, R.id.cparent));
	}
}
