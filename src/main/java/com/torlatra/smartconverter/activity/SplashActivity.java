/*
 * Shows a full-screen splash screen while it copies stored user preferences into shared static
 * settings and clears the conversion database when its version number has risen. After a short
 * delay it prepares the database and opens the home screen. onCreate sets the global keys, reads
 * the preferences, and builds the layout and the database helper; onStart installs the layout;
 * onResume schedules the timer task and onPause cancels it. The nested views are built in their
 * constructors, and two of them are kept in activity fields so the timer can reveal the progress
 * bar and loading text.
 */
package com.torlatra.smartconverter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torlatra.smartconverter.R;
import com.torlatra.smartconverter.common.AppGlobal;
import com.torlatra.smartconverter.common.AppSound;
import com.torlatra.smartconverter.common.AppTheme;
import com.torlatra.smartconverter.common.ConversionsDb;
import com.torlatra.smartconverter.listener.ConfigListener;
import com.torlatra.smartconverter.socialnetwork.NetworkManager;
import com.torlatra.smartconverter.view.CustomToast;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity implements ConfigListener {
	private ConversionsDb DB;
	private OpeningStatus haOpeningStatus;
	private OpeningView haOpeningView;
	private SplashLayout haSplashLayout;
	private Timer splashTimer;
	/**
	 * Delay in milliseconds before the timer task runs, so the splash stays at least this long
	 * after each resume.
	 */
	private long SPLASH_DELAY=500;
	
	private void APP_DEVELOPER_SETTING()
	{
		AppGlobal.APP_RUN_DEV_MODE=false;
	}

	private void APP_KEYS()
	{
		// Compared in setInitialListener with the version saved in preferences; raising it makes
		// the next launch delete all records once.
		AppGlobal.APP_DB_VERSION_NUMBER=2;
		AppGlobal.GOOGLE_APP_ENGINE_PROJECT_NUMBER="YOUR_PROJECT_NUMBER";
		AppGlobal.MESSAGE_KEY="message";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		APP_DEVELOPER_SETTING();
		APP_KEYS();
		// Runs before onStart, so the window feature request comes before setContentView and the
		// layout exists before it is installed.
		setInitialListener();
	}
	@Override
	protected void onStart() {
		super.onStart();
		setConfigListener();
		setContentView(haSplashLayout);
	}
	@Override
	protected void onResume() {
		super.onResume();
		setTimer();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// A cancelled Timer cannot schedule again, which is why setTimer builds a new one on every
		// resume; cancelling here stops the task if the screen leaves before the delay ends.
		splashTimer.cancel();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
                DB=null;
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-running onStart installs the same splash layout again as the content view.
		onStart();
	}
	@Override
	public void setConfigListener() {
	}
	private void setInitialListener() {
		// requestWindowFeature must come before setContentView; this runs from onCreate, before
		// onStart sets the content.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The theme is initialised before the stored theme id is applied and before the layout
		// reads its gradient and colours.
		AppTheme.init();

		//Retrieve data from 'USER PREFERENCE' Database.
		SharedPreferences preference;
		Editor editor;
        preference = getSharedPreferences("UCUserPreference", MODE_PRIVATE);
        editor = preference.edit();
        
        // Each value falls back to its default when it was never saved; on a first run that gives
        // 4 fraction digits, group 100 and parent -1.
        AppGlobal.FULLSCREEN_STATUS=preference.getBoolean("prefKeyFullScreen", false);
        AppTheme.setSelectedThemeId(preference.getInt("prefThemeId", 0));
        AppSound.SOUND_STATUS=preference.getBoolean("prefSound", true);
        AppGlobal.ORIENTATION_STATUS=preference.getBoolean("prefOrientation", false);
        AppGlobal.MAXIMUM_FRACTION_DIGITS=preference.getInt("prefDecimalDigits", 4);
        AppGlobal.NUMBER_SYSTEM_IDENTIFIER=preference.getInt("prefNumberSystem", 0);
        AppGlobal.NUMBER_SPECIAL_FORMAT_IDENTIFIER=preference.getInt("prefSpecialFormat", 0);
        AppGlobal.DOMINANT_HAND_LEFT=preference.getBoolean("prefDominantHand",false);
        AppGlobal.CURRENCY_OPTIONS=preference.getString("prefCurrencyOption", "INR");
        AppGlobal.GROUP_ID=preference.getInt("prefGroupId", 100);
        AppGlobal.PARENT_ID=preference.getInt("prefParentId", -1);
        AppGlobal.PARENT_STRING=preference.getString("prefParentString", "");
        NetworkManager.USER_SOCIAL_CONNECTED_STATUS=preference.getInt("prefUserSocialConStat", 0);
		
		// Runs after the preference values are copied, so its setup sees them.
		AppGlobal.init();
		haSplashLayout=new SplashLayout(this);
		haSplashLayout.addChildViews();
		DB=new ConversionsDb(this);
                int last_version_number=preference.getInt("prefLastUsedDBVersion", 0);
                // On a first run the stored version defaults to 0, which is below 2, so every
                // table is emptied and 2 is saved; later runs read 2 and skip this until the
                // constant grows. The editor is committed only inside this branch.
                if(last_version_number<AppGlobal.APP_DB_VERSION_NUMBER)
                {
                    DB.deleteAllRecordsInAllTables();
                    editor.putInt("prefLastUsedDBVersion", AppGlobal.APP_DB_VERSION_NUMBER);
                    CustomToast.logAndShow("Updated to DB version "+AppGlobal.APP_DB_VERSION_NUMBER);
                    editor.commit();
                }
	}
	private class SplashLayout extends LinearLayout{
		private SplashLayout(Context context) {
			super(context);
			setInitialListener();
		}
		private void setInitialListener() {
			LayoutParams lpThis;
		    // Fills the window and stacks its children vertically in the centre over a themed
		    // gradient.
		    lpThis= new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT );
			setLayoutParams(lpThis);
			setGravity(Gravity.CENTER);
			setOrientation(LinearLayout.VERTICAL);
			setBackground(AppTheme.getGradientDrawableType3());
		}
		private void addChildViews() {
			ImageHeader haImageHeader;
			haImageHeader=new ImageHeader(SplashActivity.this);
			addView(haImageHeader);
			SplashView haSplashView;
			haSplashView=new SplashView(SplashActivity.this);
			addView(haSplashView);
			// Kept in activity fields so setTimer can make them visible once the task is
			// scheduled.
			haOpeningStatus=new OpeningStatus(SplashActivity.this);
			addView(haOpeningStatus);
			haOpeningView=new OpeningView(SplashActivity.this);
			addView(haOpeningView);
		}
	    private class ImageHeader extends ImageButton{
			private ImageHeader(Context context) {
				super(context);
				setInitialListener();
			}
			private void setInitialListener() {
			    LayoutParams lpThis;
			    lpThis= new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
				lpThis.gravity=Gravity.CENTER;
				setLayoutParams(lpThis);
				setImageResource(R.drawable.ic_launcher_appicon);
				setBackgroundColor(Color.TRANSPARENT);		
			}
		}
	    private class SplashView extends TextView{
			private SplashView(Context context) {
				super(context);
				setInitialListener();
			}
			private void setInitialListener() {
			    LayoutParams lpThis;
			    lpThis= new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
				lpThis.gravity=Gravity.CENTER;
				setLayoutParams(lpThis);
				setGravity(Gravity.CENTER);
				setText(AppGlobal.APP_NAME);
				setTextSize(AppTheme.getAppGeneralFontSize(12));
				setTextColor(AppTheme.getAppGeneralTextColor());
			}
		}
	}
	private class OpeningStatus extends ProgressBar{
		public OpeningStatus(Context context) {
			super(context);
			setInitialListener();
		}
		private void setInitialListener() {
			LinearLayout.LayoutParams lpThis;//Here lpThis is used for LLparams.
			lpThis= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lpThis.gravity=Gravity.BOTTOM|Gravity.CENTER;
			setLayoutParams(lpThis);
			// Padding in pixels: 200 above pushes the spinner below the app name, and 50 below
			// separates it from the loading text.
			setPadding(0, 200, 0, 50);
			setBackgroundColor(Color.TRANSPARENT);
			// Hidden until setTimer shows it.
			setVisibility(View.GONE);
		}
	}
    private class OpeningView extends TextView{
		private OpeningView(Context context) {
			super(context);
			setInitialListener();
		}
		private void setInitialListener() {
		    LinearLayout.LayoutParams lpThis;
		    lpThis= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
			lpThis.gravity=Gravity.CENTER;
			setLayoutParams(lpThis);
			setGravity(Gravity.CENTER);
			// Shows the app version name followed by a loading line, and stays hidden until
			// setTimer shows it.
			setText(AppGlobal.getSpannedString("Version Name : "+AppGlobal.getAppVersionName(getApplicationContext()), "\nLoading Database...", 1f, 0.8f));
			setTextColor(AppTheme.getAppGeneralTextColor());
			setVisibility(View.GONE);
		}
	}
	private void setTimer() {
		splashTimer = new Timer();
		TimerTask task= new TimerTask() {
			@Override
			public void run() {
				// Runs on the timer's background thread, so database preparation stays off the UI
				// thread; the home screen starts only after it returns.
				DB.prepareDatabase();
				startActivity(new Intent(SplashActivity.this, HomeActivity.class));
				finish();//Deletes Splash Activity Screen.
			}
		};
		// The views are shown right after scheduling, so the spinner and text are visible during
		// the delay and the database preparation.
		splashTimer.schedule(task, SPLASH_DELAY);
		haOpeningStatus.setVisibility(View.VISIBLE);
		haOpeningView.setVisibility(View.VISIBLE);
	}
}
