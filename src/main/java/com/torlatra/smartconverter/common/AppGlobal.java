/*
 * Holds application-wide state in static fields and offers helpers over it. That state covers the
 * current parent unit and its input string, the loaded category, group, system and unit lists, the
 * favourites and swiped sets, and the number-formatting settings. Constructing an instance stores
 * the Context that the connectivity, clipboard, full-screen, orientation and reflection helpers
 * read, so it has to run before any of them. init() rebuilds the formatters from
 * NUMBER_SYSTEM_IDENTIFIER and MAXIMUM_FRACTION_DIGITS, and getFormattedNumber picks one of them
 * by magnitude before applying the separator style. Conversion expressions go through exp4j, and
 * reflection calls named no-argument methods on views or the activity.
 */
package com.torlatra.smartconverter.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.torlatra.smartconverter.module.NumberToWord;
import com.torlatra.smartconverter.socialnetwork.NetworkManager;
import com.torlatra.smartconverter.view.CustomToast;
import com.torlatra.smartconverter.view.OptionWindow;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Locale;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;

public class AppGlobal
{
	public static String APP_NAME								= "aConverter";
	
	public static int   APP_DB_VERSION_NUMBER					= 1;
	
	public static boolean APP_RUN_DEV_MODE						= true;
	
	public static int    PARENT_ID 								= 0;
	public static String PARENT_STRING;
	public static String PARENT_STRING_FORMATTED;
	public static SpannableString PARENT_STRING_SPANNED 		= null;
	public static double PARENT_VALUE	 						= 0;
	public static int 	PARENTPOSITION 							= 0;
	public static String PARENT_TO_MASTER_CONVERSION_EXPRESSION = null;
	public static String PARENTSYMBOL 							= null;
	
	public static int 	GROUP_ID 								= 0;
	public static String GROUP_NAME;
	public static int 	MASTER_ID 								= 0;
	
	public static boolean IS_FAVOURITE 							= false;
	
	public static ArrayList<TipBuffer> AllTips 					= null;
	
	public static LinkedHashSet<Integer> AllFavourites 			= null;
	
	/**
	 * One clickable span per character of PARENT_STRING. It is rebuilt by
	 * setClickablePositionSpans every time the spanned parent text is rebuilt.
	 */
	private MyClickablePositionSpan[] ClickablePositionSpans;
	
	/**
	 * A value of -1 puts the cursor after the last character, shown as a red trailing underscore.
	 * Any other value is an index into PARENT_STRING whose character is drawn red.
	 */
	public static int SELECTED_CURSOR_POSITION					= -1;
	
	public static ArrayList<CategoryBuffer> AllCategory		 	= null;
	
	public static ArrayList<GroupBuffer> AllGroups 				= null;
	
	public static ArrayList<SystemBuffer> AllSystem 			= null;
	
	public static ArrayList<UnitBuffer> UNIT_BUFFER 			= null;
	public static double MASTERVALUE 							= 0;
	
	public static String MESSAGE_KEY;
	
	/**
	 * NumberFormats replaces these four objects with new instances, so read them through the
	 * fields each time rather than keeping a reference.
	 */
	public static DecimalFormat dfChildMax						= new DecimalFormat();
	public static DecimalFormat dfChildMin						= new DecimalFormat();
	public static DecimalFormat dfChildFra						= new DecimalFormat();
	public static DecimalFormat dfChildNor						= new DecimalFormat();
	
	/**
	 * init never touches this formatter, so it keeps default DecimalFormat settings and ignores
	 * the number-system choice.
	 */
	public static DecimalFormat dfParentNor						= new DecimalFormat();
	
	/**
	 * Kept in 0..3 by setNextNumberFormats. In NumberFormats, 0 means the platform default
	 * formatter, 1 is en-US, 2 is de-DE and 3 is en-IN.
	 */
	public static int NUMBER_SYSTEM_IDENTIFIER					= 0;
	/**
	 * Kept in 0..2 by setNextNumberSpecialFormat and read by NumberSpecialFormat: 0 leaves
	 * grouping separators as they are, 1 removes them and 2 turns them into spaces.
	 */
	public static int NUMBER_SPECIAL_FORMAT_IDENTIFIER			= 0;
	
	/**
	 * Has no initializer, so it is 0 until set. It fixes how many '#' go into the scientific
	 * patterns, and FRACTION_DECIDER is derived from it.
	 */
	public static int MAXIMUM_FRACTION_DIGITS;
	public static int MINIMUM_FRACTION_DIGITS					= 1;
	
	public static int MAXIMUM_INTEGER_DIGITS					= 6;
	public static int MINIMUM_INTEGER_DIGITS					= 1;
	               
	/**
	 * Set only by the constructor. init falls back to Locale.getDefault() while it is false.
	 */
	private static boolean isContextDefined						= false;
	
	public static boolean ORIENTATION_STATUS					= false;
	public static boolean FULLSCREEN_STATUS						= false;
	
	public static boolean DOMINANT_HAND_LEFT					= false;
	
	public static String GOOGLE_APP_ENGINE_PROJECT_NUMBER;
	
	public static NetworkManager AppSignIn						= null;
	
	public static boolean DisplayWindowStatus					= false;
	
