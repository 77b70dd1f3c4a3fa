/*
 * Registers this device with a server through SMS and OTP checks, then stores a login flag in
 * shared preferences and opens MainActivity. onCreate requests SEND_SMS, fixes a timestamp used in
 * signatures, reads phone, center number and reseller name from the intent, and registers a
 * receiver for "SMS_OTP" broadcasts. The registration button sends a signed SMS and starts a
 * thread that resends it until the receiver or Cekvalidasi clears the shared volatile flag
 * belumketemu. ProsesValidasiOTP (typed OTP) and Cekvalidasi (server poll) both POST to
 * Appconfig.API_URL and treat status "0" as success. A separate button stores an app password.
 */
package id.co.dranofen.vippaymentappr;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

public class ValidasiOTP extends AppCompatActivity {
    /**
     * Preferences file shared by every write in this class, under the keys "islogin" and
     * "pswdapp".
     */
    public static final String MyPREFERENCES = "mylogin";
    private String myURL=null;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the SEND_SMS answer.
     */
    private final static int MY_PERMISSIONS_REQUEST_SMS = 110;
    private String DEVICE_ID;
    /**
     * Seconds counter for the resend thread, raised once per one-second sleep and reset to 0 after
     * each resend.
     */
    private int waktu;
    /**
     * Fixed once in onCreate as a 14-character yyyyMMddHHmmss string; the outgoing SMS signature
     * and the receiver's check both hash it, so they only match while this activity instance
     * lives.
     */
    private String waktuhash;
    /**
     * Resends performed by the resend thread; the loop stops once it reaches 5.
     */
    private int ulang;
    private String fhp;
    private String fnomorcenter;
    /**
     * Starts as the intent extra; ProsesValidasiOTP overwrites it with the server's "namars"
     * value.
     */
    private String namars;
    /**
     * Holds null until ProsesValidasiOTP parses a response, so it is only filled on that path.
     */
    private String idrs;
    GlobalVariable mApp;
    private ProsesValidasiOTP mAuthTask = null;
    /**
     * Volatile because the UI thread (receiver, Cekvalidasi, onDestroy) writes it while the resend
     * thread reads it; setting it false ends that loop within about one second.
     */
    private volatile boolean belumketemu=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validasi_otp);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

         // ANDROID_ID, used as the uuid in both POSTs and inside every hash built here.
         DEVICE_ID = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
        myURL=Appconfig.API_URL;


        /*PERIKSA APAKAH SMS DIIJINKAN */
        if(ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.SEND_SMS)!= PackageManager.PERMISSION_GRANTED){
            // Asynchronous; the answer arrives in onRequestPermissionsResult, which closes the
            // activity if the permission is refused.
            ActivityCompat.requestPermissions(this,
                    new String[] {android.Manifest.permission.SEND_SMS},
                    MY_PERMISSIONS_REQUEST_SMS);
        }

        Calendar now = Calendar.getInstance();
        DateFormat m = new SimpleDateFormat("yyyyMMddHHmmss");
        waktuhash = m.format(now.getTime());

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.animate();

        // Local finals let the anonymous listeners capture the values; the fields keep copies for
        // the receiver and tasks.
        final String fhp=getIntent().getStringExtra("EXTRA_HP");
        this.fhp=fhp;
        final String fnomorcenter=getIntent().getStringExtra("EXTRA_CENTER");
        this.fnomorcenter=fnomorcenter;
        final String namars=getIntent().getStringExtra("EXTRA_NAMARS");
        this.namars=namars;

        /*register brodcas otp*/
        registerReceiver(broadcastReceiver, new IntentFilter("SMS_OTP"));


        (findViewById(R.id.cmdaktifkan_passwordapp)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EditText txtpwd1= (EditText) findViewById(R.id.txtpass_app1);
                EditText txtpwd2= (EditText) findViewById(R.id.txtpass_app2);

                String passw1 = txtpwd1.getText().toString().trim();
                String passw2 = txtpwd2.getText().toString().trim();

                // The three exact weak values are rejected before the equality test, so typing one
                // of them in both boxes still fails.
                if (passw1.equals("1234")){
                    showinfo("Password yang anda masukkan masih standar, dan kurang aman.");
                }else if (passw1.equals("123456")) {
                    showinfo("Password yang anda masukkan masih standar, dan kurang aman.");
                }else if (passw1.equals("4321")) {
                    showinfo("Password yang anda masukkan masih standar, dan kurang aman.");
                }else if (passw1.equals(passw2)){
                    // commit writes synchronously, so the password is on disk before MainActivity
                    // starts.
                    SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("pswdapp",passw1);
                    editor.commit();

                    Toast toast = Toast.makeText(ValidasiOTP.this, "Login Sukses", Toast.LENGTH_SHORT);
                    toast.show();
                    Intent intent = new Intent(ValidasiOTP.this, MainActivity.class);
                    startActivity(intent);
                }else{
                    showinfo("Password yang anda masukkan tidak sama. ");
                }
            }
        });

        /*Tombol validasi manual*/
        (findViewById(R.id.cmdvalidotp)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String otp;
                EditText txtpin= (EditText) findViewById(R.id.txtotp);
                otp=txtpin.getText().toString();
                // execute passes the base URL and device ID, read in doInBackground as strings[0]
                // and strings[1].
                ProsesValidasiOTP mAuthTask = new ProsesValidasiOTP(fhp,otp);
                mAuthTask.execute(myURL,DEVICE_ID);

            }
        });

        /*Tombol batal otp*/
        (findViewById(R.id.cmdbatalotp)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens LoginActivity without finishing this activity.
                Intent i = new Intent(ValidasiOTP.this, LoginActivity.class);
                startActivity(i);
            }
        });


        /*Validasi OTP*/
        (findViewById(R.id.validasiOTP)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // The SMS body has four dot-separated fields: "RegApp", the device ID, an MD5
                    // of device ID plus phone, and a signature over device ID, timestamp and
                    // API_KEY that the receiver recomputes later.
                    String hp = md5(DEVICE_ID+"candysa"+fhp);
                    String sign= md5(DEVICE_ID+"dranofen"+waktuhash+Appconfig.API_KEY);
                    String datakirim = "RegApp."+DEVICE_ID+"."+hp+"."+sign;

                    SmsManager smsManager = SmsManager.getDefault();
                    // Null pending intents mean no sent or delivery callbacks; a throw here (for
                    // example without SEND_SMS) lands in the catch that shows the failure toast.
                    smsManager.sendTextMessage(fnomorcenter, null, datakirim, null, null);

                    // Swaps the activation form for the waiting layout.
                    LinearLayout l1= (LinearLayout) findViewById(R.id.layoutaktifkanhp);
                    l1.setVisibility(View.INVISIBLE);

                    LinearLayout l2= (LinearLayout) findViewById(R.id.layout_proses_aktivasi);
                    l2.setVisibility(View.VISIBLE);


                    // Resends the registration SMS every ~60 s (at most 5 times) until a reply arrives
                    Thread threadkirimulang= new Thread(){

                        @Override
                        public void run() {
                            // Counters are reset at each thread start because every press of this
                            // button starts a new thread.
                            waktu=0;
                            ulang=0;
                            try {

                                // Set true here so a false left by an earlier reply does not end
                                // this new loop at once.
                                belumketemu=true;
                                // Worked timing: waktu reaches 61 after about 61 seconds, so the
                                // first resend fires then; after the fifth resend ulang is 5 and
                                // the loop ends, giving at most six SMS including the first.
                                while (belumketemu && ulang<5){
                                    if (waktu>60){
                                        waktu=0;
                                        try{
                                            if (ulang<5){
                                                String hp = md5(DEVICE_ID+"candysa"+fhp);
                                                String sign= md5(DEVICE_ID+"dranofen"+waktuhash+Appconfig.API_KEY);
                                                String datakirim = "RegApp."+DEVICE_ID+"."+hp+"."+sign;


                                                SmsManager smsManager = SmsManager.getDefault();
                                                smsManager.sendTextMessage(fnomorcenter, null, datakirim, null, null);

                                                // Counted only when sendTextMessage did not throw,
                                                // so failed sends do not use up the five attempts.
                                                ulang=ulang+1;
                                            }
                                        }catch(Exception e){e.printStackTrace();}
                                    }

                                    sleep(1*1000);

                                    waktu=waktu+1;
                                }

                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    threadkirimulang.start();

                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "SMS faild, please try again later!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });

        /*CEK KEAKTIFAN*/
        (findViewById(R.id.cmdcekvalidasi)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same arguments as ProsesValidasiOTP: base URL, then device ID.
                Cekvalidasi mAuthTask = new Cekvalidasi();
                mAuthTask.execute(myURL,DEVICE_ID);
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_SMS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    // Runs when the request was cancelled (empty arrays) or denied, closing the
                    // activity since it cannot send SMS.
                    finish();
                }
                return;
            }
        }
    }

    /**
     * Shows h in a modal dialog whose "Tutup" button only dismisses it.
     */
    public void showinfo(String h){
        new AlertDialog.Builder(ValidasiOTP.this)
                .setTitle("INFO")
                .setMessage(h)
                .setIcon(R.drawable.ic_info_black_48dp)
                .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .show();

    }

    /**
     * Returns the 32-character lowercase hex MD5 of s, encoded with the platform default charset;
     * returns an empty string only if MD5 is unavailable.
     */
    public static final String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF makes the byte unsigned, and the loop pads to two digits: byte
                // -1 gives "ff", byte 10 gives "a" then "0a".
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

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String otp=intent.getStringExtra("MSG");
            // MSG is split on '#': r[1] is logged, r[2] must be the device token and r[3] the
            // signature; fewer than four parts throws ArrayIndexOutOfBoundsException, and a null
            // MSG throws NullPointerException.
            String[] r = otp.split("#");
            Log.v("CEk_receiveSMS",r[1]);

            // md5 yields lowercase hex, so both expected values are uppercased before comparing
            // with the reply.
            if (r[2].equals(md5(DEVICE_ID+"irstop").toUpperCase())) {
                String sign= md5(DEVICE_ID+"dranofen"+waktuhash+Appconfig.API_KEY).toUpperCase();
                // Matches only if the reply carries the same signature the outgoing SMS used,
                // built from the same waktuhash.
                if (r[3].equals(sign)){
                    SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("islogin","true");
                    editor.commit();
                    // The application context is cast to GlobalVariable to store the reseller name
                    // app-wide.
                    if (namars != null) {
                        ((GlobalVariable) getApplicationContext()).setNamareseller(namars);
                    }

                    // Stops the resend thread before moving to MainActivity.
                    belumketemu=false;
                    Intent intent1 = new Intent(ValidasiOTP.this, MainActivity.class);
                    intent1.putExtra("EXTRA_NAMARS", idrs +"-"+ namars);
                    startActivity(intent1);
                }else{
                    // Err:01 means the device token matched but the signature did not; Err:02
                    // below means the token did not match; both stop resending.
                    Toast toast = Toast.makeText(ValidasiOTP.this, "Verifikasi GAGAL Err:01", Toast.LENGTH_SHORT);
                    toast.show();
                    belumketemu=false;
                }
            }else{
                Toast toast = Toast.makeText(ValidasiOTP.this, "Verifikasi GAGAL Err:02", Toast.LENGTH_SHORT);
                toast.show();
                belumketemu=false;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; clearing the flag also ends any running resend
        // thread.
        unregisterReceiver(broadcastReceiver);
        belumketemu=false;
    }


    /**
     * Posts uuid, hp and otp to API_URL plus "validasiotp" with an Authorization header of
     * md5(API_KEY + uuid), and copies "idrs" and "namars" from the JSON reply into the activity
     * fields.
     */
    public class ProsesValidasiOTP extends AsyncTask<String, String, Boolean> {

        private final String hp;
        private final String otp;
        private String statuslogin=null;
        private ProgressDialog pdia=null;
        private String content;
        private Boolean bolStatus;
        JSONObject responseObj=null;
        Toast toast;

        ProsesValidasiOTP(String hp, String otp) {
            this.hp = hp;
            this.otp = otp;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            String sign=md5(Appconfig.API_KEY+strings[1]);
            String datapost="uuid="+strings[1]+"&hp="+hp+"&otp="+otp;

            try{

                HttpURLConnection uc;
                URL u = new URL(strings[0]+"validasiotp");
                uc = (HttpURLConnection)u.openConnection();
                uc.setRequestMethod("POST");
                uc.setRequestProperty("Authorization", sign);
                uc.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream (
                        uc.getOutputStream());
                wr.writeBytes(datapost);
                wr.flush();
                wr.close();

                //display what returns the POST request

                StringBuilder sb = new StringBuilder();

                BufferedReader br = new BufferedReader(
                        new InputStreamReader(uc.getInputStream()));
                String line = null;
                while ((line = br.readLine()) != null) {
                    sb.append(line + "\n");
                }
                br.close();
                this.content = sb.toString();

                Log.v("otp", content);

                // Set only after the response is read: a network failure before this leaves
                // bolStatus null, and unboxing null in onPostExecute throws, which shows the
                // connection-error dialog; a JSON failure after this returns false and shows the
                // wrong-OTP toast.
                bolStatus=false;

                responseObj = new JSONObject(this.content);
                statuslogin = responseObj.getString("status");
                // Written to the activity's fields from the background thread; a missing key
                // throws JSONException and leaves bolStatus false.
                idrs = responseObj.getString("idrs");
                namars = responseObj.getString("namars");

                // "0" means success and "1" failure; any other status keeps the false set above.
                switch(statuslogin) {
                    case "0":
                        bolStatus = true;
                        break;
                    case "1":
                        bolStatus = false;
                        break;
                    default:
                        break;
                }

            }catch(Exception e){
                e.printStackTrace();
            }
            return bolStatus;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.pdia = new ProgressDialog(ValidasiOTP.this);
            this.pdia.setMessage("Loading...");
            this.pdia.show();
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            mAuthTask = null;
            this.pdia.dismiss();
            try{
                // A null success throws NullPointerException here, sending control to the
                // connection-error dialog.
                if (success) {
                    //Jika berhasil login kesini
                    toast = Toast.makeText(ValidasiOTP.this, "Login Sukses", Toast.LENGTH_SHORT);
                    toast.show();
                    SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("islogin","true");
                    editor.commit();
                    Intent intent = new Intent(ValidasiOTP.this, MainActivity.class);
                    intent.putExtra("EXTRA_NAMARS", idrs+"-" + namars);
                    startActivity(intent);
                } else {
                    toast = Toast.makeText(ValidasiOTP.this, "OTP yang anda masukkan salah", Toast.LENGTH_LONG);
                    toast.show();
                }
            }catch(Exception e){

                new AlertDialog.Builder(ValidasiOTP.this)
                        .setTitle("Koneksi Error")
                        .setMessage("Periksa kembali koneksi internet anda. pastikan mobile data aktif atau gunakan Wifi")
                        .setIcon(R.drawable.ic_info_black_48dp)
                        .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .show();
            }

        }

        @Override
        protected void onCancelled() {
            mAuthTask = null;
        }
    }

    /**
     * Posts only the uuid to API_URL plus "cekvaliddevice" to ask whether SMS registration has
     * completed; unlike ProsesValidasiOTP it reads only "status", so the MainActivity extra uses
     * whatever idrs and namars already hold.
     */
    public class Cekvalidasi extends AsyncTask<String, String, Boolean> {

        private String statuslogin=null;
        private ProgressDialog pdia=null;
        private String content;
        private Boolean bolStatus;
        JSONObject responseObj=null;
        Toast toast;

        @Override
        protected Boolean doInBackground(String... strings) {
            String datapost="uuid="+strings[1];
            String sign=md5(Appconfig.API_KEY+strings[1]);
            try{

                HttpURLConnection uc;
                URL u = new URL(strings[0]+"cekvaliddevice");
                uc = (HttpURLConnection)u.openConnection();
                uc.setRequestMethod("POST");
                uc.setRequestProperty("Authorization", sign);
                uc.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream (
                        uc.getOutputStream());
                wr.writeBytes(datapost);
                wr.flush();
                wr.close();

                //display what returns the POST request

                StringBuilder sb = new StringBuilder();

                BufferedReader br = new BufferedReader(
                        new InputStreamReader(uc.getInputStream()));
                String line = null;
                while ((line = br.readLine()) != null) {
                    sb.append(line + "\n");
                }
                br.close();
                this.content = sb.toString();

                Log.v("otp", content);

                // Same split as ProsesValidasiOTP: a failure before this returns null (connection
                // dialog), one after it returns false (not-registered toast).
                bolStatus=false;

                responseObj = new JSONObject(this.content);
                statuslogin = responseObj.getString("status");

                switch(statuslogin) {
                    case "0":
                        bolStatus = true;
                        break;
                    case "1":
                        bolStatus = false;
                        break;
                    default:
                        break;
                }

            }catch(Exception e){
                e.printStackTrace();
            }
            return bolStatus;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.pdia = new ProgressDialog(ValidasiOTP.this);
            this.pdia.setMessage("Cek data...");
            // Cancelable lets the user dismiss the dialog with back; that closes only the dialog,
            // while the request keeps running.
            this.pdia.setCancelable(true);
            this.pdia.show();
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            this.pdia.dismiss();
            try{
                if (success) {
                    SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("islogin","true");
                    // apply writes asynchronously, unlike the commit calls elsewhere in this
                    // class.
                    editor.apply();
                    if (namars != null) {
                        ((GlobalVariable) getApplicationContext()).setNamareseller(namars);
                    }
                    // Also stops the resend thread, since the server already confirmed the device.
                    belumketemu=false;
                    //Jika berhasil login kesini
                    toast = Toast.makeText(ValidasiOTP.this, "Login Sukses", Toast.LENGTH_SHORT);
                    toast.show();
                    Intent intent = new Intent(ValidasiOTP.this, MainActivity.class);
                    intent.putExtra("EXTRA_NAMARS", idrs +"-"+ namars);
                    startActivity(intent);
                } else {
                    toast = Toast.makeText(ValidasiOTP.this, "Device Belum terdaftar mohon tunggu", Toast.LENGTH_SHORT);
                    toast.show();
                }
            }catch(Exception e){
                new AlertDialog.Builder(ValidasiOTP.this)
                        .setTitle("Koneksi Error")
                        .setMessage("Periksa kembali koneksi internet anda. pastikan mobile data aktif atau gunakan Wifi")
                        .setIcon(R.drawable.ic_info_black_48dp)
                        .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                        })
                .show();
            }
        }

        @Override
        protected void onCancelled() {
            // Runs only if cancel() is called on this task.
            mAuthTask = null;
            this.pdia.dismiss();
        }

    }

}
