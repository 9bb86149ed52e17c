/*
 * Supplies list adapters for the converter widget. The intent's action picks either the unit-list
 * or the group-list factory, and each factory is built on the application context.
 */
package com.torlatra.smartconverter.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class ConverterRemoteViewService extends RemoteViewsService{
	

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		
		if(intent.getAction().equals(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_REMOTE_UNIT))return new UnitListRemoteViewsFactory(getApplicationContext(), intent);
		if(intent.getAction().equals(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_REMOTE_GROUP))return new GroupListRemoteViewsFactory(getApplicationContext(), intent);
		// Any other action yields no factory.
		return null;
	}			
}