	public static int SORTING_ID								= 0;
	public static String SORTING_NAME							= "";
	
	public static OptionWindow OPTION_WINDOW					= null;
	
	public static Drawable drawable_User						= null;
	
	/**
	 * Unit ids found in either set are treated as hidden by checkVisibilityOfUnitId.
	 */
	public static LinkedHashSet<Integer> TemporarySwiped		= new LinkedHashSet<Integer>();
	public static LinkedHashSet<Integer> PermanentSwiped		= new LinkedHashSet<Integer>();
	
	private static Locale locale 								= null;
	
	public static boolean SHOW_CALCULATION_MODE 				= false;
	
	public static boolean SESSION_CURRENCY_UPDATE 				= false;
	
	/**
	 * Both arrays are empty, so every reflective call made with them looks up and invokes a method
	 * that takes no arguments.
	 */
	private Class<?>[] params 									= new Class[] {};
	private Object[] paramsObj 									= new Object[] {};
	
	/**
	 * Static and set only by the constructor. Several helpers cast it to Activity, so it has to be
	 * an Activity whenever those helpers run.
	 */
	private static Context context 								= null;
	
	public static Typeface FONT_CU  					 		= null;
	public static Typeface FONT_MC  					 		= null;
	public static Typeface FONT_YAI 					 		= null;
	
	public static boolean COUNTRY_IMAGE_LOADER 					= false;
	
	public static CustomToast AppToast 							= null;
	
	public static boolean OPTION_WINDOW_ACTIVATED				= false;
	
	public static NumberToWord N2W 								= null;
	
	/**
	 * Ranges over 0..3 as described by getUnitViewDepthLongDesc. Systems whose depth is at or
	 * below this value count as visible.
	 */
	public static int UNIT_VIEW_DEPTH 							= 3;
	
	public static boolean INTENT_ACTIVITY_STARTED 				= false;
	
	public static LinkedList<HistoryBuffer> PARENT_STRING_HISTORY = new LinkedList<HistoryBuffer>();
	
	public static int CURRENCY_GROUP_ID = 172;
	
	public static String CURRENCY_OPTIONS;
	
	public static int SEARCH_COUNT 				= 1;
	
	public static int SHOWED_UNIT_COUNT = 1;
	
	/**
	 * Stores the context for all static helpers and takes the locale from its configuration. init
	 * re-reads that locale later.
	 */
	public AppGlobal(Context context)
	{
		AppGlobal.context=context;
		isContextDefined = true;
		locale = AppGlobal.context.getResources().getConfiguration().locale;
	}
	
	/**
	 * The order of steps matters: NumberFormats swaps in fresh formatters first, and only then are
	 * the patterns applied, so reversing the two would lose the patterns. With
	 * MAXIMUM_FRACTION_DIGITS = 3, dfChildMax and dfChildFra get "0.###E0", dfChildMin gets
	 * "000000E0" and FRACTION_DECIDER becomes 0.001.
	 */
	public static void init()
	{
		if(isContextDefined)
			locale = AppGlobal.context.getResources().getConfiguration().locale;
		else
			locale = Locale.getDefault();
		NumberFormats(AppGlobal.NUMBER_SYSTEM_IDENTIFIER);
		String PatternString = "";
		// Runs exactly once, so the mantissa always has a single leading digit before the decimal
		// point.
		for( int x=0; x<1; x++ )
			PatternString += "0";
		PatternString += ".";
		for( int x=0; x<AppGlobal.MAXIMUM_FRACTION_DIGITS; x++ )
			PatternString += "#";
		PatternString += "E0";
		// The pattern is applied to the locale-specific instance, so its symbols still come from
		// that locale; under de-DE the mantissa prints with a decimal comma.
		dfChildMax.applyPattern(PatternString);
		
		PatternString = "";
		for( int x=0; x<AppGlobal.MAXIMUM_INTEGER_DIGITS; x++ )
			PatternString += "0";
		PatternString += "E0";
		dfChildMin.applyPattern(PatternString);
		
		PatternString = "";
		for( int x=0; x<1; x++ )
			PatternString += "0";
		PatternString += ".";
		for( int x=0; x<AppGlobal.MAXIMUM_FRACTION_DIGITS; x++ )
			PatternString += "#";
		PatternString += "E0";
		dfChildFra.applyPattern(PatternString);

		// dfChildNor gets no pattern, only digit limits, so it keeps the locale's grouping
		// separator that NumberSpecialFormat later strips or replaces.
		dfChildNor.setMaximumFractionDigits(AppGlobal.MAXIMUM_FRACTION_DIGITS);
		dfChildNor.setMinimumFractionDigits(AppGlobal.MINIMUM_FRACTION_DIGITS);
		
		// Equals 10 to the power of minus MAXIMUM_FRACTION_DIGITS; 4 digits give 0.0001. A
		// non-zero fraction below this value would round away in dfChildNor, so the formatters
		// switch to scientific notation for it.
		AppGlobal.FRACTION_DECIDER = Math.pow( 10, AppGlobal.MAXIMUM_FRACTION_DIGITS*-1 );
	}
	
	/**
	 * Stays 0 until init runs. While it is 0, the fraction test can never pass, so dfChildFra is
	 * never chosen.
	 */
	private static double FRACTION_DECIDER = 0;
	
