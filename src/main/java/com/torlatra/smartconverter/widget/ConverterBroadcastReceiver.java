/*
 * Receives converter widget clicks, including fill-in intents from the group and unit list rows,
 * and reads the widget id from the data URI. It then routes by action: group clicks go to the
 * group handler and everything else goes to the general action update.
 */
package com.torlatra.smartconverter.widget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class ConverterBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		Uri url = intent.getData();
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		// Parses the id the same way as the calculator receiver but skips 22 characters instead of
		// 23.
		int appWidgetId = Integer.parseInt(url.toString().substring(22)); 
		if(appWidgetId!=0)try { LayoutController(context, appWidgetManager, appWidgetId, intent); } catch (NullPointerException e1) {Log.d("RPNS", "ConverterBroadcastReceiver NullPointerException "+ intent.getAction().toString());}

	}
	
	/**
	 * Only an exact CONV_WIDGET_INTENT_ACTION_GROUP match takes the first branch. Any other
	 * action, including a unit row click, falls through to singleWidgetActionUpdate.
	 */
	private void LayoutController(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Intent intent) {
		
		if(intent.getAction().equals(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_GROUP)) CONV_INTENT_CREATOR.singleWidgetActionUpdateOnGroupClick(context, appWidgetManager, appWidgetId, intent);
		else CONV_INTENT_CREATOR.singleWidgetActionUpdate(context, appWidgetManager, appWidgetId, intent);		
		
	}					
}
