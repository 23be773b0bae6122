/*
 * Callback for a two-button dialog: onOk receives an isPersonalized flag, while onCancel receives
 * nothing.
 */
package com.lannevo.wifihotspot;

public interface TwoButtonDialogListener {
    void onOk(boolean isPersonalized);

    void onCancel();
}
