package com.torlatra.smartconverter;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
