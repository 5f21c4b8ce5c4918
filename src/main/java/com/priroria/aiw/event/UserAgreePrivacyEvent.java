package com.priroria.aiw.event;

/**
 * 用户同意隐私政策、用户协议事件
 */
public class UserAgreePrivacyEvent {
}
