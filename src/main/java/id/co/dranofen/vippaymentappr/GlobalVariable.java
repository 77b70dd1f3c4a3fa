/*
 * Holds app-wide session state in memory: server URL, reseller identity and balance, PPOB operator
 * ids, contact details, login and location flags, device id and coordinates, each behind a plain
 * getter and setter. It also holds one Volley RequestQueue and ImageLoader per process, both
 * created on first use. onCreate stores the instance in a static field, so code without a Context
 * can reach it through getInstance. Network requests go through addToRequestQueue, which always
 * sets a tag so that cancelPendingRequests can later cancel them by that tag. No field is
 * persisted, so a new process starts with every value null or false.
 */
package id.co.dranofen.vippaymentappr;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class GlobalVariable extends Application {
    public static final String TAG = "GlobalVariable";

    /**
     * A primitive, so it starts false, unlike the Boolean flags below.
     */
    private boolean sudahloadfragment;

    private String URLServer;
    /**
     * Boxed Boolean starts null, so unboxing getSudahlogin() in an if before setSudahlogin has
     * been called throws NullPointerException; the same holds for sudahambillokasi.
     */
    private Boolean sudahlogin;
    private String Namareseller;
    private String Fsaldo;
    private String KodeawalanPLN;
    private String IdoperatorPPOBPDAM;
    private String IdoperatorPPOBTV;
    private String IdoperatorPPOBHPPASCA;
    private String IdoperatorPPOBFinance;
    private String kontak_alamat;
    private String kontak_website;
    private String kontak_telp;
    private Boolean sudahambillokasi;
    private String DEVICE_ID;
    private String koordinate;
    private String Idreseller;

    public String getIdreseller() {
        return Idreseller;
    }

    public void setIdreseller(String idreseller) {
        Idreseller = idreseller;
    }



    private RequestQueue queue;
    private ImageLoader imageLoader;
    private static GlobalVariable globalVariable;

    @Override
    public void onCreate() {
        super.onCreate();
        // The static instance is set here, so getInstance returns null if called before the
        // Application has been created.
        globalVariable = this;
    }

    /**
     * Returns the instance stored by onCreate; the Android framework creates the Application, so
     * nothing here constructs one.
     */
    public static synchronized GlobalVariable getInstance() {
        return globalVariable;
    }

    /**
     * Built lazily from the application context, so the queue lives as long as the process and is
     * not tied to any Activity; every later call returns the same queue.
     */
    public RequestQueue getRequestQueue() {
        if (queue == null) {
            queue = Volley.newRequestQueue(getApplicationContext());
        }

        return queue;
    }

    /**
     * getRequestQueue runs first because the loader is built from this.queue directly; without
     * that call the first loader would be created with a null queue.
     */
    public ImageLoader getImageLoader() {
        getRequestQueue();
        if (imageLoader == null) {
            imageLoader = new ImageLoader(this.queue, new BitmapCache());
        }
        return this.imageLoader;
    }

    /**
     * For example, a tag of null or "" becomes "GlobalVariable", the same tag the one-argument
     * overload uses, so cancelPendingRequests(TAG) cancels both kinds.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    /**
     * If no request was ever queued, the queue is still null and this does nothing rather than
     * creating a queue just to cancel on it.
     */
    public void cancelPendingRequests(Object tag) {
        if (queue != null) {
            queue.cancelAll(tag);
        }
    }

    public String getURLServer() {
        return URLServer;
    }

    public void setURLServer(String URLServer) {
        this.URLServer = URLServer;
    }

    public String getNamareseller() {
        return Namareseller;
    }

    public void setNamareseller(String namareseller) {
        Namareseller = namareseller;
    }

    public String getFsaldo() {
        return Fsaldo;
    }

    public void setFsaldo(String fsaldo) {
        Fsaldo = fsaldo;
    }

    public String getKodeawalanPLN() {
        return KodeawalanPLN;
    }

    public void setKodeawalanPLN(String kodeawalanPLN) {
        KodeawalanPLN = kodeawalanPLN;
    }

    public String getIdoperatorPPOBPDAM() {
        return IdoperatorPPOBPDAM;
    }

    public void setIdoperatorPPOBPDAM(String idoperatorPPOBPDAM) {
        IdoperatorPPOBPDAM = idoperatorPPOBPDAM;
    }

    public String getIdoperatorPPOBTV() {
        return IdoperatorPPOBTV;
    }

    public void setIdoperatorPPOBTV(String idoperatorPPOBTV) {
        IdoperatorPPOBTV = idoperatorPPOBTV;
    }

    public String getIdoperatorPPOBHPPASCA() {
        return IdoperatorPPOBHPPASCA;
    }

    public void setIdoperatorPPOBHPPASCA(String idoperatorPPOBHPPASCA) {
        IdoperatorPPOBHPPASCA = idoperatorPPOBHPPASCA;
    }

    public String getIdoperatorPPOBFinance() {
        return IdoperatorPPOBFinance;
    }

    public void setIdoperatorPPOBFinance(String idoperatorPPOBFinance) { IdoperatorPPOBFinance = idoperatorPPOBFinance; }

    public String getKontak_alamat() {
        return kontak_alamat;
    }

    public void setKontak_alamat(String kontak_alamat) {
        this.kontak_alamat = kontak_alamat;
    }

    public String getKontak_website() {
        return kontak_website;
    }

    public void setKontak_website(String kontak_website) {
        this.kontak_website = kontak_website;
    }

    public String getKontak_telp() {
        return kontak_telp;
    }

    public void setKontak_telp(String kontak_telp) {
        this.kontak_telp = kontak_telp;
    }

    public Boolean getSudahlogin() {
        return sudahlogin;
    }

    public void setSudahlogin(Boolean sudahlogin) {
        this.sudahlogin = sudahlogin;
    }

    public String getDEVICE_ID() {
        return DEVICE_ID;
    }

    public void setDEVICE_ID(String DEVICE_ID) {
        this.DEVICE_ID = DEVICE_ID;
    }

    public String getKoordinate() {
        return koordinate;
    }

    public void setKoordinate(String koordinate) {
        this.koordinate = koordinate;
    }

    public Boolean getSudahambillokasi() {
        return sudahambillokasi;
    }

    public void setSudahambillokasi(Boolean sudahambillokasi) {
        this.sudahambillokasi = sudahambillokasi;
    }

    public boolean isSudahloadfragment() {
        return sudahloadfragment;
    }

    public void setSudahloadfragment(boolean sudahloadfragment) {
        this.sudahloadfragment = sudahloadfragment;
    }
}
