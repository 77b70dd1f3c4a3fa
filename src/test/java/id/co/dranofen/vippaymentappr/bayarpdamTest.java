/*
 * Runs the shared PpobScreens steps on the PDAM screen, with operator id 11 set before the
 * activity is built. It checks the product list, pays the second product's bill and then shares,
 * closes and picks a contact, and covers the offline case.
 */
package id.co.dranofen.vippaymentappr;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class bayarpdamTest extends BillScreens {

    private PpobScreens s;

    @Before
    public void openScreen() {
        ((GlobalVariable) RuntimeEnvironment.getApplication()).setIdoperatorPPOBPDAM("11");
        s = new PpobScreens(Robolectric.buildActivity(bayarpdam.class).setup().get(),
                R.id.spinner_pdam, R.id.txt_idpel_pdam, R.id.btncektagihan_pdam, R.id.viewinquiry_pdam,
                R.id.viewpayment_pdam, R.id.txthasilcekpdam, R.id.btnpaypdam, R.id.viewhasilbayar_pdam,
                R.id.txthasilbayar_pdam, R.id.btnshare_pdam, R.id.btntutup_pdam, R.id.cmdkontak_pdam);
        s.assertProducts("PDAM KOTA BANDUNG", "PDAM KOTA SURABAYA");
    }

    @Test
    public void paysTheChosenPdamBillThenSharesClosesAndPicksAContact() throws Exception {
        // Product 1 is PDAM KOTA SURABAYA, shown as PRODUK:PDAMSBY on the receipt.
        String[] shown = s.payBill(1, "2200334455");
        assertEquals("IDPEL:2200334455\nNAMA:SITI RAHAYU\nTAGIHAN:Rp 92.000", shown[0]);
        assertTrue(shown[1], shown[1].contains("\nPRODUK:PDAMSBY\nIDPEL:2200334455\nNAMA:SITI RAHAYU\nBAYAR:Rp 92.000\n"));
        // 500000 minus the 92000 bill leaves 408000.
        assertEquals(408000, saldo());
        s.shareCloseAndPickContact();
    }

    @Test
    public void unreachableServerShowsTheErrorInsteadOfCrashing() {
        server.stop();
        s.failOffline();
    }
}
