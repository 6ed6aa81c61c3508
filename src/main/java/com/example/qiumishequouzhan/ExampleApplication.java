package com.example.qiumishequouzhan;

import android.app.Application;

/**
 * The app's Application; GetInstance() hands it to code that has no Context of its own.
 */
public class ExampleApplication extends Application {
    private static ExampleApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static ExampleApplication GetInstance() {
        return instance;
    }
}
