/*
 * Decides at launch between the login form and the main menu. It first stores ANDROID_ID in
 * GlobalVariable, then reads "islogin" from the preferences that ValidasiOTP names. When that is
 * "true", no layout is ever set: the screen either asks for the passcode or opens MainActivity and
 * finishes. Otherwise the login button posts the trimmed HP number with the uuid. Status "0" opens
 * ValidasiOTP with the HP, center and namars extras, while any other status shows the server's
 * msg.
 */
package id.co.dranofen.vippaymentappr;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: a logged-in phone goes to MainActivity (behind the app passcode when one is set),
 * a new phone asks the server to log its HP number in and goes on to ValidasiOTP.
 */
public class LoginActivity extends AppCompatActivity {
    private String DEVICE_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DEVICE_ID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        ((GlobalVariable) getApplicationContext()).setDEVICE_ID(DEVICE_ID);

        // Only the exact string "true" counts; a missing key gives "" and leads to the login form.
        String islogin = getSharedPreferences(ValidasiOTP.MyPREFERENCES, Context.MODE_PRIVATE).getString("islogin", "");
        if (islogin.equals("true")) {
            SharedPref sharedPref = new SharedPref(this);
            if (sharedPref.ispakePassword()) {
                mintaPassword(sharedPref);
            } else {
                bukaMenu();
            }
            // Returning here skips setContentView and the button wiring, so a logged-in launch
            // never shows the form.
            return;
        }

        setContentView(R.layout.activity_login);
        findViewById(R.id.cmdlogin).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The number is trimmed, so " 0812 " is sent as "0812"; it is final because the
                // reply listener passes it on to ValidasiOTP.
                final String hp = ((EditText) findViewById(R.id.txt_hp)).getText().toString().trim();
                Map<String, String> params = new HashMap<>();
                params.put("uuid", DEVICE_ID);
                params.put("hp", hp);
                ((GlobalVariable) getApplicationContext()).addToRequestQueue(Appfunction.kirim("login", params,
                        new Response.Listener<String>() {
                            public void onResponse(String response) {
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    if (obj.getString("status").equals("0")) {
                                        Intent intent = new Intent(LoginActivity.this, ValidasiOTP.class);
                                        intent.putExtra("EXTRA_HP", hp);
                                        intent.putExtra("EXTRA_CENTER", obj.getString("center"));
                                        intent.putExtra("EXTRA_NAMARS", obj.getString("namars"));
                                        startActivity(intent);
                                    } else {
                                        showinfo(obj.getString("msg"), null);
                                    }
                                } catch (JSONException e) {
                                    // A reply that is not valid JSON, or lacks a field, is
                                    // reported with the same connection message as a network
                                    // failure.
                                    showinfo("Periksa kembali koneksi internet anda.", null);
                                }
                            }
                        }, new Response.ErrorListener() {
                            public void onErrorResponse(VolleyError error) {
                                showinfo("Periksa kembali koneksi internet anda.", null);
                            }
                        }));
            }
        });
    }

    /**
     * The dialog cannot be cancelled, so the only way past it is the right passcode. A wrong entry
     * shows a non-cancellable notice whose Tutup button calls this method again, repeating until
     * the entry matches.
     */
    private void mintaPassword(final SharedPref sharedPref) {
        View promptsView = LayoutInflater.from(this).inflate(R.layout.layoutdialog_password, null);
        final EditText txtpass = (EditText) promptsView.findViewById(R.id.txtpassdialog);
        new AlertDialog.Builder(this)
                .setTitle("Passcode Lock")
                .setIcon(R.drawable.ic_info_black_48dp)
                .setView(promptsView)
                .setCancelable(false)
                .setPositiveButton("Masuk", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The comparison is exact and case-sensitive against the saved passcode.
                        if (sharedPref.getPassword().equals(txtpass.getText().toString())) {
                            bukaMenu();
                        } else {
                            showinfo("Password yang anda masukkan salah", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    mintaPassword(sharedPref);
                                }
                            });
                        }
                    }
                })
                .show();
    }

    private void bukaMenu() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes this screen from the back stack, so Back from the menu does not return
        // to it.
        finish();
    }

    /**
     * With a close callback the dialog is not cancellable, so Back cannot skip the callback; with
     * null it can be dismissed and Tutup just closes it.
     */
    private void showinfo(String h, DialogInterface.OnClickListener tutup) {
        new AlertDialog.Builder(this)
                .setTitle("INFO")
                .setMessage(h)
                .setIcon(R.drawable.ic_info_black_48dp)
                .setCancelable(tutup == null)
                .setPositiveButton("Tutup", tutup)
                .show();
    }
}
