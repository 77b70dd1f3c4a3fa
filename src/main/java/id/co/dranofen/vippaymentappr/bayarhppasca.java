/*
 * Loads a product list from the server for the operator id held by the application object and
 * shows it in a spinner, then lets the user send one of two transaction kinds for a typed or
 * contact-picked destination number. Each button stores the product code, destination, a random
 * idtrx and jenis in fields, asks for confirmation (stored PIN or typed PIN, depending on
 * SharedPref), then starts KirimTransaksi. KirimTransaksi posts a form-style body with an MD5
 * Authorization header, and its status and msg fields decide which result panel becomes visible.
 * The fields are shared between click handlers, dialog callbacks and onPostExecute, which reads
 * jenis when the response arrives, not when it was sent. tutup puts the panels back to their
 * starting state.
 */
package id.co.dranofen.vippaymentappr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class bayarhppasca extends AppCompatActivity {
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult to recognise
     * the contact-pick result.
     */
    private static final int RESULT_PICK_CONTACT = 1001;
    /**
     * ANDROID_ID of the device, sent as the uuid field and mixed into the Authorization hash of
     * both requests.
     */
    private String DEVICE_ID;
    private String myURL;
    private TextView txthasil, txthasilbayar;
    /**
     * Values of the latest transaction, written by the button handlers and read later by the
     * dialog callbacks and KirimTransaksi; msg is also what the share button sends and stays null
     * until a response has been parsed.
     */
    private String idtrx, msg, KodeProduk, Notujuan, PIN, paramtrx, jenis ;
    /**
     * Appended to the product-list URL; if it is null, Java string concatenation inserts the text
     * "null" into the query.
     */
    private String idoperator=null;
    private EditText txtidpel;
    private Button btncektagihan,btnbayar,btnshare,btntutup;
    /**
     * Kept index-aligned with the spinner entries, so spinner position i maps to produks.get(i);
     * displayproduk rebuilds both in the same loop.
     */
    private ArrayList<Produk> produks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bayarhppasca);
        produks = new ArrayList<Produk>();
        myURL = Appconfig.API_URL;
        // The cast requires the application class to be GlobalVariable, otherwise a
        // ClassCastException ends onCreate.
        idoperator= ((GlobalVariable)this.getApplicationContext()).getIdoperatorPPOBHPPASCA();
        DEVICE_ID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Declared final so the anonymous click listeners below can capture it.
        final SharedPref sharedPref = new SharedPref(bayarhppasca.this);
        // Must run after DEVICE_ID is set, because FgrabURL passes it on; the spinner is filled
        // only later when the response reaches displayproduk, so until then it has no adapter.
        FgrabURL(myURL+"dtproduk/?idoperator="+idoperator);
        txtidpel = (EditText) findViewById(R.id.txt_idpel_hp);
        txthasil = (TextView) findViewById(R.id.txthasilcek_hp);
        txthasilbayar = (TextView) findViewById(R.id.txthasilbayar_hp);
        // Hides the soft keyboard whenever the id field loses focus, which the buttons trigger by
        // moving focus elsewhere.
        txtidpel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    hideKeyboard(v);
                }
            }
        });
        btncektagihan = (Button) findViewById(R.id.btncektagihan_hp);
        btnshare = (Button) findViewById(R.id.btnshare_hp);
        btnshare.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Shares whatever msg the last response carried, which is null before any
                    // transaction has returned.
                    shareIt(msg);
                }
        });
        btntutup = (Button) findViewById(R.id.btntutup_hp);
        btntutup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tutup();
            }
        });
        btncektagihan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Set before the dialog opens; KirimTransaksi.onPostExecute branches on this value
                // to pick which panel to show.
                jenis="5";
                // Moving focus to the dummy layout takes it away from txtidpel, firing the focus
                // listener that hides the keyboard.
                LinearLayout l = (LinearLayout) findViewById(R.id.dummy_id);
                l.requestFocus();
                Spinner spinnerProduk = (Spinner) findViewById(R.id.spinner_hp);
                // Position is -1 (AdapterView.INVALID_POSITION) when no adapter or no item is set,
                // which guards the produks.get call below.
                if (spinnerProduk.getSelectedItemPosition() < 0) {
                    return;
                }
                Produk produk = produks.get(spinnerProduk.getSelectedItemPosition());
                KodeProduk = produk.getKodeProduk();
                Notujuan= txtidpel.getText().toString();
                // A fresh random id in the range 100 to 100000 for each press; see ambilidtrx.
                idtrx=String.valueOf(ambilidtrx());
                // When istanpapin is true, the stored PIN is used without prompting; otherwise a
                // dialog with a PIN field is shown.
                if (sharedPref.istanpapin()) {
                    new AlertDialog.Builder(bayarhppasca.this)
                            .setTitle("Konfirmasi")
                            .setIcon(R.drawable.ic_info_black_48dp)
                            .setMessage("Cek Tagihan:" + Notujuan)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PIN = sharedPref.getEPIN();
                                    // Built as a form-style string, e.g.
                                    // uuid=<device>&kodeproduk=<code>&tujuan=0812...&idtrx=&pin=<pin>&jenis=5&idtrx=4521,
                                    // with values inserted exactly as held in the fields.
                                    paramtrx =
                                            "uuid=" + DEVICE_ID +
                                                    "&kodeproduk=" + KodeProduk +
                                                    "&tujuan=" + Notujuan +
                                                    "&idtrx=" +
                                                    "&pin=" + PIN +
                                                    "&jenis=" + jenis +
                                                    "&idtrx=" + idtrx;
                                    // Argument order matters: base URL, request body, device id;
                                    // KirimTransaksi appends "ppob" to the first and hashes the
                                    // third.
                                    new KirimTransaksi()
                                            .execute(myURL, paramtrx, DEVICE_ID);
                                }
                            })
                            .setNegativeButton("No", null).show();
                }else {
                    LayoutInflater li = LayoutInflater.from(bayarhppasca.this);
                    View promptsView = li.inflate(R.layout.layout_dialog, null);
                    final EditText userInputDialogEditText = (EditText) promptsView
                            .findViewById(R.id.txtpindialog);
                    new AlertDialog.Builder(bayarhppasca.this)
                            .setTitle("Konfirmasi")
                            .setIcon(R.drawable.ic_info_black_48dp)
                            .setView(promptsView)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Read only when Yes is pressed; an empty field sends an empty
                                    // pin value.
                                    PIN = userInputDialogEditText.getText().toString();

                                    paramtrx =
                                            "uuid=" + DEVICE_ID +
                                                    "&kodeproduk=" + KodeProduk +
                                                    "&tujuan=" + Notujuan +
                                                    "&idtrx=" +
                                                    "&pin=" + PIN +
                                                    "&jenis=" + jenis +
                                                    "&idtrx=" + idtrx;
                                    new KirimTransaksi()
                                            .execute(myURL, paramtrx, DEVICE_ID);
                                }
                            })
                            .setNegativeButton("No", null).show();
                }
            }
        });
        btnbayar = (Button) findViewById(R.id.btnpay_hp);
        btnbayar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same flow as the check button, but with jenis "6", so a successful response
                // hides both upper panels and shows viewhasilbayar_hp.
                jenis="6";
                LinearLayout l = (LinearLayout) findViewById(R.id.dummy_id);
                l.requestFocus();
                Spinner spinnerProduk = (Spinner) findViewById(R.id.spinner_hp);
                if (spinnerProduk.getSelectedItemPosition() < 0) {
                    return;
                }
                Produk produk = produks.get(spinnerProduk.getSelectedItemPosition());
                KodeProduk = produk.getKodeProduk();
                Notujuan= txtidpel.getText().toString();
                // A new idtrx is drawn on every press, so repeating a press sends a different id.
                idtrx=String.valueOf(ambilidtrx());
                if (sharedPref.istanpapin()) {
                    new AlertDialog.Builder(bayarhppasca.this)
                            .setTitle("Konfirmasi")
                            .setIcon(R.drawable.ic_info_black_48dp)
                            .setMessage("Yakin Bayar")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PIN = sharedPref.getEPIN();
                                    paramtrx =
                                            "uuid=" + DEVICE_ID +
                                                    "&kodeproduk=" + KodeProduk +
                                                    "&tujuan=" + Notujuan +
                                                    "&idtrx=" +
                                                    "&pin=" + PIN +
                                                    "&jenis=" + jenis +
                                                    "&idtrx=" + idtrx;
                                    new KirimTransaksi()
                                            .execute(myURL, paramtrx, DEVICE_ID);
                                }
                            })
                            .setNegativeButton("No", null).show();
                }else {
                    LayoutInflater li = LayoutInflater.from(bayarhppasca.this);
                    View promptsView = li.inflate(R.layout.layout_dialog, null);
                    final EditText userInputDialogEditText = (EditText) promptsView
                            .findViewById(R.id.txtpindialog);
                    new AlertDialog.Builder(bayarhppasca.this)
                            .setTitle("Konfirmasi")
                            .setIcon(R.drawable.ic_info_black_48dp)
                            .setView(promptsView)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PIN = userInputDialogEditText.getText().toString();

                                    paramtrx =
                                            "uuid=" + DEVICE_ID +
                                                    "&kodeproduk=" + KodeProduk +
                                                    "&tujuan=" + Notujuan +
                                                    "&idtrx=" +
                                                    "&pin=" + PIN +
                                                    "&jenis=" + jenis +
                                                    "&idtrx=" + idtrx;
                                    new KirimTransaksi()
                                            .execute(myURL, paramtrx, DEVICE_ID);
                                }
                            })
                            .setNegativeButton("No", null).show();
                }
            }
        });
        // Opens the system contact picker; the chosen contact is handled in onActivityResult under
        // RESULT_PICK_CONTACT.
        final Button cmdkontak = (Button) findViewById(R.id.cmdkontak_hp);
        cmdkontak.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(contactPickerIntent, RESULT_PICK_CONTACT);
            }
        });
    }

    /**
     * Uses the given view's window token to close the soft keyboard; flag 0 means no extra hide
     * conditions.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager =(InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Background POST for the product list: strings[0] is the full URL and strings[1] the device
     * id.
     */
    private class GrabURL extends AsyncTask<String, Void, String> {
        private String content = null;

        /**
         * Set in the catch block on the worker thread and read in onPostExecute on the main thread
         * to choose between a toast and displayproduk.
         */
        private boolean error = false;
        private static final int REGISTRATION_TIMEOUT = 3 * 1000;
        private static final int WAIT_TIMEOUT = 30 * 1000;

        @Override
        protected String doInBackground(String... strings) {
            // The body carries only the device id; the operator id travels in the URL query built
            // by the caller.
            String paramtrx = "uuid=" + strings[1];
            // The Authorization header is the MD5 hex of the API key followed by the device id,
            // the same scheme KirimTransaksi uses.
            String autorisasi = md5(Appconfig.API_KEY + strings[1]);
            try {
                URL url = new URL(strings[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Authorization", autorisasi);
                // Enables the request body; getOutputStream then opens the connection and sends
                // the headers.
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(paramtrx);
                wr.flush();
                wr.close();
                // HttpURLConnection throws an IOException here for HTTP error statuses, which
                // lands in the catch block like a network failure.
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder responseOutput = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    // Every line gets a trailing newline; the JSON parser downstream ignores this
                    // whitespace.
                    responseOutput.append(inputLine + "\n");
                }
                in.close();
                content = responseOutput.toString();
            } catch (Exception e) {
                e.printStackTrace();
                error = true;
                // The returned text becomes the toast message shown by onPostExecute.
                content = "Error connecting to Server";
            }

            return content;
        }


        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onCancelled() {
            // Called instead of onPostExecute when the task is cancelled.
            Toast toast = Toast.makeText(bayarhppasca.this,
                    "Error connecting to Server", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 25, 400);
            toast.show();
        }

        @Override
        protected void onPostExecute(String result) {
            if (error) {
                Toast toast = Toast.makeText(bayarhppasca.this, result,
                        Toast.LENGTH_LONG);
                toast.setGravity(Gravity.TOP, 25, 400);
                toast.show();
            } else {
                // Only a successful read reaches here; a non-JSON body is caught and logged inside
                // displayproduk.
                displayproduk(result);
            }
        }
    }

    /**
     * Passes DEVICE_ID as the second argument, which GrabURL uses for both the body and the hash.
     */
    public void FgrabURL(String url){
        new GrabURL().execute(url, DEVICE_ID);
    }

    /**
     * Sends one transaction and updates the panels from the reply; arguments are base URL, body
     * and device id.
     */
    private class KirimTransaksi extends AsyncTask<String, Void, String> {

        /**
         * Stays null when the request fails, which onPostExecute treats as a connection error.
         */
        private String hasil ;
        private ProgressDialog pdia;
        @Override
        protected String doInBackground(String... strings) {
            String paramtrx = strings[1];
            // Hashes the device id in strings[2], not the body, so the header is the same for
            // every transaction from one device.
            String autorisasi = md5(Appconfig.API_KEY + strings[2]);
            try {
                // "ppob" is appended directly to the base URL, just as "dtproduk/" is in onCreate.
                URL url = new URL(strings[0]+"ppob");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Authorization", autorisasi);
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(paramtrx);
                wr.flush();
                wr.close();
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder responseOutput = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    responseOutput.append(inputLine + "\n");
                }
                in.close();
                hasil=responseOutput.toString();
            } catch (Exception e) {
                // Leaves hasil null, so the user sees the connection-error toast.
                e.printStackTrace();
            }
            return hasil;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before doInBackground starts and not cancelable, so it
            // stays up until onPostExecute dismisses it.
            pdia = new ProgressDialog(bayarhppasca.this);
            pdia.setMessage("Mohon ditunggu...");
            pdia.setCancelable(false);
            pdia.show();
        }
        @Override
        protected void onPostExecute(String result) {
            pdia.dismiss();
            // A null result means an exception occurred before the response was read.
            if (result == null) {
                Toast.makeText(bayarhppasca.this, "Error connecting to Server", Toast.LENGTH_LONG).show();
                return;
            }
            Log.v("resp:", result);
            JSONObject obj = null;
            try {
                // Expects a JSON object with string fields msg and status; a missing field throws
                // JSONException, which is only logged after the progress dialog has already
                // closed.
                obj = new JSONObject(result);
                msg = obj.getString("msg");
                String status = obj.getString("status");
                // Status "0" goes to the panel switch below; any other value falls through to the
                // default dialog.
                switch (status) {
                    case "0":
                        // jenis holds the value of the most recently pressed button at the moment
                        // the response arrives.
                        switch (jenis) {
                            case "5":
                                LinearLayout l = (LinearLayout) findViewById(R.id.viewinquiry_hp);
                                l.setVisibility(View.INVISIBLE);
                                l = (LinearLayout) findViewById(R.id.viewpayment_hp);
                                l.setVisibility(View.VISIBLE);
                                // Each "@" in msg becomes a line break, so "A@B" is displayed as
                                // two lines.
                                String pesan = msg.replace("@", "\n");
                                txthasil.setText(pesan);
                                break;
                            case "6":
                                l = (LinearLayout) findViewById(R.id.viewinquiry_hp);
                                l.setVisibility(View.INVISIBLE);
                                l = (LinearLayout) findViewById(R.id.viewpayment_hp);
                                l.setVisibility(View.INVISIBLE);
                                l = (LinearLayout) findViewById(R.id.viewhasilbayar_hp);
                                l.setVisibility(View.VISIBLE);

                                // Clears the inquiry text so only the payment result remains
                                // visible.
                                txthasil.setText("");
                                pesan = msg.replace("@", "\n");
                                txthasilbayar.setText(pesan);
                                break;
                        }
                        break;
                    default:
                        // any status other than "0" is shown to the user as is
                        new AlertDialog.Builder(bayarhppasca.this)
                                .setTitle("Info")
                                .setIcon(R.drawable.ic_info_black_48dp)
                                .setMessage(msg)
                                .setPositiveButton("OK", null).show();
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds produks and the spinner from the response's data array. If parsing fails partway,
     * produks keeps the entries added so far and the spinner keeps its previous adapter.
     */
    private void displayproduk(String hasil){
        // Cleared first so repeated loads replace the list rather than append to it.
        produks.clear();
        try {
            Log.v("respons", hasil);
            Gson gson = new Gson();
            JSONObject obj = new JSONObject(hasil);
            JSONArray myArray = obj.getJSONArray("data");
            String[] spinnerArray = new String[myArray.length()];
            for (int x = 0; x < myArray.length(); x++) {
                // Each array element must have namaproduk; the spinner label is its upper-cased
                // value, e.g. "abc" becomes "ABC".
                spinnerArray[x] = myArray.getJSONObject(x).getString("namaproduk").toUpperCase();
                // Gson maps the same element onto Produk, so label and object share an index.
                Produk produk = gson.fromJson(myArray.getJSONObject(x).toString(), Produk.class);
                produks.add(produk);
            }
            Spinner mySpinner = (Spinner) findViewById(R.id.spinner_hp);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(bayarhppasca.this,
                    android.R.layout.simple_spinner_dropdown_item, spinnerArray);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mySpinner.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns to the starting layout (inquiry panel visible, the other two hidden) and clears the
     * texts; msg is kept, so sharing still sends the last reply.
     */
    private void tutup(){
        LinearLayout l = (LinearLayout) findViewById(R.id.viewinquiry_hp);
        l.setVisibility(View.VISIBLE);
        l = (LinearLayout) findViewById(R.id.viewpayment_hp);
        l.setVisibility(View.INVISIBLE);
        l = (LinearLayout) findViewById(R.id.viewhasilbayar_hp);
        l.setVisibility(View.INVISIBLE);
        txthasil.setText("");
        txthasilbayar.setText("");
        txtidpel.setText("");
    }
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Any non-OK result, such as backing out of the picker, is only logged.
        if (resultCode == Activity.RESULT_OK) {
            if (reqCode == RESULT_PICK_CONTACT){
                Uri contactData = data.getData();
                Cursor c =  getContentResolver().query(contactData, null, null, null, null);
                // An empty cursor makes moveToFirst return false and leaves the field unchanged.
                if (c.moveToFirst()) {
                    String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                    String hasPhone =  c.getString(c.getColumnIndex( ContactsContract.Contacts.HAS_PHONE_NUMBER ));
                    // HAS_PHONE_NUMBER is read as a string and parsed; a value of 1 means the
                    // contact has phone rows to query.
                    if (Integer.valueOf(hasPhone) == 1) {
                        // Selects the phone rows whose CONTACT_ID equals the picked contact's _ID.
                        Cursor phones = getContentResolver().query( ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,  ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                        // Sets the field once per number, so with several numbers the last row
                        // wins.
                        while (phones.moveToNext()) {
                            String number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            // Normalises the number: "+62812-3456-789" becomes "0812-3456-789" and
                            // then "08123456789"; spaces are kept.
                            number = number.replace("+62","0");
                            number = number.replace("-","");
                            txtidpel.setText(number);
                        }
                        phones.close();
                    }
                }
                c.close();
            }
        } else {
            Log.e("MainActivity", "Failed to pick contact");
        }
    }
    /**
     * Sends msg as plain text through the system chooser, with the API URL as the subject.
     */
    private void shareIt(String msg) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareSubject = Appconfig.API_URL;
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, msg);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }
    /**
     * nextInt(99901) yields 0 to 99900, so adding 100 gives 100 to 100000; e.g. 0 gives 100 and
     * 99900 gives 100000. Values can repeat between calls.
     */
    public static final Integer ambilidtrx() {
        Random r = new Random();
        return r.nextInt(99901) + 100;
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the string's default-charset bytes, or an
     * empty string if MD5 is unavailable.
     */
    public static final String md5(final String s) {
        final String MD5 = "MD5";
        try {
            MessageDigest digest = MessageDigest.getInstance(MD5);
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns the signed byte into 0 to 255, e.g. byte -1 becomes "ff"
                // and byte 10 becomes "a", which the loop pads to "0a".
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

}
