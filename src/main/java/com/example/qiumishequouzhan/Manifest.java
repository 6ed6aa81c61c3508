package com.example.qiumishequouzhan;

/**
 * Other Manifest classes repeat this permission string; keep them identical.
 */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.example.qiumishequouzhan.permission.JPUSH_MESSAGE";
    }
}
