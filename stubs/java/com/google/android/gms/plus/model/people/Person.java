/*
 * Stand-in for Google Play services (not served by any registry here): only the members that
 * GoogleNetwork calls. The account comes from the AccountManager of the device.
 */
package com.google.android.gms.plus.model.people;

/**
 * The signed-in account as a person. The image address is the setting
 * smartconverter.profile.image.url.
 */
public class Person {
	private final String account;

	public Person(String account) {
		this.account = account;
	}

	public String getId() {
		return account;
	}

	public String getDisplayName() {
		return account.contains("@") ? account.substring(0, account.indexOf('@')) : account;
	}

	public Image getImage() {
		return new Image();
	}

	public static class Image {
		public String getUrl() {
			return System.getProperty("smartconverter.profile.image.url", "");
		}
	}
}
