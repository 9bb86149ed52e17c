/*
 * Declares the app's custom permission name as a string constant.
 */
package com.torlatra.smartconverter;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.torlatra.smartconverter.permission.C2D_MESSAGE";
    }
}
