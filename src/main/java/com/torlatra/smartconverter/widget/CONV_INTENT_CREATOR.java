/*
 * Drives a home-screen converter widget: it builds RemoteViews for a widget, attaches a broadcast
 * to each view listed in CONV_WIDGET_DATA_HOLDER's resource table, binds the unit list to
 * ConverterRemoteViewService and pushes the result through AppWidgetManager. Per-widget state
 * (typed expression, its value, group id and parent unit id) lives in CONV_WIDGET_DATA_HOLDER
 * objects in a shared static collection and is mirrored into SharedPreferences under keys suffixed
 * with the widget id, so a holder missing from memory is rebuilt from storage on the next lookup.
 * Group and unit lists are cached in static fields of CONV_WIDGET_DATA_HOLDER and loaded from
 * ConversionsDb when absent. The key, group-change and parent-change handlers all build a fresh
 * layout, fill default labels, apply the change through actionController, re-attach click intents
 * and then call updateAppWidget.
 */
package com.torlatra.smartconverter.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.Html;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.torlatra.smartconverter.R;
import com.torlatra.smartconverter.common.AppGlobal;
import com.torlatra.smartconverter.common.ConversionsDb;
import com.torlatra.smartconverter.common.GroupBuffer;
import com.torlatra.smartconverter.common.UnitBuffer;

/**
 * Has only static members and keeps no instance state; all shared state sits in
 * CONV_WIDGET_DATA_HOLDER's static fields.
 */
