package com.belrofen.freerecharge;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
