package com.evsabex.sevenstars;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