class CONV_INTENT_CREATOR
{
	/**
	 * Dispatches a widget lifecycle flow by its action string: UPDATE rebuilds the widget from a
	 * new holder, DELETE and DISABLED remove stored preferences, and the other flows change
	 * nothing.
	 */
	public static void singleWidgetFlowUpdate(Context context, AppWidgetManager appWidgetManager, int appWidgetId, String FlowAction) 
	{
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.converterxmllayout);
		// A new RemoteViews carries no text, so the keypad labels are set before any flow-specific
		// text is applied over them.
		defaultValues(views);
		// The group cache must be loaded before getGroupById is used in the UPDATE branch.
		checkBufferCollectionStatus(context);
		// Only UPDATE pushes a layout; the other flows leave the widget as it is shown.
		if (FlowAction.equals(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_FLOW_ENABLED) || FlowAction.equals(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_FLOW_RECEIVE)) 
		{
			// nothing
		}
		else if (FlowAction.equals(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_FLOW_UPDATE)) 
		{
			setPendingIntentsForAllViewInThisWidget(context, views, appWidgetId);
			
				// A fresh holder is used, so an UPDATE resets the widget to parent string "0" and
				// value 0.0 regardless of what was stored before.
				CONV_WIDGET_DATA_HOLDER wdl = new CONV_WIDGET_DATA_HOLDER();
				wdl.setWIDGET_ID(appWidgetId);
				wdl.setPARENT_STRING("0");
				// Takes the group id from the new holder's default and requires that id to exist
				// in AllGroupsForWidgets, because getGroupById returns null when nothing matches
				// and the chained call would then throw.
				wdl.setGROUP_ID(getGroupById(wdl.getGROUP_ID()).getGROUPID());
				// The parent unit starts as the group's master unit.
				wdl.setPARENT_ID(getGroupById(wdl.getGROUP_ID()).getGROUPMASTERID());
				wdl.setPARENT_VALUE(0.0);
				wdl.setUPDATE_UNIT_LISTVIEW(true);
				// The new holder replaces the widget's earlier one in memory and is saved, so later
				// lookups by widget id find it.
				CONV_WIDGET_DATA_HOLDER.CONV_WIDGET_DATA_HOLDER_COLLECTION.remove(getThisWidgetDataHolder(appWidgetId));
				CONV_WIDGET_DATA_HOLDER.CONV_WIDGET_DATA_HOLDER_COLLECTION.add(wdl);
				commitSharedPreference(context,appWidgetId,wdl);
			
					views.setTextViewText(R.id.group, getGroupById(wdl.getGROUP_ID()).getGROUPNAME());
					// Here we setup the intent which points to the ConverterRemoteViewService which will
			        // provide the views for this collection.
			        Intent intentUnitChildListView = new Intent(context, ConverterRemoteViewService.class);
			        
			        // Add the app widget ID to the intent extras.
			        intentUnitChildListView.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			        // The group id travels to the service so its factory can load the units of
			        // this group.
			        intentUnitChildListView.putExtra(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_KEY_GROUPID, wdl.getGROUP_ID());
			        intentUnitChildListView.setAction(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_REMOTE_UNIT);
			        // The service keeps one factory per intent, and extras don't tell intents
			        // apart, so the extras are carried in the data too.
			        intentUnitChildListView.setData(Uri.parse(intentUnitChildListView.toUri(Intent.URI_INTENT_SCHEME)));
			        views.setRemoteAdapter(R.id.unit_child_list, intentUnitChildListView);
			        
			        // List rows can only supply fill-in intents, so this template gives every row
			        // click its target: a broadcast to ConverterWidgetProvider with the
			        // REMOTE_UNIT action and this widget's id.
			        Intent onClickIntent = new Intent(context, ConverterWidgetProvider.class);
			        onClickIntent.setAction(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_REMOTE_UNIT);
			        onClickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);            
			        PendingIntent onClickPendingIntent = PendingIntent.getBroadcast(context, 0, onClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			        views.setPendingIntentTemplate(R.id.unit_child_list, onClickPendingIntent);
		}
		else if (FlowAction.equals(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_FLOW_OPTION)) 
		{
			// nothing
		}
		else if (FlowAction.equals(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_FLOW_DELETE)) 
		{
			SharedPreferences preferences = context.getSharedPreferences(CONV_WIDGET_DATA_HOLDER.CONV_WIDGET_PREFERENCE, Context.MODE_PRIVATE);
			// Removes only the parent-string key for this widget; the group and parent id keys
			// under the same widget id stay stored.
			preferences.edit().remove(CONV_WIDGET_DATA_HOLDER.CONV_PARENT_STRING_IDENTIFIER + appWidgetId).commit();
		}
		else if (FlowAction.equals(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_FLOW_DISABLED)) 
		{
			// completely clear the shared pref data
			SharedPreferences preferences = context.getSharedPreferences(CONV_WIDGET_DATA_HOLDER.CONV_WIDGET_PREFERENCE, Context.MODE_PRIVATE);
			preferences.edit().clear().commit();
		}
		else if (FlowAction.equals(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_FLOW_REBOOT)) 
		{
			// nothing
		}
		else if (FlowAction.equals(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_FLOW_CONFIGURATION)) 
		{
			// nothing
		}
		// The other flows build a layout but never push it, so the widget shown on screen stays as
		// it was.
		if (FlowAction.equals(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_FLOW_UPDATE))
			appWidgetManager.updateAppWidget(appWidgetId, views);
	}

	/**
	 * Handles a single key press: the press is folded into the holder by actionController, and
	 * then the whole layout is pushed again.
	 */
	public static void singleWidgetActionUpdate(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Intent intent) 
	{
		checkBufferCollectionStatus(context);
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.converterxmllayout);
		defaultValues(views);
		actionController(context, views, intent.getAction(),appWidgetId,appWidgetManager);
		// Click intents are attached after actionController because each update replaces the
		// layout, and a layout without them would leave the keys dead.
		setPendingIntentsForAllViewInThisWidget(context, views, appWidgetId);
		appWidgetManager.updateAppWidget(appWidgetId, views);
	}
	
	/**
	 * Swaps the widget to the group-list layout; the service fills the list, and a row click comes
	 * back to ConverterWidgetProvider with the REMOTE_GROUP action.
	 */
	public static void singleWidgetActionUpdateOnGroupClick(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Intent intent) 
	{
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.convertergrouplistlayout);
		Intent intentGroupChildListView = new Intent(context, ConverterRemoteViewService.class);
		intentGroupChildListView.setAction(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_REMOTE_GROUP);
		intentGroupChildListView.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intentGroupChildListView.putExtra(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_KEY_GROUPID, 100);
        // Putting the intent's own URI into its data makes intents that differ only in extras
        // compare as different, which the service needs to keep their factories apart.
        intentGroupChildListView.setData(Uri.parse(intentGroupChildListView.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(R.id.group_list, intentGroupChildListView);
        Intent onGroupItemClickIntent = new Intent(context, ConverterWidgetProvider.class);
        onGroupItemClickIntent.setAction(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_REMOTE_GROUP);
        onGroupItemClickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);            
        // Uses request code 0 like the unit-list template, but the REMOTE_GROUP action keeps this
        // PendingIntent separate from that one.
        PendingIntent onGroupItemClickPendingIntent = PendingIntent.getBroadcast(context, 0, onGroupItemClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setPendingIntentTemplate(R.id.group_list, onGroupItemClickPendingIntent);
        appWidgetManager.updateAppWidget(appWidgetId, views);
	}

	/**
	 * Applies a group picked from the group list: the holder's group id changes, the unit cache is
	 * reloaded for that group, and the parent unit resets to the group's master unit.
	 */
	public static void singleWidgetActionUpdateOnGroupChange(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Intent intent) 
	{
		// Falls back to 100 when the intent carries no group id extra.
		int SelectedGroupId = intent.getIntExtra(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_KEY_GROUPID, 100);
		
		checkBufferCollectionStatus(context);
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.converterxmllayout);
		defaultValues(views);
		
		CONV_WIDGET_DATA_HOLDER wdl = getThisWidgetDataHolder(context, appWidgetId);
		wdl.setGROUP_ID(SelectedGroupId);
		// Forced reload, so the cache holds the new group's units before actionController looks up
		// the parent unit's symbol.
		getUnitCollectionFromGroupId(context, wdl.getGROUP_ID(),true);
		wdl.setPARENT_ID(getGroupById(wdl.getGROUP_ID()).getGROUPMASTERID());
		wdl.setUPDATE_UNIT_LISTVIEW(true);
		// Runs after group and parent are set, because actionController renders and saves the
		// holder's current fields.
		actionController(context, views, intent.getAction(),appWidgetId,appWidgetManager);
		
		Intent intentUnitChildListView = new Intent(context, ConverterRemoteViewService.class);
        
        // Add the app widget ID to the intent extras.
        intentUnitChildListView.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intentUnitChildListView.putExtra(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_KEY_GROUPID, wdl.getGROUP_ID());
        intentUnitChildListView.setAction(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_REMOTE_UNIT);
        intentUnitChildListView.setData(Uri.parse(intentUnitChildListView.toUri(Intent.URI_INTENT_SCHEME)));
        // The adapter is bound again with the new group id, so the service builds its list for
        // that group.
        views.setRemoteAdapter(R.id.unit_child_list, intentUnitChildListView);
        
		setPendingIntentsForAllViewInThisWidget(context, views, appWidgetId);
		
		appWidgetManager.updateAppWidget(appWidgetId, views);
        // Makes the list fetch its rows again so they show units of the new group.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.unit_child_list);
        		
	}
	
	/**
	 * Makes the unit given in the intent the parent unit; the display and the saved state follow
	 * through actionController.
	 */
	public static void singleWidgetActionUpdateOnParentChange(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Intent intent) 
	{
		CONV_WIDGET_DATA_HOLDER wdl = getThisWidgetDataHolder(context, appWidgetId);
		checkBufferCollectionStatus(context);

		// Without a unit id extra, the parent falls back to the master unit of the holder's
		// current group.
		int ParentId = intent.getIntExtra(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_KEY_UNITID, getGroupById(wdl.getGROUP_ID()).getGROUPMASTERID());

		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.converterxmllayout);
		defaultValues(views);
	    
		wdl.setPARENT_ID(ParentId);
	    wdl.setUPDATE_UNIT_LISTVIEW(true);
	    
		actionController(context, views, intent.getAction(),appWidgetId,appWidgetManager);
		setPendingIntentsForAllViewInThisWidget(context, views, appWidgetId);
		
		appWidgetManager.updateAppWidget(appWidgetId, views);		
	}
	
	/**
	 * Attaches a click broadcast to each view in the holder's resource table, all using the group
	 * "converter", with the action taken from the same table index.
	 */
	private static void setPendingIntentsForAllViewInThisWidget(Context context,RemoteViews views, int appWidgetId)
	{
		for (int i=0;i<CONV_WIDGET_DATA_HOLDER.getCHILD_RESOURCE_COUNT();i++)
		{
			setPendingIntents(context, views,CONV_WIDGET_DATA_HOLDER.getRESOURCE_ID(i), appWidgetId,CONV_WIDGET_DATA_HOLDER.getACTION_KEY(i), "converter",CONV_WIDGET_DATA_HOLDER.getURI_KEY(i));
		}
	}


	public static Uri getURISCHEME(String Group, String Key, int Id)
	{
		return Uri.withAppendedPath(Uri.parse(Group + "://widget/id/"),String.valueOf(Id));
	}
	
	
	private static void setPendingIntents(Context context, RemoteViews views, int TargetViewId, int appWidgetId, String Action, String Group, String Key)
	{
		// The data URI includes the widget id because PendingIntent matching ignores extras;
		// without it, widgets pressing the same key would share one PendingIntent, and
		// FLAG_UPDATE_CURRENT would mix them up.
		Intent intentForConverterWidgetView = new Intent(Action,getURISCHEME(Group, Key, appWidgetId), context, ConverterBroadcastReceiver.class);
		PendingIntent pendingIntentForConverterWidgetView = PendingIntent.getBroadcast(context, 0, intentForConverterWidgetView, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(TargetViewId, pendingIntentForConverterWidgetView);
	}

    /**
     * Resets every keypad view to its label; some labels go through Html.fromHtml so that entities
     * and markup render.
     */
    private static void defaultValues(RemoteViews views)
	{
		views.setTextViewText(R.id.group, "group name");
		views.setTextViewText(R.id.display, "aConverter");
		views.setTextViewText(R.id.parent, "0");
		views.setTextViewText(R.id.one, "1");
		views.setTextViewText(R.id.two, "2");
		views.setTextViewText(R.id.three, "3");
		views.setTextViewText(R.id.four, "4");
		views.setTextViewText(R.id.five, "5");
		views.setTextViewText(R.id.erase, Html.fromHtml("&#8592;"));
		views.setTextViewText(R.id.dot, Html.fromHtml("<big>&#183;</big>"));
		views.setTextViewText(R.id.six, "6");
		views.setTextViewText(R.id.seven, "7");
		views.setTextViewText(R.id.eight, "8");
		views.setTextViewText(R.id.nine, "9");
		views.setTextViewText(R.id.zero, "0");
		views.setTextViewText(R.id.plus, "+");
		views.setTextViewText(R.id.minus, Html.fromHtml("&#8211;"));
		views.setTextViewText(R.id.tenpower, Html.fromHtml("10<i><sup><small>x</small></sup></i>"));
		views.setTextViewText(R.id.bracketstart, "(");
		views.setTextViewText(R.id.bracketend, ")");
		views.setTextViewText(R.id.powerof, Html.fromHtml("x<i><sup><small>y</small></sup></i>"));
		views.setTextViewText(R.id.plusminus, Html.fromHtml("&#177;"));
		views.setTextViewText(R.id.multiply, "x");
		views.setTextViewText(R.id.divide, "/");
	}

	/**
	 * Applies one key action to the widget's holder, then recomputes the value, refreshes the
	 * group name, display and expression texts, saves the holder and attaches the list click
	 * template again.
	 */
	private static  void actionController(Context context, RemoteViews views, String intentAction, int widgetId,AppWidgetManager appWidgetManager)
	{
	    
		CONV_WIDGET_DATA_HOLDER wdl;
		String KeyString = "";
		wdl = getThisWidgetDataHolder(context, widgetId);

		// A stored "0" is only a placeholder, so clearing it first lets a digit replace it: "0"
		// followed by SEVEN gives "7", not "07".
		if (wdl.getPARENT_STRING().equalsIgnoreCase("0")) 
			wdl.setPARENT_STRING("");

		// Copies the current numeric value, not the typed expression, to the clipboard, and shows
		// it in a toast.
		if (intentAction.equals(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_DISPLAY)) 
		{
			String copyValue = String.valueOf(wdl.getPARENT_VALUE());
			// Before Honeycomb only the text ClipboardManager exists; later versions use ClipData
			// on the content ClipboardManager.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) 
			{
				@SuppressWarnings("deprecation")
				ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(copyValue);
			} 
			else 
			{
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("aConverter", copyValue);
				clipboard.setPrimaryClip(clip);
			}
	    
			Toast.makeText(context, copyValue + " value is copied to clipboard!",Toast.LENGTH_SHORT).show();
		} 
		else if (intentAction.equals(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_PARENT))
		{
			// Clears the expression and appends "0", so after the shared append step the
			// expression is reset to "0".
			wdl.setPARENT_STRING("");
			KeyString = "0";
		} 
		else if (intentAction.equals(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_ONE))
		{
			KeyString = "1";
		} 
		else if (intentAction.equals(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_TWO))
		{
			KeyString = "2";
		} 
		else if (intentAction.equals(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_THREE))
		{
			KeyString = "3";
		}
		else if (intentAction.equals(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_FOUR))
		{
			KeyString = "4";
		}
		else if (intentAction.equals(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_FIVE))
		{
			KeyString = "5";
		} 
		else if (intentAction.equals(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_SIX))
		{
			KeyString = "6";
		} 
		else if (intentAction.equals(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_SEVEN))
		{
			KeyString = "7";
		} 
		else if (intentAction.equals(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_EIGHT)) 
		{
			KeyString = "8";
		} 
		else if (intentAction.equals(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_NINE)) 
		{
			KeyString = "9";
		} 
		else if (intentAction.equals(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_ZERO))
		{
			KeyString = "0";
		} 
		else if (intentAction.equals(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_ERASE))
		{
			// Removes the last character; on an empty string nothing changes and KeyString stays
			// "".
			int le = wdl.getPARENT_STRING().length();
			if (le > 0) 
			{
				wdl.setPARENT_STRING(wdl.getPARENT_STRING().substring(0, le - 1));
				KeyString = "";
			}
		} 
		else if (intentAction.equals(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_PLUS))
		{
			KeyString = "+";
		} 
		else if (intentAction.equals(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_MINUS)) 
		{
			KeyString = "-";
		} 
		else if (intentAction.equals(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_MULTIPLY)) 
		{
			// The expression stores "x" as it looks on the key; it is turned into "*" only when
			// the value is computed.
			KeyString = "x";
		} 
		else if (intentAction.equals(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_DIVIDE)) 
		{
			KeyString = "/";
		} 
		else if (intentAction.equals(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_TENPOWER)) 
		{
			KeyString = "e";
		} 
		else if (intentAction.equals(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_BRACKETSTART)) 
		{
			KeyString = "(";
		} 
		else if (intentAction.equals(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_BRACKETEND))
		{
			KeyString = ")";
		} 
		else if (intentAction.equals(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_POWEROF)) 
		{
			KeyString = "^";
		} 
		else if (intentAction.equals(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_PLUSMINUS)) 
		{
			// Toggles a leading minus on the whole expression, e.g. "12" gives "-12" and "-12"
			// gives "12", without appending a key.
			if (wdl.getPARENT_STRING().startsWith("-")) 
				wdl.setPARENT_STRING(wdl.getPARENT_STRING().substring(1));
			else 
				wdl.setPARENT_STRING("-" + wdl.getPARENT_STRING());
		} 
		else if (intentAction.equals(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_DOT)) 
		{
			KeyString = ".";
		}
		// Every branch ends here; DISPLAY, ERASE, PLUSMINUS and any unmatched action append "",
		// which leaves the string as it is, though the value and views are still refreshed.
		wdl.setPARENT_STRING(wdl.getPARENT_STRING() + KeyString);
		
		// Hands the expression, with "x" replaced by "*", to AppGlobal.getDecodedValues and stores
		// what it returns as the parent value.
		wdl.setPARENT_VALUE(AppGlobal.getDecodedValues(wdl.getPARENT_STRING().replace("x", "*")));
		// The "0" placeholder is restored after the value is computed, so the expression that is
		// saved and shown is never empty.
		if (wdl.getPARENT_STRING().equalsIgnoreCase(""))
		    wdl.setPARENT_STRING("0");
		// Without force, the unit list is loaded only when the cache is null, empty or of another
		// group. The cache is one static list shared by all widgets.
		getUnitCollectionFromGroupId(context, wdl.getGROUP_ID(),false);
		// Tells the unit list that its rows have changed, so they are built again from the new
		// parent value.
		appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.unit_child_list);
		views.setTextViewText(R.id.group, getGroupById(wdl.getGROUP_ID()).getGROUPNAME());
		// The parent unit has to be in the unit cache; getUnitByParentId returns null when it is
		// not, and the chained getSYMBOL call would then throw.
		views.setTextViewText(R.id.display, Html.fromHtml(wdl.getPARENT_VALUE()+ " " + getUnitByParentId(wdl.getPARENT_ID()).getSYMBOL()));
		views.setTextViewText(R.id.parent, wdl.getPARENT_STRING());
		// Saves the holder on every key press, so the expression survives a process restart.
		commitSharedPreference(context,widgetId,wdl);
		
		 // Attached again because the RemoteViews passed in is new and carries no earlier
		 // template.
		 Intent onClickIntent = new Intent(context, ConverterWidgetProvider.class);
 		 onClickIntent.setAction(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_REMOTE_UNIT);
		 onClickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);            
 		 PendingIntent onClickPendingIntent = PendingIntent.getBroadcast(context, 0, onClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		 views.setPendingIntentTemplate(R.id.unit_child_list, onClickPendingIntent);		    
	}
	
	/**
	 * Linear search of the in-memory holders by widget id; returns null when none matches.
	 */
	private static CONV_WIDGET_DATA_HOLDER getThisWidgetDataHolder(int widgetId)
	{
		CONV_WIDGET_DATA_HOLDER wdl = null;
		
		for(CONV_WIDGET_DATA_HOLDER wdlIter :CONV_WIDGET_DATA_HOLDER.CONV_WIDGET_DATA_HOLDER_COLLECTION)
		{
			if (wdlIter.getWIDGET_ID() == widgetId)
			{
				wdl = wdlIter;
				break;
			}
		}
		return wdl;
	}
	
	/**
	 * Loads every group from the database when the shared cache is null or empty; once filled, it
	 * is reused by all widgets.
	 */
	public static void checkBufferCollectionStatus(Context context)
	{
		if (CONV_WIDGET_DATA_HOLDER.AllGroupsForWidgets == null || !(CONV_WIDGET_DATA_HOLDER.AllGroupsForWidgets.size() >= 1) )
		{
			ConversionsDb DB = new ConversionsDb(context);
			CONV_WIDGET_DATA_HOLDER.AllGroupsForWidgets = DB.getAllGroups();
		}
	}
	
	/**
	 * Linear search of the group cache; returns null when the id is not present.
	 */
	private static GroupBuffer getGroupById(int GroupId)
	{
		GroupBuffer GroupItem = null;
		for (GroupBuffer item : CONV_WIDGET_DATA_HOLDER.AllGroupsForWidgets)
		{
			if (item.getGROUPID() == GroupId)
			{
				GroupItem = item;
				break;
			}
		}
		return GroupItem;
	}
	
	/**
	 * The unit cache holds the units of a single group, all widgets share it, and its group is
	 * read from its first element.
	 */
	private static void getUnitCollectionFromGroupId(Context context, int GroupId,boolean Forced) 
	{
		// Reloads when the cache is null, empty, or its first unit belongs to a different group,
		// e.g. cached group 3 while group 5 is asked for.
		if (CONV_WIDGET_DATA_HOLDER.AllUnitChildInThisGroupForWidgets == null || !(CONV_WIDGET_DATA_HOLDER.AllUnitChildInThisGroupForWidgets.size() >= 1) || CONV_WIDGET_DATA_HOLDER.AllUnitChildInThisGroupForWidgets.get(0).getGROUPID() != GroupId )
		{
			ConversionsDb DB = new ConversionsDb(context);
			CONV_WIDGET_DATA_HOLDER.AllUnitChildInThisGroupForWidgets = DB.getUnitsOfGroup(GroupId);
		}
		// Forced reloads happen even when the cache already matches the group, so the list always
		// comes fresh from the database.
		if (Forced)
		{
			ConversionsDb DB = new ConversionsDb(context);
			CONV_WIDGET_DATA_HOLDER.AllUnitChildInThisGroupForWidgets = DB.getUnitsOfGroup(GroupId);
		}
	}
	
	/**
	 * Looks up a unit id only in the cached units of the current group; returns null when it is
	 * not there.
	 */
	private static UnitBuffer getUnitByParentId(int ParentId)
	{
		UnitBuffer UnitItem = null;
		for (UnitBuffer item : CONV_WIDGET_DATA_HOLDER.AllUnitChildInThisGroupForWidgets)
		{
			if (item.getUNITID() == ParentId)
			{
				UnitItem = item;
				break;
			}
		}
		return UnitItem;
	}	

	/**
	 * Returns the widget's holder from memory, or rebuilds it from SharedPreferences and adds it
	 * to the collection, so later lookups find it in memory.
	 */
	public static CONV_WIDGET_DATA_HOLDER getThisWidgetDataHolder(Context context, int widgetId)
	{
		CONV_WIDGET_DATA_HOLDER wdl = null;
		try 
		{
			// Any exception from the in-memory search is printed and handled like "not found",
			// which sends the lookup on to the preferences.
			wdl = getThisWidgetDataHolder(widgetId);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		if (wdl == null)
		{
			SharedPreferences preference = context.getSharedPreferences(CONV_WIDGET_DATA_HOLDER.CONV_WIDGET_PREFERENCE, Context.MODE_PRIVATE);
	        wdl = new CONV_WIDGET_DATA_HOLDER();
			wdl.setWIDGET_ID(widgetId);
			// Each stored field falls back to the new holder's own default when its key is
			// missing, as for a widget that was never saved.
			wdl.setPARENT_STRING(preference.getString(CONV_WIDGET_DATA_HOLDER.CONV_PARENT_STRING_IDENTIFIER + widgetId, wdl.getPARENT_STRING()));
			// PARENT_VALUE is not stored, so it is computed again from the saved expression in the
			// same way actionController computes it.
			wdl.setPARENT_VALUE(AppGlobal.getDecodedValues(wdl.getPARENT_STRING().replace("x", "*")));
			wdl.setGROUP_ID(preference.getInt(CONV_WIDGET_DATA_HOLDER.CONV_GROUP_ID_IDENTIFIER + widgetId, wdl.getGROUP_ID()));
			wdl.setPARENT_ID(preference.getInt(CONV_WIDGET_DATA_HOLDER.CONV_PARENT_ID_IDENTIFIER + widgetId, wdl.getPARENT_ID()));
			// Added to the collection without checking for a duplicate; this branch is reached
			// only when the search found no holder with this id.
			CONV_WIDGET_DATA_HOLDER.CONV_WIDGET_DATA_HOLDER_COLLECTION.add(wdl);
		}
		return wdl;
	}
	
	/**
	 * Writes the expression, group id and parent id under keys built from an identifier plus the
	 * widget id, so widget 7's group id is stored under CONV_GROUP_ID_IDENTIFIER followed by "7".
	 */
	private static void commitSharedPreference(Context context,int widgetId,CONV_WIDGET_DATA_HOLDER wdl)
	{
		SharedPreferences preference = context.getSharedPreferences(CONV_WIDGET_DATA_HOLDER.CONV_WIDGET_PREFERENCE, Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = preference.edit();
    	editor.putString(CONV_WIDGET_DATA_HOLDER.CONV_PARENT_STRING_IDENTIFIER + widgetId, wdl.getPARENT_STRING());
    	editor.putInt(CONV_WIDGET_DATA_HOLDER.CONV_GROUP_ID_IDENTIFIER + widgetId, wdl.getGROUP_ID());
    	editor.putInt(CONV_WIDGET_DATA_HOLDER.CONV_PARENT_ID_IDENTIFIER + widgetId, wdl.getPARENT_ID());
    	// commit() writes synchronously, so the values are on disk before the widget update that
    	// follows.
    	editor.commit();
	}
}