	/**
	 * Builds an exp4j expression with the single variable X, binds XValue to it and evaluates. For
	 * example, "X*1000" with 2.5 gives 2500. Every caught failure is logged and shown, and the
	 * method returns 0, which a caller cannot tell apart from a real zero result.
	 */
	public static double getDecode(String ExpressionString, double XValue)
	{
		double Result=0;
		try{
			Expression e = new ExpressionBuilder(ExpressionString)
					.variables("X")
					.build()
					.setVariable("X", XValue);
			Result = e.evaluate();
		}catch(IllegalArgumentException E){
			CustomToast.logAndShow("getDecode IllegalArgumentException "+E.getMessage().toString()+" for expression "+ExpressionString+" for XValue "+XValue);
		}catch(ArithmeticException E){
			CustomToast.logAndShow("getDecode ArithmeticException "+E.getMessage().toString()+" for expression "+ExpressionString+" for XValue "+XValue);
		}catch(NoSuchMethodError E){
			CustomToast.logAndShow("getDecode NoSuchMethodError "+E.getMessage().toString()+" for expression "+ExpressionString+" for XValue "+XValue);
		}catch(RuntimeException E){
			CustomToast.logAndShow("getDecode RuntimeException "+E.getMessage().toString()+" for expression "+ExpressionString+" for XValue "+XValue);
		}
	    return Result;
	}
	
	/**
	 * Evaluates an expression with no variables declared; "2+3*4" gives 14. On any caught failure
	 * it logs the error and returns 0.
	 */
	public static double getDecodedValues( String ExpressionString )
	{
		double Result=0;
		try{
			Expression e = new ExpressionBuilder(ExpressionString)
					.build();
			Result = e.evaluate();
		}catch(IllegalArgumentException E){
			CustomToast.logAndShow("getDecodedValues IllegalArgumentException "+E.getMessage().toString()+" for expression "+ExpressionString);
		}catch(ArithmeticException E){
			CustomToast.logAndShow("getDecodedValues ArithmeticException "+E.getMessage().toString()+" for expression "+ExpressionString);
		}catch(RuntimeException E){
			CustomToast.logAndShow("getDecodedValues RuntimeException "+E.getMessage().toString()+" for expression "+ExpressionString);
		}
		return Result;
	}
	
	/**
	 * Moves the id by Step and wraps it around: 3 + 1 becomes 0 and 0 - 1 becomes 3. Any result at
	 * or above 4 resets to 0 rather than wrapping by modulo. The formatters only change when init
	 * is called afterwards.
	 */
	public static void setNextNumberFormats( int Step )
	{
		AppGlobal.NUMBER_SYSTEM_IDENTIFIER+=Step;
		if( AppGlobal.NUMBER_SYSTEM_IDENTIFIER >= 4 )
			AppGlobal.NUMBER_SYSTEM_IDENTIFIER = 0;
		if( AppGlobal.NUMBER_SYSTEM_IDENTIFIER < 0 )
			AppGlobal.NUMBER_SYSTEM_IDENTIFIER = 3;
	}
	
	/**
	 * For 1..3 it sets a fixed locale and builds all four child formatters from it. The default
	 * case returns early.
	 */
	private static void NumberFormats(int NumSysId)
	{
		String CountryId = "US";
		String LangId = "en";
		switch( NumSysId )
		{
			case 1:
				CountryId = "US";
				LangId = "en";
				AppGlobal.locale = new Locale(LangId, CountryId);
				break;
			case 2:
				CountryId = "DE";
				LangId = "de";
				AppGlobal.locale = new Locale(LangId, CountryId);
				break;
			case 3:
				CountryId = "IN";
				LangId = "en";
				AppGlobal.locale = new Locale(LangId, CountryId);
				break;
			// Uses the platform default formatter and leaves AppGlobal.locale as init set it, from
			// the context or the default locale.
			case 0:
				AppGlobal.dfChildMax = (DecimalFormat) NumberFormat.getInstance();
				AppGlobal.dfChildMin = (DecimalFormat) NumberFormat.getInstance();
				AppGlobal.dfChildFra = (DecimalFormat) NumberFormat.getInstance();
				AppGlobal.dfChildNor = (DecimalFormat) NumberFormat.getInstance();
				return;
		}
		AppGlobal.dfChildMax = (DecimalFormat) NumberFormat.getInstance(AppGlobal.locale);
		AppGlobal.dfChildMin = (DecimalFormat) NumberFormat.getInstance(AppGlobal.locale);
		AppGlobal.dfChildFra = (DecimalFormat) NumberFormat.getInstance(AppGlobal.locale);
		AppGlobal.dfChildNor = (DecimalFormat) NumberFormat.getInstance(AppGlobal.locale);
	}
	
	/**
	 * Reports the ISO3 country of the locale currently stored, not of NumSysId itself, so it
	 * matches only after NumberFormats has run for that id; after id 2 it returns "DEU". Id 0
	 * wraps the name in "Default (...)".
	 */
	public static String NumberFormatNames(int NumSysId)
	{
		String NumberFormatD = AppGlobal.locale.getISO3Country();
		if( NumSysId == 0 )
			NumberFormatD = "Default ("+AppGlobal.locale.getISO3Country()+")";
		return NumberFormatD;
	}
	
