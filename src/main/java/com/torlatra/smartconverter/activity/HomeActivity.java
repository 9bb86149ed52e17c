/*
 * Runs the converter's main screen: it builds the whole view tree in code from inner view classes,
 * loads the unit data and keeps every unit's value in step with the number entered in the parent
 * box. Startup in setInitialListener loads the tables into AppGlobal's static fields, sorts the
 * unit list, converts the parent value through the group's master unit to every unit, and then
 * builds the views. onStart posts creation of the floating display pop-up so that it runs after
 * the parent row has been laid out. Later work flows through a few callbacks (onParentValueChange,
 * onParentChange, onGroupChange, onRefreshLayout, onSortRefreshLayout), some of them reached by
 * name through AppGlobal. The inner views share state through the activity's ha* fields and
 * AppGlobal, and each one applies its theme in setConfigListener; onStop saves favourites, swiped
 * units and preferences.
 */
package com.torlatra.smartconverter.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.torlatra.smartconverter.R;
import com.torlatra.smartconverter.common.AppDimension;
import com.torlatra.smartconverter.common.AppGlobal;
import com.torlatra.smartconverter.common.AppSound;
import com.torlatra.smartconverter.common.AppTheme;
import com.torlatra.smartconverter.common.ConversionsDb;
import com.torlatra.smartconverter.common.CurrencyUpdate;
import com.torlatra.smartconverter.common.TipBuffer;
import com.torlatra.smartconverter.common.UnitBuffer;
import com.torlatra.smartconverter.listener.ConfigListener;
import com.torlatra.smartconverter.module.NumberToWord;
import com.torlatra.smartconverter.socialnetwork.GoogleNetwork;
import com.torlatra.smartconverter.socialnetwork.NetworkManager;
import com.torlatra.smartconverter.view.ChildContainerLayout;
import com.torlatra.smartconverter.view.CircleImageView;
import com.torlatra.smartconverter.view.CustomToast;
import com.torlatra.smartconverter.view.DrawerContainerLayout;
import com.torlatra.smartconverter.view.EULA;
import com.torlatra.smartconverter.view.NumberKeyboard;
import com.torlatra.smartconverter.view.OptionLayout;
import com.torlatra.smartconverter.view.OptionWindow;

import java.util.Collections;
import java.util.Random;

/**
 * Lifecycle in brief: onCreate builds and themes the views, onStart places the pop-up, and onStop
 * saves state and usually finishes. ConfigListener lets the activity's setConfigListener start the
 * theme pass over both view roots.
 */
public class HomeActivity extends Activity implements ConfigListener
{
	/**
	 * Database helper held only while loading or saving. Each method that needs it creates a new
	 * one and sets the field back to null when it is done.
	 */
	private ConversionsDb DB;
	private LayerDrawable layerDrawable;
	/**
	 * Parent input with each 'x' replaced by '*', which is the form passed to the decoder; for
	 * example "2x3" becomes "2*3".
	 */
	private String PROCESSED_STRING;
	/**
	 * True from the start of a tip animation until it has collapsed again. display() checks it, so
	 * a second tip never starts over one that is still running.
	 */
	private boolean MOMENT_ANIMATION_INACTION = false;
	/**
	 * Whether the number-to-words line is shown. showDisplayWindow reads it to include that line's
	 * height in the pop-up offset, and onBackPressed closes the line before anything else.
	 */
	private boolean NumberToWordsViewVisibility = false;
	/**
	 * Floating window around haDisplayPopUpHolder. It is assigned only in the runnable posted from
	 * onStart, so every method that dismisses it relies on that post having run.
	 */
	private PopupWindow DisplayPopUp;
	private Drawable drawable_Launcher_Mini;
	private Drawable drawable_Favourite;
	private Drawable drawable_Moments;
	private Drawable drawable_ParentEditClose;
	private Drawable drawable_Search;
	private Drawable drawable_Home;	
	/**
	 * Fade-in that onParentChange reloads on each parent change and plays on the spinner.
	 */
	private Animation haParentSpinnerParentChange;
	/**
	 * Tiled grid bitmaps layered over the gradient backgrounds: texture_1 behind the whole screen
	 * and texture_2 behind the group header. Both must exist before PrimaryLayout is built,
	 * because the layout constructors set their bounds.
	 */
	private BitmapDrawable texture_1,texture_2;
	/**
	 * View fields of the tree built in code. Each is assigned when its parent's addChildViews runs
	 * and is reassigned on every rebuild in onRefreshLayout. haGroupHeaderLayout, haUserIconView
	 * and haDisplayCountView are assigned only in portrait.
	 */
	private PrimaryLayout haPrimaryLayout;
	private PrimaryContainerLayout haPrimaryContainerLayout;
	private GroupHeaderLayout haGroupHeaderLayout;
	private UserIconView haUserIconView;
	private GroupHeader haGroupHeader;
	private DisplayCountView haDisplayCountView;
	private SecondaryLayout haSecondaryLayout;
	private DrawerContainerScrollView haDrawerContainerScrollView;
	private DrawerContainerLayout haDrawerContainerLayout;
	private ChildContainerScrollView haChildContainerScrollView;
	private ChildContainerLayout haChildContainerLayout;
	private MomentLayout haMomentLayout;
	private MomentView haMomentView;
	private calculationProgress hacalculationProgress;
	private ParentLayout haParentLayout;
	private ParentSpinner haParentSpinner;
	private ParentEdit haParentEdit;
	private SearchLayout haSearchLayout;
	private SearchEdit haSearchEdit;
	private NumberKeyboard haNumberKeyboard;
	private OptionLayout haOptionLayout;
	private DisplayPopUpHolder haDisplayPopUpHolder;
	private HomeView haHomeView;
	private NumberToWordsView haNumberToWordsView;
	private DisplayView haDisplayView;
	private AppGlobal haAppGlobal;
	private AppDimension haAppDimension;
	private AppSound haAppSound;
	
