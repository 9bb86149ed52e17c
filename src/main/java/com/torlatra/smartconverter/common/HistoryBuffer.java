/*
 * Wraps one string behind a getter and setter; it reads null until set.
 */
package com.torlatra.smartconverter.common;

public class HistoryBuffer {
	private String PARENT_STRING_CONTENT ;
	
	public String getPARENT_STRING_CONTENT() {
		return PARENT_STRING_CONTENT;
	}
	public void setPARENT_STRING_CONTENT(String pARENT_STRING_CONTENT) {
		PARENT_STRING_CONTENT = pARENT_STRING_CONTENT;
	}
}
