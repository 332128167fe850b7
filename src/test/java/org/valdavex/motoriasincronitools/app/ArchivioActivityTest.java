/*
 * Robolectric tests that drive the motor-card archive (archivioActivity) and the screens it opens.
 * They cover the card form (addActivity), the quote screen (prevAvvolgimentoActivity), the record
 * schedemotori and the database helper schedemotorioperations. Most tests share one flow: start
 * the archive, pick a menu item or row so the archive starts the form for a result, fill and save
 * the form, then hand the result back with receiveResult and idle the main looper before checking
 * the list. Each test starts from an empty store, so the archive's first start inserts one sample
 * card, which several tests use. The @Before step mounts external storage and clears the
 * FileProvider cache so file paths resolve for the current test.
 */
package org.valdavex.motoriasincronitools.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
public class ArchivioActivityTest {
    /**
     * Package name; the intent extras (.id, .dati, .qt, .minuti, .rame) and the FileProvider
     * authority (.provider) are all keyed by it.
     */
    private static final String P = "org.valdavex.motoriasincronitools.app";
    /**
     * Both storage permissions, granted together by the photo and backup tests.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Ids of the winding dialog fields in the order winding() fills them; a saved winding holds
     * the same values with an extra empty second field after the first, as addCardWithWindings
     * shows.
     */
    private static final int[] AVV = {R.id.tipologiaET, R.id.passoET, R.id.gruppoET, R.id.matcavaET,
            R.id.spireET, R.id.diametroET, R.id.noteavvET};

    @Before
    public void mount() throws Exception {
        // Mounted state is set first because the photo and backup tests write under external and
        // public directories.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileProvider keeps the folders of the first test in a static cache; each test has new ones
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is private, so reflection opens it before the clear.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * setup() runs create, start and resume. On a store with no cards this also shows the welcome
     * dialog and inserts the sample card.
     */
    private static archivioActivity start() {
        return Robolectric.buildActivity(archivioActivity.class).setup().get();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Works for an activity or a dialog; any other owner is cast to Dialog and fails.
     */
    private static void set(Object v, int id, String s) {
        EditText e = v instanceof Activity ? ((Activity) v).findViewById(id) : ((Dialog) v).findViewById(id);
        e.setText(s);
    }

    private static ListView list(Activity a, int id) {
        return a.findViewById(id);
    }

    /** Row i of a list as the adapter draws it. */
    private static View row(Activity a, int listId, int i) {
        ListView l = list(a, listId);
        // Asking the adapter for a new view with no convertView gives the row as bound now,
        // without depending on what the ListView has laid out.
        return l.getAdapter().getView(i, null, l);
    }

    /** The maker column of the archive rows, joined by commas. */
    private static String makers(archivioActivity a) {
        // For the three seeded cards this gives text such as "Beta,Alfa,Gamma"; an empty list
        // gives "".
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list(a, R.id.listaLV).getCount(); i++)
            s.append(i > 0 ? "," : "").append(text(row(a, R.id.listaLV, i), R.id.dittaTW));
        return s.toString();
    }

    private static String count(archivioActivity a) {
        // The counter field that the archive keeps equal to the number of listed cards.
        return text(a.getWindow().getDecorView(), R.id.ncampiET);
    }

    private static String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void yes() {
        // Idling runs whatever the click posted to the main thread before the next assertion.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Opens the card form the archive started and gives it back its request intent. */
    private static ActivityController<addActivity> form(archivioActivity a, Intent[] req) {
        // The form is built from the exact intent the archive started, so it sees the same extras
        // (id "-1" for a new card). req keeps that intent so save() can route the result back to
        // the matching request.
        req[0] = shadowOf(a).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(addActivity.class, req[0]).setup();
    }

    /** Saves the form and hands its result to the archive. */
    private static Intent save(archivioActivity a, addActivity f, Intent req) {
        // Confirm must finish the form. Its result code and data are then delivered to the archive
        // as if the form had returned, and the looper idles so the archive's update completes. The
        // result intent is returned so callers can check the saved .dati text.
        shadowOf(f).clickMenuItem(R.id.confermaBT);
        assertTrue(f.isFinishing());
        shadowOf(a).receiveResult(req, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
        ShadowLooper.idleMainLooper();
        return shadowOf(f).getResultIntent();
    }

    private static void winding(Dialog d, String... v) {
        // A null entry skips its field, so winding(d, null, null, null, null, "62") changes only
        // the turns field and keeps the rest as the dialog filled them.
        for (int i = 0; i < v.length; i++) if (v[i] != null) set(d, AVV[i], v[i]);
        d.findViewById(R.id.confermaBT).performClick();
    }

    private static void delete(archivioActivity a, int pos) {
        // A hand-built menu item whose menu info names row pos as the long-pressed one, standing
        // in for a real long press.
        a.onContextItemSelected(new RoboMenuItem(R.id.delete) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, pos, 0);
            }
        });
        // Delete asks first; the question is checked and then confirmed.
        assertEquals(a.getString(R.string.cancellamsg), alert());
        yes();
    }

