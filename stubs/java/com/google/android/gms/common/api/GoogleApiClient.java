/*
 * Stand-in for Google Play services (not served by any registry here): only the members that
 * GoogleNetwork calls. The account comes from the AccountManager of the device.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
	public static final String ACCOUNT_TYPE = "com.google";
	private static final String PREFERENCE = "gms_stand_in";
	private final Context context;
	private final List<ConnectionCallbacks> callbacks;
	private final List<OnConnectionFailedListener> failedListeners;
	private boolean connected, connecting;

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	private GoogleApiClient(Builder builder) {
		context = builder.context;
		callbacks = builder.callbacks;
		failedListeners = builder.failedListeners;
	}

	/**
	 * Connects on the main thread's next turn: with the chosen account it reports connected,
	 * without one it reports SIGN_IN_REQUIRED with a resolution.
	 */
	public void connect() {
		if (connected || connecting)
			return;
		connecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!connecting)
					return;
				connecting = false;
				if (getAccountName() != null) {
					connected = true;
					for (ConnectionCallbacks callback : callbacks)
						callback.onConnected(null);
				} else
					for (OnConnectionFailedListener listener : failedListeners)
						listener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, true));
			}
		});
	}

	public void disconnect() {
		connected = false;
		connecting = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean isConnecting() {
		return connecting;
	}

	public String getAccountName() {
		return context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE).getString("account", null);
	}

	public void clearAccountName() {
		setAccountName(context, null);
	}

	public static void setAccountName(Context context, String name) {
		context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE).edit().putString("account", name).commit();
	}

	public static class Builder {
		private final Context context;
		private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
		private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
			callbacks.add(callback);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			failedListeners.add(listener);
			return this;
		}

		/**
		 * The api argument is ignored in this stub, unlike Google Play services, where addApi
		 * registers the API so that the client connects to it.
		 */
		public Builder addApi(Object api) {
			return this;
		}

		/**
		 * The scope is dropped in this stub, whereas the real builder adds it to the OAuth scopes
		 * that sign-in asks the user to grant.
		 */
		public Builder addScope(String scope) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}
}
