/*
 * Runs a home-screen calculator widget. Each key click arrives as a broadcast whose action names
 * the key. singleWidgetActionUpdate rebuilds the layout, and actionController edits that widget's
 * expression string, evaluates it through AppGlobal.getDecodedValues and shows both. The click
 * intents are then re-attached and the views are pushed to AppWidgetManager. Each widget's
 * expression is kept in memory in CALC_WIDGET_DATA_HOLDER's static collection and saved to
 * SharedPreferences under "parentstring" plus the widget id, so it can be rebuilt when no holder
 * is in memory. The lifecycle flows in singleWidgetFlowUpdate reset, delete or clear that stored
 * state.
 */
package com.torlatra.smartconverter.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.Html;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.torlatra.smartconverter.R;
import com.torlatra.smartconverter.common.AppGlobal;

/**
 * Every method is static: the state it works on is either passed in or found by widget id in
 * CALC_WIDGET_DATA_HOLDER's shared collection.
 */
class CALC_INTENT_CREATOR {

    /**
     * Renders a widget for a lifecycle flow. Only UPDATE redraws the default layout, wires the
     * click intents and resets this widget's stored expression to "0"; other flows leave the
     * widget as it is shown.
     */
    public static void singleWidgetFlowUpdate(Context context, AppWidgetManager appWidgetManager, int appWidgetId, String FlowAction) {
        // A fresh RemoteViews is built and given its labels on every call, so each update pushed
        // to the manager carries the full set of key labels.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.calculatorxmllayout);
        defaultValues(views);

        if (FlowAction.equals(WIDGETKEYS_CALC.CALC_WIDGET_INTENT_FLOW_ENABLED)) {

        } else if (FlowAction.equals(WIDGETKEYS_CALC.CALC_WIDGET_INTENT_FLOW_RECEIVE)) {

        } else if (FlowAction.equals(WIDGETKEYS_CALC.CALC_WIDGET_INTENT_FLOW_UPDATE)) {
            // Intents are wired only on UPDATE, and UPDATE is the only flow that pushes views;
            // without this call the pushed views would have no click handlers.
            setPendingIntentsForAllViewInThisWidget(context, views, appWidgetId);
            //Setting basic values on first and default launch
            SharedPreferences preference = context.getSharedPreferences(CALC_WIDGET_DATA_HOLDER.CALC_WIDGET_PREFERENCE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preference.edit();
            // Storing "0" resets the expression, and actionController reads this key whenever no
            // holder for the widget is in memory.
            editor.putString(CALC_WIDGET_DATA_HOLDER.CALC_PARENT_STRING + appWidgetId, "0");
            editor.commit();

            //Setting basic values on collection
            CALC_WIDGET_DATA_HOLDER wdl = new CALC_WIDGET_DATA_HOLDER();
            wdl.setWIDGET_ID(appWidgetId);
            wdl.setPARENT_STRING("0");
            wdl.setPARENT_VALUE(0);
            // The widget's earlier holder is replaced, so lookups by id find the reset one.
            CALC_WIDGET_DATA_HOLDER.CALC_WIDGET_DATA_HOLDER_COLLECTION.remove(getThisWidgetDataHolder(appWidgetId));
            CALC_WIDGET_DATA_HOLDER.CALC_WIDGET_DATA_HOLDER_COLLECTION.add(wdl);

        } else if (FlowAction.equals(WIDGETKEYS_CALC.CALC_WIDGET_INTENT_FLOW_OPTION)) {

        } else if (FlowAction.equals(WIDGETKEYS_CALC.CALC_WIDGET_INTENT_FLOW_DELETE)) {
            //Delete values on saved preference
            SharedPreferences preferences = context.getSharedPreferences(CALC_WIDGET_DATA_HOLDER.CALC_WIDGET_PREFERENCE, Context.MODE_PRIVATE);
            // Only this widget's expression key is removed, so other widgets keep their saved
            // expressions.
            preferences.edit().remove(CALC_WIDGET_DATA_HOLDER.CALC_PARENT_STRING + appWidgetId).commit();
        } else if (FlowAction.equals(WIDGETKEYS_CALC.CALC_WIDGET_INTENT_FLOW_DISABLED)) {
            //Deleting all preferences
            context.getSharedPreferences(CALC_WIDGET_DATA_HOLDER.CALC_WIDGET_PREFERENCE, Context.MODE_PRIVATE).edit().clear().commit();
        } else if (FlowAction.equals(WIDGETKEYS_CALC.CALC_WIDGET_INTENT_FLOW_REBOOT)) {

        } else if (FlowAction.equals(WIDGETKEYS_CALC.CALC_WIDGET_INTENT_FLOW_CONFIGURATION)) {

        }
        // Instruct the widget manager to update the widget
        if (FlowAction.equals(WIDGETKEYS_CALC.CALC_WIDGET_INTENT_FLOW_UPDATE))
            appWidgetManager.updateAppWidget(appWidgetId, views);
    }


    /**
     * Handles one key press for one widget, and the order of steps matters. defaultValues runs
     * first so every label is set. actionController then overwrites the two display texts. Last,
     * the intents are attached again because each update sends a complete set of views.
     */
    public static void singleWidgetActionUpdate(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Intent intent) {
        // Get the layout for the App Widget and attach an on-click listener
        // to the button
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.calculatorxmllayout);
        defaultValues(views);
        actionController(context, views, intent.getAction(), appWidgetId);
        setPendingIntentsForAllViewInThisWidget(context, views, appWidgetId);


        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);

    }

    /**
     * Walks the three parallel tables by index, so resource i gets action i and URI name i; for
     * example, index 2 binds R.id.cone to the ONE action.
     */
    private static void setPendingIntentsForAllViewInThisWidget(Context context, RemoteViews views, int appWidgetId) {
        for (int i = 0; i < CALC_WIDGET_DATA_HOLDER.getCHILD_RESOURCE_COUNT(); i++) {
            setPendingIntents(context, views, CALC_WIDGET_DATA_HOLDER.getRESOURCE_ID(i), appWidgetId, CALC_WIDGET_DATA_HOLDER.getACTION_KEY(i), "calculator", CALC_WIDGET_DATA_HOLDER.getURI_KEY(i));
        }
    }

    private static Uri getURISCHEME(String Group, String Key, int Id) {
        Uri uriScheme = Uri.parse(Group + "://widget/id/");

        uriScheme = Uri.withAppendedPath(uriScheme, String.valueOf(Id));
        return uriScheme;
    }

    private static void setPendingIntents(Context context, RemoteViews views, int TargetViewId, int appWidgetId, String Action, String Group, String Key) {
        //For a specific widget can be only one view to listen each type of intent
        Intent intentForCalculatorWidgetView = new Intent(Action, getURISCHEME(Group, Key, appWidgetId), context, CalculatorBroadcastReceiver.class);
        // Every PendingIntent uses request code 0, so they are told apart only by the intent's
        // action and data URI. The action differs per key and the URI per widget id, which stops
        // FLAG_UPDATE_CURRENT from merging the intents of different widgets.
        PendingIntent pendingIntentForCalculatorWidgetView = PendingIntent.getBroadcast(context, 0, intentForCalculatorWidgetView, PendingIntent.FLAG_UPDATE_CURRENT);

        views.setOnClickPendingIntent(TargetViewId, pendingIntentForCalculatorWidgetView);

    }

    /**
     * Sets the label of every key and resets both display lines; the HTML entities give the left
     * arrow, middle dot, en dash and plus-minus glyphs for erase, dot, minus and plus-minus.
     */
    private static void defaultValues(RemoteViews views) {
        views.setTextViewText(R.id.cdisplay, "aConverter");
        views.setTextViewText(R.id.cparent, "0");
        views.setTextViewText(R.id.cone, "1");
        views.setTextViewText(R.id.ctwo, "2");
        views.setTextViewText(R.id.cthree, "3");
        views.setTextViewText(R.id.cfour, "4");
        views.setTextViewText(R.id.cfive, "5");
        views.setTextViewText(R.id.cerase, Html.fromHtml("&#8592;"));
        views.setTextViewText(R.id.cdot, Html
                .fromHtml("<big>&#183;</big>"));
        views.setTextViewText(R.id.csix, "6");
        views.setTextViewText(R.id.cseven, "7");
        views.setTextViewText(R.id.ceight, "8");
        views.setTextViewText(R.id.cnine, "9");
        views.setTextViewText(R.id.czero, "0");
        views.setTextViewText(R.id.cplus, "+");
        views.setTextViewText(R.id.cminus, Html.fromHtml("&#8211;"));
        // The ten-power and power keys show superscript markup, but they append "e" and "^" to the
        // expression.
        views.setTextViewText(R.id.ctenpower, Html
                .fromHtml("10<i><sup><small>x</small></sup></i>"));

        views.setTextViewText(R.id.cbracketstart, "(");
        views.setTextViewText(R.id.cbracketend, ")");
        views.setTextViewText(R.id.cpowerof, Html
                .fromHtml("x<i><sup><small>y</small></sup></i>"));
        views.setTextViewText(R.id.cplusminus, Html.fromHtml("&#177;"));
        // The multiply label is the letter x, the same character the MULTIPLY key appends; it is
        // turned into * only for evaluation.
        views.setTextViewText(R.id.cmultiply, "x");
        views.setTextViewText(R.id.cdivide, "/");
    }

    /**
     * Applies one key action to the widget's expression, re-evaluates it, writes the value to
     * cdisplay and the expression to cparent, and saves the expression. Most keys only pick a
     * KeyString, which is appended once at the end. PARENT, ERASE and PLUSMINUS rewrite the string
     * directly. DISPLAY copies the current value to the clipboard and leaves the string as it was.
     */
    private static void actionController(Context context, RemoteViews views, String intentAction, int widgetId) {

        //Detect the available collection is for required widget ie. widgetId
        CALC_WIDGET_DATA_HOLDER wdl = null;
        try {
            wdl = getThisWidgetDataHolder(widgetId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //it is for renderring when widget is in use but actually destoyed by android
        if (wdl == null) {
            // The holder is rebuilt from the saved expression, with "0" when none is saved; its
            // value starts at 0 and is recomputed from the string below.
            SharedPreferences preference = context.getSharedPreferences(CALC_WIDGET_DATA_HOLDER.CALC_WIDGET_PREFERENCE, Context.MODE_PRIVATE);
            wdl = new CALC_WIDGET_DATA_HOLDER();
            wdl.setWIDGET_ID(widgetId);
            wdl.setPARENT_STRING(preference.getString(CALC_WIDGET_DATA_HOLDER.CALC_PARENT_STRING + widgetId, "0"));
            wdl.setPARENT_VALUE(0);
            CALC_WIDGET_DATA_HOLDER.CALC_WIDGET_DATA_HOLDER_COLLECTION.add(wdl);
        }
        //KeyString is for keystroke to  record it into parent strin
        String KeyString = "";

        //REWRITING OF ORIGINAL STRING IF IT IS 0...otherwise adding string to this
        if (wdl.getPARENT_STRING().equalsIgnoreCase("0")) {
            // A lone "0" is dropped so the next key replaces it instead of following it: "0" then
            // 5 gives "5", not "05". If nothing is appended, the empty string is turned back into
            // "0" further down.
            wdl.setPARENT_STRING("");
        }
        if (intentAction.equals(WIDGETKEYS_CALC.CALC_WIDGET_INTENT_ACTION_DISPLAY)) {
            // The multiply key stores "x", so x is mapped to "*" before evaluation; for example,
            // "6x7" is evaluated as "6*7".
            wdl.setPARENT_VALUE(AppGlobal.getDecodedValues(wdl.getPARENT_STRING().replace("x", "*")));

            //copy the preset value
            String copyValue = String.valueOf(wdl.getPARENT_VALUE());
            // ClipData and android.content.ClipboardManager need Honeycomb, so older releases use the
            // android.text one.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager clipboard = (ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(copyValue);
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("aConverter",
                        copyValue);
                clipboard.setPrimaryClip(clip);
            }
            Toast.makeText(context, copyValue + " value is copied to clipboard!",Toast.LENGTH_SHORT).show();

        } else if (intentAction.equals(WIDGETKEYS_CALC.CALC_WIDGET_INTENT_ACTION_PARENT)) {
            // Clears the expression: the string is emptied and KeyString "0" is appended, so the
            // result is "0".
            wdl.setPARENT_STRING("");
            KeyString = "0";
        } else if (intentAction.equals(WIDGETKEYS_CALC.CALC_WIDGET_INTENT_ACTION_ONE)) {
            KeyString = "1";
        } else if (intentAction.equals(WIDGETKEYS_CALC.CALC_WIDGET_INTENT_ACTION_TWO)) {
            KeyString = "2";
        } else if (intentAction.equals(WIDGETKEYS_CALC.CALC_WIDGET_INTENT_ACTION_THREE)) {
            KeyString = "3";
        } else if (intentAction.equals(WIDGETKEYS_CALC.CALC_WIDGET_INTENT_ACTION_FOUR)) {
            KeyString = "4";
        } else if (intentAction.equals(WIDGETKEYS_CALC.CALC_WIDGET_INTENT_ACTION_FIVE)) {
            KeyString = "5";
        } else if (intentAction.equals(WIDGETKEYS_CALC.CALC_WIDGET_INTENT_ACTION_SIX)) {
            KeyString = "6";
        } else if (intentAction.equals(WIDGETKEYS_CALC.CALC_WIDGET_INTENT_ACTION_SEVEN)) {
            KeyString = "7";
        } else if (intentAction.equals(WIDGETKEYS_CALC.CALC_WIDGET_INTENT_ACTION_EIGHT)) {
            KeyString = "8";
        } else if (intentAction.equals(WIDGETKEYS_CALC.CALC_WIDGET_INTENT_ACTION_NINE)) {
            KeyString = "9";
        } else if (intentAction.equals(WIDGETKEYS_CALC.CALC_WIDGET_INTENT_ACTION_ZERO)) {
            KeyString = "0";
        } else if (intentAction.equals(WIDGETKEYS_CALC.CALC_WIDGET_INTENT_ACTION_ERASE)) {
            // Erase drops the last character, so "12+" becomes "12". On an empty string, which is
            // the case when the expression was "0", nothing is removed and the string ends as "0"
            // again.
            int le = wdl.getPARENT_STRING().length();
            if (le > 0) {
                wdl.setPARENT_STRING(wdl.getPARENT_STRING().substring(0, le - 1));
                KeyString = "";
            }
        } else if (intentAction.equals(WIDGETKEYS_CALC.CALC_WIDGET_INTENT_ACTION_PLUS)) {
            KeyString = "+";
        } else if (intentAction.equals(WIDGETKEYS_CALC.CALC_WIDGET_INTENT_ACTION_MINUS)) {
            KeyString = "-";
        } else if (intentAction.equals(WIDGETKEYS_CALC.CALC_WIDGET_INTENT_ACTION_MULTIPLY)) {
            KeyString = "x";
        } else if (intentAction.equals(WIDGETKEYS_CALC.CALC_WIDGET_INTENT_ACTION_DIVIDE)) {
            KeyString = "/";
        } else if (intentAction.equals(WIDGETKEYS_CALC.CALC_WIDGET_INTENT_ACTION_TENPOWER)) {
            KeyString = "e";
        } else if (intentAction.equals(WIDGETKEYS_CALC.CALC_WIDGET_INTENT_ACTION_BRACKETSTART)) {
            KeyString = "(";
        } else if (intentAction.equals(WIDGETKEYS_CALC.CALC_WIDGET_INTENT_ACTION_BRACKETEND)) {
            KeyString = ")";
        } else if (intentAction.equals(WIDGETKEYS_CALC.CALC_WIDGET_INTENT_ACTION_POWEROF)) {
            KeyString = "^";
        } else if (intentAction.equals(WIDGETKEYS_CALC.CALC_WIDGET_INTENT_ACTION_PLUSMINUS)) {
            // Plus-minus toggles a leading minus on the whole expression: "12" becomes "-12" and
            // "-12" becomes "12".
            if (wdl.getPARENT_STRING().length() > 0 && wdl.getPARENT_STRING().charAt(0) == '-') {
                wdl.setPARENT_STRING(wdl.getPARENT_STRING().substring(1));
            } else {
                wdl.setPARENT_STRING("-" + wdl.getPARENT_STRING());
            }
        } else if (intentAction.equals(WIDGETKEYS_CALC.CALC_WIDGET_INTENT_ACTION_DOT)) {
            KeyString = ".";
        }

        // Every branch ends here. KeyString stays empty for DISPLAY, ERASE, PLUSMINUS and unknown
        // actions, so the string is left as the branch set it.
        wdl.setPARENT_STRING(wdl.getPARENT_STRING() + KeyString);
        //evalute new parent
        wdl.setPARENT_VALUE(AppGlobal.getDecodedValues(wdl.getPARENT_STRING().replace("x", "*")));
        //Setting required string back to zero if it is empty
        if (wdl.getPARENT_STRING().equalsIgnoreCase("")) {
            wdl.setPARENT_STRING("0");
        }
        // The value is a double shown through String.valueOf, so a whole number is displayed with
        // a trailing ".0".
        views.setTextViewText(R.id.cdisplay, String.valueOf(wdl.getPARENT_VALUE()));
        views.setTextViewText(R.id.cparent, wdl.getPARENT_STRING());

        // Using the shared preference to save values
        SharedPreferences preference = context.getSharedPreferences(CALC_WIDGET_DATA_HOLDER.CALC_WIDGET_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        // The expression is committed on every key press so it survives when the in-memory holder
        // is lost.
        editor.putString(CALC_WIDGET_DATA_HOLDER.CALC_PARENT_STRING + widgetId, wdl.getPARENT_STRING());
        editor.commit();
    }

    /**
     * Linear search by widget id. It returns null when no holder matches, which actionController
     * treats as "not loaded" and the UPDATE flow passes to remove, where it matches nothing.
     */
    private static CALC_WIDGET_DATA_HOLDER getThisWidgetDataHolder(int widgetId) {
        CALC_WIDGET_DATA_HOLDER wdl = null;
        for (CALC_WIDGET_DATA_HOLDER wdlIter : CALC_WIDGET_DATA_HOLDER.CALC_WIDGET_DATA_HOLDER_COLLECTION) {
            if (wdlIter.getWIDGET_ID() == widgetId) {
                wdl = wdlIter;
                break;
            }
        }
        return wdl;
    }

}