	public static void setNextNumberSpecialFormat( int Step )
	{
		AppGlobal.NUMBER_SPECIAL_FORMAT_IDENTIFIER+=Step;
		if( AppGlobal.NUMBER_SPECIAL_FORMAT_IDENTIFIER >= 3 )
			AppGlobal.NUMBER_SPECIAL_FORMAT_IDENTIFIER = 0;
		if( AppGlobal.NUMBER_SPECIAL_FORMAT_IDENTIFIER < 0 )
			AppGlobal.NUMBER_SPECIAL_FORMAT_IDENTIFIER = 2;
	}
	
	/**
	 * Expects an id in 0..2 as kept by setNextNumberSpecialFormat, indexing straight into the
	 * three labels.
	 */
	public static String NumberSpecialFormatNames(int NumSysId)
	{
		String[] NumberSpecialFormatD = { "Default", "Plain", "Space" };
		return NumberSpecialFormatD[NumSysId];
	}
	
	/**
	 * Every formatter's output is cleaned using dfChildNor's grouping separator. With en-US,
	 * "1,234.5" becomes "1234.5" for Plain and "1 234.5" for Space; with de-DE, "1.234,5" becomes
	 * "1234,5" for Plain.
	 */
	private static String NumberSpecialFormat( String ValueString )
	{
		switch( AppGlobal.NUMBER_SPECIAL_FORMAT_IDENTIFIER )
		{
			case 0:
				break;
			case 1:
				ValueString = ValueString.replace( Character.toString( AppGlobal.dfChildNor.getDecimalFormatSymbols().getGroupingSeparator() ), "" );
				break;
			case 2:
				ValueString = ValueString.replace( Character.toString( AppGlobal.dfChildNor.getDecimalFormatSymbols().getGroupingSeparator() ), " " );
				break;
		}
		return ValueString;
	}
	
	/**
	 * Chooses a formatter by magnitude. Values above 999999999 use dfChildMax and values below
	 * -999999999 use dfChildMin, both scientific. For a tiny fraction with 3 fraction digits,
	 * 0.00005 has fraction 0.00005, which is below 0.001, so dfChildFra prints about "5E-5"; 12.25
	 * goes to dfChildNor.
	 */
	public static String getFormattedNumber(double Value)
	{
		String ValueString = "0";
		// Zero is handled first so it always prints through dfChildNor and never reaches the
		// fraction test.
		if( Value==0 )
			ValueString = AppGlobal.dfChildNor.format(Value);
		else if( Value > 999999999 )
			ValueString = AppGlobal.dfChildMax.format(Value);
		else if( Value < -999999999 )
			ValueString = AppGlobal.dfChildMin.format(Value);
		else 
		{
			// The int cast cannot overflow here, because this branch only sees values between
			// -999999999 and 999999999. The fraction is taken from the magnitude, so -2.25 and
			// 2.25 both give 0.25.
			int TrimValue = (int) Math.floor(Math.abs(Value));
			if( Math.abs(Value)-TrimValue != 0 && Math.abs(Value)-TrimValue < AppGlobal.FRACTION_DECIDER )
				ValueString = AppGlobal.dfChildFra.format(Value);
			else
				ValueString = AppGlobal.dfChildNor.format(Value);
		}
		ValueString = NumberSpecialFormat( ValueString );
		return ValueString;
    }
	
	/**
	 * Works like getFormattedNumber, but the positive scientific threshold is raised to
	 * 999999999999.
	 */
	public static String getDisplayFormattedNumber( double Value )
	{
		String ValueString = "0";
		if( Value==0 )
			ValueString = AppGlobal.dfChildNor.format(Value);
		else if( Value > 999999999999D )
			ValueString = AppGlobal.dfChildMax.format(Value);
		else if( Value < -999999999 )
			ValueString = AppGlobal.dfChildMin.format(Value);
		else
		{
			// Here the value can exceed the int range, and the cast then saturates at 2147483647.
			// For 5e9, the "fraction" becomes about 2.85e9, the small-fraction test fails and
			// dfChildNor is used, which is the same outcome as for any whole number.
			int TrimValue = (int) Math.floor(Math.abs(Value));
			if( Math.abs(Value)-TrimValue != 0 && Math.abs(Value)-TrimValue < AppGlobal.FRACTION_DECIDER )
				ValueString = AppGlobal.dfChildFra.format(Value);
			else
				ValueString = AppGlobal.dfChildNor.format(Value);
		}
		ValueString = NumberSpecialFormat( ValueString );
		return ValueString;
    }
	
	/**
	 * Uses dfParentNor and skips NumberSpecialFormat, so parent values keep whatever grouping that
	 * formatter produces.
	 */
	public static String getParentFormattedNumber( double Value )
	{
		return AppGlobal.dfParentNor.format(Value);
	}
	
