/*
 * Runs StartApp through JUnit from a plain main, prints each failure's stack trace and exits with
 * 0 only when the run succeeded, so a script can check the exit code.
 */
package com.evvenia.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The README's start: runs the app as Android would, under Robolectric (StartApp), against the
 * backend stand-in.
 */
public class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
