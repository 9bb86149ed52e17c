/*
 * Bundles an int id and two strings as public fields, with no methods.
 */
package com.torlatra.smartconverter.common;

public class TipBuffer {
	public int INFOID;
	public String INFOHEADER;
	public String INFODESC ;
}
