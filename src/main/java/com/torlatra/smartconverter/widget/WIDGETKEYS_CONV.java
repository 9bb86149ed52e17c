/*
 * Holds the converter widget's action strings under the ".widget.conv." prefix and two plain extra
 * keys. Each action value is distinct from every other here and from the calculator's
 * ".widget.calc." set.
 */
package com.torlatra.smartconverter.widget;

/**
 * Intent actions and extra keys of the converter widget. Every action is its own string, so each
 * button keeps its own PendingIntent.
 */
class WIDGETKEYS_CONV {
	/**
	 * Key actions parallel the calculator's set, with GROUP added for choosing a unit group.
	 */
	static final String CONV_WIDGET_INTENT_ACTION_BRACKETEND = "com.torlatra.smartconverter.widget.conv.BRACKETEND";
	static final String CONV_WIDGET_INTENT_ACTION_BRACKETSTART = "com.torlatra.smartconverter.widget.conv.BRACKETSTART";
	static final String CONV_WIDGET_INTENT_ACTION_DISPLAY = "com.torlatra.smartconverter.widget.conv.DISPLAY";
	static final String CONV_WIDGET_INTENT_ACTION_DIVIDE = "com.torlatra.smartconverter.widget.conv.DIVIDE";
	static final String CONV_WIDGET_INTENT_ACTION_DOT = "com.torlatra.smartconverter.widget.conv.DOT";
	static final String CONV_WIDGET_INTENT_ACTION_EIGHT = "com.torlatra.smartconverter.widget.conv.EIGHT";
	static final String CONV_WIDGET_INTENT_ACTION_ERASE = "com.torlatra.smartconverter.widget.conv.ERASE";
	static final String CONV_WIDGET_INTENT_ACTION_FIVE = "com.torlatra.smartconverter.widget.conv.FIVE";
	static final String CONV_WIDGET_INTENT_ACTION_FOUR = "com.torlatra.smartconverter.widget.conv.FOUR";
	/**
	 * Only the converter has this group key; the calculator set has no counterpart.
	 */
	static final String CONV_WIDGET_INTENT_ACTION_GROUP = "com.torlatra.smartconverter.widget.conv.GROUP";
	static final String CONV_WIDGET_INTENT_ACTION_MINUS = "com.torlatra.smartconverter.widget.conv.MINUS";
	static final String CONV_WIDGET_INTENT_ACTION_MULTIPLY = "com.torlatra.smartconverter.widget.conv.MULTIPLY";
	static final String CONV_WIDGET_INTENT_ACTION_NINE = "com.torlatra.smartconverter.widget.conv.NINE";
	static final String CONV_WIDGET_INTENT_ACTION_ONE = "com.torlatra.smartconverter.widget.conv.ONE";
	static final String CONV_WIDGET_INTENT_ACTION_PARENT = "com.torlatra.smartconverter.widget.conv.PARENT";
	static final String CONV_WIDGET_INTENT_ACTION_PLUS = "com.torlatra.smartconverter.widget.conv.PLUS";
	static final String CONV_WIDGET_INTENT_ACTION_PLUSMINUS = "com.torlatra.smartconverter.widget.conv.PLUSMINUS";
	static final String CONV_WIDGET_INTENT_ACTION_POWEROF = "com.torlatra.smartconverter.widget.conv.POWEROF";
	static final String CONV_WIDGET_INTENT_ACTION_SEVEN = "com.torlatra.smartconverter.widget.conv.SEVEN";
	static final String CONV_WIDGET_INTENT_ACTION_SIX = "com.torlatra.smartconverter.widget.conv.SIX";
	static final String CONV_WIDGET_INTENT_ACTION_TENPOWER = "com.torlatra.smartconverter.widget.conv.TENPOWER";
	static final String CONV_WIDGET_INTENT_ACTION_THREE = "com.torlatra.smartconverter.widget.conv.THREE";
	static final String CONV_WIDGET_INTENT_ACTION_TWO = "com.torlatra.smartconverter.widget.conv.TWO";
	static final String CONV_WIDGET_INTENT_ACTION_ZERO = "com.torlatra.smartconverter.widget.conv.ZERO";
	/**
	 * Lifecycle flow steps, one per event the converter widget handles, mirroring the calculator's
	 * eight.
	 */
	static final String CONV_WIDGET_INTENT_FLOW_CONFIGURATION = "com.torlatra.smartconverter.widget.conv.FLOW_CONFIGURATION";
	static final String CONV_WIDGET_INTENT_FLOW_DELETE = "com.torlatra.smartconverter.widget.conv.FLOW_DELETE";
	static final String CONV_WIDGET_INTENT_FLOW_DISABLED = "com.torlatra.smartconverter.widget.conv.FLOW_DISABLED";
	static final String CONV_WIDGET_INTENT_FLOW_ENABLED = "com.torlatra.smartconverter.widget.conv.FLOW_ENABLED";
	static final String CONV_WIDGET_INTENT_FLOW_OPTION = "com.torlatra.smartconverter.widget.conv.FLOW_OPTION";
	static final String CONV_WIDGET_INTENT_FLOW_REBOOT = "com.torlatra.smartconverter.widget.conv.FLOW_REBOOT";
	static final String CONV_WIDGET_INTENT_FLOW_RECEIVE = "com.torlatra.smartconverter.widget.conv.FLOW_RECEIVE";
	static final String CONV_WIDGET_INTENT_FLOW_UPDATE = "com.torlatra.smartconverter.widget.conv.FLOW_UPDATE";
	/**
	 * These two are extra names, not actions. They carry no prefix because they only need to be
	 * unique within one intent's extras.
	 */
	static final String CONV_WIDGET_INTENT_KEY_GROUPID = "groupid";
	/**
	 * Pairs with KEY_GROUPID to identify one unit within its group.
	 */
	static final String CONV_WIDGET_INTENT_KEY_UNITID = "unitid";
	/**
	 * The two REMOTE actions are the only converter actions outside the key and flow families.
	 */
	static final String CONV_WIDGET_INTENT_REMOTE_GROUP = "com.torlatra.smartconverter.widget.conv.REMOTE_GROUP";
	/**
	 * Pairs with REMOTE_GROUP and uses the same prefix.
	 */
	static final String CONV_WIDGET_INTENT_REMOTE_UNIT = "com.torlatra.smartconverter.widget.conv.REMOTE_UNIT";
}
