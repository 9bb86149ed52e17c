/*
 * Keeps five colour themes in parallel static arrays indexed by theme id, and builds
 * GradientDrawable backgrounds from the selected theme. init fills each slot by calling the five
 * theme methods, so it must run before any colour getter or drawable builder is used. The selected
 * id is the only state that changes, and every getter and builder reads through it when called.
 * Each builder makes a new drawable, so a background already applied keeps its colours after the
 * theme switches.
 */
package com.torlatra.smartconverter.common;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public class AppTheme {
	////////////////////////////////////////DECLARAIONS FOR THEME//////////////////////////////////////////////
	private static int AppGeneralFontSize=20;
	/**
	 * Sizes every per-theme array and sets the wrap point in setNextThemeId; a new theme needs
	 * this raised and a new fill method called from init.
	 */
	private static int NO_OF_THEME = 5 ;
	/**
	 * Starts at 0, so the slot LightTheme fills is active until the id is changed.
	 */
	private static int SELECTED_THEME_ID = 0 ; 
	private static String[] SELECTED_THEME_NAME = new String[NO_OF_THEME];
	
	/**
	 * One colour per theme id; Java fills these with 0, a fully transparent colour, until init
	 * runs.
	 */
	private static int[] AppGeneralBackGroundColor = new int[NO_OF_THEME];
	private static int[] AppGeneralTextColor = new int[NO_OF_THEME];
	private static int[] AppGeneralGradientTopColor = new int[NO_OF_THEME];
	private static int[] AppGeneralGradientBottomColor= new int[NO_OF_THEME];
	private static int[] AppGeneralBorderColor= new int[NO_OF_THEME];
	private static int[] AppKeyBoardTextColor= new int[NO_OF_THEME];
	private static int[] AppChildWatchColor= new int[NO_OF_THEME];
	private static int[] AppDrawerBorderColor= new int[NO_OF_THEME];
	private static int[] AppSplitterColor= new int[NO_OF_THEME];
	private static int[] AppSecondaryBorderColor= new int[NO_OF_THEME];
	
	/**
	 * Each builder replaces this with a new instance before configuring it, so callers never share
	 * one drawable.
	 */
	private static GradientDrawable gd;
	////////////////////////////////////////END DECLARAIONS FOR THEME//////////////////////////////////////////////
	
	public static int getAppGeneralFontSize(int incrementFontSize) {return AppGeneralFontSize+incrementFontSize;}
	
	// Cycles through the themes, wrapping around at both ends
	public static void setNextThemeId(int Step){
		// Overshoot snaps to an end rather than wrapping by modulo: from 4 with Step 1 the id
		// becomes 5 and resets to 0, from 0 with Step -1 it becomes 4, and Step 7 from 0 also
		// lands on 0.
		SELECTED_THEME_ID +=Step;
		if (SELECTED_THEME_ID>=NO_OF_THEME) SELECTED_THEME_ID=0;
		if (SELECTED_THEME_ID <0) SELECTED_THEME_ID=NO_OF_THEME-1;
	}
	public static int getCurrentThemeId(){return SELECTED_THEME_ID;}
	public static String getCurrentThemeName(){return SELECTED_THEME_NAME[SELECTED_THEME_ID];}
	/**
	 * Nothing checks the range here; an id outside 0 to NO_OF_THEME-1 makes the next colour getter
	 * throw ArrayIndexOutOfBoundsException.
	 */
	public static void setSelectedThemeId(int SelectedThemeId){SELECTED_THEME_ID=SelectedThemeId;}

	/**
	 * Fixed blue gradient; only the 2-pixel border stroke follows the selected theme.
	 */
	public static GradientDrawable getGoogleTheme(){
		gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xFF449DEF,0xFF2F6699});
		gd.setStroke(2, getAppGeneralBorderColor());
		gd.setCornerRadius(3);
		return gd;
	}
	
	public static GradientDrawable getFacebookTheme(){
		gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xFF449DEF,0xFF2F6699});
		gd.setStroke(2, getAppGeneralBorderColor());
		gd.setCornerRadius(3);
		return gd;
	}
	
	public static GradientDrawable getTwitterTheme(){
		gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xFF74B7E0,0xFF4B9ED1});
		gd.setStroke(2, getAppGeneralBorderColor());
		gd.setCornerRadius(3);
		return gd;
	}
	
	/**
	 * Writes slot 0 of every per-theme array; each theme method owns one fixed slot, so a new
	 * colour array needs an assignment in all five or that theme reads 0.
	 */
	private static void LightTheme(){
		int ID=0;
		SELECTED_THEME_NAME[ID]="Light";
		AppGeneralBackGroundColor[ID] = 0xFFCCCCCC;
		AppGeneralTextColor[ID] = 0xFF000000;
		AppGeneralGradientTopColor[ID]=0xFFFFFFFF;
		AppGeneralGradientBottomColor[ID]=0xFFAAAAAA;
		AppGeneralBorderColor[ID]=0xFF111111;
		AppKeyBoardTextColor[ID]=0xFF222222;
		AppChildWatchColor[ID]=Color.RED;
		AppDrawerBorderColor[ID]=Color.BLACK;
		AppSplitterColor[ID] = 0xFF266419;
		AppSecondaryBorderColor[ID]=0xFFFF6600;
	}
	
	private static void DarkTheme(){
		int ID=1;
		SELECTED_THEME_NAME[ID]="Dark";
		AppGeneralBackGroundColor[ID] = Color.BLACK;
		AppGeneralTextColor[ID] = Color.WHITE;
		AppGeneralGradientTopColor[ID]=0xFF45484D;
		AppGeneralGradientBottomColor[ID]=Color.BLACK;
		AppGeneralBorderColor[ID]=0xFF999999;
		AppKeyBoardTextColor[ID]=Color.LTGRAY;
		AppChildWatchColor[ID]=0xFFB3CA39;
		AppDrawerBorderColor[ID]=Color.WHITE;
		AppSplitterColor[ID] = 0xFF3794DD;
		AppSecondaryBorderColor[ID]=0xFFB3CA39;
	}
	
	private static void BlueTheme(){
		int ID=2;
		SELECTED_THEME_NAME[ID]="Blue";
		AppGeneralBackGroundColor[ID] = 0xFF025D8C;
		AppGeneralTextColor[ID] = Color.WHITE;
		AppGeneralGradientTopColor[ID]=0xFF3794DD;
		AppGeneralGradientBottomColor[ID]=0xFF136DB5;
		AppGeneralBorderColor[ID]=0xFF999999;
		AppKeyBoardTextColor[ID]=Color.WHITE;
		AppChildWatchColor[ID]=0xFFFFBF00;
		AppDrawerBorderColor[ID]=Color.WHITE;
		AppSplitterColor[ID] = 0xFFEEEEEE;
		AppSecondaryBorderColor[ID]=0xFFFFFFFF;
	}
	
	private static void GreyTheme(){
		int ID=3;
		SELECTED_THEME_NAME[ID]="Grey";
		AppGeneralBackGroundColor[ID] = 0xFF444444;
		AppGeneralTextColor[ID] = 0xFFCCCCCC;
		AppGeneralGradientTopColor[ID]=0xFF484848;
		AppGeneralGradientBottomColor[ID]=0xFF333333;
		AppGeneralBorderColor[ID]=0xFF999999;
		AppKeyBoardTextColor[ID]=0xFFEEEEEE;
		AppChildWatchColor[ID]=0xFF00B4FF;
		AppDrawerBorderColor[ID]=Color.WHITE;
		AppSplitterColor[ID] = 0xFFB3CA39;
		AppSecondaryBorderColor[ID]=0xFF00B4FF;
	}
	
	private static void GreenTheme(){
		int ID=4;
		SELECTED_THEME_NAME[ID]="Green";
		AppGeneralBackGroundColor[ID] = 0xFF255820;
		AppGeneralTextColor[ID] = 0xFFEEEEEE;
		AppGeneralGradientTopColor[ID]=0xFF7FAF17;
		AppGeneralGradientBottomColor[ID]=0xFF266419;
		AppGeneralBorderColor[ID]=0xFFBBBBBB;
		AppKeyBoardTextColor[ID]=0xFFDDDDDD;
		AppChildWatchColor[ID]=0xFF990000;
		AppDrawerBorderColor[ID]=Color.WHITE;
		AppSplitterColor[ID] = 0xFFEEEEEE;
		AppSecondaryBorderColor[ID]=Color.WHITE;
	}
	
	/**
	 * Each getter reads the slot for the current id, so the same call returns another colour after
	 * the theme changes.
	 */
	public static int getAppGeneralBackGroundColor(){return AppGeneralBackGroundColor[SELECTED_THEME_ID];}
	public static int getAppGeneralTextColor(){return AppGeneralTextColor[SELECTED_THEME_ID];}
	public static int getAppGeneralGradientTopColor(){return AppGeneralGradientTopColor[SELECTED_THEME_ID];}
	public static int getAppGeneralGradientBottomColor(){return AppGeneralGradientBottomColor[SELECTED_THEME_ID];}
	public static int getAppGeneralBorderColor(){return AppGeneralBorderColor[SELECTED_THEME_ID];}
	public static int getAppKeyBoardTextColor(){return AppKeyBoardTextColor[SELECTED_THEME_ID];}
	public static int getAppChildWatchColor(){return AppChildWatchColor[SELECTED_THEME_ID];}
	public static int getAppDrawerBorderColor(){return AppDrawerBorderColor[SELECTED_THEME_ID];}
	public static int getAppSplitterColor(){return AppSplitterColor[SELECTED_THEME_ID];}
	public static int getAppSecondaryBorderColor(){return AppSecondaryBorderColor[SELECTED_THEME_ID];}
	
	///////////////////Gradient Drawables//////////////////////////
	
	public static GradientDrawable getGradientDrawableType1(){
	// Vertical gradient from the theme's top colour to its bottom colour, with a 2-pixel border
	// and radius 3.
	gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
    		new int[] {getAppGeneralGradientTopColor(),getAppGeneralGradientBottomColor()});
	gd.setStroke(2, getAppGeneralBorderColor());
	gd.setCornerRadius(3);
	return gd;
}
	
	public static GradientDrawable getGradientDrawableType2(){
		// Flat fill of the bottom gradient colour with a 1-pixel border; getGradientDrawableType4
		// and getGradientDrawableToast use a 3-pixel border instead.
		gd = new GradientDrawable();
		gd.setStroke(1, getAppGeneralBorderColor());
		gd.setCornerRadius(3);
		gd.setColor(getAppGeneralGradientBottomColor());
	return gd;
}
	public static GradientDrawable getGradientDrawableType1(int ViewHeight){
    	// The radius is half the height by integer division, so a 45-pixel view gets 22 and its
    	// short ends are nearly semicircular; the border uses the splitter colour.
    	gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
        		new int[] {getAppGeneralGradientTopColor(),getAppGeneralGradientBottomColor()});
    	gd.setStroke(3, getAppSplitterColor());
        gd.setCornerRadius(ViewHeight/2);
		return gd;
	}
	
	public static GradientDrawable getGradientDrawableType3(){
    	// Radial gradient from the bottom colour to the top colour, centred at (0,0), which
    	// GradientDrawable reads as a fraction of the bounds, the top-left corner.
    	gd = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
        		new int[] {getAppGeneralGradientBottomColor(),getAppGeneralGradientTopColor()});
        
        gd.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        gd.setGradientRadius(1);
        gd.setGradientCenter(0, 0);
        
		return gd;
	}
	
	public static GradientDrawable getGradientDrawableType4(){
		gd = new GradientDrawable();
		gd.setStroke(3, getAppGeneralBorderColor());
		gd.setCornerRadius(3);
		gd.setColor(getAppGeneralGradientBottomColor());
	    return gd;
	}
	
	public static GradientDrawable getGradientDrawableType5(int OptionColor){
    	// The same colour twice gives a solid OptionColor fill, with no border and square corners.
    	gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
        		new int[] {OptionColor,OptionColor});
		return gd;
	}
	
	public static GradientDrawable getGradientDrawableType6(){
    	// Black overlay that goes from nearly transparent at the top to mostly opaque at the
    	// bottom, whatever the theme.
    	gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
        		new int[] {0x10000000,0x90000000});
		return gd;
	}
	
	public static GradientDrawable getGradientDrawableGroupHeader()
	 {
	  gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
	  new int[] {getAppGeneralGradientTopColor(),getAppGeneralGradientBottomColor()});
	  return gd;
	 }
	 
	 public static GradientDrawable getGradientDrawableToast(){
	  gd = new GradientDrawable();
	  gd.setStroke(3, getAppGeneralBorderColor());
	  gd.setCornerRadius(3);
	  gd.setColor(getAppGeneralGradientBottomColor());
	  return gd;
	 }
	 
	 public static GradientDrawable getGradientDrawableGeneral()
	 {
	  gd = new GradientDrawable();
	  gd.setColor(getAppGeneralBackGroundColor());
	  return gd;
	 }
	 
	 public static GradientDrawable getGradientDrawableSpinner()
	 {
	  gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
	  new int[] {getAppGeneralGradientTopColor(),getAppGeneralGradientBottomColor()});
	  gd.setStroke(2, getAppGeneralBorderColor());
	  gd.setCornerRadius(3);
	  return gd;
	 }
	 
	 // Rounded only on the top corners
	 public static GradientDrawable getGradientDrawableSemi(int ViewHeight){
		 // Both stops are the background colour, giving a solid fill; the radii are x,y pairs for
		 // top-left, top-right, bottom-right and bottom-left, so only the first two corners get
		 // ViewHeight.
		 gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
			  new int[] {getAppGeneralBackGroundColor(),getAppGeneralBackGroundColor()});
			  gd.setStroke(3, getAppDrawerBorderColor());
			  gd.setCornerRadii(new float[]{ViewHeight, ViewHeight, ViewHeight, ViewHeight,0, 0, 0, 0});
			  return gd;
	 }
	 
	 public static GradientDrawable getGradientDrawableBorder(){
     	gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
         		new int[] {getAppGeneralGradientTopColor(),getAppGeneralGradientBottomColor()});
     	gd.setStroke(3, getAppDrawerBorderColor());
     	gd.setCornerRadius(10);
 		return gd;
 	}	
	 
	 /**
	  * Order does not matter because each method writes its own index, and calling again rewrites
	  * the same values.
	  */
	 public static void init(){
		LightTheme();
		DarkTheme();
		BlueTheme();
		GreyTheme();
		GreenTheme();
	}
}
