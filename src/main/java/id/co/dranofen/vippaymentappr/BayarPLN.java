/*
 * Checks and pays a bill for the customer ID in txtidpel, then shows, shares or prints the
 * receipt. Both action buttons set jenis ("5" inquiry, "6" payment), Notujuan and a random idtrx.
 * Each asks for confirmation, with a PIN field unless the saved PIN is used, and starts
 * KirimTransaksi, which POSTs a form string with a hashed Authorization header. onPostExecute
 * reads status and msg from the JSON reply and, branching on the shared jenis field, switches
 * which layout panels are visible; after a payment it fills strukpln through setupstruk. Printing
 * runs findBT, openBT, CetakPrint and closeBT in that order over a Bluetooth socket.
 */
package id.co.dranofen.vippaymentappr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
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
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BayarPLN extends AppCompatActivity {
    private Button btncektagihan;
    private Button btnbayar;
    private Button btnshare;
    private Button btnprint;

    private TextView txthasil;
    private EditText txtidpel;
    private TextView txthasilbayar;
    private static final int RESULT_PICK_CONTACT = 1001;

    /**
     * "5" means inquiry and "6" means payment; onPostExecute reads this field when the reply
     * arrives, not when the request was sent, so it holds whichever button was pressed last.
     */
    private String jenis;
    private String Notujuan;
    private String idtrx;
    private String PIN;
    private String msg;
    private String msgx;
    /**
     * Receipt text built by setupstruk; it stays null until the first successful payment reply,
     * and both share and print use whatever it holds at click time.
     */
    private String strukpln;
    private String myURL = null;
    private String DEVICE_ID;
    private String paramtrx;
    //cetak//
    private final static int REQUEST_BLUETOOTH = 201;
    /**
     * Sent as the third byte of the format command in CetakPrint; like any byte field it starts at
     * 0.
     */
    byte FONT_TYPE;
    BluetoothAdapter mBluetoothAdapter;
    BluetoothSocket mmSocket;
    BluetoothDevice mmDevice;
    OutputStream mmOutputStream;
    InputStream mmInputStream;
    Thread workerThread;
    byte[] readBuffer;
    /**
     * Number of bytes of the current line collected in readBuffer since the last newline; it is
     * also the next write index.
     */
    int readBufferPosition;
    /**
     * Volatile so that closeBT, running on the UI thread, can stop the listener thread's loop.
     */
    volatile boolean stopWorker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bayar_pln);
        // Final so the click and dialog listeners below can capture it; its istanpapin flag
        // chooses between the saved PIN and a PIN dialog.
        final SharedPref sharedPref = new SharedPref(this);
        // set Transition window
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
        myURL = Appconfig.API_URL;
        // Sent as the uuid form parameter and also hashed with the API key to build the
        // Authorization header.
        DEVICE_ID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        //**** Obyek
        txtidpel = (EditText) findViewById(R.id.txt_idpel_pln);
        txthasil = (TextView) findViewById(R.id.txthasilcekpln);
        txthasilbayar = (TextView) findViewById(R.id.txthasilbayarpln);
        //disable keyboard
        txtidpel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard(v);
                }
            }
        });
        btncektagihan = (Button) findViewById(R.id.btncektagihanpln);
        btnshare = (Button) findViewById(R.id.btnsharepln);
        btnshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareIt(strukpln);
            }
        });
        btnprint = (Button) findViewById(R.id.btnprint);
        btnprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getApplicationContext(), "Cetak Struk...", Toast.LENGTH_SHORT).show();

                // Order matters: findBT sets mmDevice, openBT needs it to open the socket and
                // streams, and CetakPrint writes to mmOutputStream; IOExceptions are only logged.
                try {
                    findBT();
                    openBT();
                    CetakPrint(strukpln);
                    closeBT();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        btncektagihan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jenis = "5";
                Notujuan = txtidpel.getText().toString();
                //untuk id transaksi
                idtrx = String.valueOf(ambilidtrx());
                // pindah fokus
                LinearLayout mainLayout = (LinearLayout) findViewById(R.id.dummy_id);
                mainLayout.requestFocus();
                // When istanpapin is true, the stored PIN is used and the dialog has no PIN field.
                if (sharedPref.istanpapin()) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(BayarPLN.this).setTitle("Konfirmasi")
                            .setIcon(R.drawable.ic_info_black_48dp).setMessage("Cek Tagihan PLN:" + Notujuan);
                    dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            PIN = sharedPref.getEPIN();
                            // For example, Notujuan "123" and idtrx "4521" give "uuid=<device
                            // id>&kodeproduk=PLN&tujuan=123&idtrx=&pin=<pin>&jenis=5&idtrx=4521";
                            // values are concatenated as typed.
                            paramtrx = "uuid=" + DEVICE_ID + "&kodeproduk=PLN&tujuan=" + Notujuan + "&idtrx=&pin=" + PIN + "&jenis=" + jenis + "&idtrx="+idtrx;
                            new KirimTransaksi().execute(myURL, paramtrx, DEVICE_ID);
                        }
                    }).setNegativeButton("No", null).show();
                } else {
                    //**********  Dialog Box pin
                    LayoutInflater inflater = LayoutInflater.from(BayarPLN.this);
                    final View dialogView = inflater.inflate(R.layout.layout_dialog, null);
                    // The PIN field is read only when Yes is clicked, so the PIN sent is whatever
                    // is typed at that moment.
                    final EditText userInputDialogEditText = (EditText) dialogView.findViewById(R.id.txtpindialog);
                    AlertDialog.Builder dialog = new AlertDialog.Builder(BayarPLN.this).setTitle("Konfirmasi")
                            .setIcon(R.drawable.ic_info_black_48dp).setMessage("Cek Tagihan PLN:" + Notujuan).setView(dialogView);
                    dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            PIN = userInputDialogEditText.getText().toString();
                            paramtrx = "uuid=" + DEVICE_ID + "&kodeproduk=PLN&tujuan=" + Notujuan + "&idtrx=&pin=" + PIN + "&jenis=" + jenis + "&idtrx="+idtrx;
                            new KirimTransaksi().execute(myURL, paramtrx, DEVICE_ID);
                        }
                    }).setNegativeButton("No", null).show();
                }
            }
        });
        //**** Payment pln
        btnbayar = (Button) findViewById(R.id.btnpaypln);
        btnbayar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jenis = "6";
                Notujuan = txtidpel.getText().toString();
                //untuk id transaksi
                idtrx = String.valueOf(ambilidtrx());
                //*******  agar bisa menghilangkan keyboard ketika dah button di tekan maka set focus ke layout lain
                LinearLayout mainLayout = (LinearLayout) findViewById(R.id.dummy_id);
                mainLayout.requestFocus();
                //**** set pin jika sudah disimpan atau dengan dialog
                if (sharedPref.istanpapin()) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(BayarPLN.this).setTitle("Konfirmasi")
                            .setIcon(R.drawable.ic_info_black_48dp).setMessage("Yakin Bayar?");
                    dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            PIN = sharedPref.getEPIN();
                            paramtrx = "uuid=" + DEVICE_ID + "&kodeproduk=PLN&tujuan=" + Notujuan + "&idtrx=&pin=" + PIN + "&jenis=" + jenis + "&idtrx="+idtrx;
                            new KirimTransaksi().execute(myURL, paramtrx, DEVICE_ID);
                        }
                    }).setNegativeButton("No", null).show();
                } else {
                    //**********  Dialog Box pin
                    LayoutInflater inflater = LayoutInflater.from(BayarPLN.this);
                    final View dialogView = inflater.inflate(R.layout.layout_dialog, null);
                    final EditText userInputDialogEditText = (EditText) dialogView.findViewById(R.id.txtpindialog);
                    AlertDialog.Builder dialog = new AlertDialog.Builder(BayarPLN.this).setTitle("Konfirmasi").setMessage("Yakin akan Bayar?")
                            .setIcon(R.drawable.ic_info_black_48dp).setView(dialogView);
                    dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            PIN = userInputDialogEditText.getText().toString();
                            paramtrx = "uuid=" + DEVICE_ID + "&kodeproduk=PLN&tujuan=" + Notujuan + "&idtrx=&pin=" + PIN + "&jenis=" + jenis + "&idtrx="+idtrx;
                            new KirimTransaksi().execute(myURL, paramtrx, DEVICE_ID);
                        }
                    }).setNegativeButton("No", null).show();
                }
            }
        });
        Button btnpilih = (Button) findViewById(R.id.cmdkontakpln);
        btnpilih.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen contact comes back in onActivityResult under RESULT_PICK_CONTACT.
                Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(i, RESULT_PICK_CONTACT);
            }
        });

    }

    /**
     * Hides the soft keyboard for the window that holds v; flag 0 applies no extra conditions.
     */
    public void hideKeyboard(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }


    /**
     * Builds the receipt into strukpln instead of returning it: reseller name, title, current time
     * as dd-MM-yyyy HH:mm:ss, the server text and a fixed footer. The cast requires the
     * application object to be a GlobalVariable.
     */
    public void setupstruk(String datax) {
        String sumber = "\n\nSTRUK PEMBAYARAN TAGIHAN PLN\n\n";
        String atas = ((GlobalVariable) getApplicationContext()).getNamareseller();
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String nsekarang = simpleDateFormat.format(calendar.getTime());
        String footer = "\n\nPLN MENYATAKAN STRUK INI SBG BUKTI \nPEMBAYARAN YG SAH, MOHON DISIMPAN. \n\nTERIMA KASIH. \n\nINFORMASI PLN HUB: 123";
        strukpln = atas + sumber + nsekarang + "\n" + datax + footer;
    }

    //begin function cetak

    void findBT() {
        try {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            if (mBluetoothAdapter == null) {
                Toast.makeText(this.getApplicationContext(), "No bluetooth adapter available", Toast.LENGTH_SHORT).show();
            }

            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBluetooth, 0);
            }

            Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();

            if (pairedDevices.size() > 0) {
                for (BluetoothDevice device : pairedDevices) {
                    Log.v("Printer Device:", device.getName());
                    if ((device.getName().equals("BlueTooth Printer"))) {
                        mmDevice = device;
                        return;
                    }
                }
            }
            // Reached only when no bonded device matched the name.
            Toast.makeText(this.getApplicationContext(), "BlueTooth Printer tidak ditemukan", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // open bluetooth connection
    void openBT() throws IOException {
        try {
            // Standard SerialPortService ID
            UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
            mmSocket = mmDevice.createRfcommSocketToServiceRecord(uuid);
            mmSocket.connect();
            mmOutputStream = mmSocket.getOutputStream();
            mmInputStream = mmSocket.getInputStream();

            beginListenForData();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.getApplicationContext(), "Gagal Konek ke printer, Restart Printer", Toast.LENGTH_SHORT).show();
            if (mmSocket != null) {
                mmSocket.close();
            }
        }
    }

    /**
     * Starts a background thread that polls mmInputStream and splits the incoming bytes at newline
     * (10) into ASCII strings. For example, the bytes 'O', 'K', 10 fill readBuffer at positions 0
     * and 1; the 10 then copies 2 bytes into "OK" and resets the position to 0.
     */
    void beginListenForData() {
        try {
            // Created on the calling thread, normally the UI thread from the print click, so
            // posted runnables run there.
            final Handler handler = new Handler();

            // this is the ASCII code for a newline character
            final byte delimiter = 10;
            stopWorker = false;
            readBufferPosition = 0;
            // Collects up to 1024 bytes of the current line.
            readBuffer = new byte[1024];
            workerThread = new Thread(new Runnable() {
                public void run() {
                    // The loop ends when the thread is interrupted, when closeBT sets stopWorker,
                    // or when a read fails.
                    while (!Thread.currentThread().isInterrupted() && !stopWorker) {
                        try {
                            int bytesAvailable = mmInputStream.available();
                            if (bytesAvailable > 0) {
                                byte[] packetBytes = new byte[bytesAvailable];
                                mmInputStream.read(packetBytes);

                                for (int i = 0; i < bytesAvailable; i++) {
                                    byte b = packetBytes[i];
                                    if (b == delimiter) {
                                        byte[] encodedBytes = new byte[readBufferPosition];
                                        System.arraycopy(readBuffer, 0, encodedBytes, 0, encodedBytes.length);
                                        final String data = new String(encodedBytes, "US-ASCII");
                                        readBufferPosition = 0;
                                        handler.post(new Runnable() {
                                            public void run() {

                                            }
                                        });
                                    } else {
                                        readBuffer[readBufferPosition++] = b;
                                    }
                                }
                            }

                        } catch (IOException ex) {
                            // A read failure ends the loop for good; a new one starts only with
                            // another openBT.
                            stopWorker = true;
                        }
                    }
                }
            });

            workerThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the 3-byte format command, then the text with three trailing newlines encoded in the
     * platform default charset. It then flushes, closes the output stream and socket, and sets
     * mmSocket to null. Exceptions are logged, not rethrown.
     */
    void CetakPrint(String messagedata) throws IOException {
        try {
            String msg = messagedata + "\n\n\n";

            // RESET FONT TO DEFAULT
            byte[] format = new byte[]{27, 33, FONT_TYPE};
            mmOutputStream.write(format);

            mmOutputStream.write(msg.getBytes());

            mmOutputStream.flush();
            mmOutputStream.close();
            mmSocket.close();
            mmSocket = null;
            Toast.makeText(this.getApplicationContext(), "Print sent", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // close bluetooth connection
    void closeBT() throws IOException {
        try {
            stopWorker = true;
            mmOutputStream.close();
            mmInputStream.close();
            mmSocket.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs one request. The params are the base URL, the form body and the device ID. The progress
     * dialog is shown on the UI thread before the POST runs in the background, and the UI is
     * updated from the JSON reply.
     */
    private class KirimTransaksi extends AsyncTask<String, Void, String> {
        private String hasil;
        private ProgressDialog pdia;  // tambahan progress dialog


        @Override
        protected String doInBackground(String... params) {
            String isikirim = params[1];
            String uuid = params[2];
            // The header value is the lowercase hex MD5 of API_KEY concatenated with the device
            // ID.
            String serverKey = Appconfig.API_KEY + uuid;
            String key = md5(serverKey);
            try {
                // "ppob" is appended straight to the base URL with no separator added.
                URL url = new URL(params[0] + "ppob");
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                // Create Request
                urlConnection.setRequestProperty("Authorization", key);
                // isi data dikirm
                urlConnection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                // writeBytes keeps only the low 8 bits of each char, so the body is sent as one
                // byte per character.
                wr.writeBytes(isikirim);
                wr.flush();
                wr.close();
                // For an HTTP error status getInputStream throws, so the catch runs, hasil stays
                // null and the user sees the connection error toast.
                BufferedReader rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();

                String line;
                while ((line = rd.readLine()) != null) {
                    // Each line gets a newline back, so the result ends with one; JSONObject
                    // accepts that trailing whitespace.
                    sb.append(line + '\n');
                }
                rd.close();
                hasil = sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Still null if anything failed before the response was fully read.
            return hasil;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdia = new ProgressDialog(BayarPLN.this);
            pdia.setMessage("Mohon ditunggu...");
            // Not cancelable, so the dialog cannot be dismissed while the request runs.
            pdia.setCancelable(false);
            pdia.show();
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed first so the dialog closes on every path, including the error returns.
            pdia.dismiss();
            if (result == null) {
                Toast.makeText(BayarPLN.this, "Error connecting to Server", Toast.LENGTH_LONG).show();
                return;
            }
            try {
                Log.v("resp:", result);
                JSONObject jsonObj = new JSONObject(result);
                // ambil data
                msg = jsonObj.getString("msg");
                String status = jsonObj.getString("status");
                // "0" is the only success status; any other value shows msg in an Info dialog.
                switch (status) {
                    case "0":
                        // Jika status Berhasil
                        switch (jenis) {
                            // Inquiry success hides the inquiry panel and shows the payment panel
                            // with the bill details.
                            case "5":
                                View viewtomorph = findViewById(R.id.viewinquiry);
                                viewtomorph.setVisibility(View.INVISIBLE);

                                LinearLayout viewpaymentpln = (LinearLayout) findViewById(R.id.viewpaymentpln);
                                viewpaymentpln.setVisibility(View.VISIBLE);
                                // ganti text
                                txthasil.setText(msg.replace("@", "\n"));
                                txthasil.setFocusable(false);
                                break;
                            // Payment success hides both input panels, shows the result panel,
                            // clears the inquiry text and builds the receipt.
                            case "6":
                                LinearLayout viewinquiry = (LinearLayout) findViewById(R.id.viewinquiry);
                                viewinquiry.setVisibility(View.INVISIBLE);

                                LinearLayout viewpayment = (LinearLayout) findViewById(R.id.viewpaymentpln);
                                viewpayment.setVisibility(View.INVISIBLE);
                                //set visible untuk hasil bayar
                                LinearLayout viewhasil = (LinearLayout) findViewById(R.id.viewhasilbayarpln);
                                viewhasil.setVisibility(View.VISIBLE);
                                //ganti
                                txthasil.setText("");
                                msgx = msg.replace("@", "\n");
                                setupstruk(msgx);
                                txthasilbayar.setText(strukpln);
                                break;

                            default:
                                break;

                        }
                        break;
                    default:
                        // jika STATUS = gagal
                        AlertDialog.Builder dialog = new AlertDialog.Builder(BayarPLN.this)
                                .setTitle("Info").setIcon(R.drawable.ic_info_black_48dp);
                        dialog.setMessage(msg).setPositiveButton("OK", null).show();
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Puts the screen back to its starting state: inquiry panel visible, the other two hidden, all
     * three texts cleared.
     */
    private void tutup() {
        LinearLayout viewinquiry = (LinearLayout) findViewById(R.id.viewinquiry);
        viewinquiry.setVisibility(View.VISIBLE);

        LinearLayout viewpaymentpln = (LinearLayout) findViewById(R.id.viewpaymentpln);
        viewpaymentpln.setVisibility(View.INVISIBLE);

        LinearLayout viewhasilbayarpln = (LinearLayout) findViewById(R.id.viewhasilbayarpln);
        viewhasilbayarpln.setVisibility(View.INVISIBLE);
        //reset
        txthasil.setText("");
        txthasilbayar.setText("");
        txtidpel.setText("");
    }


    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (reqCode) {
                case (RESULT_PICK_CONTACT):
                    Uri contactData = data.getData();
                    Cursor c = getContentResolver().query(contactData, null, null, null, null);
                    // The first row gives the contact ID and its HAS_PHONE_NUMBER flag.
                    if (c.moveToFirst()) {
                        String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                        String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                        if (Integer.valueOf(hasPhone) == 1) {
                            Cursor phones = getContentResolver().query(
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                            // Each number overwrites the field, so the last number returned is the
                            // one kept.
                            while (phones.moveToNext()) {
                                String number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                // For example, "+62812-3456-789" becomes "0812-3456-789" and then
                                // "08123456789"; spaces are not removed.
                                String hasilcek = number.replace("+62", "0");
                                hasilcek = hasilcek.replace("-", "");
                                txtidpel.setText(hasilcek);
                            }
                            phones.close();
                        }
                    }
                    c.close();
                    break;
            }
        } else {
            Log.e("MainActivity", "Failed to pick contact");
        }
    }

    /**
     * Opens a plain-text share chooser; the subject is the API URL and the body is the given text,
     * which is null before any payment.
     */
    private void shareIt(String hasilbayar) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = hasilbayar;
        String sharesubject = Appconfig.API_URL;
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, sharesubject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    // untuk membuat angka acak dari 100-100000
    public final static Integer ambilidtrx() {
        final Random rand = new Random();
        return rand.nextInt(99901) + 100;
    }

    /**
     * Hashes s.getBytes() in the platform default charset. Each byte is masked with 0xFF so
     * negatives are not sign-extended, then padded to two hex digits: -1 becomes "ff" and 10
     * becomes "0a". The result is 32 characters long, or "" if MD5 is unavailable.
     */
    public final static String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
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
