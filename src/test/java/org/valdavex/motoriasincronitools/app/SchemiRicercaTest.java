/*
 * These tests run the winding-scheme screens under Robolectric against a local SchemiServer,
 * started fresh for each test, whose address is saved in the "server_schemi" preference before any
 * screen is built. The helpers build intents whose extras are package-prefixed, pop the next
 * started screen, pick spinner entries by their text, and poll the main looper until a background
 * result arrives. The tests follow the user's path: the menu, the search form in MainActivity, the
 * result tabs in SearchActivity, a scheme page in MainActivity2 with its info, the info screen and
 * the creation screen. Preferences and the static MainActivity2.infomsg outlive a single activity
 * within a test, and several assertions depend on that.
 */
package org.valdavex.motoriasincronitools.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.valdavex.motoriasincronitools.app.util.MyUtil;
import stubs.SchemiServer;

import java.util.function.BooleanSupplier;

/** Winding-scheme search: menu, search form, results, a scheme from the server stand-in, info, creation. */
@RunWith(RobolectricTestRunner.class)
public class SchemiRicercaTest {
    /**
     * The Robolectric application context, used for strings, system services and preferences by
     * every test and helper.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every extra key is this package name plus "." plus a short key, for example pkg + ".url".
     */
    private final String pkg = context.getPackageName();
    private SchemiServer server;

    @Before
    public void avviaServer() throws Exception {
        // start() supplies the port that completes the base URL on the next line.
        server = new SchemiServer(0);
        new MyUtil().setPrefs("server_schemi", "http://127.0.0.1:" + server.start(), context);
    }

    @After
    public void fermaServer() {
        // Stopping the server here lets the next @Before start a new one.
        server.stop();
    }

    /**
     * The extras come in key/value pairs, so ("url", "x") becomes the extra pkg + ".url" = "x". An
     * odd count throws ArrayIndexOutOfBoundsException at extras[k + 1].
     */
    private Intent intent(Class<?> screen, String... extras) {
        Intent i = new Intent(context, screen);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(pkg + "." + extras[k], extras[k + 1]);
        return i;
    }

    /**
     * Returns the short class name, such as ".MainActivity", or null when nothing was started.
     * Each call removes one intent from the shadow's queue, so calls made after successive clicks
     * read the intents in order.
     */
    private static String started(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName();
    }

    /**
     * Polls at most 200 times, 25 ms apart, which is roughly five seconds. Each round idles the
     * main looper so that results posted from background work get delivered. The final assert
     * fails the test if the condition never became true.
     */
    private static void attendi(BooleanSupplier fatto) throws InterruptedException {
        for (int i = 0; i < 200 && !fatto.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(fatto.getAsBoolean());
    }

    /**
     * Selects the matching entry; if several entries match, the last one wins. The assert makes a
     * value missing from the spinner fail here rather than in a later check.
     */
    private static void scegli(Activity a, int spinner, String valore) {
        Spinner s = a.findViewById(spinner);
        for (int i = 0; i < s.getCount(); i++) if (s.getItemAtPosition(i).equals(valore)) s.setSelection(i);
        assertEquals(valore, s.getSelectedItem());
    }

    @Test
    public void menuButtonsOpenSearchAndCreation() {
        // setup() takes the activity through create, start, postCreate and resume, so its click
        // listeners are in place.
        schemiAsincroniMenuActivity a = Robolectric.buildActivity(schemiAsincroniMenuActivity.class).setup().get();
        a.findViewById(R.id.schemimotoriasincroniBT).performClick();
        assertEquals(".MainActivity", started(a));
        a.findViewById(R.id.creaschemimotoriasincroniBT).performClick();
        assertEquals(".Main1CreaSchemaAsyActivity", started(a));
    }

    /**
     * The choices 3 phases, 36 slots, 4 poles and "1" on spinner6 become the code "3f_4p_36c_1m",
     * ordered as phases, poles, slots, then the spinner6 value.
     */
    @Test
    public void searchBuildsTheCodeAndRestoresChoices() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        scegli(a, R.id.spinner, "3");
        scegli(a, R.id.spinner2, "36");
        scegli(a, R.id.spinner3, "4");
        scegli(a, R.id.spinner6, "1");
        a.findViewById(R.id.button).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3f_4p_36c_1m", next.getStringExtra(pkg + ".url"));
        assertEquals("false", next.getStringExtra(pkg + ".preferiti"));

        // A second MainActivity must come up with the slots and poles chosen in the first.
        MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("36", ((Spinner) b.findViewById(R.id.spinner2)).getSelectedItem());
        assertEquals("4", ((Spinner) b.findViewById(R.id.spinner3)).getSelectedItem());
        // The favourites menu item starts the same search with preferiti set to "true" instead of
        // "false".
        b.onOptionsItemSelected(new RoboMenuItem(R.id.menupreferiti));
        assertEquals("true", shadowOf(b).getNextStartedActivity().getStringExtra(pkg + ".preferiti"));
    }

