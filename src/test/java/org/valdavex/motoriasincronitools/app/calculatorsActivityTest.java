/*
 * This test taps each calculator-menu button in turn and checks which screen starts, then checks
 * the help dialog.
 */
package org.valdavex.motoriasincronitools.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class calculatorsActivityTest {
    /** Each of the twelve buttons opens its calculator (the cable one, its own screen when the other app is missing). */
    @Test
    public void buttonsOpenTheirCalculatorsAndHelp() {
        calculatorsActivity a = Robolectric.buildActivity(calculatorsActivity.class).setup().get();
        // buttons and screens are parallel arrays, so entry i of one must match entry i of the
        // other.
        int[] buttons = {R.id.calc_calcolodatiBT, R.id.calc_conversioneBT, R.id.calc_rilevadatiBT,
                R.id.calc_rifasamentoBT, R.id.calc_cavoBT, R.id.calc_filieparalleliBT, R.id.calc_corrassorbitaBT,
                R.id.calc_condensatoreBT, R.id.calc_condTrMonoBT, R.id.calc_puleggeBT, R.id.calc_convertitoriBT,
                R.id.calc_riempimentoBT};
        Class<?>[] screens = {calcolaDatiMotore.class, conversioneActivity.class, rilevaDati.class,
                rifasamentoActivity.class, cavoActivity.class, tabellafiliActivity.class, calcolacorrassorbita.class,
                calcolaCondensatore.class, calcolaCondTrMono.class, puleggeActivity.class, conversionActivity.class,
                riempimentoActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            a.findViewById(buttons[i]).performClick();
            // Reading the next started activity after every click keeps the intent queue in step
            // with the loop index.
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        // The helpme item must open a dialog holding manuale_calculators.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.helpme));
        assertEquals(a.getString(R.string.manuale_calculators),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
