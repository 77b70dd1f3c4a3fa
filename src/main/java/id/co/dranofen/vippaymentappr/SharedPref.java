/*
 * Reads and writes the PIN-less flag with its saved PIN, and the app passcode, in the preferences
 * file named by ValidasiOTP.MyPREFERENCES. Every write uses apply, so the disk write is deferred,
 * but later reads through the same preferences already see the change.
 */
package id.co.dranofen.vippaymentappr;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The settings kept on the phone, in the "mylogin" preferences that ValidasiOTP writes: PIN-less
 * mode with its saved PIN, and the app passcode ("pswdapp").
 */
public class SharedPref {
    private final SharedPreferences sharedPreferences;

    public SharedPref(Context context) {
        sharedPreferences = context.getSharedPreferences(ValidasiOTP.MyPREFERENCES, Context.MODE_PRIVATE);
    }

    public boolean istanpapin() {
        return sharedPreferences.getBoolean("tanpapin", false);
    }

    public String getEPIN() {
        return sharedPreferences.getString("epin", "");
    }

    public void setTanpaPin(String pin) {
        // The flag and the PIN go into one edit, so they are saved together.
        sharedPreferences.edit().putBoolean("tanpapin", true).putString("epin", pin).apply();
    }

    public void offTanpaPin() {
        // With epin removed, getEPIN returns "" again.
        sharedPreferences.edit().putBoolean("tanpapin", false).remove("epin").apply();
    }

    public boolean ispakePassword() {
        // A passcode counts as set only when it is non-empty, so setPassword("") turns the lock
        // off just as setNOPassword does.
        return !getPassword().isEmpty();
    }

    public String getPassword() {
        return sharedPreferences.getString("pswdapp", "");
    }

    public void setPassword(String password) {
        sharedPreferences.edit().putString("pswdapp", password).apply();
    }

    public void setNOPassword() {
        sharedPreferences.edit().remove("pswdapp").apply();
    }
}
