package com.torlatra.smartconverter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlatra.smartconverter.activity.HomeActivity;
import com.torlatra.smartconverter.activity.SplashActivity;
import com.torlatra.smartconverter.common.AppGlobal;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Does what the phone does around the app: media info for the beep, the launcher intent, the
 * splash's timer, the activity the splash starts, and a user's taps.
 */
public class Host {
	public static ActivityController<HomeActivity> homeController;

	/** Launcher → splash → HomeActivity; accepts the licence when told to. */
	public static HomeActivity start(boolean acceptLicence) {
		resetSession();
		HomeActivity home = openHome(launchSplash());
		if (acceptLicence)
			tap(licence().getButton(AlertDialog.BUTTON_POSITIVE));
		return home;
	}

	/** The launcher intent to the splash, with media info for the beep. */
	public static SplashActivity launchSplash() {
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(100, 0));
		return Robolectric.buildActivity(SplashActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
	}

	/** Lets the splash's timer run, then creates the activity that the splash starts. */
	public static HomeActivity openHome(SplashActivity splash) {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		homeController = Robolectric.buildActivity(HomeActivity.class, next[0]).setup();
		idle();
		return homeController.get();
	}

	/** The state a new process would have; the rest comes back from preferences. */
	public static void resetSession() {
		AppGlobal.TemporarySwiped.clear();
		AppGlobal.PARENT_STRING_HISTORY.clear();
		AppGlobal.SHOW_CALCULATION_MODE = false;
		AppGlobal.SESSION_CURRENCY_UPDATE = false;
		AppGlobal.SORTING_ID = 0;
		AppGlobal.SELECTED_CURSOR_POSITION = -1;
		AppGlobal.UNIT_VIEW_DEPTH = 3;
		AppGlobal.OPTION_WINDOW_ACTIVATED = false;
		AppGlobal.INTENT_ACTIVITY_STARTED = false;
		com.torlatra.smartconverter.socialnetwork.GoogleNetwork.GoogleSignInButton = null;
		com.torlatra.smartconverter.socialnetwork.GoogleNetwork.GoogleSignInStatus = false;
		com.torlatra.smartconverter.socialnetwork.NetworkManager.CONNECTED_NETWORK = "Sign In";
	}

	public static void tap(View view) {
		view.performClick();
		idle();
	}

	/** The text of the app's latest toast. */
	public static String toast() {
		return ((TextView) ((ViewGroup) org.robolectric.shadows.ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString();
	}

	public static AlertDialog licence() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for work on other threads. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** A private field of the app's own classes, for views that sit in popup windows. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass())
			try {
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		throw new AssertionError("no field " + name);
	}

	/** The app keyboard's key with that key code. */
	public static View key(Activity activity, int code) {
		for (View v : find(content(activity), "Key"))
			if ((int) (Integer) field(v, "KeyCode") == code)
				return v;
		throw new AssertionError("no key " + code);
	}

	public static void type(Activity activity, int... codes) {
		for (int code : codes)
			tap(key(activity, code));
	}

	/** The unit list's row of that unit. */
	public static TextView row(Activity activity, String unitName) {
		return withText(content(activity), "ChildLayout", unitName);
	}

	/** A finger's tap at x, through the view's touch handling. */
	public static void touchTap(View view, float x) {
		long t = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 5, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, 5, 0));
		idle();
	}

	/** A quick horizontal swipe across the view, as a finger makes it. */
	public static void swipe(View view, float fromX, float toX) {
		long t = android.os.SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, fromX, y, 0));
		for (int i = 1; i <= 4; i++)
			view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10 * i, android.view.MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, y, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, toX, y, 0));
		idle();
	}

	/** Lets other threads work for a while, running what they hand to the main thread. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	/** Every network the device has goes down. */
	public static void offline(android.content.Context context) {
		for (android.net.NetworkInfo info : ((android.net.ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo())
			shadowOf(info).setConnectionStatus(android.net.NetworkInfo.State.DISCONNECTED);
	}

	/** Every view below root of the given class name (simple name). */
	public static List<View> find(View root, String simpleName) {
		List<View> found = new ArrayList<View>();
		if (root.getClass().getSimpleName().equals(simpleName))
			found.add(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				found.addAll(find(((ViewGroup) root).getChildAt(i), simpleName));
		return found;
	}

	public static View content(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	/** The view of that class whose text holds the given words. */
	public static TextView withText(View root, String simpleName, String words) {
		for (View v : find(root, simpleName))
			if (((TextView) v).getText().toString().contains(words))
				return (TextView) v;
		throw new AssertionError("no " + simpleName + " with " + words);
	}
}
