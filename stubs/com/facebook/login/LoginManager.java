// Stand-in for the Facebook login SDK (a sign-in service that is not rebuilt here). It signs in
// only the account that a test's own call to setAccount has given; with none it reports a cancel.
package com.facebook.login;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.Profile;

import java.util.Collection;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class LoginManager {
    private static final int LOGIN_REQUEST = 64206;
    private static final LoginManager instance = new LoginManager();
    private static Profile account;
    private LoginCallbackManager callbackManager;

    public static LoginManager getInstance() {
        return instance;
    }

    /** The account that the next login signs in; null for none. */
    public static void setAccount(String id, String firstName, String email) {
        account = id == null ? null : new Profile(id, firstName, email);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callbackManager = (LoginCallbackManager) callbackManager;
        this.callbackManager.callback = callback;
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        FacebookSdk.sdkInitialize(fragment.getActivity());
        if (account != null) {
            AccessToken.setCurrentAccessToken(new AccessToken("token-" + account.getId(),
                    new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(60))));
            Profile.setCurrentProfile(account);
        }
        // No login screen opens here: the result goes to the fragment within this call, whereas
        // the SDK delivers it later, after its own activity finishes.
        fragment.onActivityResult(LOGIN_REQUEST, account != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    public static class LoginCallbackManager implements CallbackManager {
        private FacebookCallback<LoginResult> callback;

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != LOGIN_REQUEST || callback == null) {
                return false;
            }
            if (resultCode == Activity.RESULT_OK) {
                // This LoginResult holds only the token; the SDK's result also holds granted and
                // declined permissions.
                callback.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken()));
            } else {
                callback.onCancel();
            }
            return true;
        }
    }
}
