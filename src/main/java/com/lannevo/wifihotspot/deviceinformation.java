package com.lannevo.wifihotspot;

public class deviceinformation {
    String makeaddress;
 String ipaddress;
 String device;


    public deviceinformation(String ipaddress,String makeaddress,String device) {
        this.ipaddress = ipaddress;
        this.makeaddress = makeaddress;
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

    public String getMakeaddress() {
        return makeaddress;
    }

    public void setMakeaddress(String makeaddress) {
        this.makeaddress = makeaddress;
    }

    @Override
    public boolean equals(Object c) {
        boolean flag=false;
        if (c instanceof deviceinformation)
        {
            deviceinformation that=(deviceinformation)c;
            if(this.makeaddress.equals(that.getMakeaddress())&&this.ipaddress.equals(that.getIpaddress())){
                flag=true;
            }
        }
        return flag;
    }
}
