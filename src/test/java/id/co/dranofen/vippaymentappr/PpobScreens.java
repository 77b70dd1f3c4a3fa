/*
 * Wraps one bill screen's view ids so the PDAM, postpaid and finance tests run the same steps.
 * Those steps are: wait for the product list, inquire with a product and customer number, pay,
 * then share, close and pick a contact, or fail against a stopped server. Every step finds views
 * by id on the given activity. The ids must be passed in the constructor's order, since all twelve
 * are ints and a swapped pair still compiles.
 */
package id.co.dranofen.vippaymentappr;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static id.co.dranofen.vippaymentappr.BillScreens.assertClosed;
import static id.co.dranofen.vippaymentappr.BillScreens.pickContact;
import static id.co.dranofen.vippaymentappr.BillScreens.shared;
import static id.co.dranofen.vippaymentappr.BillScreens.text;
import static id.co.dranofen.vippaymentappr.BillScreens.withPin;
import static id.co.dranofen.vippaymentappr.ServerTestBase.PIN;
import static id.co.dranofen.vippaymentappr.ServerTestBase.connectionError;
import static id.co.dranofen.vippaymentappr.ServerTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The views of one PDAM / HP postpaid / finance screen, and the steps their tests share. */
final class PpobScreens {
    private final Activity a;
    /**
     * In order: product spinner, customer-number field, check button, inquiry, payment and result
     * panels, bill and receipt texts, and the pay, share, close and contact buttons.
     */
    private final int spinner, idpel, cek, inquiry, payment, bill, pay, result, receipt, share, tutup, kontak;

    PpobScreens(Activity a, int spinner, int idpel, int cek, int inquiry, int payment, int bill, int pay,
                int result, int receipt, int share, int tutup, int kontak) {
        this.a = a;
        this.spinner = spinner;
        this.idpel = idpel;
        this.cek = cek;
        this.inquiry = inquiry;
        this.payment = payment;
        this.bill = bill;
        this.pay = pay;
        this.result = result;
        this.receipt = receipt;
        this.share = share;
        this.tutup = tutup;
        this.kontak = kontak;
    }

    void assertProducts(String... names) {
        Spinner s = a.findViewById(spinner);
        // The product list comes from the server, so the adapter appears only after a reply; count
        // and order are then checked exactly.
        waitFor(() -> s.getAdapter() != null);
        assertEquals(names.length, s.getCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], s.getItemAtPosition(i));
        }
    }

    /**
     * product is a spinner position: 0 is the first name given to assertProducts.
     */
    void inquire(int product, String customer) {
        ((Spinner) a.findViewById(spinner)).setSelection(product);
        ((EditText) a.findViewById(idpel)).setText(customer);
        withPin(a, cek, PIN);
    }

    private boolean shown(int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Inquiry, then payment: returns the bill shown and the receipt shown. */
    String[] payBill(int product, String customer) {
        inquire(product, customer);
        waitFor(() -> shown(payment));
        // After the inquiry the input panel is INVISIBLE, not GONE; the bill is read before paying
        // hides the payment panel.
        assertEquals(View.INVISIBLE, a.findViewById(inquiry).getVisibility());
        String shownBill = text(a, bill);
        withPin(a, pay, PIN);
        waitFor(() -> shown(result));
        assertEquals(View.INVISIBLE, a.findViewById(payment).getVisibility());
        return new String[] {shownBill, text(a, receipt)};
    }

    /** Shares the receipt, closes it, and fills the customer number from a picked contact. */
    void shareCloseAndPickContact() {
        assertEquals(text(a, receipt).replace("\n", "@"), shared(a, share));

        a.findViewById(tutup).performClick();
        assertClosed(a, inquiry, payment, result);
        // Closing also clears the customer number, so the contact pick below is seen to refill it.
        assertEquals("", text(a, idpel));

        pickContact(a, kontak);
        assertEquals("08123456", text(a, idpel));
    }

    /** With the server stopped: the inquiry, and a reopened screen's product list, each bring the connection
     *  error instead of a crash, and check on that empty product list does nothing. */
    void failOffline() {
        inquire(0, "1");
        // Toast counts are cumulative: the inquiry's error is toast 1 and the reopened screen's
        // failed product load is toast 2.
        connectionError(1);
        Activity reopened = Robolectric.buildActivity(a.getClass()).setup().get();
        connectionError(2);
        Dialog last = ShadowDialog.getLatestDialog();
        reopened.findViewById(cek).performClick();
        // The latest dialog is still the same one, which shows that pressing check on an empty
        // product list opened no new dialog.
        assertSame(last, ShadowDialog.getLatestDialog());
    }
}
