/*
 * Builds a numeric keypad as a GridLayout of buttons read from a raw CSV resource and ordered by
 * screen orientation and dominant hand. Keys edit the shared expression string
 * AppGlobal.PARENT_STRING at the cursor AppGlobal.SELECTED_CURSOR_POSITION, where -1 means append
 * at the end. After each click, the hosting Activity's onRefreshParentValue is invoked by name
 * through AppGlobal.RunThisMethod. One gesture listener serves the grid and every key: vertical
 * flings open options, and horizontal flings open the sort window or toggle calculation mode. Keys
 * at index 16 and above are shown only in calculation mode.
 */
package com.torlatra.smartconverter.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Html;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import com.torlatra.smartconverter.R;
import com.torlatra.smartconverter.common.AppDimension;
import com.torlatra.smartconverter.common.AppGlobal;
import com.torlatra.smartconverter.common.AppSound;
import com.torlatra.smartconverter.common.AppTheme;
import com.torlatra.smartconverter.listener.ConfigListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

public class NumberKeyboard extends GridLayout implements ConfigListener {
	private Context context;
	/**
	 * Filled in sorted order by addChildViews; calculationMode indexes positions 16 to 23, so the
	 * CSV must yield at least 24 keys.
	 */
	private Key[]						Keys;
	private KeyBoardGestureListener						gestureListener;
	private static Animation					keyPressAnimation;	
	/**
	 * Icons drawn on the backspace key (code 40) and the mode key (code 90).
	 */
	private Drawable										Erase,Mode;
	/**
	 * Parsed from the CSV only while empty, so later addChildViews calls reuse it and only re-sort
	 * it.
	 */
	private ArrayList<KeyBoardBuffer>					KeyBoardBuffers			= new ArrayList<KeyBoardBuffer>();
	/**
	 * Empty parameter type and value arrays, used to invoke no-argument Activity methods through
	 * RunThisMethod.
	 */
	private Class<?> 									params[]		= new Class<?>[] { };
	private Object 										paramsObj[]		= new Object[] { };
	
	public NumberKeyboard(Context context) {
		super(context);
		this.context 							= context;			
		setInitialListener();
	}
	@SuppressLint("ClickableViewAccessibility")
	private void setInitialListener() {		
		LinearLayout.LayoutParams lpThis = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		lpThis.gravity									= Gravity.CENTER_HORIZONTAL;
		setLayoutParams(lpThis);	
		setPadding(0, 0, AppDimension.getWidthPercentage(1), 0);
		setBackgroundColor(Color.TRANSPARENT);
		
		Erase										= context.getResources().getDrawable(R.drawable.ic_erase);
		// Both icons get square bounds of 5% of the screen width.
		Erase.setBounds(0, 0,AppDimension.getWidthPercentage(5),AppDimension.getWidthPercentage(5));
		
		Mode										= context.getResources().getDrawable(R.drawable.ic_mode);
		Mode.setBounds(0, 0,AppDimension.getWidthPercentage(5),AppDimension.getWidthPercentage(5));
		
		// The same listener is attached to the grid and to each key, so a fling that starts on a
		// key still reaches onFling.
		gestureListener  							= new KeyBoardGestureListener(context);		
		setOnTouchListener(gestureListener);		
	}
	
	
	