	/**
	 * Order matters here. setInitialListener requests no title bar and builds the views, and the
	 * window feature must be requested before setContentView. setConfigListener themes the views
	 * before they are shown.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Listener initialization of the activity
		setInitialListener();
		
		// Config listener for activity
		setConfigListener();
		
		// Setting primary layout as the content view
		setContentView(haPrimaryLayout);
	}
	
	/**
	 * Runs on every start, not only the first one. Each return to the foreground therefore posts a
	 * new display pop-up and option window, calls EULA.showEula again and reconnects sign-in.
	 */
	@Override
	protected void onStart() 
	{
		super.onStart();
		
		onParentLayoutPostCreation();
		EULA.showEula(this);
		
		// Connecting to Social Network API
		AppGlobal.AppSignIn.Connect();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
			super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onResume() 
	{
			super.onResume();
    	    AppSound.Beep();
	}

	@Override
	protected void onPostResume() 
	{
			super.onPostResume();
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		// Saves favourites, swiped units and settings each time the screen leaves view. Unless
		// another activity was launched from here, the screen then finishes;
		// INTENT_ACTIVITY_STARTED marks that case and onActivityResult clears it.
		super.onStop();
		
		// Writing and Updating Database
		writePermanentSwipedUnitsToDB();
		
		// Writing Preference
		writePreferenceValue();
		
		// Closes the pop-up before the activity may finish below.
		DisplayPopUp.dismiss();
		
		if (!AppGlobal.INTENT_ACTIVITY_STARTED)
			finish();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	/**
	 * Each back press undoes one layer, checked in this order: the option window, the
	 * number-to-words line, the drawer (which restores the converter view), then an open option
	 * layout. The activity finishes only when none of these applies. Finish becomes false once a
	 * step acts, and every later condition ANDs with it, so exactly one step runs per press.
	 */
	@Override
	public void onBackPressed() 
	{
		boolean Finish = true;
	    
	    if(AppGlobal.OPTION_WINDOW_ACTIVATED & Finish)
	    {
	    	AppGlobal.OPTION_WINDOW.dismissPopupWindow();
	    	Finish = false;
	    }
	    if(NumberToWordsViewVisibility & Finish)
	    {
	    	haNumberToWordsView.setN2WVisibility();
	    	Finish = false;
	    }
	    // A hidden child list means the drawer is showing. This branch restores the converter view
	    // the same way the second branch of ShowDrawer does, and also re-reads the favourite flag
	    // for the current group.
	    if(haChildContainerScrollView.getVisibility() != View.VISIBLE & Finish)
		{ 
			haParentEdit.showCustomKeyboard(haParentEdit);
			haSearchLayout.setVisibility(View.GONE);
			haOptionLayout.setVisibility(View.VISIBLE);
			
			if(AppDimension.getpreferredOrientation() == Configuration.ORIENTATION_PORTRAIT)	
				haGroupHeaderLayout.setVisibility(View.VISIBLE);
			
			haChildContainerScrollView.setVisibility(View.VISIBLE);
			
			haParentLayout.setVisibility(View.VISIBLE);
			
			showDisplayWindow();
			
			// Recomputed from the favourites list so that the icon set by setStatus matches the
			// group now shown.
			AppGlobal.IS_FAVOURITE = AppGlobal.AllFavourites.contains(AppGlobal.GROUP_ID);
			haDisplayView.setStatus();
			
			setDisplayCount(0);
			Finish = false;
		}
	    // The option layout counts as open when its size is more than 1 px, measured as height in
	    // portrait and width in landscape.
	    if(AppDimension.getpreferredOrientation() == Configuration.ORIENTATION_PORTRAIT)
	    {
		    if (haOptionLayout.getHeight() > 1 & Finish)
		    {
		    	DisplayPopUp.dismiss();
		    	haOptionLayout.hideOptionLayout();
		        Finish = false;
		    }
	    }
	    else
	    {
	    	if (haOptionLayout.getWidth() > 1 & Finish)
	    	{
		    	DisplayPopUp.dismiss();
		    	haOptionLayout.hideOptionLayout();
		        Finish = false;
		    }
	    }
	    if(Finish)
	    	finish();
	}
	
	/**
	 * Returning false keeps the system options menu from appearing; the menu key opens this
	 * screen's option layout instead.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		ShowOptions();
		return false;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		// Rebuilds the whole view tree, so that layouts built for one orientation are replaced by
		// those for the new one.
		super.onConfigurationChanged(newConfig);
		
		onRefreshLayout();
	}
	
	// Listener initialization of the activity
	private void setInitialListener()
	{
		// Startup sequence. AppDimension and AppGlobal must exist before any view, since the views
		// size themselves from AppDimension. The tables must load before PARENT_ID, MASTER_ID and
		// the unit values are derived. The drawables and textures must exist before the views that
		// use them are constructed.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	
		// App Global Objects
		haAppDimension = new AppDimension(this);
		haAppSound = new AppSound(this);
		haAppGlobal = new AppGlobal(this);
		AppGlobal.AppToast = new CustomToast(this);
			
		// Initializing new database object for aDatabase
		DB = new ConversionsDb(this);
		
		// Initialising Network Connect
		AppGlobal.AppSignIn = new NetworkManager(this);
		
		// N2W Initialization
		AppGlobal.N2W = new NumberToWord();
		
		// Initializing App Fonts
		AppGlobal.FONT_YAI = Typeface.createFromAsset(getAssets(), "fonts/youreinvited.otf");
		AppGlobal.FONT_MC = Typeface.createFromAsset(getAssets(), "fonts/monotype-corsiva.ttf");
		AppGlobal.FONT_CU = Typeface.createFromAsset(getAssets(), "fonts/cursif.ttf");

		// Initializing Currency Tables to Update Currency Values
		CurrencyUpdate CU = new CurrencyUpdate(DB);
		// Runs before the group's units are read below.
		CU.updateCurrencyDatabase();
		
		// Loading all tables from the database
		AppGlobal.AllCategory = DB.getAllCategory();
		AppGlobal.AllGroups = DB.getAllGroups();
		AppGlobal.AllFavourites = DB.getAllFavourites();
		AppGlobal.AllTips = DB.getAllTips();
		AppGlobal.AllSystem = DB.getAllSystem();
		
		AppGlobal.PermanentSwiped = DB.getAllPermanentSwipedUnits();
		
		// Getting Integer GroupId name
		AppGlobal.GROUP_NAME = AppGlobal.getGroupName(AppGlobal.GROUP_ID);
		
		// Group ID As Favourite
		AppGlobal.IS_FAVOURITE = AppGlobal.AllFavourites.contains(AppGlobal.GROUP_ID);
		
		// Getting all data for defined group id
		AppGlobal.UNIT_BUFFER = DB.getUnitsOfGroup(AppGlobal.GROUP_ID);
		
		// Detecting Default parent id according to group table
		AppGlobal.MASTER_ID = AppGlobal.getGroupMasterId(AppGlobal.GROUP_ID);
		
		// Setting parent id as new parent
		AppGlobal.PARENT_ID = (AppGlobal.PARENT_ID==-1) ? AppGlobal.MASTER_ID:AppGlobal.PARENT_ID;
		
		// Releasing the database reference
		DB = null;
		
		// Sorting Based on default
		sortUnitArray();
		
		// Follows sortUnitArray, as it also does in onGroupChange and onSortRefreshLayout, so
		// whatever it derives from the list matches the sorted order.
		AppGlobal.setUnitParentValues();
		
		// Setting up token or parent value
		if("".equals(AppGlobal.PARENT_STRING))
			AppGlobal.PARENT_VALUE = 0;
		else
		{
			// An empty parent string is taken as 0 without decoding. Otherwise each 'x' becomes
			// '*' before decoding, so "3x4" is passed to the decoder as "3*4".
			PROCESSED_STRING = AppGlobal.PARENT_STRING.replace('x','*');
			AppGlobal.PARENT_VALUE = AppGlobal.getDecodedValues(PROCESSED_STRING);
		}
		
		// Formatted here for the display view and the number-to-words text, which both read
		// PARENT_STRING_FORMATTED rather than the raw value.
		AppGlobal.PARENT_STRING_FORMATTED = AppGlobal.getFormattedNumber(AppGlobal.PARENT_VALUE);
		
		// Updating Master Value
		AppGlobal.MASTERVALUE = AppGlobal.getDecode(AppGlobal.PARENT_TO_MASTER_CONVERSION_EXPRESSION,AppGlobal.PARENT_VALUE);
		
		// Looping through data ascending order
		for(UnitBuffer dbBuffer:AppGlobal.UNIT_BUFFER)
			dbBuffer.setVALUES(AppGlobal.getDecode(dbBuffer.getFROMMASTER(),AppGlobal.MASTERVALUE));
		
		// Runs before the views are built; the views branch on
		// AppDimension.getpreferredOrientation() to choose a portrait or landscape tree.
		haAppGlobal.PreferenceControllerOrientation();
		
		// Repeat tiling on both axes lets the small grid bitmap cover whatever bounds the layer
		// receives.
		texture_1 = new BitmapDrawable (Resources.getSystem(), BitmapFactory.decodeResource(getResources(), R.drawable.ic_grid_full));
	    texture_1.setTileModeX(Shader.TileMode.REPEAT);
	    texture_1.setTileModeY(Shader.TileMode.REPEAT);
	    
	    texture_2 = new BitmapDrawable (Resources.getSystem(), BitmapFactory.decodeResource(getResources(), R.drawable.ic_grid));
	    texture_2.setTileModeX(Shader.TileMode.REPEAT);
	    texture_2.setTileModeY(Shader.TileMode.REPEAT);
		
		// Declaring Drawables and Resources for all Primary Objects
		AppGlobal.drawable_User = getResources().getDrawable(R.drawable.ic_launcher_appicon).mutate();
		drawable_Launcher_Mini = getResources().getDrawable(R.drawable.history);
		drawable_Favourite = getResources().getDrawable( R.drawable.ic_favourite );
		drawable_Moments = getResources().getDrawable(android.R.drawable.ic_input_add);
		drawable_ParentEditClose = getResources().getDrawable(android.R.drawable.presence_offline);
		drawable_Search = getResources().getDrawable(android.R.drawable.ic_search_category_default);
		drawable_Home = getResources().getDrawable( R.drawable.ic_launcher_appicon );
		
		// Initializing Primary Layout and adding all primary view to it dynamically
		haPrimaryLayout = new PrimaryLayout(this);
		haPrimaryLayout.addChildViews();
		
		setDisplayCount(0);
		
		haChildContainerLayout.setChildUnitValues(0);
		
		// Built after the drawables above, because DisplayView sets bounds on and shows
		// drawable_Favourite and drawable_Launcher_Mini.
		haDisplayPopUpHolder = new DisplayPopUpHolder(this);
		haDisplayPopUpHolder.addChildViews();
		
		// Builds the spanned parent text first, because updateParentEditViewContent only copies
		// PARENT_STRING_SPANNED into the box.
		haAppGlobal.setParentEditSpannedText();
	    updateParentEditViewContent();
	    // LinkMovementMethod lets clickable spans in the parent text respond to taps.
	    haParentEdit.setMovementMethod(LinkMovementMethod.getInstance());
		
		// The adapter reads UNIT_BUFFER by position, so a new one is set whenever the list or its
		// order changes; setSelection then shows the current parent.
		ParentSpinnerAdapter dataAdapter = new ParentSpinnerAdapter(this);
		
	    haParentSpinner.setAdapter(dataAdapter);    
   		haParentSpinner.setSelection(AppGlobal.PARENTPOSITION);
	}
	
	/**
	 * Theme pass over both view roots. The pop-up holder is not inside haPrimaryLayout, so it
	 * needs its own call. Call this again after any rebuild so that new views get their colours
	 * and backgrounds.
	 */
	public void setConfigListener()
	{
		haAppGlobal.setListenersForChild(haPrimaryLayout,"setConfigListener",0);
		haAppGlobal.setListenersForChild(haDisplayPopUpHolder,"setConfigListener",0);
	}
	
	/**
	 * Recomputes every unit after the entered value changes. Values pass through the group's
	 * master unit: MASTERVALUE comes from PARENT_VALUE through the parent's to-master expression,
	 * and each unit's value comes from MASTERVALUE through its own from-master expression. For
	 * example, if the parent's expression multiplies by 1000 and a unit's divides by 100, a parent
	 * value of 2 gives a master value of 2000 and that unit 20.
	 */
	public void onParentValueChange()
	{	
		// The progress bar is shown around the recalculation and hidden again at the end.
		hacalculationProgress.setVisibility(View.VISIBLE);
		   
		// Updating Parent Display Edit Text 
		updateParentEditViewContent();
	    
	    haDisplayView.showText();
	    
	    // Updating Master Value
	    AppGlobal.MASTERVALUE = AppGlobal.getDecode(AppGlobal.PARENT_TO_MASTER_CONVERSION_EXPRESSION, AppGlobal.PARENT_VALUE);
	    	
	    // Looping through data for changing childs
	    for(UnitBuffer dbBuffer : AppGlobal.UNIT_BUFFER)
	    	dbBuffer.setVALUES(AppGlobal.getDecode(dbBuffer.getFROMMASTER(), AppGlobal.MASTERVALUE));
	    
	    // Runs only after every unit's value has been set, so the rows show the new numbers.
	    haChildContainerLayout.setChildLayoutChildValueViewValue();
	    
	    // For Moments
	    haMomentLayout.display();
	    // Converts only while the words line is visible, reading the formatted string that callers
	    // have already updated.
	    haNumberToWordsView.showText();
	    
	    hacalculationProgress.setVisibility(View.GONE);
	}

	/**
	 * Called by name from ParentSpinner.onItemSelected after it stores the new PARENTPOSITION. The
	 * entered number stays the same but is read in the newly chosen unit, so the master value and
	 * all unit values are recomputed from it.
	 */
	public void onParentChange()
	{
		// Getting Selected Units
		UnitBuffer cdbBuffer = AppGlobal.UNIT_BUFFER.get(AppGlobal.PARENTPOSITION);
		
		// The chosen unit's id, to-master expression and symbol become the parent's;
		// writePreferenceValue saves this id.
		AppGlobal.PARENT_ID = cdbBuffer.getUNITID();
		AppGlobal.PARENT_TO_MASTER_CONVERSION_EXPRESSION = cdbBuffer.getTOMASTER();
		AppGlobal.PARENTSYMBOL = cdbBuffer.getSYMBOL();
		   
		// Updating Master Value
		AppGlobal.MASTERVALUE = AppGlobal.getDecode(AppGlobal.PARENT_TO_MASTER_CONVERSION_EXPRESSION, AppGlobal.PARENT_VALUE);
		    	
		// Looping through data for changing childs
		for(UnitBuffer dbBuffer:AppGlobal.UNIT_BUFFER)
		    dbBuffer.setVALUES(AppGlobal.getDecode(dbBuffer.getFROMMASTER(), AppGlobal.MASTERVALUE));
		    
		haChildContainerLayout.setChildUnitValues(0);
		    
		// Re-syncs the spinner to PARENTPOSITION after the rows are rebuilt, and the fade then
		// marks the change.
		haParentSpinner.setSelection(AppGlobal.PARENTPOSITION);
		
		haParentSpinnerParentChange = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		haParentSpinnerParentChange.setDuration(500 );
		haParentSpinner.startAnimation(haParentSpinnerParentChange);
	}

	/**
	 * Switches to the group already stored in AppGlobal.GROUP_ID. Unlike startup, the parent
	 * always resets to the group's master unit, while PARENT_VALUE is kept, so the same number is
	 * read in the new group's master unit. The steps follow startup's order: load the units, pick
	 * the master, sort, derive the parent entries, convert, then refresh the header, rows, text
	 * and spinner.
	 */
	public void onGroupChange()
	{
		// Initializing new database object for aDatabase
		DB = new ConversionsDb(this);
				
		// Initializing Currency Tables to Update Currency Values
		CurrencyUpdate CU = new CurrencyUpdate(DB);
		CU.updateCurrencyDatabase();
		
		// Getting Integer GroupId name
		AppGlobal.GROUP_NAME = AppGlobal.getGroupName(AppGlobal.GROUP_ID);
		
		// Group ID As Favourite
		AppGlobal.IS_FAVOURITE = AppGlobal.AllFavourites.contains(AppGlobal.GROUP_ID);
		// Updates the favourite icon for the new group before its units load.
		haDisplayView.setStatus();
		
		// Getting all data for defined group id
		AppGlobal.UNIT_BUFFER = DB.getUnitsOfGroup(AppGlobal.GROUP_ID);
		
		// Detecting Default parent id according to group table
		AppGlobal.MASTER_ID = AppGlobal.getGroupMasterId(AppGlobal.GROUP_ID);
		
		// Setting parent id as new parent
		AppGlobal.PARENT_ID = AppGlobal.MASTER_ID;
		
		// Releasing the database reference
		DB = null;
		
		// Sorting Based on default
		sortUnitArray();
		
		AppGlobal.setUnitParentValues();
		
		// Updating Master Value
		AppGlobal.MASTERVALUE = AppGlobal.getDecode(AppGlobal.PARENT_TO_MASTER_CONVERSION_EXPRESSION, AppGlobal.PARENT_VALUE);
		    	
		// Looping through data for changing childs
		for(UnitBuffer dbBuffer : AppGlobal.UNIT_BUFFER)
		    dbBuffer.setVALUES(AppGlobal.getDecode(dbBuffer.getFROMMASTER(), AppGlobal.MASTERVALUE));
		
		setDisplayCount(0);
		
		haChildContainerLayout.setChildUnitValues(1);
		updateParentEditViewContent();
		haDisplayView.showText();
		
		ParentSpinnerAdapter dataAdapter = new ParentSpinnerAdapter(this);
		
	    haParentSpinner.setAdapter(dataAdapter);    
   		haParentSpinner.setSelection(AppGlobal.PARENTPOSITION);
   		
   		// Re-themes the main tree so that any views created during this switch get their theme
   		// colours.
   		haAppGlobal.setListenersForChild(haPrimaryLayout,"setConfigListener",0);
	}

	/**
	 * Rebuilds the main tree from scratch after a configuration change. Drawables are cleared from
	 * the old views before they are removed. The pop-up is dismissed and DisplayWindowStatus is
	 * set to false, so showDisplayWindow keeps it hidden until the runnable posted from onStart
	 * sets the flag again. The pop-up holder is not rebuilt. Values, text and spinner are
	 * restored, and the theme is reapplied before the same PrimaryLayout becomes the content
	 * again.
	 */
	public void onRefreshLayout()
	{
		// Setting layout orientation
		haAppGlobal.PreferenceControllerOrientation();
		
		// Setting Null Drawable For all Drawables
		AppGlobal.nullViewDrawablesRecursive(haPrimaryLayout);
				
		// Refreshing display window
		AppGlobal.DisplayWindowStatus = false;
		DisplayPopUp.dismiss();
		
		// Sorting units
		sortUnitArray();
		
		// Removing remaining unnecessary views
		haPrimaryLayout.removeAllViews();
		
		// Changing layout according to orientation change
		haPrimaryLayout.addChildViews();
			
		// Updating Current Values, Master Values For Refresh Layout
		setDisplayCount(0);
		haChildContainerLayout.setChildUnitValues(0);
		// Decodes PARENT_STRING again and reruns onParentValueChange, so every value is recomputed
		// against the new views.
		onRefreshParentValue();
		
		// Updating Parent Display Edit Text  
		updateParentEditViewContent();
		haDisplayView.showText();
		    
		ParentSpinnerAdapter dataAdapter = new ParentSpinnerAdapter(this);
			
	    haParentSpinner.setAdapter(dataAdapter);    
    	haParentSpinner.setSelection(AppGlobal.PARENTPOSITION);
		
		// Setting up listener
		setConfigListener();
		setContentView(haPrimaryLayout);
	}

	/**
	 * Applies a new SORTING_ID without changing any value. It resorts the list, derives the parent
	 * entries again from the new order, and rebuilds the rows and the spinner adapter, since both
	 * read UNIT_BUFFER by position. It then re-themes.
	 */
	public void onSortRefreshLayout()
	{ 
	   hacalculationProgress.setVisibility(View.VISIBLE);
		    
	    sortUnitArray();
	    
		AppGlobal.setUnitParentValues();
		
		haChildContainerLayout.setChildUnitValues(1);
		
		ParentSpinnerAdapter dataAdapter = new ParentSpinnerAdapter(this);
		
	    haParentSpinner.setAdapter(dataAdapter);    
   		haParentSpinner.setSelection(AppGlobal.PARENTPOSITION);
   		
   		hacalculationProgress.setVisibility(View.GONE);
   		
   		setConfigListener();
	}
	
	/**
	 * Toggles between the converter view and the drawer of unit groups. The first two lines always
	 * leave the words line hidden: the flag is forced true, so the toggle in setN2WVisibility
	 * turns the line off and clears the flag. The visibility of the child list decides the
	 * direction. If it is visible, the lists, parent row and options hide, the search row shows
	 * and the group views are built; otherwise the converter view returns and the pop-up is shown
	 * again.
	 */
	public void ShowDrawer()
	{  
		NumberToWordsViewVisibility = true;
		haNumberToWordsView.setN2WVisibility();
			
		DisplayPopUp.dismiss();
		
	    if(haChildContainerScrollView.getVisibility()==View.VISIBLE)
	    {
			haChildContainerScrollView.setVisibility(View.GONE);
			haParentLayout.setVisibility(View.GONE);
			
			haOptionLayout.setVisibility(View.GONE);
			haSearchLayout.setVisibility(View.VISIBLE);
			haParentEdit.hideCustomKeyboard();
			
			// Create all Category wise unit groups
			createGroupViews(AppGlobal.AllCategory.size(), 99, 1);
			// A pending search keeps the "Search Results" header; an empty search box shows the
			// category count instead.
			if(haSearchEdit.getText().toString().length() > 0)
				haGroupHeader.setText(AppGlobal.getSpannedString(AppGlobal.APP_NAME, "Search Results", 0.8f, 0.4f));
		   	else    
		   		setDisplayCount(1);
	    }
	    else
	    {	
	    	setDisplayCount(0);
	    	haParentEdit.showCustomKeyboard(haParentEdit);
	    	haSearchLayout.setVisibility(View.GONE);
	    	haOptionLayout.setVisibility(View.VISIBLE);
			
	    	if(AppDimension.getpreferredOrientation() == Configuration.ORIENTATION_PORTRAIT)	
	    		haGroupHeaderLayout.setVisibility(View.VISIBLE);
	    	
	    	haChildContainerScrollView.setVisibility(View.VISIBLE);	    
	    	haParentLayout.setVisibility(View.VISIBLE);
	    	
	    	showDisplayWindow();
	    }
	}

	public void ShowOptions()
	{
		DisplayPopUp.dismiss();
        // Opens the option layout only while the converter view is showing and the option window
        // is closed. controlOptionLayout receives the layout's current size, which onBackPressed
        // also uses to tell whether it is open.
        if(haChildContainerScrollView.getVisibility()==View.VISIBLE && !AppGlobal.OPTION_WINDOW_ACTIVATED)
   	    	haOptionLayout.controlOptionLayout(haOptionLayout.getWidth(), haOptionLayout.getHeight());	
	}

	public void createGroupViews(int SelectedLayoutId , int SelectedCategoryId, int CalledBy)
	{
		haDrawerContainerLayout.createGroupViews(SelectedLayoutId, SelectedCategoryId, CalledBy);
	}

	/**
	 * Always reports success; the list reaches the database only in onStop.
	 */
	public boolean AddAFavourites(int GroupId)
	{
		AppGlobal.AllFavourites.add(GroupId);
		return true;
	}

	/**
	 * As with adding, the change is saved only when onStop writes the list.
	 */
	public boolean RemoveAFavourite(int GroupId)
	{
		AppGlobal.AllFavourites.remove(GroupId);
		return true;
	}

	/**
	 * Shows the pop-up just above the parent row, or hides it when DisplayWindowStatus is false;
	 * it is dismissed first so the new position takes effect. measure(0, 0) gives each child its
	 * wrap-content height. The y offset is the parent row's top, minus the home, words (only when
	 * visible) and display heights, plus the status bar, minus a 4% height margin. For example,
	 * top 900, home 100, display 60, words hidden, status bar 50 and margin 64 give 900 - 100 - 60
	 * + 50 - 64 = 726.
	 */
	public void showDisplayWindow()
	{
		if (AppGlobal.DisplayWindowStatus)
		{
			DisplayPopUp.dismiss();
			
			int StatusBarHeight;
			// In full-screen mode there is no status bar, so no height is added.
			if(AppGlobal.FULLSCREEN_STATUS)
				StatusBarHeight = 0;
			else
				StatusBarHeight = getStatusBarHeight();							
			
			haHomeView.measure(0, 0);
			haNumberToWordsView.measure(0, 0);
			haDisplayView.measure(0, 0);
			
			DisplayPopUp.showAtLocation(haPrimaryLayout,Gravity.TOP, 0, 
					(int) (haParentLayout.getY() - haHomeView.getMeasuredHeight() -
							   (NumberToWordsViewVisibility?haNumberToWordsView.getMeasuredHeight() : 0) -
							   haDisplayView.getMeasuredHeight() + StatusBarHeight -
							   	AppDimension.getHeightPercentage(4)));		
		}
		else
			DisplayPopUp.dismiss();
	}

	/**
	 * Recomputes from the raw PARENT_STRING, for callers that have just edited it, such as the
	 * clear icon in ParentEdit.onTouch. It rebuilds the spanned text, decodes with 'x' read as
	 * '*', formats the result for display, then runs onParentValueChange.
	 */
	public void onRefreshParentValue()
	{
		hacalculationProgress.setVisibility(View.VISIBLE);
		   
	    haAppGlobal.setParentEditSpannedText();
	    	
	    // Getting Processed String
	    PROCESSED_STRING = AppGlobal.PARENT_STRING.replace('x','*');
	    	
	    AppGlobal.PARENT_VALUE = AppGlobal.getDecodedValues(PROCESSED_STRING);
	    AppGlobal.PARENT_STRING_FORMATTED = AppGlobal.getDisplayFormattedNumber(AppGlobal.PARENT_VALUE);
	    
	    onParentValueChange();
	}
	
	private int getStatusBarHeight()
	{
		int result = 0;
		// Looks up the platform dimension named status_bar_height; the result stays 0 when the
		// platform does not define it.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		
		if(resourceId > 0)
			result = getResources().getDimensionPixelSize(resourceId);
		
		return result;
	}
	
	public void updateParentEditViewContent()
	{
		haParentEdit.setText(AppGlobal.PARENT_STRING_SPANNED, TextView.BufferType.SPANNABLE);
	}
	
	private void sortUnitArray()
	{
		// Maps SORTING_ID to a comparator and stores a short label in SORTING_NAME. Codes 0, 1, 2,
		// 11, 12, 21 and 22 each have their own comparator, and any other code falls back to the
		// order and label used for 0. Sorting happens in place, so any stored position into
		// UNIT_BUFFER refers to the new order afterwards.
		switch(AppGlobal.SORTING_ID)
		{
	    	case 0:	
	    		Collections.sort(AppGlobal.UNIT_BUFFER, UnitBuffer.UnitOrderComparatorA);
	    		AppGlobal.SORTING_NAME = "Default";
	    		break;
	    	case 1:	
	    		Collections.sort(AppGlobal.UNIT_BUFFER, UnitBuffer.UnitValueComparatorD);
	    		AppGlobal.SORTING_NAME = "D Value";
	    		break;
	    	case 2:	
	    		Collections.sort(AppGlobal.UNIT_BUFFER, UnitBuffer.UnitValueComparatorA);
	    		AppGlobal.SORTING_NAME = "A Value";
	    		break;
	    	case 11:	
	    		Collections.sort(AppGlobal.UNIT_BUFFER, UnitBuffer.UnitFullNameComparatorD);
	    		AppGlobal.SORTING_NAME = "D FullName";
	    		break;
	    	case 12:	
	    		Collections.sort(AppGlobal.UNIT_BUFFER, UnitBuffer.UnitFullNameComparatorA);
	    		AppGlobal.SORTING_NAME = "A FullName";
	    		break;
	    	case 21:	
	    		Collections.sort(AppGlobal.UNIT_BUFFER, UnitBuffer.UnitWatchComparatorD);
	    		AppGlobal.SORTING_NAME = "D Watch";
	    		break;
	    	case 22:	
	    		Collections.sort(AppGlobal.UNIT_BUFFER, UnitBuffer.UnitWatchComparatorA);
	    		AppGlobal.SORTING_NAME = "A Watch";
	    		break;
	    	default:	
	    		Collections.sort(AppGlobal.UNIT_BUFFER, UnitBuffer.UnitOrderComparatorA);
	    		AppGlobal.SORTING_NAME = "Default";
	    		break;
		}
	}

	@Override 
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) 
	{
		// Any result clears the pending flag so the next onStop finishes again; only the sign-in
		// request is passed to the sign-in manager.
		AppGlobal.INTENT_ACTIVITY_STARTED = false;
		if(requestCode == GoogleNetwork.NETWORK_CODE)
			AppGlobal.AppSignIn.onActivityResult(requestCode,responseCode,intent);
	}
	
	public void setHeaderTextValue()
	{
		// Same as setDisplayCount(0), in a form that takes no arguments.
		setDisplayCount(0);
	}
	
	// Called by name on a right-to-left fling over the keyboard
	public void showSortWindow()
	{
		// 12 is the option-window code used for a fling; DisplayView's right-edge tap passes 100
		// instead.
		AppGlobal.OPTION_WINDOW.showPopupWindow(12);
	}
	
	// Called by name from the Currency option tile: downloads the rates now
	public void updateCurrencyTokens()
	{
		// Creates its own database helper for this call.
		new CurrencyUpdate(new ConversionsDb(this)).updateCurrencyTokens();
	}
	
	private void onParentLayoutPostCreation()
	{
		// post() queues the runnable until the parent row has been laid out, so getY() in
		// showDisplayWindow returns its real position. The pop-up and the option window are
		// created here each time onStart runs, and DisplayWindowStatus is set so that the pop-up
		// appears.
		haParentLayout.post(new Runnable() 
		{
		   public void run()
		   {
			   // Something that should be executed when layout's size is not 0
			   AppGlobal.DisplayWindowStatus = true;
			    
			   DisplayPopUp =  new PopupWindow(haDisplayPopUpHolder, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			   
			   showDisplayWindow();
			   	
			   AppGlobal.OPTION_WINDOW = new OptionWindow(HomeActivity.this,haParentEdit);
			}
		});
	}
	
	private void writePermanentSwipedUnitsToDB() 
	{
	// Initializing new database object for aDatabase
		DB = new ConversionsDb(HomeActivity.this);
		
		// Both collections live in AppGlobal while the screen runs and are written back here from
		// onStop.
		DB.setAllPermanentSwipedUnits(AppGlobal.PermanentSwiped);
		DB.setAllFavourites(AppGlobal.AllFavourites);
		
		// Releasing the database reference
		DB = null;
	}

	private void writePreferenceValue() 
	{
		// Copies the settings and the current conversion into the UCUserPreference file. commit()
		// writes synchronously, so the values are stored before onStop goes on to possibly finish.
		SharedPreferences preference = getSharedPreferences("UCUserPreference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		
		editor.putBoolean("prefKeyFullScreen", AppGlobal.FULLSCREEN_STATUS);
		editor.putInt("prefThemeId", AppTheme.getCurrentThemeId());
		editor.putBoolean("prefSound", AppSound.SOUND_STATUS);
		editor.putBoolean("prefOrientation", AppGlobal.ORIENTATION_STATUS);
		editor.putInt("prefDecimalDigits", AppGlobal.MAXIMUM_FRACTION_DIGITS);
		
		editor.putInt("prefNumberSystem", AppGlobal.NUMBER_SYSTEM_IDENTIFIER);
		editor.putInt("prefSpecialFormat", AppGlobal.NUMBER_SPECIAL_FORMAT_IDENTIFIER);
		
		editor.putBoolean("prefDominantHand", AppGlobal.DOMINANT_HAND_LEFT);
		
		editor.putString("prefCurrencyOption", AppGlobal.CURRENCY_OPTIONS);
		
		editor.putInt("prefGroupId", AppGlobal.GROUP_ID);
		editor.putString("prefParentString", AppGlobal.PARENT_STRING);
		
		editor.putInt("prefParentId", AppGlobal.PARENT_ID);
		editor.putInt("prefUserSocialConStat", NetworkManager.USER_SOCIAL_CONNECTED_STATUS);
		editor.commit();
	}

	public void doLayoutOptionsUpdate() 
	{
		haOptionLayout.OptionsViewUpdate();
	}
	
	/**
	 * Writes the header for one of three states. 0 shows the current group with shown units out of
	 * UNIT_BUFFER.size() - 1; 1 shows the unit list with AllCategory.size() + 1 entries; 2 shows
	 * search results with SEARCH_COUNT. Portrait has a separate count view, while landscape folds
	 * the count into the header. For example, group Length with 5 shown of 12 entries reads
	 * "Length (5 / 11)" in landscape. Any other code changes nothing.
	 */
	public void setDisplayCount(int Location)
	{
		switch(Location)
		{
		case 0:
				if(AppDimension.getpreferredOrientation() == Configuration.ORIENTATION_PORTRAIT)
				{
					haGroupHeader.setText(AppGlobal.getSpannedString(AppGlobal.APP_NAME, AppGlobal.GROUP_NAME, 0.8f, 0.4f));
					haDisplayCountView.setText(AppGlobal.getSpannedString(String.valueOf(AppGlobal.SHOWED_UNIT_COUNT), "----------\n" + String.valueOf(AppGlobal.UNIT_BUFFER.size() - 1), 1.2f, 0.7f));
				}
				else
					haGroupHeader.setText(AppGlobal.getSpannedString(AppGlobal.APP_NAME, AppGlobal.GROUP_NAME + " (" + AppGlobal.SHOWED_UNIT_COUNT + " / " + (AppGlobal.UNIT_BUFFER.size() - 1) + ")", 0.8f, 0.4f));
			break;
		case 1:
			if(AppDimension.getpreferredOrientation() == Configuration.ORIENTATION_PORTRAIT)
			{
				haGroupHeader.setText(AppGlobal.getSpannedString(AppGlobal.APP_NAME, "Unit List", 0.8f, 0.4f));
				haDisplayCountView.setText(String.valueOf(AppGlobal.AllCategory.size() + 1));
			}
			else
				haGroupHeader.setText(AppGlobal.getSpannedString(AppGlobal.APP_NAME, "Unit List (" + (AppGlobal.AllCategory.size() + 1) + ")", 0.8f, 0.4f));
			break;
		case 2:
			if(AppDimension.getpreferredOrientation() == Configuration.ORIENTATION_PORTRAIT) {
				haGroupHeader.setText(AppGlobal.getSpannedString(AppGlobal.APP_NAME, "Search Results", 0.8f, 0.4f));
				haDisplayCountView.setText(String.valueOf(AppGlobal.SEARCH_COUNT));
			}
			else
				haGroupHeader.setText(AppGlobal.getSpannedString(AppGlobal.APP_NAME, "Search Results", 0.8f, 0.4f));
			break;
		default: break;
		}
	}
	
	public void setDisplayCountInSearch()
	{
		// Portrait only, because DisplayCountView exists only in the portrait header.
		if(AppDimension.getpreferredOrientation() == Configuration.ORIENTATION_PORTRAIT)
			haDisplayCountView.setText(String.valueOf(AppGlobal.SEARCH_COUNT));
	}
	
	public void setUserProfilePhoto()  
	{
		// Sized to 11% of the screen width; only the portrait header has a user icon.
		if(AppDimension.getpreferredOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			AppGlobal.drawable_User.setBounds(0, 0, AppDimension.getWidthPercentage(11), AppDimension.getWidthPercentage(11));
			haUserIconView.setImageDrawable(AppGlobal.drawable_User);
		}
	}
	
	/**
	 * Scrolling holder for the converted unit rows. ShowDrawer and onBackPressed test its
	 * visibility to tell the converter view from the drawer.
	 */
	private class ChildContainerScrollView extends ScrollView implements ConfigListener
	{
		public ChildContainerScrollView(Context context ) 
		{
		    super(context);
		    
		    // Listener initialization of the activity
			setInitialListener();
		}

		// Listener initialization of the activity
		public void setInitialListener()
		{
		    LinearLayout.LayoutParams lpThis;
		    
			lpThis = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			setLayoutParams(lpThis);
		}
		
		public void setConfigListener()
	    {
	    }
	
		private void addChildViews()
		{
			haChildContainerLayout = new ChildContainerLayout(HomeActivity.this);
			haChildContainerLayout.addChildViews();
			
		    addView(haChildContainerLayout);
		}

		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) 
		{
			super.onScrollChanged(l, t, oldl, oldt);
			
			CustomToast.logAndShow(String.valueOf(l + t + oldl + oldt));
		}

	}
	
	/**
	 * Count at the right of the portrait header, with weight 1 of the header's 6. A tap explains
	 * the number in a toast.
	 */
	private class DisplayCountView extends TextView implements ConfigListener, View.OnClickListener 
	{
		private DisplayCountView(Context context)
		{
			super(context);
			
			setInitialListener();
			
			setOnClickListener(this);
		}
		
		private void setInitialListener()
		{
		    LinearLayout.LayoutParams lpThis;
		    
			// View Parameters
		    lpThis = new LinearLayout.LayoutParams(0, AppDimension.getWidthPercentage(12));
		    lpThis.setMargins(0, 0, AppDimension.getWidthPercentage(4), 0);
		    lpThis.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
		    lpThis.weight = 1;
		    
    		setLayoutParams(lpThis);			
	
			setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		}
		
		@Override
		public void setConfigListener()
		{
    	    setTextColor(AppTheme.getAppGeneralTextColor());
			setBackground();
		}
		
		@Override
		public void onClick(View v)
		{
			AppSound.Beep();
			
			// The toast counts match setDisplayCount: units in the converter view and categories
			// in the drawer.
			if(haChildContainerScrollView.getVisibility()==View.VISIBLE)
				AppGlobal.AppToast.showToast("Showing " + AppGlobal.SHOWED_UNIT_COUNT + " of " + (AppGlobal.UNIT_BUFFER.size()-1) + " Units", Toast.LENGTH_SHORT);
			else
				AppGlobal.AppToast.showToast("Showing " + (AppGlobal.AllCategory.size()+1) + " Unit Categories", Toast.LENGTH_SHORT);
		}
		
		public void setBackground()
		{
			this.measure(0, 0);
			// Gradient built from 16% of the screen width.
			setBackground(AppTheme.getGradientDrawableType1(AppDimension.getWidthPercentage(16))); 
		}
	}
	
	/**
	 * Vertical content of the floating pop-up: home icon, number-to-words line and value display,
	 * from top to bottom. It lives outside haPrimaryLayout, so setConfigListener themes it
	 * separately.
	 */
	private class DisplayPopUpHolder extends LinearLayout implements ConfigListener
	{
		private DisplayPopUpHolder(Context context)
		{
		    super(context);
		    
		    // Listener initialization of the activity
		    setInitialListener();
		}
	
		// Listener initialization of the activity
		private void setInitialListener()
		{	
			LayoutParams lpThis = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			
		    setLayoutParams(lpThis);
		    
		    setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		    setOrientation(LinearLayout.VERTICAL);
		}
		
	    // Config listener for DisplayPopUpHolder
		public void setConfigListener()
	    {
			setBackgroundColor(Color.TRANSPARENT);
			requestLayout();
	    }
	
		/**
		 * Called only from setInitialListener. onRefreshLayout does not rebuild this holder, so
		 * these three fields keep their views across layout refreshes.
		 */
		private void addChildViews()
		{
			haHomeView = new HomeView(HomeActivity.this);
			haNumberToWordsView = new NumberToWordsView(HomeActivity.this);
			haDisplayView = new DisplayView(HomeActivity.this);
			haDisplayView.showText();
		    
		    addView(haHomeView);
		    addView(haNumberToWordsView);
		    addView(haDisplayView);
		}  
	}
	
	/**
	 * Shows the parent value with its symbol, the favourite icon on the left and the history
	 * drawable on the right. A tap acts according to where the touch landed, a long press copies
	 * the value, and a right-to-left fling hides the pop-up.
	 */
	private class DisplayView extends TextView implements ConfigListener, View.OnClickListener, View.OnLongClickListener, GestureDetector.OnDoubleTapListener
	{
		/**
		 * x of the last touch; SwipeGestureListener.onTouch records it and onClick reads it.
		 */
		private float ClickedX = 0f;
		/**
		 * Set on every touch and cleared by a left-to-right fling, so the click that follows such
		 * a swipe does nothing.
		 */
		private boolean GESTURE_DIFFERENTIATOR = false;

		@SuppressLint("ClickableViewAccessibility") 
		private DisplayView(Context context)
		{
			super(context);
			
			// Listener initialization of the activity
			setInitialListener();
			
			// The gesture listener sees every touch first, recording the position that onClick
			// later reads.
			SwipeGestureListener gestureListener = new SwipeGestureListener(context);
			setOnTouchListener(gestureListener);
			
			setOnClickListener(this);
			setOnLongClickListener(this);
		}
		
		@SuppressLint("ClickableViewAccessibility") 
		private void setInitialListener()
		{	
			LinearLayout.LayoutParams lpThis = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			
		    setLayoutParams(lpThis);
		    
		    setAlpha(0.9f);
		    setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		    setPadding(20, 20, 20, 20);
			setTextSize(AppTheme.getAppGeneralFontSize(0));
			setCompoundDrawablePadding(20);
			
			// Fixed 40 px bounds, matching the 40 px edge zones that onClick tests.
			drawable_Favourite.setBounds(0, 0, 40, 40);
			drawable_Launcher_Mini.setBounds(0, 0, 40, 40);
			
			setStatus();
			showText();
		}
		
		// Config listener for DisplayView
		public void setConfigListener()
	    {
			// Declaring View Dimension here to set gradient background
			this.measure(0, 0);			
			// The gradient is built from the measured height, so measure(0, 0) must run first.
			setBackground(AppTheme.getGradientDrawableType1(getMeasuredHeight())); 
			
			setTextColor(AppTheme.getAppKeyBoardTextColor());
	    }
		
		private void setStatus()
		{
    		// Plain icon for a favourite group, multiply-tinted blue otherwise.
    		if(AppGlobal.IS_FAVOURITE)
    			drawable_Favourite.clearColorFilter();
    	    else
    	    	drawable_Favourite.setColorFilter(new PorterDuffColorFilter(0xFF37BEDD, PorterDuff.Mode.MULTIPLY));
    	    	    	    
    	    setCompoundDrawables(drawable_Favourite, null , drawable_Launcher_Mini, null);
		}
		
	    private void showText()
	    {
	    	// Html.fromHtml renders the symbol in italics and turns any HTML entities in symbols
	    	// into characters.
	    	String StringToSet = AppGlobal.PARENT_STRING_FORMATTED + " <i>" + AppGlobal.PARENTSYMBOL +"</i>";
	    	setText(Html.fromHtml(StringToSet));
	    }
	    
	    @Override
	    public boolean onLongClick(View v) 
	    {
	    	// Copies the text shown; the toast also names the parent unit's full name and symbol.
	    	AppGlobal.doCopy(haDisplayView.getText().toString(), haDisplayView.getText().toString() + " [" + AppGlobal.UNIT_BUFFER.get(AppGlobal.PARENTPOSITION).getFULLNAME() + "] [" + AppGlobal.PARENTSYMBOL + "] value is copied to clipboard!");
	    	
	    	return true;
	    }
	    
		@Override
		public void onClick(View v)
		{
			AppSound.Beep();
			
			// The zones sit 40 px in from each edge. The right one opens option pop-up 100, the
			// left one toggles the favourite, and the middle toggles the words line. For example,
			// width 400 and right padding 20 put the right zone at x >= 340 and the left one at x
			// <= 60.
			if(GESTURE_DIFFERENTIATOR)
	        {
				if(ClickedX >= this.getWidth() - this.getPaddingRight() - 40f)
				    AppGlobal.OPTION_WINDOW.showPopupWindow(100);
			    else 
			    if(ClickedX <= this.getPaddingRight() + 40f)
			    	setFavouriteStatus();
				else			     
				    haNumberToWordsView.setN2WVisibility();
	        }
		}
		
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) 
		{
			return true;
		}
		
		@Override
		public boolean onDoubleTap(MotionEvent e) 
		{
			return true;
		}
		
		@Override
		public boolean onDoubleTapEvent(MotionEvent e) 
		{
			return true;
		}
		
		/**
		 * Flips IS_FAVOURITE, updates the icon, changes AllFavourites to match and reports it in a
		 * toast; onStop saves the list.
		 */
		private void setFavouriteStatus()
		{
			if(AppGlobal.IS_FAVOURITE)
	             {
	            	 AppGlobal.IS_FAVOURITE = !AppGlobal.IS_FAVOURITE;
	            	 setStatus();
	            	 AppGlobal.AllFavourites.remove(AppGlobal.GROUP_ID);
	            	AppGlobal.AppToast.showToast("Unit Group removed from Favourite", Toast.LENGTH_SHORT);
	             }
	             else
	             {
	            	 AppGlobal.IS_FAVOURITE = !AppGlobal.IS_FAVOURITE;
	            	 setStatus();
	            	 AppGlobal.AllFavourites.add(AppGlobal.GROUP_ID);
	            	 AppGlobal.AppToast.showToast("Unit Group added as Favourite", Toast.LENGTH_SHORT);
	             }
		}
		
		/**
		 * Passes every touch on the display view to a GestureDetector bound to this listener,
		 * after recording the touch x and arming the click.
		 */
		private class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener 
		{
		    GestureDetector gDetector;

		    public SwipeGestureListener(Context context) 
		    {
		        this(context, null);
		    }
		    
		    public SwipeGestureListener(Context context, GestureDetector sgd) 
		    {
		        if (sgd == null)
		            sgd = new GestureDetector(context, this);
		        
		        gDetector = sgd;
		    }
		    
			/**
			 * Pixel thresholds: a fling must travel more than 120 px sideways, drift at most 250
			 * px vertically and move at least 200 px per second.
			 */
			static final int SWIPE_MIN_DISTANCE = 120;
		    static final int SWIPE_MAX_OFF_PATH = 250;
		    static final int SWIPE_THRESHOLD_VELOCITY = 200;

		    @Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
		    {
		    	
		        // A fling that drifts more than 250 px vertically returns false on every path, so
		        // only near-horizontal flings have any effect.
		        if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
		        {
		            // Vertical swipes are not handled for this view
		            if (Math.abs(e1.getX() - e2.getX()) > SWIPE_MAX_OFF_PATH || Math.abs(velocityY) < SWIPE_THRESHOLD_VELOCITY)
		            {
		            	return false;
		            }
		        } 
		        else
		        {
		        	if (Math.abs(velocityX) < SWIPE_THRESHOLD_VELOCITY)
		            {
		        		return false;
		            }

		            // e1 is the down event and e2 the up event, so a positive e1 - e2 means the
		            // finger moved left; for example, down at 400 and up at 200 is 200 px, past
		            // the 120 px minimum.
		            if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE)
		            {
		            	// Right to left
		            	DisplayPopUp.dismiss();
		            	// Clearing the status stops later showDisplayWindow calls from reopening
		            	// the pop-up.
		            	AppGlobal.DisplayWindowStatus = false;
		            }
		            else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE)
		            {
		            	GESTURE_DIFFERENTIATOR = false;
		            	return false; // Left to right
		            }
		        }
		        return false;
		    }
		    
		    @SuppressLint("ClickableViewAccessibility") @Override
		    public boolean onTouch(View v, MotionEvent event) 
		    {    
		    	ClickedX = event.getX();
		    	
		    	GESTURE_DIFFERENTIATOR = true;
		        return gDetector.onTouchEvent(event);
		    }
		}
	}
	
	private class DrawerContainerScrollView extends ScrollView implements ConfigListener
	{
		public DrawerContainerScrollView(Context context ) 
		{
		    super(context);
		    
		    // Listener initialization of the activity
			setInitialListener();
		}

		// Listener initialization of the activity
		public void setInitialListener()
		{
		    LinearLayout.LayoutParams lpThis;
		    
			lpThis = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			setLayoutParams(lpThis);
		}
		
		public void setConfigListener()
	    {
	    }
	
		private void addChildViews()
		{
			haDrawerContainerLayout = new DrawerContainerLayout(HomeActivity.this);
			haDrawerContainerLayout.addChildViews();
			
		    addView(haDrawerContainerLayout);
		}

	}
	
	/**
	 * Toggle that flips the current group's favourite state on every checked change, whatever
	 * isChecked holds. Its background tint and dot text follow IS_FAVOURITE.
	 */
	private class FavouritesView extends ToggleButton implements ConfigListener, CompoundButton.OnCheckedChangeListener
	{	
		private Drawable mDrawable;
		
		private FavouritesView(Context context) 
		{
			super(context);
			setInitialListener();
		}
		
		// Listener initialization of the activity
		private void setInitialListener()
		{
			LinearLayout.LayoutParams lpThis = new LinearLayout.LayoutParams(64, 64);
			lpThis.gravity = Gravity.END|Gravity.CENTER_VERTICAL;
			lpThis.setMargins(0, 0, AppDimension.getHeightPercentage(2), 0);
			
			setLayoutParams(lpThis);
			
			setPadding(AppDimension.getWidthPercentage(0), AppDimension.getHeightPercentage(0), AppDimension.getWidthPercentage(0), AppDimension.getHeightPercentage(0));
			setTextSize(AppTheme.getAppGeneralFontSize(12));
			// A dot when checked and nothing otherwise; setStatus also sets the text directly.
			setTextOn(Html.fromHtml("&#183;"));
			setTextOff(Html.fromHtml(""));
			setTextColor(0xFF3794DD);
		
			setOnCheckedChangeListener(this);
			
			setStatus();
		}

		@Override
		public void setConfigListener()
		{
			setStatus();
		}
		
		private void setStatus()
		{
		     // Reuses the current background and tints it for non-favourites, as
		     // DisplayView.setStatus does with its icon.
		     if(AppGlobal.IS_FAVOURITE)
		     { 
		    	 mDrawable = this.getBackground();
		    	 mDrawable.clearColorFilter();
		    	 setBackground(mDrawable);
		    	 this.setText(Html.fromHtml("&#183;"));
		     }
		     else
		     { 
		    	 mDrawable = this.getBackground();
		    	 mDrawable.setColorFilter(new PorterDuffColorFilter(0xFF37BEDD, PorterDuff.Mode.MULTIPLY));
		    	 setBackground(mDrawable);
		         this.setText(Html.fromHtml(""));
		     }
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
		{       
	        if(AppGlobal.IS_FAVOURITE)
	        {
	           AppGlobal.IS_FAVOURITE = !AppGlobal.IS_FAVOURITE;
	           setStatus();
	           AppGlobal.AllFavourites.remove(AppGlobal.GROUP_ID);
	           AppGlobal.AppToast.showToast("Unit Group removed from Favourite", Toast.LENGTH_SHORT);
	        }
	        else
	        {
	        	AppGlobal.IS_FAVOURITE = !AppGlobal.IS_FAVOURITE;
	        	setStatus();
	        	AppGlobal.AllFavourites.add(AppGlobal.GROUP_ID);
	        	AppGlobal.AppToast.showToast("Unit Group added as Favourite", Toast.LENGTH_SHORT);
	        }
		}
	}
	
	/**
	 * Header text for the current group or drawer state, written by setDisplayCount. In portrait
	 * it sits in GroupHeaderLayout with weight 4 of 6, between the icon and the count (weight 1
	 * each). In landscape ParentLayout builds it instead.
	 */
	private class GroupHeader extends TextView implements ConfigListener
	{
		private GroupHeader(Context context)
		{
			super(context);
			
			setInitialListener();
		}
		
		private void setInitialListener()
		{
		    LinearLayout.LayoutParams lpThis;
		    
			// View Parameters
		    lpThis = new LinearLayout.LayoutParams(0 , LinearLayout.LayoutParams.WRAP_CONTENT);
			lpThis.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
			lpThis.weight = 4;
				
			setLayoutParams(lpThis);
			setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
			setTypeface(AppGlobal.FONT_YAI, Typeface.BOLD);
		}
		
		@Override
		public void setConfigListener()
		{
    		setTextColor(AppTheme.getAppGeneralTextColor());
			setDrawables();
		}
		
		public void setDrawables()
		{
			// Larger text with bottom padding in portrait; smaller text with side padding in
			// landscape, where it shares the parent row.
			if(AppDimension.getpreferredOrientation() == Configuration.ORIENTATION_PORTRAIT)
			{
				setTextSize(AppTheme.getAppGeneralFontSize(12));
		    	setPadding(0, 0, 0, AppDimension.getHeightPercentage(2));
			}
			else
			{
				setTextSize(AppTheme.getAppGeneralFontSize(5));
				setPadding(AppDimension.getWidthPercentage(1), 0, AppDimension.getWidthPercentage(1), 0);
			}
		}
	}
	
	/**
	 * Portrait-only top bar, 10% of the screen height, holding the user icon, header and count.
	 * Its weight sum of 6 equals their weights 1 + 4 + 1.
	 */
	private class GroupHeaderLayout extends LinearLayout implements ConfigListener
	{
		private Paint paint;
		
		private GroupHeaderLayout(Context context)
		{
		    super(context);
		    
		    paint = new Paint();
		    
		    setInitialListener();
		}
	
		private void setInitialListener()
		{
			LayoutParams lpThis;
		    
		    lpThis = new LayoutParams(LayoutParams.MATCH_PARENT, AppDimension.getHeightPercentage(10));
		    
		    lpThis.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
		    
		    setLayoutParams(lpThis);
		    setPadding(0, AppDimension.getHeightPercentage(3), 0, 0);
		    setWeightSum(6);
		    setOrientation(LinearLayout.HORIZONTAL);
		    
		    texture_2.setBounds(0, 0, this.getWidth(), 128);
		}
			
		public void setConfigListener()
	    {
			// Gradient below and tiled grid above, both insets 0 so each covers the full bounds.
			Drawable d[] = {AppTheme.getGradientDrawableGroupHeader(),texture_2};
			
			layerDrawable = new LayerDrawable(d);
			
			layerDrawable.setLayerInset(0, 0, 0, 0, 0);
			layerDrawable.setLayerInset(1, 0, 0, 0, 0);

			setBackground(layerDrawable);
			// The field only holds the drawable until setBackground has it.
			layerDrawable = null;
	    }
		
		private void addChildViews()
		{
			haUserIconView = new UserIconView(HomeActivity.this);
			haGroupHeader = new GroupHeader(HomeActivity.this);
			haDisplayCountView = new DisplayCountView(HomeActivity.this);
			
			addView(haUserIconView);
			addView(haGroupHeader);
			addView(haDisplayCountView);
			
			// The photo and the count background are set only after the views exist.
			setUserProfilePhoto();
			haDisplayCountView.setBackground();
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			  super.onDraw(canvas);
			  
			  paint.setStyle(Paint.Style.STROKE);
			  paint.setColor(AppTheme.getAppSplitterColor());
			  paint.setStrokeWidth(5);
			  
			  // 5 px splitter along the bottom edge, drawn out to 110% of the orientation width.
			  canvas.drawLine(0, getHeight() - 5,  AppDimension.getOrientWidthPercentage(110), getHeight() - 5, paint);
		}
	}
	
	/**
	 * Home icon at the top of the pop-up; a tap toggles the drawer through ShowDrawer.
	 */
	private class HomeView extends TextView implements ConfigListener, View.OnClickListener
	{
		private HomeView(Context context)
		{
			super(context);
			
			setInitialListener();
			
			setOnClickListener(this);
		}
		
		private void setInitialListener()
		{
		    LinearLayout.LayoutParams lpThis;
		    
			// View Parameters
		    lpThis = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT ,LinearLayout.LayoutParams.WRAP_CONTENT);
			
			setLayoutParams(lpThis);
			setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
			
			int drawSize;
			
			// The icon side is 25% of the screen width, capped at 100 px: a 1080 px screen gives
			// 270, so 100 is used, while a 320 px screen gives 80.
			drawSize = AppDimension.getWidthPercentage(25) > 100? 100 : AppDimension.getWidthPercentage(25);
			drawable_Home.setBounds(0, 0, drawSize, drawSize);
			
			SpannableStringBuilder markText = new SpannableStringBuilder();
			markText.append("HOME");
			// The image span draws drawable_Home in place of the four letters, so the view shows
			// the icon and not the word.
			markText.setSpan(new ImageSpan(drawable_Home), 0, markText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			setText(markText);
			
			setBackgroundColor(Color.TRANSPARENT);
		}
		
		public void setConfigListener()
		{
			
		}
		
		@Override
		public void onClick(View v)
		{
			AppSound.Beep();
			ShowDrawer();
		}
	}
	
	/**
	 * Expands a view from its start height to its end height, holds it there, then collapses it. A
	 * repeat count of 1 plays the animation twice. onAnimationRepeat swaps the heights so the
	 * second pass runs backward, and its start offset holds the expanded view for displayTime ms.
	 * MomentLayout.display passes 1500 and 5000, so the strip opens over 1.5 s, stays for 5 s and
	 * closes over 1.5 s.
	 */
	private class MomentAnimation extends Animation implements Animation.AnimationListener
	{
	    private int mStartHeight;
	    private int mDeltaHeight;
	    private int mEndHeight;
	    private View mContent;
	    private long displayTime;

	    public MomentAnimation(View content, int startHeight,int endHeight, long animDuration,long displayTime) 
	    {
	        mStartHeight = startHeight;
	        mDeltaHeight = endHeight - startHeight;
	        mEndHeight = endHeight;
	        mContent = content;
	        this.displayTime = displayTime;

	        this.setDuration(animDuration);
	        this.setRepeatCount(1);
	        this.setAnimationListener(this);
	    }

	    @Override
	    protected void applyTransformation(float interpolatedTime, Transformation t)
	    {
	        ViewGroup.LayoutParams lp = mContent.getLayoutParams();
	        // Height moves linearly between the two ends; for example, going from 1 to 161, an
	        // interpolated time of 0.5 gives 81.
	        lp.height = (int) (mStartHeight + mDeltaHeight * interpolatedTime);
	        mContent.requestLayout();
	    }

	    @Override
	    public boolean willChangeBounds() 
	    {
	        return true;
	    }

		@Override
		public void onAnimationStart(Animation animation) 
		{
			MOMENT_ANIMATION_INACTION = true;
			
			// Only when expanding: the view becomes visible starting from height 1, and the flag
			// set above blocks any new tip until the collapse ends.
			if(mStartHeight < mEndHeight)
			{
				mContent.setVisibility(View.VISIBLE);				
			    LinearLayout.LayoutParams LpThis = (LinearLayout.LayoutParams) mContent.getLayoutParams();
			    LpThis.height = 1;
			    mContent.setLayoutParams(LpThis);
			}
		}

		@Override
		public void onAnimationEnd(Animation animation) 
		{
			// After the swap in onAnimationRepeat the start is the larger height, so this branch
			// runs at the end of the collapse. It leaves the view GONE at height 0 and clears the
			// flag.
			if(mStartHeight > mEndHeight)
			{
			    LinearLayout.LayoutParams LpThis = (LinearLayout.LayoutParams) mContent.getLayoutParams();
			    LpThis.height = 0;
			    mContent.setLayoutParams(LpThis);
				mContent.setVisibility(View.GONE);
				
				MOMENT_ANIMATION_INACTION = false;
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) 
		{
			int temp = mStartHeight;
			
			mStartHeight = mEndHeight;
			mEndHeight = temp;
			mDeltaHeight = mEndHeight - mStartHeight;
			
			this.setStartOffset(displayTime);
		}
	}

	/**
	 * Tip strip with height 0 until a tip animates it open.
	 */
	private class MomentLayout extends LinearLayout implements ConfigListener
	{
		private MomentLayout(Context context)
		{
			super(context);
			
			// Listener initialization of the activity
			setInitialListener();
		}
		
		// Listener initialization of the activity
		private void setInitialListener()
		{	
			LayoutParams lpThis = new LayoutParams(LayoutParams.MATCH_PARENT,0);
			
		    setLayoutParams(lpThis);
		    
		    setOrientation(LinearLayout.HORIZONTAL);
		}
		
	    // Config listener for MomentLayout
		public void setConfigListener()
	    {
			
	    }
		
		private void addChildViews()
		{
			haMomentView = new MomentView(HomeActivity.this);
			
		    addView(haMomentView);
		}
		
		/**
		 * Called on every parent value change. A random number from 40 to 100 inclusive must equal
		 * 80, a 1 in 61 chance, and no tip may be animating; only then is a random tip shown.
		 * AllTips must be non-empty, because nextInt needs a positive bound. The strip opens to
		 * 10% of the height plus 8 px.
		 */
		private void display() 
		{
	    	Random randomGenerator = new Random();
	    	int displayID  = randomGenerator.nextInt(61) + 40;
	    	
	    	if(displayID == 80 && !MOMENT_ANIMATION_INACTION)
	    	{
		    	randomGenerator = new Random();
		    	int tipId = randomGenerator.nextInt(AppGlobal.AllTips.size());
		    	
	    		TipBuffer Tip = AppGlobal.AllTips.get(tipId);

	    		haMomentView.setText(Html.fromHtml(Tip.INFOHEADER + "<br>" + Tip.INFODESC));
				    
	    		startAnimation(new MomentAnimation(this,1, AppDimension.getHeightPercentage(10) + 8, 1500, 5000));
	    	}	    	
		}
	}

	// Creating MomentView
	private class MomentView extends TextView implements ConfigListener
	{
		private MomentView(Context context)
		{
			super(context);
			
			// Listener initialization of the activity
			setInitialListener();
		}

		// Listener initialization of the activity
		private void setInitialListener()
		{
		    LinearLayout.LayoutParams lpThis;
		    
			lpThis = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			lpThis.setMargins(0, 0, 0, 0);
			
			setLayoutParams(lpThis);
			
			setPadding(AppDimension.getWidthPercentage(1), AppDimension.getHeightPercentage(0.5f), 0, AppDimension.getWidthPercentage(0.5f));
		    setCompoundDrawablesWithIntrinsicBounds(drawable_Moments, null, null, null);
		}

		// Config listener for MomentView
		public void setConfigListener()
	    {
			setTextColor(AppTheme.getAppGeneralTextColor());
			setBackground(AppTheme.getGradientDrawableType4());
			
			// Placeholder text; display() replaces it when a tip is shown.
			setText("I have a idea for you!");
	    }
	}
	
	/**
	 * Middle line of the pop-up that gives the parent value in words. It is 70% of the screen
	 * width, hidden until toggled, and a tap copies its text.
	 */
	private class NumberToWordsView extends TextView implements ConfigListener, View.OnClickListener
	{
		private NumberToWordsView(Context context)
		{
			super(context);
			
			// Listener initialization of the activity
			setInitialListener();
			
			setOnClickListener(this);
		}
		
		// Listener initialization of the activity
		private void setInitialListener()
		{
		    LinearLayout.LayoutParams lpThis;
		    
			lpThis = new LinearLayout.LayoutParams(AppDimension.getWidthPercentage(70), LinearLayout.LayoutParams.WRAP_CONTENT);
			
			setLayoutParams(lpThis);
			// Themed here as well as in the config pass, so it has a background before that pass
			// runs.
			setConfigListener();
			
			setAlpha(0.9f);
			
			setVisibility(View.GONE);
			
			setPadding(AppDimension.getWidthPercentage(1), AppDimension.getHeightPercentage(1), AppDimension.getWidthPercentage(1), AppDimension.getHeightPercentage(1));
			setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
			setTypeface(AppGlobal.FONT_YAI);
			setTextSize(AppTheme.getAppGeneralFontSize(0));
		}
		
		// Config listener for NumberToWordsView
		public void setConfigListener()
	    {
			this.measure(0, 0);
			setBackground(AppTheme.getGradientDrawableType1(getMeasuredHeight()));
			
    		setTextColor(AppTheme.getAppChildWatchColor());
	    }

		@Override
		public void onClick(View v)
		{
			AppSound.Beep();
			
			AppGlobal.doCopy(this.getText().toString(), this.getText().toString() + " value is copied to clipboard!");
		}
		
		public void showText()
		{
			if(NumberToWordsViewVisibility)
			{
				// Converts the formatted string, not the raw value, using the selected number
				// system. setConfigListener then sizes the gradient to the new text height.
				String ConvertedValue = AppGlobal.N2W.Convert(AppGlobal.PARENT_STRING_FORMATTED,AppGlobal.NUMBER_SYSTEM_IDENTIFIER);
				setText(Html.fromHtml(ConvertedValue));
				setConfigListener();
			}
		}
		
		/**
		 * Toggles visibility and the shared flag, refreshes the words, then repositions the
		 * pop-up, whose offset depends on this line's height.
		 */
		public void setN2WVisibility()
		{
			if(NumberToWordsViewVisibility)
			{
				setVisibility(View.GONE);
				NumberToWordsViewVisibility = false;
			}
			else
			{
				setVisibility(View.VISIBLE);
				NumberToWordsViewVisibility = true;
			}	
			
			showText();
			showDisplayWindow();
		}
	}

	/**
	 * Box for the value being converted. It is not focusable and the window keeps the system
	 * keyboard hidden, so input comes from the custom NumberKeyboard. When the box is touched and
	 * the value is non-zero, a clear icon appears at its right edge.
	 */
	private class ParentEdit extends EditText implements ConfigListener, View.OnFocusChangeListener, View.OnClickListener, 
														 View.OnTouchListener, TextWatcher, View.OnLongClickListener	
	{
		private ParentEdit(Context context)
		{
			super(context);
			
			// Listener initialization of the activity
			setInitialListener();
		}
		
		// Listener initialization of the activity
		@SuppressLint("ClickableViewAccessibility") 
		private void setInitialListener()
		{
		    LinearLayout.LayoutParams lpThis;
		    
			lpThis = new LinearLayout.LayoutParams(AppDimension.getWidthPercentage(64), LinearLayout.LayoutParams.MATCH_PARENT);
			lpThis.gravity = Gravity.END|Gravity.CENTER_VERTICAL;
			lpThis.setMargins(0, 0, AppDimension.getWidthPercentage(1), 0);
			
			
			setLayoutParams(lpThis);
			
			setPadding(AppDimension.getWidthPercentage(2),0, AppDimension.getWidthPercentage(2), 0);
		    setFocusableInTouchMode(false);
			setFocusable(false);
			setTextSize(AppTheme.getAppGeneralFontSize(0));
			setOnFocusChangeListener(this);
	        setOnTouchListener(this);
			setOnLongClickListener(this);
	        
			HomeActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			
			setInputType(getInputType() | android.text.InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			
			setCompoundDrawablePadding(10);
			// Bounds are set here for the setCompoundDrawables calls elsewhere; unlike the
			// WithIntrinsicBounds form, that method draws with the drawable's own bounds.
			drawable_ParentEditClose.setBounds(0, 0, drawable_ParentEditClose.getIntrinsicWidth(), drawable_ParentEditClose.getIntrinsicHeight());
			setCompoundDrawablesWithIntrinsicBounds(null,null, null, null);
			
			setTextScaleX(1.1f);
		}
		
		// Config listener for ParentEdit
		public void setConfigListener()
	    {
			setTextColor(AppTheme.getAppGeneralTextColor());
			setBackground(AppTheme.getGradientDrawableType4());  
	    }
	    
		@Override
		public void onFocusChange(View v, boolean hasFocus) 
		{
			if(hasFocus)
			{	
				// Open Custom Key Board
				showCustomKeyboard(v);
			}
			else
			{	hideCustomKeyboard();}
		}

		@Override
		public void onClick(View v) 
		{	
			// Open Custom Key Board
			showCustomKeyboard(v);
		}
	
		@SuppressLint("ClickableViewAccessibility") @Override
		public boolean onTouch(View v, MotionEvent event) 
		{
			EditText edittext = (EditText) v;
			edittext.setCursorVisible(false);
			
			// The clear icon is shown only when PARENT_VALUE is non-zero.
			edittext.setCompoundDrawablesWithIntrinsicBounds(null, null, (AppGlobal.PARENT_VALUE == 0D?null:drawable_ParentEditClose), null);
			
			if(edittext.getCompoundDrawables()[2] != null)									// Right(2) and this being for x position
			{
				if(event.getAction() == MotionEvent.ACTION_UP)
				{
					// The icon's hit zone is its intrinsic width inside the right padding; for
					// example, width 600, padding 12 and a 48 px icon accept x > 540. Clearing
					// first saves the old value to history, then empties PARENT_STRING and
					// recomputes every value.
					if(event.getX() > edittext.getWidth() - edittext.getPaddingRight() - drawable_ParentEditClose.getIntrinsicWidth())
					{	
						AppSound.Beep();
						
						edittext.setCompoundDrawables(null,null, null, null);

						AppGlobal.ParentHistoryAdd();
						
						AppGlobal.PARENT_STRING = "";
		        		
						onRefreshParentValue();
					}
				}
			}
			// Returning false leaves the touch to the default handling, so the click and
			// long-click listeners still fire.
			return false;
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) 
		{

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) 
		{
			this.setCompoundDrawables(null,null, (AppGlobal.PARENT_VALUE == 0D?null:drawable_ParentEditClose), null);
		}

		@Override
		public void afterTextChanged(Editable s) 
		{
			
		}

		@Override
		public boolean onTextContextMenuItem(int id) 
		{
		    // super runs first, so the cut, copy or paste happens before its toast.
		    boolean consumed = super.onTextContextMenuItem(id);

		    switch (id) 
		    {
			    case android.R.id.cut:
			        onTextCut();
			        break;
			    case android.R.id.copy:
			        onTextCopy();
			        break;
			    case android.R.id.paste:
			        onTextPaste();
			        break;
		    }
		    
		    return consumed;
		}
		
		public void onTextCut() 
		{
			AppGlobal.AppToast.showToast("Cut!", Toast.LENGTH_SHORT);
		}

		public void onTextCopy() 
		{
			AppGlobal.AppToast.showToast("Copy!", Toast.LENGTH_SHORT);
		}

		public void onTextPaste() 
		{
			AppGlobal.AppToast.showToast("Paste!", Toast.LENGTH_SHORT);
		}
		
		public void showCustomKeyboard( View v ) 
		{
		    // Shows the number keyboard and asks the input method manager to hide any system
		    // keyboard on v's window; with a null v only the number keyboard is shown.
		    haNumberKeyboard.setVisibility(View.VISIBLE);
		    
		    if( v != null) 
		         ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	
		public void hideCustomKeyboard() 
		{
			haNumberKeyboard.setVisibility(View.GONE);
		}
		
		@Override
		public boolean onLongClick(View v) 
		{
			String copyValue = this.getText().toString();

			// The clipboard API is chosen by platform level: the text-only manager before
			// Honeycomb and ClipData from Honeycomb on. Returning true consumes the long press.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) 
			{
			    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
			    clipboard.setText(copyValue);
			} 
			else 
			{
			    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			    ClipData clip = ClipData.newPlainText("aConverter", copyValue);
			    clipboard.setPrimaryClip(clip);
			}
			
			AppGlobal.AppToast.showToast(copyValue + " [" + AppGlobal.UNIT_BUFFER.get(AppGlobal.PARENTPOSITION).getFULLNAME() + "] [" + AppGlobal.PARENTSYMBOL + "] value is copied to clipboard!", Toast.LENGTH_SHORT);
			
			return true;
		}
	}
	
	/**
	 * Row holding the input box and the unit spinner, 8% of the screen height. Its top edge is the
	 * anchor that showDisplayWindow uses to place the pop-up.
	 */
	private class ParentLayout extends LinearLayout implements ConfigListener
	{
		private Paint paint;
		
		private ParentLayout(Context context)
		{
		    super(context);
		    
		    paint = new Paint();
		    
		    setInitialListener();
		}
	
		// Listener initialization of the activity
		private void setInitialListener()
		{
			LayoutParams lpThis;
		    
			lpThis = new LayoutParams(LayoutParams.MATCH_PARENT, AppDimension.getHeightPercentage(8));
		    
			lpThis.gravity = Gravity.END|Gravity.BOTTOM;
			
			setLayoutParams(lpThis);
			setPadding(AppDimension.getWidthPercentage(1), AppDimension.getHeightPercentage(1), AppDimension.getWidthPercentage(1), AppDimension.getHeightPercentage(1));
			setOrientation(LinearLayout.HORIZONTAL);
		}
		
	    // Config listener for ParentLayout
		public void setConfigListener()
	    {
			setBackgroundColor(Color.TRANSPARENT);
			requestLayout();
	    }
	
		private void addChildViews()
		{
			haParentEdit = new ParentEdit(HomeActivity.this);
			haParentSpinner = new ParentSpinner(HomeActivity.this);

			// Child order follows the dominant hand: the left-handed setting puts the spinner
			// first. In landscape the group header joins this row, always on the side opposite the
			// spinner.
			if(AppDimension.getpreferredOrientation() == Configuration.ORIENTATION_PORTRAIT)
			{	
				if(AppGlobal.DOMINANT_HAND_LEFT)
				{	
					addView(haParentSpinner);
					addView(haParentEdit);
				}
			    else
			    {	
			    	addView(haParentEdit);
			    	addView(haParentSpinner);
			    }
				
			}
			else
			{
				haGroupHeader = new GroupHeader(HomeActivity.this);
				if(AppGlobal.DOMINANT_HAND_LEFT)
				{	
					addView(haParentSpinner);
					addView(haParentEdit);
					addView(haGroupHeader);
				}
			    else
			    {	
			    	addView(haGroupHeader);
			    	addView(haParentEdit);
			    	addView(haParentSpinner);
			    }
			}
			
		}
		
		@Override
		protected void onDraw(Canvas canvas)
		{
			  super.onDraw(canvas);
			  
			  paint.setStyle(Paint.Style.STROKE);
			  paint.setColor(AppTheme.getAppSplitterColor());
			  paint.setStrokeWidth(5);
			  
			  // 5 px splitter along the top edge.
			  canvas.drawLine(0, 5,  AppDimension.getOrientWidthPercentage(110), 5, paint);
		}
	}
	
	/**
	 * Unit picker for the parent. Selecting an item stores its position and calls onParentChange
	 * by name.
	 */
	private class ParentSpinner extends Spinner implements ConfigListener, View.OnClickListener, AdapterView.OnItemSelectedListener
	{
		/**
		 * Empty argument and type lists for the by-name call of onParentChange, which takes no
		 * parameters.
		 */
		Object[] paramsObj = new Object[] {};
		Class<?>[] params = new Class[] {};
	
		private ParentSpinner(Context context) 
		{
			super(context);
			
			setInitialListener();
		}
		
		// Listener initialization of the activity
		private void setInitialListener()
		{
			LinearLayout.LayoutParams lpThis;
		    
			lpThis = new LinearLayout.LayoutParams(AppDimension.getWidthPercentage(35), LinearLayout.LayoutParams.MATCH_PARENT);
			lpThis.setMargins(0, 0, AppDimension.getWidthPercentage(1), 0);
			lpThis.gravity = Gravity.END|Gravity.CENTER_VERTICAL;
		    
			setLayoutParams(lpThis);
			  
			setOnItemSelectedListener(this);
			setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		}

		// Config listener for ParentSpinner
		public void setConfigListener()
		{
			setBackground(AppTheme.getGradientDrawableType4());
    		// Recolours only the item views currently attached; the adapter sets colours on the
    		// others when it creates them.
    		for(int i=0; i<this.getChildCount(); i++)  
    		{
    			TextView tv = (TextView) this.getChildAt(i);  
    			tv.setTextColor(AppTheme.getAppGeneralTextColor());  
    		}  
		}
		
		@Override
		public void onClick(View v)
		{
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
		{
			AppGlobal.TemporarySwiped.contains(AppGlobal.UNIT_BUFFER.get(position).getUNITID());
			
			// Stored before the by-name call, because onParentChange reads the new parent from
			// this position.
			AppGlobal.PARENTPOSITION = position;
			
			// onParentChange is invoked by name on the hosting activity
			AppGlobal.RunThisMethod((Activity) getContext(), "onParentChange", params, paramsObj);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent)  {}
	}

	/**
	 * Adapter over UNIT_BUFFER by position: the closed spinner shows a unit's symbol and the open
	 * list shows its full name and symbol. Both read the live list, so a new adapter is set
	 * whenever the list changes.
	 */
	private class ParentSpinnerAdapter extends BaseAdapter
	{
		public ParentSpinnerAdapter(Context context)
		{
		}

		@Override
		public int getCount() 
		{
			return AppGlobal.UNIT_BUFFER.size();
		}

		@Override
		public String getItem(int position)
		{
			return AppGlobal.UNIT_BUFFER.get(position).getSYMBOL();
		}

		@Override
		public long getItemId(int position)  
		{   
			return position;   
	    }  

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
		    	TextView v = (TextView) convertView;   
		         
		    	// Reuses convertView when one is passed in; otherwise creates and centres a new
		    	// text view.
		    	if(v == null)
		        {
		    		v = new TextView(HomeActivity.this);
		    		v.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		    		
		    		v.setPadding(0, 10, 0, 10);
		        }
		    	v.setTextSize(AppTheme.getAppGeneralFontSize(0));
		        v.setTextColor(AppTheme.getAppGeneralTextColor());
		        int index;
		        // Currency symbols are cut after the first ']', so only the bracketed part shows:
		        // "[USD] dollar" becomes "[USD]". When there is no ']', indexOf gives -1 and the
		        // text is empty.
		        if(AppGlobal.GROUP_ID == AppGlobal.CURRENCY_GROUP_ID)
		        {	
		        	index = AppGlobal.UNIT_BUFFER.get(position).getSYMBOL().indexOf("]");
		        	String tempStr = AppGlobal.UNIT_BUFFER.get(position).getSYMBOL().substring(0, index+1);
		        	v.setText(Html.fromHtml(tempStr));
		        }
		        else
		        	v.setText(Html.fromHtml(AppGlobal.UNIT_BUFFER.get(position).getSYMBOL()));
		        
		        // Units in TemporarySwiped are struck through.
		        if(AppGlobal.TemporarySwiped.contains(AppGlobal.UNIT_BUFFER.get(position).getUNITID()))
					v.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		    
		        return v;
		}
		
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent)
		{
		    	TextView v = (TextView) convertView;
		    	if(v == null)
		    	{       
		    		v = new TextView(HomeActivity.this);
		    		v.setGravity(Gravity.END|Gravity.CENTER_VERTICAL);

		    		v.setPadding(AppDimension.getWidthPercentage(1), AppDimension.getHeightPercentage(1), 
		    				AppDimension.getWidthPercentage(3), AppDimension.getHeightPercentage(1));
		    	}
		    	
		    	v.setTextColor(AppTheme.getAppGeneralTextColor());
		    	
		    	// The current parent row is highlighted in the watch colour.
		    	if(position==AppGlobal.PARENTPOSITION)
			    	v.setTextColor(AppTheme.getAppChildWatchColor());
		    	
		    	v.setBackground(AppTheme.getGradientDrawableType2());
		    	
	    	    v.setText(Html.fromHtml(AppGlobal.UNIT_BUFFER.get(position).getFULLNAME() + " ( " + AppGlobal.UNIT_BUFFER.get(position).getSYMBOL() + " )" ));
		    	
		    	// Swiped units are hidden in the open list by making them GONE and 1 px tall;
		    	// every other row is 6% of the screen height.
		    	if(AppGlobal.TemporarySwiped.contains(AppGlobal.UNIT_BUFFER.get(position).getUNITID()))
		    	{	
		    		v.setVisibility(View.GONE);
		    		v.setHeight(1);
		    	}
		    	else
		    	{	
		    		v.setVisibility(View.VISIBLE);
		    		v.setHeight(AppDimension.getHeightPercentage(6));
		    	}
			    	
		        return  v;
		}
	}

	/**
	 * Main vertical column: header (portrait), unit lists, tip strip, parent row, search row and
	 * progress bar, plus the keyboard and option layout in portrait. Its weight sum of 3 equals
	 * SecondaryLayout's weight of 3, so the lists take all the height the fixed-size rows leave.
	 */
	private class PrimaryContainerLayout extends LinearLayout implements ConfigListener
	{
		private PrimaryContainerLayout(Context context)
		{
			super(context);
			
			// Listener initialization of the activity
			setInitialListener();
		}

		// Listener initialization of the activity
		private void setInitialListener()
		{
			int width;
			
			// Full width in portrait. In landscape the width is 0 and weight 6 shares
			// PrimaryLayout's width with the keyboard and option layout.
			if(AppDimension.getpreferredOrientation() == Configuration.ORIENTATION_PORTRAIT)	
				width = LayoutParams.MATCH_PARENT;
			else
				width = 0;
			
		    LayoutParams lpThis;
		    // Make an initial linear layout resemble lower portion of the phone
			lpThis = new LayoutParams(width, LayoutParams.MATCH_PARENT);
			lpThis.weight = 6;
			
			setLayoutParams(lpThis);
			
			setWeightSum(3);
			setOrientation(LinearLayout.VERTICAL);
		}
		
		// Config listener for PrimaryContainerLayout
		public void setConfigListener()
		{
			setBackgroundColor(Color.TRANSPARENT);
		}
		
		private void addChildViews()
		{
			if(AppDimension.getpreferredOrientation() == Configuration.ORIENTATION_PORTRAIT)
			{	
				haGroupHeaderLayout = new GroupHeaderLayout(HomeActivity.this);
				haGroupHeaderLayout.addChildViews();
				addView(haGroupHeaderLayout);
			}
			haSecondaryLayout = new SecondaryLayout(HomeActivity.this);
			haSecondaryLayout.addChildViews();
		    haMomentLayout = new MomentLayout(HomeActivity.this);
		    haMomentLayout.addChildViews();
		    
		    haParentLayout = new ParentLayout(HomeActivity.this);
		    haParentLayout.addChildViews();
		    
		    haSearchLayout = new SearchLayout(HomeActivity.this);
		    haSearchLayout.addChildViews();
		    
		    hacalculationProgress = new calculationProgress(HomeActivity.this);
		    
		    addView(haSecondaryLayout);
		    addView(haMomentLayout);
		    addView(haParentLayout);
		    addView(haSearchLayout);
		    addView(hacalculationProgress);
		    
		    // Portrait puts the keyboard and options below the column; landscape adds them beside
		    // it in PrimaryLayout instead.
		    if(AppDimension.getpreferredOrientation() == Configuration.ORIENTATION_PORTRAIT)	
			{	
			    // Keyboard Layout initialization
			    
			    haNumberKeyboard = new NumberKeyboard(HomeActivity.this);
			    haNumberKeyboard.addChildViews();
			    
			    // Splitter Layout Init
			    
			    haOptionLayout = new OptionLayout(HomeActivity.this);
			    haOptionLayout.addChildViews();
		        
			    addView(haNumberKeyboard);
			    addView(haOptionLayout);
			}
		}
	}

	/**
	 * Root content view, horizontal with a weight sum of 6. It persists across onRefreshLayout,
	 * which empties and refills it.
	 */
	private class PrimaryLayout extends LinearLayout implements ConfigListener
	{
		private PrimaryLayout(Context context)
		{
			super(context);
			
			// Listener initialization of the activity
			setInitialListener();
		}

		// Listener initialization of the activity
		private void setInitialListener()
		{
		    LayoutParams lpThis;
		    
			// Make an initial linear layout resemble lower portion of the phone
			lpThis = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			
			setLayoutParams(lpThis);
			
			setWeightSum(6);
			setOrientation(LinearLayout.HORIZONTAL);
			
			texture_1.setBounds(0, 0, this.getWidth(), 128);
		}
		
		// Config listener for PrimaryLayout
		public void setConfigListener()
		{	
			Drawable d[] = {AppTheme.getGradientDrawableGeneral(),texture_1};
			
			layerDrawable = new LayerDrawable(d);
			
			layerDrawable.setLayerInset(0, 0, 0, 0, 0);
			layerDrawable.setLayerInset(1, 0, 0, 0, 0);

			setBackground(layerDrawable);
			layerDrawable = null;
		}
		
		private void addChildViews()
		{
			haPrimaryContainerLayout = new PrimaryContainerLayout(HomeActivity.this);
			haPrimaryContainerLayout.addChildViews();

			if(AppDimension.getpreferredOrientation() == Configuration.ORIENTATION_PORTRAIT)	
				addView(haPrimaryContainerLayout);
			else
			{	
			    // Keyboard Layout initialization
			    
			    haNumberKeyboard = new NumberKeyboard(HomeActivity.this);
			    haNumberKeyboard.addChildViews();
			    
			    // Splitter Layout Init
			    
			    haOptionLayout = new OptionLayout(HomeActivity.this);
			    haOptionLayout.addChildViews();		

				// Left-handed puts options and keyboard before the column; right-handed reverses
				// the order.
				if(AppGlobal.DOMINANT_HAND_LEFT)
				{	
					addView(haOptionLayout);
					addView(haNumberKeyboard);
					addView(haPrimaryContainerLayout);
				}
			    else
			    {	
			    	addView(haPrimaryContainerLayout);
			    	addView(haNumberKeyboard);
			    	addView(haOptionLayout);
			    }
			}
			
		}
	}

	/**
	 * Search box in the drawer; each edit rebuilds the drawer's list.
	 */
	private class SearchEdit extends EditText implements ConfigListener, TextWatcher	
	{
		private SearchEdit(Context context)
		{
			super(context);
			
			// Listener initialization of the activity
			setInitialListener();
		}
		
		// Listener initialization of the activity
		private void setInitialListener()
		{
		    LinearLayout.LayoutParams lpThis;
		    
			lpThis = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			lpThis.setMargins(0, 0, 0, 0);
			
			setLayoutParams(lpThis);
			setPadding(AppDimension.getWidthPercentage(1) , AppDimension.getHeightPercentage(0.5f), 
					0, AppDimension.getWidthPercentage(0.5f));
			
			setHint("Search");
			addTextChangedListener(this);
			setTextSize(AppTheme.getAppGeneralFontSize(-2));
			setCompoundDrawablesWithIntrinsicBounds(drawable_Search, null, null, null);
		}
		
		// Config listener for SearchEdit
		public void setConfigListener()
	    {
    	    setTextColor(AppTheme.getAppGeneralTextColor());
			setBackground(AppTheme.getGradientDrawableType4());
	    }
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) 
		{
	
		}

		/**
		 * The branches test the query's length: an empty query restores the full list, any other
		 * query lists its matches.
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) 
		{	 
			String query = s.toString();
 			// Clearing the query re-themes the main tree because the group views are created anew.
 			// The search branches pass the query and its length to addSearchViews.
 			if(query.length() == 0)
 			{	
 				setDisplayCount(1);
 				
 				haDrawerContainerLayout.removeAllViews();
 				haDrawerContainerLayout.addChildViews();

 				haAppGlobal.setListenersForChild(haPrimaryLayout,"setConfigListener",0);
 			}
 			else if(query.length() == 1)
 			{
 				setDisplayCount(2);
 				
 				haDrawerContainerLayout.removeAllViews();
 				haDrawerContainerLayout.addSearchViews(query, query.length());
  			}
 			else if(query.length() > 1)
 			{
 				setDisplayCount(2);
 					
 				haDrawerContainerLayout.removeAllViews();
 				haDrawerContainerLayout.addSearchViews(query, query.length());
 			}
		}

		@Override
		public void afterTextChanged(Editable s) 
		{
			
		}
	}
	
	/**
	 * Fixed 96 px row, hidden until ShowDrawer opens the drawer.
	 */
	private class SearchLayout extends LinearLayout implements ConfigListener
	{
		private SearchLayout(Context context)
		{
		    super(context);
		    
		    // Listener initialization of the activity
		    setInitialListener();
		}
	
		// Listener initialization of the activity
		private void setInitialListener()
		{	
			LayoutParams lpThis = new LayoutParams(LayoutParams.MATCH_PARENT, 96);
			
		    setLayoutParams(lpThis);
		    setWeightSum(5);
		    setOrientation(LinearLayout.HORIZONTAL);
		    
		    setVisibility(View.GONE);
		}
		
	    // Config listener for SearchLayout
		public void setConfigListener()
	    {
			setBackgroundColor(Color.BLUE);
	    }
	
		private void addChildViews()
		{
			haSearchEdit = new SearchEdit(HomeActivity.this);
			
			addView(haSearchEdit);
		}
	}

	/**
	 * Holds both scrolling lists side by side. The child list comes first at full width, so the
	 * drawer list gets room only once ShowDrawer hides the child list.
	 */
	private class SecondaryLayout extends LinearLayout implements ConfigListener
	{
		private SecondaryLayout(Context context)
		{
		    super(context);
		    
		    // Listener initialization of the activity
		    setInitialListener();
		}
	
		// Listener initialization of the activity
		private void setInitialListener()
		{
			LayoutParams lpThis;
		    
			lpThis = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
			lpThis.weight = 3;
			
			setLayoutParams(lpThis);
			
			setOrientation(LinearLayout.HORIZONTAL);
		}
		
	    // Config listener for SecondaryLayout
		public void setConfigListener()
	    {
	    }
	
		private void addChildViews()
		{
			haChildContainerScrollView = new ChildContainerScrollView(HomeActivity.this);
			haChildContainerScrollView.addChildViews();

			haDrawerContainerScrollView = new DrawerContainerScrollView(HomeActivity.this);
			haDrawerContainerScrollView.addChildViews();
			
		    addView(haChildContainerScrollView);
		    addView(haDrawerContainerScrollView);
			
		}


	}

	/**
	 * Round user picture at the left of the portrait header, with weight 1; a tap toggles the
	 * drawer.
	 */
	private class UserIconView extends CircleImageView implements ConfigListener, View.OnClickListener
	{
		private UserIconView(Context context)
		{
			super(context);
			
			setInitialListener();
			
			setOnClickListener(this);
		}
		
		// Listener initialization of the activity
		private void setInitialListener()
		{
		    LinearLayout.LayoutParams lpThis;
		    
			// View Parameters
			lpThis = new LinearLayout.LayoutParams(0, AppDimension.getWidthPercentage(12));
			lpThis.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
			lpThis.setMargins(AppDimension.getWidthPercentage(4), 0, 0, 0);
			lpThis.weight = 1;
		    
			setLayoutParams(lpThis);									
		}
		
		// Config listener for UserIconView
		public void setConfigListener()
	    {
			setBorderColor(AppTheme.getAppSplitterColor());
			setBorderWidth(3);
	    }
		
		@Override
		public void onClick(View v)
		{
			AppSound.Beep();
			
			ShowDrawer(); 
		}
	}

	/**
	 * Indeterminate horizontal bar, hidden except while the value handlers are running.
	 */
	private class calculationProgress extends ProgressBar implements ConfigListener
	{
		public calculationProgress(Context context) {
		    super(context, null, android.R.attr.progressBarStyleHorizontal);
			setInitialListener();
		}
		
		// Listener initialization of the activity
		private void setInitialListener()
		{
			LinearLayout.LayoutParams lpThis = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			setLayoutParams(lpThis);
			setIndeterminate( true );
			setVisibility(View.GONE);
		}
		
		// Config listener for calculationProgress
		public void setConfigListener()
	    {

	    }
	}
	
}
