/*
 * Stand-in for Google Play services (not served by any registry here): only the members that
 * GoogleNetwork calls. The account comes from the AccountManager of the device.
 */
package com.google.android.gms.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.common.api.GoogleApiClient;

public class ConnectionResult {
	public static final int SIGN_IN_REQUIRED = 4;
	private final int errorCode;
	private final boolean resolution;

	public ConnectionResult(int errorCode, boolean resolution) {
		this.errorCode = errorCode;
		this.resolution = resolution;
	}

	public boolean hasResolution() {
		return resolution;
	}

	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * Picks the first Google account that the device holds, then starts the account chooser for
	 * a result under requestCode; the client connects with that account afterwards.
	 */
	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		if (!resolution)
			throw new IntentSender.SendIntentException("no resolution");
		Account[] accounts = AccountManager.get(activity).getAccountsByType(GoogleApiClient.ACCOUNT_TYPE);
		if (accounts.length > 0)
			GoogleApiClient.setAccountName(activity, accounts[0].name);
		activity.startActivityForResult(AccountManager.newChooseAccountIntent(null, null,
				new String[] { GoogleApiClient.ACCOUNT_TYPE }, null, null, null, null), requestCode);
	}
}
