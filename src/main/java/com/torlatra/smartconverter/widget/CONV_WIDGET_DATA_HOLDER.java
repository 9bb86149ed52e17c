/*
 * Holds the converter widget's state. It keeps a process-wide set of per-widget instances, the
 * preference and bundle key names, and three parallel tables that map each widget button position
 * to its view id, its broadcast action and its URI key. Each instance carries the chosen group,
 * the parent unit id, the parent's typed string and numeric value, and a flag that asks for the
 * unit list to be reloaded. UnitListRemoteViewsFactory gets one holder through
 * CONV_INTENT_CREATOR.getThisWidgetDataHolder, reads the group, parent id and value from it, and
 * clears the reload flag after it fetches units again.
 */
package com.torlatra.smartconverter.widget;

import com.torlatra.smartconverter.R;
import com.torlatra.smartconverter.common.GroupBuffer;
import com.torlatra.smartconverter.common.UnitBuffer;

import java.util.ArrayList;
import java.util.LinkedHashSet;

class CONV_WIDGET_DATA_HOLDER {  
     
	//CONV_WIDGET_DATA_HOLDER (INSTANCE) COLLECTION>>>>>
	public static LinkedHashSet<CONV_WIDGET_DATA_HOLDER> CONV_WIDGET_DATA_HOLDER_COLLECTION = new LinkedHashSet<CONV_WIDGET_DATA_HOLDER>();

	//Preference and Bundle Key Identifier >>>>>
	public static String CONV_WIDGET_PREFERENCE = "convwidgetShPref";	
	public static String CONV_PARENT_STRING_IDENTIFIER = "parentstring";
	public static String CONV_GROUP_ID_IDENTIFIER = "groupid";
	public static String CONV_PARENT_ID_IDENTIFIER = "parentid";
	/**
	 * These static lists are shared by all widgets and are not kept per instance.
	 */
	public static ArrayList<GroupBuffer> AllGroupsForWidgets = new ArrayList<GroupBuffer>();
	public static ArrayList<UnitBuffer> AllUnitChildInThisGroupForWidgets = new ArrayList<UnitBuffer>();
	
	
	
	/**
	 * Position i in this array, in ACTION_KEY and in URI_KEY describes the same button. All three
	 * hold 24 entries in matching order: group, display and parent, then digits and edit keys,
	 * then operators. A new button must go in at the same index in all three arrays.
	 */
	private static int[] RESOURCE_ID = { 
		R.id.group,R.id.display,R.id.parent,
		
		R.id.one, R.id.two, R.id.three,
		R.id.four,R.id.five, R.id.erase,
		R.id.dot,R.id.six, R.id.seven,
		R.id.eight, R.id.nine,R.id.zero,
		
		R.id.plus, R.id.minus, R.id.multiply,
		R.id.divide, R.id.tenpower, R.id.bracketstart,
		R.id.bracketend, R.id.powerof,R.id.plusminus};
	
	private static String[] ACTION_KEY = {	
		
		WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_GROUP,
		WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_DISPLAY,
		WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_PARENT,
		
		WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_ONE,
		WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_TWO,
		WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_THREE,
		WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_FOUR,
		WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_FIVE,
		WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_ERASE,
		WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_DOT,
		WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_SIX,
		WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_SEVEN, 
		WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_EIGHT,
		WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_NINE, 
		WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_ZERO,
		
		WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_PLUS,
		WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_MINUS,
		WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_MULTIPLY,
		WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_DIVIDE,
		WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_TENPOWER,
		WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_BRACKETSTART,
		WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_BRACKETEND,
		WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_POWEROF,
		WIDGETKEYS_CONV.CONV_WIDGET_INTENT_ACTION_PLUSMINUS};
	
	
	private static String[] URI_KEY = {	
		// CUSTOM URI KEYS THAT KEEP EACH BUTTON'S INTENT UNIQUE
		"agroup", "adisplay", "aparent",
		"aone","atwo", "athree", "afour", "afive","aerase",
		"dot",
		"asix", "aseven", "aeight",
		"anine", "azero", "aplus",
		"aminus", "amultiply", "adivide",
		"atenof", "bracketstart", "abraacketend",
		"apowerof", "aplusminus"} ;
	
	/**
	 * The count comes from RESOURCE_ID alone, so a loop up to it also indexes ACTION_KEY and
	 * URI_KEY and relies on them being at least as long.
	 */
	private static int CHILD_RESOURCE_COUNT = RESOURCE_ID.length;
	public static int getCHILD_RESOURCE_COUNT() { return CHILD_RESOURCE_COUNT; }
	/**
	 * These getters do no bounds check, so an ID outside 0 to 23 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static int getRESOURCE_ID(int ID) { return RESOURCE_ID[ID]; }
	public static String getACTION_KEY(int ID) { return ACTION_KEY[ID]; }
	public static String getURI_KEY(int ID) { return URI_KEY[ID]; }
	
	//PER-WIDGET STATE
	
	private String PARENT_STRING = "0"; //UNIT VALUES
	/**
	 * The default group 100 matches the fallback group id that both list factories read from their
	 * intent extras.
	 */
	private int GROUP_ID = 100; //GROUPID
	private int PARENT_ID = 1001; // UNITID OF PARENT
	private double PARENT_VALUE = 0; // LOCAL UNIT VALUE (PARENT) IN ITS OWN CONVERTER
	/**
	 * When this is true, or when the parent id has changed,
	 * UnitListRemoteViewsFactory.onDataSetChanged queries the units again and then sets this back
	 * to false.
	 */
	private boolean UPDATE_UNIT_LISTVIEW = false;
	public int getWIDGET_ID() {
		return WIDGET_ID;
	}
	public void setWIDGET_ID(int wIDGET_ID) {
		WIDGET_ID = wIDGET_ID;
	}
	public double getPARENT_VALUE() {
		return PARENT_VALUE;
	}
	public void setPARENT_VALUE(double pARENT_VALUE) {
		PARENT_VALUE = pARENT_VALUE;
	}
	/**
	 * Stays 0 until setWIDGET_ID is called.
	 */
	private int WIDGET_ID;
	public String getPARENT_STRING() {
		return PARENT_STRING;
	}
	public void setPARENT_STRING(String pARENT_STRING) {
		PARENT_STRING = pARENT_STRING;
	}
	public int getGROUP_ID() {
		return GROUP_ID;
	}
	public void setGROUP_ID(int gROUP_ID) {
		GROUP_ID = gROUP_ID;
	}
	public int getPARENT_ID() {
		return PARENT_ID;
	}
	public void setPARENT_ID(int pARENT_ID) {
		PARENT_ID = pARENT_ID;
	}
	public boolean isUPDATE_UNIT_LISTVIEW() {
		return UPDATE_UNIT_LISTVIEW;
	}
	public void setUPDATE_UNIT_LISTVIEW(boolean uPDATE_UNIT_LISTVIEW) {
		UPDATE_UNIT_LISTVIEW = uPDATE_UNIT_LISTVIEW;
	}
	
	

   
}
