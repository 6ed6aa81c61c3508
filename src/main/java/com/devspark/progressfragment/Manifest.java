/*
 * Holds the push-message permission name as one string constant.
 */
package com.devspark.progressfragment;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.example.qiumishequouzhan.permission.JPUSH_MESSAGE";
    }
}
