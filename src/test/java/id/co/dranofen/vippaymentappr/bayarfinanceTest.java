/*
 * Runs the shared PpobScreens steps on the finance screen: paying the second product's instalment,
 * refusing a bill above the balance, and showing the error with the server stopped. Each test gets
 * a fresh stub server, so the balance starts at 500000.
 */
package id.co.dranofen.vippaymentappr;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class bayarfinanceTest extends BillScreens {
    private bayarfinance a;
    private PpobScreens s;

    @Before
    public void openScreen() {
        ((GlobalVariable) RuntimeEnvironment.getApplication()).setIdoperatorPPOBFinance("13");
        a = Robolectric.buildActivity(bayarfinance.class).setup().get();
        s = new PpobScreens(a,
                R.id.spinner_finance, R.id.txt_idpel_finance, R.id.btncektagihan_finance, R.id.viewinquiry_finance,
                R.id.viewpayment_finance, R.id.txthasilcek_finance, R.id.btnpay_finance, R.id.viewhasilbayar_finance,
                R.id.txthasilbayar_finance, R.id.btnshare_finance, R.id.btntutup_finance, R.id.cmdkontak_finance);
        s.assertProducts("FIF FINANCE", "ADIRA FINANCE");
    }

    @Test
    public void paysTheChosenInstalmentThenSharesClosesAndPicksAContact() throws Exception {
        // Product 1 is ADIRA FINANCE, the second name in the list.
        String[] shown = s.payBill(1, "ADR0098765");
        assertEquals("IDPEL:ADR0098765\nNAMA:RINA MARLINA\nTAGIHAN:Rp 450.000", shown[0]);
        assertTrue(shown[1], shown[1].contains("\nPRODUK:ADIRA\nIDPEL:ADR0098765\nNAMA:RINA MARLINA\nBAYAR:Rp 450.000\n"));
        // 500000 minus the 450000 instalment leaves 50000.
        assertEquals(50000, saldo());
        s.shareCloseAndPickContact();
    }

    @Test
    public void billAboveTheBalanceIsNotPaid() throws Exception {
        s.inquire(0, "FIF0012345");
        // Waits for this customer's bill to show before trying to pay it.
        waitFor(() -> text(a, R.id.txthasilcek_finance).contains("NAMA:AHMAD FAUZI"));
        assertEquals("Saldo tidak cukup", refused(a, R.id.btnpay_finance, PIN));
        assertEquals(500000, saldo());
    }

    @Test
    public void unreachableServerShowsTheErrorInsteadOfCrashing() {
        server.stop();
        s.failOffline();
    }
}
