/*
 * Drives Google+ sign-in, sign-out and access revocation through a GoogleApiClient and keeps three
 * shared buttons and the user's profile photo in step with the result. Initialise must run before
 * any other method, since it builds the client the rest use. Connect then starts a connection
 * whose outcome arrives in onConnected or onConnectionFailed. A sign-in click leaves a pending
 * request that onConnectionFailed turns into a resolution launched with NETWORK_CODE;
 * NetworkManager hands the activity's result back to onActivityResult, which reconnects. The
 * connection callbacks and the sign-out and revoke actions end in updateUI, which swaps button
 * visibility, asks the activity to refresh the photo and preferences, and may log the user to the
 * server through UserDatabase.
 */
package com.torlatra.smartconverter.socialnetwork;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torlatra.smartconverter.common.AppDimension;
import com.torlatra.smartconverter.common.AppGlobal;
import com.torlatra.smartconverter.common.AppTheme;
import com.torlatra.smartconverter.listener.ConfigListener;
import com.torlatra.smartconverter.view.CustomToast;
import com.torlatra.smartconverter.view.OptionWindow;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import java.io.InputStream;
import java.net.URL;

public class GoogleNetwork implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	// GoogleApiClient Object
	private GoogleApiClient mGoogleApiClient;
	/**
	 * Request code for startResolutionForResult. NetworkManager routes results with this code back
	 * here.
	 */
	public final static int NETWORK_CODE = 231; // RequestCode
	/**
	 * Static so it outlives any one GoogleNetwork instance; setUserView reads it to draw the
	 * buttons for the last known state.
	 */
	public static boolean GoogleSignInStatus = false;
	/**
	 * Last action the user requested: 1 sign-in, 0 sign-out, -1 revoke; Updation sends it as the
	 * status string to UserDatabase.update.
	 */
	private static int USER_REQUESTED_ACTION = 0;

	// Boolean Variables
	private boolean mIntentInProgress;
	/**
	 * Set by a sign-in click and cleared on connection or a cancelled resolution;
	 * onConnectionFailed only launches a resolution while it is true.
	 */
	private boolean mSignInClicked;

	// Connection Result
	private ConnectionResult mConnectionResult;

	// Views
	private Context context;

	// User Data
	private String personName = "Anonymous";
	/**
	 * Profile fields filled by getProfileInformation and sent by Updation; if fetching fails they
	 * keep these defaults or their earlier values.
	 */
	private String personPhotoUrl = "";
	private String email = "";
	private String personId = "";

	// Declaration for Update Listener
	private Class<?>[] params = new Class[] {};
	/**
	 * Empty parameter lists passed to AppGlobal.RunThisMethod each time it is asked to run an
	 * activity method with no arguments.
	 */
	private Object[] paramsObj = new Object[] {};

	// Google Buttons
	public static GoogleButtons GoogleSignInButton, GoogleSignOutButton,
			GoogleRevokeButton;

	// Drawables
	private Drawable drawable_Google;

	// Constructor
	public GoogleNetwork(Context context) {
		this.context = context;

		drawable_Google = context.getResources().getDrawable(
				com.torlatra.smartconverter.R.drawable.icon_gplus);
		// setCompoundDrawables draws a drawable only within bounds already set, so the icon gets a
		// 50 by 50 box here before GoogleButtons attach it.
		drawable_Google.setBounds(0, 0, 50, 50);
	}

	// Initialization
	public void Initialise() {
		// Build the GoogleApiClient object
		mGoogleApiClient = new GoogleApiClient.Builder((Activity) context)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(Plus.API)
				.addScope(Plus.SCOPE_PLUS_LOGIN)
				.addScope(Plus.SCOPE_PLUS_PROFILE).build();
	}

	// Method to Connect
	public void Connect() {
		// Needs Initialise first, since the client is null until it runs.
		mGoogleApiClient.connect();
	}

	// Method to Disconnect
	public void DisConnect() {
		if (mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
	}

	// Method to be called from onActivityResult()
	public void onActivityResult(int responseCode) {
		// A cancelled or failed resolution drops the pending click and resets the shared status to
		// 0, so the reconnect below does not relaunch the sign-in dialog.
		if (responseCode != Activity.RESULT_OK) {
			mSignInClicked = false;
			NetworkManager.USER_SOCIAL_CONNECTED_STATUS = 0;
		}

		// Cleared unconditionally so onConnectionFailed may store a new result; the reconnect then
		// reports success or a fresh failure.
		mIntentInProgress = false;

		if (!mGoogleApiClient.isConnecting()) {
			mGoogleApiClient.connect();
		}
	}

	@Override
	public void onConnected(Bundle arg0) {
		// A connection ends any pending sign-in and marks the user signed in; updateUI(true, true)
		// then loads the profile and logs action 1 to the server.
		mSignInClicked = false;
		NetworkManager.USER_SOCIAL_CONNECTED_STATUS = 0;
		AppGlobal.AppToast.showToast("User is connected!", Toast.LENGTH_LONG);
		GoogleSignInStatus = true;
		USER_REQUESTED_ACTION = 1;
		updateUI(true, true);
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// An error without a resolution cannot be handled by a sign-in dialog, so Play services
		// shows its own error dialog and nothing is stored.
		if (!result.hasResolution()) {
			GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(),
					(Activity) context, 0).show();
			return;
		}

		// While a resolution is already on screen, further failures are ignored so a second dialog
		// is not launched over it.
		if (!mIntentInProgress) {
			// Store the ConnectionResult for later usage
			mConnectionResult = result;

			if (mSignInClicked) {
				// The user has already clicked 'sign-in' so we attempt to
				// resolve all
				// errors until the user is signed in, or they cancel.
				resolveSignInError();
			}
		}

	}

	@Override
	public void onConnectionSuspended(int arg0) {
		// Reconnects at once and shows the signed-out buttons meanwhile; a recorded sign-in action
		// 1 becomes 0 before updateUI logs it.
		mGoogleApiClient.connect();
		GoogleSignInStatus = false;
		if (USER_REQUESTED_ACTION == 1) {
			USER_REQUESTED_ACTION = 0;
		}

		updateUI(false, true);
	}

	/*
	 * Resolving the connection failure
	 */
	private void resolveSignInError() {
		// Uses the ConnectionResult stored by onConnectionFailed. Before one is stored, the click
		// stays pending and onConnectionFailed resolves it.
		if (mConnectionResult != null && mConnectionResult.hasResolution()) {
			// Setting mIntentInProgress before launching keeps onConnectionFailed from resolving
			// again until onActivityResult clears it.
			try {
				mIntentInProgress = true;
				mConnectionResult.startResolutionForResult((Activity) context,
						NETWORK_CODE);
			} catch (IntentSender.SendIntentException e) {
				// The intent was canceled before it was sent. Return to the
				// default
				// state and attempt to connect to get an updated
				// ConnectionResult.
				mIntentInProgress = false;
				mGoogleApiClient.connect();
			}
		}
	}

	/*
	 * Updating the UI, showing/hiding buttons and profile layout
	 */
	public void updateUI(boolean isSignedIn, boolean isUpdateRequired) {
		// Creates the shared buttons on first use, so updateUI works even before setUserView has
		// placed them.
		initialiseView();

		if (isSignedIn) {
			getProfileInformation();

			GoogleSignInButton.setVisibility(View.GONE);
			GoogleSignOutButton.setVisibility(View.VISIBLE);
			GoogleRevokeButton.setVisibility(View.VISIBLE);

			NetworkManager.CONNECTED_NETWORK = "Google";
		} else {

			GoogleSignInButton.setVisibility(View.VISIBLE);
			GoogleSignOutButton.setVisibility(View.GONE);
			GoogleRevokeButton.setVisibility(View.GONE);

			NetworkManager.CONNECTED_NETWORK = "Sign In";
			// Signing out puts the app icon back as the user picture; mutate gives this drawable
			// its own state instead of sharing it with other uses of the resource.
			AppGlobal.drawable_User = context.getResources().getDrawable(
					com.torlatra.smartconverter.R.drawable.ic_launcher_appicon).mutate();
			AppGlobal.RunThisMethod((Activity) context, "setUserProfilePhoto", params,
					paramsObj);
		}

		// Runs after both branches, so writePreferenceValue is run on the activity on every UI
		// update.
		AppGlobal.RunThisMethod((Activity) context, "writePreferenceValue", params,
				paramsObj);

		Updation(isUpdateRequired);
	}

	/*
	 * get the Google Profile Information
	 */
	private void getProfileInformation() {
		try {
			// The current person is fetched twice, once for the null check and once for use; a
			// null person only shows a toast and leaves the profile fields unchanged.
			if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {

				Person currentPerson = Plus.PeopleApi
						.getCurrentPerson(mGoogleApiClient);

				// ID
				personId = currentPerson.getId();

				// Name
				personName = currentPerson.getDisplayName();

				// Mail Id
				email = Plus.AccountApi.getAccountName(mGoogleApiClient);

				// Get user's Google profile photo
				personPhotoUrl = currentPerson.getImage().getUrl();
				// Drops the last two characters of the photo URL and appends the value of
				// AppDimension.getWidthPercentage(11); a URL ending in "50" with 120 returned ends
				// in "120" instead.
				personPhotoUrl = personPhotoUrl.substring(0,
						personPhotoUrl.length() - 2)
						+ AppDimension.getWidthPercentage(11);
				// The download runs off the UI thread; LoadProfileImage refreshes the photo when
				// it finishes.
				new LoadProfileImage().execute(personPhotoUrl);

			} else {
				Toast.makeText(context, "Person information is null",
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			// Failures are only printed; updateUI still goes on to change the buttons and log to
			// the server.
			e.printStackTrace();
		}
	}

	/*
	 * If the data is Save-able then Updation method will enter the data into
	 * dataBase
	 */
	private void Updation(boolean isUpdateRequired) {
		// setUserView passes false, so merely showing the buttons never logs; the connection,
		// sign-out and revoke paths pass true.
		if (isUpdateRequired) {
			UserDatabase UD_LOG = new UserDatabase();
			UD_LOG.update(personId, personName, email, String.valueOf(USER_REQUESTED_ACTION));
		}
	}

	// Sign-In the User
	public void signInWithGplus() {
		// The action is recorded even while a connection is in progress, though the click itself
		// is then ignored.
		USER_REQUESTED_ACTION = 1;
		if (!mGoogleApiClient.isConnecting()) {
			mSignInClicked = true;
			// Marks a Google sign-in as in progress, so NetworkManager keeps routing Connect and
			// activity results here.
			NetworkManager.USER_SOCIAL_CONNECTED_STATUS = GoogleNetwork.NETWORK_CODE;
			resolveSignInError();
		}
	}

	// Sign-Out the User
	private void signOutFromGplus() {
		// Acts only when connected; otherwise just the recorded action changes.
		USER_REQUESTED_ACTION = 0;
		if (mGoogleApiClient.isConnected()) {

			// Clears the default account, then disconnects and reconnects, so a later sign-in
			// starts from a new ConnectionResult.
			Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
			mGoogleApiClient.disconnect();
			mGoogleApiClient.connect();
			GoogleSignInStatus = false;
			AppGlobal.AppToast.showToast("User is Signed Out!", Toast.LENGTH_LONG);
			updateUI(false, true);
		}
	}

	// Revoking Access
	private void revokeGplusAccess() {
		// -1 records a revoke; the UI and the server log update only after the revoke result
		// arrives in the callback.
		USER_REQUESTED_ACTION = -1;
		if (mGoogleApiClient.isConnected()) {

			Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
			Plus.AccountApi.revokeAccessAndDisconnect(mGoogleApiClient)
					.setResultCallback(
							new ResultCallback<com.google.android.gms.common.api.Status>() {

								@Override
								public void onResult(
										com.google.android.gms.common.api.Status arg0) {
									AppGlobal.AppToast.showToast(
											"User is Signed Out & Access Revoked!",
											Toast.LENGTH_LONG);
									mGoogleApiClient.connect();
									GoogleSignInStatus = false;
									updateUI(false, true);
								}
							});
		}
	}

	/*
	 * Initialize the Google Handler
	 */
	private void initialiseView() {
		// The buttons are static and built once with the first context; later calls only reapply
		// the theme. Ids 0, 1 and 2 select the actions in GoogleButtons.onClick.
		if (GoogleSignInButton == null) {
			// Sign-In Google Plus Button
			GoogleSignInButton = new GoogleButtons(context, 0, "Sign In");

			// Sign-Out Google Plus Button
			GoogleSignOutButton = new GoogleButtons(context, 1, "Sign Out");

			// Revoke Google Plus Access
			GoogleRevokeButton = new GoogleButtons(context, 2,
					"Revoke Access");
		} else {
			GoogleSignInButton.setConfigListener();
			GoogleSignOutButton.setConfigListener();
			GoogleRevokeButton.setConfigListener();
		}
	}

	/*
	 * Adding Views to Parent Layout and Updating view according to user state
	 */
	public void setUserView(OptionWindow.OptionContentLayout owOptionContentLayout) {
		initialiseView();

		// The same three static button instances are added on each call.
		owOptionContentLayout.addView(GoogleSignInButton);
		owOptionContentLayout.addView(GoogleSignOutButton);
		owOptionContentLayout.addView(GoogleRevokeButton);

		// Draws the last known state without logging to the server.
		updateUI(GoogleSignInStatus, false);
	}

	/*
	 * Background Image Loader
	 */
	private class LoadProfileImage extends AsyncTask<String, Void, Bitmap> {

		public LoadProfileImage() {
		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			// Only the first URL is used; any failure shows the message and returns null.
			String urldisplay = urls[0];
			Bitmap photo = null;
			try {
				InputStream in = new URL(urldisplay).openStream();
				photo = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				CustomToast.logAndShow(e.getMessage());
				e.printStackTrace();
			}

			return photo;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// A failed download keeps the current picture.
			if (result != null)
				AppGlobal.drawable_User = new BitmapDrawable(context.getResources(),
						result);

			// Runs even after a failed download, so the activity refreshes with whatever drawable
			// is current.
			AppGlobal.RunThisMethod((Activity) context, "setUserProfilePhoto", params,
					paramsObj);
		}
	}

	// Google Buttons Handler
	private class GoogleButtons extends Button implements View.OnClickListener,
			ConfigListener {

		private int Id;

		public GoogleButtons(Context context, int Id, String Text) {
			super(context);
			this.Id = Id;
			setInitialListener();
			setText(Text);
		}

		// Set Properties
		private void setInitialListener() {
			// Full width, with margins from AppDimension of 5% of the width at the sides and 2% of
			// the height above and below.
			LinearLayout.LayoutParams lpThis = new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			lpThis.setMargins(AppDimension.getWidthPercentage(5),
					AppDimension.getHeightPercentage(2),
					AppDimension.getWidthPercentage(5),
					AppDimension.getHeightPercentage(2));
			setLayoutParams(lpThis);
			setCompoundDrawables(drawable_Google, null, null, null);
			setOnClickListener(this);
			setConfigListener();
		}

		// On Click Listener
		@Override
		public void onClick(View v) {
			// Each click first checks for internet access; without it a toast is shown and no
			// action runs.
			if (!AppGlobal.isConnectingToInternet()) {
				AppGlobal.AppToast
						.showToast(
								"Internet Connection Error <br/> Please connect to working Internet connection",
								Toast.LENGTH_LONG);
			} else {
				// Id comes from initialiseView: 0 signs in, 1 signs out, 2 revokes; any other id
				// does nothing.
				switch (Id) {
				case 0:
					signInWithGplus();
					break;
				case 1:
					signOutFromGplus();
					break;
				case 2:
					revokeGplusAccess();
					break;
				default:
					break;
				}
			}
		}

		// Set Theme Listeners
		@Override
		public void setConfigListener() {
			// Reapplies the Google theme background; it runs at construction and again from
			// initialiseView whenever the buttons are reused.
			setBackground(AppTheme.getGoogleTheme());
		}
	}
}
