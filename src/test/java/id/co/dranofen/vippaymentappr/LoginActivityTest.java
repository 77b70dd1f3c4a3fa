/*
 * Drives the login screen under Robolectric against the stub server. A known phone number leads to
 * the OTP screen, carrying the centre number and reseller name from the server's reply; an unknown
 * one shows the server's message in a dialog. A phone already marked as logged in skips number
 * entry, asking for the passcode first if one is stored. Login state is planted in shared
 * preferences before the activity is built, because those cases act during setup().
 */
package id.co.dranofen.vippaymentappr;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends ServerTestBase {

    @Test
    public void newPhoneLogsInAndGoesToValidasiOTPWithTheServersCentreAndName() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.txt_hp)).setText(HP);
        activity.findViewById(R.id.cmdlogin).performClick();

        ShadowActivity shadow = shadowOf(activity);
        // The login reply arrives asynchronously, so the test pumps the main looper until a start
        // is recorded; peek leaves the intent for the next line to take.
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(ValidasiOTP.class.getName(), next.getComponent().getClassName());
        assertEquals(HP, next.getStringExtra("EXTRA_HP"));
        assertEquals("081399990000", next.getStringExtra("EXTRA_CENTER"));
        assertEquals("AGEN MAJU JAYA", next.getStringExtra("EXTRA_NAMARS"));
    }

    @Test
    public void unknownNumberShowsTheServersMessage() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.txt_hp)).setText("0899");
        activity.findViewById(R.id.cmdlogin).performClick();

        Dialog info = nextDialog(null);
        assertEquals("Nomor HP tidak terdaftar", message(info));
    }

    private static Application loggedInPhone() {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so an activity built afterwards reads "true".
        app.getSharedPreferences(ValidasiOTP.MyPREFERENCES, Context.MODE_PRIVATE).edit().putString("islogin", "true").commit();
        return app;
    }

    /**
     * Reads the start without waiting, so it relies on the start having happened already, during
     * setup() or in the looper run that yes() ends with.
     */
    private static String startedBy(LoginActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loggedInPhoneAsksForThePasscodeBeforeTheMenu() {
        // The stored passcode is 8642, so the first attempt below, 2468, is wrong on purpose.
        new SharedPref(loggedInPhone()).setPassword("8642");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        Dialog ask = nextDialog(null);
        ((EditText) ask.findViewById(R.id.txtpassdialog)).setText("2468");
        yes(ask);
        // Passing ask keeps the still-latest passcode dialog from being taken as the error dialog.
        Dialog wrong = nextDialog(ask);
        assertEquals("Password yang anda masukkan salah", message(wrong));
        assertNull(shadowOf(activity).getNextStartedActivity());

        yes(wrong);
        // Confirming the error brings a fresh passcode prompt rather than leaving the screen.
        Dialog again = nextDialog(wrong);
        ((EditText) again.findViewById(R.id.txtpassdialog)).setText("8642");
        yes(again);
        assertEquals(MainActivity.class.getName(), startedBy(activity));
    }

    @Test
    public void loggedInPhoneWithoutPasscodeGoesStraightToTheMenu() {
        loggedInPhone();
        assertEquals(MainActivity.class.getName(), startedBy(Robolectric.buildActivity(LoginActivity.class).setup().get()));
    }
}
