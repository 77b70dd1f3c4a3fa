/*
 * Checks that the help screen loads Appconfig.URL_BANTUAN, that its progress bar follows the
 * WebView's progress callback, and that the stub server serves a help page at that address.
 */
package id.co.dranofen.vippaymentappr;

import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class bantuanTest extends ServerTestBase {

    @Test
    public void helpPageLoadsWithAProgressBarUntilDone() throws Exception {
        bantuan activity = Robolectric.buildActivity(bantuan.class).setup().get();
        WebView web = activity.findViewById(R.id.webbantuan);
        View progress = activity.findViewById(R.id.progressBarbantuan);
        assertEquals(Appconfig.URL_BANTUAN, shadowOf(web).getLastLoadedUrl());

        // Progress is driven by calling the chrome client directly: at 40 the bar stays visible,
        // and at 100 it is GONE.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());

        try (Scanner page = new Scanner(new URL(Appconfig.URL_BANTUAN).openStream(), "UTF-8")) {
            // The \A delimiter makes the whole stream one token, so next() returns the full page.
            assertTrue(page.useDelimiter("\\A").next().contains("<h1>Bantuan</h1>"));
        }
    }
}