    /** Three cards whose six sort orders all differ. */
    private static void seed() {
        // Cards are inserted straight into the database before the archive starts. Later counts of
        // 3 show that no sample card is added when the store already holds cards.
        schedemotorioperations db = new schedemotorioperations(RuntimeEnvironment.getApplication());
        db.open();
        db.addSM(100, 60, 80, "Alfa", "MA 71", "3", "6", "230", "1", "60", "5.5", 36, "", "", "1.00", 1);
        db.addSM(90, 55, 70, "Beta", "MB 80", "3", "4", "690", "2", "25", "7.5", 24, "", "", "2.00", 2);
        db.addSM(110, 70, 90, "Gamma", "MC 90", "1", "2", "400", "3", "50", "11", 36, "", "", "3.00", 3);
        db.close();
    }

    /**
     * Depth-first search of the view tree for a TextView with exactly this text. It is used where
     * a message is drawn in the layout rather than in a dialog or toast.
     */
    private static boolean shows(View v, String s) {
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (shows(((ViewGroup) v).getChildAt(i), s)) return true;
        return false;
    }

    /** First start: welcome dialog, one sample card, counter 1; a second start adds nothing. */
    @Test
    public void firstStartShowsWelcomeAndSample() {
        archivioActivity a = start();
        assertEquals(a.getString(R.string.firstmsg), alert());
        assertEquals("1", count(a));
        View r = row(a, R.id.listaLV, 0);
        // Sizes are listed as outer|inner|length, as the new card's 110|60|70 in
        // addCardWithWindings confirms.
        assertEquals("125|90|90", text(r, R.id.dimensTW));
        assertEquals("Elettro Motor", text(r, R.id.dittaTW));
        assertEquals("TF90L/4 B5", text(r, R.id.passoTW));
        assertEquals("36", text(r, R.id.caveTW));
        // Clearing the dialog shadow lets the second start prove it shows no welcome, and the
        // counter staying at 1 proves the sample is not inserted twice.
        ShadowAlertDialog.reset();
        assertEquals("1", count(start()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** A new card with two windings, one modified and one copied, is saved and listed. */
    @Test
    public void addCardWithWindings() {
        archivioActivity a = start();
        shadowOf(a).clickMenuItem(R.id.menuadd);
        Intent[] req = new Intent[1];
        addActivity f = form(a, req).get();
        // A new card is requested with id "-1".
        assertEquals("-1", req[0].getStringExtra(P + ".id"));
        String[][] fields = {{"Rossi", "MA 71", "2", "400", "1.2", "50", "0.37", "110", "60", "70", "1", "45", "0.8", "S1", "-", "-", "0.8", "70", "pump"}};
        int[] ids = {R.id.costruttoreET, R.id.tipoET, R.id.npoliET, R.id.voltET, R.id.ampereET, R.id.hertzET, R.id.kwET,
                R.id.esternoET, R.id.internoET, R.id.lunghezzaET, R.id.oreET, R.id.minET, R.id.rameET, R.id.servizioET,
                R.id.cond1ET, R.id.cond2ET, R.id.cosphiET, R.id.rendimentoET, R.id.noteET};
        for (int i = 0; i < ids.length; i++) set(f, ids[i], fields[0][i]);
        ((Spinner) f.findViewById(R.id.nfasiSP)).setSelection(1);
        // The slot spinner defaults to 24; position 7 selects 30, which the list later shows in
        // caveTW.
        assertEquals("24", ((Spinner) f.findViewById(R.id.ncaveSP)).getSelectedItem());
        ((Spinner) f.findViewById(R.id.ncaveSP)).setSelection(7);

        f.findViewById(R.id.aggiungiIW).performClick();
        winding(ShadowDialog.getLatestDialog(), "main", "1-6", "2", "1", "60", "0.5", "two\nlines");
        f.findViewById(R.id.aggiungiIW).performClick();
        winding(ShadowDialog.getLatestDialog(), "aux", "1-4", "1", "1", "80", "0.4", "");
        // Each added winding is confirmed by a toast; only the latest is checked here.
        assertEquals(a.getString(R.string.confermaaggiunti_aa), ShadowToast.getTextOfLatestToast());
        // Modify reopens row 0 prefilled (turns 60), and only the turns are changed, to 62.
        row(f, R.id.listView, 0).findViewById(R.id.modifyBT).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("60", text(d.getWindow().getDecorView(), R.id.spireET));
        winding(d, null, null, null, null, "62");
        assertEquals(a.getString(R.string.confermamodifica_aa), ShadowToast.getTextOfLatestToast());
        // Copy opens with row 1's values; only the type is renamed, so the third winding equals
        // "aux" except its name.
        row(f, R.id.listView, 1).findViewById(R.id.copyBT).performClick();
        winding(ShadowDialog.getLatestDialog(), "aux copy");
        assertEquals(3, list(f, R.id.listView).getCount());
        assertEquals("62", text(row(f, R.id.listView, 0), R.id.spireTW));

        Intent res = save(a, f, req[0]);
        // The saved data is six card lines (service, two conditions, cos phi, efficiency, note),
        // then a "<AVV>" line, then one line per winding with fields joined by U+201D. Because
        // each field takes one line, the newline inside a winding note becomes a space.
        assertEquals("S1\n-\n-\n0.8\n70\npump\n<AVV>\nmain\u201d\u201d1-6\u201d2\u201d1\u201d62\u201d0.5\u201dtwo lines\n"
                + "aux\u201d\u201d1-4\u201d1\u201d1\u201d80\u201d0.4\u201d\naux copy\u201d\u201d1-4\u201d1\u201d1\u201d80\u201d0.4\u201d",
                res.getStringExtra(P + ".dati"));
        assertEquals("2", count(a));
        View r = row(a, R.id.listaLV, 0);
        assertEquals("110|60|70", text(r, R.id.dimensTW));
        assertEquals("Rossi", text(r, R.id.dittaTW));
        assertEquals("3", text(r, R.id.gruppoTW));
        assertEquals("30", text(r, R.id.caveTW));
        // Hours 1 and minutes 45 are listed as 1.45.
        assertEquals("1.45", text(r, R.id.oreTW));
        assertEquals("0.8", text(r, R.id.rameTW));
    }

    /** Open the sample, change it, save; the list shows the change; then delete it. */
    @Test
    public void openChangeSaveAndDelete() {
        archivioActivity a = start();
        ListView l = list(a, R.id.listaLV);
        // A row click opens the form for that card, again for a result.
        l.performItemClick(row(a, R.id.listaLV, 0), 0, 0);
        Intent[] req = new Intent[1];
        addActivity f = form(a, req).get();
        assertEquals("Elettro Motor", text(f.getWindow().getDecorView(), R.id.costruttoreET));
        // The sample's time reads back as 2 h 30 min, the 150 minutes the quote test later
        // expects.
        assertEquals("2", text(f.getWindow().getDecorView(), R.id.oreET));
        assertEquals("30", text(f.getWindow().getDecorView(), R.id.minET));
        assertEquals("0.89", text(f.getWindow().getDecorView(), R.id.cosphiET));
        assertEquals("36", ((Spinner) f.findViewById(R.id.ncaveSP)).getSelectedItem());
        assertEquals(1, ((Spinner) f.findViewById(R.id.nfasiSP)).getSelectedItemPosition());
        assertEquals("first", text(row(f, R.id.listView, 0), R.id.tipologiaTW));
        set(f, R.id.costruttoreET, "Elettro Motor 2");
        set(f, R.id.kwET, "2.2");
        set(f, R.id.rameET, "");
        // The blank copper is saved as blank, not as zero.
        save(a, f, req[0]);
        assertEquals("1", count(a));
        assertEquals("Elettro Motor 2", text(row(a, R.id.listaLV, 0), R.id.dittaTW));
        assertEquals("2.2", text(row(a, R.id.listaLV, 0), R.id.kwTW));

        // the blank copper stays blank when the card is opened again; the quote then lacks data
        l.performItemClick(row(a, R.id.listaLV, 0), 0, 0);
        f = form(a, req).get();
        assertEquals("", text(f.getWindow().getDecorView(), R.id.rameET));
        // The quote is not opened here. Its insufficient-data text appears inside the archive's
        // own views, so shows() searches the view tree.
        shadowOf(a).clickMenuItem(R.id.menucalcquote);
        ShadowLooper.idleMainLooper();
        assertTrue(shows(a.getWindow().getDecorView(), a.getString(R.string.datiinsufficienti)));

        // Deleting the only card leaves the counter at 0 and a confirmation toast.
        delete(a, 0);
        assertEquals("0", count(a));
        assertEquals(a.getString(R.string.cancellatamsg), ShadowToast.getTextOfLatestToast());
    }

    /** The form refuses an empty card, cos phi above 1, efficiency above 100, outer below inner. */
    @Test
    public void formChecks() {
        archivioActivity a = start();
        shadowOf(a).clickMenuItem(R.id.menuadd);
        addActivity f = form(a, new Intent[1]).get();
        // All four fields are set on each round, so each case carries one fault past the earlier
        // checks. For example, the last case keeps cos phi 0.8 and efficiency 90 valid and makes
        // outer 80 smaller than inner 90.
        String[][] cases = {{"", "", "", "", "errvoid_aa"}, {"1.2", "", "", "", "errcosphi_aa"},
                {"0.8", "120", "", "", "errrendimento_aa"}, {"0.8", "90", "80", "90", "erresterinter_aa"}};
        for (String[] c : cases) {
            set(f, R.id.cosphiET, c[0]);
            set(f, R.id.rendimentoET, c[1]);
            set(f, R.id.esternoET, c[2]);
            set(f, R.id.internoET, c[3]);
            shadowOf(f).clickMenuItem(R.id.confermaBT);
            // The error key is resolved by name to its string id, and the form must stay open
            // after each refusal.
            assertEquals(f.getString(f.getResources().getIdentifier(c[4], "string", P)), ShadowToast.getTextOfLatestToast());
            assertFalse(f.isFinishing());
        }
    }

    /** Comma decimals are taken, and a two-line note comes back on one line with the windings. */
    @Test
    public void commaDecimalsAndTwoLineNote() {
        archivioActivity a = start();
        shadowOf(a).clickMenuItem(R.id.menuadd);
        Intent[] req = new Intent[1];
        addActivity f = form(a, req).get();
        set(f, R.id.costruttoreET, "Rossi");
        set(f, R.id.cosphiET, "0,8");
        set(f, R.id.rendimentoET, "85,5");
        set(f, R.id.rameET, "1,9");
        set(f, R.id.noteET, "two\nlines");
        f.findViewById(R.id.aggiungiIW).performClick();
        winding(ShadowDialog.getLatestDialog(), "main", "1-6", "2", "1", "60", "0.5", "");
        save(a, f, req[0]);
        assertEquals("2", count(a));
        assertEquals("1.9", text(row(a, R.id.listaLV, 0), R.id.rameTW));
        list(a, R.id.listaLV).performItemClick(row(a, R.id.listaLV, 0), 0, 0);
        f = form(a, req).get();
        // The two-line note returns as "two lines" because the .dati layout gives each field one
        // line. The single winding saved after it is still read.
        assertEquals("two lines", text(f.getWindow().getDecorView(), R.id.noteET));
        assertEquals(1, list(f, R.id.listView).getCount());
    }

    /** A record keeps its windings through the row setter, a repeated list and data with none; copper keeps its fraction. */
    @Test
    public void recordWindingsAndCopper() {
        schedemotori sm = new schedemotori();
        ArrayList<String> avv = new ArrayList<>();
        avv.add("main\u201d\u201d1-6\u201d2\u201d1\u201d60\u201d0.5\u201d");
        sm.setDati("S1", "-", "-", "0.8", "70", "", avv);
        // Setting the same data and list twice must not duplicate the winding, so the size stays
        // 1.
        sm.setDati("S1", "-", "-", "0.8", "70", "", avv);
        assertEquals(1, sm.getsizeDatiavv());
        sm.addDatiavv("aux", "", "1-4", "1", "1", "80", "0.4", "");
        sm.setDatiavv("aux\u201d\u201d1-4\u201d1\u201d1\u201d82\u201d0.4\u201d");
        assertEquals(2, sm.getsizeDatiavv());
        assertEquals("82", sm.getDatiavv().get(5));
        // Data ending in an empty "<AVV>" section leaves the winding list null, not empty.
        sm.setDati("S1\n-\n-\n0.8\n70\n\n<AVV>");
        assertNull(sm.getDatiavv());

        schedemotorioperations db = new schedemotorioperations(RuntimeEnvironment.getApplication());
        db.open();
        db.addSM(100, 60, 80, "Alfa", "MA 71", "3", "6", "230", "1", "60", "5.5", 36, "S1\n-\n-\n0.8\n70\n\n<AVV>", "", "1.00", 1.9);
        // Copper passed as 1.9 reads back exactly (delta 0), so it is stored with its fraction.
        assertEquals(1.9, ((schedemotori) db.getAllSM().get(0)).getRame(), 0);
        db.close();
    }

    /** Each spinner order sorts the list and is remembered. */
    @Test
    public void sortByEachOrder() {
        seed();
        archivioActivity a = start();
        String[] orders = {"Beta,Alfa,Gamma", "Alfa,Beta,Gamma", "Gamma,Beta,Alfa", "Gamma,Alfa,Beta",
                "Alfa,Gamma,Beta", "Beta,Gamma,Alfa"};
        Spinner sp = a.findViewById(R.id.sortbySP);
        assertEquals(6, sp.getCount());
        for (int i = 0; i < orders.length; i++) {
            sp.setSelection(i);
            // The selection reaches the listener through the main looper, so the looper is idled
            // before the list is read.
            ShadowLooper.idleMainLooper();
            assertEquals(orders[i], makers(a));
        }
        // A new archive opens on the last chosen order (index 5), so the choice is kept across
        // starts.
        assertEquals(orders[5], makers(start()));
    }

    /** Filter by sizes, poles, phases, kW, maker, type and volt; reset empties the fields. */
    @Test
    public void filterAndReset() {
        seed();
        archivioActivity a = start();
        // Each row fills the nine search fields and ends with the expected makers. Text fields
        // match parts of values: "amm" in Gamma, "MA" in MA 71, "69" in 690. The last row pairs
        // phases 3 with volts 40. Only Gamma's 400 holds "40", and Gamma is single-phase, so the
        // result is empty.
        String[][] filters = {{"95", "", "", "", "", "", "", "", "", "Beta,Alfa"},
                {"", "60", "75", "", "", "", "", "", "", "Beta,Alfa"},
                {"", "", "", "4", "3", "", "", "", "", "Beta"},
                {"", "", "", "", "", "11", "", "", "", "Gamma"},
                {"", "", "", "", "", "", "amm", "", "", "Gamma"},
                {"", "", "", "", "", "", "", "MA", "", "Alfa"},
                {"", "", "", "", "", "", "", "", "69", "Beta"},
                {"", "", "", "", "3", "", "", "", "40", ""}};
        int[] ids = {R.id.esternoET, R.id.internoET, R.id.lunghezzaET, R.id.npoliET, R.id.nfasiET, R.id.kwET,
                R.id.costruttoreET, R.id.tipoET, R.id.voltET};
        for (String[] f : filters) {
            shadowOf(a).clickMenuItem(R.id.menusearch);
            Dialog d = ShadowDialog.getLatestDialog();
            for (int i = 0; i < ids.length; i++) set(d, ids[i], f[i]);
            d.findViewById(R.id.confermaBT).performClick();
            assertEquals(f[9], makers(a));
            // The counter must match the number of listed makers, 0 for an empty result.
            assertEquals(String.valueOf(f[9].isEmpty() ? 0 : f[9].split(",").length), count(a));
        }
        shadowOf(a).clickMenuItem(R.id.menusearch);
        Dialog d = ShadowDialog.getLatestDialog();
        // The search dialog reopens with the last filter's values, so reset has something to
        // clear.
        assertEquals("40", text(d.getWindow().getDecorView(), R.id.voltET));
        d.findViewById(R.id.resetBT).performClick();
        assertEquals(a.getString(R.string.filtroazz), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(d.getWindow().getDecorView(), R.id.voltET));
        d.findViewById(R.id.confermaBT).performClick();
        // After reset and confirm, all three cards return in the default order.
        assertEquals("Beta,Alfa,Gamma", makers(a));
        assertEquals("3", count(a));
    }

    /** A photo from the camera app is kept with the card under DCIM/MatArchive images. */
    @Test
    public void photoKeptWithCard() throws Exception {
        // A fake camera activity is registered and the camera feature is enabled, so the form's
        // camera item finds an app to start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, STORAGE[0], STORAGE[1]);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(pm).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);

        archivioActivity a = start();
        shadowOf(a).clickMenuItem(R.id.menuadd);
        Intent[] req = new Intent[1];
        ActivityController<addActivity> fc = form(a, req);
        addActivity f = fc.get();
        set(f, R.id.costruttoreET, "Foto");
        shadowOf(f).clickMenuItem(R.id.cameraBT);
        ShadowActivity.IntentForResult cap = shadowOf(f).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cap.intent.getAction());
        Uri out = cap.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture output is a URI of this app's FileProvider.
        assertEquals(P + ".provider", out.getAuthority());
        // the camera app writes the picture where the URI points
        File shot = new File(new File(f.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "temp"), out.getLastPathSegment());
        try (OutputStream os = new FileOutputStream(shot)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, os);
        }
        // RESULT_OK comes with no data, so the form reads the picture from the file it named. It
        // adds one thumbnail whose content description is that file's path.
        shadowOf(f).receiveResult(cap.intent, Activity.RESULT_OK, null);
        LinearLayout strip = f.findViewById(R.id.extraLayout);
        assertEquals(1, strip.getChildCount());
        File temp = new File(strip.getChildAt(0).getContentDescription().toString());
        assertTrue(temp.length() > 0);

        // looking at the photo covers the form; the photo must survive it
        strip.getChildAt(0).performClick();
        // Viewing uses ACTION_VIEW on a provider URI.
        Intent view = shadowOf(f).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(P + ".provider", view.getData().getAuthority());
        // Cycling the form through stop and restart checks that the temp file survives the form
        // leaving the screen.
        fc.pause().stop().restart().start().resume();
        assertTrue(temp.exists());

        save(a, f, req[0]);
        // Saving moves the photo into the public DCIM/MatArchive images folder and removes the
        // temp copy.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/MatArchive images");
        File[] kept = dir.listFiles();
        assertEquals(1, kept.length);
        assertTrue(kept[0].getName().matches("IMG_MAT_2_\\d{8}_\\d{6}0\\.jpg"));
        assertFalse(temp.exists());

        // the card shows its photo when opened again; deleting the card deletes the photo
        list(a, R.id.listaLV).performItemClick(row(a, R.id.listaLV, 0), 0, 0);
        addActivity again = form(a, req).get();
        // Idling lets the reopened form load its photo strip.
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((LinearLayout) again.findViewById(R.id.extraLayout)).getChildCount());
        delete(a, 0);
        // Deleting the card also removes its photo from the public folder.
        assertEquals(0, dir.listFiles().length);
    }

