/*
 * Robolectric tests of the motor data calculator activity: each test gets a fresh activity from
 * start(), calls calcolaDati directly and checks the result text, the toast, or a field set by a
 * spinner choice. They cover a calculation driven by power, one driven by an ampere-turns target,
 * input validation, the help views and the manual.
 */
package org.valdavex.motoriasincronitools.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.valdavex.motoriasincronitools.app.Calc1Util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalcolaDatiMotoreTest {
    /**
     * Fills bore, length, slot count and power; every other field is left as the activity starts
     * it, so each test changes only the inputs it is about.
     */
    private calcolaDatiMotore start() {
        calcolaDatiMotore a = Robolectric.buildActivity(calcolaDatiMotore.class).setup().get();
        set(a, R.id.di_cdma, "100");
        set(a, R.id.lungh_cdma, "80");
        pick(a, R.id.ncaveSpinner, 8); // 36 slots; 4 poles is preselected
        set(a, R.id.potenza_cdma, "3000");
        return a;
    }

    /** 100x80 mm bore, 36 slots, 4 poles, 3 kW at 400 V 50 Hz: the new winding. */
    @Test
    public void newWindingFromPower() {
        calcolaDatiMotore a = start();
        a.calcolaDati(null);
        String r = text(a, R.id.risultato_cdma);
        assertTrue(r, r.contains("Output power (W): 3000\nAbsorbed power (W): 3529"));
        assertTrue(r.contains("Line current (A): 10.38"));
        // 36 slots / (4 poles × 3 phases) = 3.00.
        assertTrue(r.contains("Slots per pole per phase: 3.00"));
        assertTrue(r.contains("Conductors per slot: 55"));
        // The diameter follows from the section: √(4 × 1.1987 / π) ≈ 1.235 mm.
        assertTrue(r.contains("Wire section (mm²): 1.1987\nWire diameter (mm): 1.235"));
        assertTrue(r.contains("within the section: 1.18 mm\n\nAmpere-turns per metre: 37598(As/m)"));
        assertEquals(a.getString(R.string.calcoloeff_cdma), toast());
        // voltage and frequency come back on the next start
        a = Robolectric.buildActivity(calcolaDatiMotore.class).setup().get();
        assertEquals("400.0", text(a, R.id.volt_cdma));
        assertEquals("50.0", text(a, R.id.freq_cdma));
    }

    /** With no power, the ampere-turns target sets the power. */
    @Test
    public void powerFromAmpereTurns() {
        calcolaDatiMotore a = start();
        set(a, R.id.potenza_cdma, "");
        set(a, R.id.afc_cdma, "20000");
        a.calcolaDati(null);
        String r = text(a, R.id.risultato_cdma);
        assertTrue(r, r.startsWith("*** Requested ampere-turns per metre: 20000.0(As/m) ***"));
        assertTrue(r.contains("Output power (W): 1600"));
        assertTrue(r.contains("Ampere-turns per metre: 20052(As/m)"));
    }

    @Test
    public void poleChoiceSetsInduction() {
        calcolaDatiMotore a = start();
        assertEquals("0.80", text(a, R.id.induzTraferrp_cdma));
        // Position 3 is another pole count; the induction field moves from 0.80 to 0.84 only
        // through the selection callback that pick() lets run.
        pick(a, R.id.npoliSpinner, 3);
        assertEquals("0.84", text(a, R.id.induzTraferrp_cdma));
    }

    @Test
    public void validationToasts() {
        Object[][] cases = {
                {R.id.potenza_cdma, "", R.string.err9_cdma}, {R.id.di_cdma, "5", R.string.err1_cdma},
                {R.id.volt_cdma, "0", R.string.err2_cdma}, {R.id.cosf_cdma, "1.2", R.string.err3_cdma},
                {R.id.rend_cdma, "150", R.string.err4_cdma}, {R.id.coeffKf_cdma, "3", R.string.err5_cdma},
                {R.id.induzTraferrp_cdma, "0.05", R.string.err6_cdma},
                {R.id.afc_cdma, "0.05", R.string.err7_cdma}, {R.id.lungh_cdma, "", R.string.err8_cdma}};
        // Each case starts a fresh activity so only its one field is invalid; the toast must be
        // that field's error and the result must stay empty.
        for (Object[] c : cases) {
            calcolaDatiMotore a = start();
            set(a, (Integer) c[0], (String) c[1]);
            a.calcolaDati(null);
            assertEquals(a.getString((Integer) c[2]), toast());
            assertEquals("", text(a, R.id.risultato_cdma));
        }
    }

    @Test
    public void helpAndManual() {
        calcolaDatiMotore a = start();
        checkHelps(a, "_cdma");
        checkManual(a, R.string.manuale_calcolaDatiMotore);
    }
}
