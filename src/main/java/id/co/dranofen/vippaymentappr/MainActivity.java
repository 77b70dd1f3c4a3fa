/*
 * Shows the main menu and refreshes the reseller's data each time the screen comes to the
 * foreground. onCreate links each menu button to the screen it starts, and the settings button
 * swaps fragmentprofile into viewmain. onResume posts "datars", signed with the device's
 * ANDROID_ID. On status "0" the reply's fields are stored in GlobalVariable before the name and
 * balance views are filled from it, so the other screens read the same values. Any other status
 * shows the server's msg and leaves the stored values unchanged.
 */
package id.co.dranofen.vippaymentappr;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The main menu: the reseller's name and balance from the server ("datars"), kept in
 * GlobalVariable for the other screens, and a button for each screen.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The application object holds both the shared reseller values and the request queue used
     * below.
     */
    private GlobalVariable mApp;
    private String DEVICE_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mApp = (GlobalVariable) getApplicationContext();
        DEVICE_ID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        buka(R.id.cmdpln, BayarPLN.class);
        buka(R.id.cmdtoken, belitokenpln.class);
        buka(R.id.cmdpdam, bayarpdam.class);
        buka(R.id.cmdhppasca, bayarhppasca.class);
        buka(R.id.cmdtelkom, bayartelkom.class);
        buka(R.id.cmdfinance, bayarfinance.class);
        buka(R.id.cmdgame, Belivgame.class);
        buka(R.id.cmdbantuan, bantuan.class);
        findViewById(R.id.cmdsetting).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The replace is not added to the back stack, so Back leaves the activity rather
                // than removing the profile fragment.
                getFragmentManager().beginTransaction().replace(R.id.viewmain, new fragmentprofile()).commit();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called in onResume rather than onCreate, so the balance is fetched again when the user
        // comes back from a payment screen.
        ambildatars();
    }

    private void buka(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each click starts a new instance of the screen class captured for that button.
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }

    private void ambildatars() {
        mApp.addToRequestQueue(Appfunction.kirim("datars", Collections.singletonMap("uuid", DEVICE_ID),
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (!obj.getString("status").equals("0")) {
                                showinfo(obj.getString("msg"));
                                return;
                            }
                            // If any field is missing, getString throws partway through, so
                            // setters that already ran keep their new values while the later ones
                            // keep the old ones.
                            mApp.setIdreseller(obj.getString("idrs"));
                            mApp.setNamareseller(obj.getString("namars"));
                            // The balance is stored as the server's text, so 500000 later shows as
                            // "Saldo: Rp 500000".
                            mApp.setFsaldo(obj.getString("saldo"));
                            mApp.setKodeawalanPLN(obj.getString("kodeawalanpln"));
                            mApp.setIdoperatorPPOBPDAM(obj.getString("idoperatorpdam"));
                            mApp.setIdoperatorPPOBHPPASCA(obj.getString("idoperatorhppasca"));
                            mApp.setIdoperatorPPOBFinance(obj.getString("idoperatorfinance"));
                            ((TextView) findViewById(R.id.txtnamars)).setText(mApp.getNamareseller());
                            ((TextView) findViewById(R.id.txtsaldo)).setText("Saldo: Rp " + mApp.getFsaldo());
                        } catch (JSONException e) {
                            showinfo("Data dari server tidak dapat dibaca.");
                        }
                    }
                }, new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {
                        showinfo("Periksa kembali koneksi internet anda.");
                    }
                }));
    }

    private void showinfo(String h) {
        new AlertDialog.Builder(this)
                .setTitle("INFO")
                .setMessage(h)
                .setIcon(R.drawable.ic_info_black_48dp)
                .setPositiveButton("Tutup", null)
                .show();
    }
}
