/*
 * Tests the OTP screen, reached through a real login with HP so that it gets the login screen's
 * own intent. Activation starts MainActivity in four ways: an SMS reply from the centre, the
 * server's OTP typed in, a check once the device is registered, and a confirmed app password. A
 * tampered SMS reply, a wrong OTP, an unregistered device and a weak or mismatched password are
 * refused. SEND_SMS is granted first, and incoming texts are fed in as SMS_RECEIVED broadcasts
 * with hand-built PDUs.
 */
package id.co.dranofen.vippaymentappr;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ValidasiOTPTest extends ServerTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    private ValidasiOTP openFromLogin() {
        // Granted before the screens are built, so sending the registration SMS is allowed.
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.txt_hp)).setText(HP);
        login.findViewById(R.id.cmdlogin).performClick();
        ShadowActivity shadow = shadowOf(login);
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        // Built from the exact intent the login screen started, which carries the number, centre
        // and name.
        return Robolectric.buildActivity(ValidasiOTP.class, shadow.getNextStartedActivity()).setup().get();
    }

    private static void click(ValidasiOTP activity, int button) {
        activity.findViewById(button).performClick();
    }

    private static String startedBy(ValidasiOTP activity) {
        ShadowActivity shadow = shadowOf(activity);
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity().getComponent().getClassName();
    }

    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Presses SMS validation, checks the text sent to the centre, and has the stub server answer
     * it as the centre; the reply split on '#' has VALID in field 0.
     */
    private String[] smsReplyFields(ValidasiOTP activity) {
        click(activity, R.id.validasiOTP);
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("081399990000", sent.getDestinationAddress());
        // The text must be RegApp, this device's id and two 32-character lowercase hex fields,
        // separated by dots.
        assertTrue(sent.getText(), sent.getText().matches("RegApp\\." + DEVICE + "\\.[0-9a-f]{32}\\.[0-9a-f]{32}"));
        // trim drops the newline that post() appends after each line.
        String reply = post("smscenter", sent.getText()).trim();
        assertTrue(reply, reply.startsWith("VALID#"));
        return reply.split("#");
    }

    private void receiveSms(String text) {
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {deliverPdu("081399990000", text)}).putExtra("format", "3gpp");
        app.sendOrderedBroadcast(sms, null);
    }

    /** A GSM 7-bit SMS-DELIVER PDU without SMSC, for a text of ASCII letters, digits and '#'. */
    private static byte[] deliverPdu(String from, String text) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(0);
        o.write(4);
        o.write(from.length());
        o.write(0x81);
        // An odd-length number gets an F so that digits pair up, and each pair is written low
        // nibble first: "0813" becomes 0x80, 0x31.
        String d = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < d.length(); i += 2) {
            o.write(Character.digit(d.charAt(i + 1), 16) << 4 | Character.digit(d.charAt(i), 16));
        }
        o.write(new byte[] {0, 0, 0x42, 0x10, 0x10, 0, 0, 0, 0}, 0, 9);
        // The length byte counts characters, not bytes.
        o.write(text.length());
        // Seven bits per character, rounded up to whole bytes: 8 characters take (56+7)/8 = 7
        // bytes.
        byte[] ud = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            // Character i starts at bit 7*i, and |= casts to byte, dropping bits above 7. From an
            // in-byte offset of 2 up, the high bits spill into the next byte through the right
            // shift. For i=1 (bit 7), the lowest bit lands at the top of byte 0 and c >> 1 goes
            // into byte 1. At offset 0 or 1, all seven bits fit.
            int bit = i * 7, c = text.charAt(i);
            ud[bit / 8] |= c << (bit % 8);
            if (bit % 8 > 1) {
                ud[bit / 8 + 1] |= c >> (8 - bit % 8);
            }
        }
        o.write(ud, 0, ud.length);
        return o.toByteArray();
    }

    @Test
    public void smsReplyFromTheCentreActivatesThePhone() {
        ValidasiOTP activity = openFromLogin();
        // Joining the fields on '#' gives back the server's reply unchanged.
        receiveSms(String.join("#", smsReplyFields(activity)));

        assertEquals(MainActivity.class.getName(), startedBy(activity));
        assertEquals("true", app.getSharedPreferences("mylogin", Context.MODE_PRIVATE).getString("islogin", ""));
    }

    @Test
    public void smsReplyWithAWrongHashOrSignFails() {
        ValidasiOTP activity = openFromLogin();
        String[] f = smsReplyFields(activity);
        // Field 2 replaced by field 3 must fail with Err:02, and field 3 replaced by field 2 with
        // Err:01.
        receiveSms(f[0] + "#" + f[1] + "#" + f[3] + "#" + f[3]);
        waitForToast("Verifikasi GAGAL Err:02");
        receiveSms(f[0] + "#" + f[1] + "#" + f[2] + "#" + f[2]);
        waitForToast("Verifikasi GAGAL Err:01");

        assertNull(shadowOf(activity).getNextStartedActivity());
        // "" is the default, so no islogin value was stored.
        assertEquals("", app.getSharedPreferences("mylogin", Context.MODE_PRIVATE).getString("islogin", ""));
    }

    @Test
    public void serversOtpActivatesThePhoneAndAWrongOneIsRefused() {
        ValidasiOTP activity = openFromLogin();
        EditText otp = activity.findViewById(R.id.txtotp);
        otp.setText("12345");
        click(activity, R.id.cmdvalidotp);
        waitForToast("OTP yang anda masukkan salah");
        assertNull(shadowOf(activity).getNextStartedActivity());

        otp.setText(server.otpFor(HP));
        click(activity, R.id.cmdvalidotp);
        assertEquals(MainActivity.class.getName(), startedBy(activity));
    }

    @Test
    public void checkActivationWaitsUntilTheDeviceIsRegistered() {
        ValidasiOTP activity = openFromLogin();
        click(activity, R.id.cmdcekvalidasi);
        waitForToast("Device Belum terdaftar mohon tunggu");
        assertNull(shadowOf(activity).getNextStartedActivity());

        // registerDevice finishes the OTP exchange on the server directly, so the second check
        // finds the device registered.
        registerDevice();
        click(activity, R.id.cmdcekvalidasi);
        assertEquals(MainActivity.class.getName(), startedBy(activity));
    }

    @Test
    public void appPasswordMustBeStrongAndConfirmedBeforeItIsStored() {
        ValidasiOTP activity = openFromLogin();
        EditText pass1 = activity.findViewById(R.id.txtpass_app1);
        EditText pass2 = activity.findViewById(R.id.txtpass_app2);
        pass1.setText("1234");
        pass2.setText("1234");
        click(activity, R.id.cmdaktifkan_passwordapp);
        // 1234 is refused as too plain, even with both fields matching.
        Dialog weak = nextDialog(null);
        assertEquals("Password yang anda masukkan masih standar, dan kurang aman.", message(weak));

        pass1.setText("8642");
        pass2.setText("8643");
        click(activity, R.id.cmdaktifkan_passwordapp);
        assertEquals("Password yang anda masukkan tidak sama. ", message(nextDialog(weak)));
        assertNull(shadowOf(activity).getNextStartedActivity());

        pass2.setText("8642");
        click(activity, R.id.cmdaktifkan_passwordapp);
        assertEquals(MainActivity.class.getName(), startedBy(activity));
        assertEquals("8642", new SharedPref(app).getPassword());
    }

    @Test
    public void cancelGoesBackToLogin() {
        ValidasiOTP activity = openFromLogin();
        click(activity, R.id.cmdbatalotp);
        assertEquals(LoginActivity.class.getName(), startedBy(activity));
    }
}
