/*
 * Holds three strings and a depth behind plain getters and setters, with no checks on any value.
 */
package com.torlatra.smartconverter.common;

public class SystemBuffer {
	private String SYSTEMCODE;
	private String SYSTEMDESC;
	private String SYSTEMREF;
	/**
	 * Depth starts at 0 explicitly, while the three strings stay null until set.
	 */
	private int SYSTEMDEPTH = 0;
	
	public String getSYSTEMCODE() {
		return SYSTEMCODE;
	}
	public void setSYSTEMCODE(String sYSTEMCODE) {
		SYSTEMCODE = sYSTEMCODE;
	}
	public String getSYSTEMDESC() {
		return SYSTEMDESC;
	}
	public void setSYSTEMDESC(String sYSTEMDESC) {
		SYSTEMDESC = sYSTEMDESC;
	}
	public String getSYSTEMREF() {
		return SYSTEMREF;
	}
	public void setSYSTEMREF(String sYSTEMREF) {
		SYSTEMREF = sYSTEMREF;
	}
	public int getSYSTEMDEPTH() {
		return SYSTEMDEPTH;
	}
	public void setSYSTEMDEPTH(int sYSTEMDEPTH) {
		SYSTEMDEPTH = sYSTEMDEPTH;
	}
}
