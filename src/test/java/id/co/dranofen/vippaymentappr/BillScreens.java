/*
 * Base of the bill-screen tests on the test server: it registers the device before each test and
 * gives helpers for the PIN dialogs, screen text, the server-side balance, contact picking and
 * shared text. withPin clicks a button, types into the newest dialog's PIN field and confirms, and
 * refused builds on it to read the dialog that follows. pickContact installs the Contacts provider
 * below, so the screen's contact queries get fixed answers.
 */
package id.co.dranofen.vippaymentappr;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Base of the bill screens' tests: a registered device, PIN dialogs, balance, contact pick, share. */
abstract class BillScreens extends ServerTestBase {

    @Before
    public void register() {
        // JUnit runs this before any @Before method in a subclass, so screens that send requests
        // as soon as they open find the device registered.
        registerDevice();
    }

    /** Clicks the button and answers the PIN dialog it shows; returns that dialog. */
    static Dialog withPin(Activity a, int button, String pin) {
        a.findViewById(button).performClick();
        // The confirmation must be shown synchronously by the click. In PIN-less mode it has no
        // txtpindialog, so findViewById returns null and the next line throws; use yes on the
        // dialog directly in that case.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.txtpindialog)).setText(pin);
        yes(d);
        return d;
    }

    /** The message of the Info dialog the server's refusal brings. */
    static String refused(Activity a, int button, String pin) {
        // Hands the PIN dialog to nextDialog and returns the message of the dialog it yields,
        // which holds the server's refusal text.
        return message(nextDialog(withPin(a, button, pin)));
    }

    static void waitVisible(Activity a, int view) {
        // isShown is true only when the view and all its ancestors are visible, so a view inside a
        // hidden panel keeps the wait going.
        waitFor(() -> a.findViewById(view).isShown());
    }

    /** After close: the inquiry view is back, the payment and result views are hidden. */
    static void assertClosed(Activity a, int inquiry, int payment, int result) {
        assertEquals(View.VISIBLE, a.findViewById(inquiry).getVisibility());
        // The screens hide panels with INVISIBLE rather than GONE, and this check relies on that
        // exact value.
        assertEquals(View.INVISIBLE, a.findViewById(payment).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(result).getVisibility());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    long saldo() throws Exception {
        // Reads the balance from the server, not the screen, as a number such as 500000.
        return new JSONObject(post("datars", "uuid=" + DEVICE)).getLong("saldo");
    }

    /** Clicks the share button; returns EXTRA_TEXT of the ACTION_SEND inside the chooser. */
    static String shared(Activity a, int button) {
        a.findViewById(button).performClick();
        // The share button must start a chooser; the ACTION_SEND inside it carries the text.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Clicks the contact button and picks contact 7, whose number is "+62812-3456". */
    static void pickContact(Activity a, int button) {
        // Registers the fake provider under the contacts authority, so every contacts query the
        // screen makes reaches it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        a.findViewById(button).performClick();
        ShadowActivity s = shadowOf(a);
        Intent pick = s.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
        // The picked contact comes back as the contacts URI ending in 7.
        s.receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
    }

    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] p, String selection, String[] a, String o) {
            // A phone query gets the number only when the selection is exactly "contact_id = 7";
            // any other selection gets an empty cursor.
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
                if ("contact_id = 7".equals(selection)) {
                    c.addRow(new Object[] {"+62812-3456"});
                }
                return c;
            }
            // Any other URI gets one row built from its last segment, so ".../contacts/7" answers
            // id "7" with HAS_PHONE_NUMBER "1".
            MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.HAS_PHONE_NUMBER});
            c.addRow(new Object[] {uri.getLastPathSegment(), "1"});
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }
}
