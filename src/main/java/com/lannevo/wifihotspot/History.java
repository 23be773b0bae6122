/*
 * Mutable holder for one int size, read and written through a getter and setter.
 */
package com.lannevo.wifihotspot;

public class History {
    int size;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
