/*
 * Holds an id and password together with an int usc, all set by the constructor; only id and
 * password have getters.
 */
package com.lannevo.wifihotspot;

public class ChangeInformation {
    int usc;
    String id;
    String password;

    public ChangeInformation(int usc, String id, String password) {
        this.usc = usc;
        this.id = id;
        this.password = password;
    }

    public String getId() {
        return id;
    }

    public String getPassword() {
        return password;
    }
}
