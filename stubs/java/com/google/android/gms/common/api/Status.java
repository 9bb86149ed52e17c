/*
 * Stand-in for Google Play services (not served by any registry here): only the members that
 * GoogleNetwork calls. The account comes from the AccountManager of the device.
 */
package com.google.android.gms.common.api;

public class Status {
}
