/*
 * Captures the display size, density and startup orientation into static fields when an instance
 * is built, then turns percentages into pixel sizes from those values. Every static getter reads
 * only these fields, so before a constructor runs they all return zero. The opened orientation and
 * a separately set preferred orientation decide whether a percentage is taken of the width or of
 * the height.
 */
package com.torlatra.smartconverter.common;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowManager;

public class AppDimension {

	/**
	 * appopenedorientation is 0 or 1, as set by the constructor; preferredOrientation comes
	 * through setpreferredOrientation and stays 0 until it is set.
	 */
	private static int buildVersion,deviceheightPixels,devicewidthPixels,appopenedorientation,devicedensityDpi,preferredOrientation;
	private static float deviceXDpi,deviceYDpi,deviceDensity,devicescaledDensity;
	
	//*************Getters******************//
	public static int getDevicewidthPixels(){
		return devicewidthPixels;
	}
	
	public static int getDeviceheightPixels(){
		return deviceheightPixels;
	}
	
	public AppDimension(Context vContext)
	{
		
		// vContext must be an Activity, because it is cast to reach the window manager; any other
		// context throws ClassCastException.
		DisplayMetrics metrics=new DisplayMetrics();
		((Activity) vContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		deviceDensity=metrics.density;
		devicedensityDpi=metrics.densityDpi;
		devicescaledDensity=metrics.scaledDensity;
		devicewidthPixels=metrics.widthPixels;
		deviceheightPixels=metrics.heightPixels;
		deviceXDpi=metrics.xdpi;
		deviceYDpi=metrics.ydpi;
		buildVersion=android.os.Build.VERSION.SDK_INT;
		int Rotation=((WindowManager) vContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
		// Rotations 0 and 180 keep the natural orientation, 90 and 270 turn it. A value of 0 means
		// the device is taller than wide in its natural orientation; a square screen gives 1 at
		// rotation 0 but 0 at rotation 90.
		if(Rotation==Surface.ROTATION_0||Rotation==Surface.ROTATION_180)
		{
			if(deviceheightPixels>devicewidthPixels)
			{
				appopenedorientation=0;
			}
			else
			{
				appopenedorientation=1;
			}
		}
		if(Rotation==Surface.ROTATION_90||Rotation==Surface.ROTATION_270)
		{
			if(deviceheightPixels>devicewidthPixels)
			{
				appopenedorientation=1;
			}
			else
			{
				appopenedorientation=0;
			}
		}
	}
	
	public static void setpreferredOrientation(int PreferredOrientation){
		preferredOrientation=PreferredOrientation;
	}
	
	public static int getpreferredOrientation(){
		return preferredOrientation;
	}
	
	public static int getAppOpenedorientation()
	{
		return appopenedorientation;
	}
	
	/**
	 * Picks the radius from the preferred orientation with integer division: 0 gives width/60 and
	 * 1 gives height/100, so 1080 wide gives 18 and 1920 high gives 19; any other value returns 0.
	 */
	public static int setCornerRadiusForParentLayout()
	{
		int bWidth=0;
		switch(preferredOrientation)
		{
		case 0:
			bWidth=devicewidthPixels/60;
			break;
		case 1:
			bWidth=deviceheightPixels/100;
			break;
		}
		return bWidth;
	}
	
	//**********************Main Set Layout dimension**************//
	public static int getWidthPercentage(float WidthPercentage)
	{
		// For a 1080 by 1920 display with opened orientation 0, an input of 50 gives
		// (1080/100f)*50 = 540; with orientation 1 the height is used instead, giving 960. The int
		// cast truncates the float product.
		return (appopenedorientation==0)?(int) ((devicewidthPixels/100f)*WidthPercentage):(int)((deviceheightPixels/100f)*WidthPercentage);
	}
	
	public static int getHeightPercentage(float HeightPercentage)
	{
		// Mirrors getWidthPercentage, taking the height when the opened orientation is 0 and the
		// width otherwise.
		return (appopenedorientation==0)?(int) ((deviceheightPixels/100f)*HeightPercentage):(int)((devicewidthPixels/100f)*HeightPercentage);
	}
	//**********************Main Set Layout dimension**************//
	public static int getOrientWidthPercentage(float WidthPercentage)
	{
		// Chooses the axis from both flags: the width when opened is 0 with preferred 1, or opened
		// is 1 with preferred 0, and the height for the other two pairs. With 1080 by 1920, opened
		// 0 and preferred 0, an input of 10 gives 192.
		return (appopenedorientation==0)?((preferredOrientation==1)?(int)((devicewidthPixels/100f)*WidthPercentage):(int)((deviceheightPixels/100f)*WidthPercentage)):((preferredOrientation==1)?(int)((deviceheightPixels/100f)*WidthPercentage):(int)((devicewidthPixels/100f)*WidthPercentage));
	}
	
	public static int getOrientHeightPercentage(float HeightPercentage)
	{
		// Takes the axis that getOrientWidthPercentage does not take: with 1080 by 1920, opened 0
		// and preferred 0, an input of 10 gives 108.
		return (appopenedorientation==0)?((preferredOrientation==1)?(int)((deviceheightPixels/100f)*HeightPercentage):(int)((devicewidthPixels/100f)*HeightPercentage)):((preferredOrientation==1)?(int)((devicewidthPixels/100f)*HeightPercentage):(int)((deviceheightPixels/100f)*HeightPercentage));
	}
}
