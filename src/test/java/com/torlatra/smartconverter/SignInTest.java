/*
 * Drives the sign-in tile with Robolectric's account manager holding one account. A StubServer
 * takes the app's user log and profile image requests, and system properties point the app at it.
 * Sign In starts the account chooser for result, and the test hands back RESULT_OK. The app then
 * shows a toast, swaps its buttons and sends the user record and image off the main thread, so the
 * tests poll with Host.waitFor. Without a network the button only shows an error toast.
 */
package com.torlatra.smartconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.torlatra.smartconverter.activity.HomeActivity;
import com.torlatra.smartconverter.common.AppGlobal;
import com.torlatra.smartconverter.socialnetwork.GoogleNetwork;
import com.torlatra.smartconverter.socialnetwork.NetworkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	private StubServer server;
	private HomeActivity home;

	@Before
	public void start() throws Exception {
		// The properties are set before the app starts and cleared in stop, so later test classes
		// do not inherit them.
		server = new StubServer(0, java.nio.file.Paths.get("stubs/server/stubserver/rates.csv"));
		System.setProperty("smartconverter.userlog.url", server.base() + "/create_user.php");
		System.setProperty("smartconverter.profile.image.url", server.base() + "/profile.png?sz=50");
		home = Host.start(true);
		shadowOf(AccountManager.get(home)).addAccount(new Account("ada@example.com", "com.google"));
		// Opening the Sign In option window is what sets GoogleNetwork's button fields, which
		// resetSession nulls.
		Host.tap(Host.withText(Host.content(home), "OptionsView", "Sign In"));
	}

	@After
	public void stop() {
		server.stop();
		System.clearProperty("smartconverter.userlog.url");
		System.clearProperty("smartconverter.profile.image.url");
	}

	private static int visibility(View button) {
		return button.getVisibility();
	}

	/** The request code of the activity started last. */
	private int lastRequestCode() {
		// Each call takes the next for-result intent off Robolectric's queue; -1 means nothing was
		// started.
		ShadowActivity.IntentForResult last = shadowOf(home).getNextStartedActivityForResult();
		return last == null ? -1 : last.requestCode;
	}

	/** Sign In, then the host hands the account chooser's result back. */
	private void signIn() {
		Host.tap(GoogleNetwork.GoogleSignInButton);
		ShadowActivity.IntentForResult chooser = shadowOf(home).getNextStartedActivityForResult();
		// The chooser must be started with request code 231, which receiveResult routes back to
		// the activity.
		assertEquals(231, chooser.requestCode);
		// The result comes back as RESULT_OK with an empty intent, and idling runs the app's
		// handling of it.
		shadowOf(home).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent());
		Host.idle();
	}

	@Test
	public void signInThenSignOutAreLogged() {
		signIn();
		assertEquals("User is connected!", Host.toast());
		assertEquals("Google", NetworkManager.CONNECTED_NETWORK);
		assertEquals(View.VISIBLE, visibility(GoogleNetwork.GoogleSignOutButton));
		assertEquals(View.VISIBLE, visibility(GoogleNetwork.GoogleRevokeButton));
		assertEquals(View.GONE, visibility(GoogleNetwork.GoogleSignInButton));
		// The user record and the profile image finish on other threads, so this polls for up to
		// 20 seconds until the server holds one user and the image is a bitmap.
		Host.waitFor(() -> server.users.size() == 1 && AppGlobal.drawable_User instanceof BitmapDrawable);
		// The logged username is the account name's part before the at sign, and the mail is the
		// whole account name.
		assertEquals("ada", server.users.get(0).get("username"));
		assertEquals("ada@example.com", server.users.get(0).get("usermail"));
		assertEquals(AppGlobal.drawable_User, ((android.widget.ImageView) Host.field(home, "haUserIconView")).getDrawable());
		AppGlobal.OPTION_WINDOW.dismissPopupWindow();
		// After sign-in the tile's text names the connected network; withText throws if it does
		// not.
		Host.withText(Host.content(home), "OptionsView", "Google");

		Host.tap(Host.withText(Host.content(home), "OptionsView", "Google"));
		Host.tap(GoogleNetwork.GoogleSignOutButton);
		assertEquals("User is Signed Out!", Host.toast());
		assertEquals("Sign In", NetworkManager.CONNECTED_NETWORK);
		assertEquals(View.VISIBLE, visibility(GoogleNetwork.GoogleSignInButton));
		// Sign-out sends a second record to the server.
		Host.waitFor(() -> server.users.size() == 2);
	}

	@Test
	public void revokeDropsTheAccount() {
		signIn();
		Host.tap(GoogleNetwork.GoogleRevokeButton);
		assertEquals("User is Signed Out & Access Revoked!", Host.toast());
		// Revoke hides the revoke button and also sends a second record, and a later Sign In
		// starts the chooser again.
		assertEquals(View.GONE, visibility(GoogleNetwork.GoogleRevokeButton));
		Host.waitFor(() -> server.users.size() == 2);
		Host.tap(GoogleNetwork.GoogleSignInButton);
		assertEquals(231, lastRequestCode());
	}

	@Test
	public void withoutNetworkTheButtonsOnlySaySo() {
		// With every network info disconnected, the button shows an error toast and starts no
		// activity, so the request code check reads -1.
		Host.offline(home);
		Host.tap(GoogleNetwork.GoogleSignInButton);
		assertTrue(Host.toast().startsWith("Internet Connection Error"));
		assertEquals(-1, lastRequestCode());
	}
}
