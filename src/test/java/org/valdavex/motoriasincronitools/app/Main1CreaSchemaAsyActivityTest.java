/*
 * Robolectric tests for the form that collects winding data for the scheme drawing. Spinners and
 * tick boxes are set through their views, and create() presses the create button and returns the
 * intent that opens Main2. A second start checks that the same choices come back from saved
 * preferences. Other tests cover the numbered help marks, the advanced drawing options dialog with
 * its range checks and saved values, and CustomView reading those saved sizes into an AmPaint.
 */
package org.valdavex.motoriasincronitools.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import org.valdavex.motoriasincronitools.app.util.MyUtil;

@RunWith(RobolectricTestRunner.class)
public class Main1CreaSchemaAsyActivityTest {
    private static final String PKG = "org.valdavex.motoriasincronitools.app";
    /**
     * Reads and writes the same preference keys the activity and its options dialog use.
     */
    private final MyUtil myUtil = new MyUtil();

    private Main1CreaSchemaAsyActivity start() {
        return Robolectric.buildActivity(Main1CreaSchemaAsyActivity.class).setup().get();
    }

    private static Spinner sp(Main1CreaSchemaAsyActivity a, int id) {
        return a.findViewById(id);
    }

    private static void pick(Main1CreaSchemaAsyActivity a, int id, String value) {
        Spinner s = sp(a, id);
        // Selects the last position whose item equals value. If none matches, the selection is
        // unchanged and the assertion below fails.
        for (int i = 0; i < s.getCount(); i++)
            if (s.getItemAtPosition(i).equals(value)) s.setSelection(i);
        // Idling runs the selection listeners, which show or hide rows, before the test checks
        // them.
        ShadowLooper.idleMainLooper();
        assertEquals(value, s.getSelectedItem());
    }

    private static boolean checked(Main1CreaSchemaAsyActivity a, int id) {
        return ((CheckBox) a.findViewById(id)).isChecked();
    }

