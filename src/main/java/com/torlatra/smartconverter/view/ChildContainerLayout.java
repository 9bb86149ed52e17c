package com.torlatra.smartconverter.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlatra.smartconverter.common.AppDimension;
import com.torlatra.smartconverter.common.AppGlobal;
import com.torlatra.smartconverter.common.AppSound;
import com.torlatra.smartconverter.common.AppTheme;
import com.torlatra.smartconverter.common.UnitBuffer;
import com.torlatra.smartconverter.listener.ConfigListener;

/**
 * The list of the group's units other than the parent, one row per unit of UNIT_BUFFER in its
 * order. A tap makes the unit the parent, a long press watches it, a swipe left hides it for the
 * session and a swipe right hides it for good.
 */
public class ChildContainerLayout extends LinearLayout implements ConfigListener {
	private Context context;
	private Class<?>[] params = new Class<?>[0];
	private Object[] paramsObj = new Object[0];

	public ChildContainerLayout(Context context) {
		super(context);
		this.context = context;
		setInitialListener();
	}

	private void setInitialListener() {
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		setOrientation(LinearLayout.VERTICAL);
	}

	@Override
	public void setConfigListener() {
	}

	/**
	 * Builds one row per unit of the current UNIT_BUFFER.
	 */
	public void addChildViews() {
		removeAllViews();
		for (UnitBuffer unit : AppGlobal.UNIT_BUFFER)
			addView(new ChildLayout(context, unit));
	}

	/**
	 * 1 follows a new unit list and rebuilds the rows; 0 follows a new parent or layout. Both show
	 * the visible rows with their values and bring the header's count up to date.
	 */
	public void setChildUnitValues(int Flow) {
		if (Flow == 1)
			addChildViews();
		AppGlobal.SHOWED_UNIT_COUNT = 0;
		for (int i = 0; i < getChildCount(); i++) {
			ChildLayout row = (ChildLayout) getChildAt(i);
			boolean shown = row.unit.getUNITID() != AppGlobal.PARENT_ID && AppGlobal.checkVisibilityOfUnitId(row.unit);
			row.setVisibility(shown ? View.VISIBLE : View.GONE);
			if (shown)
				AppGlobal.SHOWED_UNIT_COUNT++;
			row.setConfigListener();
		}
		setChildLayoutChildValueViewValue();
		AppGlobal.RunThisMethod((Activity) context, "setHeaderTextValue", params, paramsObj);
	}

	public void setChildLayoutChildValueViewValue() {
		for (int i = 0; i < getChildCount(); i++)
			((ChildLayout) getChildAt(i)).showValue();
	}

	private class ChildLayout extends TextView implements ConfigListener, View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
		private UnitBuffer unit;
		private GestureDetector gDetector;

		@SuppressLint("ClickableViewAccessibility")
		private ChildLayout(Context context, UnitBuffer unit) {
			super(context);
			this.unit = unit;
			LayoutParams lpThis = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lpThis.setMargins(AppDimension.getWidthPercentage(1), AppDimension.getHeightPercentage(0.5f), AppDimension.getWidthPercentage(1), 0);
			setLayoutParams(lpThis);
			setPadding(AppDimension.getWidthPercentage(2), AppDimension.getHeightPercentage(1), AppDimension.getWidthPercentage(2), AppDimension.getHeightPercentage(1));
			setTextSize(AppTheme.getAppGeneralFontSize(0));
			gDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
					if (e1 == null || Math.abs(e1.getY() - e2.getY()) > 250 || Math.abs(velocityX) < 200
							|| Math.abs(e1.getX() - e2.getX()) < 120)
						return false;
					onSwipe(e2.getX() < e1.getX());
					return true;
				}
			});
			setOnClickListener(this);
			setOnLongClickListener(this);
			setOnTouchListener(this);
		}

		private void showValue() {
			setText(Html.fromHtml("<b>" + AppGlobal.getFormattedNumber(unit.getVALUES()) + "</b> " + unit.getSYMBOL()
					+ "<br><small>" + unit.getFULLNAME() + "</small>"));
		}

		@Override
		public void setConfigListener() {
			setTextColor(unit.getWATCHSTATE() ? AppTheme.getAppChildWatchColor() : AppTheme.getAppGeneralTextColor());
			setBackground(AppTheme.getGradientDrawableType2());
		}

		@Override
		public void onClick(View v) {
			AppSound.Beep();
			AppGlobal.PARENTPOSITION = AppGlobal.UNIT_BUFFER.indexOf(unit);
			AppGlobal.RunThisMethod((Activity) context, "onParentChange", params, paramsObj);
		}

		@Override
		public boolean onLongClick(View v) {
			unit.setWATCHSTATE(!unit.getWATCHSTATE());
			setConfigListener();
			AppGlobal.AppToast.showToast(unit.getFULLNAME() + (unit.getWATCHSTATE() ? " is watched" : " is no longer watched"), Toast.LENGTH_SHORT);
			return true;
		}

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return gDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP;
		}

		/**
		 * Left hides the unit for this session, right hides it until brought back in the Swiped
		 * window.
		 */
		private void onSwipe(boolean Left) {
			AppSound.Beep();
			if (Left)
				AppGlobal.TemporarySwiped.add(unit.getUNITID());
			else
				AppGlobal.PermanentSwiped.add(unit.getUNITID());
			setChildUnitValues(0);
			AppGlobal.AppToast.showToast(unit.getFULLNAME() + (Left ? " hidden for this session" : " hidden until you bring it back"), Toast.LENGTH_SHORT);
		}
	}
}
