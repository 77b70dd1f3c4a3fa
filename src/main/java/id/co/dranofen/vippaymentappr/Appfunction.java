package id.co.dranofen.vippaymentappr;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Collections;
import java.util.Map;

public class Appfunction {

    /** The hex MD5 that every screen signs with. */
    public static String md5(final String s) {
        return ValidasiOTP.md5(s);
    }

    /**
     * A form POST to a path of the server, signed as every screen signs it: the header
     * Authorization is md5(API_KEY + the uuid in the body).
     */
    public static StringRequest kirim(String path, final Map<String, String> params,
                                      Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return new StringRequest(Request.Method.POST, Appconfig.API_URL + path, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                // The map is sent as the caller passed it, so it must hold "uuid" for the header
                // below.
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                // The header is signed with the body's own "uuid". Without that entry, Java string
                // concatenation hashes the key followed by the text "null".
                return Collections.singletonMap("Authorization", md5(Appconfig.API_KEY + params.get("uuid")));
            }
        };
    }
}
