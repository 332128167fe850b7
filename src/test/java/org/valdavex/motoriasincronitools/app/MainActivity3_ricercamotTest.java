/*
 * Robolectric tests that drive the motor search screen through its spinners, radio buttons,
 * options menu and current calculator, then read the text views back to check the frame tables,
 * the rpm at 50 and 60 Hz, the reset and the calculator's refusals. Each helper that selects or
 * clicks also idles the main looper, so the screen's listeners have run before any assertion reads
 * a field. The NEMA test builds a second activity and relies on the standard choice made in the
 * first one still being in force.
 */
package org.valdavex.motoriasincronitools.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivity3_ricercamotTest {

    /**
     * setup() takes the activity through create, start and resume, and each call returns a new
     * instance.
     */
    private MainActivity3_ricercamot open() {
        return Robolectric.buildActivity(MainActivity3_ricercamot.class).setup().get();
    }

    private static String text(MainActivity3_ricercamot a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Spinner selection callbacks are delivered through the main looper, so idling it lets the
     * screen update its fields before the caller asserts.
     */
    private static void pick(MainActivity3_ricercamot a, int spinnerId, int position) {
        ((Spinner) a.findViewById(spinnerId)).setSelection(position);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Idling after the click lets any work the handler posted finish before the test reads the
     * result.
     */
    private static void click(MainActivity3_ricercamot a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns label, value, label, value, label, value in display order, so one joined string
     * compares all three dimension pairs at once.
     */
    private static String[] dims(MainActivity3_ricercamot a) {
        return new String[]{text(a, R.id.textView6), text(a, R.id.editText), text(a, R.id.textView7),
                text(a, R.id.editText2), text(a, R.id.textView8), text(a, R.id.editText3)};
    }

    /** IEC is the default: frame 90L gets B3 with its A and B, then B5 and B14 flanges; the picture zooms. */
    @Test
    public void iecFrameAndMountings() {
        MainActivity3_ricercamot a = open();
        // No frame is chosen yet, so pressing the picture button must start no activity.
        click(a, R.id.esplosoButton);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(a.getColor(R.color.background_iec),
                ((ColorDrawable) a.findViewById(R.id.standardTR).getBackground()).getColor());
        assertEquals("IEC STANDARD", ((Spinner) a.findViewById(R.id.spinnerGruppoM)).getSelectedItem());

        pick(a, R.id.spinnerGruppoM, 6); // 90L
        // Choosing the frame moves the mounting spinner to position 1 (B3).
        assertEquals(1, ((Spinner) a.findViewById(R.id.spinnerFlangiatura)).getSelectedItemPosition());
        // B3 fills only the A and B pairs, so the third label is "-" and its value is empty.
        assertEquals(String.join("|", "A", "140 mm", "B", "125 mm", "-", ""), String.join("|", dims(a)));
        assertEquals("50 mm", text(a, R.id.E));
        assertEquals("8 x 7 mm", text(a, R.id.linguettaET));
        assertEquals("6205\n6205", text(a, R.id.cuscstandard_tw));
        String info = text(a, R.id.Part_editText);
        // info is passed as the failure message so a mismatch prints the whole text.
        assertTrue(info, info.startsWith("2p (2850 rpm):\nkw2,2\n\n4p (1425 rpm):"));
        assertTrue(info.endsWith(a.getString(R.string.disclaimer_rm)));
        // The diameter spinner follows the frame and lands on the same position, 6.
        assertEquals(6, ((Spinner) a.findViewById(R.id.spinnerDiametro)).getSelectedItemPosition());

        pick(a, R.id.spinnerFlangiatura, 2); // B5
        assertEquals(String.join("|", "P", "200 mm", "N", "130 mm", "M", "165 mm"), String.join("|", dims(a)));
        pick(a, R.id.spinnerFlangiatura, 3); // B14
        assertEquals(String.join("|", "P", "140 mm", "N", "95 mm", "M", "115 mm"), String.join("|", dims(a)));

        click(a, R.id.esplosoButton);
        // With B14 selected, the zoom intent names the B14 drawable under the key packageName +
        // ".url".
        Intent zoom = shadowOf(a).getNextStartedActivity();
        assertEquals(FullscreenActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals("motoreb14", zoom.getStringExtra(a.getPackageName() + ".url"));
    }

    /** A shaft diameter picks its frame; 60 Hz raises the rpm; the menu reset clears everything. */
    @Test
    public void diameterHertzAndReset() {
        MainActivity3_ricercamot a = open();
        // This is the reverse link: choosing a diameter moves the frame spinner to 112M.
        pick(a, R.id.spinnerDiametro, 8); // 28 mm of frame 112M
        assertEquals("112M", ((Spinner) a.findViewById(R.id.spinnerGruppoM)).getSelectedItem());
        assertEquals("190 mm", text(a, R.id.editText));

        // 60 Hz raises each speed by 60/50: 2850 × 1.2 = 3420 and 1425 × 1.2 = 1710; the power
        // changes to 4 because the frame is now 112M.
        click(a, R.id.radioButton2);
        assertTrue(text(a, R.id.Part_editText).startsWith("2p (3420 rpm):\nkw4\n\n4p (1710 rpm):"));
        click(a, R.id.radioButton);
        assertTrue(text(a, R.id.Part_editText).startsWith("2p (2850 rpm):"));

        // The reset selects position 0 in the spinners, and those selections only reach their
        // listeners once the looper is idled.
        shadowOf(a).clickMenuItem(R.id.resetCampi);
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((Spinner) a.findViewById(R.id.spinnerGruppoM)).getSelectedItemPosition());
        assertEquals(0, ((Spinner) a.findViewById(R.id.spinnerFlangiatura)).getSelectedItemPosition());
        // Concatenating the three fields makes the assertion pass only when each of them is empty.
        assertEquals("", text(a, R.id.editText) + text(a, R.id.E) + text(a, R.id.Part_editText));
        assertEquals("-", text(a, R.id.cuscstandard_tw));
    }

    /** NEMA is chosen with its radio button, kept for the next start, and shows its own tables. */
    @Test
    public void nemaStandard() {
        MainActivity3_ricercamot a = open();
        click(a, R.id.nemamodeRB);
        assertEquals("NEMA STANDARD", ((Spinner) a.findViewById(R.id.spinnerGruppoM)).getSelectedItem());
        assertEquals(a.getColor(R.color.background_nema),
                ((ColorDrawable) a.findViewById(R.id.standardTR).getBackground()).getColor());

        // b is a new instance, so its checked NEMA button can only come from the choice saved by
        // a.
        MainActivity3_ricercamot b = open();
        assertTrue(((android.widget.RadioButton) b.findViewById(R.id.nemamodeRB)).isChecked());
        pick(b, R.id.spinnerGruppoM, 5); // 143T
        // NEMA dimensions are shown in inches rather than millimetres.
        assertEquals("2 3/4\"", text(b, R.id.editText));
        assertEquals("4\"", text(b, R.id.editText2));
        assertEquals("6203\n6205", text(b, R.id.cuscstandard_tw));
        // Switching back to IEC swaps the frame list, so position 0 again shows the IEC heading.
        click(b, R.id.iecmodeRB);
        assertEquals("IEC STANDARD", ((Spinner) b.findViewById(R.id.spinnerGruppoM)).getSelectedItem());
    }

    /** The calculator row opens; the current is computed per supply; empty, zero or non-numeric values are refused. */
    @Test
    public void currentCalculator() {
        MainActivity3_ricercamot a = open();
        View row = a.findViewById(R.id.calculatorRow);
        // The calculator row starts hidden, and only calcrowBT shows it.
        assertEquals(View.GONE, row.getVisibility());
        click(a, R.id.calcrowBT);
        assertEquals(View.VISIBLE, row.getVisibility());

        // With both fields empty the calculation is refused with a toast.
        click(a, R.id.calcolaBT);
        assertEquals(a.getString(R.string.errvalorinonvalidi_rm), ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.potenzaET)).setText("4");
        ((EditText) a.findViewById(R.id.voltET)).setText("400");
        // One expected result per MTspinner position for 4 kW at 400 V; 13.93 / 8.05 is about
        // 1.73, the square root of 3.
        String[] expected = {"13.93 Ampere", "8.05 Ampere", "12.12 Ampere"};
        for (int type = 0; type < 3; type++) {
            pick(a, R.id.MTspinner, type);
            click(a, R.id.calcolaBT);
            assertEquals(expected[type], text(a, R.id.risultato_rm));
        }

        // Clearing the toast record means the next check can only pass on a toast raised by the
        // following click, not the earlier identical one.
        ShadowToast.reset();
        ((EditText) a.findViewById(R.id.voltET)).setText("0");
        click(a, R.id.calcolaBT);
        assertEquals(a.getString(R.string.errvalorinonvalidi_rm), ShadowToast.getTextOfLatestToast());
        // A refused input leaves the previous result, 12.12 from position 2, on screen.
        assertEquals("12.12 Ampere", text(a, R.id.risultato_rm));

        ShadowToast.reset();
        ((EditText) a.findViewById(R.id.voltET)).setText(".");
        click(a, R.id.calcolaBT);
        assertEquals(a.getString(R.string.errvalorinonvalidi_rm), ShadowToast.getTextOfLatestToast());
    }
}