    /**
     * With 2 phases the create button shows the errnodata toast and starts nothing. With 3 phases
     * it opens creaschemaActivity.
     */
    @Test
    public void createOpensCreationOrRefusesTheCombination() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        scegli(a, R.id.spinner, "2");
        a.findViewById(R.id.creaschemaBT).performClick();
        assertEquals(context.getString(R.string.errnodata), ShadowToast.getTextOfLatestToast());
        assertNull(started(a));
        scegli(a, R.id.spinner, "3");
        a.findViewById(R.id.creaschemaBT).performClick();
        assertEquals(".creaschemaActivity", started(a));
    }

    /**
     * Opens the results for 36 slots and 4 poles; the second and third pole fields are empty.
     */
    private SearchActivity cerca(String preferiti) {
        return Robolectric.buildActivity(SearchActivity.class, intent(SearchActivity.class, "url", "3f_4p_36c_1m",
                "ncave", "36", "npoli1", "4", "npoli2", "", "npoli3", "", "preferiti", preferiti)).setup().get();
    }

    /**
     * The server's answer for 3f_4p_36c_1m fills all seven result tabs, and the first label reads
     * id_schema followed by " 1".
     */
    @Test
    public void resultsSuggestionsAndFavourites() {
        SearchActivity a = cerca("false");
        for (int n = 1; n <= 7; n++) {
            assertEquals(View.VISIBLE, a.findViewById(a.getResources().getIdentifier("schemaTab" + n, "id", pkg)).getVisibility());
        }
        assertEquals(context.getString(R.string.id_schema) + " 1", ((TextView) a.findViewById(R.id.tv1)).getText().toString());
        // Suggestions: half the slots and poles (3f_2p_18c_1m), hidden until the menu shows them.
        assertTrue(((android.view.ViewGroup) a.findViewById(R.id.extraLayout)).getChildCount() > 0);
        assertEquals(View.GONE, a.findViewById(R.id.otherhorizontalScrollView).getVisibility());
        a.onOptionsItemSelected(new RoboMenuItem(R.id.otherscheme));
        assertEquals(View.VISIBLE, a.findViewById(R.id.otherhorizontalScrollView).getVisibility());
        // Showing the suggestions also saves "true" under otherscheme_sa.
        assertEquals("true", new MyUtil().loadPrefs("otherscheme_sa", context));

        // Seven stars fill the favourites; the eighth is refused.
        for (int n = 1; n <= 7; n++) a.findViewById(a.getResources().getIdentifier("star" + n, "id", pkg)).performClick();
        // The toast shown after the seventh star confirms the add.
        assertEquals(context.getString(R.string.add_schema), ShadowToast.getTextOfLatestToast());
        // Tapping a starred scheme removes it. The next tap adds it back, so the favourites hold
        // seven again before the other search tries an eighth.
        a.findViewById(R.id.star1).performClick();
        assertEquals(context.getString(R.string.sub_schema), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.star1).performClick();
        SearchActivity other = Robolectric.buildActivity(SearchActivity.class, intent(SearchActivity.class, "url", "3f_2p_18c_1m",
                "ncave", "18", "npoli1", "2", "npoli2", "", "npoli3", "", "preferiti", "false")).setup().get();
        other.findViewById(R.id.star1).performClick();
        assertEquals(context.getString(R.string.err1_sme), ShadowToast.getTextOfLatestToast());

        // In favourites mode the seven saved schemes fill every tab up to schemaTab7.
        SearchActivity fav = cerca("true");
        assertEquals(View.VISIBLE, fav.findViewById(R.id.schemaTab7).getVisibility());
    }

    @Test
    public void noResultNoFavouritesAndNoConnection() {
        // A 7-slot search gets no result, and the screen answers with the no_result_msg dialog.
        Robolectric.buildActivity(SearchActivity.class, intent(SearchActivity.class, "url", "3f_4p_7c_1m",
                "ncave", "7", "npoli1", "4", "npoli2", "", "npoli3", "", "preferiti", "false")).setup();
        assertEquals(context.getString(R.string.no_result_msg),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // This test has saved no favourites, so favourites mode toasts err2_sme and finishes. A
        // blank url also makes the screen finish.
        SearchActivity fav = cerca("true");
        assertEquals(context.getString(R.string.err2_sme), ShadowToast.getTextOfLatestToast());
        assertTrue(fav.isFinishing());
        assertTrue(Robolectric.buildActivity(SearchActivity.class, intent(SearchActivity.class, "url", " ",
                "ncave", "36", "npoli1", "4", "npoli2", "", "npoli3", "", "preferiti", "false")).setup().get().isFinishing());

        SearchActivity a = cerca("false");
        // Removing the active network makes the scheme tap toast checkinternetconnection, and
        // makes the info tap start nothing.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        a.findViewById(R.id.iw1).performClick();
        assertEquals(context.getString(R.string.checkinternetconnection), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.info1).performClick();
        assertNull(started(a));
    }

    @Test
    public void openSchemeLoadsServerPageAndInfo() throws Exception {
        SearchActivity s = cerca("false");
        // Opening the first result passes its pole count, "4", as the poli extra.
        s.findViewById(R.id.iw1).performClick();
        Intent open = shadowOf(s).getNextStartedActivity();
        assertEquals(MainActivity2.class.getName(), open.getComponent().getClassName());
        assertEquals("4", open.getStringExtra(pkg + ".poli"));

        MainActivity2 a = Robolectric.buildActivity(MainActivity2.class, open).setup().get();
        WebView web = a.findViewById(R.id.webView);
        String page = shadowOf(web).getLastLoadedUrl();
        // The WebView loads viewschema_mb1.php from the saved server base, with the scheme passed
        // in the url parameter.
        assertTrue(page, page.startsWith(new MyUtil().loadPrefs("server_schemi", context) + "/viewschema_mb1.php?url="));
        // Fetches the same URL over real HTTP to show that the server answers it with status 200.
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(page).openConnection()).getResponseCode());

        // While the page is still loading, the info item only toasts inf1_ma2.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menuinfoschema));
        assertEquals(context.getString(R.string.inf1_ma2), ShadowToast.getTextOfLatestToast());
        // Reporting 100 % progress starts the info download; its text lands in the static infomsg,
        // which attendi polls.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        attendi(() -> !MainActivity2.infomsg.isEmpty());
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menuinfoschema));
        assertTrue(MainActivity2.infomsg, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Slots: 36"));

        // The screen-light item turns on FLAG_KEEP_SCREEN_ON. The parallel item opens
        // parallelActivity, which this scheme allows because it has a pole count.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menuscreenlight));
        assertNotEquals(0, a.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menuviewparallel));
        assertEquals(".parallelActivity", started(a));
    }

    /** A scheme opened without a pole count offers no parallels; leaving it drops its pending info download. */
    @Test
    public void schemeWithoutPolesAndLeftBeforeItsInfo() {
        // Background AsyncTask work is held in pending instead of running, so the info download
        // queued at 100 % cannot finish before the activity is destroyed.
        java.util.List<Runnable> pending = new java.util.ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
        // No "poli" extra is given, which is why the parallel item answers with err2_ma2.
        Intent open = intent(MainActivity2.class, "url", "3f_4p_36c_1m", "schema", "3f_4p_36c_1m", "tiposchema", "a");
        ActivityController<MainActivity2> first = Robolectric.buildActivity(MainActivity2.class, open).setup();
        first.get().onOptionsItemSelected(new RoboMenuItem(R.id.menuviewparallel));
        assertEquals(context.getString(R.string.err2_ma2), ShadowToast.getTextOfLatestToast());
        WebView web = first.get().findViewById(R.id.webView);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        first.pause().stop().destroy();
        // A second instance is built before the held work runs. Running everything then idling
        // must still leave infomsg empty.
        Robolectric.buildActivity(MainActivity2.class, open).setup();
        pending.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", MainActivity2.infomsg);
    }

    @Test
    public void infoShowsServerTextOrError() throws Exception {
        InfoMotoriActivity a = Robolectric.buildActivity(InfoMotoriActivity.class,
                intent(InfoMotoriActivity.class, "url", "3f_4p_36c_1m(2)")).setup().get();
        TextView info = a.findViewById(R.id.infoTW);
        attendi(() -> info.getText().toString().contains("Poles: 4"));

        InfoMotoriActivity b = Robolectric.buildActivity(InfoMotoriActivity.class,
                intent(InfoMotoriActivity.class, "url", "nessuno")).setup().get();
        TextView err = b.findViewById(R.id.infoTW);
        attendi(() -> err.getText().toString().equals(context.getString(R.string.err1_ma2)));
    }

    @Test
    public void creationShowsBothTypesAndDrawing() {
        creaschemaActivity a = Robolectric.buildActivity(creaschemaActivity.class, intent(creaschemaActivity.class,
                "nfasi", "3", "ncave", "36", "npoli1", "6", "npoli2", "", "npoli3", "", "nmatc", "1")).setup().get();
        TextView testo = a.findViewById(R.id.testoTV);
        assertTrue(((RadioButton) a.findViewById(R.id.type_aRB)).isChecked());
        String tipoA = testo.getText().toString();
        assertEquals(View.VISIBLE, a.findViewById(R.id.disegnoschemaRL).getVisibility());
        a.findViewById(R.id.schemaIW).performClick();
        Intent zoom = shadowOf(a).getNextStartedActivity();
        assertEquals("a_6p_p1", zoom.getStringExtra(pkg + ".url"));
        ((RadioButton) a.findViewById(R.id.type_bRB)).setChecked(true);
        assertNotEquals(tipoA, testo.getText().toString());
        a.findViewById(R.id.schemaIW).performClick();
        assertEquals("b_6p_p1", shadowOf(a).getNextStartedActivity().getStringExtra(pkg + ".url"));

        // Filling the second pole field as well gives no data, shown as the errnodata toast.
        Robolectric.buildActivity(creaschemaActivity.class, intent(creaschemaActivity.class,
                "nfasi", "3", "ncave", "36", "npoli1", "4", "npoli2", "6", "npoli3", "", "nmatc", "1")).setup();
        assertEquals(context.getString(R.string.errnodata), ShadowToast.getTextOfLatestToast());
    }
}
