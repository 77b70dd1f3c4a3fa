/*
 * Reports an image result: a Bitmap on success, a message on failure.
 */
package id.co.dranofen.vippaymentappr.utils;

import android.graphics.Bitmap;

public interface CallbackImageNotif {

    void onSuccess(Bitmap bitmap);
    void onFailed(String msg);

}
