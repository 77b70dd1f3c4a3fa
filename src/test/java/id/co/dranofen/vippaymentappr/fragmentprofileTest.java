/*
 * Robolectric tests of the settings screen that MainActivity shows after a click on cmdsetting:
 * the passcode lock, the PIN-less mode, a PIN change on the server, and Facebook linking. Most
 * steps go through answer, which clicks a preference, fills the dialog it opens and confirms it.
 * Results are then read back through SharedPref, the preference state or a toast. In the error
 * cases, nextDialog reads the refusal message, and the test then checks that the stored value did
 * not change.
 */
package id.co.dranofen.vippaymentappr;

import android.app.Dialog;
import android.os.Looper;
import android.preference.Preference;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class fragmentprofileTest extends ServerTestBase {
    private MainActivity activity;
    private fragmentprofile fragment;
    private SharedPref pref;

    @Before
    public void openSettings() {
        registerDevice();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.cmdsetting).performClick();
        // The click commits the fragment through the main looper, so the looper is idled first;
        // otherwise findFragmentById could still find the old fragment or none.
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (fragmentprofile) activity.getFragmentManager().findFragmentById(R.id.viewmain);
        pref = new SharedPref(activity);
    }

    /**
     * LoginManager, AccessToken and Profile keep the account, token and profile in static fields,
     * so they are cleared here or they would carry into the next test.
     */
    @After
    public void resetFacebook() {
        LoginManager.setAccount(null, null, null);
        LoginManager.getInstance().logOut();
    }

    private Preference click(String key) {
        Preference p = fragment.findPreference(key);
        p.performClick(fragment.getPreferenceScreen());
        shadowOf(Looper.getMainLooper()).idle();
        return p;
    }

    /** Clicks the preference and answers its dialog with these texts in the fields; returns the next dialog or null. */
    private Dialog answer(String key, int[] fields, String... texts) {
        click(key);
        // This is the first dialog opened by the click; texts are paired with fields by index, so
        // texts needs at least fields.length entries.
        Dialog d = nextDialog(null);
        for (int i = 0; i < fields.length; i++) {
            ((EditText) d.findViewById(fields[i])).setText(texts[i]);
        }
        yes(d);
        // Returns the dialog that was just answered, not a new one; callers hand it to nextDialog
        // to reach the dialog that follows.
        return d;
    }

    private static final int[] ON = {R.id.txtpasscode1, R.id.txtpasscode2};
    private static final int[] OFF = {R.id.txtpassdialog};
    /**
     * The fields for a change are filled in this order: current value, new value, confirmation.
     * GANTIPIN below uses the same order for the PIN.
     */
    private static final int[] CHANGE = {R.id.txtpasscode1, R.id.txtpasscode2, R.id.txtpasscode3};
    private static final int[] GANTIPIN = {R.id.txt_pin_lama, R.id.txtpin_baru, R.id.txtpin_baru2};

    @Test
    public void passcodeLockIsSetChangedAndCleared() {
        answer("switch_password", ON, "1111", "1111");
        assertEquals("1111", pref.getPassword());
        assertTrue(fragment.findPreference("gantipass").isEnabled());

        answer("gantipass", CHANGE, "1111", "2222", "2222");
        assertEquals("2222", pref.getPassword());

        answer("switch_password", OFF, "2222");
        assertFalse(pref.ispakePassword());
        assertFalse(fragment.findPreference("gantipass").isEnabled());
    }

    @Test
    public void passcodeErrorsKeepThePasscode() {
        Dialog d = answer("switch_password", ON, "1111", "1112");
        assertEquals("Konfirmasi Passcode tidak sesuai", message(d = nextDialog(d)));
        yes(d);
        assertFalse(pref.ispakePassword());

        answer("switch_password", ON, "1111", "1111");
        d = answer("gantipass", CHANGE, "1111", "2222", "2223");
        assertEquals("Konfirmasi Passcode baru tidak sesuai", message(d = nextDialog(d)));
        yes(d);
        d = answer("gantipass", CHANGE, "9999", "2222", "2222");
        assertEquals("Password saat ini salah.", message(d = nextDialog(d)));
        yes(d);
        // The refused change left the passcode at 1111, so 9999 cannot turn the lock off.
        d = answer("switch_password", OFF, "9999");
        assertEquals("Password yang anda masukkan salah", message(nextDialog(d)));
        assertEquals("1111", pref.getPassword());
    }

    @Test
    public void pinLessModeSavesThePinAndIsTurnedOff() {
        answer("switch_pin", new int[] {R.id.txtpindialog}, PIN);
        assertTrue(pref.istanpapin());
        assertEquals(PIN, pref.getEPIN());

        // Turning the mode off opens no dialog, so a bare click is enough.
        click("switch_pin");
        assertFalse(pref.istanpapin());
    }

    @Test
    public void changingThePinChangesItOnTheServer() {
        Dialog d = answer("gantipin", GANTIPIN, PIN, "5678", "5678");
        assertEquals("PIN BERHASIL DIGANTI", message(nextDialog(d)));
        // Changing 5678 back to PIN succeeds with status 0 only if the first change reached the
        // server; it also puts the PIN back.
        assertTrue(post("gantipin", "uuid=" + DEVICE + "&pin=5678&pinbaru=" + PIN).contains("\"status\":\"0\""));
    }

    @Test
    public void wrongOldPinOrMismatchedNewPinsKeepThePin() {
        Dialog d = answer("gantipin", GANTIPIN, PIN, "5678", "5679");
        assertEquals("Konfirmasi PIN baru tidak sesuai", message(d = nextDialog(d)));
        yes(d);
        d = answer("gantipin", GANTIPIN, "9999", "5678", "5678");
        assertEquals("PIN LAMA SALAH", message(nextDialog(d)));
        // Both dialogs were refused, so the server still accepts PIN as the old PIN.
        assertTrue(post("gantipin", "uuid=" + DEVICE + "&pin=" + PIN + "&pinbaru=" + PIN).contains("\"status\":\"0\""));
    }

    @Test
    public void facebookIsLinkedOnTheServerAndUnlinked() {
        LoginManager.setAccount("1001", "Budi", "budi@example.com");
        final Preference fb = click("konekfb");
        // LoginManager signs in the set account at once, but the server link completes later, so
        // the test waits for the title to change.
        waitFor(() -> "Diskonek Facebook".contentEquals(fb.getTitle()));
        assertEquals("Akun Facebook terhubung: budi@example.com", ShadowToast.getTextOfLatestToast());
        assertNotNull(AccessToken.getCurrentAccessToken());

        click("konekfb");
        // A second click on a linked preference signs out, which clears the token and restores the
        // title.
        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals("Hubungkan Facebook", fb.getTitle().toString());
    }

    @Test
    public void facebookWithoutAnAccountReportsCancel() {
        LoginManager.setAccount(null, null, null);
        assertEquals("Hubungkan Facebook", click("konekfb").getTitle().toString());
        assertEquals("cancel login", ShadowToast.getTextOfLatestToast());
    }
}
