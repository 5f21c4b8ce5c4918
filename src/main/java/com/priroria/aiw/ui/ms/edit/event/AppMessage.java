/*
 * Holds AppLoadErrorMessage, a type with no fields whose class alone carries its meaning.
 */
package com.priroria.aiw.ui.ms.edit.event;

public class AppMessage {
    public static class AppLoadErrorMessage {

    }
}
