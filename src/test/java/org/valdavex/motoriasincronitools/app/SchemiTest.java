/*
 * These tests drive the electrical-diagram screens under Robolectric, using the laid-out widths
 * and real touch events. The helpers read which drawable resource an ImageView was created from,
 * set spinner positions and idle the looper so selection listeners run, send a down/up pair for a
 * tap or a swipe, and tap the leads SeekBar at the spot for a given count. The expected values are
 * drawable ids and spinner positions, so reordering either changes them. On the diagram, an edge
 * tap pages, a horizontal swipe pages, and a middle tap opens FullscreenActivity.
 */
package org.valdavex.motoriasincronitools.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The electrical diagrams: menu, terminal-board diagrams and cam switch diagrams. */
@RunWith(RobolectricTestRunner.class)
public class SchemiTest {
    /**
     * This is the prefix for extra keys. It also starts the full resource name that the cam-switch
     * screen sends when zooming.
     */
    private static final String PKG = "org.valdavex.motoriasincronitools.app";

    /**
     * Returns the resource id the drawable was created from, so the tests can compare it directly
     * with R.drawable values.
     */
    private static int shown(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Spinner listeners are posted to the main looper, so they must be idled before any assertion.
     */
    private static void select(Activity a, int id, int pos) {
        ((Spinner) a.findViewById(id)).setSelection(pos);
        ShadowLooper.idleMainLooper();
    }

    /** A touch on v pressed at x0 and lifted at x1 (a tap when they are equal). */
    private static void touch(Activity a, int id, float x0, float x1) {
        // Both events share the down time t, and the up event is 50 ms later at the same y. When
        // x1 is smaller than x0 the gesture is a right-to-left swipe, for example from 0.8w to
        // 0.2w.
        View v = a.findViewById(id);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x1, 10, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Tap-seek on the leads slider to the given number of leads (progress + 2). */
    private static void leads(Activity a, int n) {
        // x is the point on the track for progress n - 2. For n = 4 with max 10 it is paddingLeft
        // plus 20 % of the track width. The label must then show n.
        SeekBar sb = a.findViewById(R.id.nfiliSB);
        float x = sb.getPaddingLeft()
                + (sb.getWidth() - sb.getPaddingLeft() - sb.getPaddingRight()) * (n - 2f) / sb.getMax();
        touch(a, R.id.nfiliSB, x, x);
        assertEquals(String.valueOf(n), ((TextView) a.findViewById(R.id.nfiliTW)).getText().toString());
    }

    private static String dialogMessage() {
        // Reads the platform message view, so this works for any dialog that has a standard
        // message.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void assertHelp(Activity a, int text) {
        // Opens help through the helpme menu item and expects that screen's manual in the dialog.
        shadowOf(a).clickMenuItem(R.id.helpme);
        assertEquals(a.getString(text), dialogMessage());
    }

    /** The middle tap started FullscreenActivity with url, and it shows the drawing res. */
    private static void assertZoom(Activity a, String url, int res) {
        // Builds FullscreenActivity from the started intent to check the drawing it actually
        // shows, not just the url.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(FullscreenActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(url, i.getStringExtra(PKG + ".url"));
        assertEquals(res, shown(Robolectric.buildActivity(FullscreenActivity.class, i).setup().get(), R.id.fullscreenIW));
    }

    @Test
    public void menuOpensBothDiagramScreensAndHelp() {
        schemiMenuActivity a = Robolectric.buildActivity(schemiMenuActivity.class).setup().get();
        a.findViewById(R.id.schemimorsettiereBT).performClick();
        assertEquals(schemielettriciActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.schemicommutatoriBT).performClick();
        assertEquals(schemi_comm_cammeActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertHelp(a, R.string.manuale_schemi_menu_activity);
    }

    /** Three-phase, 1 speed, 6 leads: two diagrams, paged by swipe and edge tap; details; zoom. */
    @Test
    public void terminalBoardPagesThroughMatches() {
        schemielettriciActivity a = Robolectric.buildActivity(schemielettriciActivity.class).setup().get();
        // Speed position 1 shows page 0 of the three-phase, 1-speed, 6-lead diagrams (suffix _0).
        select(a, R.id.velocitaSP, 1);
        assertEquals(R.drawable.schema3f_1v_06f_0, shown(a, R.id.tipologiaIW));
        select(a, R.id.tipologiaSP, 1);
        int w = a.findViewById(R.id.tipologiaIW).getWidth();
        // The swipe from right to left advances to page 1, which is also the last page.
        touch(a, R.id.tipologiaIW, w * 0.8f, w * 0.2f);
        assertEquals(R.drawable.schema3f_1v_06f_1, shown(a, R.id.tipologiaIW));
        // the move slides in (it did not when the type spinner overwrote the previous page)
        assertEquals(1, shadowOf((View) a.findViewById(R.id.tipologiaIW)).getAnimations().size());
        assertEquals(0xFF808080, ((ColorDrawable) a.findViewById(R.id.fsxIW).getBackground()).getColor());
        assertEquals(0xFFCCCCCC, ((ColorDrawable) a.findViewById(R.id.fdxIW).getBackground()).getColor());
        // A tap within 5 % of the left edge goes back one page; the same at the right edge goes
        // forward.
        touch(a, R.id.tipologiaIW, w * 0.05f, w * 0.05f);
        assertEquals(R.drawable.schema3f_1v_06f_0, shown(a, R.id.tipologiaIW));
        touch(a, R.id.tipologiaIW, w * 0.95f, w * 0.95f);
        assertEquals(R.drawable.schema3f_1v_06f_1, shown(a, R.id.tipologiaIW));

        a.findViewById(R.id.dettagliBT).performClick();
        // The details text is the string whose name matches the drawable shown.
        assertEquals(a.getString(R.string.schema3f_1v_06f_1), dialogMessage());
        // A middle tap zooms, using the bare drawable name as the url.
        touch(a, R.id.tipologiaIW, w * 0.5f, w * 0.5f);
        assertZoom(a, "schema3f_1v_06f_1", R.drawable.schema3f_1v_06f_1);
        assertHelp(a, R.string.manuale_schemielettrici);
    }

    /** Phases and leads filter too; no match shows schema0 and hides the details. */
    @Test
    public void terminalBoardFiltersAndNoMatch() {
        schemielettriciActivity a = Robolectric.buildActivity(schemielettriciActivity.class).setup().get();
        // Before a speed is chosen nothing matches: schema0 is shown and details are hidden.
        assertEquals(R.drawable.schema0, shown(a, R.id.tipologiaIW));
        assertEquals(View.GONE, a.findViewById(R.id.dettagliBT).getVisibility());
        select(a, R.id.velocitaSP, 1);
        // Single phase keeps the default of 6 leads, so the 1f_1v_06f diagram is shown.
        a.findViewById(R.id.monofaseRB).performClick();
        assertEquals(R.drawable.schema1f_1v_06f_0, shown(a, R.id.tipologiaIW));
        leads(a, 4);
        assertEquals(R.drawable.schema1f_1v_04f_0, shown(a, R.id.tipologiaIW));
        // No single-phase diagram has 12 leads. schema0 returns, and a middle tap starts nothing.
        leads(a, 12);
        assertEquals(R.drawable.schema0, shown(a, R.id.tipologiaIW));
        assertEquals(View.GONE, a.findViewById(R.id.dettagliBT).getVisibility());
        int w = a.findViewById(R.id.tipologiaIW).getWidth();
        touch(a, R.id.tipologiaIW, w * 0.5f, w * 0.5f);
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        // Going back to three-phase keeps 12 leads, and that combination has a diagram, so details
        // reappear.
        a.findViewById(R.id.trifaseRB).performClick();
        assertEquals(R.drawable.schema3f_1v_12f_0, shown(a, R.id.tipologiaIW));
        assertEquals(View.VISIBLE, a.findViewById(R.id.dettagliBT).getVisibility());
        leads(a, 6);
        // Speed position 3 with 6 leads selects the 3v diagram.
        select(a, R.id.velocitaSP, 3);
        assertEquals(R.drawable.schema3f_3v_06f_0, shown(a, R.id.tipologiaIW));
    }

    /** Brand, then switch type: diagram and switch picture; paging keeps the spinner in step. */
    @Test
    public void camSwitchesByBrandAndType() {
        schemi_comm_cammeActivity a = Robolectric.buildActivity(schemi_comm_cammeActivity.class).setup().get();
        Spinner tipo = a.findViewById(R.id.tipologiaSP);
        assertEquals(R.drawable.bremas0, shown(a, R.id.schemaIW));
        // The type list depends on the brand: 17, 18 and 19 entries for brand positions 0, 1 and
        // 2.
        assertEquals(17, tipo.getCount());
        select(a, R.id.marcaSP, 1);
        assertEquals(18, tipo.getCount());
        assertEquals(R.drawable.giovenzana0, shown(a, R.id.schemaIW));
        // Type position 6 shows giovenzana14, and swiping forward gives position 7 with
        // giovenzana6. So the spinner order, not the drawable number, sets the page order, and the
        // spinner follows each page change.
        select(a, R.id.tipologiaSP, 6);
        assertEquals(R.drawable.giovenzana14, shown(a, R.id.schemaIW));
        assertEquals(R.drawable.interruttore01start, shown(a, R.id.visualeIW));

        int w = a.findViewById(R.id.schemaIW).getWidth();
        touch(a, R.id.schemaIW, w * 0.8f, w * 0.2f);
        assertEquals(R.drawable.giovenzana6, shown(a, R.id.schemaIW));
        assertEquals(R.drawable.interruttore012, shown(a, R.id.visualeIW));
        assertEquals(7, tipo.getSelectedItemPosition());
        touch(a, R.id.schemaIW, w * 0.05f, w * 0.05f);
        assertEquals(R.drawable.giovenzana14, shown(a, R.id.schemaIW));
        assertEquals(6, tipo.getSelectedItemPosition());
        touch(a, R.id.schemaIW, w * 0.5f, w * 0.5f);
        // Unlike the terminal-board screen, the url here is the full resource name
        // "package:drawable/name".
        assertZoom(a, PKG + ":drawable/giovenzana14", R.drawable.giovenzana14);

        select(a, R.id.marcaSP, 2);
        assertEquals(19, tipo.getCount());
        // Position 18 is the last Lovato type, and it shows a pole-changeover switch picture.
        select(a, R.id.tipologiaSP, 18);
        assertEquals(R.drawable.lovato18, shown(a, R.id.schemaIW));
        assertEquals(R.drawable.commutatorepoli012inv, shown(a, R.id.visualeIW));
        assertEquals(0xFFCCCCCC, ((ColorDrawable) a.findViewById(R.id.fdxIW).getBackground()).getColor());
        assertHelp(a, R.string.manuale_schemi_comm_camme);
    }
}
