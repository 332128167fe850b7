/*
 * Tests for the power-factor correction screen. They call its click handlers directly with a null
 * view and use the shared set, text, pick and toast helpers. start() fills power, voltage and
 * frequency with valid values, and each test or case then changes only what it checks.
 */
package org.valdavex.motoriasincronitools.app;

import static org.junit.Assert.assertEquals;
import static org.valdavex.motoriasincronitools.app.Calc1Util.*;

import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RifasamentoActivityTest {
    private rifasamentoActivity start() {
        rifasamentoActivity a = Robolectric.buildActivity(rifasamentoActivity.class).setup().get();
        set(a, R.id.pattivatw_cr, "10");
        set(a, R.id.tensionetw_cr, "400");
        set(a, R.id.hertztw_cr, "50");
        return a;
    }

    /** 10 kW at 400 V 50 Hz from cos phi 0.8 to 0.95, star then delta capacitors. */
    @Test
    public void capacitorForWantedCosPhi() {
        rifasamentoActivity a = start();
        // P = 10000 W: S = 10000/0.8 = 12500 and 10000/0.95 = 10526; Q falls from 7500 to about
        // 3287, so 4213 var is needed; (12500 − 10526)/12500 = 15.79 %.
        a.calcoloRifasamento(null);
        // In star, each capacitor takes 4213/3 ≈ 1404 var at 400/√3 ≈ 231 V; C = 1404 /
        // (2π·50·231²) ≈ 83.8 µF, shown as 83.
        assertEquals("Capacitive reactive power: 4213 var\nApparent power before: 12500 VA\n"
                + "Apparent power after: 10526 VA\nApparent power saved: 15.79 %\n"
                + "Capacitance of each capacitor: 83 µF\nCapacitor voltage: 231 V", text(a, R.id.risultato_cr));
        assertEquals(a.getString(R.string.calcoloeff_cr), toast());
        pick(a, R.id.tipoRifspinner, 2);
        a.calcoloRifasamento(null);
        // In delta the same 1404 var is at 400 V: 1404 / (2π·50·400²) ≈ 27.9 µF, shown as 27.
        assertEquals(true, text(a, R.id.risultato_cr).endsWith("capacitor: 27 µF\nCapacitor voltage: 400 V"));
        // A newly built activity shows 400 again, so the entered voltage is kept after a
        // calculation.
        assertEquals("400", text(Robolectric.buildActivity(rifasamentoActivity.class).setup().get(), R.id.tensionetw_cr));
    }

    /** The bars write cos phi; P=3, Q=4 give 0.6 and close the P, Q table. */
    @Test
    public void cosPhiFromBarAndFromPQ() {
        rifasamentoActivity a = start();
        ((SeekBar) a.findViewById(R.id.cosphifseekBar)).setProgress(90);
        // The bar works in hundredths: progress 90 gives 0.9.
        assertEquals("0.9", text(a, R.id.cosphif_cr));
        View table = a.findViewById(R.id.calcolaphii);
        a.calcLLVisibility(null);
        assertEquals(View.VISIBLE, table.getVisibility());
        // Empty P and Q give err1, and P = 1 with Q = 4 gives err2.
        a.calccosphii(null);
        assertEquals(a.getString(R.string.err1_cr), toast());
        set(a, R.id.pattiva_cr, "1");
        set(a, R.id.preattiva_cr, "4");
        a.calccosphii(null);
        assertEquals(a.getString(R.string.err2_cr), toast());
        set(a, R.id.pattiva_cr, "3");
        a.calccosphii(null);
        // cos phi = 3 / √(3² + 4²) = 3/5 = 0.6; a successful calculation also hides the table.
        assertEquals("0.6", text(a, R.id.cosphii_cr));
        assertEquals(View.GONE, table.getVisibility());
    }

    @Test
    public void validationToasts() {
        // Each case sets one bad field and names the expected error; for example a final cos phi
        // of 0.7 is below the starting 0.8, and 0.0001 kW is too small.
        Object[][] cases = {{R.id.pattivatw_cr, "", R.string.err3_cr}, {R.id.cosphii_cr, "0.05", R.string.err4_cr},
                {R.id.cosphif_cr, "1.5", R.string.err5_cr}, {R.id.cosphif_cr, "0.7", R.string.err9_cr},
                {R.id.pattivatw_cr, "0.0001", R.string.err6_cr}, {R.id.tensionetw_cr, "0", R.string.err7_cr},
                {R.id.hertztw_cr, "0", R.string.err8_cr}};
        for (Object[] c : cases) {
            // A new activity for each case keeps an earlier bad value out of the next case.
            rifasamentoActivity a = start();
            set(a, (Integer) c[0], (String) c[1]);
            a.calcoloRifasamento(null);
            assertEquals(a.getString((Integer) c[2]), toast());
            // A refused calculation leaves the result empty.
            assertEquals("", text(a, R.id.risultato_cr));
        }
    }

    @Test
    public void loneDecimalPoint() {
        rifasamentoActivity a = start();
        set(a, R.id.pattivatw_cr, ".");
        a.calcoloRifasamento(null);
        assertEquals(a.getString(R.string.err3_cr), toast());
        set(a, R.id.pattiva_cr, ".");
        set(a, R.id.preattiva_cr, "4");
        a.calccosphii(null);
        assertEquals(a.getString(R.string.err1_cr), toast());
    }

    @Test
    public void help() {
        rifasamentoActivity a = start();
        // The P, Q table is opened before the help check runs.
        a.calcLLVisibility(null);
        checkHelps(a, "_cr");
    }
}
