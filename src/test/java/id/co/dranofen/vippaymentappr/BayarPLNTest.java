package id.co.dranofen.vippaymentappr;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.Collections;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BayarPLNTest extends BillScreens {

    private BayarPLN open(String idpel) {
        BayarPLN a = Robolectric.buildActivity(BayarPLN.class).setup().get();
        ((EditText) a.findViewById(R.id.txt_idpel_pln)).setText(idpel);
        return a;
    }

    @Test
    public void paysTheBillThenPrintsAndSharesTheReceipt() throws Exception {
        ((GlobalVariable) RuntimeEnvironment.getApplication()).setNamareseller("AGEN MAJU JAYA");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("BlueTooth Printer");
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        InputStream paper = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
        BayarPLN a = open("512345678901");

        withPin(a, R.id.btncektagihanpln, PIN);
        waitVisible(a, R.id.viewpaymentpln);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.viewinquiry).getVisibility());
        assertEquals("IDPEL:512345678901\nNAMA:BUDI SANTOSO\nTAGIHAN:Rp 250.000", text(a, R.id.txthasilcekpln));

        withPin(a, R.id.btnpaypln, PIN);
        waitVisible(a, R.id.viewhasilbayarpln);
        String struk = text(a, R.id.txthasilbayarpln);
        assertTrue(struk, struk.startsWith("AGEN MAJU JAYA\n\nSTRUK PEMBAYARAN TAGIHAN PLN\n\n"));
        assertTrue(struk, struk.contains("\nPRODUK:PLN\nIDPEL:512345678901\nNAMA:BUDI SANTOSO\nBAYAR:Rp 250.000\nREF:"));
        assertTrue(struk, struk.contains("\nSISA SALDO:Rp 250.000\n"));
        assertEquals(250000, saldo());

        a.findViewById(R.id.btnprint).performClick();
        byte[] printed = new byte[paper.available()];
        paper.read(printed);
        assertEquals("\u001b!\u0000" + struk + "\n\n\n", new String(printed, "US-ASCII"));

        assertEquals(struk, shared(a, R.id.btnsharepln));
    }

    @Test
    public void pickedContactFillsTheCustomerNumber() {
        BayarPLN a = open("");
        pickContact(a, R.id.cmdkontakpln);
        assertEquals("08123456", text(a, R.id.txt_idpel_pln));
    }

    @Test
    public void refusalsShowTheServersMessageAndAnUnreachableServerAnError() throws Exception {
        BayarPLN a = open("512345678901");
        assertEquals("PIN salah", refused(a, R.id.btncektagihanpln, "9999"));
        ((EditText) a.findViewById(R.id.txt_idpel_pln)).setText("599999999999");
        assertEquals("Nomor pelanggan tidak ditemukan", refused(a, R.id.btncektagihanpln, PIN));
        ((EditText) a.findViewById(R.id.txt_idpel_pln)).setText("512345678902");
        assertEquals("Saldo tidak cukup", refused(a, R.id.btnpaypln, PIN));
        assertEquals(500000, saldo());

        ((EditText) a.findViewById(R.id.txt_idpel_pln)).setText("512345678901");
        withPin(a, R.id.btnpaypln, PIN);
        waitVisible(a, R.id.viewhasilbayarpln);
        assertEquals("Tagihan sudah dibayar", refused(a, R.id.btnpaypln, PIN));
        assertEquals(250000, saldo());

        server.stop();
        withPin(a, R.id.btncektagihanpln, PIN);
        connectionError(1);
    }

    @Test
    public void pinLessModeSendsTheSavedPin() {
        BayarPLN a = open("512345678901");
        new SharedPref(a).setTanpaPin(PIN);
        a.findViewById(R.id.btncektagihanpln).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNull(confirm.findViewById(R.id.txtpindialog));
        assertEquals("Cek Tagihan PLN:512345678901", message(confirm));
        yes(confirm);
        waitVisible(a, R.id.viewpaymentpln);
    }
}
