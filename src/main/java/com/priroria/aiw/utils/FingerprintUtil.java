/*
 * Background thread that posts its data string to the fingerprint endpoint on the API host.
 * Calling start() runs it off the caller's thread, and a RequestException is logged rather than
 * thrown.
 */
package com.priroria.aiw.utils;

import android.util.Log;

import com.priroria.aiw.exception.RequestException;
import com.priroria.aiw.yex.RequestUtil;

public class FingerprintUtil extends Thread {
    private final String data;

    public FingerprintUtil(String data) {
        this.data = data;
    }

    @Override
    public void run() {
        RequestUtil requestUtil = RequestUtil.getInstance();
        try {
            requestUtil.postSource(RequestUtil.apiHost(), "/userDevice/fingerprint", data);
        } catch (RequestException e) {
            Log.i("Fingerprint_ERROR", e.getMessage());
        }
    }
}
