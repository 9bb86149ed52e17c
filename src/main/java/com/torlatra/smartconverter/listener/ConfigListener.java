/*
 * One hook that implementers such as GoogleNetwork's buttons use to reapply theming.
 */
package com.torlatra.smartconverter.listener;

public interface ConfigListener {
	public void setConfigListener();
}
