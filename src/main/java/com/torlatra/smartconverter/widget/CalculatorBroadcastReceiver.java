/*
 * Handles calculator widget broadcasts. It reads the widget id from the intent's data URI and
 * passes the intent to CALC_INTENT_CREATOR.singleWidgetActionUpdate.
 */
package com.torlatra.smartconverter.widget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class CalculatorBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		Uri url = intent.getData();
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		// The id is everything after the first 23 characters of the data URI. A non-numeric
		// remainder makes parseInt throw NumberFormatException, which is not caught here.
		int appWidgetId = Integer.parseInt(url.toString().substring(23)); 
		// Id 0 is skipped. A NullPointerException from the update is caught and logged together
		// with the action.
		if(appWidgetId!=0)try {CALC_INTENT_CREATOR.singleWidgetActionUpdate(context, appWidgetManager, appWidgetId, intent);} catch (NullPointerException e1) { Log.d("RPNS", "CalculatorBroadcastReceiver NullPointerException "+ intent.getAction().toString()); }
		
	}	
}
