/*
 * Routes connection, activity results and view setup to a single GoogleNetwork, choosing by the
 * shared USER_SOCIAL_CONNECTED_STATUS. A value of 0 or GoogleNetwork.NETWORK_CODE goes to Google;
 * any other value does nothing.
 */
package com.torlatra.smartconverter.socialnetwork;

import android.content.Context;
import android.content.Intent;

import com.torlatra.smartconverter.common.AppGlobal;
import com.torlatra.smartconverter.view.OptionWindow;

public class NetworkManager {

	private Context context;
	/**
	 * 0 when no sign-in is pending, NETWORK_CODE while GoogleNetwork is resolving one;
	 * GoogleNetwork writes it.
	 */
	public static int USER_SOCIAL_CONNECTED_STATUS = 0;
	public static String CONNECTED_NETWORK = "Sign In";
	private GoogleNetwork GoogleSignIn;

	public NetworkManager(Context context) {
		this.context = context;

		// The SignIn Instance
		GoogleSignIn = new GoogleNetwork(context);
	}

	public void Connect() {
		// Nothing happens offline; online, each call rebuilds the client through Initialise before
		// connecting.
		if (AppGlobal.isConnectingToInternet()) {
			switch (USER_SOCIAL_CONNECTED_STATUS) {
			case 0:
				GoogleSignIn.Initialise();
				GoogleSignIn.Connect();
				break;

			case GoogleNetwork.NETWORK_CODE:
				GoogleSignIn.Initialise();
				GoogleSignIn.Connect();
				break;
			default:
				break;
			}
		}
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent) {

		switch (requestCode) {
		// Only results launched with NETWORK_CODE are passed on, carrying just the response code.
		case GoogleNetwork.NETWORK_CODE:
			GoogleSignIn.onActivityResult(responseCode);
			break;

		default:
			break;
		}
	}

	public void setUserView(OptionWindow.OptionContentLayout owOptionContentLayout) {

		// Initializing and setting the UI
		switch (NetworkManager.USER_SOCIAL_CONNECTED_STATUS) {
		case 0:
			GoogleSignIn.setUserView(owOptionContentLayout);
			break;
		case GoogleNetwork.NETWORK_CODE:
			GoogleSignIn.setUserView(owOptionContentLayout);
			break;
		default:
			break;
		}
	}
}
