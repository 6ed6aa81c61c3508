package com.example.qiumishequouzhan;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
