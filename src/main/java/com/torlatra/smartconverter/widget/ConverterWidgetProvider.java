/*
 * Drives the converter widget's lifecycle. On enable and on each update it calls
 * CONV_INTENT_CREATOR.singleWidgetFlowUpdate for every widget id, passing a flag that names the
 * triggering flow. It also turns the two remote-list actions into a group-change or parent-change
 * update for a single widget.
 */
package com.torlatra.smartconverter.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ConverterWidgetProvider extends AppWidgetProvider {
	
	@Override
	public void onEnabled(Context context) {
		
		super.onEnabled(context);
		
		AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(context);
		ComponentName THIS_APPWIDGET = new ComponentName(context, ConverterWidgetProvider.class);
		// Collects every existing instance of this provider so each one gets the enabled flow.
		int[] appWidgetId = mAppWidgetManager.getAppWidgetIds(THIS_APPWIDGET);
		
		if(appWidgetId!=null){
			for (int mAppWidgetId : appWidgetId) {
				CONV_INTENT_CREATOR.singleWidgetFlowUpdate(context, mAppWidgetManager, mAppWidgetId, WIDGETKEYS_CONV.CONV_WIDGET_INTENT_FLOW_ENABLED);
			}
			
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// The base class runs first so it still dispatches the standard widget broadcasts to
		// onUpdate, onEnabled, onDeleted and the other callbacks before the custom actions are
		// checked.
		super.onReceive(context, intent);
		
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		// If the widget id is missing, INVALID_APPWIDGET_ID is passed on.
		int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);		
		
		// The two checks run independently of each other, and an action that matches neither does
		// nothing more here.
		if(intent.getAction().equals(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_REMOTE_GROUP))CONV_INTENT_CREATOR.singleWidgetActionUpdateOnGroupChange(context, appWidgetManager, appWidgetId, intent);
		if(intent.getAction().equals(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_REMOTE_UNIT))CONV_INTENT_CREATOR.singleWidgetActionUpdateOnParentChange(context, appWidgetManager, appWidgetId, intent);

	}
	
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
				
		if(appWidgetIds!=null){
			for (int mAppWidgetId : appWidgetIds) { 
				// Makes the same call as onEnabled but passes the update flow flag instead of the
				// enabled one.
				CONV_INTENT_CREATOR.singleWidgetFlowUpdate(context, appWidgetManager, mAppWidgetId, WIDGETKEYS_CONV.CONV_WIDGET_INTENT_FLOW_UPDATE);
			}
		}
    }

	@Override
	public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
		super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		
		super.onDeleted(context, appWidgetIds);
		
			if(appWidgetIds!=null)for (int mAppWidgetId : appWidgetIds) { } 
	}
		
    @Override
    public void onDisabled(Context context) {
    	super.onDisabled(context);
    }

	
}
