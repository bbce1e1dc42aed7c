/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.evvenia.NotificationManager;

public class FireIDService {
}