	/**
	 * Gives the long label for UNIT_VIEW_DEPTH 0..3. Any other value returns null.
	 */
	public static String getUnitViewDepthLongDesc()
	{
		String desc = null;
		switch( UNIT_VIEW_DEPTH )
		{
			case 0:
				desc = "Present Days : Includes list of units in the present time";
				break;
			case 1:
				desc = "Scientific Ages : Includes list of units used in scientific fields along with Present Days Units";
				break;
			case 2:
				desc = "Medievel Period : Includes list of units used during middle ages along with Present Days & Scientific Ages Units";
				break;
			case 3:
				desc = "Ancient Time : Includes list of units used during ancient times along with Present Days, Scientific Ages & Medievel Period Units";
				break;
		}
		return desc;
	}
	
	/**
	 * Short counterpart of getUnitViewDepthLongDesc, with the same 0..3 range and the same null
	 * for other values.
	 */
	public static String getUnitViewDepthShortDesc()
	{
		String desc = null;
		switch( UNIT_VIEW_DEPTH )
		{
			case 0:
				desc = "Present Days";
				break;
			case 1:
				desc = "Scientific Ages";
				break;
			case 2:
				desc = "Medievel Period";
				break;
			case 3:
				desc = "Ancient Time";
				break;
		}
		return desc;
	}

