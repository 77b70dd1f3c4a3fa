/*
 * Runs the shared PpobScreens steps on the postpaid phone screen, with operator id 12 set before
 * the activity is built. It checks the product list, pays the second product's bill and then
 * shares, closes and picks a contact, and covers the offline case.
 */
package id.co.dranofen.vippaymentappr;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class bayarhppascaTest extends BillScreens {

    private PpobScreens s;

    @Before
    public void openScreen() {
        ((GlobalVariable) RuntimeEnvironment.getApplication()).setIdoperatorPPOBHPPASCA("12");
        s = new PpobScreens(Robolectric.buildActivity(bayarhppasca.class).setup().get(),
                R.id.spinner_hp, R.id.txt_idpel_hp, R.id.btncektagihan_hp, R.id.viewinquiry_hp,
                R.id.viewpayment_hp, R.id.txthasilcek_hp, R.id.btnpay_hp, R.id.viewhasilbayar_hp,
                R.id.txthasilbayar_hp, R.id.btnshare_hp, R.id.btntutup_hp, R.id.cmdkontak_hp);
        s.assertProducts("TELKOMSEL HALO", "XL XPLOR");
    }

    @Test
    public void paysTheChosenPostpaidBillThenSharesClosesAndPicksAContact() throws Exception {
        // Product 1 is XL XPLOR, shown as PRODUK:XPLOR on the receipt.
        String[] shown = s.payBill(1, "087788990011");
        assertEquals("IDPEL:087788990011\nNAMA:RUDI HARTONO\nTAGIHAN:Rp 99.000", shown[0]);
        assertTrue(shown[1], shown[1].contains("\nPRODUK:XPLOR\nIDPEL:087788990011\nNAMA:RUDI HARTONO\nBAYAR:Rp 99.000\n"));
        // 500000 minus the 99000 bill leaves 401000.
        assertEquals(401000, saldo());
        s.shareCloseAndPickContact();
    }

    @Test
    public void unreachableServerShowsTheErrorInsteadOfCrashing() {
        // failOffline expects the server to be stopped already.
        server.stop();
        s.failOffline();
    }
}
