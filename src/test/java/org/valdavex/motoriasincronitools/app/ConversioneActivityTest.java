/*
 * Robolectric tests for the motor conversion screen. start() enters 1 mm² wire, 100 turns and 10
 * A. run() calls calculate(null) and reads back the new turns, section and current. Each ratio
 * case starts afresh and changes one pair of initial and final values, so the other ratios stay
 * neutral. advanced() ticks the checkbox and adds stator and output data for the check text, and
 * errors are read from the toast left after each run.
 */
package org.valdavex.motoriasincronitools.app;

import static org.junit.Assert.assertEquals;
import static org.valdavex.motoriasincronitools.app.Calc1Util.*;

import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConversioneActivityTest {
    private conversioneActivity start() {
        conversioneActivity a = Robolectric.buildActivity(conversioneActivity.class).setup().get();
        set(a, R.id.sezioneIvalue_conv, "1");
        set(a, R.id.spireIvalue_conv, "100");
        set(a, R.id.ampereIvalue_conv, "10");
        return a;
    }

    /**
     * Returns turns, section and current in that order, which is the order of the expected arrays
     * below.
     */
    private String[] run(conversioneActivity a) {
        a.calculate(null);
        return new String[]{text(a, R.id.spireFvalue_conv), text(a, R.id.sezioneFvalue_conv),
                text(a, R.id.ampereFvalue_conv)};
    }

    /** 100 turns of 1 mm² at 10 A, for 400 V instead of 230, 60 Hz instead of 50, ka 0.92 instead of 0.96. */
    @Test
    public void newVoltageFrequencyOrKa() {
        conversioneActivity a = start();
        set(a, R.id.voltIvalue_conv, "230");
        set(a, R.id.voltFvalue_conv, "400");
        // Turns scale with the voltage, 100 × 400 / 230 = 173.91, while section and current scale
        // inversely: 1 × 230 / 400 = 0.5750 and 10 × 230 / 400 = 5.75.
        assertEquals("[173.91, 0.5750, 5.75]", java.util.Arrays.toString(run(a)));
        assertEquals(a.getString(R.string.calcoloeff_cdma), toast());

        a = start();
        set(a, R.id.hertzIvalue_conv, "50");
        set(a, R.id.hertzFvalue_conv, "60");
        // Turns scale inversely with the frequency, 100 × 50 / 60 = 83.33, while section and
        // current grow by 60 / 50 to 1.2000 and 12.00.
        assertEquals("[83.33, 1.2000, 12.00]", java.util.Arrays.toString(run(a)));

        a = start();
        set(a, R.id.kaIvalue_conv, "0.96");
        set(a, R.id.kaFvalue_conv, "0.92");
        // Only the turns follow the ka ratio, 100 × 0.96 / 0.92 = 104.35. Section and current stay
        // as entered.
        assertEquals("[104.35, 1.0000, 10.00]", java.util.Arrays.toString(run(a)));
        // the last voltage and frequency typed come back on the next start
        a = Robolectric.buildActivity(conversioneActivity.class).setup().get();
        // The last start() did not type a frequency, so this 50 is the value typed two starts
        // earlier and saved since.
        assertEquals("50", text(a, R.id.hertzIvalue_conv));
    }

    private conversioneActivity advanced() {
        // Ticking the checkbox switches to advanced mode, which shows the extra rows and toasts
        // advmodeon_conv. Equal ka values keep that ratio out of the results.
        conversioneActivity a = start();
        ((CheckBox) a.findViewById(R.id.checkBox)).performClick();
        set(a, R.id.kaIvalue_conv, "0.92");
        set(a, R.id.kaFvalue_conv, "0.92");
        set(a, R.id.voltFvalue_conv, "400");
        set(a, R.id.dF_conv, "100");
        set(a, R.id.lassF_conv, "80");
        set(a, R.id.bcsF_conv, "1.5");
        set(a, R.id.dcFvalue_conv, "5");
        set(a, R.id.rendFvalue_conv, "85");
        set(a, R.id.cosphiFvalue_conv, "0.85");
        return a;
    }

    /** Advanced mode: 24 slots, 4 poles, 100x80 mm bore at 400 V, with the check text. */
    @Test
    public void advancedFromStatorGeometry() {
        conversioneActivity a = advanced();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tableRow42).getVisibility());
        assertEquals(a.getString(R.string.advmodeon_conv), toast());
        // No initial voltage is typed in advanced mode, yet turns, section and current are
        // produced. The densities show "-" until the bar, ring and rotor slot values are given.
        assertEquals("[177.90, 0.5621, 2.81]", java.util.Arrays.toString(run(a)));
        assertEquals("Check\nPower: 2437 W\nBar current density: - A/mm²\nRing current density: - A/mm²",
                text(a, R.id.ris_conv));
        set(a, R.id.sezbarrFvalue_conv, "20");
        set(a, R.id.sezanelliFvalue_conv, "40");
        set(a, R.id.ncaverotFvalue_conv, "28");
        run(a);
        assertEquals("Check\nPower: 2437 W\nBar current density: 4.41 A/mm²\nRing current density: 4.94 A/mm²",
                text(a, R.id.ris_conv));
        ((CheckBox) a.findViewById(R.id.checkBox)).performClick();
        // Unticking hides the advanced rows again and toasts advmodeoff_conv.
        assertEquals(View.GONE, a.findViewById(R.id.tableRow28).getVisibility());
        assertEquals(a.getString(R.string.advmodeoff_conv), toast());
    }

    @Test
    public void errors() {
        conversioneActivity a = start();
        // The start() data has no initial voltage, so the first error is errVHZ_conv. Each later
        // step fixes one field and empties the next to reach the following check.
        run(a);
        assertEquals(a.getString(R.string.errVHZ_conv), toast());
        set(a, R.id.voltIvalue_conv, "230");
        set(a, R.id.sezioneIvalue_conv, "");
        run(a);
        assertEquals(a.getString(R.string.errDI_conv), toast());
        set(a, R.id.sezioneIvalue_conv, "1");
        set(a, R.id.spireIvalue_conv, "");
        run(a);
        assertEquals(a.getString(R.string.errSI_conv), toast());
        set(a, R.id.spireIvalue_conv, ".");
        // A lone "." in turns leaves the turns result empty and gives the general errGEN_conv
        // toast.
        assertEquals("", run(a)[0]);
        assertEquals(a.getString(R.string.errGEN_conv), toast());

        a = advanced();
        set(a, R.id.cosphiFvalue_conv, "1.5");
        // In advanced mode, a power factor above 1 and an efficiency of 0 are each refused with
        // their own message.
        run(a);
        assertEquals(a.getString(R.string.err3_cdma), toast());
        set(a, R.id.cosphiFvalue_conv, "0.85");
        set(a, R.id.rendFvalue_conv, "0");
        run(a);
        assertEquals(a.getString(R.string.err4_cdma), toast());
    }

    @Test
    public void helpAndManual() {
        conversioneActivity a = start();
        ((CheckBox) a.findViewById(R.id.checkBox)).performClick();
        // The checkbox is ticked first so the advanced rows, hidden otherwise, are shown while the
        // helps are checked.
        checkHelps(a, "_conv");
        checkManual(a, R.string.manuale_conversione_motore);
    }
}
