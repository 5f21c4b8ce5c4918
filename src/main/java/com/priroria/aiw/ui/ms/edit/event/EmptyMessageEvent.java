/*
 * Defines a message type with no fields, so only its class identity tells a receiver anything.
 */
package com.priroria.aiw.ui.ms.edit.event;

public class EmptyMessageEvent {


    public EmptyMessageEvent() {
    }
}
