/*
 * Collects device type, push registration id and model through setters only; with no getters, the
 * fields are read back only by serialization.
 */
package com.priroria.aiw.model;

/**
 * The device data posted to /userDevice/fingerprint.
 */
public class FingerprintModel {

    private int deviceType;
    private String jpushId;
    private String model;

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setJpushId(String jpushId) {
        this.jpushId = jpushId;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
