/*
 * Builds the launcher activity with the stub server running and prints to standard output its
 * title and the text of each visible text view, indented by depth.
 */
package id.co.dranofen.vippaymentappr;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command (not part of the test suite): the stub server, then the launcher
 * activity under Robolectric, and what its screen shows.
 */
public class StartApp extends ServerTestBase {

    @Test
    public void start() {
        Activity launcher = Robolectric.buildActivity(LoginActivity.class).setup().get();
        System.out.println("== " + launcher.getClass().getSimpleName() + " (" + launcher.getTitle() + ")");
        print(launcher.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            // Returning here skips the whole subtree, so children of a hidden group are never
            // printed.
            return;
        }
        // Buttons and edit fields are TextView subclasses, so they print too; a non-null hint is
        // shown in brackets after the text.
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            System.out.println(indent + view.getClass().getSimpleName() + ": " + t.getText()
                    + (t.getHint() != null ? " [" + t.getHint() + "]" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level adds two spaces of indent.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
