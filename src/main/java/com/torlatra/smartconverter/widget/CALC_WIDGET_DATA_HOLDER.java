/*
 * Holds the calculator widget's shared tables and the state of each widget. Static parallel arrays
 * map each key's view id to its broadcast action and URI name by index. CALC_INTENT_CREATOR reads
 * them through the static getters when it wires clicks. Each instance holds one widget's id,
 * expression string and evaluated value, and instances live in the static collection that
 * CALC_INTENT_CREATOR searches by id.
 */
package com.torlatra.smartconverter.widget;

import com.torlatra.smartconverter.R;

import java.util.LinkedHashSet;

class CALC_WIDGET_DATA_HOLDER {
    /**
     * No equals or hashCode is defined here, so the set compares holders by identity; two holders
     * with the same widget id can both be present, and the lookup returns the first one added.
     */
    public static LinkedHashSet<CALC_WIDGET_DATA_HOLDER> CALC_WIDGET_DATA_HOLDER_COLLECTION = new LinkedHashSet<CALC_WIDGET_DATA_HOLDER>();
    public static String CALC_WIDGET_PREFERENCE = "calcwidgetShPref";
    public static String CALC_PARENT_STRING = "parentstring";

    /**
     * RESOURCE_ID, ACTION_KEY and URI_KEY are read at the same index, so their entries must stay
     * in the same order; each holds 23 entries.
     */
    private static int[] RESOURCE_ID = new int[]{
            R.id.cdisplay,
            R.id.cparent,
            R.id.cone,
            R.id.ctwo,
            R.id.cthree,
            R.id.cfour,
            R.id.cfive,
            R.id.cerase,
            R.id.cdot,
            R.id.csix,
            R.id.cseven,
            R.id.ceight,
            R.id.cnine,
            R.id.czero,
            R.id.cplus,
            R.id.cminus,
            R.id.cmultiply,
            R.id.cdivide,
            R.id.ctenpower,
            R.id.cbracketstart,
            R.id.cbracketend,
            R.id.cpowerof,
            R.id.cplusminus
    };

    private static String[] ACTION_KEY = new String[]{
            WIDGETKEYS_CALC.CALC_WIDGET_INTENT_ACTION_DISPLAY,
            WIDGETKEYS_CALC.CALC_WIDGET_INTENT_ACTION_PARENT,
            WIDGETKEYS_CALC.CALC_WIDGET_INTENT_ACTION_ONE,
            WIDGETKEYS_CALC.CALC_WIDGET_INTENT_ACTION_TWO,
            WIDGETKEYS_CALC.CALC_WIDGET_INTENT_ACTION_THREE,
            WIDGETKEYS_CALC.CALC_WIDGET_INTENT_ACTION_FOUR,
            WIDGETKEYS_CALC.CALC_WIDGET_INTENT_ACTION_FIVE,
            WIDGETKEYS_CALC.CALC_WIDGET_INTENT_ACTION_ERASE,
            WIDGETKEYS_CALC.CALC_WIDGET_INTENT_ACTION_DOT,
            WIDGETKEYS_CALC.CALC_WIDGET_INTENT_ACTION_SIX,
            WIDGETKEYS_CALC.CALC_WIDGET_INTENT_ACTION_SEVEN,
            WIDGETKEYS_CALC.CALC_WIDGET_INTENT_ACTION_EIGHT,
            WIDGETKEYS_CALC.CALC_WIDGET_INTENT_ACTION_NINE,
            WIDGETKEYS_CALC.CALC_WIDGET_INTENT_ACTION_ZERO,
            WIDGETKEYS_CALC.CALC_WIDGET_INTENT_ACTION_PLUS,
            WIDGETKEYS_CALC.CALC_WIDGET_INTENT_ACTION_MINUS,
            WIDGETKEYS_CALC.CALC_WIDGET_INTENT_ACTION_MULTIPLY,
            WIDGETKEYS_CALC.CALC_WIDGET_INTENT_ACTION_DIVIDE,
            WIDGETKEYS_CALC.CALC_WIDGET_INTENT_ACTION_TENPOWER,
            WIDGETKEYS_CALC.CALC_WIDGET_INTENT_ACTION_BRACKETSTART,
            WIDGETKEYS_CALC.CALC_WIDGET_INTENT_ACTION_BRACKETEND,
            WIDGETKEYS_CALC.CALC_WIDGET_INTENT_ACTION_POWEROF,
            WIDGETKEYS_CALC.CALC_WIDGET_INTENT_ACTION_PLUSMINUS
    };

    private static String[] URI_KEY = new String[]{
            "cdisplay",
            "cparent",
            "cone",
            "ctwo",
            "cthree",
            "cfour",
            "cfive",
            "cerase",
            "dot",
            "csix",
            "cseven",
            "ceight",
            "cnine",
            "czero",
            "cplus",
            "cminus",
            "cmultiply",
            "cdivide",
            "ctenof",
            "bracketstart",
            "cbraacketend",
            "cpowerof",
            "cplusminus"
    };
    /**
     * Taken from RESOURCE_ID alone, and declared after it because static fields initialize in
     * order. ACTION_KEY and URI_KEY must be at least this long, or their getters throw
     * ArrayIndexOutOfBoundsException.
     */
    private static int CHILD_RESOURCE_COUNT = RESOURCE_ID.length;

    private int WIDGET_ID;
    /**
     * Only PARENT_STRING is saved to preferences; PARENT_VALUE is recomputed from it on every
     * action.
     */
    private double PARENT_VALUE = 0;
    /**
     * Starts at "0", the same placeholder the creator uses for an empty expression.
     */
    private String PARENT_STRING = "0";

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

    public static int getCHILD_RESOURCE_COUNT() {
        return CHILD_RESOURCE_COUNT;
    }

    public static int getRESOURCE_ID(int ID) {
        return RESOURCE_ID[ID];
    }

    public static String getACTION_KEY(int ID) {
        return ACTION_KEY[ID];
    }

    public static String getURI_KEY(int ID) {
        return URI_KEY[ID];
    }

    public String getPARENT_STRING() {
        return PARENT_STRING;
    }

    public void setPARENT_STRING(String pARENT_STRING) {
        PARENT_STRING = pARENT_STRING;
    }


}
