/*
 * Two-button dialog callback; each handler receives the Dialog it came from.
 */
package id.co.dranofen.vippaymentappr.utils;

import android.app.Dialog;

public interface CallbackDialog {

    void onPositiveClick(Dialog dialog);
    void onNegativeClick(Dialog dialog);

}
