/*
 * An Android screen that looks up and then pays a bill for a customer number, either typed in or
 * picked from contacts, by posting form-style parameters to the configured API's "ppob" endpoint.
 * The check and pay buttons both fill the shared fields (jenis, Notujuan, idtrx, PIN, paramtrx),
 * ask for confirmation in a dialog, and then start a KirimTransaksi task. When the reply arrives,
 * onPostExecute reads jenis again to choose the next panel: "5" moves from the inquiry panel to
 * the payment panel and "6" shows the result panel. tutup returns the screen to the inquiry state,
 * and the share button sends the last server message kept in msg.
 */
package id.co.dranofen.vippaymentappr;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class bayartelkom extends AppCompatActivity {
    /**
     * Request code passed to startActivityForResult for the contact picker and matched again in
     * onActivityResult.
     */
    private static final int RESULT_PICK_CONTACT = 1001;
    /**
     * Request code passed to requestPermissions when READ_CONTACTS has not been granted yet.
     */
    private static final int MY_PERMISSIONS_REQUEST_CONTAK = 120;
    private EditText txtidpel;
    private TextView txthasil, txthasilbayar;
    private Button btncektagihan, btntutup, btnshare, btnbayar;
    private String Notujuan;
    private String PIN;
    /**
     * Set to "5" by the check button and "6" by the pay button, and read only when the reply
     * arrives. A second click before an earlier reply comes back therefore changes which branch
     * that reply takes.
     */
    private String jenis;
    /**
     * Base API address; doInBackground appends "ppob" directly, so this value must already end
     * with whatever separator the path needs.
     */
    private String myURL = null;
    /**
     * ANDROID_ID of the device, sent as the uuid parameter and also hashed with the API key to
     * build the Authorization header.
     */
    private String DEVICE_ID;
    private String paramtrx;
    private String idtrx;
    /**
     * Last "msg" value parsed from a server reply, also used by the share button; it is null until
     * the first reply parses, so sharing before then passes null text.
     */
    private String msg;
    private String msgx;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bayartelkom);
        this.overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);

        myURL = Appconfig.API_URL;
        DEVICE_ID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        SharedPref sharedPref = new SharedPref(this);
        txtidpel = (EditText)findViewById(R.id.txt_idpel_telkom);
        txthasil = (TextView)findViewById(R.id.txthasilcektelkom);
        txthasilbayar = (TextView)findViewById(R.id.txthasilbayartelkom);
        // When the ID field loses focus the keyboard is hidden. The button handlers move focus to
        // a dummy layout, which is what triggers this.
        txtidpel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasfocus) {
                if (!hasfocus) {
                    hideKeyboard(v);
                }
            }
        });

        btncektagihan = (Button) findViewById(R.id.btncektagihantelkom);

        btnshare = (Button) findViewById(R.id.btnsharetelkom);
        btnshare.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                shareIt(msg);
            }
        });

        btntutup = (Button) findViewById(R.id.btntutuptelkom);
        btntutup.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                tutup();
            }
        });

        btncektagihan.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                jenis = "5";
                // Requesting focus on the dummy layout takes focus away from txtidpel, so its
                // focus listener hides the keyboard before the dialog opens.
                LinearLayout myLayout = (LinearLayout) findViewById(R.id.dummy_id);
                myLayout.requestFocus();
                Notujuan = txtidpel.getText().toString();
                // A new random id is drawn for each click, before the dialog opens, so whichever
                // confirmation path runs sends that same id.
                idtrx = String.valueOf(ambilidtrx());

                // When istanpapin is true the stored PIN is used and only a Yes/No question is
                // shown; otherwise the dialog collects the PIN from the user.
                if (sharedPref.istanpapin()) {
                    new android.support.v7.app.AlertDialog.Builder(bayartelkom.this)
                            .setTitle("Konfirmasi")
                            .setIcon(R.drawable.ic_info_black_48dp)
                            .setMessage("Cek Tagihan:" + Notujuan)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    PIN = sharedPref.getEPIN();
                                    // The PIN and the body are built only when Yes is pressed; the
                                    // body string is posted exactly as built, as the request body.
                                    paramtrx = "uuid=" + DEVICE_ID + "&kodeproduk=TELKOM&tujuan=" + Notujuan + "&idtrx=&pin=" + PIN + "&jenis=" + jenis + "&idtrx=" + idtrx;
                                    // Argument order is base URL, body, device id, matching
                                    // args[0], args[1] and args[2] in doInBackground.
                                    new KirimTransaksi().execute(myURL, paramtrx, DEVICE_ID);
                                }
                            })
                            .setNegativeButton("No", null).show();
                }else {
                    LayoutInflater layoutInflaterAndroid = LayoutInflater.from(bayartelkom.this);
                    View mView = layoutInflaterAndroid.inflate(R.layout.layout_dialog, null);
                    // The PIN field is final so the Yes listener can read whatever was typed at
                    // the moment the button is pressed.
                    final EditText userInputDialogEditText = (EditText) mView.findViewById(R.id.txtpindialog);
                    new android.support.v7.app.AlertDialog.Builder(bayartelkom.this)
                            .setTitle("Konfirmasi")
                            .setIcon(R.drawable.ic_info_black_48dp)
                            .setView(mView)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    PIN = userInputDialogEditText.getText().toString();
                                    paramtrx = "uuid=" + DEVICE_ID + "&kodeproduk=TELKOM&tujuan=" + Notujuan + "&idtrx=&pin=" + PIN + "&jenis=" + jenis + "&idtrx=" + idtrx;
                                    new KirimTransaksi().execute(myURL, paramtrx, DEVICE_ID);
                                }
                            })
                            .setNegativeButton("No", null).show();
                }
            }
        });

        btnbayar = (Button) findViewById(R.id.btnpaytelkom);
        btnbayar.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // "6" makes onPostExecute hide both the inquiry and payment panels and show the
                // result panel when status is "0".
                jenis = "6";
                LinearLayout myLayout = (LinearLayout) findViewById(R.id.dummy_id);
                myLayout.requestFocus();
                Notujuan = txtidpel.getText().toString();
                idtrx = String.valueOf(ambilidtrx());

                // Same PIN choice as in the check handler: the stored PIN when istanpapin is true,
                // otherwise a typed PIN.
                if (sharedPref.istanpapin()) {
                    new android.support.v7.app.AlertDialog.Builder(bayartelkom.this)
                            .setTitle("Konfirmasi")
                            .setIcon(R.drawable.ic_info_black_48dp)
                            .setMessage("Yakin Bayar?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    PIN = sharedPref.getEPIN();
                                    paramtrx = "uuid=" + DEVICE_ID + "&kodeproduk=TELKOM&tujuan=" + Notujuan + "&idtrx=&pin=" + PIN + "&jenis=" + jenis + "&idtrx=" + idtrx;
                                    new KirimTransaksi().execute(myURL, paramtrx, DEVICE_ID);
                                }
                            })
                            .setNegativeButton("No", null).show();
                }else {
                    LayoutInflater layoutInflaterAndroid = LayoutInflater.from(bayartelkom.this);
                    View mView = layoutInflaterAndroid.inflate(R.layout.layout_dialog, null);
                    final EditText userInputDialogEditText = (EditText) mView.findViewById(R.id.txtpindialog);
                    new android.support.v7.app.AlertDialog.Builder(bayartelkom.this)
                            .setTitle("Konfirmasi")
                            .setIcon(R.drawable.ic_info_black_48dp)
                            .setView(mView)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    PIN = userInputDialogEditText.getText().toString();
                                    paramtrx = "uuid=" + DEVICE_ID + "&kodeproduk=TELKOM&tujuan=" + Notujuan + "&idtrx=&pin=" + PIN + "&jenis=" + jenis + "&idtrx=" + idtrx;
                                    new KirimTransaksi().execute(myURL, paramtrx, DEVICE_ID);
                                }
                            })
                            .setNegativeButton("No", null).show();
                }
            }
        });

        Button cmdKontakTelkom = (Button) findViewById(R.id.cmdkontaktelkom);
        cmdKontakTelkom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker is opened only when permission is already granted; otherwise this
                // click only asks for the permission.
                if (ContextCompat.checkSelfPermission(bayartelkom.this, Manifest.permission.READ_CONTACTS)
                        != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(bayartelkom.this, new String[]{Manifest.permission.READ_CONTACTS}, MY_PERMISSIONS_REQUEST_CONTAK);
                } else {
                    // ACTION_PICK on the contacts URI returns the chosen contact's URI in
                    // onActivityResult under RESULT_PICK_CONTACT.
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, RESULT_PICK_CONTACT);
                }
            }
        });
    }

    /**
     * Uses the window token of the given view, so any view attached to this window works.
     */
    public void hideKeyboard(View v) {
        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Resets to the inquiry state: the inquiry panel is shown, the payment and result panels are
     * set INVISIBLE (they keep their layout space), and the result texts and ID field are cleared.
     */
    private void tutup() {
        LinearLayout myLayout1 = (LinearLayout) findViewById(R.id.viewinquirytelkom);
        myLayout1.setVisibility(View.VISIBLE);
        LinearLayout myLayout2 = (LinearLayout) findViewById(R.id.viewpaymenttelkom);
        myLayout2.setVisibility(View.INVISIBLE);
        LinearLayout myLayout3 = (LinearLayout) findViewById(R.id.viewhasilbayartelkom);
        myLayout3.setVisibility(View.INVISIBLE);
        txthasil.setText("");
        txthasilbayar.setText("");
        txtidpel.setText("");
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, for example the user backing out of the picker, only
        // logs and leaves the field unchanged.
        if (resultCode == RESULT_OK) {
            if (reqCode == RESULT_PICK_CONTACT) {
                Uri uri = data.getData();
                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                // Only the first row of the picked contact is read, taking its _ID and
                // HAS_PHONE_NUMBER columns.
                if (cursor.moveToFirst()) {
                    String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    // HAS_PHONE_NUMBER is stored as text, so it is parsed before the comparison;
                    // "1" means the contact has at least one number.
                    if (Integer.valueOf(hasPhone) == 1) {
                        // Selects every phone row whose CONTACT_ID equals the picked contact's id.
                        Cursor numbers = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                        // Each number overwrites the field in turn, so when a contact has several
                        // numbers the last row returned wins.
                        while (numbers.moveToNext()) {
                            String number = numbers.getString(numbers.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            // Swaps the country prefix for a leading zero and removes dashes, for
                            // example "+62812-345-678" becomes "0812345678"; spaces are kept.
                            txtidpel.setText(number.replace("+62","0").replace("-",""));
                        }
                        numbers.close();
                    }
                }
                cursor.close();
            }
        } else {
            Log.e("MainActivity", "Failed to pick contact");
        }
    }

    /**
     * Uses the API address as the subject and the given text as the body, and lets the user choose
     * the target app.
     */
    private void shareIt(String txt_msg) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareSubject = Appconfig.API_URL;
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, txt_msg);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * AsyncTask instances can execute only once, so each confirmation creates a new
     * KirimTransaksi.
     */
    private class KirimTransaksi extends AsyncTask<String, Void, String> {
        private ProgressDialog pdia;
        private String hasil;

        /**
         * Returns the whole response body, or null when any exception occurs, because hasil is
         * only assigned after a successful read.
         */
        protected String doInBackground(String... args) {
            URL url;
            HttpURLConnection urlConnection;
            String pesanku = args[1];
            // The header value is the MD5 hex of the API key followed directly by the device id
            // passed as args[2].
            String auth = md5(Appconfig.API_KEY + args[2]);
            try {
                url = new URL(args[0] + "ppob");
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Authorization", auth);
                // setDoOutput(true) lets the connection send a request body, which the POST needs.
                urlConnection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                // writeBytes keeps only the low eight bits of each char, so the body goes out as
                // single-byte text.
                wr.writeBytes(pesanku);
                wr.flush();
                wr.close();

                // For HTTP error statuses getInputStream throws, which lands in the catch block
                // and makes the task return null.
                BufferedReader rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = rd.readLine()) != null) {
                    // Each line gets a trailing newline; JSONObject ignores the trailing
                    // whitespace when it parses.
                    sb.append(line + "\n");
                }
                rd.close();
                hasil = sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return hasil;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so it blocks the screen until onPostExecute
            // dismisses it.
            pdia = new ProgressDialog(bayartelkom.this);
            pdia.setMessage("Mohon ditunggu...");
            pdia.setCancelable(false);
            pdia.show();
        }

        protected void onPostExecute(String result) {
            pdia.dismiss();
            // A null result means the request or the read failed in doInBackground.
            if (result == null) {
                Toast.makeText(bayartelkom.this, "Error connecting to Server", Toast.LENGTH_LONG).show();
                return;
            }
            Log.v("resp:",result);
            JSONObject obj;
            try {
                // The reply must be a JSON object with "msg" and "status". A missing key throws
                // JSONException, which is printed here; msg is assigned before status is read, so
                // it may already be updated when that happens.
                obj = new JSONObject(result);
                msg = obj.getString("msg");
                String status = obj.getString("status");
                // "0" is handled as success; any other status shows the server's msg in an Info
                // dialog.
                switch(status)
                {
                    case "0":
                        // jenis is read at the time of the reply; values other than "5" and "6"
                        // change nothing on screen.
                        switch(jenis)
                        {
                            case "6":
                                LinearLayout myLayout1 = (LinearLayout) findViewById(R.id.viewinquirytelkom);
                                myLayout1.setVisibility(View.INVISIBLE);
                                LinearLayout myLayout2 = (LinearLayout) findViewById(R.id.viewpaymenttelkom);
                                myLayout2.setVisibility(View.INVISIBLE);
                                LinearLayout myLayout3 = (LinearLayout) findViewById(R.id.viewhasilbayartelkom);
                                myLayout3.setVisibility(View.VISIBLE);
                                txthasil.setText("");
                                // The server uses "@" as a line break, so "A@B" is shown as two
                                // lines, A and B.
                                msgx = msg.replace("@","\n");
                                txthasilbayar.setText(msgx);
                                break;
                            case "5":
                                // A successful inquiry swaps the inquiry panel for the payment
                                // panel and leaves the result panel's visibility unchanged.
                                LinearLayout myLayout1x = (LinearLayout) findViewById(R.id.viewinquirytelkom);
                                myLayout1x.setVisibility(View.INVISIBLE);
                                LinearLayout myLayout2x = (LinearLayout) findViewById(R.id.viewpaymenttelkom);
                                myLayout2x.setVisibility(View.VISIBLE);
                                String msg1 = msg.replace("@","\n");
                                txthasil.setText(msg1);
                                break;
                        }
                        break;
                    default:
                        new android.support.v7.app.AlertDialog.Builder(bayartelkom.this)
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
     * nextInt(99901) yields 0 to 99900, so adding 100 gives ids from 100 to 100000. Calls are
     * independent, so the same id can come up twice.
     */
    public static final Integer ambilidtrx() {
        Random r = new Random();
        return r.nextInt(99901) + 100;
    }

    /**
     * Returns 32 lowercase hex characters. The input is encoded with the platform default charset,
     * and "" is returned only when MD5 is unavailable.
     */
    public static final String md5(final String s) {
        final String MD5 = "MD5";
        try {
// Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance(MD5);
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

// Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns the signed byte into 0 to 255; for example byte -1
                // becomes "ff", and byte 10 becomes "a", which is then padded to "0a".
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
