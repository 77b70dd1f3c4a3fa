package id.co.dranofen.vippaymentappr;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The screens' tests: a fresh stub server for each test, this phone's device id, and waiting for replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    /**
     * DEVICE is this phone's ANDROID_ID, HP is the reseller's number and PIN is the code the tests
     * confirm with.
     */
    static final String DEVICE = "5a1b2c3d4e5f6071";
    static final String HP = "081234567890";
    static final String PIN = "1234";
    protected StubServer server;

    @Before
    public void startServer() {
        // A new server for each test, loaded with the data all tests expect, such as a balance of
        // 500000.
        server = StubServer.start(8765, "stubs/server/data.txt");
        // DEVICE is the uuid that post() sends and signs with. Setting ANDROID_ID to it makes the
        // app and these direct requests act as one device.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
    }

    @After
    public void stopServer() {
        // Every test starts a server on the same port, so each one is stopped here.
        server.stop();
    }

    /** Logs this phone in with the server's OTP, as a registered device of the reseller with HP. */
    void registerDevice() {
        // Login makes the server issue an OTP for HP, and validating that OTP registers DEVICE.
        post("login", "uuid=" + DEVICE + "&hp=" + HP);
        post("validasiotp", "uuid=" + DEVICE + "&hp=" + HP + "&otp=" + server.otpFor(HP));
    }

    /** A signed POST as the app sends it, straight to the stub server. */
    String post(String path, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(Appconfig.API_URL + path).openConnection();
            c.setRequestMethod("POST");
            // The request is signed with the MD5 of the API key followed by the device id.
            c.setRequestProperty("Authorization", Appfunction.md5(Appconfig.API_KEY + DEVICE));
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            StringBuilder sb = new StringBuilder();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    // Every line gets a trailing '\n', so callers trim the reply.
                    sb.append(line).append('\n');
                }
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure fails the test instead of becoming a checked exception.
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds: AsyncTask and Volley replies arrive there. */
    static void waitFor(BooleanSupplier condition) {
        // Waits ten seconds at most, checking about every 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Runs posted work first, so the condition is only checked after it.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // Lets network threads progress between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached");
    }

    /** Waits for the n-th toast and checks that it is the one a screen shows when the server can't be reached. */
    static void connectionError(int n) {
        // n counts every toast since the test started, not since the last call.
        waitFor(() -> ShadowToast.shownToastCount() == n);
        assertEquals("Error connecting to Server", ShadowToast.getTextOfLatestToast());
    }

    /** Waits for a dialog, not a progress one, shown after the one given (null: any) and returns it. */
    static Dialog nextDialog(final Dialog previous) {
        // previous is compared by identity. Dismissed dialogs and the progress dialogs that
        // screens show while waiting are skipped.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != previous
                && ShadowDialog.getLatestDialog().isShowing() && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return ShadowDialog.getLatestDialog();
    }

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses the dialog's "Yes" / "OK" button. */
    static void yes(Dialog dialog) {
        // Screens use both the support AlertDialog and the framework AlertDialog.
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Runs the effects of the button's listener, such as a new dialog or a started activity,
        // before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
