/*
 * Drives the game voucher screen against the test server: it opens Belivgame, waits for the
 * voucher list to load and types game id 12345678. buySecondVoucher taps row 1, types the PIN into
 * the confirmation, confirms, and returns the dialog that follows, whose title and message the
 * tests check. The purchase test also checks the labels and icon of the rows and the balance left
 * on the server.
 */
package id.co.dranofen.vippaymentappr;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FragmentGameTest extends BillScreens {
    private Belivgame activity;
    private ListView list;

    @Before
    public void openScreen() {
        activity = Robolectric.buildActivity(Belivgame.class).setup().get();
        list = activity.findViewById(R.id.listgame);
        // The list is filled from a server reply after the screen opens, so the test waits for the
        // adapter before using rows.
        waitFor(() -> list.getAdapter() != null);
        ((EditText) activity.findViewById(R.id.txtidgame)).setText("12345678");
    }

    private View row(int position) {
        // Asks the adapter for a fresh row without a view to reuse, so the labels checked are
        // exactly what getView builds.
        return list.getAdapter().getView(position, null, list);
    }

    private static String label(View row) {
        return ((TextView) row.findViewById(R.id.txt_produk)).getText().toString();
    }

    private Dialog buySecondVoucher(String pin) {
        list.performItemClick(row(1), 1, 1);
        // nextDialog(null) gives the confirmation that the tap opened.
        Dialog confirm = nextDialog(null);
        ((EditText) confirm.findViewById(R.id.txtpindialog)).setText(pin);
        yes(confirm);
        // Returns the dialog shown after the confirmation, which carries the server's answer.
        return nextDialog(confirm);
    }

    private static String title(Dialog d) {
        // alertTitle is the title view of the support AlertDialog.
        return ((TextView) d.findViewById(R.id.alertTitle)).getText().toString();
    }

    @Test
    public void listsTheGameVouchersAndBuysOneWithThePin() throws Exception {
        assertEquals(2, list.getCount());
        assertEquals("GARENA 10 SHELL", label(row(0)));
        assertEquals("MOBILE LEGENDS 50 DIAMOND", label(row(1)));
        assertEquals(R.drawable.ic_info_black_48dp,
                shadowOf(((ImageView) row(1).findViewById(R.id.img_produk)).getDrawable()).getCreatedFromResId());

        Dialog done = buySecondVoucher(PIN);
        assertTrue(message(done), message(done).matches(
                "PRODUK:Mobile Legends 50 Diamond\nTUJUAN:12345678\nKODE VOUCHER:\\w{12}\nHARGA:Rp 15.000\nSISA SALDO:Rp 485.000"));
        // 485000 is 500000 less the 15000 price shown in the message.
        assertEquals(485000, saldo());
    }

    @Test
    public void wrongPinShowsTheServersInfo() {
        Dialog info = buySecondVoucher("9999");
        assertEquals("Info", title(info));
        assertEquals("PIN salah", message(info));
    }
}
