/*
 * Holds one record of an id, password, connected-device count, date and time, all set by the
 * constructor and read back through getters; the class has no setters.
 */
package com.lannevo.wifihotspot;

public class HistoryInformation {
    String id;
    String password;
    int connecteddevice;
    /**
     * Date and time are kept as separate strings, and no format is checked or parsed here.
     */
    String date;
    String time;

    public HistoryInformation(String id, String password, int connecteddevice, String date, String time) {
        this.id = id;
        this.password = password;
        this.connecteddevice = connecteddevice;
        this.date = date;
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public String getPassword() {
        return password;
    }

    public int getConnecteddevice() {
        return connecteddevice;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }
}
