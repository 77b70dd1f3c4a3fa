/*
 * Builds a settings screen from a preference XML resource and wires its entries to the app's lock
 * settings and to server calls. onCreate reads stored flags through SharedPref to set the two
 * switches, and enables the passcode-change entry only while a password is in use. It then
 * attaches listeners that open dialogs and write the results back through SharedPref. Facebook
 * linking runs konekfb, which registers a login callback, fetches the Graph profile, condenses it
 * with getFacebookData and passes the email to the FbKonek task. PIN changes go to the server
 * through ProsesGantiPIN, and both tasks post form data to Appconfig.API_URL with an endpoint name
 * appended and an Authorization header derived from the API key and device ID.
 */
package id.co.dranofen.vippaymentappr;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A preference screen whose entries act as buttons and switches; their handlers show dialogs and
 * update local settings or the server.
 */
public class fragmentprofile extends PreferenceFragment {

    private SharedPref sharedPref;
    /**
     * Holds the stored password and is re-read from SharedPref right before each comparison, so a
     * passcode set earlier in the same session is seen.
     */
    private String spass;
    /**
     * DEVICE_ID is the ANDROID_ID read in onCreate and is sent as uuid and hashed into request
     * headers. myURL is a base address to which endpoint names are appended directly, with no
     * separator added.
     */
    private String DEVICE_ID,myURL=null;
    /**
     * Name of the private SharedPreferences file where konekfb stores the Facebook token and its
     * expiry.
     */
    public static final String MyPREFERENCES = "mylogin" ;
    private AccessToken accessToken;
    /**
     * Login asks Facebook only for the email read permission, which FbKonek needs.
     */
    private List<String> mPermissions= Arrays.asList("email");
    /**
     * Stays null until konekfb first runs, which is why onActivityResult checks it before
     * forwarding.
     */
    CallbackManager callbackManager;
    /**
     * Kept as a field so that FbKonek.onPostExecute can relabel this entry after the server
     * accepts the link.
     */
    Preference preferencekonekfb;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.setting_screen);
        sharedPref=new SharedPref(getActivity());
        myURL=Appconfig.API_URL;
        DEVICE_ID = Settings.Secure.getString(this.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A true value means the transaction PIN is switched off, so the PIN switch below is shown
        // as the inverse of this flag.
        Boolean tanpaPin=sharedPref.istanpapin();
        boolean ispakePassword=sharedPref.ispakePassword();
        spass=sharedPref.getPassword();
        final Preference preferencegantipass=findPreference("gantipass");
        preferencekonekfb=findPreference("konekfb");

        // The label shows the disconnect text only for an existing, unexpired token; an expired
        // token counts as not connected.
        accessToken =AccessToken.getCurrentAccessToken();
        if (accessToken!=null && !accessToken.isExpired()){
            preferencekonekfb.setTitle("Diskonek Facebook");
            preferencekonekfb.setSummary("Diskonek login dengan Facebook");
        }else {
            preferencekonekfb.setTitle("Hubungkan Facebook");
            preferencekonekfb.setSummary("Hubungkan account dengan Facebook");
        }
        preferencekonekfb.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The token is read again at click time because login or logout may have happened
                // since onCreate set the label.
                accessToken =AccessToken.getCurrentAccessToken();
                if (accessToken!=null && !accessToken.isExpired()){
                    preferencekonekfb.setTitle("Hubungkan Facebook");
                    preferencekonekfb.setSummary("Hubungkan account dengan Facebook");
                    // The labels are reset before logout; this branch only ends the local Facebook
                    // session and sends nothing to the app's server.
                    LoginManager.getInstance().logOut();
                }else { konekfb();}
                return true;
            }
        });
        final SwitchPreference switch_password= (SwitchPreference) findPreference("switch_password");
        // The password switch and the passcode-change entry move together: the entry is usable
        // only while a password is in use.
        if (ispakePassword){switch_password.setChecked(true);
            preferencegantipass.setEnabled(true);
        }else {switch_password.setChecked(false);
            preferencegantipass.setEnabled(false);}
        SwitchPreference switchPin=(SwitchPreference) findPreference("switch_pin");
        if (tanpaPin){switchPin.setChecked(false);
        }else { switchPin.setChecked(true);}
        // The listener returns true, so the switch takes the new value at once. The dialogs that
        // follow undo it with setChecked when input is cancelled or rejected.
        switch_password.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {


            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // newValue is the state the switch is moving to: true means the user is turning
                // the passcode on.
                final boolean b=(boolean) newValue;
                spass=sharedPref.getPassword();
                if(b){
                    LayoutInflater factory = LayoutInflater.from(getActivity());
                    // Both fields must hold the same text before anything is saved.
                    View textEntryView = factory.inflate(R.layout.layout_passcode, null);
                    final EditText txtpasscode1 = (EditText)  textEntryView.findViewById(R.id.txtpasscode1);
                    final EditText txtpasscode2 = (EditText)  textEntryView.findViewById(R.id.txtpasscode2);
                    AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setTitle("Setup Passcode Lock")
                    .setIcon(R.drawable.ic_info_black_48dp)
                    .setView(textEntryView)
                    .setPositiveButton("Simpan", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                         String password=txtpasscode1.getText().toString(); String password2=txtpasscode2.getText().toString();
                            // For example, "1234" and "1234" stores the passcode. "1234" and
                            // "1243" opens a mismatch notice whose OK button turns the switch back
                            // off.
                            if (password.equals(password2)){
                                // Saves the new passcode and opens the change entry, since a
                                // password now exists.
                                sharedPref.setPassword(password); preferencegantipass.setEnabled(true);}
                            else { AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(getActivity());
                                alertDialogBuilder.setTitle("INFO")
                                .setMessage("Konfirmasi Passcode tidak sesuai")
                                .setIcon(R.drawable.ic_info_black_48dp)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id){switch_password.setChecked(false);}})
                                .show();
                            } } })
                            .setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Cancelling setup reverses the switch and closes the change
                                    // entry again.
                                    switch_password.setChecked(false);
                                    preferencegantipass.setEnabled(false);
                                }
                            })
                            .show();

                }else{
                    // Turning the passcode off requires typing the current one first.
                    LayoutInflater li = LayoutInflater.from(getActivity());
                    View promptsView = li.inflate(R.layout.layoutdialog_password, null);
                    final EditText userInputDialogEditText = (EditText) promptsView.findViewById(R.id.txtpassdialog);
                    android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(
                            getActivity());
                    alertDialogBuilder.setTitle("Konfirmasi")
                            .setMessage("Masukkan Password applikasi")
                            .setIcon(R.drawable.ic_info_black_48dp)
                            .setView(promptsView)
                            .setCancelable(false)
                            .setPositiveButton("Simpan", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int id) {
                                    // A match clears the stored password and disables the change
                                    // entry. A mismatch sets the switch back on and shows a
                                    // wrong-password notice.
                                    if (spass.equals(userInputDialogEditText.getText().toString())){sharedPref.setNOPassword();preferencegantipass.setEnabled(false);}else{switch_password.setChecked(true);
                                        android.app.AlertDialog.Builder alertDialogBuilder2=new android.app.AlertDialog.Builder(getActivity());
                                        alertDialogBuilder2.setTitle("INFO")
                                                .setMessage("Password yang anda masukkan salah")
                                                .setIcon(R.drawable.ic_info_black_48dp)
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                    }
                                                })
                                                .show();
                                }}})
                            .setNegativeButton("Tutup", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Closing without confirming leaves the passcode on.
                                    switch_password.setChecked(true);
                                }
                            })
                            .show();



                }
                return true;
            }
        });
        // The PIN switch is inverted against the stored flag: switching on clears the no-PIN flag,
        // while switching off asks for input first.
        switchPin.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                final boolean b=(boolean) newValue;

                if(b){
                    sharedPref.offTanpaPin();
                }else{
                    LayoutInflater li = LayoutInflater.from(getActivity());
                    View promptsView = li.inflate(R.layout.layout_dialog, null);

                    final EditText userInputDialogEditText = (EditText) promptsView.findViewById(R.id.txtpindialog);

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                            getActivity());
                    alertDialogBuilder.setTitle("Konfirmasi")
                            .setIcon(R.drawable.ic_info_black_48dp)
                            .setView(promptsView)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int id) {



                                    // Confirming turns the PIN off, passing along the text typed
                                    // in the dialog.
                                    sharedPref.setTanpaPin(userInputDialogEditText.getText().toString());


                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Declining puts the switch back on, so the PIN stays
                                    // required.
                                    switchPin.setChecked(true);
                                }
                            })
                            .show();

                }
                return true;
            }
        });
        // The change dialog has three fields: current passcode, new passcode and confirmation.
        preferencegantipass.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                LayoutInflater factory = LayoutInflater.from(getActivity());
                View textEntryView = factory.inflate(R.layout.layout_gantipasscode, null);
                final EditText txtpasscode1=(EditText) textEntryView.findViewById(R.id.txtpasscode1);
                final EditText txtpasscode2=(EditText) textEntryView.findViewById(R.id.txtpasscode2);
                final EditText txtpasscode3=(EditText) textEntryView.findViewById(R.id.txtpasscode3);
                AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setTitle("Ganti Passcode Lock")
                .setIcon(R.drawable.ic_info_black_48dp)
                .setView(textEntryView)
                .setPositiveButton("Simpan", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                              spass=sharedPref.getPassword(); String spasscode1=txtpasscode1.getText().toString();String spasscode2=txtpasscode2.getText().toString(); String spasscode3=txtpasscode3.getText().toString();
                        // The confirmation is checked before the current passcode. With new "5678"
                        // and confirm "5679", the mismatch notice appears and the current passcode
                        // is never compared.
                        if (spasscode2.equals(spasscode3)){
                            // Saves the new passcode only when both checks pass; otherwise it
                            // shows a notice and stores nothing.
                            if (spass.equals(spasscode1)){
                                sharedPref.setPassword(spasscode2); }
                             else { AlertDialog.Builder alertDialogBuilder2=new AlertDialog.Builder(getActivity());
                            alertDialogBuilder2.setTitle("INFO")
                                    .setMessage("Password saat ini salah.")
                                    .setIcon(R.drawable.ic_info_black_48dp)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) { }})
                                    .show();
                            } }
                        else { AlertDialog.Builder alertDialogBuilder2=new AlertDialog.Builder(getActivity());
                            alertDialogBuilder2.setTitle("INFO")
                                    .setMessage("Konfirmasi Passcode baru tidak sesuai")
                                    .setIcon(R.drawable.ic_info_black_48dp)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) { }})
                                    .show(); }
                    } })
                .setNegativeButton("Batal", null)
                .show();
                return true;
            }
        });
        // The transaction PIN is changed on the server and not in local storage; only the match
        // between the two new-PIN fields is checked here.
        Preference gantipin=findPreference("gantipin");
        gantipin.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                LayoutInflater factory = LayoutInflater.from(getActivity());
                View textEntryView = factory.inflate(R.layout.layout_ganti_pin, null);
                final EditText txtpinlama=(EditText) textEntryView.findViewById(R.id.txt_pin_lama);
                final EditText txtpinbaru1=(EditText) textEntryView.findViewById(R.id.txtpin_baru);
                final EditText txtpinbaru2=(EditText) textEntryView.findViewById(R.id.txtpin_baru2);
                AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setTitle("GANTI PIN Transaksi")
                .setIcon(R.drawable.ic_info_black_48dp)
                .setView(textEntryView)
                .setPositiveButton("Ganti", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String spinlama=txtpinlama.getText().toString(); String spinbaru1=txtpinbaru1.getText().toString();
                        String spinbaru2=txtpinbaru2.getText().toString();
                        if (spinbaru1.equals(spinbaru2)){
                            // The form body carries the device ID, the old PIN and the first
                            // new-PIN field, which equals the second one at this point.
                            String urlParameters="uuid="+DEVICE_ID+"&pin="+spinlama+"&pinbaru="+spinbaru1;

                            // Argument order matters: the base URL, the form body and the device
                            // ID are read as params[0], [1] and [2] in doInBackground.
                            new ProsesGantiPIN().execute(myURL,urlParameters,DEVICE_ID);
                         }
                        else { AlertDialog.Builder alertDialogBuilder2=new AlertDialog.Builder(getActivity());
                        alertDialogBuilder2.setTitle("INFO")
                        .setMessage("Konfirmasi PIN baru tidak sesuai")
                        .setIcon(R.drawable.ic_info_black_48dp)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) { }})
                        .show(); } } })
                .setNegativeButton("Batal", null) .show();
                return true; }
        });}
    /**
     * Creates a fresh CallbackManager, registers the result handlers on the shared LoginManager,
     * and only then starts login with this fragment. The login result comes back through
     * onActivityResult.
     */
    private void konekfb() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                final Profile profile=Profile.getCurrentProfile();
                // Saves the token and its expiry, in epoch milliseconds, to the "mylogin" file;
                // commit writes synchronously before the profile request starts.
                SharedPreferences sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES,Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("access_token", loginResult.getAccessToken().getToken());
                editor.putLong("access_expited", accessToken.getExpires().getTime());
                editor.commit();
                Toast.makeText(FacebookSdk.getApplicationContext(),"Logging in..."+profile.getFirstName(), Toast.LENGTH_SHORT).show();

                final ProgressDialog progressDialog=new ProgressDialog(getActivity());
                progressDialog.setMessage("Loading data...");progressDialog.show();

                // The Graph "me" request runs asynchronously. Its callback hides the progress
                // dialog, converts the JSON with getFacebookData and starts FbKonek with the
                // email.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                progressDialog.hide();
                                Log.i("ProfileActivity", response.toString());
                                Bundle bFacebookData = fragmentprofile.this.getFacebookData(object);
                                new FbKonek(bFacebookData.getString("email")).execute(myURL,DEVICE_ID);
                             Toast.makeText(FacebookSdk.getApplicationContext(),"Connecting...."+bFacebookData.getString("email"), Toast.LENGTH_SHORT).show();

                            }
                        });

                Bundle parameters = new Bundle();
                // These fields are the keys getFacebookData looks for; any of them missing from
                // the reply is simply skipped there.
                parameters.putString("fields", "id, first_name, last_name, email,gender, birthday, location");
                request.setParameters(parameters);
                request.executeAsync();
            }
            @Override
            public void onCancel() {
                Toast.makeText(FacebookSdk.getApplicationContext(),"cancel login", Toast.LENGTH_LONG).show();
            }
            @Override
            public void onError(FacebookException e) {
                Toast.makeText(FacebookSdk.getApplicationContext(),e.getMessage(), Toast.LENGTH_LONG).show();
            } });
        // Starts the Facebook login flow asking only for email, with this fragment as the result
        // target.
        LoginManager.getInstance().logInWithReadPermissions(this, mPermissions); }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);}}

    /**
     * Flattens the Graph reply into a Bundle of strings. id is required, and the other fields are
     * copied only when present. location is a nested object, and only its name is kept. Any
     * JSONException, such as a missing id or a location without a name, makes the method return
     * null.
     */
    private Bundle getFacebookData(JSONObject object) {
        try {
            Bundle bundle = new Bundle();
            String id = object.getString("id");

            URL profile_pic;
            try {
                profile_pic = new URL(
                        "https://graph.facebook.com/" + id + "/picture?width=200&height=150");
                Log.i("profile_pic", profile_pic + "");
                bundle.putString("profile_pic", profile_pic.toString());
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // A malformed picture address also yields null rather than a partial bundle.
                return null;
            }

            bundle.putString("idFacebook", id);
            if (object.has("first_name"))
                bundle.putString("first_name", object.getString("first_name"));
            if (object.has("last_name"))
                bundle.putString("last_name", object.getString("last_name"));
            if (object.has("email"))
                bundle.putString("email", object.getString("email"));
            if (object.has("gender"))
                bundle.putString("gender", object.getString("gender"));
            if (object.has("birthday"))
                bundle.putString("birthday", object.getString("birthday"));
            if (object.has("location"))
                bundle.putString("location", object.getJSONObject("location").getString("name"));

            return bundle;
        } catch (JSONException e) {
            Log.d("Profile", "Error parsing JSON");
        }
        return null;
    }


    /**
     * Sends a PIN change to the "gantipin" endpoint and shows the server's message. It expects the
     * base URL, the form body and the device ID as its three arguments.
     */
    public class ProsesGantiPIN extends AsyncTask<String, String, String> {
        private ProgressDialog pdia;
        private String content = null;private boolean error = false;
        JSONObject responseObj = null;

        @Override
        protected String doInBackground(String... params) {
            String DataURL = params[1];
            // The Authorization header is the MD5 of the API key followed by the device ID.
            String sign = Appfunction.md5(Appconfig.API_KEY + params[2]);
            try {

                //Connect
                HttpURLConnection urlConnection = (HttpURLConnection) new URL(params[0]+"gantipin").openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Authorization", sign);
                urlConnection.setDoOutput(true);

                // writeBytes emits only the low eight bits of each char, so the form body goes out
                // as single-byte text.
                DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                wr.writeBytes(DataURL);
                wr.flush();
                wr.close();

                //Read
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();

                String line = null;
                // Reads the whole reply, appending a newline after each line, before parsing.
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                bufferedReader.close();
                content = sb.toString();

            } catch (Exception e) {
                e.printStackTrace();

            }
            return content;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is created on the UI thread before the background work starts,
            // and it is dismissed in onPostExecute.
            pdia = new ProgressDialog(getActivity());
            pdia.setMessage("Loading data...");
            pdia.show();

        }

        @Override
        protected void onPostExecute(final String result) {

            pdia.dismiss();
            if (result == null) {
                Toast.makeText(getActivity(), "Error konek server", Toast.LENGTH_LONG).show();
                return;
            }
            try {
                // The reply must be JSON with a "msg" string, which is shown uppercased. If
                // parsing fails, the error is only printed and no dialog appears.
                responseObj = new JSONObject(result);
                String infomsg = responseObj.getString("msg");
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("INFO")
                        .setMessage(infomsg.toUpperCase())
                        .setIcon(R.drawable.ic_info_black_48dp)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) { }})
                        .show();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Links the Facebook email to this device on the "konekfb" endpoint. The email comes from the
     * constructor, and the arguments are the base URL and the device ID.
     */
    public class FbKonek extends AsyncTask<String, String, Boolean> {
        private ProgressDialog pdia;private final String mEmail;private String content,statuslogin=null,msg,sign;
        JSONObject responseObj = null;Toast toast;
        FbKonek(String email){ this.mEmail=email;}

        @Override
        protected Boolean doInBackground(String... params) {
            String APIKEY = Appconfig.API_KEY;
            // sign is the MD5 of the MD5 of email plus device ID, followed by the MD5 of the API
            // key, so two hex digests are joined end to end.
            sign=Appfunction.md5(Appfunction.md5(mEmail+params[1]))+Appfunction.md5(APIKEY);
            // Only the email is URL-encoded, and koordinat is sent with an empty value.
            String dataParams = "uuid=" + params[1] + "&email=" + Uri.encode(mEmail) + "&sign=" + sign+"&koordinat=";

            // Uses the same header scheme as ProsesGantiPIN: the MD5 of the API key followed by
            // the device ID.
            String authentication = Appfunction.md5(APIKEY + params[1]);
            try {
                URL url = new URL(params[0]+"konekfb");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Authorization", authentication);
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(dataParams);
                wr.flush();
                wr.close();

                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                reader.close();
                content=sb.toString();
                Log.v("oke",content);
                responseObj = new JSONObject(content);
                statuslogin=responseObj.getString("status");
                // Status "0" returns true with the server's msg, and status "1" returns false with
                // it. Any other status leaves the switch and reaches the final return true with
                // msg not set.
                switch (statuslogin){
                    case "0":
                        msg=responseObj.getString("msg");
                        return true;

                    case "1": msg=responseObj.getString("msg"); return false;
                    default: break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg="Error konek server";
                return false;
            }
            return true;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdia = new ProgressDialog(fragmentprofile.this.getContext());
            pdia.setMessage("Login.. ditunggu...");
            // Not cancelable, so the user cannot close the dialog while the link request is still
            // running.
            pdia.setCancelable(false);
            pdia.show();
        }
        @Override
        protected void onPostExecute(final Boolean success) {
            pdia.dismiss();
            // Only on success does the Facebook entry switch to its disconnect label. Failures are
            // shown with an "Invalid:" prefix.
            if (success) {
                preferencekonekfb.setTitle("Diskonek Facebook");
                preferencekonekfb.setSummary("Diskonek login dengan Facebook");
                toast=Toast.makeText(fragmentprofile.this.getContext(),msg, Toast.LENGTH_LONG);
                toast.show();
            } else {
                toast=Toast.makeText(fragmentprofile.this.getContext(),"Invalid:"+msg,Toast.LENGTH_LONG);
                toast.show();
            }
        }
        @Override
        protected void onCancelled() {
            // Makes sure the progress dialog shown in onPreExecute is closed if the task is
            // cancelled.
            pdia.dismiss();
        }
    }
}
