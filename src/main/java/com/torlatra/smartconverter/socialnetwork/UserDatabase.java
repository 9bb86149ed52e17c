/*
 * Logs a user's details to a remote server in the background. update starts an AsyncTask only when
 * internet is available. The task posts the values as form parameters through JSONParser, and
 * onPostExecute reports success or failure through CustomToast.
 */
package com.torlatra.smartconverter.socialnetwork;

import android.os.AsyncTask;

import com.torlatra.smartconverter.common.AppGlobal;
import com.torlatra.smartconverter.common.JSONParser;
import com.torlatra.smartconverter.view.CustomToast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDatabase {

	private static final String TAG_SUCCESS = "success";

	public void update(String UserId, String UserName, String UserEMail,
			String UserStatus) {

		if (AppGlobal.isConnectingToInternet()) {
			// Arguments go in as name, email, id; doInBackground reads them by these positions.
			new UserDataUpdateInServer()
					.execute(UserName, UserEMail, UserId);
		}
	}

	private class UserDataUpdateInServer extends
			AsyncTask<String, Void, Boolean> {

		private JSONParser jsonParser = new JSONParser();

		// url to create new user
		private final String url_create_user = System.getProperty("smartconverter.userlog.url", "https://userlog.example/create_user.php");

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... args) {

			boolean update_status = false;

			String username = args[0];
			String usermail = args[1];
			// The third argument, the user id from update, is posted under the userprofilepicurl
			// key.
			String userprofilepicurl = args[2];

			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("username", username));
			params.add(new BasicNameValuePair("usermail", usermail));
			params.add(new BasicNameValuePair("userprofilepicurl",
					userprofilepicurl));

			// getting JSON Object
			JSONObject object = jsonParser.makeHttpRequest(url_create_user,
					"POST", params);

			try {
				// Counts as success only when the response's success field is exactly 1; a missing
				// field throws JSONException and leaves the result false.
				int success = object.getInt(TAG_SUCCESS);
				if (success == 1) {
					update_status = true;
				} else {
					update_status = false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return update_status;
		}

		/**
		 * After completing background task
		 * **/
		@Override
		protected void onPostExecute(Boolean update_status) {
			if (update_status) {
				CustomToast.logAndShow("user database log update success");
			} else {
				CustomToast.logAndShow("user database log update fail");
			}
		}
	}
}