    private static Intent create(Main1CreaSchemaAsyActivity a) {
        a.findViewById(R.id.creaschemaBT).performClick();
        // The progress bar starts invisible, as the first test checks, and must turn visible on
        // the click.
        assertEquals(View.VISIBLE, a.findViewById(R.id.progressBar).getVisibility());
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Main2CreaSchemaAsyActivity.class.getName(), i.getComponent().getClassName());
        return i;
    }

    /** First start shows the defaults; create saves the choices, opens Main2 with them; the next start restores them. */
    @Test
    public void formCreatesSavesAndRestores() {
        Main1CreaSchemaAsyActivity a = start();
        // The phase spinner shows 3 and is disabled, so the phase count is fixed on this form.
        assertEquals("3", sp(a, R.id.spinner).getSelectedItem());
        assertFalse(sp(a, R.id.spinner).isEnabled());
        assertEquals("24", sp(a, R.id.spinner2).getSelectedItem());
        assertEquals("2", sp(a, R.id.spinner3).getSelectedItem());
        assertEquals("B", sp(a, R.id.spinner7).getSelectedItem());
        assertEquals(View.VISIBLE, a.findViewById(R.id.schemetypeTR).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.schemetype2vTR).getVisibility());
        assertTrue(checked(a, R.id.vpU_CB) && checked(a, R.id.vpV_CB) && checked(a, R.id.vpW_CB));
        assertTrue(checked(a, R.id.vcU_CB) && !checked(a, R.id.vcV_CB) && !checked(a, R.id.vcW_CB));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.progressBar).getVisibility());

        pick(a, R.id.spinner2, "36");
        pick(a, R.id.spinner3, "4");
        pick(a, R.id.spinner6, "2");
        a.findViewById(R.id.vpW_CB).performClick();
        a.findViewById(R.id.vcV_CB).performClick();
        // The choices are 36 slots, 4 poles and 2 on spinner6, with W unticked among the first
        // boxes and V ticked among the second.
        Intent i = create(a);
        // The url joins phases, poles, slots and the spinner6 value as 3f_4p_36c_2m. npoli2 is
        // empty because no second pole count was picked, and both changed sets of ticks arrive as
        // 3.
        String[][] expected = {{".url", "3f_4p_36c_2m"}, {".nfasi", "3"}, {".npoli1", "4"},
                {".npoli2", ""}, {".ncave", "36"}, {".nmatc", "2"}, {".tipoavv", "B"},
                {".vfasi", "3"}, {".vcollegamento", "3"}, {".stipocolldblvel", "1"}};
        // Each key is used as the failure message, so a mismatch names the extra at fault.
        for (String[] e : expected) assertEquals(e[0], e[1], i.getStringExtra(PKG + e[0]));

        // A fresh activity reads the saved choices back, tick boxes included.
        Main1CreaSchemaAsyActivity b = start();
        assertEquals("36", sp(b, R.id.spinner2).getSelectedItem());
        assertEquals("4", sp(b, R.id.spinner3).getSelectedItem());
        assertEquals("2", sp(b, R.id.spinner6).getSelectedItem());
        assertTrue(checked(b, R.id.vpU_CB) && checked(b, R.id.vpV_CB) && !checked(b, R.id.vpW_CB));
        assertTrue(checked(b, R.id.vcU_CB) && checked(b, R.id.vcV_CB) && !checked(b, R.id.vcW_CB));
    }

    /** A second pole count swaps the type row for the Dahlander row; YY/Y goes as 2 and is restored. */
    @Test
    public void twoSpeedFormSendsConnection() {
        Main1CreaSchemaAsyActivity a = start();
        pick(a, R.id.spinner3, "4");
        pick(a, R.id.spinner4, "8");
        // A second pole count hides the single-speed type row and shows the two-speed connection
        // row.
        assertEquals(View.GONE, a.findViewById(R.id.schemetypeTR).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.schemetype2vTR).getVisibility());
        pick(a, R.id.spinner27, "YY/Y");
        Intent i = create(a);
        assertEquals("8", i.getStringExtra(PKG + ".npoli2"));
        // YY/Y is at position 1 of spinner27 and is sent as 2. The restore below checks that same
        // position.
        assertEquals("2", i.getStringExtra(PKG + ".stipocolldblvel"));
        // Both pole counts enter the url joined by e: 4e8p. The untouched 24 slots and spinner6
        // value of 1 fill the rest.
        assertEquals("3f_4e8p_24c_1m", i.getStringExtra(PKG + ".url"));

        Main1CreaSchemaAsyActivity b = start();
        assertEquals("8", sp(b, R.id.spinner4).getSelectedItem());
        assertEquals(1, sp(b, R.id.spinner27).getSelectedItemPosition());
        assertEquals(View.VISIBLE, b.findViewById(R.id.schemetype2vTR).getVisibility());
    }

    /** Each help mark toasts its help<tag>_m1csaa text; the menu opens the manual. */
    @Test
    public void helpToastsAndManual() {
        Main1CreaSchemaAsyActivity a = start();
        // The help marks are found by the tags 1 to 9 on the decor view, and each tag selects its
        // help<tag>_m1csaa string.
        for (int t = 1; t <= 9; t++) {
            a.getWindow().getDecorView().findViewWithTag(String.valueOf(t)).performClick();
            int id = a.getResources().getIdentifier("help" + t + "_m1csaa", "string", PKG);
            assertEquals(a.getString(id), ShadowToast.getTextOfLatestToast());
        }
        // The menu is driven through onOptionsItemSelected with a RoboMenuItem, so no menu needs
        // inflating.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.helpme));
        assertEquals(a.getString(R.string.manuale_main2creaschemaasyactivity),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * These are the five dialog fields in the order fields() reads them and fill() writes them.
     * Every expected array follows this order.
     */
    private static final int[] FIELDS = {R.id.scalaschemaET, R.id.dimensfontET, R.id.grandcavaET,
            R.id.spesslineamatET, R.id.spesslineagiuntaET};

    private static Dialog openOptions(Main1CreaSchemaAsyActivity a) {
        a.onOptionsItemSelected(new RoboMenuItem(R.id.advopt));
        // getLatestDialog returns the dialog the advopt item has just shown. It must still be
        // showing.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    private static String[] fields(Dialog d) {
        String[] v = new String[FIELDS.length];
        for (int i = 0; i < v.length; i++) v[i] = ((EditText) d.findViewById(FIELDS[i])).getText().toString();
        return v;
    }

    private static void fill(Dialog d, String... v) {
        // Fills only as many fields as there are values, starting from the first.
        for (int i = 0; i < v.length; i++) ((EditText) d.findViewById(FIELDS[i])).setText(v[i]);
    }

    private void assertToast(Context c, int res) {
        assertEquals(c.getString(res), ShadowToast.getTextOfLatestToast());
    }

    /** Advanced options: defaults, enable switch, range errors, save, reload, defaults, switch off. */
    @Test
    public void advancedOptionsDialog() {
        Main1CreaSchemaAsyActivity a = start();
        Dialog d = openOptions(a);
        Switch sw = d.findViewById(R.id.advoptCB);
        assertFalse(sw.isChecked());
        // With the switch off, the fields start disabled and hold the defaults 1.3, 33, 14, 8 and
        // 5.
        assertFalse(d.findViewById(R.id.dimensfontET).isEnabled());
        org.junit.Assert.assertArrayEquals(new String[]{"1.3", "33", "14", "8", "5"}, fields(d));
        sw.setChecked(true);
        for (int f : FIELDS) assertTrue(d.findViewById(f).isEnabled());
        // The keyboard comes up for the font field like for the others while the options are on.
        InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        d.findViewById(R.id.dimensfontET).requestFocus();
        assertTrue(shadowOf(imm).isSoftInputVisible());

        // Each row changes one default and is refused. Scale 0.2, font 36, slot 9, line width 21
        // and junction width 0 are out of range, and an empty font and a non-numeric scale fail as
        // well.
        String[][] bad = {{"0.2", "33", "14", "8", "5"}, {"1.3", "36", "14", "8", "5"},
                {"1.3", "33", "9", "8", "5"}, {"1.3", "33", "14", "21", "5"},
                {"1.3", "33", "14", "8", "0"}, {"1.3", "", "14", "8", "5"}, {"x", "33", "14", "8", "5"}};
        for (String[] b : bad) {
            fill(d, b);
            d.findViewById(R.id.okBT).performClick();
            assertToast(a, R.string.errverdati_dialog_m1csaa);
            // A refused OK keeps the dialog open with what was typed.
            assertTrue(d.isShowing());
        }
        // The refused rows saved nothing: the on flag is still "-".
        assertEquals("-", myUtil.loadPrefs("advopt_m1csaa", a));

        fill(d, "3", "20", "25", "5", "15");
        d.findViewById(R.id.okBT).performClick();
        assertToast(a, R.string.daticonfermati_dialog_m1csaa);
        assertFalse(d.isShowing());
        // The switch state is saved as "+" or "-", and each size under its own key.
        assertEquals("+", myUtil.loadPrefs("advopt_m1csaa", a));
        assertEquals("25", myUtil.loadPrefs("grandcava_m1csaa", a));

        d = openOptions(a);
        assertTrue(((Switch) d.findViewById(R.id.advoptCB)).isChecked());
        org.junit.Assert.assertArrayEquals(new String[]{"3", "20", "25", "5", "15"}, fields(d));
        // Reset only refills the fields with the defaults. The next button puts the saved values
        // back, proving reset did not overwrite them.
        d.findViewById(R.id.resetBT).performClick();
        assertToast(a, R.string.resetinfo_dialog_m1csaa);
        org.junit.Assert.assertArrayEquals(new String[]{"1.3", "33", "14", "8", "5"}, fields(d));
        d.findViewById(R.id.reimpostacampiBT).performClick();
        assertToast(a, R.string.campiresetinfo_dialog_m1csaa);
        org.junit.Assert.assertArrayEquals(new String[]{"3", "20", "25", "5", "15"}, fields(d));
        ((Switch) d.findViewById(R.id.advoptCB)).setChecked(false);
        // Switching off and confirming saves "-" but leaves the saved sizes in place.
        d.findViewById(R.id.okBT).performClick();
        assertEquals("-", myUtil.loadPrefs("advopt_m1csaa", a));
        assertEquals("25", myUtil.loadPrefs("grandcava_m1csaa", a));
    }

    private AmPaint paintFor(Context c) {
        // One age line is enough for CustomView to build. The AmPaint passed in is given its sizes
        // while the view is constructed.
        ArrayList<String> script = new ArrayList<>();
        script.add("age,8,4,2,2,1,0");
        AmPaint p = new AmPaint();
        new CustomView(c, new AmData(1, 1, 36, 4, 0, 0, 2, script), p);
        return p;
    }

    /** CustomView takes the saved sizes when the options are on (decimals too), else the screen-based ones. */
    @Test
    public void customViewUsesSavedSizes() {
        Context c = start();
        // Without saved options, this paint holds the screen-based sizes and serves as the
        // reference.
        AmPaint std = paintFor(c);
        String[][] saved = {{"scalaschema_m1csaa", "2"}, {"dimensfont_m1csaa", "30.5"},
                {"grandcava_m1csaa", "25"}, {"spesslineamat_m1csaa", "20"},
                {"spesslineagiunta_m1csaa", "15"}, {"advopt_m1csaa", "+"}};
        // The saved sizes only count while advopt_m1csaa is "+", which is written here too.
        for (String[] s : saved) myUtil.setPrefs(s[0], s[1], c);
        AmPaint p = paintFor(c);
        assertEquals(2f, p.IMAGESIZE, 0);
        AmPaint ref = new AmPaint();
        ref.IMAGESIZE = 2f;
        assertEquals(ref.calculate(25, 36), p.GRANDEZZACAVA);
        // The saved font of 30.5 is expected to equal calculate(30, 36), so its decimal part is
        // dropped. The 36 is the same number paintFor passes to AmData.
        assertEquals(ref.calculate(30, 36), p.PUNTITEXT);
        assertEquals(ref.calculate(15), p.LARGHEZZALINEEGIUNTE);
        // A saved slot size of 25 draws larger slots than the screen-based default.
        assertTrue(p.GRANDEZZACAVA > std.GRANDEZZACAVA);

        myUtil.setPrefs("grandcava_m1csaa", "big", c);
        p = paintFor(c);
        // A non-numeric saved size makes CustomView toast and fall back to the standard sizes, as
        // the slot size shows.
        assertEquals("Personal amPaint personal is invalid reset to std amPaint data", ShadowToast.getTextOfLatestToast());
        assertEquals(std.GRANDEZZACAVA, p.GRANDEZZACAVA);
    }
}
