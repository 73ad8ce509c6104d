package com.mobile.cloudcubic;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * "Start the app": runs StartScreen (a Robolectric runner class that surefire does not pick up,
 * its name matches none of Test*, *Test, *Tests, *TestCase) through JUnitCore from a plain main().
 * Usage: mvn -q test-compile exec:exec@start [-Dactivity=com.mobile.cloudcubic.home.city.CityPickerActivity]
 */
public class Start {
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(StartScreen.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
