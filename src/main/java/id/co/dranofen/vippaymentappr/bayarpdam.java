/*
 * Lets a user pick a product, enter a customer number, check a bill and then pay it through an
 * HTTP API, showing the server's reply on screen. onCreate starts GrabURL to fetch the product
 * list, and displayproduk loads it into produks and the spinner at matching indexes. The check and
 * pay buttons read the selected product, ask for confirmation (and a PIN unless the saved
 * preference skips it) and run KirimTransaksi. Both tasks POST form data with an Authorization
 * header that is the md5 hex of the API key plus the device ID. KirimTransaksi's result uses the
 * shared jenis field to pick which panel to show, and tutup returns the layout to its first state.
 */
package id.co.dranofen.vippaymentappr;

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

public class bayarpdam extends AppCompatActivity {
    /**
     * Request code passed to startActivityForResult by the contact button and matched again in
     * onActivityResult.
     */
    private static final int RESULT_PICK_CONTACT =1001 ;
    private String idoperator = null;
    /**
     * Filled by displayproduk in the same order as the spinner entries, so a spinner position is
     * used directly as an index here.
     */
    private ArrayList<Produk> produks;
    /**
     * These fields are shared between the click handlers, their dialogs and KirimTransaksi. jenis
     * is set to "5" by the check button and "6" by the pay button and read when the response
     * arrives. msg holds the last server message, which the share button sends.
     */
    private String KodeProduk, Notujuan, PIN, DEVICE_ID,idtrx,paramtrx,jenis, msg;
    private String myURL;
    private EditText txtidpel;
    private TextView txthasil,txthasilbayar;
    private Button btncektagihan,btnbayar,btntutup,btnshare;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bayarpdam);
        produks = new ArrayList<>();
        myURL = Appconfig.API_URL;
        // The application context is cast to GlobalVariable, and the operator id it returns
        // selects which products the list request asks for.
        idoperator = ((GlobalVariable) this.getApplicationContext()).getIdoperatorPPOBPDAM();
        // ANDROID_ID is sent as the uuid field and is also part of the Authorization digest in
        // both tasks.
        DEVICE_ID = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
        final SharedPref sharedPref = new SharedPref(bayarpdam.this);
        // The product list loads asynchronously, so until it arrives the spinner has no selection
        // and both action buttons return early.
        FgrabURL(myURL + "dtproduk/?idoperator=" + idoperator);
        txtidpel = (EditText)findViewById(R.id.txt_idpel_pdam);
        txthasil = (TextView)findViewById(R.id.txthasilcekpdam);
        txthasilbayar = (TextView)findViewById(R.id.txthasilbayar_pdam);
        // Hides the soft keyboard whenever the field loses focus; both action buttons cause that
        // by moving focus to the dummy layout.
        txtidpel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(!b) { hideKeyboard(view);}
            }
        });
        btncektagihan = (Button)findViewById(R.id.btncektagihan_pdam);
        btnshare = (Button)findViewById(R.id.btnshare_pdam);
        btnshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // msg is still null until some transaction response has been parsed.
                shareIt(msg);
            }
        });
        btntutup = (Button)findViewById(R.id.btntutup_pdam);
        btntutup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tutup();
            }
        });
        btncektagihan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "5" marks a bill check; KirimTransaksi.onPostExecute branches on this value.
                jenis ="5";
                // Taking focus away from txtidpel fires its focus listener, which hides the
                // keyboard before the dialog opens.
                LinearLayout fakeView= (LinearLayout) findViewById(R.id.dummy_id);
                fakeView.requestFocus();
                Spinner spin1 = (Spinner)findViewById(R.id.spinner_pdam);
                // getSelectedItemPosition returns -1 when the spinner has no selection, for
                // example when the product list is empty or not loaded yet.
                if (spin1.getSelectedItemPosition() < 0) {
                    return;
                }
                Produk produk =  produks.get(spin1.getSelectedItemPosition());
                KodeProduk = produk.getKodeProduk();
                Notujuan = txtidpel.getText().toString();
                // A fresh random id from 100 to 100000 is drawn on every click.
                idtrx = String.valueOf(ambilidtrx());
                // When the preference is true the stored PIN is used without asking; otherwise a
                // dialog with its own EditText collects it.
                if(sharedPref.istanpapin()){
                    new AlertDialog.Builder(bayarpdam.this)
                            .setTitle("Konfirmasi")
                            .setIcon(R.drawable.ic_info_black_48dp)
                            .setMessage("Cek tagihan:"+Notujuan)
                            .setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int whichButton) {
                                            PIN =sharedPref.getEPIN();
                                            // Form body of key=value pairs joined by "&": uuid,
                                            // kodeproduk, tujuan, idtrx, pin, jenis, and idtrx
                                            // again. The first idtrx is empty and the second
                                            // carries the generated value. Values are inserted
                                            // exactly as typed.
                                            paramtrx = "uuid=" + DEVICE_ID + "&kodeproduk=" + KodeProduk+"&tujuan="+
                                                    Notujuan+"&idtrx="+ "&pin=" + PIN+"&jenis="+jenis+"&idtrx="+idtrx;
                                            // Arguments are the base URL, the body, and the device
                                            // ID used for the digest.
                                            new KirimTransaksi().execute(myURL, paramtrx, DEVICE_ID);

                                        }
                                    }).setNegativeButton("No", null).show();
                }
                else {
                    // layout_dialog supplies the txtpindialog field where the PIN is typed.
                    View dialogview = LayoutInflater.from(bayarpdam.this).inflate(R.layout.layout_dialog, null);
                    final EditText userInputDialogEditText = (EditText) dialogview.findViewById(R.id.txtpindialog);
                    new AlertDialog.Builder(bayarpdam.this).setTitle("Konfirmasi").setIcon(R.drawable.ic_info_black_48dp)
                            .setView(dialogview).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    PIN = userInputDialogEditText.getText().toString();
                                    paramtrx = "uuid=" + DEVICE_ID + "&kodeproduk=" + KodeProduk + "&tujuan=" + Notujuan + "&idtrx=" + "&pin=" + PIN + "&jenis=" + jenis + "&idtrx=" + idtrx;
                                    new KirimTransaksi().execute(myURL, paramtrx, DEVICE_ID);
                                }
                            }).setNegativeButton("No", null).show();
                }
            }
        });
        btnbayar = (Button)findViewById(R.id.btnpaypdam);
        btnbayar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the check button, but jenis is "6" and the confirmation text
                // differs.
                jenis ="6";
                Spinner spin1 = (Spinner)findViewById(R.id.spinner_pdam);
                if (spin1.getSelectedItemPosition() < 0) {
                    return;
                }
                Produk produk =  produks.get(spin1.getSelectedItemPosition());
                KodeProduk = produk.getKodeProduk();
                LinearLayout fakeView= (LinearLayout) findViewById(R.id.dummy_id);
                fakeView.requestFocus();
                Notujuan = txtidpel.getText().toString();
                idtrx = String.valueOf(ambilidtrx());
                if(sharedPref.istanpapin()){
                    new AlertDialog.Builder(bayarpdam.this)
                            .setTitle("Konfirmasi")
                            .setIcon(R.drawable.ic_info_black_48dp)
                            .setMessage("Yakin Bayar?")
                            .setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int whichButton) {

                                            PIN =sharedPref.getEPIN();
                                            paramtrx = "uuid=" + DEVICE_ID + "&kodeproduk=" + KodeProduk+"&tujuan="+
                                                    Notujuan+"&idtrx="+ "&pin=" + PIN+"&jenis="+jenis+"&idtrx="+idtrx;
                                            new KirimTransaksi().execute(myURL, paramtrx, DEVICE_ID);

                                        }
                                    }).setNegativeButton("No", null).show();
                }
                else {
                    View dialogview = LayoutInflater.from(bayarpdam.this)
                            .inflate(R.layout.layout_dialog, null);
                    final EditText ed = (EditText) dialogview.findViewById(R.id.txtpindialog);

                    new AlertDialog.Builder(bayarpdam.this)
                            .setTitle("Konfirmasi")
                            .setIcon(R.drawable.ic_info_black_48dp)
                            .setView(dialogview)
                            .setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int whichButton) {
                                            PIN = ed.getText()
                                                    .toString();
                                            paramtrx = "uuid=" + DEVICE_ID + "&kodeproduk=" + KodeProduk+"&tujuan="+
                                                    Notujuan+"&idtrx="+ "&pin=" + PIN+"&jenis="+jenis+"&idtrx="+idtrx;
                                            new KirimTransaksi().execute(myURL, paramtrx, DEVICE_ID);

                                        }
                                    }).setNegativeButton("No", null).show();
                }
            }
        });
        // The picked contact's number ends up in txtidpel through onActivityResult.
        Button callContact = (Button) findViewById(R.id.cmdkontak_pdam);
        callContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pickContactIntent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(pickContactIntent, RESULT_PICK_CONTACT);

            }
        });
    }
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    /**
     * Passes the device ID as the second argument, which GrabURL uses for both the body and the
     * digest.
     */
    public void FgrabURL(String Furl) {

        new GrabURL().execute(Furl, DEVICE_ID);
    }

    /**
     * Fetches the product list in the background and hands the raw response text to displayproduk
     * on the UI thread.
     */
    private class GrabURL extends AsyncTask<String, Void, String> {
        private static final int REGISTRATION_TIMEOUT = 3000;
        private static final int WAIT_TIMEOUT = 30000;

        private String content = null;
        /**
         * Set by doInBackground on any exception, so onPostExecute shows the error text instead of
         * trying to parse it.
         */
        private boolean error = false;

        @Override
        protected void onPreExecute() {}

        @Override
        protected String doInBackground(String... urls) {
            // The body holds only uuid; the operator id travels in the query string of urls[0].
            String postData = "uuid=" + urls[1];
            // The header digest is md5(API_KEY + device ID), the same scheme KirimTransaksi uses.
            String authDigest = md5(Appconfig.API_KEY + urls[1]);
            Log.v("senddata",urls[0]+" "+urls[1]);
            try {
                URL url = new URL(urls[0]);
                HttpURLConnection httpConn = (HttpURLConnection) url
                        .openConnection();
                httpConn.setRequestMethod("POST");
                httpConn.setRequestProperty("Authorization", authDigest);
                httpConn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(httpConn.getOutputStream());
                wr.writeBytes(postData);
                wr.flush();
                wr.close();
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(httpConn.getInputStream()));
                String inputLine;
                StringBuffer response = new StringBuffer();
                // Each line is re-appended with a newline, so the content ends with "\n";
                // JSONObject accepts that trailing whitespace.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine + "\n");
                }
                in.close();
                content = response.toString();
            } catch (Exception e) {
                e.printStackTrace();
                error = true;
                content = "Error connecting to Server";
            }
            return content;
        }
        @Override
        protected void onCancelled() {
            Toast toast= Toast.makeText(bayarpdam.this, "Error connecting to Server" , Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 25, 400);
            toast.show();
        }
        @Override
        protected void onPostExecute(String content) {
            if (error) {
                Toast toast= Toast.makeText(bayarpdam.this, content , Toast.LENGTH_LONG);
                toast.setGravity(Gravity.TOP, 25, 400);
                toast.show();
            }

            else
                displayproduk(content);
        }
    }
    /**
     * Expects {"data":[...]} where each element has a namaproduk string. Each element both names a
     * spinner entry (uppercased) and is mapped by Gson into a Produk, so index i matches in both
     * lists.
     */
    private void displayproduk(String respon) {
        // Cleared first so that a repeated load replaces the list instead of appending to it.
        produks.clear();
        try {
            Log.v("respons:", respon);
            Gson gson = new Gson();
            JSONObject reader = new JSONObject(respon);
            JSONArray data = reader.getJSONArray("data");
            String[] spinnerArray = new String[data.length()];
            for (int i = 0; i < data.length(); i++) {
                spinnerArray[i] = data.getJSONObject(i).getString("namaproduk").toUpperCase();
                Produk prdk = gson.fromJson(data.getJSONObject(i).toString(), Produk.class);
                produks.add(prdk);
            }

            Spinner spin1 = (Spinner)findViewById(R.id.spinner_pdam);
            ArrayAdapter<String> liAdapter=new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_dropdown_item, spinnerArray);
            liAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin1.setAdapter(liAdapter);

        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends one transaction POST to the base URL plus "ppob" behind a progress dialog that cannot
     * be cancelled, then updates the panels from the reply.
     */
    private class KirimTransaksi extends AsyncTask<String, Void, String> {

        private ProgressDialog pdia;
        private String hasil;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdia = new ProgressDialog(bayarpdam.this);
            pdia.setMessage("Mohon ditunggu...");
            pdia.setCancelable(false);
            pdia.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            String postData = arg0[1];
            // arg0[2] is the device ID, so the digest matches the one GrabURL sends.
            String authDigest = md5(Appconfig.API_KEY + arg0[2]);
            try {
                URL url = new URL(arg0[0] + "ppob");
                HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
                httpConn.setRequestMethod("POST");
                httpConn.setRequestProperty("Authorization", authDigest);
                httpConn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(httpConn.getOutputStream());
                wr.writeBytes(postData);
                wr.flush();
                wr.close();
                BufferedReader in = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
                String inputLine;
                StringBuffer response = new StringBuffer();
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine + "\n");
                }
                in.close();
                hasil = response.toString();
            } catch (Exception e) {
                e.printStackTrace();

            }
            return hasil;
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed before any other step, so the dialog closes on every path, including the
            // null and parse-error paths.
            pdia.dismiss();
            if (result == null) {
                Toast.makeText(bayarpdam.this, "Error connecting to Server", Toast.LENGTH_LONG).show();
                return;
            }
            Log.v("resp:", result);
            JSONObject jObj = null;
            try {
                jObj = new JSONObject(result);
                // The reply must contain string fields msg and status; a missing key throws a
                // JSONException that is caught below and leaves the screen unchanged.
                msg = jObj.getString("msg");

                // Status "0" is the success path; any other status shows msg in an info dialog and
                // keeps the current panels.
                switch (jObj.getString("status")) {
                    case "0":
                        // jenis is read now, not when the request was sent, so it reflects the
                        // most recent button click.
                        switch(jenis) {
                            case "5":
                                LinearLayout viewinquiry_pdam = (LinearLayout) findViewById(R.id.viewinquiry_pdam);
                                viewinquiry_pdam.setVisibility(View.INVISIBLE);
                                LinearLayout viewpayment_pdam = (LinearLayout) findViewById(R.id.viewpayment_pdam);
                                viewpayment_pdam.setVisibility(View.VISIBLE);
                                // "@" in msg acts as a line separator, so "A@B" is shown as A and
                                // B on two lines.
                                String transformedString = msg.replace("@", "\n");
                                txthasil.setText(transformedString);
                                break;
                            // After a successful payment both input panels are hidden, the bill
                            // text is cleared, and the result panel shows the message.
                            case "6":
                                LinearLayout viewinquiry1_pdam = (LinearLayout) findViewById(R.id.viewinquiry_pdam);
                                viewinquiry1_pdam.setVisibility(View.INVISIBLE);
                                LinearLayout viewpayment1_pdam = (LinearLayout) findViewById(R.id.viewpayment_pdam);
                                viewpayment1_pdam.setVisibility(View.INVISIBLE);

                                LinearLayout viewhasilbayar_pdam = (LinearLayout) findViewById(R.id.viewhasilbayar_pdam);
                                viewhasilbayar_pdam.setVisibility(View.VISIBLE);
                                txthasil.setText("");
                                String transformedString1 = msg.replace("@", "\n");
                                txthasilbayar.setText(transformedString1);
                                break;
                        }
                        break;
                    default:
                        new AlertDialog.Builder(bayarpdam.this)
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
     * Restores the first screen: the inquiry panel visible, the payment and result panels hidden,
     * and all three text fields emptied.
     */
    private void tutup() {
        LinearLayout viewinquiry_pdam = (LinearLayout) findViewById(R.id.viewinquiry_pdam);
        viewinquiry_pdam.setVisibility(View.VISIBLE);

        LinearLayout viewpayment_pdam = (LinearLayout) findViewById(R.id.viewpayment_pdam);
        viewpayment_pdam.setVisibility(View.INVISIBLE);

        LinearLayout viewhasilbayar_pdam = (LinearLayout) findViewById(R.id.viewhasilbayar_pdam);
        viewhasilbayar_pdam.setVisibility(View.INVISIBLE);
        txthasil.setText("");
        txthasilbayar.setText("");
        txtidpel.setText("");

    }

    /**
     * Only RESULT_PICK_CONTACT is handled. A successful pick looks up the contact's phone numbers
     * and writes one into txtidpel.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (reqCode) {
                case RESULT_PICK_CONTACT:
                    Uri contactData = data.getData();
                    Cursor c = getContentResolver().query(contactData, null,
                            null, null, null);
                    if (c.moveToFirst()) {
                        String id = c.getString(c
                                .getColumnIndex(ContactsContract.Contacts._ID));
                        String hasPhone = c
                                .getString(c
                                        .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                        // HAS_PHONE_NUMBER is read as a string and compared with 1 to decide
                        // whether to query the contact's numbers.
                        if (Integer.valueOf(hasPhone) == 1) {
                            // Query and loop for every phone number of the
                            // contact
                            Cursor phoneCursor = getContentResolver().query(
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                            + " = " + id, null, null);

                            // Each number overwrites the field, so when a contact has several
                            // numbers the last row returned is what remains.
                            while (phoneCursor.moveToNext()) {
                                String phoneNumber = phoneCursor
                                        .getString(phoneCursor
                                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                // Example: "+62812-3456-789" becomes "0812-3456-789" and then
                                // "08123456789". Spaces are left as they are.
                                String nomor= phoneNumber.replace("+62","0").replace("-","");
                                txtidpel.setText(nomor);
                            }
                            phoneCursor.close();
                        }
                    }
                    c.close();
                    break;

            }
        } else {
            // gagal
            Log.e("MainActivity", "Failed to pick contact");
        }}
    private void shareIt(String s) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The subject line of the shared text is the API base URL.
        String shareSubject = Appconfig.API_URL;
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, s);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * nextInt(99901) yields 0 to 99900, and adding 100 gives 100 to 100000. A new Random is
     * created on each call, and values may repeat between calls.
     */
    public static final Integer ambilidtrx(){
        Random random = new Random();
        return random.nextInt(99901)+100;
    }
    /**
     * Returns the MD5 of the string's default-charset bytes as 32 lowercase hex characters, two
     * per byte.
     */
    public static final String md5(final String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns a signed byte into 0 to 255; for example, byte -5
                // becomes 251, which is "fb".
                String h = Integer.toHexString(0xFF & aMessageDigest);
                // Single-digit values get a leading zero, so byte 10 gives "0a" rather than "a".
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable; callers then send an empty Authorization header.
        return "";
    }
}