	/**
	 * Scales the activity's content view from nothing to full size over 1.5 seconds around the
	 * fixed pixel point (360, 640), whatever the screen size. It needs the stored context to be an
	 * Activity.
	 */
	public void AnimationZoom()
	{
		Animation anim = new ScaleAnimation(
				0f, 1f, // Start and end values for the X axis scaling
				0f, 1f, // Start and end values for the Y axis scaling
				360f, 640f); // Pivot point of X scaling
						// Pivot point of Y scaling
		anim.setDuration(1500); // animation duration
		((Activity)context).getWindow().getDecorView().findViewById(android.R.id.content).startAnimation(anim);
	}
	
	
	/**
	 * Returns true as soon as any network reported by the ConnectivityManager is in the CONNECTED
	 * state. It depends on the static context set by the constructor.
	 */
	public static boolean isConnectingToInternet()
    {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null)
        {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
 
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }
        }
        return false;
    }
	
	/**
	 * Sets or clears the window's full-screen flag to match FULLSCREEN_STATUS.
	 */
	public static void PreferenceControllerFullScreen()
	{
		if( AppGlobal.FULLSCREEN_STATUS )
		{
			((Activity)context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		else
		{
			((Activity)context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
	
	/**
	 * Applies the full-screen and orientation preferences together. setListenersForChild calls it
	 * once per root screen.
	 */
	private void PreferenceController()
	{
		PreferenceControllerFullScreen();
		PreferenceControllerOrientation();
	}
	
	/**
	 * Works out the orientation that matches the current rotation and stores it through
	 * AppDimension without applying it here. For example, with rotation 90 and height greater than
	 * width, the result is landscape; with rotation 0, the same dimensions give portrait.
	 */
	public void PreferenceControllerOrientation()
	{
		// Stays SCREEN_ORIENTATION_USER only if the rotation matches none of the four Surface
		// constants.
		int preferredOrientation = ActivityInfo.SCREEN_ORIENTATION_USER;
		int Rotation = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
		
		if( Rotation == Surface.ROTATION_0 || Rotation == Surface.ROTATION_180 )
		{
			//SCREEN ORIENTATION NATURAL
			if( AppDimension.getDeviceheightPixels() > AppDimension.getDevicewidthPixels() )
				preferredOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			else
				preferredOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
		
		if( Rotation == Surface.ROTATION_90 || Rotation == Surface.ROTATION_270 )
		{
			//SCREEN ORIENTATION INVERSE
			if( AppDimension.getDeviceheightPixels() > AppDimension.getDevicewidthPixels() )
				preferredOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			else
				preferredOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		}
		
		AppDimension.setpreferredOrientation(preferredOrientation);
	}
	
	/**
	 * FlowId 0 marks the root call, which applies preferences and runs the method on the root
	 * view; recursive calls pass 1 so those steps run once. Each nested ViewGroup has its children
	 * handled before the group itself receives the call, and every view lacking the method just
	 * logs NoSuchMethodException.
	 */
	public void setListenersForChild( ViewGroup ParentView, String MethodName, int FlowId )
	{
		//IF ITS A MAIN SCREEN AND NOT A CHILD SCREEN
		if( FlowId == 0 )
		{
			PreferenceController();
			RunThisMethod( ParentView, MethodName, params, paramsObj );
		}
		for( int i = 0; i< ParentView.getChildCount();  i++ ){
			View childView = ParentView.getChildAt(i);
			if (childView instanceof ViewGroup){
				setListenersForChild((ViewGroup) childView, MethodName, 1);
				RunThisMethod(childView,MethodName, params, paramsObj);
			}else if(childView!=null){
				RunThisMethod(childView,MethodName, params, paramsObj);
			}
		}
    }
    
    /**
     * getDeclaredMethod finds only methods declared on the exact runtime class, not inherited
     * ones, while setAccessible lets private methods be called. The parameter named context
     * shadows the static field. Every failure is printed and shown, and nothing is returned.
     */
    public void RunThisMethod( View context, String MethodName, Class<?> [] params, Object []paramsObj )
	{
		Class<? extends View> ourActivity = context.getClass();
		Method method = null;
		try {
			method = ourActivity.getDeclaredMethod(
				MethodName, params);
			method.setAccessible(true);
			try {
				method.invoke(context,paramsObj);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				CustomToast.logAndShow("RunThisMethod Try invoke IllegalAccessException");
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				CustomToast.logAndShow("RunThisMethod Try invoke IllegalArgumentException");
			} catch (InvocationTargetException e) {
				e.printStackTrace();
				CustomToast.logAndShow("RunThisMethod Try invoke InvocationTargetException");
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			CustomToast.logAndShow("RunThisMethod View Try getDeclaredMethod NoSuchMethodException "+ourActivity+" "+MethodName);
		} 
	}
    
    /**
     * Activity version of the reflective call. It returns the invoked method's result, or null
     * both for void methods and on any caught failure.
     */
    public static Object RunThisMethod( Activity context, String MethodName, Class<?> [] params, Object []paramsObj )
	{
		Class<? extends Activity> ourActivity = context.getClass();
		Method method = null;
		Object result =  null;
		try {
			method = ourActivity.getDeclaredMethod(
				MethodName, params);
			method.setAccessible(true);
			try {
				result = method.invoke(context,paramsObj);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				CustomToast.logAndShow("RunThisMethod View Try getDeclaredMethod IllegalAccessException "+ourActivity+" "+MethodName);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				CustomToast.logAndShow("RunThisMethod View Try getDeclaredMethod IllegalArgumentException "+ourActivity+" "+MethodName);
			} catch (InvocationTargetException e) {
				e.printStackTrace();
				CustomToast.logAndShow("RunThisMethod View Try getDeclaredMethod InvocationTargetException "+ourActivity+" "+MethodName);
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			CustomToast.logAndShow("RunThisMethod View Try getDeclaredMethod NoSuchMethodException "+ourActivity+" "+MethodName);
		} 
		return result;
	}
	
	/**
	 * Linear scan that returns true on the first element equal to GI; an empty list gives false.
	 */
	public static boolean checkInThisList( ArrayList<Integer> AF, int GI )
	{
		for( int cGI:AF )
			if( cGI == GI )
				return true;
		return false;
	}
	
	/**
	 * Joins S1 and S2 with a newline, makes S1 bold and scaled by S1f, and scales the rest by S2f.
	 * With S1 = "km" and S2 = "kilometre", the text is 12 chars: spans cover 0..2 and 2..12, so
	 * the newline falls in the second span.
	 */
	public static Spannable getSpannedString(String S1,String S2,float S1f,float S2f)
	{
		Spannable span = new SpannableString(S1+"\n"+S2);
		span.setSpan(new RelativeSizeSpan(S1f), 0, S1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new StyleSpan(Typeface.BOLD), 0, S1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		span.setSpan(new RelativeSizeSpan(S2f), S1.length(), (S1.length()+S2.length()+1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}
	
	
	/**
	 * Like getGroupMasterId and getGroupInfo, this scans AllGroups and returns the first matching
	 * group. When no group matches, it logs and returns a fixed fallback value, which is "NO_NAME"
	 * here.
	 */
	public static String getGroupName( int GroupId )
	{
		for( GroupBuffer GroupItem : AppGlobal.AllGroups )
			if( GroupItem.getGROUPID() == GroupId )
				return GroupItem.getGROUPNAME();
		CustomToast.logAndShow("Warning : getGroupMasterId"+GroupId);
		return "NO_NAME";
	}
	
    public static int getGroupMasterId( int GroupId )
    {
    	for( GroupBuffer GroupItem : AppGlobal.AllGroups )
    		if( GroupItem.getGROUPID() == GroupId )
    			return GroupItem.getGROUPMASTERID();
    	CustomToast.logAndShow("Warning : getGroupMasterId"+GroupId);
    	return 0;
    }
    
    public static String getGroupInfo( int GroupId )
    {
    	for( GroupBuffer GroupItem : AppGlobal.AllGroups )
    		if( GroupItem.getGROUPID() == GroupId )
    			return GroupItem.getGROUPINFO();
    	CustomToast.logAndShow("Warning : getGroupInfo"+GroupId);
    	return "NO_INFO";
    }
    
    /**
     * Needs PARENT_STRING non-null and, when the cursor is not -1, a cursor within 0..len-1. For
     * "12.5" with cursor -1, it builds "12.5_" with a red underscore at 4 and clickable spans on
     * 0..3; with cursor 1, only the "2" turns red. An empty string gives a single red "_" with no
     * clickable spans.
     */
    public void setParentEditSpannedText( )
    {
    	int len = AppGlobal.PARENT_STRING.length();
    	AppGlobal.PARENT_STRING_SPANNED = null;
    	if( len > 0 )
	    	if( SELECTED_CURSOR_POSITION == -1 )
	    	{
	    		AppGlobal.PARENT_STRING_SPANNED = new SpannableString(AppGlobal.PARENT_STRING+"_");
	    		setClickablePositionSpans();
	    		AppGlobal.PARENT_STRING_SPANNED.setSpan(new ForegroundColorSpan(Color.RED), len, len+1, 0);
	    	}
	    	else
	    	{
	    		AppGlobal.PARENT_STRING_SPANNED = new SpannableString(AppGlobal.PARENT_STRING);
	    		setClickablePositionSpans();
	    		AppGlobal.PARENT_STRING_SPANNED.setSpan(new ForegroundColorSpan(Color.RED), SELECTED_CURSOR_POSITION, SELECTED_CURSOR_POSITION+1, 0);
	    	}
    	else
    	{
    		AppGlobal.PARENT_STRING_SPANNED = new SpannableString("_");
    		AppGlobal.PARENT_STRING_SPANNED.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, 0);
    	}
    }
    
    /**
     * Has to run after PARENT_STRING_SPANNED is created, because it attaches one span per
     * character of PARENT_STRING to that object. The spans on the trailing underscore are left out
     * on purpose.
     */
    private void setClickablePositionSpans()
    {
    	if( ClickablePositionSpans != null )
		{
    		for( int i=0; i<ClickablePositionSpans.length; i++ )
    			ClickablePositionSpans[i] = null;
			ClickablePositionSpans = null;
		}
		ClickablePositionSpans = new MyClickablePositionSpan[AppGlobal.PARENT_STRING.length()];
	    for( int i=0; i<AppGlobal.PARENT_STRING.length(); i++ )
	    {
	    	ClickablePositionSpans[i] = new MyClickablePositionSpan(i);
	    	PARENT_STRING_SPANNED.setSpan(ClickablePositionSpans[i], i, i+1, 0);
	    }
    }
    
    /**
     * Non-static inner class, so each span uses its AppGlobal instance's empty params and calls
     * that instance's setParentEditSpannedText.
     */
    private class MyClickablePositionSpan extends ClickableSpan
    {
    	private int Position;
    	
    	public MyClickablePositionSpan(int Position)
    	{
    		this.Position = Position;
    	}

		/**
		 * Moves the cursor to this character and rebuilds the spanned text, which replaces this
		 * span. Then, through reflection, it calls the activity's updateParentEditViewContent so
		 * the new text is shown.
		 */
		@Override
		public void onClick(View v) {
			AppGlobal.SELECTED_CURSOR_POSITION = Position;
			setParentEditSpannedText();
			AppGlobal.RunThisMethod(
					(Activity)context, "updateParentEditViewContent",
					params, paramsObj);
		}
		
		/**
		 * Removes the underline that ClickableSpan draws by default, so the digits look like plain
		 * text.
		 */
		@Override
        public void updateDrawState(TextPaint ds) {  
            ds.setUnderlineText(false); 
        }
    }
    
    /**
     * Returns a new list of the groups in CategoryId, in AllGroups order; it is empty when none
     * match.
     */
    public static ArrayList<GroupBuffer> getGroupsForACategory( int CategoryId ) 
    {
    	ArrayList<GroupBuffer> array_list = new ArrayList<GroupBuffer>();
    	for( GroupBuffer GroupItem:AppGlobal.AllGroups )
		{
			if( GroupItem.getGROUPCATEGORYID() == CategoryId )
				array_list.add(GroupItem);
		}
    	return array_list;
    }

	/**
	 * Turns colons into commas and appends "...", so "Length: metric" becomes "Length, metric...".
	 * When the id is unknown, it returns null after logging.
	 */
	public static String getGroupShortDesc(int Groupid)
	{
		for( GroupBuffer GroupItem : AppGlobal.AllGroups )
			if( GroupItem.getGROUPID() == Groupid )
				return GroupItem.getGROUPDESC().replace(":", ",")+"...";
		CustomToast.logAndShow("For this Group Id, we cant find a dec "+Groupid);
		return null;
	}
    
    
    /**
     * Walks depth-first: each nested ViewGroup is emptied only after its own children are cleared.
     * The top ParentView keeps its children and background. Any exception stops the rest of the
     * walk and is logged.
     */
    public static void nullViewDrawablesRecursive( ViewGroup ParentView ){
		try{
			for( int i = 0; i< ParentView.getChildCount();  i++ ){
				View childView = ParentView.getChildAt(i);
				if (childView instanceof ViewGroup){
					nullViewDrawablesRecursive((ViewGroup) childView);
					nullViewDrawable(childView);
					((ViewGroup)childView).removeAllViews();
				}else if(childView!=null){
					nullViewDrawable(childView);
				}
			}
		}
		catch (Exception e)
		{
			CustomToast.logAndShow("nullViewDrawablesRecursive "+e.toString());
		}
    }
	
	/**
	 * For a non-ImageView the cast throws, and that first block is skipped silently. The
	 * background is then cleared for every view.
	 */
	private static void nullViewDrawable( View view ){
		try {
			ImageView img = (ImageView) view;
			img.setImageDrawable(null);
			img.setBackground(null);
		} catch (Exception e) {
			
		}
		try{
			view.setBackground(null);
		}catch (Exception e) {
			CustomToast.logAndShow("nullViewDrawable bg"+e.toString());
		}
	}
	
	/**
	 * Returns true if any one of the unit's systems is shallow enough; for two codes of depth 2
	 * and 0 at UNIT_VIEW_DEPTH 1, the second makes it true.
	 */
	public static boolean getSystemDepthCheck( String []SystemCodes )
	{
		for( String SystemCode:SystemCodes )
			if( getSystemDepthFromSystemCode(SystemCode) <= AppGlobal.UNIT_VIEW_DEPTH )
				return true;
		return false;
	}
	
	/**
	 * Matches the code without regard to case. An unknown code gets depth 0, so it passes every
	 * depth check.
	 */
	private static int getSystemDepthFromSystemCode( String SystemCode )
	{
		for( SystemBuffer sb:AppGlobal.AllSystem )
			if( sb.getSYSTEMCODE().equalsIgnoreCase(SystemCode) )
				return sb.getSYSTEMDEPTH();
		return 0;
	}
	
	/**
	 * Re-points the parent unit after visibility settings change, and logs when no parent could be
	 * set.
	 */
	public static void setUnitParentValues()
	{
		if( !findingUnitParentAlgorithm() )
		{
			CustomToast.logAndShow("Gloabl setUnitParentValues : All Units are Hidden");
		}
	}
	
	/**
	 * Looks for PARENT_ID in UNIT_BUFFER. If that unit is visible, its position, conversion
	 * expression and symbol are recorded. If it is hidden, the first visible unit takes over, or
	 * false is returned when none is visible. If PARENT_ID is absent, it returns false with no
	 * fallback search.
	 */
	private static boolean findingUnitParentAlgorithm()
	{
		int position = 0;
		boolean result = true;
		for (UnitBuffer dbBuffer : AppGlobal.UNIT_BUFFER)
		{
			if( dbBuffer.getUNITID() == AppGlobal.PARENT_ID )
			{
				if( checkVisibilityOfUnitId( dbBuffer ) )
				{
					AppGlobal.PARENTPOSITION = position;
					AppGlobal.PARENT_TO_MASTER_CONVERSION_EXPRESSION 	= dbBuffer.getTOMASTER();
					AppGlobal.PARENTSYMBOL 									= dbBuffer.getSYMBOL();
				}
				else
			    	if( !searchVisibleUnitId() )
			    		result = false;
				return result;
			}
			position++;
		}
		return false;
	}
	
	/**
	 * A unit is visible when at least one of its space-separated system codes passes the depth
	 * check and its id is in neither swiped set.
	 */
	public static boolean checkVisibilityOfUnitId( UnitBuffer dbBuffer )
	{
		return ( getSystemDepthCheck( dbBuffer.getSYSTEM().split(" ") ) && 
				!( AppGlobal.TemporarySwiped.contains(dbBuffer.getUNITID()) | AppGlobal.PermanentSwiped.contains(dbBuffer.getUNITID()) ) );
	}
	
	/**
	 * Picks the first visible unit in UNIT_BUFFER order and updates PARENT_ID too, not only the
	 * derived parent fields.
	 */
	private static boolean searchVisibleUnitId()
	{
		boolean found  = false;
		int position = 0;
		for (UnitBuffer dbBuffer : AppGlobal.UNIT_BUFFER)
		{
			if( checkVisibilityOfUnitId( dbBuffer ) )
			{
				AppGlobal.PARENT_ID = dbBuffer.getUNITID();
				AppGlobal.PARENTPOSITION = position;
				AppGlobal.PARENT_TO_MASTER_CONVERSION_EXPRESSION 	= dbBuffer.getTOMASTER();
				AppGlobal.PARENTSYMBOL 									= dbBuffer.getSYMBOL();
				found = true;
				break;
			}
			position++;
		}
		return found;
	}
	
	/**
	 * Appends a snapshot of the current PARENT_STRING to the end of the history and confirms with
	 * a toast; AppToast has to be set first. The shown code sets no size limit.
	 */
	public static void ParentHistoryAdd()
	{
		HistoryBuffer history = new HistoryBuffer();
		history.setPARENT_STRING_CONTENT( AppGlobal.PARENT_STRING );
		AppGlobal.PARENT_STRING_HISTORY.offerLast(history);
		AppToast.showToast(history.getPARENT_STRING_CONTENT()+" Added to memory", 0);
	}
	
	/**
	 * Reads the version of the app's own package. The checked NameNotFoundException is rethrown
	 * unchecked instead of returning a default.
	 */
	public static int getAppVersionCode( Context context )
	{
		PackageInfo pInfo = null;
		try {
			pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}

		return pInfo.versionCode;
	}
	
	public static String getAppVersionName( Context context )
	{
		PackageInfo pInfo = null;
		try {
			pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}

		return pInfo.versionName;
	}
	
	/**
	 * Before Honeycomb, it sets text on the old text ClipboardManager; from Honeycomb on, it
	 * stores a plain-text ClipData labelled "aConverter". In both cases it then shows
	 * ToastDisplayValue.
	 */
	@SuppressWarnings("deprecation")
	public static void doCopy( String copyValue, String ToastDisplayValue )
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
	           ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
	           clipboard.setText(copyValue);
		} else {
	           android.content.ClipboardManager clipboard = (android.content.ClipboardManager) 
	                   context.getSystemService(Context.CLIPBOARD_SERVICE); 
	           android.content.ClipData clip = 
	                    android.content.ClipData.newPlainText("aConverter", copyValue);
	           clipboard.setPrimaryClip(clip);
		}
		AppToast.showToast(ToastDisplayValue, 0);
	}
}
