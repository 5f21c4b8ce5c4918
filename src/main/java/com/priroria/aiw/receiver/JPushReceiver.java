/*
 * Registers a subclass of JPush's message receiver that overrides nothing, so every callback keeps
 * the base class behaviour.
 */
package com.priroria.aiw.receiver;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushReceiver extends JPushMessageReceiver {
}
