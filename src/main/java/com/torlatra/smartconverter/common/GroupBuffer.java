/*
 * Carries one group's seven values in private fields with a getter and setter each; the ints read
 * 0 and the strings null until set, and no setter checks its argument.
 */
package com.torlatra.smartconverter.common;

public class GroupBuffer {
	/**
	 * All four id and order fields are plain ints, so an unset id reads as 0 rather than failing.
	 */
	private int GROUPID;
	private String GROUPNAME;
	private int GROUPORDER;
	private int GROUPCATEGORYID;
	private int GROUPMASTERID;
	private String GROUPINFO;
	private String GROUPDESC;
	
	public int getGROUPID() {
		return GROUPID;
	}
	public void setGROUPID(int gROUPID) {
		GROUPID = gROUPID;
	}
	public String getGROUPNAME() {
		return GROUPNAME;
	}
	public void setGROUPNAME(String gROUPNAME) {
		GROUPNAME = gROUPNAME;
	}
	public int getGROUPORDER() {
		return GROUPORDER;
	}
	public void setGROUPORDER(int gROUPORDER) {
		GROUPORDER = gROUPORDER;
	}
	public int getGROUPCATEGORYID() {
		return GROUPCATEGORYID;
	}
	public void setGROUPCATEGORYID(int gROUPCATEGORYID) {
		GROUPCATEGORYID = gROUPCATEGORYID;
	}
	public int getGROUPMASTERID() {
		return GROUPMASTERID;
	}
	public void setGROUPMASTERID(int gROUPMASTERID) {
		GROUPMASTERID = gROUPMASTERID;
	}
	public String getGROUPINFO() {
		return GROUPINFO;
	}
	public void setGROUPINFO(String gROUPINFO) {
		GROUPINFO = gROUPINFO;
	}
	public String getGROUPDESC() {
		return GROUPDESC;
	}
	public void setGROUPDESC(String gROUPDESC) {
		GROUPDESC = gROUPDESC;
	}
}
