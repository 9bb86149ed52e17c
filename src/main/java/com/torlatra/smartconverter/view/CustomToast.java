/*
 * Builds and shows a themed toast pinned near the top of the screen. The toast's view is a
 * horizontal LinearLayout with one TextView inside it, and the constructor builds that view tree
 * once. Each showToast call reapplies the theme's background, corner radius and text colour before
 * showing, so theme changes made between calls take effect. The static logAndShow helpers only
 * write debug log lines.
 */
package com.torlatra.smartconverter.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlatra.smartconverter.common.AppDimension;
import com.torlatra.smartconverter.common.AppGlobal;
import com.torlatra.smartconverter.common.AppTheme;

public class CustomToast extends Toast {
	private Context				context				= null;
	private ToastLayout 		ctToastLayout;
	/**
	 * Assigned by ToastLayout.addChildViews during construction, so showToast depends on the
	 * constructor having run that chain.
	 */
	private ToastView 			ctToastView;
	
	public CustomToast(Context context) {
		super(context);
		this.context			= context;
		setInitialListener();
	}
	private void setInitialListener() {
		// The toast is centred horizontally, offset from the top by 15% of the screen height.
		setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,0,AppDimension.getHeightPercentage(15));
		addChildViews();		
	}
	private void addChildViews() {	
		ctToastLayout				= new ToastLayout(context);
		ctToastLayout.addChildViews();
		setView(ctToastLayout);
	}
	/**
	 * DisplayTime goes straight to setDuration, and Message is parsed as HTML, so it may contain
	 * markup.
	 */
	public void showToast(String Message,int DisplayTime) {
		setDuration(DisplayTime);
		ctToastLayout.setConfigListener();
		ctToastView.setText(Html.fromHtml(Message));
		ctToastView.setConfigListener();
		show();
	}
	public static void logAndShow(String tag,String message) {
		// Logs only when APP_RUN_DEV_MODE is true, and nothing is displayed.
		if(AppGlobal.APP_RUN_DEV_MODE) Log.d(tag,message);
	}
	public static void logAndShow(String message) {
		logAndShow("RPNS",message);
	}
	
	private class ToastLayout extends LinearLayout {	
		private Context context			= null;
		private ToastLayout(Context context) {
			super(context);
			this.context		= context;
			setInitialListener();
		}
		private void setInitialListener() {
			// The layout is 75% of the screen width by 10% of its height, with 3% horizontal and
			// 2% vertical padding.
			LinearLayout.LayoutParams lpThis = new LinearLayout.LayoutParams(AppDimension.getWidthPercentage(75), AppDimension.getHeightPercentage(10));
			setLayoutParams(lpThis);
			setPadding(AppDimension.getWidthPercentage(3), AppDimension.getHeightPercentage(2), AppDimension.getWidthPercentage(3), AppDimension.getHeightPercentage(2));
			setOrientation(HORIZONTAL);
		}
		private void setConfigListener() {
			// The drawable from AppTheme is cast to GradientDrawable, so it must be one or this
			// throws ClassCastException; its corners are rounded by 5% of the screen height.
			setBackground(AppTheme.getGradientDrawableToast());
			GradientDrawable gd		= (GradientDrawable) getBackground();
			gd.setCornerRadius(AppDimension.getHeightPercentage(5));
			setBackground(gd);
		}	
		private void addChildViews() {
			// Fills the outer class's ctToastView field, which showToast later uses.
			ctToastView						= new ToastView(context);
			addView(ctToastView);
		}
	}
	private class ToastView extends TextView {		
		private ToastView(Context context) {
			super(context);
			setInitialListener();
		}
		private void setInitialListener() {
			LinearLayout.LayoutParams lpThis = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			lpThis.gravity													= Gravity.CENTER;
			setLayoutParams(lpThis);
			// The text view fills the layout with a transparent background, so the parent's
			// rounded gradient shows through.
			setBackgroundColor(Color.TRANSPARENT);
		}	
		private void setConfigListener() {
			setTextColor(AppTheme.getAppGeneralTextColor());
		}
	}
}
