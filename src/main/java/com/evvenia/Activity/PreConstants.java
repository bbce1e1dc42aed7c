/*
 * Holds a single static boolean flag, isfirstopened, that starts false.
 */
package com.evvenia.Activity;

public class PreConstants {
    public static boolean isfirstopened = false;
}
