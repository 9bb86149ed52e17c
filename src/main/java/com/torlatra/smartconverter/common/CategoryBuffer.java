/*
 * Three string constants give column names; the matching public fields hold one row's values, with
 * unset ints reading 0.
 */
package com.torlatra.smartconverter.common;

public class CategoryBuffer {
	public static final String TUA_COL_CATEGORYID = "CategoryId";
	public static final String TUA_COL_CATEGORYNAME = "CategoryName";
	public static final String TUA_COL_CATEGORYORDER = "CategoryOrder";
	public int CATEGORYID;
	public String CATEGORYNAME;
	public int CATEGORYORDER;
}
