/*
 * Hands each widget id of this provider to CALC_INTENT_CREATOR with a flow key from
 * WIDGETKEYS_CALC. Enabling uses the ENABLED flow and updates use the UPDATE flow.
 */
package com.torlatra.smartconverter.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;

/**
 * Routes the calculator widget's lifecycle broadcasts to CALC_INTENT_CREATOR, as
 * ConverterWidgetProvider does for the converter.
 */
public class CalculatorWidgetProvider extends AppWidgetProvider {

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		// onEnabled receives no ids, so every id bound to this provider is looked up from the
		// manager.
		AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(context);
		int[] appWidgetId = mAppWidgetManager.getAppWidgetIds(new ComponentName(context, CalculatorWidgetProvider.class));
		// A null array is skipped; an empty one simply loops zero times.
		if(appWidgetId!=null)
			for (int mAppWidgetId : appWidgetId)
				CALC_INTENT_CREATOR.singleWidgetFlowUpdate(context, mAppWidgetManager, mAppWidgetId, WIDGETKEYS_CALC.CALC_WIDGET_INTENT_FLOW_ENABLED);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// Only the ids the update broadcast lists are refreshed.
		if(appWidgetIds!=null)
			for (int mAppWidgetId : appWidgetIds)
				CALC_INTENT_CREATOR.singleWidgetFlowUpdate(context, appWidgetManager, mAppWidgetId, WIDGETKEYS_CALC.CALC_WIDGET_INTENT_FLOW_UPDATE);
	}
}
