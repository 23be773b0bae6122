/*
 * Callback for a click on a list entry, given its adapter position.
 */
package com.lannevo.wifihotspot;

public  abstract  class itemClick {
    public abstract void onItemClick(int position);
}
