/*
 * Robolectric tests for the scheme screen, which takes winding data as intent extras. It renders
 * the drawing to a file shown in a WebView and offers details, screen light and parallel views in
 * its menu. extras() builds the intent as the form does, start() builds the activity and idles the
 * main looper, and rendered() checks the file, its pixels and the details text. Unsupported data
 * is expected to toast and finish in onCreate, which created() reaches without the later lifecycle
 * steps.
 */
package org.valdavex.motoriasincronitools.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Main2CreaSchemaAsyActivityTest {
    private static final String PKG = "org.valdavex.motoriasincronitools.app";

    @Before
    public void mounted() {
        // Storage is marked mounted for every test. The last case unmounts it to reach the
        // read-only message.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // PaintTask renders at once; its result is delivered when the main looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Extras as Main1 sends them: slots, poles, second poles, coils per slot, type, phases, junctions, connection. */
    static Intent extras(String... v) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Main2CreaSchemaAsyActivity.class);
        String[] keys = {".ncave", ".npoli1", ".npoli2", ".nmatc", ".tipoavv", ".vfasi", ".vcollegamento", ".stipocolldblvel"};
        i.putExtra(PKG + ".nfasi", "3");
        // Values are taken by position in the order of keys, so every call must pass all eight.
        // nfasi is always 3.
        for (int k = 0; k < keys.length; k++) i.putExtra(PKG + keys[k], v[k]);
        return i;
    }

    private static Main2CreaSchemaAsyActivity start(Intent i) {
        Main2CreaSchemaAsyActivity a = Robolectric.buildActivity(Main2CreaSchemaAsyActivity.class, i).setup().get();
        // Idling here is what makes the WebView and the details ready by the time start returns.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Renders the scheme and checks the PNG the WebView shows; returns the info text. */
    private static String rendered(Main2CreaSchemaAsyActivity a) throws Exception {
        assertFalse(a.isFinishing());
        File png = new File(a.getFilesDir(), "schema.jpg");
        WebView w = a.findViewById(R.id.webView);
        assertEquals(View.VISIBLE, w.getVisibility());
        // The image is written as schema.jpg in the files directory, and the WebView loads it by
        // file URL.
        assertEquals("file://" + png.getAbsolutePath(), shadowOf(w).getLastLoadedUrl());
        byte[] bytes = Files.readAllBytes(png.toPath());
        Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        int coloured = 0;
        // Every fourth pixel in each direction is sampled, one in sixteen. A pixel counts as
        // coloured when red, green and blue differ, so an image of only greys fails the
        // more-than-100 check.
        for (int x = 0; x < b.getWidth(); x += 4)
            for (int y = 0; y < b.getHeight(); y += 4) {
                int p = b.getPixel(x, y);
                if (Color.red(p) != Color.green(p) || Color.green(p) != Color.blue(p)) coloured++;
            }
        assertTrue("coloured pixels " + coloured, coloured > 100);
        // The details come from the menuinfoschema item as an alert titled dettagli_ma2, and its
        // message is returned for the text checks.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menuinfoschema));
        ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(a.getString(R.string.dettagli_ma2), d.getTitle().toString());
        return d.getMessage().toString();
    }

    /** 36 slots, 4 poles, double layer, type B: pitch 8, spans 6-8-10, 4 groups of 3 coils; drawn and shown. */
    @Test
    public void drawsTypeBScheme() throws Exception {
        // 36 slots over 4 poles and 3 phases give 3 slots per pole and phase, hence groups of 3
        // coils and 4 groups per phase.
        Main2CreaSchemaAsyActivity a = start(extras("36", "4", "", "2", "B", "7", "7", "1"));
        String info = rendered(a);
        assertTrue(info, info.startsWith("4 poles\n\n36 slots\n\n2 coils per slot\n\nLap coil pitch: 8\n\n"
                + "Concentric coil spans: 6-8-10\n\n"));
        assertTrue(info, info.contains("Alternate poles, type B\n\nEach phase: 4 groups of 3 coils\n\n"
                + "Phases connected in star or delta"));
        a.finish();
        // Destroying the finished activity is expected to delete the rendered file.
        a.onDestroy();
        assertFalse(new File(a.getFilesDir(), "schema.jpg").exists());
    }

    /** Two speeds 4/8 poles YY/Δ (drawn as type A): Dahlander data and drawing; no parallel drawings. */
    @Test
    public void drawsDahlanderScheme() throws Exception {
        // Only the second pole count differs from the type B case. Pitch and spans still change,
        // to 6 and 4-6-8.
        Main2CreaSchemaAsyActivity a = start(extras("36", "4", "8", "2", "B", "7", "7", "1"));
        String info = rendered(a);
        assertTrue(info, info.startsWith("4/8 poles YY/\u0394\n\n36 slots\n\n2 coils per slot\n\nLap coil pitch: 6\n\n"
                + "Concentric coil spans: 4-6-8\n\n"));
        assertTrue(info, info.contains("Each phase: 4 groups of 3 coils\n\nPhases connected as Dahlander"));
        // The parallel view is refused for this scheme with err2_ma2, and no activity starts.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menuviewparallel));
        assertEquals(a.getString(R.string.err2_ma2), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** 36 slots, 6 poles, single layer, type A, phase U only: pitch 7, spans 6-8, 3 groups of 2 coils. */
    @Test
    public void drawsSingleLayerTypeA() throws Exception {
        // 36 slots over 6 poles and 3 phases give 2 slots per pole and phase, hence groups of 2
        // coils, 3 to a phase.
        String info = rendered(start(extras("36", "6", "", "1", "A", "1", "1", "1")));
        assertTrue(info, info.contains("Lap coil pitch: 7\n\nConcentric coil spans: 6-8\n\n"));
        assertTrue(info, info.contains("Consequent poles, type A\n\nEach phase: 3 groups of 2 coils"));
    }

    /** 48 slots, 4 poles, single layer, type B: the leads U, V and W enter at slots 1, 9 and 17, 120° apart. */
    @Test
    public void singleLayerTypeBLeadsAre120DegreesApart() {
        Main2CreaSchemaAsyActivity a = start(extras("48", "4", "", "1", "B", "7", "7", "1"));
        StringBuilder leads = new StringBuilder();
        int group = 0;
        // Each age line sets the current group from its sixth field. The cc lines for U, V or W
        // that follow are tagged with that group plus one.
        for (String line : a.amData.getCollegamento()) {
            String[] f = line.split(",");
            if (f[0].equals("age")) group = Integer.parseInt(f[5]);
            else if (f[0].equals("cc") && "UVW".contains(f[1])) leads.append(f[1]).append(group + 1).append(' ');
        }
        // 48 slots over 4 poles put 12 slots under each 180° pole, so 120° is 8 slots: U at 1, V
        // at 9, W at 17.
        assertEquals("U1 V9 W17 ", leads.toString());
    }

    /** Out-of-range data is reported by getError; a non-numeric script field is a syntax error, not a crash. */
    @Test
    public void badDataAndScriptAreReported() {
        // The numbered error codes are read straight from AmData, with an empty script.
        assertEquals(2, new AmData(3, 0, 36, 4, 0, 0, 1, "").getError());
        assertEquals(3, new AmData(1, 0, 2, 4, 0, 0, 1, "").getError());
        CustomView v = new CustomView(RuntimeEnvironment.getApplication(), new AmData(1, 0, 36, 4, 0, 0, 1, "cc,U,1,x,*i,0"), new AmPaint());
        // The non-numeric cc field only surfaces when drawing, as a status message naming the
        // line, and no exception escapes.
        v.draw(new android.graphics.Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        assertEquals("syntax error in cc linea 0", v.status);
    }

    /** Menu: screen kept on and off with icon and toast; the parallel paths of the type B scheme. */
    @Test
    public void menuScreenLightAndParallel() {
        Main2CreaSchemaAsyActivity a = start(extras("36", "4", "", "2", "B", "7", "1", "1"));
        RoboMenuItem lamp = new RoboMenuItem(R.id.menuscreenlight);
        // The first selection sets the keep-on flag, toasts OFF and shows ic_lamp_on. The second
        // clears the flag and toasts ON.
        a.onOptionsItemSelected(lamp);
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(a.getString(R.string.schermo_ma2) + " OFF", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_lamp_on, shadowOf(lamp.getIcon()).getCreatedFromResId());
        a.onOptionsItemSelected(lamp);
        assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertEquals(a.getString(R.string.schermo_ma2) + " ON", ShadowToast.getTextOfLatestToast());

        a.onOptionsItemSelected(new RoboMenuItem(R.id.menuviewparallel));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(parallelActivity.class.getName(), i.getComponent().getClassName());
        // For this 4-pole type B scheme, the parallel screen receives the name b_4p_p.
        assertEquals("b_4p_p", i.getStringExtra(PKG + ".tiposchema"));
    }

    /** A device skips onStart and the later steps of an activity that finishes in onCreate. */
    private static Main2CreaSchemaAsyActivity created(Intent i) {
        // Only create() runs, so the cases check the state right after onCreate.
        return Robolectric.buildActivity(Main2CreaSchemaAsyActivity.class, i).create().get();
    }

    /** Each unsupported combination toasts its message and closes. */
    @Test
    public void unsupportedCombinationsClose() {
        // Each row pairs the expected toast with the extras that trigger it.
        Object[][] cases = {
                {R.string.errnodata, extras("36", "4", "6", "2", "A", "7", "1", "1")},     // not 1:2
                {R.string.errnodata, extras("24", "2", "4", "2", "A", "7", "1", "2")},     // 2/4 YY/Y
                {R.string.errschemaversnonsupp_m2csaa, extras("48", "8", "16", "2", "A", "7", "1", "1")},
                {R.string.errschemaversnonsupp_m2csaa, extras("36", "6", "", "2", "A", "7", "1", "1")}, // no table entry
                {R.string.errschemaversnonsupp_m2csaa, extras("24", "6", "", "2", "B", "7", "1", "1")}, // no groups
                {R.string.errschemanonsupp_m2csaa, extras("36", "", "", "2", "B", "7", "1", "1")},
                {R.string.errschemanonsupp_m2csaa, extras("36", "4", "", "x", "B", "7", "1", "1")},
                {R.string.errschemanonsupp_m2csaa, extras("36", "4", "", "2", "B", "0", "0", "1")}, // nothing to draw
        };
        for (Object[] c : cases) {
            Main2CreaSchemaAsyActivity a = created((Intent) c[1]);
            assertTrue(a.isFinishing());
            assertEquals(a.getString((Integer) c[0]), ShadowToast.getTextOfLatestToast());
        }
        // With storage unmounted, even data accepted above closes the activity, with a read-only
        // message.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertTrue(created(extras("36", "4", "", "2", "B", "7", "1", "1")).isFinishing());
        assertEquals("External storage is Read Only!", ShadowToast.getTextOfLatestToast());
    }
}
