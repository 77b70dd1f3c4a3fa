/*
 * Opens the menu for a registered device and waits for the reseller's name from the server. It
 * then checks the balance and the operator ids the reply stores in the GlobalVariable application,
 * and that each menu button opens its screen.
 */
package id.co.dranofen.vippaymentappr;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends ServerTestBase {

    @Test
    public void menuShowsTheResellersBalanceAndOpensEveryScreen() {
        registerDevice();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView nama = activity.findViewById(R.id.txtnamars);
        // The name is the signal that the menu reply has been applied, so the balance and ids are
        // read only after it.
        waitFor(() -> "AGEN MAJU JAYA".equals(nama.getText().toString()));
        assertTrue(((TextView) activity.findViewById(R.id.txtsaldo)).getText().toString().contains("500000"));
        GlobalVariable app = (GlobalVariable) activity.getApplication();
        assertEquals("TKN", app.getKodeawalanPLN());
        assertEquals("11", app.getIdoperatorPPOBPDAM());
        assertEquals("12", app.getIdoperatorPPOBHPPASCA());
        assertEquals("13", app.getIdoperatorPPOBFinance());

        // buttons and screens are parallel arrays: button i must open screen i, so both must keep
        // the same order and length.
        int[] buttons = {R.id.cmdpln, R.id.cmdtoken, R.id.cmdpdam, R.id.cmdhppasca, R.id.cmdtelkom, R.id.cmdfinance,
                R.id.cmdgame, R.id.cmdbantuan};
        Class<?>[] screens = {BayarPLN.class, belitokenpln.class, bayarpdam.class, bayarhppasca.class, bayartelkom.class,
                bayarfinance.class, Belivgame.class, bantuan.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // getNextStartedActivity consumes the intent, so each pass sees only the start its own
            // click caused.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        activity.findViewById(R.id.cmdsetting).performClick();
        // Settings puts fragmentprofile into viewmain instead of starting an activity, so the test
        // waits on the fragment manager.
        waitFor(() -> activity.getFragmentManager().findFragmentById(R.id.viewmain) instanceof fragmentprofile);
    }
}
