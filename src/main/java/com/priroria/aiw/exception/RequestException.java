/*
 * A checked exception that carries only a message string.
 */
package com.priroria.aiw.exception;

public class RequestException extends Exception {
    public RequestException(String message) {
        super(message);
    }
}
