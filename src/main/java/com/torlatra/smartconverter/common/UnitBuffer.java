/*
 * Holds one unit's record as plain get/set fields and supplies stateless static comparators that
 * sort lists of these records by full name, order, value or watch flag. Each comes in an A
 * (ascending) and a D (descending) form. The comparators read the private fields directly, so a
 * sort depends only on what the setters stored.
 */
package com.torlatra.smartconverter.common;

import java.util.Comparator;
import java.util.Locale;

public class UnitBuffer {

	private int UNITID;
	private int GROUPID;
	private String FULLNAME;
	private String SYMBOL;
	private String TOMASTER;
	private String FROMMASTER;
	private String SYSTEM;
	private int ORDER;
	private double VALUES;
	private boolean WATCHSTATE;
	private int COUNTRYFLAGIDENTIFIER;
	/**
	 * Starts false and turns true on the first setCOUNTRYFLAGIDENTIFIER call, even one passing 0,
	 * so callers can tell a set identifier from the int default of 0; nothing resets it.
	 */
	private boolean COUNTRYFLAGSETSTATUS=false;

	public int getUNITID() {
		return UNITID;
	}

	public void setUNITID(int uNITID) {
		UNITID = uNITID;
	}

	public int getGROUPID() {
		return GROUPID;
	}

	public void setGROUPID(int gROUPID) {
		GROUPID = gROUPID;
	}

	public String getFULLNAME() {
		return FULLNAME;
	}

	public void setFULLNAME(String fULLNAME) {
		FULLNAME = fULLNAME;
	}

	public String getSYMBOL() {
		return SYMBOL;
	}

	public void setSYMBOL(String sYMBOL) {
		SYMBOL = sYMBOL;
	}

	public String getTOMASTER() {
		return TOMASTER;
	}

	public void setTOMASTER(String tOMASTER) {
		TOMASTER = tOMASTER;
	}

	public String getFROMMASTER() {
		return FROMMASTER;
	}

	public void setFROMMASTER(String fROMMASTER) {
		FROMMASTER = fROMMASTER;
	}

	public String getSYSTEM() {
		return SYSTEM;
	}

	public void setSYSTEM(String sYSTEM) {
		SYSTEM = sYSTEM;
	}

	public int getORDER() {
		return ORDER;
	}

	public void setORDER(int oRDER) {
		ORDER = oRDER;
	}

	public double getVALUES() {
		return VALUES;
	}

	public void setVALUES(double vALUES) {
		VALUES = vALUES;
	}

	public boolean getWATCHSTATE() {
		return WATCHSTATE;
	}

	public void setWATCHSTATE(boolean wATCHSTATE) {
		WATCHSTATE = wATCHSTATE;
	}

	public int getCOUNTRYFLAGIDENTIFIER() {
		return COUNTRYFLAGIDENTIFIER;
	}

	public void setCOUNTRYFLAGIDENTIFIER(int COUNTRYFLAGIDENTIFIER) {
		this.COUNTRYFLAGIDENTIFIER = COUNTRYFLAGIDENTIFIER;
		this.COUNTRYFLAGSETSTATUS=true;
	}

	public boolean getCOUNTRYFLAGSETSTATUS() {
		return COUNTRYFLAGSETSTATUS;
	}

	/**
	 * Compares names case-insensitively by uppercasing both with Locale.US, so the device locale
	 * cannot change the order; e.g. "meter" and "Mile" become METER and MILE, and meter sorts
	 * first. Both units must have FULLNAME set, since the name is dereferenced.
	 */
	public static Comparator<UnitBuffer> UnitFullNameComparatorA = new Comparator<UnitBuffer>() {

		@Override
		public int compare(UnitBuffer s1, UnitBuffer s2) {
			String UnitFullName1 = s1.FULLNAME.toUpperCase(Locale.US);
			String UnitFullName2 = s2.FULLNAME.toUpperCase(Locale.US);

			// ascending order
			return UnitFullName1.compareTo(UnitFullName2);
		}

	};
	/**
	 * Same uppercase comparison with the operands swapped, so MILE sorts before METER.
	 */
	public static Comparator<UnitBuffer> UnitFullNameComparatorD = new Comparator<UnitBuffer>() {

		@Override
		public int compare(UnitBuffer s1, UnitBuffer s2) {
			String UnitFullName1 = s1.FULLNAME.toUpperCase(Locale.US);
			String UnitFullName2 = s2.FULLNAME.toUpperCase(Locale.US);

			// descending order
			return UnitFullName2.compareTo(UnitFullName1);
		}

	};
	/**
	 * Returns the difference of the two ORDER values, so a higher order comes first; orders 7 and
	 * 3 give 3 - 7 = -4, placing the 7 unit ahead.
	 */
	public static Comparator<UnitBuffer> UnitOrderComparatorD = new Comparator<UnitBuffer>() {

		@Override
		public int compare(UnitBuffer s1, UnitBuffer s2) {

			int key1 = s1.ORDER;
			int key2 = s2.ORDER;

			/* For Descending order do like this */
			return key2-key1;
		}
	};
	public static Comparator<UnitBuffer> UnitOrderComparatorA = new Comparator<UnitBuffer>() {

		@Override
		public int compare(UnitBuffer s1, UnitBuffer s2) {

			int key1 = s1.ORDER;
			int key2 = s2.ORDER;

			/* For Ascending order do like this */
			return key1 - key2;
		}
	};
	/**
	 * Compares with < and > rather than subtracting, which keeps the result to -1, 0 or 1 for
	 * doubles; equal values give 0, as does any comparison involving NaN.
	 */
	public static Comparator<UnitBuffer> UnitValueComparatorD = new Comparator<UnitBuffer>() {

		@Override
		public int compare(UnitBuffer s1, UnitBuffer s2) {

			double key1 = s1.VALUES;
			double key2 = s2.VALUES;

			/* For Descending order do like this */
			return (key2 < key1) ? -1 : ((key2 > key1) ? 1 : 0);
		}
	};
	public static Comparator<UnitBuffer> UnitValueComparatorA = new Comparator<UnitBuffer>() {

		@Override
		public int compare(UnitBuffer s1, UnitBuffer s2) {

			double key1 = s1.VALUES;
			double key2 = s2.VALUES;

			/* For Ascending order do like this */
			return (key1 < key2) ? -1 : ((key1 > key2) ? 1 : 0);
		}
	};
	/**
	 * Places unwatched units (false) before watched ones; two units with the same flag compare as
	 * 0, so a stable sort keeps their relative order.
	 */
	public static Comparator<UnitBuffer> UnitWatchComparatorD = new Comparator<UnitBuffer>() {

		@Override
		public int compare(UnitBuffer s1, UnitBuffer s2) {

			boolean key1 = s1.WATCHSTATE;
			boolean key2 = s2.WATCHSTATE;

			/* For Descending order do like this */
			return (key1 == true && key2 == false) ? 1
					: ((key1 == false && key2 == true) ? -1 : 0);
		}
	};
	/**
	 * Places watched units (true) first, then unwatched ones; equal flags compare as 0.
	 */
	public static Comparator<UnitBuffer> UnitWatchComparatorA = new Comparator<UnitBuffer>() {

		@Override
		public int compare(UnitBuffer s1, UnitBuffer s2) {

			boolean key1 = s1.WATCHSTATE;
			boolean key2 = s2.WATCHSTATE;

			/* For Ascending order do like this */
			return (key1 == true && key2 == false) ? -1
					: ((key1 == false && key2 == true) ? 1 : 0);
		}
	};
}
