/*
 * Stand-in for Google Play services (not served by any registry here): only the members that
 * GoogleNetwork calls. The account comes from the AccountManager of the device.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/**
 * A finished call: its result reaches the callback on the main thread's next turn.
 */
public class PendingResult<R> {
	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	public void setResultCallback(final ResultCallback<R> callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onResult(result);
			}
		});
	}
}
