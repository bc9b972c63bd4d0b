package com.kk.locker.weatherwidget;

/**
 * A forecast or place lookup that failed. messageId is the string resource to show the user.
 */
public class CantGetWeatherException extends Exception {
    int messageId;

    public CantGetWeatherException(boolean retryable, int messageId) {
        this(retryable, messageId, null, null);
    }

    public CantGetWeatherException(boolean retryable, int messageId, String message) {
        this(retryable, messageId, message, null);
    }

    public CantGetWeatherException(boolean retryable, int messageId, String message, Throwable cause) {
        super(message, cause);
        this.messageId = messageId;
    }
}
