/*
 * Sends params as a UTF-8 URL-encoded form and parses the UTF-8 reply body as one JSON object.
 * POST puts the form in the body; any other method appends it to the URL as a query.
 */
package com.torlatra.smartconverter.common;

import com.torlatra.smartconverter.view.CustomToast;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Sends a form request and reads the JSON reply. A failed request or an unreadable reply gives an
 * empty object.
 */
public class JSONParser {

	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse;
			// Only the exact string "POST" takes this branch. "post", null or anything else falls
			// through to GET.
			if ("POST".equals(method)) {
				HttpPost httpPost = new HttpPost(url);
				httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				httpResponse = httpClient.execute(httpPost);
			} else {
				// The '?' is always added, even when params is empty, so an empty list asks for
				// url + "?".
				httpResponse = httpClient.execute(new HttpGet(url + "?" + URLEncodedUtils.format(params, "UTF-8")));
			}
			// The status code is never checked, so only the body decides the result. A JSON array,
			// HTML or an empty body throws here and ends in the catch.
			return new JSONObject(EntityUtils.toString(httpResponse.getEntity(), "UTF-8"));
		} catch (Exception e) {
			// Network, encoding and JSON errors all take this one path.
			CustomToast.logAndShow("JSONParser " + e.toString());
			return new JSONObject();
		}
	}
}
