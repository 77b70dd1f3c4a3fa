// Stand-in for the Facebook login SDK (a sign-in service that is not rebuilt here): the "me"
// request answers the signed-in account's id, first_name and email, on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /**
     * Ignored here, so the answer always has id, first_name and email; the SDK returns only the
     * requested fields.
     */
    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        final Profile profile = Profile.getCurrentProfile();
        // This stub throws here, where the SDK reports the failure through the callback.
        if (accessToken == null || accessToken != AccessToken.getCurrentAccessToken() || profile == null) {
            throw new FacebookException("No signed-in account");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                try {
                    JSONObject me = new JSONObject().put("id", profile.getId())
                            .put("first_name", profile.getFirstName()).put("email", profile.getEmail());
                    callback.onCompleted(me, new GraphResponse(me));
                } catch (JSONException e) {
                    throw new FacebookException(e.getMessage());
                }
            }
        });
    }
}
