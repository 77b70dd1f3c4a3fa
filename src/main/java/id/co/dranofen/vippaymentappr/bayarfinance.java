/*
 * Loads a product list for the finance operator id held in the application object, shows it in a
 * spinner, and lets the user send either a bill check (jenis "5") or a payment (jenis "6") for a
 * customer id that is typed in or picked from contacts. GrabURL posts the device id to the product
 * endpoint and hands the reply to displayproduk, which fills produks and the spinner in the same
 * order. KirimTransaksi posts the form body built in the confirm dialogs to the "ppob" endpoint.
 * It then switches the inquiry, payment and result panels according to the reply's status and the
 * jenis field. Both tasks send an Authorization header derived by md5 from the API key and
 * DEVICE_ID, so DEVICE_ID must be set before either task starts.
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

public class bayarfinance extends AppCompatActivity {
    /**
     * Form-encoded body rebuilt in each "Yes" callback from KodeProduk, Notujuan, PIN, jenis and
     * idtrx, then passed to KirimTransaksi as its second parameter.
     */
    private String paramtrx;
    private String myURL;
    private String Notujuan;
    /**
     * Text of the "msg" field from the last KirimTransaksi reply; it stays null until a reply
     * parses, and the share button sends whatever value it holds.
     */
    private String msg;
    private String KodeProduk;
    private String DEVICE_ID;
    private String idtrx;
    private String PIN;
    private static final int RESULT_PICK_CONTACT = 1001;
    /**
     * Set to "5" by the check button and "6" by the pay button before the dialog opens;
     * KirimTransaksi reads it only when the reply arrives, to pick which panel to show.
     */
    private String jenis;
    private TextView txthasil;
    private TextView txthasilbayar;
    private Button btnshare;
    private Button btntutup;
    private EditText txtidpel;
    private Button btncektagihan;
    private Button btnbayar;
    /**
     * Kept in the same order as the spinner labels, because displayproduk adds to both in one
     * loop, so spinner position i maps to produks.get(i).
     */
    private ArrayList<Produk> produks;
    private String idoperator=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bayarfinance);

        produks=new ArrayList<>();
        myURL= Appconfig.API_URL;
        final SharedPref sharedPref=new SharedPref(this);
        // The cast requires the application class to be GlobalVariable; otherwise it throws
        // ClassCastException here.
        idoperator=((GlobalVariable) getApplicationContext()).getIdoperatorPPOBFinance();
        // ANDROID_ID is used both as the uuid body field and as the suffix hashed into the
        // Authorization header.
        DEVICE_ID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // The request starts before the views below are looked up; this works because
        // onPostExecute runs on the main thread, which only gets to it after onCreate returns.
        FgrabURL(myURL+"dtproduk/?idoperator="+idoperator);
        txtidpel=(EditText) findViewById(R.id.txt_idpel_finance);
        txthasil=(TextView) findViewById(R.id.txthasilcek_finance);
        txthasilbayar=(TextView) findViewById(R.id.txthasilbayar_finance);
        txtidpel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                  // Fires when the id field loses focus, including when a button handler moves
                  // focus to the dummy layout.
                  if (!b) {
                    hideKeyboard(view);
                }
            }
        });
        btncektagihan=(Button) findViewById(R.id.btncektagihan_finance);
        btnshare=(Button) findViewById(R.id.btnshare_finance);
        btnshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the last transaction message; before any reply this passes null as the
                // text.
                shareIt(msg);
            }
        });
        btntutup=(Button) findViewById(R.id.btntutup_finance);
        btntutup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tutup();
            }
        });
        btncektagihan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // jenis must be set here, before the dialog, because the reply handler checks it
                // to decide this was a bill check.
                jenis="5";
                Spinner spin=(Spinner) findViewById(R.id.spinner_finance);
                // getSelectedItemPosition returns -1 when the spinner has no items, for example
                // before the product list has loaded or when it came back empty, so the click does
                // nothing.
                if (spin.getSelectedItemPosition() < 0) {
                    return;
                }
                Produk produk = produks.get(spin.getSelectedItemPosition());
                KodeProduk=produk.getKodeProduk();
                // Moving focus to the dummy layout takes it away from the id field, so that
                // field's focus listener hides the keyboard.
                LinearLayout mLayout = (LinearLayout) findViewById(R.id.dummy_id);
                mLayout.requestFocus();
                Notujuan = txtidpel.getText().toString();
                // A fresh idtrx is drawn on every click, so cancelling and clicking again sends a
                // different value.
                idtrx=String.valueOf(ambilidtrx());
                // When istanpapin is true the stored PIN is used and only a confirmation is shown;
                // otherwise the dialog carries a PIN field that the user must fill in.
                if (sharedPref.istanpapin()) {
                    new AlertDialog.Builder(bayarfinance.this)
                        .setTitle("Konfirmasi")
                        .setIcon(R.drawable.ic_info_black_48dp)
                        .setMessage("Cek Tagihan:"+Notujuan)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                PIN = sharedPref.getEPIN();
                                // The body is built at confirm time, so it uses the KodeProduk,
                                // Notujuan and jenis captured by this click.
                                paramtrx = "uuid=" + DEVICE_ID +
                                        "&kodeproduk=" + KodeProduk +
                                        "&tujuan=" + Notujuan +
                                        "&idtrx=" +
                                        "&pin=" + PIN +
                                        "&jenis=" + jenis +"&idtrx="+idtrx;
                                // Parameter order is base URL, body, device id; KirimTransaksi
                                // appends "ppob" to the first and hashes the third into the key.
                                new KirimTransaksi().execute(myURL, paramtrx, DEVICE_ID);
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();
                }
                    else
                {
                    LayoutInflater layoutInflaterAndroid = LayoutInflater.from(bayarfinance.this);
                    // The dialog layout is inflated fresh on each click, so the PIN field always
                    // starts empty.
                    View mView = layoutInflaterAndroid.inflate(R.layout.layout_dialog, null);
                    final EditText userInputDialogEditText = (EditText) mView.findViewById(R.id.txtpindialog);
                    new AlertDialog.Builder(bayarfinance.this)
                            .setTitle("Konfirmasi")
                            .setIcon(R.drawable.ic_info_black_48dp)
                            .setView(mView)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The PIN is read when Yes is pressed, not when the dialog
                                    // opens.
                                    PIN = userInputDialogEditText.getText().toString();
                                    paramtrx = "uuid=" + DEVICE_ID +
                                            "&kodeproduk=" + KodeProduk +
                                            "&tujuan=" + Notujuan +
                                            "&idtrx=" +
                                            "&pin=" + PIN +
                                            "&jenis=" + jenis +"&idtrx="+idtrx;
                                    new KirimTransaksi().execute(myURL, paramtrx, DEVICE_ID);
                                }
                            })
                            .setNegativeButton("No", null)
                            .show();
                }
            }
        });

        btnbayar=(Button) findViewById(R.id.btnpay_finance);
        btnbayar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the check button, but jenis "6" makes the reply handler show the
                // payment result panel.
                jenis="6";
                Spinner spin=(Spinner) findViewById(R.id.spinner_finance);
                if (spin.getSelectedItemPosition() < 0) {
                    return;
                }
                Produk produk = produks.get(spin.getSelectedItemPosition());
                KodeProduk=produk.getKodeProduk();
                LinearLayout mLayout = (LinearLayout) findViewById(R.id.dummy_id);
                mLayout.requestFocus();
                Notujuan = txtidpel.getText().toString();
                idtrx=String.valueOf(ambilidtrx());
                if (sharedPref.istanpapin()) {
                    new AlertDialog.Builder(bayarfinance.this)
                            .setTitle("Konfirmasi")
                            .setIcon(R.drawable.ic_info_black_48dp)
                            .setMessage("Yakin Akan Bayar:"+Notujuan)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    PIN = sharedPref.getEPIN();
                                    paramtrx = "uuid=" + DEVICE_ID +
                                            "&kodeproduk=" + KodeProduk +
                                            "&tujuan=" + Notujuan +
                                            "&idtrx=" +
                                            "&pin=" + PIN +
                                            "&jenis=" + jenis +"&idtrx="+idtrx;
                                    new KirimTransaksi().execute(myURL, paramtrx, DEVICE_ID);
                                }
                            })
                            .setNegativeButton("No", null)
                            .show();
                }
                else
                {
                    LayoutInflater layoutInflaterAndroid = LayoutInflater.from(bayarfinance.this);
                    View mView = layoutInflaterAndroid.inflate(R.layout.layout_dialog, null);
                    final EditText userInputDialogEditText = (EditText) mView.findViewById(R.id.txtpindialog);
                    new AlertDialog.Builder(bayarfinance.this)
                            .setTitle("Konfirmasi")
                            .setIcon(R.drawable.ic_info_black_48dp)
                            .setView(mView)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    PIN = userInputDialogEditText.getText().toString();
                                    paramtrx = "uuid=" + DEVICE_ID +
                                            "&kodeproduk=" + KodeProduk +
                                            "&tujuan=" + Notujuan +
                                            "&idtrx=" +
                                            "&pin=" + PIN +
                                            "&jenis=" + jenis +"&idtrx="+idtrx;
                                    new KirimTransaksi().execute(myURL, paramtrx, DEVICE_ID);
                                }
                            })
                            .setNegativeButton("No", null)
                            .show();
                }
            }
        });
        Button cmdkontak=(Button) findViewById(R.id.cmdkontak_finance);
        cmdkontak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen contact comes back through onActivityResult with request code
                // RESULT_PICK_CONTACT, which fills the id field.
                Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);

                startActivityForResult(contactPickerIntent, RESULT_PICK_CONTACT);
            }
        });
    }
    /**
     * Passes DEVICE_ID as the second task parameter, which GrabURL uses both as the uuid field and
     * as part of the key.
     */
    public void FgrabURL(String url){
        new GrabURL().execute(url,DEVICE_ID);
    }
    /**
     * Expects a JSON object whose "data" array holds product objects with at least a "namaproduk"
     * field. If parsing fails partway, produks keeps the items read so far but the spinner keeps
     * its old adapter.
     */
    private void displayproduk(String Response){
        // Clearing first keeps a reload from appending duplicates and keeps indexes aligned with
        // the new spinner labels.
        produks.clear();
        try{
            Gson gson=new Gson();
            JSONObject obj=new JSONObject(Response);
            JSONArray jArray = obj.getJSONArray("data");
            String[] Spinnerdata=new String[jArray.length()];
            for(int i=0;i<jArray.length();i++) {
                // Only the label is upper-cased; the Produk object built from the same element
                // keeps the server's original values.
                Spinnerdata[i] =jArray.getJSONObject(i).getString("namaproduk").toUpperCase();
                Produk produk=gson.fromJson(jArray.getJSONObject(i).toString(),Produk.class);
                produks.add(produk);
            }
            Spinner s = (Spinner) findViewById(R.id.spinner_finance);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_dropdown_item, Spinnerdata);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            s.setAdapter(adapter);

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    private class GrabURL extends AsyncTask<String, Void, String> {

        private static final int REGISTRATION_TIMEOUT = 3 * 1000;
        private static final int WAIT_TIMEOUT = 30 * 1000;
        /**
         * content holds either the response text or the fixed error message; error tells
         * onPostExecute which of the two it is.
         */
        private String content = null;
        private boolean error = false;

        protected void onPreExecute() {

        }

        protected String doInBackground(String... params) {
            // The body carries only the uuid; the operator filter travels in the query string of
            // the URL that FgrabURL builds.
            String paramet="uuid="+params[1];
            // Authorization header is the MD5 of the API key followed by the device id
            String key=md5(Appconfig.API_KEY+params[1]);
            try {
                URL url = new URL(params[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Authorization", key);
                connection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(paramet);
                wr.flush();
                wr.close();
                BufferedReader rd = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;
                StringBuilder responseOutput = new StringBuilder();
                while ((line = rd.readLine()) != null) {
                    // Every line gets a trailing newline; JSONObject ignores that whitespace when
                    // displayproduk parses the result.
                    responseOutput.append(line + "\n");
                }
                rd.close();
                content=responseOutput.toString();
            } catch (Exception e) {
                e.printStackTrace();
                error = true;
                content = "Error connecting to Server";
            }
            return content;
        }
        /**
         * Runs instead of onPostExecute only if the task is cancelled.
         */
        protected void onCancelled() {
            Toast toast=Toast.makeText(bayarfinance.this, "Error connecting to Server", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 25, 400);
            toast.show();
        }
        protected void onPostExecute(String Result) {
            // On error the Result is the fixed message set in doInBackground, shown as a toast;
            // otherwise it is parsed as the product list.
            if (error) {
                Toast toast=Toast.makeText(bayarfinance.this, Result, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.TOP, 25, 400);
                toast.show();
            } else {

                displayproduk(Result);
            }
        }
    }
    /**
     * Returns the screen to its first state: inquiry panel visible, payment and result panels
     * hidden, and both result texts and the id field cleared. msg is not cleared, so sharing
     * afterwards still sends the last reply.
     */
    private void tutup(){
        LinearLayout viewinquiry = (LinearLayout)findViewById(R.id.viewinquiry_finance);
        viewinquiry.setVisibility(View.VISIBLE);
        LinearLayout viewpayment = (LinearLayout)findViewById(R.id.viewpayment_finance);
        viewpayment.setVisibility(View.INVISIBLE);
        LinearLayout viewhasilbayar = (LinearLayout)findViewById(R.id.viewhasilbayar_finance);
        viewhasilbayar.setVisibility(View.INVISIBLE);
        txthasil.setText("");
        txthasilbayar.setText("");
        txtidpel.setText("");
    }
    public void hideKeyboard(View view) {
        // The view's window token tells the input method which window's keyboard to hide.
        InputMethodManager inputMethodManager =(InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    /**
     * Reads the phone numbers of the picked contact and writes the number into the id field; if
     * the contact has several numbers, each overwrites the last, so the final row wins.
     */
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (reqCode == RESULT_PICK_CONTACT) {
                Uri contactData = data.getData();
                // The cursor is dereferenced without a null check, so a provider that returns null
                // would throw here.
                Cursor c =getContentResolver().query(contactData, null, null, null, null);
                if (c.moveToFirst()) {
                    String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                    String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    // HAS_PHONE_NUMBER is "1" when the contact has at least one number; for other
                    // values the id field is left unchanged.
                    if (Integer.valueOf(hasPhone) == 1) {
                        // Selects phone rows whose CONTACT_ID equals the id read from the first
                        // cursor.
                        Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                        while (phones.moveToNext()) {
                            String number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            // Swaps the country prefix for a leading zero and removes dashes, e.g.
                            // "+62812-3456-7890" becomes "081234567890"; spaces are kept.
                            String trimnumber=number.replace("+62", "0").replace("-", "");
                            txtidpel.setText(trimnumber);
                        }
                        phones.close();
                    }
                }
                c.close();
            }
        }
        else
        {
            // Logged for every result that is not RESULT_OK, whatever the request code.
            Log.e("MainActivity", "Failed to pick contact");
        }
    }
    /**
     * Opens the system chooser with txt as the body and the API base URL as the subject.
     */
    private void shareIt(String txt) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = txt;
        String shareSub = Appconfig.API_URL;
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }
    /**
     * nextInt(99901) yields 0 to 99900, so the result is 100 to 100000 inclusive; values can
     * repeat across calls.
     */
    public static final Integer ambilidtrx(){
        Random r = new Random();
        return r.nextInt(99901) + 100;
    }
    /**
     * Returns the lowercase hex MD5 of s's bytes in the platform default charset: always 32
     * characters, or "" if MD5 is unavailable.
     */
    public static final String md5(final String s) {
        final String MD5 = "MD5";
        try {
            MessageDigest digest = MessageDigest
                    .getInstance(MD5);
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF keeps negative bytes from sign-extending, e.g. byte -1 gives
                // "ff", not "ffffffff".
                String h = Integer.toHexString(0xFF & aMessageDigest);
                // Pads single-digit values, e.g. byte 10 gives "a", which becomes "0a", so each
                // byte uses exactly two characters.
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
    /**
     * Posts the transaction body and turns the reply into panel changes or an info dialog; hasil
     * stays null when the request fails, which onPostExecute reports as a connection error.
     */
    private class KirimTransaksi extends AsyncTask<String, Void, String> {
        private String hasil;
        private ProgressDialog pdia;
        @Override
        protected String doInBackground(String... params) {
            String paramet= params[1];
            String key=md5(Appconfig.API_KEY+params[2]);
            try {
                // "ppob" is appended without a separator, as "dtproduk/" is in onCreate.
                URL url = new URL(params[0]+"ppob");
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Authorization", key);
                connection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(paramet);
                wr.flush();
                wr.close();
                BufferedReader rd = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;
                StringBuilder responseOutput = new StringBuilder();
                while ((line = rd.readLine()) != null) {
                    responseOutput.append(line + "\n");
                }
                rd.close();
                hasil = responseOutput.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return hasil;
        }
        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            pdia = new ProgressDialog(bayarfinance.this);
            pdia.setMessage("Mohon ditunggu...");
            // Not cancelable, so the user cannot leave the wait; it is dismissed first in
            // onPostExecute, before any early return or parse failure.
            pdia.setCancelable(false);
            pdia.show();
        }

        @Override
        protected void onPostExecute(String result) {
            pdia.dismiss();
            if (result == null) {
                Toast.makeText(bayarfinance.this, "Error connecting to Server", Toast.LENGTH_LONG).show();
                return;
            }
            Log.v("resp:",result);
            try {
                JSONObject jObj = new JSONObject(result);
                // If "msg" or "status" is missing, getString throws, the catch below only logs it,
                // and the user sees nothing after the dialog closes.
                msg=jObj.getString("msg");
                // Status "0" takes the success path chosen by jenis; any other status shows msg in
                // an info dialog.
                switch (jObj.getString("status"))
                {
                    case "0":
                        switch (jenis) {
                            // Bill check success: the inquiry panel is hidden and the payment
                            // panel shown, with "@" turned into line breaks, e.g. "A@B" displays
                            // as two lines.
                            case "5":
                                LinearLayout viewinquiry = (LinearLayout) findViewById(R.id.viewinquiry_finance);
                                viewinquiry.setVisibility(View.INVISIBLE);
                                LinearLayout viewpayment = (LinearLayout) findViewById(R.id.viewpayment_finance);
                                viewpayment.setVisibility(View.VISIBLE);
                                String clean1=msg.replace("@", "\n");
                                txthasil.setText(clean1);
                                break;
                            // Payment success: both earlier panels are hidden, the result panel is
                            // shown, and the check text is cleared so only the payment reply
                            // remains.
                            case "6":
                                LinearLayout viewinquiry1 = (LinearLayout) findViewById(R.id.viewinquiry_finance);
                                viewinquiry1.setVisibility(View.INVISIBLE);
                                LinearLayout viewpayment1 = (LinearLayout) findViewById(R.id.viewpayment_finance);
                                viewpayment1.setVisibility(View.INVISIBLE);
                                LinearLayout viewhasilbayar1 = (LinearLayout) findViewById(R.id.viewhasilbayar_finance);
                                viewhasilbayar1.setVisibility(View.VISIBLE);
                                txthasil.setText("");
                                String clean2=msg.replace("@", "\n");
                                txthasilbayar.setText(clean2);
                                break;                        }
                        break;
                    default:
                        new AlertDialog.Builder(bayarfinance.this)
                                .setTitle("Info")
                                .setIcon(R.drawable.ic_info_black_48dp)
                                .setMessage(msg)
                                .setPositiveButton("OK",null)
                                .show();
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