	@Override
	public void setConfigListener() {
		// Tinting with MULTIPLY in the keyboard text colour makes the icons follow the current
		// theme.
		Erase.setColorFilter(new PorterDuffColorFilter(AppTheme.getAppKeyBoardTextColor(),PorterDuff.Mode.MULTIPLY));
		Mode.setColorFilter(new PorterDuffColorFilter(AppTheme.getAppKeyBoardTextColor(),PorterDuff.Mode.MULTIPLY));
		
		// When the preferred orientation is vertical, keys fill row by row in 8 columns, so 24
		// keys give 3 rows; otherwise they fill column by column in 8 rows.
		if(AppDimension.getpreferredOrientation() == GridLayout.VERTICAL) {
			if(AppGlobal.DOMINANT_HAND_LEFT) {
				setOrientation(HORIZONTAL);
				setColumnCount(8);
			} else {
				setOrientation(HORIZONTAL);
				setColumnCount(8);
			}		
		} else {
			if(AppGlobal.DOMINANT_HAND_LEFT)  {
				setOrientation(VERTICAL);
				setRowCount(8);
			} else {
				setOrientation(VERTICAL);
				setRowCount(8);
			}
		}
	}
	@SuppressLint("ClickableViewAccessibility")
	public void addChildViews() {
		if(KeyBoardBuffers.size() <=0) {
			// raw/kb is a CSV with a header row: display, (unused), key code, then sort positions
			InputStream in_s = context.getResources().openRawResource(context.getResources().getIdentifier("kb", "raw",context.getPackageName()));		
			BufferedReader in 	= new BufferedReader(new InputStreamReader(in_s));	
			String line 	= "";	
			KeyBoardBuffer kb;
			boolean Header = true;
			try {
				while ((line = in.readLine()) != null) {
					if(!Header) {
						kb					= new KeyBoardBuffer();
						// Each data row needs at least 7 comma-separated fields with integers in
						// fields 2 to 6, or this throws; only IOException is caught. Field 1 is
						// skipped.
						String[] RowData 	= line.split(",");
						kb.KeyDisplay		= RowData[0];
						kb.KeyCode			= Integer.parseInt(RowData[2]);
						
						kb.PO_RT			= Integer.parseInt(RowData[3]);
						kb.PO_LT			= Integer.parseInt(RowData[4]);
						
						kb.LD_RT			= Integer.parseInt(RowData[5]);
						kb.LD_LT			= Integer.parseInt(RowData[6]);				
						
						KeyBoardBuffers.add(kb);	
					}
					// The flag is cleared after the first line, so only that line is treated as
					// the header.
					Header = false;
				}	
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				in_s.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Sorting runs on every call through compareTo, which reads the current orientation and
		// hand setting, so the key order follows whichever setting is active.
		Collections.sort(KeyBoardBuffers);
		Keys						= new Key[KeyBoardBuffers.size()];
		int Count 					= 0;
		for (KeyBoardBuffer kbf : KeyBoardBuffers) { 
			Keys[Count]							= new Key(context,kbf.KeyCode,kbf.KeyDisplay);
			addView(Keys[Count]);	
			Keys[Count].setOnTouchListener(gestureListener);
			// Only the first 16 keys stay visible unless calculation mode is on.
			if(Count >=16 && !AppGlobal.SHOW_CALCULATION_MODE)	Keys[Count].setVisibility(GONE);
			Count++;
		}
	}
	
	private void calculationMode() {
		if(AppGlobal.SHOW_CALCULATION_MODE) {
			for(int i=16;i<24;i++) Keys[i].setVisibility(VISIBLE);
		} else {
			for(int i=16;i<24;i++) Keys[i].setVisibility(GONE);
		}
		// Posted to run after the visibility change, marking the display window open and asking
		// the Activity to show it.
		post(new Runnable() {
	        @Override
	        public void run() {
	        	AppGlobal.DisplayWindowStatus = true;
	    		AppGlobal.RunThisMethod((Activity)context, "showDisplayWindow", params, paramsObj);
	        }    
	    });
		
	}
	
		
	/**
	 * With a cursor set, KeyString replaces the one character at the cursor rather than being
	 * inserted. For example, "123" with the cursor at 1 and input "9" gives "193". The cursor must
	 * be less than the string's length.
	 */
	private void StringController(String KeyString) {
		if(AppGlobal.SELECTED_CURSOR_POSITION != -1) {
			AppGlobal.PARENT_STRING = AppGlobal.PARENT_STRING.substring(0,AppGlobal.SELECTED_CURSOR_POSITION)+KeyString+AppGlobal.PARENT_STRING.substring(AppGlobal.SELECTED_CURSOR_POSITION+1);
		} else {
			AppGlobal.PARENT_STRING += KeyString;
		}
	}
	
	private class KeyBoardBuffer implements Comparable<KeyBoardBuffer> {
		String KeyDisplay;
		int KeyCode,LD_LT,LD_RT,PO_LT,PO_RT;
		@Override
		public int compareTo(KeyBoardBuffer kb) {
			// Portrait uses the PO_ positions and other orientations use LD_; the LT columns apply
			// to left-handed users and RT to right-handed ones.
			if(AppDimension.getpreferredOrientation() == Configuration.ORIENTATION_PORTRAIT) {
				if(AppGlobal.DOMINANT_HAND_LEFT) {
					return PO_LT-kb.PO_LT;
				} else {
					return PO_RT-kb.PO_RT;
				}
			} else {
				if(AppGlobal.DOMINANT_HAND_LEFT) {
					return LD_LT-kb.LD_LT;
				} else {
					return LD_RT-kb.LD_RT;
				}
			}		
			
		}
		
	}
	private class Key extends Button implements ConfigListener,OnClickListener,OnLongClickListener {
		private Context context;
		private String KeyDisplay;
		private int KeyCode,KeyWidthConstraint;		
		public Key(Context context,int KeyCode,String KeyDisplay) {
			super(context);
			this.context		= context;	
			this.KeyCode		= KeyCode;
			this.KeyDisplay		= KeyDisplay;
			setInitialListener();
		}
		private void setInitialListener() {
			// Keys are square at 11.5% of the screen width; adding 0.5% margins on each side gives
			// 12.5%, so eight keys span 100% of the width.
			KeyWidthConstraint			= AppDimension.getWidthPercentage(11.5f);
			LinearLayout.LayoutParams lpThis = new LinearLayout.LayoutParams(KeyWidthConstraint,KeyWidthConstraint);
			setLayoutParams(lpThis);	
			setGravity(Gravity.CENTER);
			setOnClickListener(this);
			setTextSize(AppTheme.getAppGeneralFontSize(-4));
			setOnLongClickListener(this);
		}	
		@Override
		public void setConfigListener() {
			setTextColor(AppTheme.getAppKeyBoardTextColor());
			// Backspace (40) and mode (90) show an icon inset 10 px over the themed gradient
			// instead of text.
			if(KeyCode == 40) {
				LayerDrawable layerDrawable = new LayerDrawable( new Drawable[]{AppTheme.getGradientDrawableType1(KeyWidthConstraint),Erase} );
		        layerDrawable.setLayerInset(0, 0, 0, 0, 0);
		        layerDrawable.setLayerInset(1, 10,10,10, 10);
				setBackground(layerDrawable);
			} else if(KeyCode == 90) {
				LayerDrawable layerDrawable = new LayerDrawable( new Drawable[]{AppTheme.getGradientDrawableType1(KeyWidthConstraint),Mode} );
		        layerDrawable.setLayerInset(0, 0, 0, 0, 0);
		        layerDrawable.setLayerInset(1, 10,10,10, 10);
				setBackground(layerDrawable);
				// The mode icon is rotated 270 degrees when the preferred orientation equals
				// LinearLayout.HORIZONTAL.
				if(AppDimension.getpreferredOrientation() == LinearLayout.HORIZONTAL)
					setRotation(270);
				else
					setRotation(0);
			} else {
				setText(Html.fromHtml(KeyDisplay));
			}
			// All other keys get the plain gradient, so the layered backgrounds set above are
			// kept.
			if(KeyCode != 40 & KeyCode != 90) setBackground(AppTheme.getGradientDrawableType1(KeyWidthConstraint));
			MarginLayoutParams lpt = (MarginLayoutParams) getLayoutParams();
			if(AppDimension.getpreferredOrientation() == LinearLayout.HORIZONTAL && !AppGlobal.FULLSCREEN_STATUS) {
				lpt.setMargins(AppDimension.getWidthPercentage(0.5f), AppDimension.getWidthPercentage(0.5f), AppDimension.getWidthPercentage(0.5f), AppDimension.getWidthPercentage(0.5f));
			} else {
				lpt.setMargins(AppDimension.getWidthPercentage(0.5f), AppDimension.getWidthPercentage(0.5f), AppDimension.getWidthPercentage(0.5f), AppDimension.getWidthPercentage(0.5f));
			}
			
			setLayoutParams(lpt);
		}	
		@Override
		public void onClick(View v) {
			AppSound.Beep();
			
			// Every press plays a 500 ms fade-in on the key.
			keyPressAnimation					= AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
			keyPressAnimation.setDuration(500);
			startAnimation(keyPressAnimation);
			
			// The first key press opens the display window; the flag then stays set so later
			// presses skip this.
			if(!AppGlobal.DisplayWindowStatus) {
				AppGlobal.DisplayWindowStatus = true;
				AppGlobal.RunThisMethod((Activity)context, "showDisplayWindow", params, paramsObj);	
			}			
			
			// 501 moves the cursor right and drops back to append mode past the last character.
			// For example, on "12" the cursor goes 1 to 2, which is at least the length 2, so it
			// becomes -1; from -1 it goes to 0.
			if(KeyCode == 501) {
				AppGlobal.SELECTED_CURSOR_POSITION++;
				if(AppGlobal.SELECTED_CURSOR_POSITION >= AppGlobal.PARENT_STRING.length()) AppGlobal.SELECTED_CURSOR_POSITION = -1;
				
			} else if(KeyCode == 502) {
				// 502 moves the cursor left, and stepping left from append mode wraps to the last
				// character. For example, on "12" the cursor goes -1 to -2, which becomes index 1.
				AppGlobal.SELECTED_CURSOR_POSITION--;
				if(AppGlobal.SELECTED_CURSOR_POSITION <= -2) AppGlobal.SELECTED_CURSOR_POSITION = AppGlobal.PARENT_STRING.length()-1;
				
			} else if(KeyCode >= 48 & KeyCode <= 57) {
				// Codes 48 to 57 are the character codes of the digits 0 to 9, so subtracting 48
				// gives the digit.
				StringController(String.valueOf(KeyCode - 48));
			} else {
				// Backspace at the last character removes it and returns to append mode; at any
				// other cursor it removes the character under the cursor and keeps the cursor.
				// Without a cursor it also strips spaces around the removed character, so "1 + "
				// becomes "1 +", then "1 ", then "1", and the whole operator goes in one press.
				if(KeyCode == 40) {
					if(AppGlobal.PARENT_STRING.length() >0) {
						if(AppGlobal.SELECTED_CURSOR_POSITION != -1) {
							if(AppGlobal.SELECTED_CURSOR_POSITION+1 == AppGlobal.PARENT_STRING.length()) {
								AppGlobal.PARENT_STRING = AppGlobal.PARENT_STRING.substring(0,AppGlobal.PARENT_STRING.length()-1);
								AppGlobal.SELECTED_CURSOR_POSITION = -1;
							} else {
								AppGlobal.PARENT_STRING = AppGlobal.PARENT_STRING.substring(0,AppGlobal.SELECTED_CURSOR_POSITION)+AppGlobal.PARENT_STRING.substring(AppGlobal.SELECTED_CURSOR_POSITION+1);
							}	
						} else {
							
							if(AppGlobal.PARENT_STRING.length() > 0 && AppGlobal.PARENT_STRING.substring(AppGlobal.PARENT_STRING.length()-1,AppGlobal.PARENT_STRING.length()).contentEquals(" ")) {
								AppGlobal.PARENT_STRING = AppGlobal.PARENT_STRING.substring(0,AppGlobal.PARENT_STRING.length()-1);
							}
							AppGlobal.PARENT_STRING = AppGlobal.PARENT_STRING.substring(0,AppGlobal.PARENT_STRING.length()-1);
							if(AppGlobal.PARENT_STRING.length() > 0 && AppGlobal.PARENT_STRING.substring(AppGlobal.PARENT_STRING.length()-1,AppGlobal.PARENT_STRING.length()).contentEquals(" ")) {
								AppGlobal.PARENT_STRING = AppGlobal.PARENT_STRING.substring(0,AppGlobal.PARENT_STRING.length()-1);
							}
						}	
					}
				} else if(KeyCode == 45) {
					if(AppGlobal.PARENT_STRING.length() >0) {						
						// 45 is the code of '-': this toggles a leading minus sign. A cursor left past
						// the end by the removal falls back to append.
						if(AppGlobal.PARENT_STRING.charAt(0) == 45) {
							AppGlobal.PARENT_STRING = AppGlobal.PARENT_STRING.substring(1);
							if(AppGlobal.SELECTED_CURSOR_POSITION >= AppGlobal.PARENT_STRING.length()) AppGlobal.SELECTED_CURSOR_POSITION = -1;
						} else
							AppGlobal.PARENT_STRING = "-"+AppGlobal.PARENT_STRING;
					} else {
						// On an empty string the minus key just starts it with "-".
						AppGlobal.PARENT_STRING = "-"+AppGlobal.PARENT_STRING;
					}
				} else if(KeyCode == 46) {
					StringController(".");
				} else if(KeyCode == 90) {
					// The mode key flips calculation mode, which shows or hides the extra keys.
					AppGlobal.SHOW_CALCULATION_MODE = !AppGlobal.SHOW_CALCULATION_MODE;
					calculationMode();
				} else if(KeyCode == 503) {
					StringController("^");
				} else if(KeyCode == 504) {
					StringController("(");
				} else if(KeyCode == 505) {
					StringController(")");
				} else if(KeyCode == 91) {
					StringController("e");
				} else if(KeyCode == 506) {
					// Operators are padded with spaces, and backspace strips those spaces when no
					// cursor is set.
					StringController(" / ");
				} else if(KeyCode == 507) {
					StringController(" x ");
				} else if(KeyCode == 508) {
					StringController(" - ");
				} else if(KeyCode == 509) {
					StringController(" + ");
				}
			}
			
			// Every click, including cursor moves, tells the Activity to refresh from
			// PARENT_STRING.
			AppGlobal.RunThisMethod((Activity)context, "onRefreshParentValue", params, paramsObj);
			
			
			
		}
		@Override
		public boolean onLongClick(View v) {
			// Any long press records history first, but only the backspace key then clears the
			// string and resets the cursor.
			AppGlobal.ParentHistoryAdd();
			if(KeyCode == 40) {
				AppGlobal.PARENT_STRING = "";
				AppGlobal.SELECTED_CURSOR_POSITION = -1;
				AppGlobal.RunThisMethod((Activity)context, "onRefreshParentValue", params, paramsObj);
			}
			
			// Returning true consumes the long press so no click follows it.
			return true;
		}

		
	}
	
	private class KeyBoardGestureListener extends GestureDetector.SimpleOnGestureListener implements OnTouchListener{
		/**
		 * Distances are in pixels and velocity is in pixels per second, as GestureDetector reports
		 * them.
		 */
		static final int 										SWIPE_MIN_DISTANCE 				= 80;
		static final int 										SWIPE_THRESHOLD_VELOCITY 		= 50;
		static final int 										SWIPE_MAX_OFF_PATH 				= 120;
		
		GestureDetector											gDetector;		
		
		public KeyBoardGestureListener(Context context) {
			this(context, null);
		}

		public KeyBoardGestureListener(Context context,
				GestureDetector gDetector) {
			// When no detector is given, this builds one that reports back to this listener.
			if (gDetector == null)gDetector = new GestureDetector(context, this);		
			this.gDetector = gDetector;
		}

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return gDetector.onTouchEvent(event);
		} 
	
		@Override
	    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Movement of more than 120 px vertically counts as a vertical fling, and up or down
			// past 40 px opens options. Otherwise, flings slower than 50 px/s horizontally are
			// ignored. A leftward move over 80 px, such as x going from 300 to 150, opens the sort
			// window, and a rightward one toggles calculation mode.
			if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
	            if (e1.getY() - e2.getY() > 40) {
	            	AppGlobal.RunThisMethod((Activity)context, "ShowOptions", params, paramsObj);
	            } else if (e2.getY() - e1.getY() > 40) {
	            	AppGlobal.RunThisMethod((Activity)context, "ShowOptions", params, paramsObj);
	            }
	        } else {
	        	if (Math.abs(velocityX) < SWIPE_THRESHOLD_VELOCITY) {
	        	} else if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE) {	        		
	        		AppGlobal.RunThisMethod((Activity)context, "showSortWindow", params, paramsObj);
	        	} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE) {
	        		AppGlobal.SHOW_CALCULATION_MODE = !AppGlobal.SHOW_CALCULATION_MODE;
	    			calculationMode();
	        	}
	        }	        
	        // Returns false, so the fling is not reported as consumed.
	        return false;	        
	    }
	}

}
