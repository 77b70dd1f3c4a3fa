package id.co.dranofen.vippaymentappr;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Map;

public class Appfunction {

    public static String md5(final String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : digest.digest()) {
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

    /**
     * A form POST to a path of the server, signed as every screen signs it: the header
     * Authorization is md5(API_KEY + the uuid in the body).
     */
    public static StringRequest kirim(String path, final Map<String, String> params,
                                      Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return new StringRequest(Request.Method.POST, Appconfig.API_URL + path, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return Collections.singletonMap("Authorization", md5(Appconfig.API_KEY + params.get("uuid")));
            }
        };
    }
}
