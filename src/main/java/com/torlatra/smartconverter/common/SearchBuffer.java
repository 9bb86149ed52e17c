/*
 * Groups five ints and five strings as public fields with no methods, so callers set them
 * directly.
 */
package com.torlatra.smartconverter.common;

public class SearchBuffer {
	public int ORDER;
	public int GROUPID;
	public int UNITID;
	public int MASTERID;
	public int LISTPOSITIONS;
	public String FROMMASTER;
	public String TOMASTER;
	public String SYMBOL;
	public String FULLNAME;
	public String SYSTEM;
}
