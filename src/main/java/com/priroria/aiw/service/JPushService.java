/*
 * An empty subclass of JCommonService that keeps all of the library's inherited behaviour.
 */
package com.priroria.aiw.service;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {
}
