package id.co.dranofen.vippaymentappr;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends ServerTestBase {

    @Test
    public void newPhoneLogsInAndGoesToValidasiOTPWithTheServersCentreAndName() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.txt_hp)).setText(HP);
        activity.findViewById(R.id.cmdlogin).performClick();

        ShadowActivity shadow = shadowOf(activity);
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
}
