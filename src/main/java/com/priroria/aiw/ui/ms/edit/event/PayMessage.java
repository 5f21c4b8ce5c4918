/*
 * Wraps a single integer error code in its own type, so it can be told apart from other messages
 * by class, with a toString that prints the code.
 */
package com.priroria.aiw.ui.ms.edit.event;

public class PayMessage {


    public static class WxAppPayMessage {
        public int errCode;

        @Override
        public String toString() {
            return "WxAppPayMessage{" +
                    "errCode=" + errCode +
                    '}';
        }
    }

}
