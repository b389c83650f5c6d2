/*
 * Declares a checked exception for errors reported by the server. Its four constructors mirror
 * Exception's and pass their arguments straight to the superclass.
 */
package com.priberio.core.exception.http;

public class ServerResponseException extends Exception{


    /**
     * Constructs a new {@code Exception} that includes the current stack trace.
     */
    public ServerResponseException() {}

    /**
     * Constructs a new {@code Exception} with the current stack trace and the
     * specified detail message.
     *
     * @param detailMessage
     *            the detail message for this exception.
     */
    public ServerResponseException(String detailMessage) {
        // The message given here is what HandleOkHttpException.toUserMessage returns, because that
        // method finds this class by name in toString() and then uses getMessage().
        super(detailMessage);
    }

    /**
     * Constructs a new {@code Exception} with the current stack trace, the
     * specified detail message and the specified cause.
     *
     * @param detailMessage
     *            the detail message for this exception.
     * @param throwable
     *            the cause of this exception.
     */
    public ServerResponseException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * Constructs a new {@code Exception} with the current stack trace and the
     * specified cause.
     *
     * @param throwable
     *            the cause of this exception.
     */
    public ServerResponseException(Throwable throwable) {
        super(throwable);
    }
}
