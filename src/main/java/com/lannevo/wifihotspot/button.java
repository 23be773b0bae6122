/*
 * Mutable holder pairing a hotspotCheck flag with a deviceinformation object, each with its own
 * getter and setter.
 */
package com.lannevo.wifihotspot;

public class button {
    /**
     * Both fields start at Java defaults, false and null, until their setters are called.
     */
    boolean hotspotCheck;
    deviceinformation device;

    public boolean isHotspotCheck() {
        return hotspotCheck;
    }

    public void setHotspotCheck(boolean hotspotCheck) {
        this.hotspotCheck = hotspotCheck;
    }

    public deviceinformation getDevice() {
        return device;
    }

    public void setDevice(deviceinformation device) {
        this.device = device;
    }
}
