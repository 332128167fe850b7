/*
 * Tests for the screen that works out motor data from the bore, slot and pole counts and the plate
 * values. They call calcola_vd directly and read the multi-line result. They also check that
 * entered values are kept for the next start, and that missing, lone-point or out-of-range input
 * is refused.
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
public class RilevaDatiTest {
    private rilevaDati start() {
        return Robolectric.buildActivity(rilevaDati.class).setup().get();
    }

    /** 100x80 mm bore, 36 slots, 4 poles, 3 kW plate at 400 V 50 Hz, 6.5 A, cos phi 0.82, ka 0.96. */
    @Test
    public void motorDataFromPlateAndMeasures() {
        rilevaDati a = start();
        set(a, R.id.DIeditText, "100");
        set(a, R.id.LAeditText, "80");
        // Positions 8 and 1 select 36 slots and 4 poles.
        pick(a, R.id.NCspinner, 8);
        pick(a, R.id.NPspinner, 1);
        set(a, R.id.VOLTeditText, "400");
        set(a, R.id.hertzET, "50");
        set(a, R.id.PReditText, "3000");
        set(a, R.id.AeditText, "6.5");
        set(a, R.id.COSFIeditText, "0.82");
        set(a, R.id.KAeditText, "0.96");
        a.calcola_vd(null);
        // √3 × 400 × 6.5 ≈ 4503 VA; × 0.82 ≈ 3693 W; 3000/3693 ≈ 81 % efficiency; the wire section
        // is 6.5 A / 6.00 A/mm² = 1.0833 mm².
        assertEquals("\nApparent power: 4503 (VA)\nActive power: 3693 (watt)\nTorque: 19.76 (Nm)"
                + "\nEfficiency: 81%\nCurrent density: 6.00 (A/mm2)\nTurns per phase: 657"
                + "\nAir-gap induction: 0.80 (Wb/m2)\nLinear load: 40777 (As/m)\nTurns per slot: 55"
                + "\nSuggested wire section: 1.0833 (mm2)", text(a, R.id.RISeditText));
        // The computed induction is also written back into its own input field.
        assertEquals("0.80", text(a, R.id.BTeditText));
        assertEquals(a.getString(R.string.calcoloeff_cdma), toast());
        // A newly built activity shows 400, so the voltage is kept.
        assertEquals("400", text(start(), R.id.VOLTeditText));
    }

    /** With the turns per slot given and the induction left blank, the induction is worked out. */
    @Test
    public void inductionFromTurns() {
        rilevaDati a = start();
        set(a, R.id.DIeditText, "100");
        set(a, R.id.LAeditText, "80");
        pick(a, R.id.NCspinner, 8);
        pick(a, R.id.NPspinner, 1);
        set(a, R.id.VOLTeditText, "400");
        set(a, R.id.KAeditText, "0.96");
        set(a, R.id.SPeditText, "55");
        // No frequency or plate values are given; the turns per slot alone let the induction be
        // computed.
        a.calcola_vd(null);
        assertTrue(text(a, R.id.RISeditText).contains("Air-gap induction: 0.71 (Wb/m2)"));
    }

    @Test
    public void loneDecimalPoint() {
        rilevaDati a = start();
        set(a, R.id.DIeditText, ".");
        a.calcola_vd(null);
        // A lone "." is refused with err8 instead of being parsed.
        assertEquals(a.getString(R.string.err8_cdma), toast());
    }

    @Test
    public void notEnoughDataAndRangeErrors() {
        rilevaDati a = start();
        // With nothing entered, the result reports missing data as text rather than as a toast.
        a.calcola_vd(null);
        assertTrue(text(a, R.id.RISeditText).startsWith("\nNot enough data"));
        // Each case gives one value out of range: cos phi above 1, ka of 2, or an induction of
        // 0.05.
        Object[][] cases = {{R.id.COSFIeditText, "1.5", R.string.err1_vdm},
                {R.id.KAeditText, "2", R.string.err2_vdm}, {R.id.BTeditText, "0.05", R.string.err3_vdm}};
        for (Object[] c : cases) {
            a = start();
            set(a, (Integer) c[0], (String) c[1]);
            a.calcola_vd(null);
            assertEquals(a.getString((Integer) c[2]), toast());
            // A refused value leaves the result empty.
            assertEquals("", text(a, R.id.RISeditText));
        }
    }

    @Test
    public void helpAndManual() {
        rilevaDati a = start();
        checkHelps(a, "_vdm");
        checkManual(a, R.string.manuale_rilevaDati);
    }
}
