package com.torlatra.smartconverter.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.torlatra.smartconverter.R;
import com.torlatra.smartconverter.common.AppGlobal;
import com.torlatra.smartconverter.common.ConversionsDb;
import com.torlatra.smartconverter.common.UnitBuffer;

import java.util.ArrayList;

/**
 * Supplies the unit list rows for one widget. Each row shows the widget's parent value converted
 * into that unit.
 */
class UnitListRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
	
	/**
	 * This factory's own rows, so a reload or destroy for one widget leaves the others' rows.
	 */
	public ArrayList<UnitBuffer> WIDGET_UNIT_BUFFER = new ArrayList<UnitBuffer>();
	private int mAppWidgetId, GroupId; private int ParentId_UPDATE = 0; private Context mContext;
	/**
	 * The expression stays "X" until calculate finds a unit whose id equals the parent id.
	 */
	private double WIDGET_MASTER_VALUE = 0, WIDGET_PARENT_VALUE = 0; private String WIDGET_PARENT_TO_MASTER_CONVERSION_EXPRESSION = "X", source = "";
	
	public UnitListRemoteViewsFactory(Context context, Intent intent) {
		
		mContext = context;
		mAppWidgetId = intent.getIntExtra(	AppWidgetManager.EXTRA_APPWIDGET_ID,
				AppWidgetManager.INVALID_APPWIDGET_ID);
		GroupId = intent.getIntExtra(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_KEY_GROUPID, 100);

		
	}
	
	// Initialize the data set.
	@Override
	public void onCreate() {
		
		onDataSetChanged();

		
	}
	
	// Update with new data set
	@Override
	public void onDataSetChanged() {
		
				
		// Per-widget state is re-read on every refresh. Group, parent value and parent id may all
		// have changed since the last call.
		CONV_WIDGET_DATA_HOLDER wdl = CONV_INTENT_CREATOR.getThisWidgetDataHolder(mContext, mAppWidgetId);
		
		GroupId = wdl.getGROUP_ID();
		WIDGET_PARENT_VALUE = wdl.getPARENT_VALUE(); // THE WIDGET'S CURRENT PARENT VALUE IS NEEDED
		// TO CALCULATE THE MASTER VALUE
		boolean isNeedUnitListRefresh = wdl.isUPDATE_UNIT_LISTVIEW();
		
		// The database is queried only when the parent id changed since the last refresh, or when
		// the holder asks for it. On the first call ParentId_UPDATE is 0, so any non-zero parent
		// id reloads.
		if(ParentId_UPDATE!=wdl.getPARENT_ID() | isNeedUnitListRefresh){
			final ConversionsDb DB = new ConversionsDb(mContext);
			WIDGET_UNIT_BUFFER = DB.getUnitsOfGroup(GroupId); 
			
			// Clearing the flag lets the next refresh reuse the buffer unless the parent changes.
			wdl.setUPDATE_UNIT_LISTVIEW(false);
			
		}
		
		// This must be stored before pickParentToMasterExpression, which matches units against
		// ParentId_UPDATE.
		ParentId_UPDATE = wdl.getPARENT_ID();
		pickParentToMasterExpression();
		
		// The parent value is turned into the group's master value. Each row later converts that
		// master value with its own FROMMASTER expression.
		WIDGET_MASTER_VALUE = AppGlobal.getDecode(WIDGET_PARENT_TO_MASTER_CONVERSION_EXPRESSION, WIDGET_PARENT_VALUE);
		
		
		
	}

	// Deallocate any resources.
	@Override
	public void onDestroy() {
		
		WIDGET_UNIT_BUFFER = null;
		
	}

	// Return the number of records.
	@Override
	public int getCount() { 
		
		// An empty buffer is reloaded from the database on demand. A group with no units still
		// returns 0.
		if( WIDGET_UNIT_BUFFER.size() < 1){
			ConversionsDb DB = new ConversionsDb(mContext); 
			WIDGET_UNIT_BUFFER = DB.getUnitsOfGroup(GroupId);
		}
		return WIDGET_UNIT_BUFFER.size();
		
	}

	@Override
	public RemoteViews getViewAt(int position) {
		
		if( WIDGET_UNIT_BUFFER.size() < 1){
			ConversionsDb DB = new ConversionsDb(mContext); 
			WIDGET_UNIT_BUFFER = DB.getUnitsOfGroup(GroupId);
		}
		// The value is recomputed on every row request and written back into the shared buffer
		// item.
		WIDGET_UNIT_BUFFER.get(position).setVALUES(AppGlobal.getDecode(WIDGET_UNIT_BUFFER.get(position).getFROMMASTER(), WIDGET_MASTER_VALUE));
		source = AppGlobal.getFormattedNumber(WIDGET_UNIT_BUFFER.get(position).getVALUES())+" "
				+ WIDGET_UNIT_BUFFER.get(position).getSYMBOL() +" ( "+ WIDGET_UNIT_BUFFER.get(position).getFULLNAME() +" )";

		RemoteViews rv = new RemoteViews(mContext.getPackageName(),R.layout.converterchildlistitemlayout); // Create a new RemoteViews object to represent a list item.
		// The text is parsed as HTML, so a symbol or full name may contain markup.
		rv.setTextViewText(R.id.unit_item, Html.fromHtml(source)  );  // Once created, modify its contents using the remote view object



		//EXPLICIT INTENT TO THE CONVERTER RECEIVER
		Intent fillInIntent = new Intent(mContext, ConverterBroadcastReceiver.class);

		//	Extras
		Bundle extras = new Bundle();
		extras.putInt(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_KEY_UNITID, WIDGET_UNIT_BUFFER.get(position).getUNITID());
		extras.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);

		// The same two keys are also in the bundle added below, with equal values. The second put
		// overwrites the first with the same data.
		fillInIntent.putExtra(WIDGETKEYS_CONV.CONV_WIDGET_INTENT_KEY_UNITID, WIDGET_UNIT_BUFFER.get(position).getUNITID());
		fillInIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);

		fillInIntent.putExtras(extras);

		rv.setOnClickFillInIntent(R.id.unit_item,fillInIntent);

		return rv; // Return the remote views object.
		
	}
	
	// Return the view to display while the list item is loading.
	@Override
	public RemoteViews getLoadingView() {
		
		return new RemoteViews(mContext.getPackageName(), R.layout.converterchildlistitemlayout);

		
	}

	// The number of different types of views that views in the collection
	@Override
	public int getViewTypeCount() { return 1; }

	// This allows for the use of stable IDs. A stable ID is one that is unique to each item in the adapter
	@Override
	public long getItemId(int position) { return position; }

	// Specify if the data set earlier has a stable ID i.e. if same index/locatn/pstn show same items
	@Override
	public boolean hasStableIds() { return false; }
	
	
	
	// Picks the parent unit's to-master expression from the current buffer
	private void pickParentToMasterExpression() {
		
		// There is no break, so the last matching unit wins. If none matches, the expression from
		// the previous refresh, or "X", is kept.
		for(UnitBuffer ubItem : WIDGET_UNIT_BUFFER)
			if(ubItem.getUNITID() == ParentId_UPDATE) WIDGET_PARENT_TO_MASTER_CONVERSION_EXPRESSION = ubItem.getTOMASTER();
	}
}
