package id.co.dranofen.vippaymentappr;

/**
 * One item of the server's product list ("dtproduk"), as Gson reads it.
 */
public class Produk {
    /**
     * The name must match the JSON key "kodeproduk" for Gson to fill it, even though the getter is
     * spelled differently.
     */
    private String kodeproduk;

    public String getKodeProduk() {
        return kodeproduk;
    }
}
