/*
 * Robolectric tests for the unit converter screens and for the menu screen that opens them. type()
 * focuses one field, fills it, presses Convert and idles the main looper. check() compares the
 * text of each listed field and names a failing field by its resource entry name. Expected strings
 * carry two or five decimals, as each field shows them. The last tests run the same bad-input and
 * help checks over all four converters in a loop.
 */
package org.valdavex.motoriasincronitools.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConvertitoriTest {

    /**
     * setup() drives the activity through create, start, resume and visible, so views and menus
     * are ready when it returns.
     */
    private static <T extends Activity> T open(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    /** Types val into field src and taps Convert, which moves the focus so src converts. */
    private static void type(Activity a, int src, String val) {
        EditText et = a.findViewById(src);
        et.requestFocus();
        et.setText(val);
        a.findViewById(R.id.calcolaB).performClick();
        // Idling lets work posted during the click, such as the result toast, run before the test
        // reads it.
        ShadowLooper.idleMainLooper();
    }

    private static void check(Activity a, int[] ids, String... expected) {
        // ids and expected are paired by index. Extra expected values are ignored, and fewer would
        // throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < ids.length; i++)
            assertEquals(a.getResources().getResourceEntryName(ids[i]), expected[i],
                    ((EditText) a.findViewById(ids[i])).getText().toString());
    }

    @Test
    public void conversionOpensEachConverter() {
        conversionActivity a = open(conversionActivity.class);
        int[] buttons = {R.id.convPotenzaB, R.id.convLunghezzaB, R.id.convVolumeB, R.id.convVolumeTimeB};
        Class<?>[] targets = {conversionePotenza.class, conversioneLungh.class, conversioneVolume.class,
                conversioneVolumeTime.class};
        // getNextStartedActivity removes the intent it returns, so each pass sees only the intent
        // from its own button.
        for (int i = 0; i < buttons.length; i++) {
            a.findViewById(buttons[i]).performClick();
            assertEquals(targets[i].getName(),
                    shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void lengthConverts() {
        conversioneLungh a = open(conversioneLungh.class);
        // 1 ft is 304.80 mm and 0.30480 m. The inch field is expected to read 11.99998, so these
        // strings follow the screen's own factors rather than exact ones.
        type(a, R.id.ftET, "1");
        check(a, new int[]{R.id.mmET, R.id.mET, R.id.kmET, R.id.inET, R.id.ftET, R.id.ydET, R.id.mileET,
                R.id.chainET}, "304.80", "0.30480", "0.00030", "11.99998", "1.00000", "0.33333", "0.00019", "0.01515");
        assertEquals(a.getString(R.string.calcoloeff_cdma), ShadowToast.getTextOfLatestToast());
        // 1 mile is 1609344 mm and 80 chains.
        type(a, R.id.mileET, "1");
        check(a, new int[]{R.id.mmET, R.id.chainET}, "1609344.00", "80.00000");
    }

    /** 100 m, then the mile field is visited and left as it is: nothing changes. */
    @Test
    public void lengthFieldLeftAsItIs() {
        conversioneLungh a = open(conversioneLungh.class);
        type(a, R.id.mET, "100");
        a.findViewById(R.id.mileET).requestFocus();
        // Convert is pressed with the mile field focused and unchanged. The metre value stays and
        // its result stays too: 100 m is 0.06214 mile.
        a.findViewById(R.id.calcolaB).performClick();
        check(a, new int[]{R.id.mmET, R.id.mileET}, "100000.00", "0.06214");
    }

    @Test
    public void powerConverts() {
        conversionePotenza a = open(conversionePotenza.class);
        // 7.5 kW reads back as 10.06 hp and 10.20 CV, and the second entry of 10 hp gives 7.46 kW
        // and 10.14 CV.
        type(a, R.id.kwET, "7.5");
        check(a, new int[]{R.id.kwET, R.id.hpET, R.id.cvET, R.id.btuhET, R.id.lbfftminET, R.id.kcalhET,
                R.id.lbfftsET, R.id.kgfmsET}, "7.50", "10.06", "10.20", "25591.06", "331902.94", "6448.84",
                "5531.72", "764.79");
        type(a, R.id.hpET, "10");
        check(a, new int[]{R.id.kwET, R.id.cvET}, "7.46", "10.14");
    }

    @Test
    public void volumeConverts() {
        conversioneVolume a = open(conversioneVolume.class);
        type(a, R.id.litriET, "10");
        check(a, new int[]{R.id.litriET, R.id.gallukET, R.id.gallusET, R.id.pintaukET, R.id.pintaliqusET,
                R.id.metricubiET, R.id.piedecuboET, R.id.iardecuboET}, "10.00", "2.19969", "2.64172", "17.59752",
                "21.13374", "0.01000", "0.35315", "0.01308");
        // 2 cubic feet give 56.63 litres.
        type(a, R.id.piedecuboET, "2");
        check(a, new int[]{R.id.litriET}, "56.63");
    }

    @Test
    public void volumeFlowConverts() {
        conversioneVolumeTime a = open(conversioneVolumeTime.class);
        // 120 l/min is 2 l/s, 7200 l/h and 7.2 m³/h, and 36 m³/h converts back to 10 l/s and 600
        // l/min.
        type(a, R.id.litrimET, "120");
        check(a, new int[]{R.id.litrisET, R.id.litrihET, R.id.galloneimpmET, R.id.galloneusahET,
                R.id.metricubihET, R.id.pollicecubosET, R.id.piedecubomET}, "2.00", "7200.00", "26.39626",
                "1902.03967", "7.20000", "122.04749", "4.23776");
        type(a, R.id.metricubihET, "36");
        check(a, new int[]{R.id.litrisET, R.id.litrimET}, "10.00", "600.00");
    }

    /** 10 l/h is below 0.005 l/s and still converts. */
    @Test
    public void volumeFlowSmall() {
        conversioneVolumeTime a = open(conversioneVolumeTime.class);
        // 10 / 60 = 0.17 l/min and 10 / 1000 = 0.01000 m³/h.
        type(a, R.id.litrihET, "10");
        check(a, new int[]{R.id.litrimET, R.id.metricubihET}, "0.17", "0.01000");
    }

    /** Text that is no number is marked in the field; zero or less gives err1_cmp. */
    @Test
    public void convertersRefuseBadValues() {
        Activity[] screens = {open(conversioneLungh.class), open(conversionePotenza.class),
                open(conversioneVolume.class), open(conversioneVolumeTime.class)};
        // Each field is paired by index with the screen above it, one field per converter.
        int[] fields = {R.id.kmET, R.id.cvET, R.id.gallusET, R.id.piedecubohET};
        for (int i = 0; i < screens.length; i++) {
            // Non-numeric text is replaced in the field by the error mark. Zero yields the
            // err1_cmp toast on every screen, not only on the power screen whose suffix it
            // carries.
            type(screens[i], fields[i], "abc");
            check(screens[i], new int[]{fields[i]}, "> Error <");
            type(screens[i], fields[i], "0");
            assertEquals(screens[i].getString(R.string.err1_cmp), ShadowToast.getTextOfLatestToast());
        }
    }

    private static void collect(View v, List<View> out) {
        // Only views with both a content description and an id are collected, which on these
        // screens are the help marks. The recursion walks every nested group.
        if (v.getContentDescription() != null && v.getId() != View.NO_ID) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Each "?" view shows its own help toast; the menu shows the screen's manual. */
    @Test
    public void helpToastsAndManuals() {
        Activity[] screens = {open(conversioneLungh.class), open(conversionePotenza.class),
                open(conversioneVolume.class), open(conversioneVolumeTime.class)};
        String[] suffix = {"_convlun", "_cmp", "_convvolume", "_convvolumetempo"};
        int[] manual = {R.string.manuale_conversioneLunghezza, R.string.manuale_conversionePotenza,
                R.string.manuale_conversioneVolume, R.string.manuale_conversioneVolumeTime};
        for (int i = 0; i < screens.length; i++) {
            Activity a = screens[i];
            List<View> helps = new ArrayList<>();
            collect(a.findViewById(android.R.id.content), helps);
            // At least six help marks are expected per screen, so a walk that finds none cannot
            // pass.
            assertTrue(helps.size() >= 6);
            for (View h : helps) {
                h.performClick();
                // The string looked up is "help", then the mark's description, then the screen
                // suffix. A length mark described as 1 maps to help1_convlun.
                int id = a.getResources().getIdentifier("help" + h.getContentDescription() + suffix[i], "string",
                        a.getPackageName());
                assertEquals(a.getString(id), ShadowToast.getTextOfLatestToast());
            }
            // The helpme item must show an alert dialog whose message is the screen's manual
            // string.
            shadowOf(a).clickMenuItem(R.id.helpme);
            assertEquals(a.getString(manual[i]),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
    }
}
