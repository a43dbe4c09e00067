package com.zenveren.utils;

/**
 * A failed input check; the message is the text to show (it may be empty).
 */
public class InputNullException extends Exception {
    public InputNullException(String message) {
        super(message);
    }
}
