/*
 * Checks GlobalVariable's shared request queue and image loader against the test server. One test
 * queues a tagged datars request, cancels that tag at once and queues an untagged one, then waits
 * until both have finished and expects only the untagged reply. The other test reads the loader's
 * private cache by reflection, puts a bitmap under the loader's key for a URL, and expects get to
 * return that bitmap at once.
 */
package id.co.dranofen.vippaymentappr;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.toolbox.ImageLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class GlobalVariableTest extends ServerTestBase {
    private final GlobalVariable app = (GlobalVariable) RuntimeEnvironment.getApplication();

    private Request<String> datars(AtomicReference<String> reply) {
        return Appfunction.kirim("datars", Collections.singletonMap("uuid", DEVICE), r -> {
            // Also checks that replies are delivered on the main thread.
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            reply.set(r);
        }, e -> reply.set("error " + e));
    }

    @Test
    public void queuedRequestReachesTheServerAndACancelledOneIsNotDelivered() {
        registerDevice();
        AtomicReference<String> reply = new AtomicReference<>();
        AtomicReference<String> cancelled = new AtomicReference<>();
        AtomicReference<Request<?>> finished = new AtomicReference<>();
        Request<String> tagged = datars(cancelled);
        // The cast to Object allows an identity comparison between the two request types. Waiting
        // for this listener makes sure the cancelled request has finished before the test asserts
        // that it delivered nothing.
        app.getRequestQueue().addRequestFinishedListener(r -> { if ((Object) r == tagged) finished.set(r); });

        app.addToRequestQueue(tagged, "saldo");
        // Cancelled straight after it is queued, before its reply can be delivered.
        app.cancelPendingRequests("saldo");
        app.addToRequestQueue(datars(reply));
        waitFor(() -> reply.get() != null && finished.get() != null);
        assertTrue(reply.get(), reply.get().contains("AGEN MAJU JAYA"));
        assertNull(cancelled.get());
    }

    @Test
    public void imageLoaderIsSharedAndServesItsBitmapCache() throws Exception {
        ImageLoader loader = app.getImageLoader();
        // A second call must return the same loader, so every caller shares one cache.
        assertSame(loader, app.getImageLoader());
        Field f = ImageLoader.class.getDeclaredField("mCache");
        f.setAccessible(true);
        BitmapCache cache = (BitmapCache) f.get(loader);
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The key is built the way ImageLoader builds it for a request with no size limit, so the
        // get below finds the bitmap without fetching.
        cache.putBitmap("#W0#H0#S7http://localhost:8765/logo.png", bitmap);
        // A cache hit fills the returned container at once, so the bitmap is there without waiting
        // for the server.
        assertSame(bitmap, loader.get("http://localhost:8765/logo.png", ImageLoader.getImageListener(new ImageView(app), 0, 0)).getBitmap());
    }
}
