package com.torlatra.smartconverter.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.torlatra.smartconverter.R;
import com.torlatra.smartconverter.common.ConversionsDb;
import com.torlatra.smartconverter.common.GroupBuffer;

import java.util.ArrayList;

/**
 * Supplies the group list rows for one widget. Clicking a row sends that group's id to
 * ConverterBroadcastReceiver.
 */
class GroupListRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
	
	/**
	 * This factory's own list, so destroying one widget's factory leaves the others' rows.
	 */
	public ArrayList<GroupBuffer> WIDGET_GROUP_BUFFER = new ArrayList<GroupBuffer>();
	private int mAppWidgetId, GroupId; private Context mContext; private ConversionsDb DB;
	
	public GroupListRemoteViewsFactory(Context context, Intent intent) {

		mContext = context;
		mAppWidgetId = intent.getIntExtra(	AppWidgetManager.EXTRA_APPWIDGET_ID,
							AppWidgetManager.INVALID_APPWIDGET_ID);
		GroupId = intent.getIntExtra(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_KEY_GROUPID, 100);
		
		// One database helper per factory, kept until onDestroy.
		DB = new ConversionsDb(mContext);
		

		
	}
	
	// Initialize the data set.
	@Override
	public void onCreate() { WIDGET_GROUP_BUFFER = DB.getAllGroups(); }
	
	// Update with new data set
	@Override
	public void onDataSetChanged() { WIDGET_GROUP_BUFFER = DB.getAllGroups(); }

	// Deallocate any resources.
	@Override
	public void onDestroy() { WIDGET_GROUP_BUFFER = null; DB = null; }

	// Return the number of records.
	@Override
	public int getCount() { return WIDGET_GROUP_BUFFER.size(); }

	// Return the RemoteViews displayed for the data at the specified position in the data set.
	@Override
	public RemoteViews getViewAt(int position) {
		
		RemoteViews rv = new RemoteViews(mContext.getPackageName(),R.layout.convertergrouplistitemlayout); // Create a new RemoteViews object to represent a list item.
		rv.setTextViewText(R.id.group_item, WIDGET_GROUP_BUFFER.get(position).getGROUPNAME() );  // Once created, modify its contents using the remote view object

		//EXPLICIT INTENT TO THE CONVERTER RECEIVER
			Intent fillInIntent = new Intent(mContext, ConverterBroadcastReceiver.class);
		
		//	Extras	
			Bundle extras = new Bundle();
			// The fill-in extras are merged into the list's template pending intent on click. They
			// carry the chosen group id and the owning widget id.
			extras.putInt(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_KEY_GROUPID, WIDGET_GROUP_BUFFER.get(position).getGROUPID());
			extras.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
			fillInIntent.putExtras(extras);

			rv.setOnClickFillInIntent(R.id.group_item,fillInIntent);
				
			return rv; // Return the remote views object.
		
	}

	// Return the view to display while the list item is loading.
	@Override
	public RemoteViews getLoadingView() { return new RemoteViews(mContext.getPackageName(), R.layout.convertergrouplistitemlayout); }

	// The number of different types of views that views in the collection
	@Override
	public int getViewTypeCount() { return 1; }

	// This allows for the use of stable IDs. A stable ID is one that is unique to each item in the adapter
	@Override
	public long getItemId(int position) { return position; }

	// Specify if the data set earlier has a stable ID i.e. if same index/locatn/pstn show same items
	@Override
	public boolean hasStableIds() { return false; }
}