    /** Backup to the zip (after the permission request), restore undoes a change, send shares the zip. */
    @Test
    public void backupRestoreAndSend() throws Exception {
        archivioActivity a = start();
        shadowOf(a).clickMenuItem(R.id.menubackup);
        // Backup first requests storage with code 2. The test grants the permissions and calls the
        // result callback itself.
        assertEquals(2, shadowOf(a).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        a.onRequestPermissionsResult(2, STORAGE, new int[]{0, 0});
        // The zip is created in schedemotoribackup under the app's external files folder, and the
        // alert names its absolute path.
        File zip = new File(a.getExternalFilesDir(null), "schedemotoribackup/schedemotori.zip");
        assertEquals(a.getString(R.string.backupok) + " " + zip.getAbsolutePath(), alert());
        assertTrue(zip.exists());

        // Deleting the sample after the backup gives restore something to undo.
        delete(a, 0);
        assertEquals("0", count(a));
        shadowOf(a).clickMenuItem(R.id.menurestore);
        // Restore asks for confirmation before replacing the data.
        assertEquals(a.getString(R.string.seisicurobkp), alert());
        yes();
        assertEquals(a.getString(R.string.restoreok), alert());
        assertEquals("1", count(a));
        assertEquals("Elettro Motor", makers(a));

        // Earlier started activities are cleared so the next one read is the share intent.
        shadowOf(a).clearNextStartedActivities();
        shadowOf(a).clickMenuItem(R.id.menusend);
        Intent send = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/zip", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(P + ".provider", uri.getAuthority());
        assertEquals("schedemotori.zip", uri.getLastPathSegment());
        // The zip's first entry is the database file schedemotori.db.
        try (ZipInputStream z = new ZipInputStream(new FileInputStream(zip))) {
            assertEquals("schedemotori.db", z.getNextEntry().getName());
        }

        // With the zip gone, restore reports restoreerr2 followed by the path.
        assertTrue(zip.delete());
        shadowOf(a).clickMenuItem(R.id.menurestore);
        yes();
        assertEquals(a.getString(R.string.restoreerr2) + zip.getAbsolutePath(), alert());
    }

    /** Quote: the sample's averages open the quote, which prices labour and copper and keeps the rates. */
    @Test
    public void quote() {
        archivioActivity a = start();
        shadowOf(a).clickMenuItem(R.id.menucalcquote);
        Intent q = shadowOf(a).getNextStartedActivity();
        // The sample alone gives quantity 1, 150 minutes (its 2 h 30 min) and copper 1.90.
        assertEquals("1", q.getStringExtra(P + ".qt"));
        assertEquals("150.0", q.getStringExtra(P + ".minuti"));
        assertEquals("1.90", q.getStringExtra(P + ".rame"));
        prevAvvolgimentoActivity p = Robolectric.buildActivity(prevAvvolgimentoActivity.class, q).setup().get();
        View v = p.getWindow().getDecorView();
        assertEquals("1", text(v, R.id.campqtTV));
        // 150 minutes are shown as 2,30 (hours,minutes), and the hourly rate starts at 0.
        assertEquals("2,30", text(v, R.id.tempomedioTV));
        assertEquals("0", text(v, R.id.costoorarioET));
        set(p, R.id.costoorarioET, "20");
        set(p, R.id.costorameET, "10");
        p.findViewById(R.id.calcolaBT).performClick();
        // Labour is 150 min at 20 per hour, 2.5 × 20 = 50.00. Copper is 1.90 × 10 = 19.00. The
        // total is 69.00.
        assertEquals(p.getString(R.string.manopera) + ": 50.00\n" + p.getString(R.string.totcostorame) + ": 19.00\n"
                + p.getString(R.string.totale) + ": 69.00", text(v, R.id.risultatoTV));
        // A second quote screen opens with the rates typed before, so they were stored.
        v = Robolectric.buildActivity(prevAvvolgimentoActivity.class, q).setup().get().getWindow().getDecorView();
        assertEquals("20", text(v, R.id.costoorarioET));
        assertEquals("10", text(v, R.id.costorameET));

        // Started without extras, the quote finishes at once with the nonepossibile toast.
        p = Robolectric.buildActivity(prevAvvolgimentoActivity.class, new Intent()).setup().get();
        assertTrue(p.isFinishing());
        assertEquals(p.getString(R.string.nonepossibile), ShadowToast.getTextOfLatestToast());
    }
}
