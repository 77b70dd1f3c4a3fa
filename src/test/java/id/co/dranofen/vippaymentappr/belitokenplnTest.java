/*
 * Robolectric tests of the belitokenpln activity against the test server: a token bought after a
 * meter check, a meter number filled from a picked contact, and refusals and connection errors.
 * The open helper sets the PLN prefix and types the meter number for each test. The asserted texts
 * put one field per line where the server reply separates fields with @.
 */
package id.co.dranofen.vippaymentappr;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class belitokenplnTest extends BillScreens {

    private belitokenpln open(String meter) {
        ((GlobalVariable) RuntimeEnvironment.getApplication()).setKodeawalanPLN("TKN");
        belitokenpln a = Robolectric.buildActivity(belitokenpln.class).setup().get();
        ((EditText) a.findViewById(R.id.txt_idpel_token)).setText(meter);
        return a;
    }

    private static int color(GridView grid, int position) {
        // Reads the background colour of a cell's layback view; the cast fails unless that
        // background is a ColorDrawable.
        return ((ColorDrawable) grid.getChildAt(position).findViewById(R.id.layback).getBackground()).getColor();
    }

    @Test
    public void buysTheChosenTokenSharesAndCloses() throws Exception {
        belitokenpln a = open("14012345678");
        withPin(a, R.id.btncektagihantoken, PIN);
        waitVisible(a, R.id.viewpaymenttoken);
        assertEquals("NOMOR METER:14012345678\nNAMA:JOKO WIDODO\nTARIF:R1/1300VA", text(a, R.id.txthasilcektoken));

        GridView grid = a.findViewById(R.id.gridviewTOKEN);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Choosing a second cell must move the highlight: cell 1 turns green and cell 0 goes back
        // to grey.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(Color.parseColor("#4CAF50"), color(grid, 1));
        assertEquals(Color.parseColor("#E0E0E0"), color(grid, 0));

        withPin(a, R.id.btnpaytoken, PIN);
        waitVisible(a, R.id.viewhasilbayartoken);
        String struk = text(a, R.id.txthasilbayartoken);
        // The token part allows 24 characters, such as 20 digits in five groups of four joined by
        // four hyphens. A price of 51.500 from a 500.000 balance leaves 448.500.
        assertTrue(struk, struk.matches("PRODUK:Token PLN 50\\.000\nTUJUAN:14012345678\nTOKEN:[0-9-]{24}\n"
                + "HARGA:Rp 51\\.500\nSISA SALDO:Rp 448\\.500"));
        assertEquals(448500, saldo());
        assertEquals(struk, shared(a, R.id.btnsharetoken));

        a.findViewById(R.id.btntutuptoken).performClick();
        assertClosed(a, R.id.viewinquiry_token, R.id.viewpaymenttoken, R.id.viewhasilbayartoken);
        // The three texts are joined, so this one check passes only when all of them are empty.
        assertEquals("", text(a, R.id.txt_idpel_token) + text(a, R.id.txthasilcektoken) + text(a, R.id.txthasilbayartoken));
    }

    @Test
    public void pickedContactFillsTheMeterNumber() {
        belitokenpln a = open("");
        pickContact(a, R.id.cmdkontaktoken);
        assertEquals("08123456", text(a, R.id.txt_idpel_token));
    }

    @Test
    public void unknownMeterIsRefusedAndAnUnreachableServerBringsAnError() throws Exception {
        belitokenpln a = open("14099999999");
        GridView grid = a.findViewById(R.id.gridviewTOKEN);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Paying for a meter the server does not know is refused, and the 500.000 balance stays
        // whole.
        assertEquals("Nomor meter tidak ditemukan", refused(a, R.id.btnpaytoken, PIN));
        assertEquals(500000, saldo());

        server.stop();
        withPin(a, R.id.btncektagihantoken, PIN);
        connectionError(1);
        withPin(a, R.id.btnpaytoken, PIN);
        connectionError(2);
    }
}
