/*
 * Drives a two-step prepaid purchase screen: the check button sends an inquiry for the entered
 * number, and the pay button sends a purchase for the amount chosen in the grid, each after a
 * confirmation dialog that either reads a stored PIN or asks for one. Both requests are form-style
 * POST bodies sent from background tasks to paths under Appconfig.API_URL, with an Authorization
 * header equal to md5(Appconfig.API_KEY + ANDROID_ID). Each task parses a JSON reply holding
 * "status" and "msg" and switches which of three layouts is visible: inquiry, payment or result.
 * Fields such as jenis, Notujuan, idtrx and PIN are written by click handlers and read later by
 * dialog callbacks and tasks, so they always hold the values of the last button pressed.
 */
package id.co.dranofen.vippaymentappr;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class belitokenpln extends AppCompatActivity {
    private EditText txtidpel;
    private TextView txthasil, txthasilbayar;
    private Button btncektagihan, btnbayar, btnshare, btntutup;
    /**
     * Amount codes shown in the grid; the tapped one is appended to awalpln to form kodeproduk,
     * e.g. position 1 gives awalpln + "50".
     */
    final String[] produktoken = {"20", "50", "100", "200", "500", "1000"};
    /**
     * Request state shared between click handlers, dialog callbacks and task callbacks, all on the
     * main thread; msgx is assigned only after a successful purchase, so it is null until then.
     */
    private String awalpln, msg, Notujuan, jenis, idtrx, DEVICE_ID, msgx,PIN;
    private SharedPref sharedPref;
    /**
     * Stays -1 until a grid cell is tapped; the pay handler returns early while it is negative.
     */
    private int selecteditem = -1;
    /**
     * Grid index of the cell highlighted last, used to restore that cell's colors when another one
     * is tapped.
     */
    private int previousSelectedPosition = -1;
    /**
     * Request code sent with the contact picker and matched in onActivityResult.
     */
    private static final int RESULT_PICK_CONTACT =1001;
    /**
     * Base URL; endpoint names are appended to it directly with no separator added.
     */
    private String myURL = null;
    /**
     * Last built request body, overwritten by every confirmed dialog.
     */
    private String paramtrx;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_belitokenpln);
        myURL = Appconfig.API_URL;
        // Casts the application context, so the app's Application class has to be GlobalVariable
        // or this throws ClassCastException.
        awalpln = ((GlobalVariable) this.getApplicationContext()).getKodeawalanPLN();
        sharedPref = new SharedPref(this);
        //android id
        DEVICE_ID = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        txtidpel = (EditText) findViewById(R.id.txt_idpel_token);
        txthasil = (TextView) findViewById(R.id.txthasilcektoken);
        txthasilbayar = (TextView) findViewById(R.id.txthasilbayartoken);
        // Hides the soft keyboard when the field loses focus; the button handlers move focus to
        // dummy_id to trigger this.
        txtidpel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard(v);
                }
            }
        });
        final GridView gridView = (GridView) findViewById(R.id.gridviewTOKEN);
        gridView.setAdapter(new Adapternominaltoken(this, produktoken));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Remembered so the pay handler can look up the matching code in produktoken.
                selecteditem = position;
                //GridView Item background change
                CardView cardView = (CardView) v;
                RelativeLayout relativeLayout = cardView.findViewById(R.id.layback);
                relativeLayout.setBackgroundColor(Color.parseColor("#4CAF50"));
                TextView textView = cardView.findViewById(R.id.txtkodeproduktoken);
                textView.setTextColor(Color.WHITE);
                // getChildAt returns null for -1, which is harmless because the old cell is
                // touched only once previousSelectedPosition has been set. Tapping the same cell
                // twice highlights it and then resets that same view to the default colors.
                CardView cardView1 = (CardView) gridView.getChildAt(previousSelectedPosition);
                if (previousSelectedPosition != -1) {
                    RelativeLayout relativeLayout1 = cardView1.findViewById(R.id.layback);
                    relativeLayout1.setBackgroundColor(Color.parseColor("#E0E0E0"));
                    TextView textView1 = cardView1.findViewById(R.id.txtkodeproduktoken);
                    textView1.setTextColor(Color.BLACK);
                }
                previousSelectedPosition = position;
            }
        });
        btncektagihan = (Button) findViewById(R.id.btncektagihantoken);
        btnshare = (Button) findViewById(R.id.btnsharetoken);
        btnshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes msgx, which only a successful purchase fills, so sharing before one sends
                // null text.
                shareIt(msgx);
            }
        });
        btntutup = (Button) findViewById(R.id.btntutuptoken);
        btntutup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tutup();
            }
        });
        btncektagihan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // jenis "5" marks an inquiry; KirimTransaksi reads this field when it finishes to
                // choose which layout to show.
                jenis = "5";
                Notujuan = txtidpel.getText().toString();

                // A fresh random id is drawn on every press, even if the dialog is then declined.
                idtrx = String.valueOf(ambilidtrx());
                LinearLayout dummyvew = (LinearLayout) findViewById(R.id.dummy_id);
                // Pulling focus off the input field fires its focus listener, which hides the
                // keyboard.
                dummyvew.requestFocus();
                // When istanpapin is true the stored PIN is used with a plain yes/no dialog;
                // otherwise layout_dialog asks the user to type the PIN.
                if (sharedPref.istanpapin()) {
                    new AlertDialog.Builder(belitokenpln.this)
                            .setTitle("Konfirmasi")
                            .setIcon(R.drawable.ic_info_black_48dp)
                            .setMessage("Cek Data:" + Notujuan)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    PIN = sharedPref.getEPIN();
                                    // Values are concatenated as they are, with no URL encoding;
                                    // the inquiry always uses the fixed PLNPREPAID product code.
                                    paramtrx = "uuid="+DEVICE_ID+"&kodeproduk=PLNPREPAID&tujuan="+Notujuan+"&idtrx=&pin="+PIN+"&jenis="+jenis+"&idtrx="+idtrx;
                                    // Parameter order matters: doInBackground reads the base URL,
                                    // the body and the device id by index 0, 1 and 2.
                                    new KirimTransaksi().execute(myURL,paramtrx,DEVICE_ID);
                                }
                            })
                            .setNegativeButton("No", null)
                            .show();
                } else {
                    LayoutInflater inflater = LayoutInflater.from(belitokenpln.this);
                    View subView = inflater.inflate(R.layout.layout_dialog, null);
                    final EditText userInputDialogEditText = (EditText) subView.findViewById(R.id.txtpindialog);
                    AlertDialog.Builder builder = new AlertDialog.Builder(belitokenpln.this);
                    builder.setTitle("Konfirmasi")
                            .setIcon(R.drawable.ic_info_black_48dp)
                            .setView(subView)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The typed PIN is read only when Yes is pressed; an empty
                                    // field is sent as an empty pin value.
                                    PIN = userInputDialogEditText.getText().toString();
                                    paramtrx = "uuid="+DEVICE_ID+"&kodeproduk=PLNPREPAID&tujuan="+Notujuan+"&idtrx=&pin="+PIN+"&jenis="+jenis+"&idtrx="+idtrx;
                                    new KirimTransaksi().execute(myURL,paramtrx,DEVICE_ID);
                                }
                            })
                            .setNegativeButton("No", null)
                            .show();
                }

            }
        });
        btnbayar = (Button) findViewById(R.id.btnpaytoken);
        btnbayar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // jenis "6" marks a payment in the request body.
                jenis = "6";
                Notujuan = txtidpel.getText().toString();
                idtrx = String.valueOf(ambilidtrx());
                // With no amount chosen nothing is sent, but jenis, Notujuan and idtrx have
                // already been overwritten.
                if (selecteditem < 0) {
                    return;
                }
                // Captured as final so the dialog callback sends the amount chosen at click time,
                // e.g. position 2 gives "100".
                final String kode = produktoken[selecteditem];
                LinearLayout dummyvew = (LinearLayout) findViewById(R.id.dummy_id);
                dummyvew.requestFocus();
                if (sharedPref.istanpapin()) {
                    new AlertDialog.Builder(belitokenpln.this)
                            .setTitle("Konfirmasi")
                            .setIcon(R.drawable.ic_info_black_48dp)
                            .setMessage("Yakin Akan Beli?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    PIN = sharedPref.getEPIN();

                                    // kodeproduk is the prefix from GlobalVariable followed by the
                                    // amount code.
                                    paramtrx = "uuid="+DEVICE_ID+"&kodeproduk="+awalpln+kode+"&tujuan="+ Notujuan+"&idtrx=&pin="+PIN+"&jenis="+jenis+"&idtrx="+idtrx;
                                    // Purchases go through KirimTransaksitoken, which posts to
                                    // "prosesbelitoken" instead of "ppob".
                                    new KirimTransaksitoken().execute(myURL,paramtrx,DEVICE_ID);
                                }
                            })
                            .setNegativeButton("No", null)
                            .show();
                } else {
                    LayoutInflater inflater = LayoutInflater.from(belitokenpln.this);
                    View subView = inflater.inflate(R.layout.layout_dialog, null);
                    final EditText userInputDialogEditText = (EditText) subView.findViewById(R.id.txtpindialog);
                    AlertDialog.Builder builder = new AlertDialog.Builder(belitokenpln.this);
                    builder.setTitle("Konfirmasi")
                            .setIcon(R.drawable.ic_info_black_48dp)
                            .setView(subView)
                            .setMessage("Yakin Akan Beli?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    PIN = userInputDialogEditText.getText().toString();

                                    paramtrx = "uuid="+DEVICE_ID+"&kodeproduk="+awalpln+kode+"&tujuan="+ Notujuan+"&idtrx=&pin="+PIN+"&jenis="+jenis+"&idtrx="+idtrx;
                                    new KirimTransaksitoken().execute(myURL,paramtrx,DEVICE_ID);
                                }
                            })
                            .setNegativeButton("No", null)
                            .show();
                }
            }
        });
        Button cmdkontak =(Button) findViewById(R.id.cmdkontaktoken);
        cmdkontak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system contact picker; the chosen contact comes back through
                // onActivityResult.
                Intent intent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent,RESULT_PICK_CONTACT);
            }
        });
    }
    /**
     * Returns the screen to its first state: inquiry layout shown, the other two INVISIBLE (they
     * still take up space), and all texts cleared. selecteditem, the grid highlight and msgx are
     * left as they are.
     */
    private void tutup() {
        LinearLayout lineinquitoken = (LinearLayout) findViewById(R.id.viewinquiry_token);
        lineinquitoken.setVisibility(View.VISIBLE);
        LinearLayout linepaytoken = (LinearLayout) findViewById(R.id.viewpaymenttoken);
        linepaytoken.setVisibility(View.INVISIBLE);
        LinearLayout linehasiltoken = (LinearLayout) findViewById(R.id.viewhasilbayartoken);
        linehasiltoken.setVisibility(View.INVISIBLE);
        txthasil.setText("");
        txthasilbayar.setText("");
        txtidpel.setText("");
    }
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        switch (reqCode) {
            case (RESULT_PICK_CONTACT):
                // Only a successful pick is read; the returned Intent and the cursor are used
                // without null checks.
                if (resultCode == RESULT_OK) {
                    Uri contactData = data.getData();
                    Cursor cur = getContentResolver().query(contactData, null, null, null, null);
                    if (cur.moveToFirst()) {
                        String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                        // HAS_PHONE_NUMBER is read as a string and parsed, and a value of 1 means
                        // the contact has at least one number.
                        if (Integer.valueOf(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) == 1) {
                            //Query phone here
                            Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                            // Each number overwrites the field, so with several numbers the last
                            // row returned is the one that stays.
                            while (phones.moveToNext()) {
                                // Normalizes the number, e.g. "+62812-3456-789" becomes
                                // "08123456789"; spaces and other characters are kept.
                                String number1 = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                                        .replace("+62", "0")
                                        .replace("-", "");
                                txtidpel.setText(number1);
                            }
                            phones.close();

                        }
                    }
                    cur.close();
                }
                break;
        }
        // Runs for any request code, so a cancelled pick also logs this error.
        if (resultCode != RESULT_OK) {
            // gracefully handle failure
            Log.e("MainActivity", "Failed to pick contact");
        }
    }
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    private void shareIt(String msx) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareSubject = getResources().getString(R.string.app_name);
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, msx);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }
    /**
     * nextInt(99901) yields 0 to 99900, so the id falls in 100 to 100000; ids are random and can
     * repeat.
     */
    public static final Integer ambilidtrx() {
        Random rand = new Random();
        return rand.nextInt(99901) + 100;
    }
    /**
     * Sends the inquiry to the "ppob" endpoint. The result handling branches on the outer jenis
     * field as it stands when the reply arrives, not when the task started.
     */
    private class KirimTransaksi extends AsyncTask<String, Void, String> {

        /**
         * Stays null when any exception is thrown, which onPostExecute treats as a connection
         * failure.
         */
        private  String hasil;

        private  ProgressDialog pdia;

        @Override
        protected String doInBackground(String... params) {
            String param = params[1];
            // Authorization key is the MD5 hex of API_KEY followed by the device id passed in
            // params[2].
            String key = belitokenpln.md5(Appconfig.API_KEY+params[2]);
            try {
                URL url = new URL(params[0]+"ppob");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Authorization",key);
                conn.setDoOutput(true);
                // writeBytes sends only the low eight bits of each char, so the body goes out as
                // single-byte text.
                DataOutputStream stream = new DataOutputStream(conn.getOutputStream());
                stream.writeBytes(param);
                stream.flush();
                stream.close();
                // getInputStream throws for HTTP error statuses; the exception is caught below, so
                // such replies also end as a null result.
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // Every line gets a trailing newline, so the response string ends with "\n".
                    sb.append(line + "\n");
                }
                reader.close();
                hasil = sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return hasil;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdia = new ProgressDialog(belitokenpln.this);
            pdia.setMessage("Mohon ditunggu...");
            // Not cancelable, so the user can't dismiss the wait dialog; the purchase task leaves
            // this unset.
            pdia.setCancelable(false);
            pdia.show();
        }

        @Override
        protected void onPostExecute(String response) {
            // Dismissed first so the progress dialog is cleared on every path below, including the
            // null case.
            pdia.dismiss();
            if (response == null) {
                Toast.makeText(belitokenpln.this, "Error connecting to Server", Toast.LENGTH_LONG).show();
                return;
            }
            Log.v("resp:",response);
            try {
                JSONObject obj = new JSONObject(response);
                // getString throws JSONException when "msg" or "status" is missing; that is only
                // printed, so the screen stays as it was.
                msg = obj.getString("msg");
                // Status "0" is success; any other value shows the server's msg in an info dialog.
                switch (obj.getString("status")) {
                    case "0":
                        // This local variable shadows the msgx field, so inquiry results are never
                        // offered for sharing.
                        String msgx = "";
                        switch (jenis) {
                            case "5":
                                LinearLayout lineinquitoken = (LinearLayout) findViewById(R.id.viewinquiry_token);
                                lineinquitoken.setVisibility(View.INVISIBLE);
                                LinearLayout linepaytoken = (LinearLayout) findViewById(R.id.viewpaymenttoken);
                                linepaytoken.setVisibility(View.VISIBLE);
                                // Cleans the server text, e.g. "PLNPREPAIDINQ@A@RC:00" becomes
                                // "\nA\n" after the replacements and "A" after trim.
                                msgx = msg.replace("@", "\n")
                                        .replace("PLNPREPAIDINQ", "")
                                        .replace("RC:00", "");
                                txthasil.setText(msgx.trim());
                                break;
                            // Reached only if jenis is "6" when the reply arrives; this branch
                            // shows the raw msg without cleanup.
                            case "6":
                                LinearLayout lineinqug = (LinearLayout) findViewById(R.id.viewinquiry_token);
                                lineinqug.setVisibility(View.INVISIBLE);
                                LinearLayout linetr = (LinearLayout) findViewById(R.id.viewpaymenttoken);
                                linetr.setVisibility(View.INVISIBLE);
                                LinearLayout linehasiltoken = (LinearLayout) findViewById(R.id.viewhasilbayartoken);
                                linehasiltoken.setVisibility(View.VISIBLE);
                                txthasil.setText("");
                                txthasilbayar.setText(msg);
                                break;
                        }
                        break;
                    default:
                        new AlertDialog.Builder(belitokenpln.this)
                                .setTitle("Info")
                                .setIcon(R.drawable.ic_info_black_48dp)
                                .setMessage(msg)
                                .setPositiveButton("OK", null)
                                .show();
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sends the purchase to the "prosesbelitoken" endpoint with the same transport and key as
     * KirimTransaksi; on status "0" it shows the result layout and stores the cleaned text in msgx
     * for the share button.
     */
    private class KirimTransaksitoken extends AsyncTask<String, Void, String> {

        private String hasil;

        private ProgressDialog pdia;

        @Override
        protected String doInBackground(String... params) {
            String param = params[1];
            String key = belitokenpln.md5(Appconfig.API_KEY+params[2]);
            try {
                URL url = new URL(params[0]+"prosesbelitoken");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Authorization",key);
                conn.setDoOutput(true);
                DataOutputStream stream = new DataOutputStream(conn.getOutputStream());
                stream.writeBytes(param);
                stream.flush();
                stream.close();
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                reader.close();
                hasil = sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return hasil;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdia = new ProgressDialog(belitokenpln.this);
            pdia.setMessage("Mohon ditunggu...");
            // No setCancelable(false) here, so this wait dialog can be dismissed with the back key
            // while the request runs.
            pdia.show();
        }

        @Override
        protected void onPostExecute(String response) {
            pdia.dismiss();
            if (response == null) {
                Toast.makeText(belitokenpln.this, "Error connecting to Server", Toast.LENGTH_LONG).show();
                return;
            }
            try {
                JSONObject obj = new JSONObject(response);
                msg = obj.getString("msg");
                switch (obj.getString("status")) {
                    case "0":
                        LinearLayout lineinqug = (LinearLayout) findViewById(R.id.viewinquiry_token);
                        lineinqug.setVisibility(View.INVISIBLE);
                        LinearLayout linetr = (LinearLayout) findViewById(R.id.viewpaymenttoken);
                        linetr.setVisibility(View.INVISIBLE);
                        LinearLayout linehasiltoken = (LinearLayout) findViewById(R.id.viewhasilbayartoken);
                        linehasiltoken.setVisibility(View.VISIBLE);
                        txthasil.setText("");
                        // Same cleanup as the inquiry, e.g. "A@RC:00" becomes "A\n" and then "A"
                        // after trim.
                        final String hasilbayar = msg.replace("@", "\n")
                                .replace("PLNPREPAIDINQ", "")
                                .replace("RC:00", "");
                        // kept for the share button
                        msgx = hasilbayar.trim();
                        txthasilbayar.setText(hasilbayar.trim());
                        break;
                    default:
                        new AlertDialog.Builder(belitokenpln.this)
                                .setTitle("Info")
                                .setIcon(R.drawable.ic_info_black_48dp)
                                .setMessage(msg)
                                .setPositiveButton("OK", null)
                                .show();
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * Returns the MD5 digest of the string's bytes in the platform default charset as 32 lowercase
     * hex characters.
     */
    public static final String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF stops sign extension, e.g. byte -1 gives "ff"; a value such as
                // 10 gives "a" and is padded to "0a" below.
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the MD5 algorithm is unavailable and the exception above was caught.
        return "";
    }
}
