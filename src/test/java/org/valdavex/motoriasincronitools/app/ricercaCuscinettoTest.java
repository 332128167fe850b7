/*
 * Robolectric tests that drive the bearing-search activity only through its widgets: the bore (d),
 * outer diameter (D) and width (B) spinners, the name field, the type check boxes, the menu, the
 * help icons and the logo. Each test builds a fresh activity with open(). The helpers act on a
 * view and then drain the main looper, so each assertion sees the activity's reaction. The outputs
 * checked are the results field, the latest toast, the spinner contents read through items(), and
 * the activities started.
 */
package org.valdavex.motoriasincronitools.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ricercaCuscinettoTest {

    /**
     * Creates, starts and resumes a new activity, so its spinners are filled before any test
     * touches them.
     */
    private ricercaCuscinetto open() {
        return Robolectric.buildActivity(ricercaCuscinetto.class).setup().get();
    }

    private static List<String> items(ricercaCuscinetto a, int spinnerId) {
        SpinnerAdapter ad = ((Spinner) a.findViewById(spinnerId)).getAdapter();
        List<String> out = new ArrayList<>();
        // Assumes the adapter holds strings; the "-" placeholder is included, so it is always item
        // 0.
        for (int i = 0; i < ad.getCount(); i++) out.add((String) ad.getItem(i));
        return out;
    }

    /**
     * The value must be one of the spinner's items, since indexOf gives -1 for anything absent.
     */
    private static void pick(ricercaCuscinetto a, int spinnerId, String value) {
        ((Spinner) a.findViewById(spinnerId)).setSelection(items(a, spinnerId).indexOf(value));
        // Runs the work queued on the main looper, such as the selection callback, before the
        // caller checks the views.
        ShadowLooper.idleMainLooper();
    }

    private static void click(ricercaCuscinetto a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String results(ricercaCuscinetto a) {
        return ((EditText) a.findViewById(R.id.elenco_rc)).getText().toString();
    }

    /** Bore 20 narrows D and B, D 47 narrows B, and B 14 lists the 6204. */
    @Test
    public void sizesNarrowAndList() {
        ricercaCuscinetto a = open();
        assertEquals("-", items(a, R.id.dspinner_rc).get(0));
        assertTrue(items(a, R.id.dspinner_rc).contains("100"));

        pick(a, R.id.dspinner_rc, "20");
        // Picking a bore locks that spinner, so only D and B can narrow further.
        assertFalse(a.findViewById(R.id.dspinner_rc).isEnabled());
        assertEquals("[-, 42, 47, 52]", items(a, R.id.Dspinner_rc).toString());
        assertEquals("[-, 12, 14, 15]", items(a, R.id.Bspinner_rc).toString());
        // The count of 4 is the placeholder plus the three outer diameters that fit bore 20.
        assertEquals(4, ((Spinner) a.findViewById(R.id.Dspinner_rc)).getCount());

        pick(a, R.id.Dspinner_rc, "47");
        assertEquals("[-, 14]", items(a, R.id.Bspinner_rc).toString());
        pick(a, R.id.Bspinner_rc, "14");
        // A single match is printed as a tab, the name between asterisks, then d / D / B, then two
        // rpm lines and a blank line.
        assertEquals("\t*** 6204 ***\n20 / 47 / 14\nrpm (ref): 32000\nrpm (max): 20000\n\n", results(a));
        assertEquals(a.getString(R.string.risultatook_riccusc), ShadowToast.getTextOfLatestToast());

        // Reset clears the results, unlocks the bore spinner and restores the full B list, which
        // is why 8 is back.
        shadowOf(a).clickMenuItem(R.id.resetRicerca);
        ShadowLooper.idleMainLooper();
        assertEquals("", results(a));
        assertTrue(a.findViewById(R.id.dspinner_rc).isEnabled());
        assertTrue(items(a, R.id.Bspinner_rc).contains("8"));
    }

    /** A name is searched on its own; the help icons and the help menu explain the fields. */
    @Test
    public void nameSearchAndHelp() {
        ricercaCuscinetto a = open();
        ((EditText) a.findViewById(R.id.ricdenom_rc)).setText("6204");
        // With no size picked, the convert button searches by name alone.
        click(a, R.id.buttonConvert);
        assertEquals("\t*** 6204 ***\n20 / 47 / 14\nrpm (ref): 32000\nrpm (max): 20000\n\n", results(a));

        click(a, R.id.helpbore_rc);
        assertEquals(a.getString(R.string.helpbore_riccusc), ShadowToast.getTextOfLatestToast());
        click(a, R.id.helpname_rc);
        assertEquals(a.getString(R.string.helpname_riccusc), ShadowToast.getTextOfLatestToast());
        shadowOf(a).clickMenuItem(R.id.helpme);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
    }

    /** A name typed before a size is picked gives the refine message and full lists again. */
    @Test
    public void nameThenSize() {
        ricercaCuscinetto a = open();
        ((EditText) a.findViewById(R.id.ricdenom_rc)).setText("6204");
        pick(a, R.id.dspinner_rc, "20");
        // Picking a size after typing a name is refused with the refine toast.
        assertTrue(ShadowToast.showedToast(a.getString(R.string.troppi_riccusc)));
        assertTrue(a.findViewById(R.id.dspinner_rc).isEnabled());
        // The refused pick leaves the lists whole, so 150 is offered again.
        assertTrue(items(a, R.id.Dspinner_rc).contains("150"));
    }

    /** The type boxes pick the data; the last ticked type cannot be cleared; too many results are refused. */
    @Test
    public void bearingTypesAndTooMany() {
        ricercaCuscinetto a = open();
        CheckBox single = a.findViewById(R.id.usfera_checkBox);
        CheckBox dbl = a.findViewById(R.id.dsfera_checkBox);
        // With only the single-row box ticked at start, an empty search lists single-row bearings
        // such as 6318, and no B of 40 is offered.
        click(a, R.id.buttonConvert);
        assertTrue(results(a).contains("*** 6318 ***"));
        assertFalse(items(a, R.id.Bspinner_rc).contains("40"));

        // Ticking double-row clears the results and merges both data sets, so B offers both 40 and
        // 8.
        dbl.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", results(a));
        assertTrue(items(a, R.id.Bspinner_rc).contains("40"));
        assertTrue(items(a, R.id.Bspinner_rc).contains("8"));
        click(a, R.id.buttonConvert);
        // With both types and no filter the search is refused as too many.
        assertTrue(ShadowToast.showedToast(a.getString(R.string.troppi_riccusc)));

        single.performClick();
        ShadowLooper.idleMainLooper();
        // With only double-row left, the B of 8 drops out, and 4204 atn9 is found with B 18.
        assertFalse(items(a, R.id.Bspinner_rc).contains("8"));
        ((EditText) a.findViewById(R.id.ricdenom_rc)).setText("4204");
        click(a, R.id.buttonConvert);
        assertTrue(results(a).startsWith("\t*** 4204 atn9 ***\n20 / 47 / 18\n"));

        // Trying to clear the last ticked box ends with single-row ticked and its sizes back.
        dbl.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(single.isChecked());
        assertTrue(items(a, R.id.Bspinner_rc).contains("8"));
    }

    /** The logo opens full screen; the full-version button opens the store page. */
    @Test
    public void logoAndFullVersion() {
        ricercaCuscinetto a = open();
        click(a, R.id.logoIW);
        Intent zoom = shadowOf(a).getNextStartedActivity();
        assertEquals(FullscreenActivity.class.getName(), zoom.getComponent().getClassName());
        // The extra key is the package name plus ".url", and its value is the image name to show.
        assertEquals("logoricercacusc", zoom.getStringExtra(a.getPackageName() + ".url"));

        click(a, R.id.fullversionBT);
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=org.example.ricercacuscinetti", store.getDataString());
    }
}
