/*
 * Tests for the slot fill screen, which divides the wire section by the slot section, plus its
 * dialogs that work out the slot section from dimensions and the wire section from coils, the
 * reset menu items and the error toasts. JUnit creates a new test instance for each method, so
 * every test gets a fresh activity in field a.
 */
package org.valdavex.motoriasincronitools.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RiempimentoTest {
    private final riempimentoActivity a = Robolectric.buildActivity(riempimentoActivity.class).setup().get();

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void set(int id, String v) {
        ((EditText) a.findViewById(id)).setText(v);
    }

    /**
     * v must hold at least ids.length values; only the listed fields are overwritten, then the
     * dialog's calculate button is pressed.
     */
    private static void fill(Dialog d, int[] ids, String... v) {
        for (int i = 0; i < ids.length; i++) ((EditText) d.findViewById(ids[i])).setText(v[i]);
        d.findViewById(R.id.calcolaButton).performClick();
    }

    private void toast(int res) {
        assertEquals(a.getString(res), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fillFactorAndReset() {
        set(R.id.sezcavaET, "50");
        set(R.id.sezfiloET, "30");
        a.findViewById(R.id.calcolaSffB).performClick();
        // 30 / 50 = 0.60, and the bar shows the same ratio as a percentage, 60.
        assertEquals("0.60", text(R.id.risultato_sff));
        assertEquals(60, ((SeekBar) a.findViewById(R.id.seekBar)).getProgress());
        toast(R.string.calcoloeff_cdma);
        a.findViewById(R.id.helpsezfiloB).performClick();
        toast(R.string.helpsezfilo_sff);

        // Each reset item is tried on a field that was just filled again, so a pass proves that
        // item cleared it.
        for (int item : new int[]{R.id.resetCampi, R.id.resetCampi1}) {
            set(R.id.sezcavaET, "50");
            shadowOf(a).clickMenuItem(item);
            for (int id : new int[]{R.id.risultato_sff, R.id.sezcavaET, R.id.sezfiloET}) assertEquals("", text(id));
        }
    }

    @Test
    public void fillFactorErrors() {
        // Both fields empty give err1, a wire section larger than the slot (30 > 20) gives err3,
        // and non-numeric text gives err2.
        a.findViewById(R.id.calcolaSffB).performClick();
        toast(R.string.err1_sff);
        set(R.id.sezcavaET, "20");
        set(R.id.sezfiloET, "30");
        a.findViewById(R.id.calcolaSffB).performClick();
        toast(R.string.err3_sff);
        set(R.id.sezfiloET, "x");
        a.findViewById(R.id.calcolaSffB).performClick();
        toast(R.string.err2_sff);
    }

    /** Trapezoidal slot (0) and slot with rounded top (1), with their missing-field errors. */
    @Test
    public void slotSectionFromDimensions() {
        int[] dims = {R.id.siET, R.id.bET, R.id.BET, R.id.hET};
        a.findViewById(R.id.cava0B).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Slot type 0 hides the rounded-top picture and tableRow74, the row that type 1 needs for
        // its h1 field.
        assertEquals(View.GONE, d.findViewById(R.id.img1).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.tableRow74).getVisibility());
        // The height h is left empty, so the calculation is refused.
        fill(d, dims, "0.5", "5", "7", "");
        toast(R.string.err1_sff);
        fill(d, dims, "0.5", "5", "7", "10");
        // A successful calculation writes the slot section into the main field and closes the
        // dialog.
        assertEquals("47.50", text(R.id.sezcavaET));
        assertFalse(d.isShowing());

        a.findViewById(R.id.cava1B).performClick();
        d = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, d.findViewById(R.id.img0).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.tableRow74).getVisibility());
        fill(d, dims, "0.5", "5", "7", "10");
        toast(R.string.err1_sff);
        // On an error the dialog stays open so the values can be corrected.
        assertTrue(d.isShowing());
        // Only h1 is filled here; the other four values are still in the dialog from the previous
        // fill.
        fill(d, new int[]{R.id.h1ET}, "3");
        assertEquals("59.28", text(R.id.sezcavaET));
        assertFalse(d.isShowing());

        a.findViewById(R.id.cava0B).performClick();
        d = ShadowDialog.getLatestDialog();
        // The exit button closes the dialog and leaves the slot section unchanged.
        d.findViewById(R.id.esciButton).performClick();
        assertFalse(d.isShowing());
        assertEquals("59.28", text(R.id.sezcavaET));
    }

    /**
     * Works on the most recent dialog, so the coil dialog must already be open, either by a long
     * click on the wire field or through the addSezioni menu item.
     */
    private Dialog coil(String diameters, int parallel, String turns, String sides) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((Spinner) d.findViewById(R.id.paralleloSP)).setSelection(parallel);
        fill(d, new int[]{R.id.diametri_sff, R.id.spire_sff, R.id.matcavaET}, diameters, turns, sides);
        return d;
    }

    /** Coil sections are added to the wire field: diameters × parallels × turns × coil sides. */
    @Test
    public void wireSectionFromCoils() {
        a.findViewById(R.id.sezfiloET).performLongClick();
        assertFalse(coil("0.5+0.5", 1, "10", "2").isShowing());
        // Each 0.5 mm wire is π × 0.25² ≈ 0.196 mm², so two give 0.393; × 2 parallels × 10 turns ×
        // 2 sides ≈ 15.71.
        assertEquals("15.71", text(R.id.sezfiloET));
        shadowOf(a).clickMenuItem(R.id.addSezioni);
        coil("1", 2, "1", "1");
        // π × 0.5² ≈ 0.785 × 4 parallels ≈ 3.14 is added to 15.71, giving 18.85, so addSezioni
        // sums onto the field instead of replacing it.
        assertEquals("18.85", text(R.id.sezfiloET));

        shadowOf(a).clickMenuItem(R.id.addSezioni);
        // Empty turns give err1 and keep the dialog open; the comma decimal "0,5" gives err2;
        // neither changes the field.
        assertTrue(coil("1", 0, "", "1").isShowing());
        toast(R.string.err1_sff);
        coil("0,5", 0, "1", "1");
        toast(R.string.err2_sff);
        assertEquals("18.85", text(R.id.sezfiloET));
    }
}
