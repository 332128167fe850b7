/*
 * Robolectric tests for the cable-section screen. start() builds the activity with 400 V, 10 kW
 * and 50 m. Each test then changes fields, calls calcolaCavo(null) directly and checks the result
 * text or the latest toast. Building a fresh activity within the same test shows which inputs are
 * kept between starts.
 */
package org.valdavex.motoriasincronitools.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.valdavex.motoriasincronitools.app.Calc1Util.*;

import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CavoActivityTest {
    /**
     * Every test begins from these three inputs and changes only what it needs, so the expected
     * numbers below all scale from 400 V, 10 kW and 50 m.
     */
    private cavoActivity start() {
        cavoActivity a = Robolectric.buildActivity(cavoActivity.class).setup().get();
        set(a, R.id.tensioneTW_cc, "400");
        set(a, R.id.potenzaTW_cc, "10000");
        set(a, R.id.lunghezzaTW_cc, "50");
        return a;
    }

    /** 10 kW three-phase at 400 V over 50 m, default drop 2 %; then single-phase with 4 V drop. */
    @Test
    public void sectionByVoltageDrop() {
        cavoActivity a = start();
        // The default 2 % of 400 V gives the 8 V drop, and 8 V over 0.32 ohm is 25 A, the same as
        // 10000 W over 400 V.
        a.calcolaCavo(null);
        assertEquals("Maximum line resistance: 0.3200 ohm\n\nVoltage drop: 8.00 volt\n\n"
                + "Voltage drop in percent: 2.00%\n\nRequired section: 2.67 mmq\n\n"
                + "Recommended standard section: 10.0 mmq\n\nRecommended size: awg 7", text(a, R.id.risultato_cc));
        assertEquals(a.getString(R.string.calcoloeff_cc), toast());

        pick(a, R.id.tipoRifspinner_cc, 0);
        set(a, R.id.cdtTW_cc, "4");
        // 4 V is 1 % of 400 V and the resistance falls to a quarter, 0.08 ohm, so the required
        // section is four times larger: 2.67 × 4 = 10.68 mm².
        a.calcolaCavo(null);
        assertEquals("Maximum line resistance: 0.0800 ohm\n\nVoltage drop: 4 volt\n\n"
                + "Voltage drop in percent: 1.00%\n\nRequired section: 10.68 mmq\n\n"
                + "Recommended standard section: 16.0 mmq\n\nRecommended size: awg 5", text(a, R.id.risultato_cc));
        // voltage and line type come back on the next start
        a = Robolectric.buildActivity(cavoActivity.class).setup().get();
        // A new activity is built here without start(), so the 400 and the spinner position can
        // only come from what the previous run saved.
        assertEquals("400", text(a, R.id.tensioneTW_cc));
        assertEquals(0, ((Spinner) a.findViewById(R.id.tipoRifspinner_cc)).getSelectedItemPosition());
    }

    /** 1 MW over 500 m: the voltage-drop section is past the table, and it stays the recommended one. */
    @Test
    public void sectionPastTheTable() {
        cavoActivity a = start();
        set(a, R.id.potenzaTW_cc, "1000000");
        set(a, R.id.lunghezzaTW_cc, "500");
        // A hundred times the power and ten times the length give a thousand times the section,
        // 2.67 to 2671.87 mm². The recommended value expected is that plus 10 %: 2671.87 × 1.1 =
        // 2939.06.
        a.calcolaCavo(null);
        assertTrue(text(a, R.id.risultato_cc).contains("Required section: 2671.87 mmq\n\n"
                + "Recommended standard section: 2939.06"));
    }

    @Test
    public void loneDecimalPoint() {
        cavoActivity a = start();
        set(a, R.id.tensioneTW_cc, ".");
        a.calcolaCavo(null);
        assertEquals(a.getString(R.string.err3_cc), toast());
    }

    @Test
    public void errors() {
        cavoActivity a = start();
        set(a, R.id.lunghezzaTW_cc, "");
        a.calcolaCavo(null);
        assertEquals(a.getString(R.string.err3_cc), toast());
        set(a, R.id.lunghezzaTW_cc, "0.5");
        a.calcolaCavo(null);
        assertEquals(a.getString(R.string.err2_cc), toast());
        assertEquals("", text(a, R.id.risultato_cc));
    }

    @Test
    public void helpAndFullVersionLink() {
        cavoActivity a = start();
        // The "_cc" suffix is the one this screen's help string names end with. The menu item must
        // then start an activity whose data is the market URI below.
        checkHelps(a, "_cc");
        shadowOf(a).clickMenuItem(R.id.calcsezapp);
        assertEquals("market://details?id=com.example.linecalc",
                shadowOf(a).getNextStartedActivity().getDataString());
    }
}
