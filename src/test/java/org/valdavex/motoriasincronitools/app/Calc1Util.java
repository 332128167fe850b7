/*
 * Shared Robolectric steps for the calculator tests: writing and reading text fields, choosing
 * spinner entries, reading the latest toast, and checking the help views and the manual dialog of
 * an activity the caller has already set up. None of the methods keeps state of its own.
 */
package org.valdavex.motoriasincronitools.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the calculator tests (part 1). */
final class Calc1Util {
    private Calc1Util() {
    }

    static void set(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void pick(Activity a, int id, int pos) {
        ((Spinner) a.findViewById(id)).setSelection(pos);
        // Idling the main looper runs the spinner's pending selection callback, so fields that
        // depend on the choice are updated before the next step reads them.
        ShadowLooper.idleMainLooper();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast().toString();
    }

    /** Clicks every help view of the screen: each shows its own help string. */
    static void checkHelps(Activity a, String suffix) {
        int n = clickHelps(a, a.getWindow().getDecorView(), suffix);
        // At least four help views must be found, so a layout whose help views lost their help_ id
        // fails here rather than passing with nothing checked.
        assertTrue(n > 3);
    }

    private static int clickHelps(Activity a, View v, String suffix) {
        int n = 0;
        // Views without an id (View.NO_ID is -1) are skipped before the name lookup. A help_
        // view's expected toast is the string named help + its content description + suffix, e.g.
        // description X with suffix _cdma gives helpX_cdma.
        if (v.getId() > 0 && a.getResources().getResourceEntryName(v.getId()).startsWith("help_")) {
            v.performClick();
            int res = a.getResources().getIdentifier("help" + v.getContentDescription() + suffix,
                    "string", a.getPackageName());
            assertEquals(a.getString(res), toast());
            n++;
        }
        // Children are searched depth first and their counts are added to n.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                n += clickHelps(a, ((ViewGroup) v).getChildAt(i), suffix);
        return n;
    }

    /** The help menu item opens the manual text in a dialog. */
    static void checkManual(Activity a, int manual) {
        shadowOf(a).clickMenuItem(R.id.helpme);
        assertEquals(a.getText(manual).toString(),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
