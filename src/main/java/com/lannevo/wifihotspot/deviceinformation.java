/*
 * Holds one device's IP address, MAC address and name, with plain getters and setters.
 */
package com.lannevo.wifihotspot;

public class deviceinformation {
    String macaddress;
 String ipaddress;
 String device;


    public deviceinformation(String ipaddress,String macaddress,String device) {
        this.ipaddress = ipaddress;
        this.macaddress = macaddress;
        this.device = device;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getIpaddress() {
        return ipaddress;
    }

    public void setIpaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }

    public String getMacaddress() {
        return macaddress;
    }

    public void setMacaddress(String macaddress) {
        this.macaddress = macaddress;
    }

    /**
     * Two entries are equal when both MAC and IP match; the device name is ignored. A null
     * macaddress or ipaddress on this object makes the comparison throw NullPointerException, and
     * a non-deviceinformation argument gives false.
     */
    @Override
    public boolean equals(Object c) {
        boolean flag=false;
        if (c instanceof deviceinformation)
        {
            deviceinformation that=(deviceinformation)c;
            if(this.macaddress.equals(that.getMacaddress())&&this.ipaddress.equals(that.getIpaddress())){
                flag=true;
            }
        }
        return flag;
    }
}
