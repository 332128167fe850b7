/*
 * Robolectric tests of four calculator activities: absorbed current, run capacitor, Steinmetz
 * capacitor and pulleys. start() stores each new activity in the field a that type, text, click
 * and helps all act on, so start must come first and a later start redirects every helper to the
 * new instance. A test types inputs, clicks the compute button, then compares the returned toast
 * with a string resource and the result text with expected numbers. Zoom images are checked by
 * replaying the intent the image click started into FullscreenActivity.
 */
package org.valdavex.motoriasincronitools.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Calculators, part 2: absorbed current, run capacitor, Steinmetz capacitor, pulleys. */
@RunWith(RobolectricTestRunner.class)
public class Calcolatori2Test {
    /**
     * The activity under test; replaced on each start().
     */
    private Activity a;

    private <T extends Activity> T start(Class<T> c) {
        T t = Robolectric.buildActivity(c).setup().get();
        a = t;
        return t;
    }

    private void type(int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String click(int id) {
        // Resetting first makes a click that shows no toast return null instead of a toast left by
        // an earlier step.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private String err(int id) {
        return a.getString(id);
    }

    /** Menu help opens the manual; each "?" view toasts its own help string. */
    private void helps(int manual, String suffix) {
        shadowOf(a).clickMenuItem(R.id.helpme);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(a.getText(manual).toString(), ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.dismiss();
        // Help views are found from the decor view down; at least three are required.
        int n = helpViews(a.getWindow().getDecorView(), suffix);
        assertTrue(n >= 3);
    }

    private int helpViews(View v, String suffix) {
        int n = 0;
        // A help view here is any Button with a content description, not one with a help_ id as in
        // Calc1Util; its expected toast is the string named help + description + suffix.
        if (v.getContentDescription() != null && v instanceof android.widget.Button) {
            String expected = err(a.getResources().getIdentifier("help" + v.getContentDescription() + suffix, "string", a.getPackageName()));
            assertEquals(expected, click(v.getId()));
            n++;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += helpViews(((ViewGroup) v).getChildAt(i), suffix);
        }
        return n;
    }

    /** FullscreenActivity, started with the zoom intent, shows the named drawable. */
    private void assertShown(Intent i) {
        // The captured intent is passed on unchanged, so this checks that FullscreenActivity
        // resolves the drawable named in its extra.
        Activity f = Robolectric.buildActivity(FullscreenActivity.class, i).setup().get();
        assertNotNull(((ImageView) f.findViewById(R.id.fullscreenIW)).getDrawable());
    }

    // calcolacorrassorbita

    @Test
    public void correnteAssorbitaPerTipoDiAlimentazione() {
        start(calcolacorrassorbita.class);
        type(R.id.potenzaET, "1");
        type(R.id.voltET, "230");
        type(R.id.fattoreET, "0.8");
        type(R.id.rendimentoET, "80");
        assertEquals(err(R.string.calcoloeff_cdma), click(R.id.calcolaAss_cassBT));
        // The figures match 1 kW: 1000 / (√3 × 230 × 0.8 × 0.8) ≈ 3.92.
        assertEquals("3.92 Ampere", text(R.id.risultato_rm)); // three-phase is the default
        Spinner sp = a.findViewById(R.id.MTspinner_cass);
        sp.setSelection(0);
        click(R.id.calcolaAss_cassBT);
        // 1000 / (230 × 0.8 × 0.8) ≈ 6.79, the same without √3.
        assertEquals("6.79 Ampere", text(R.id.risultato_rm));
        sp.setSelection(2);
        click(R.id.calcolaAss_cassBT);
        // 1000 / (230 × 0.8) ≈ 5.43.
        assertEquals("5.43 Ampere", text(R.id.risultato_rm));
        // Restarting replaces a with a fresh activity, so the check reads the new instance's
        // voltage field.
        start(calcolacorrassorbita.class);
        assertEquals("230", text(R.id.voltET)); // the voltage is kept
        shadowOf(a).clickMenuItem(R.id.helpme);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void correnteAssorbitaValoriNonValidi() {
        start(calcolacorrassorbita.class);
        type(R.id.potenzaET, "1");
        type(R.id.fattoreET, "0.8");
        type(R.id.rendimentoET, "80");
        // Empty voltage, 0.5 V and a zero power factor all give the same generic error, and no
        // result is written.
        assertEquals(err(R.string.errvalorinonvalidi_rm), click(R.id.calcolaAss_cassBT)); // V empty
        type(R.id.voltET, "0.5");
        assertEquals(err(R.string.errvalorinonvalidi_rm), click(R.id.calcolaAss_cassBT));
        type(R.id.voltET, "230");
        type(R.id.fattoreET, "0");
        assertEquals(err(R.string.errvalorinonvalidi_rm), click(R.id.calcolaAss_cassBT));
        assertEquals("", text(R.id.risultato_rm));
    }

    @Test
    public void correnteAssorbitaPuntoSolo() {
        start(calcolacorrassorbita.class);
        // A lone decimal point in the power field must give the same generic error as other
        // invalid values.
        type(R.id.potenzaET, ".");
        type(R.id.voltET, "230");
        type(R.id.fattoreET, "0.8");
        type(R.id.rendimentoET, "80");
        assertEquals(err(R.string.errvalorinonvalidi_rm), click(R.id.calcolaAss_cassBT));
    }

    // calcolaCondensatore

    @Test
    public void condensatoreModoNormale() {
        start(calcolaCondensatore.class);
        type(R.id.editText8, "230");
        type(R.id.hertzET, "50");
        ((Spinner) a.findViewById(R.id.potenzaResaSP)).setSelection(8); // 1.1 kW, 67 % at 2 poles
        assertEquals(err(R.string.calcoloeff_cdma), click(R.id.calcolacondensatoreBT));
        assertEquals("33μF", text(R.id.risultato_cond));
        ((Spinner) a.findViewById(R.id.poliSP)).setSelection(1); // 4 poles: 70 %, k = 2
        click(R.id.calcolacondensatoreBT);
        assertEquals("30μF", text(R.id.risultato_cond));
        helps(R.string.manuale_calcolacondensatore, "_cond");
    }

    @Test
    public void condensatoreModoAvanzatoEPotenzaAssorbita() {
        start(calcolaCondensatore.class);
        type(R.id.editText8, "230");
        type(R.id.hertzET, "50");
        // Turning advanced mode on toasts its state, shows lavoroTR_cond and hides tableRow53;
        // turning it off at the end shows tableRow53 again.
        assertEquals(err(R.string.advmodeon_conv), click(R.id.modavanzcond));
        assertEquals(View.VISIBLE, a.findViewById(R.id.lavoroTR_cond).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tableRow53).getVisibility());
        click(R.id.calcolacondensatoreBT); // 1.1 kW absorbed, k = 1.9
        assertEquals("22μF", text(R.id.risultato_cond));
        type(R.id.spirelavETcond, "100");
        type(R.id.spireavvETcond, "150"); // k = 1.5
        click(R.id.calcolacondensatoreBT);
        assertEquals("28μF", text(R.id.risultato_cond));
        ((android.widget.SeekBar) a.findViewById(R.id.potassSBcond)).setProgress(50);
        assertEquals("2.00", text(R.id.potassETcond));
        click(R.id.calcTRVisibilitycondBT);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tableRow73).getVisibility());
        type(R.id.presacondET, "1.1");
        type(R.id.rendcondET, "80");
        click(R.id.calcolapotassBT);
        // 1.1 / 0.80 = 1.375, shown as 1.38; computing also hides the helper row again.
        assertEquals("1.38", text(R.id.potassETcond));
        assertEquals(View.GONE, a.findViewById(R.id.tableRow73).getVisibility());
        assertEquals(err(R.string.advmodeoff_conv), click(R.id.modavanzcond));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tableRow53).getVisibility());
    }

    @Test
    public void condensatoreErrori() {
        start(calcolaCondensatore.class);
        type(R.id.hertzET, "50");
        // Empty or zero voltage gives err4_cond, while a lone point gives err8_cdma, so empty and
        // unparseable text are told apart.
        assertEquals(err(R.string.err4_cond), click(R.id.calcolacondensatoreBT));
        type(R.id.editText8, "0");
        assertEquals(err(R.string.err4_cond), click(R.id.calcolacondensatoreBT));
        type(R.id.editText8, ".");
        assertEquals(err(R.string.err8_cdma), click(R.id.calcolacondensatoreBT));
        type(R.id.editText8, "230");
        click(R.id.modavanzcond);
        type(R.id.potassETcond, "");
        // In advanced mode an empty or zero absorbed power is refused with err3_cond.
        assertEquals(err(R.string.err3_cond), click(R.id.calcolacondensatoreBT));
        type(R.id.potassETcond, "0");
        assertEquals(err(R.string.err3_cond), click(R.id.calcolacondensatoreBT));
        assertEquals("", text(R.id.risultato_cond));
        // absorbed power helper: out of range values warn but still write the result
        type(R.id.presacondET, "5");
        type(R.id.rendcondET, "80");
        assertEquals(err(R.string.err1_cond), click(R.id.calcolapotassBT));
        // 5 / 0.80 = 6.25.
        assertEquals("6.25", text(R.id.potassETcond));
        type(R.id.presacondET, "1");
        type(R.id.rendcondET, "200");
        assertEquals(err(R.string.err2_cond), click(R.id.calcolapotassBT));
        type(R.id.rendcondET, "x");
        assertEquals(err(R.string.err8_cdma), click(R.id.calcolapotassBT));
    }

    // calcolaCondTrMono

    @Test
    public void condensatoreSteinmetzEZoom() {
        start(calcolaCondTrMono.class);
        type(R.id.voltET, "220");
        type(R.id.wattET, "1000");
        type(R.id.hertzET, "50");
        assertEquals(err(R.string.calcoloeff_cdma), click(R.id.calcolacondensatoreBT));
        assertEquals("67μF", text(R.id.risultato_cond));
        type(R.id.hertzET, "60");
        click(R.id.calcolacondensatoreBT);
        // The expected capacitance falls with frequency: 67 × 50 / 60 ≈ 56 μF.
        assertEquals("56μF", text(R.id.risultato_cond));
        a.findViewById(R.id.steinmetzIW).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(FullscreenActivity.class.getName(), i.getComponent().getClassName());
        // Concatenating with "" turns the CharSequence extra, or null, into a String for the
        // comparison.
        assertEquals("schema_steinmetz", "" + i.getCharSequenceExtra(a.getPackageName() + ".url"));
        assertShown(i);
        helps(R.string.manuale_calcolacondtrmono, "_cctm");
    }

    @Test
    public void condensatoreSteinmetzErrori() {
        start(calcolaCondTrMono.class);
        type(R.id.voltET, "220");
        type(R.id.hertzET, "50");
        // Each bad input has its own error: empty power err1, a lone point err2, 0.5 W err4, zero
        // volts err3, zero hertz err5.
        assertEquals(err(R.string.err1_cctm), click(R.id.calcolacondensatoreBT));
        type(R.id.wattET, ".");
        assertEquals(err(R.string.err2_cctm), click(R.id.calcolacondensatoreBT));
        type(R.id.wattET, "0.5");
        assertEquals(err(R.string.err4_cctm), click(R.id.calcolacondensatoreBT));
        type(R.id.wattET, "1000");
        type(R.id.voltET, "0");
        assertEquals(err(R.string.err3_cctm), click(R.id.calcolacondensatoreBT));
        type(R.id.voltET, "220");
        type(R.id.hertzET, "0");
        assertEquals(err(R.string.err5_cctm), click(R.id.calcolacondensatoreBT));
        assertEquals("", text(R.id.risultato_cond));
    }

    // puleggeActivity

    private void pulegge(String dp, String DP, String dprpm, String DPrpm, String I) {
        // Fields left empty are the unknowns the activity solves for.
        type(R.id.dpET_pec, dp);
        type(R.id.DPET_pec, DP);
        type(R.id.dprpmET_pec, dprpm);
        type(R.id.DPrpmET_pec, DPrpm);
        type(R.id.IET_pec, I);
    }

    @Test
    public void puleggeCinghiaArcoEInterasse() {
        start(puleggeActivity.class);
        pulegge("100", "200", "2000", "", "500");
        assertEquals(err(R.string.calcoloeff_cdma), click(R.id.calcolaBT_pec));
        // 2000 × 100 / 200 = 1000 rpm; belt 2 × 500 + π × 300 / 2 + 100² / (4 × 500) ≈ 1476 mm;
        // arc 180 − 57 × 100 / 500 ≈ 169°.
        assertEquals("1000", text(R.id.DPrpmET_pec));
        assertEquals("DP rpm = 1000rpm\n\nBelt length: 1476mm\n\nContact arc: 169°", text(R.id.risultato_pec));
        pulegge("", "200", "2000", "1000", "");
        click(R.id.calcolaBT_pec);
        // 200 × 1000 / 2000 = 100 mm; with the suggested 250 mm centre distance the belt is 500 +
        // 471.2 + 10 ≈ 981 mm.
        assertEquals("100", text(R.id.dpET_pec));
        assertEquals("dp = 100mm\n\nSuggestions:\nCentre distance: 250mm\n\nBelt length: 981mm", text(R.id.risultato_pec));
        pulegge("100", "400", "", "350", ""); // speed ratio 4: centre distance 1.2 DP
        click(R.id.calcolaBT_pec);
        // 350 × 400 / 100 = 1400 rpm and 2 × 480 + π × 500 / 2 + 300² / 1920 ≈ 1792 mm.
        assertEquals("dp rpm = 1400rpm\n\nSuggestions:\nCentre distance: 480mm\n\nBelt length: 1792mm", text(R.id.risultato_pec));
        pulegge("100", "500", "1500", "", "330"); // contact arc 111°: a longer centre distance
        click(R.id.calcolaBT_pec);
        // 180 − 57 × 400 / 330 ≈ 111°; the suggested 410 mm gives 820 + 942.5 + 160000 / 1640 ≈
        // 1860 mm.
        assertTrue(text(R.id.risultato_pec).endsWith("111°\n\n" + err(R.string.err4_pec) + "Centre distance: 410mm\n\nBelt length: 1860mm"));
        helps(R.string.manuale_puleggeActivity, "_pec");
    }

    @Test
    public void puleggePuntoSolo() {
        start(puleggeActivity.class);
        pulegge("100", "200", "2000", "", ".");
        assertEquals(err(R.string.err8_cdma), click(R.id.calcolaBT_pec));
        assertEquals("", text(R.id.risultato_pec));
    }

    @Test
    public void puleggeErroriZoomEReset() {
        start(puleggeActivity.class);
        pulegge("100", "200", "", "", "");
        // Only two values give err1_pec, dp larger than DP gives err2_pec, and a 160 mm centre
        // distance gives err3_pec; none of them writes a result.
        assertEquals(err(R.string.err1_pec), click(R.id.calcolaBT_pec));
        pulegge("200", "100", "1000", "", "");
        assertEquals(err(R.string.err2_pec), click(R.id.calcolaBT_pec));
        pulegge("100", "200", "2000", "", "160");
        assertEquals(err(R.string.err3_pec), click(R.id.calcolaBT_pec));
        assertEquals("", text(R.id.risultato_pec));

        a.findViewById(R.id.logopuleggeIW).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(FullscreenActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("logopulegge", "" + i.getCharSequenceExtra(a.getPackageName() + ".url"));
        assertShown(i);

        // Both reset menu items must clear the five inputs and the result; the fields are refilled
        // before each, so the second item is tested on its own.
        for (int menu : new int[]{R.id.resetRicerca, R.id.resetRicerca1}) {
            pulegge("100", "200", "2000", "1000", "500");
            type(R.id.risultato_pec, "x");
            shadowOf(a).clickMenuItem(menu);
            for (int id : new int[]{R.id.dpET_pec, R.id.DPET_pec, R.id.dprpmET_pec, R.id.DPrpmET_pec, R.id.IET_pec, R.id.risultato_pec}) {
                assertEquals("", text(id));
            }
        }
    }
}
