/*
 * Loads the game operator's vouchers from the server into a list, and buys the tapped voucher for
 * the game account id typed into txtidgame. onCreateView sends a dtproduk request, and its reply
 * fills kodeproduk and the list adapter in one loop, so a tapped position indexes both. A tap
 * opens a confirmation that asks for the PIN unless PIN-less mode is on. Confirming makes beli
 * post prosesbelitoken and show the server's message. Every request goes through the private
 * kirim, which sends any network failure to one error dialog.
 */
package id.co.dranofen.vippaymentappr;

import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Game vouchers of the game operator, bought for the game account id that the user types.
 */
public class FragmentGame extends Fragment {
    private String DEVICE_ID;
    /**
     * Starts empty and is replaced by displayproduk; its entries line up with the list rows by
     * position.
     */
    private String[] kodeproduk = new String[0];
    private EditText txtidgame;
    private ListView listgame;
    private SharedPref sharedPref;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game, container, false);
        // This id becomes the uuid of every request body, and Appfunction.kirim also signs the
        // Authorization header with it.
        DEVICE_ID = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        sharedPref = new SharedPref(getActivity());
        txtidgame = (EditText) view.findViewById(R.id.txtidgame);
        listgame = (ListView) view.findViewById(R.id.listgame);
        listgame.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The code comes from kodeproduk and the label from the adapter at the same
                // position, which holds because displayproduk fills both from the same row of
                // "data".
                konfirmasi(kodeproduk[position], (String) parent.getItemAtPosition(position));
            }
        });
        kirim("dtproduk/?idoperator=" + Appconfig.IDOPERATOR_GAME, Collections.singletonMap("uuid", DEVICE_ID),
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        displayproduk(response);
                    }
                });
        return view;
    }

    private void displayproduk(String respon) {
        try {
            // A reply with no "data" array throws here, before kodeproduk or the adapter are
            // touched, and ends in the unreadable-list dialog.
            JSONArray data = new JSONObject(respon).getJSONArray("data");
            String[] namaproduk = new String[data.length()];
            Integer[] imageId = new Integer[data.length()];
            kodeproduk = new String[data.length()];
            for (int i = 0; i < data.length(); i++) {
                kodeproduk[i] = data.getJSONObject(i).getString("kodeproduk");
                // Only the shown name is upper-cased: "Mobile Legends 50 Diamond" is listed as
                // "MOBILE LEGENDS 50 DIAMOND", while the product code is sent exactly as received.
                namaproduk[i] = data.getJSONObject(i).getString("namaproduk").toUpperCase();
            }
            // Every row gets the same info icon; ListPulsa is given an icon array of the same
            // length as the names.
            Arrays.fill(imageId, R.drawable.ic_info_black_48dp);
            listgame.setAdapter(new ListPulsa(getActivity(), namaproduk, imageId));
        } catch (JSONException e) {
            info("Info", "Daftar voucher tidak dapat dibaca.");
        }
    }

    private void konfirmasi(final String kode, String nama) {
        // The id is read when the dialog opens, and that value goes into both the question and the
        // purchase; an empty id is not refused here.
        final String tujuan = txtidgame.getText().toString();
        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity()).setTitle("Konfirmasi")
                .setIcon(R.drawable.ic_info_black_48dp).setMessage("Beli " + nama + " untuk ID " + tujuan + "?");
        // The PIN field is added only when PIN-less mode is off; otherwise the dialog only asks
        // yes or no.
        if (!sharedPref.istanpapin()) {
            dialog.setView(dialogView);
        }
        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                // The mode is read again at click time, and in PIN-less mode the saved EPIN is
                // sent instead of the dialog field.
                String pin = sharedPref.istanpapin() ? sharedPref.getEPIN()
                        : ((EditText) dialogView.findViewById(R.id.txtpindialog)).getText().toString();
                beli(kode, tujuan, pin);
            }
        }).setNegativeButton("No", null).show();
    }

    private void beli(String kode, String tujuan, String pin) {
        Map<String, String> params = new HashMap<>();
        params.put("uuid", DEVICE_ID);
        params.put("kodeproduk", kode);
        params.put("tujuan", tujuan);
        // The transaction id comes from belitokenpln.ambilidtrx, so this screen and the token
        // screen share one source of ids.
        params.put("idtrx", String.valueOf(belitokenpln.ambilidtrx()));
        params.put("pin", pin);
        params.put("jenis", "6");
        kirim("prosesbelitoken", params, new Response.Listener<String>() {
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // Each "@" in the server's msg becomes a line break; status "0" titles the
                    // dialog "Transaksi Sukses", and any other status titles it "Info".
                    String msg = obj.getString("msg").replace("@", "\n");
                    info(obj.getString("status").equals("0") ? "Transaksi Sukses" : "Info", msg);
                } catch (JSONException e) {
                    info("Info", "Balasan server tidak dapat dibaca.");
                }
            }
        });
    }

    /**
     * Wraps Appfunction.kirim with this screen's connection-error dialog and adds it to the
     * app-wide queue that GlobalVariable holds.
     */
    private void kirim(String path, Map<String, String> params, Response.Listener<String> listener) {
        ((GlobalVariable) getActivity().getApplicationContext()).addToRequestQueue(Appfunction.kirim(path, params, listener,
                new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {
                        info("Koneksi Error", "Periksa kembali koneksi internet anda.");
                    }
                }));
    }

    private void info(String title, String msg) {
        // A reply can arrive after the fragment has left its activity; with no activity there is
        // nothing to build a dialog on, so the message is dropped.
        if (getActivity() == null) {
            return;
        }
        new AlertDialog.Builder(getActivity()).setTitle(title).setIcon(R.drawable.ic_info_black_48dp)
                .setMessage(msg).setPositiveButton("OK", null).show();
    }
}
