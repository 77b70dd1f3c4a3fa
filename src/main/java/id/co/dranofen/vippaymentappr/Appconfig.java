package id.co.dranofen.vippaymentappr;

/**
 * The reseller's server: its base URL (ending in "/"), the key that signs every request, and the
 * operator id of the game vouchers. Here the server is stubs/server on this machine.
 */
public class Appconfig {
    public static final String API_URL = "http://localhost:8765/";
    public static final String API_KEY = "vipreseller2018";
    public static final String URL_BANTUAN = API_URL + "bantuan";
    public static final String IDOPERATOR_GAME = "14";
}
