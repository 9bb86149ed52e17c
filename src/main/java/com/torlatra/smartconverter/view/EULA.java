/*
 * Reads one boolean from the private UCUserPreference preferences. Only while it is unset or
 * false, it shows a dialog that back and outside taps cannot dismiss, so one of its two buttons
 * must be pressed.
 */
package com.torlatra.smartconverter.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.Html;

/**
 * The licence agreement, shown on every start until the user accepts it. Acceptance is kept in the
 * app's preferences; declining closes the app.
 */
public class EULA {
	private static final String PREFERENCE_EULA_ACCEPTED = "prefEulaAccepted";

	public static void showEula(final Activity activity) {
		final SharedPreferences preference = activity.getSharedPreferences("UCUserPreference", Activity.MODE_PRIVATE);
		if (preference.getBoolean(PREFERENCE_EULA_ACCEPTED, false))
			return;
		// Builds and shows a window on the given activity, so it must run on the main thread while
		// that activity is alive.
		new AlertDialog.Builder(activity)
				.setTitle("License Agreement")
				.setMessage(Html.fromHtml("By using aConverter you agree to its Terms of Service:<br>http://unitapp.example/p/unitapp-app-eula.html"))
				.setCancelable(false)
				.setPositiveButton("Accept", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// commit writes synchronously; its success result is ignored. Decline
						// writes nothing, so the flag stays false and the check above passes again
						// next time.
						preference.edit().putBoolean(PREFERENCE_EULA_ACCEPTED, true).commit();
						dialog.dismiss();
					}
				})
				.setNegativeButton("Decline", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// finish ends only the activity passed in. Dismissing first takes the
						// dialog's window down before the activity goes.
						activity.finish();
					}
				})
				.show();
	}
}
