/*
 * Defines four int codes that tell sent from received messages and text from image messages.
 */
package com.evvenia.Models;

public class MessageType {
    public static final int SENT_TEXT = 1;
    public static final int SENT_IMAGE = 2;
    public static final int RECEIVED_TEXT = 3;
    public static final int RECEIVED_IMAGE = 4;
}
