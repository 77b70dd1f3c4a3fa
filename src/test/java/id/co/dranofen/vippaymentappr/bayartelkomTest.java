/*
 * Tests the Telkom bill screen directly, with no product choice: a full inquiry, payment, share
 * and close, and a contact pick that first has to ask for READ_CONTACTS.
 */
package id.co.dranofen.vippaymentappr;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class bayartelkomTest extends BillScreens {

    private bayartelkom open(String idpel) {
        bayartelkom a = Robolectric.buildActivity(bayartelkom.class).setup().get();
        ((EditText) a.findViewById(R.id.txt_idpel_telkom)).setText(idpel);
        return a;
    }

    @Test
    public void paysTheBillSharesAndCloses() throws Exception {
        bayartelkom a = open("0227654321");
        withPin(a, R.id.btncektagihantelkom, PIN);
        waitVisible(a, R.id.viewpaymenttelkom);
        // After the check the inquiry panel turns INVISIBLE while the payment panel shows the
        // bill.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.viewinquirytelkom).getVisibility());
        assertEquals("IDPEL:0227654321\nNAMA:SRI WAHYUNI\nTAGIHAN:Rp 175.000", text(a, R.id.txthasilcektelkom));

        withPin(a, R.id.btnpaytelkom, PIN);
        waitVisible(a, R.id.viewhasilbayartelkom);
        String struk = text(a, R.id.txthasilbayartelkom);
        assertTrue(struk, struk.contains("\nPRODUK:TELKOM\nIDPEL:0227654321\nNAMA:SRI WAHYUNI\nBAYAR:Rp 175.000\n"));
        // 500000 minus the 175000 bill leaves 325000, which both the receipt's last line and
        // saldo() must show.
        assertTrue(struk, struk.endsWith("\nSISA SALDO:Rp 325.000"));
        assertEquals(325000, saldo());
        // The shared text is the receipt with each newline turned into '@'.
        assertEquals(struk.replace("\n", "@"), shared(a, R.id.btnsharetelkom));

        a.findViewById(R.id.btntutuptelkom).performClick();
        assertClosed(a, R.id.viewinquirytelkom, R.id.viewpaymenttelkom, R.id.viewhasilbayartelkom);
        // The three texts joined are empty only if each one is.
        assertEquals("", text(a, R.id.txt_idpel_telkom) + text(a, R.id.txthasilcektelkom) + text(a, R.id.txthasilbayartelkom));
    }

    @Test
    public void contactPickAsksForReadContactsFirst() {
        bayartelkom a = open("");
        ShadowActivity s = shadowOf(a);
        a.findViewById(R.id.cmdkontaktelkom).performClick();
        // The first click only requests the permission, which Robolectric records as a started
        // activity with ACTION_REQUEST_PERMISSIONS.
        assertArrayEquals(new String[] {Manifest.permission.READ_CONTACTS}, s.getLastRequestedPermission().requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, s.getNextStartedActivity().getAction());
        // Nothing else was started, so no contact picker opens before the grant.
        assertNull(s.getNextStartedActivity());

        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // With the permission granted, pickContact fills the field from the chosen contact.
        pickContact(a, R.id.cmdkontaktelkom);
        assertEquals("08123456", text(a, R.id.txt_idpel_telkom));
    }
}
