/*
 * These tests check the wire table, which turns a "+"-separated list of diameters and a turn count
 * into a total section and standard-wire combinations for 1 to 4 wires in hand. Inputs, spinner
 * picks, the result text and toasts go through helpers statically imported from Calc1Util. The
 * expected strings are compared in full, so any change to wording, spacing or rounding shows up
 * here.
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
public class TabellafiliActivityTest {
    private tabellafiliActivity start(String diametri, String spire) {
        tabellafiliActivity a = Robolectric.buildActivity(tabellafiliActivity.class).setup().get();
        set(a, R.id.diametri_tfp, diametri);
        set(a, R.id.nspire_tfp, spire);
        return a;
    }

    /** 0.5+0.6 mm, 30 turns: combinations of 1 to 4 standard wires. */
    @Test
    public void parallelWires() {
        // Accepts both "." and "," as the decimal separator. Section = π/4 × (0.5² + 0.6²) =
        // 0.7854 × 0.61 ≈ 0.4791 mmq.
        tabellafiliActivity a = start("0.5+0,6", "30");
        a.calcolaParallelo(null);
        assertEquals("Connection: No parallel, turns: 30\n\nTotal section:\n0.4791 mmq"
                + "\n\nWith one wire (mm):\n0.750\n\nWith 2 wires (mm):\n0.560+0.560"
                + "\n\nWith 3 wires (mm):\n0.450+0.450+0.475\n\nWith 4 wires (mm):\n0.375+0.400+0.400+0.400",
                text(a, R.id.risultato_tfp));
        assertEquals(a.getString(R.string.calcoloeff_cdma), toast());
    }

    /** From 2 to 4 parallel paths: 30 turns become 15 per path, then 60 with the section split in 4. */
    @Test
    public void parallelPathsChangeTurnsAndSection() {
        // Going from 2 to 4 paths doubles the turns (30 × 4 / 2 = 60) and the section (0.9582
        // mmq). Each of the 4 paths then needs about 0.2396 mmq, and one wire of 0.560 mm covers
        // that.
        tabellafiliActivity a = start("0.5+0.6", "30");
        pick(a, R.id.partparalleloSP_tfp, 1);
        pick(a, R.id.paralleloSP_tfp, 2);
        a.calcolaParallelo(null);
        assertEquals("Connection: 4 in parallel, turns: 60\n\nTotal section:\n0.9582 mmq"
                + "\n\nWith one wire (mm):\n0.560\n\nWith 2 wires (mm):\n0.400+0.400", text(a, R.id.risultato_tfp));
    }

    /** A share exactly equal to the largest wire gives that wire (it used to end in an error). */
    @Test
    public void shareEqualToLargestWire() {
        // Empty turns are shown as "-". startsWith is used because the 3- and 4-wire lines follow.
        // 3.150 is the last diameter of the full table.
        tabellafiliActivity a = start("3.1459553730314256", "");
        a.calcolaParallelo(null);
        String r = text(a, R.id.risultato_tfp);
        assertTrue(r, r.startsWith("Connection: No parallel, turns: -\n\nTotal section:\n7.7731 mmq"
                + "\n\nWith one wire (mm):\n3.150\n\nWith 2 wires (mm):\n2.120+2.240"));
    }

    @Test
    public void decimalTurns() {
        // Turns must be a whole number: 30.5 gives err2_tfp and the error marker in the result.
        tabellafiliActivity a = start("0.5+0.6", "30.5");
        a.calcolaParallelo(null);
        assertEquals(a.getString(R.string.err2_tfp), toast());
        assertEquals("--> error <--", text(a, R.id.risultato_tfp));
    }

    @Test
    public void errors() {
        // Each row holds the input diameters, the expected toast and the expected result text. A
        // single wire and a too-small pair leave the result empty, while a non-number shows the
        // error marker.
        Object[][] cases = {{"1", R.string.err1_tfp, ""}, {"0.2+0.2", R.string.err3_tfp, ""},
                {"0.5+x", R.string.err2_tfp, "--> error <--"}};
        for (Object[] c : cases) {
            tabellafiliActivity a = start((String) c[0], "");
            a.calcolaParallelo(null);
            assertEquals(a.getString((Integer) c[1]), toast());
            assertEquals(c[2], text(a, R.id.risultato_tfp));
        }
        // 31 turns with part-parallel position 1 are refused with err4_tfp.
        tabellafiliActivity a = start("0.5+0.6", "31");
        pick(a, R.id.partparalleloSP_tfp, 1);
        a.calcolaParallelo(null);
        assertEquals(a.getString(R.string.err4_tfp), toast());
    }

    @Test
    public void fullTableHelpAndManual() {
        tabellafiliActivity a = start("", "");
        a.tabellacompleta(null);
        String[] rows = text(a, R.id.risultato_tfp).split("\n");
        // 62 rows are one header plus 61 diameters. The first row is π/4 × 0.1² ≈ 0.0079 mmq.
        assertEquals(62, rows.length);
        assertEquals("| Diameter | Section |", rows[0]);
        assertEquals("|   0.100  | 0.0079  |", rows[1]);
        assertEquals("|   3.150  | 7.7931  |", rows[61]);
        checkHelps(a, "_tfp");
        checkManual(a, R.string.manuale_tabellafiliActivity);
    }
}
