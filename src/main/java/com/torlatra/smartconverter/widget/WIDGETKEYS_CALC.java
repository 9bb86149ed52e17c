/*
 * Keeps every calculator widget action under the ".widget.calc." prefix, which keeps them apart
 * from the converter widget's ".widget.conv." strings in the same package. Any new action needs a
 * string no other constant here or there uses.
 */
package com.torlatra.smartconverter.widget;

/**
 * Intent actions and extra keys of the calculator widget. Every action is its own string, so each
 * button keeps its own PendingIntent.
 */
class WIDGETKEYS_CALC {
	/**
	 * The ACTION constants name one key each: the ten digits, the operators, the brackets, dot,
	 * erase, sign, powers, the display and the parent unit. Each is a separate value so a tap can
	 * be told apart by its action alone.
	 */
	static final String CALC_WIDGET_INTENT_ACTION_BRACKETEND = "com.torlatra.smartconverter.widget.calc.BRACKETEND";
	static final String CALC_WIDGET_INTENT_ACTION_BRACKETSTART = "com.torlatra.smartconverter.widget.calc.BRACKETSTART";
	static final String CALC_WIDGET_INTENT_ACTION_DISPLAY = "com.torlatra.smartconverter.widget.calc.DISPLAY";
	static final String CALC_WIDGET_INTENT_ACTION_DIVIDE = "com.torlatra.smartconverter.widget.calc.DIVIDE";
	static final String CALC_WIDGET_INTENT_ACTION_DOT = "com.torlatra.smartconverter.widget.calc.DOT";
	static final String CALC_WIDGET_INTENT_ACTION_EIGHT = "com.torlatra.smartconverter.widget.calc.EIGHT";
	static final String CALC_WIDGET_INTENT_ACTION_ERASE = "com.torlatra.smartconverter.widget.calc.ERASE";
	static final String CALC_WIDGET_INTENT_ACTION_FIVE = "com.torlatra.smartconverter.widget.calc.FIVE";
	static final String CALC_WIDGET_INTENT_ACTION_FOUR = "com.torlatra.smartconverter.widget.calc.FOUR";
	static final String CALC_WIDGET_INTENT_ACTION_MINUS = "com.torlatra.smartconverter.widget.calc.MINUS";
	static final String CALC_WIDGET_INTENT_ACTION_MULTIPLY = "com.torlatra.smartconverter.widget.calc.MULTIPLY";
	static final String CALC_WIDGET_INTENT_ACTION_NINE = "com.torlatra.smartconverter.widget.calc.NINE";
	static final String CALC_WIDGET_INTENT_ACTION_ONE = "com.torlatra.smartconverter.widget.calc.ONE";
	static final String CALC_WIDGET_INTENT_ACTION_PARENT = "com.torlatra.smartconverter.widget.calc.PARENT";
	static final String CALC_WIDGET_INTENT_ACTION_PLUS = "com.torlatra.smartconverter.widget.calc.PLUS";
	static final String CALC_WIDGET_INTENT_ACTION_PLUSMINUS = "com.torlatra.smartconverter.widget.calc.PLUSMINUS";
	static final String CALC_WIDGET_INTENT_ACTION_POWEROF = "com.torlatra.smartconverter.widget.calc.POWEROF";
	static final String CALC_WIDGET_INTENT_ACTION_SEVEN = "com.torlatra.smartconverter.widget.calc.SEVEN";
	static final String CALC_WIDGET_INTENT_ACTION_SIX = "com.torlatra.smartconverter.widget.calc.SIX";
	static final String CALC_WIDGET_INTENT_ACTION_TENPOWER = "com.torlatra.smartconverter.widget.calc.TENPOWER";
	static final String CALC_WIDGET_INTENT_ACTION_THREE = "com.torlatra.smartconverter.widget.calc.THREE";
	static final String CALC_WIDGET_INTENT_ACTION_TWO = "com.torlatra.smartconverter.widget.calc.TWO";
	static final String CALC_WIDGET_INTENT_ACTION_ZERO = "com.torlatra.smartconverter.widget.calc.ZERO";
	/**
	 * The FLOW constants name the step of the widget's life being handled.
	 * CalculatorWidgetProvider passes FLOW_ENABLED when the provider is enabled and FLOW_UPDATE
	 * for each id in an update.
	 */
	static final String CALC_WIDGET_INTENT_FLOW_CONFIGURATION = "com.torlatra.smartconverter.widget.calc.FLOW_CONFIGURATION";
	static final String CALC_WIDGET_INTENT_FLOW_DELETE = "com.torlatra.smartconverter.widget.calc.FLOW_DELETE";
	static final String CALC_WIDGET_INTENT_FLOW_DISABLED = "com.torlatra.smartconverter.widget.calc.FLOW_DISABLED";
	/**
	 * Sent from onEnabled for every existing calculator widget id.
	 */
	static final String CALC_WIDGET_INTENT_FLOW_ENABLED = "com.torlatra.smartconverter.widget.calc.FLOW_ENABLED";
	static final String CALC_WIDGET_INTENT_FLOW_OPTION = "com.torlatra.smartconverter.widget.calc.FLOW_OPTION";
	static final String CALC_WIDGET_INTENT_FLOW_REBOOT = "com.torlatra.smartconverter.widget.calc.FLOW_REBOOT";
	static final String CALC_WIDGET_INTENT_FLOW_RECEIVE = "com.torlatra.smartconverter.widget.calc.FLOW_RECEIVE";
	/**
	 * Sent from onUpdate for each id the broadcast carries.
	 */
	static final String CALC_WIDGET_INTENT_FLOW_UPDATE = "com.torlatra.smartconverter.widget.calc.FLOW_UPDATE";
}
