/*
 * Lists the motor records of the schedemotori database in a sortable, filterable ListView. From it
 * the user can add, edit and delete records through addActivity, back the database up to a zip in
 * app external storage or restore it from there, share that zip, and send averaged winding time
 * and copper figures to prevAvvolgimentoActivity. A schedemotorioperations helper owns the
 * database and returns the cursor that a CursorAdapter binds to rows. Every change is followed by
 * changeCursor(getAllSM) and setNumschede so the list and the counter agree. The helper is closed
 * in onPause, onDestroy and before backup or restore, so each path that queries calls open()
 * first. Photos returned by addActivity are moved into DCIM/MatArchive images under names keyed by
 * the record id, which deletion later matches.
 */
package org.valdavex.motoriasincronitools.app;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.cursoradapter.widget.CursorAdapter;

import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.valdavex.motoriasincronitools.app.util.MyUtil;

@SuppressWarnings({"SameReturnValue", "StringConcatenationInLoop"})
public class archivioActivity extends AppCompatActivity {

    // Set to this activity at the start of onCreate; used as the Context for dialogs, preferences,
    // intents and cursor queries.
    public Context context;

    // Package name, used as the prefix of every intent extra key exchanged with addActivity and
    // prevAvvolgimentoActivity, e.g. pkg + ".esterno".
    static String pkg;
    static Resources res;

    Spinner sortbySP;
    ListView listaLV;
    // Read-only counter showing how many records the current filter yields, written by
    // setNumschede.
    EditText ncampiET;

    // Database helper shared by every handler; it is closed in onPause, onDestroy and the backup
    // paths, and reopened before each query.
    private schedemotorioperations schedeDBoperation;
    // Adapter over the current result cursor; its cursor is also the source for click,
    // context-menu and estimate handlers, which reposition it.
    private CursorAdapter adapter;

    MyUtil myUtil = new MyUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before anything else so the cleanup, preference and adapter code below can use
        // the field.
        context = this;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archivio);

        // pulizia cache fotocamera
        File cachedimg = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),"temp");
        // Deletes every leftover file in the external Pictures/temp folder and then the folder
        // itself if it ended up empty; any exception during cleanup is only logged and startup
        // continues.
        if (cachedimg.exists()) {
            try {
                File[] photofiles = cachedimg.listFiles();
                for (File photofile : photofiles) {
                    //noinspection ResultOfMethodCallIgnored
                    photofile.delete();
                }
                if (cachedimg.list().length==0)
                    //noinspection ResultOfMethodCallIgnored
                    cachedimg.delete();
            } catch (Exception e) {
                Log.e("archivioActivity", "delete temp img dir error");
            }
        }

        pkg = this.getPackageName();
        res = this.getResources();

        sortbySP = findViewById(R.id.sortbySP);
        // Spinner entries come from the orderby string array; the selected index is what setSortby
        // receives.
        ArrayAdapter spadapter = new ArrayAdapter(context,R.layout.spinnermedium,res.getStringArray(R.array.orderby));
        sortbySP.setAdapter(spadapter);
        // The sort choice is stored as a string index under "sortby", defaulting to "0", and
        // parsed back to an int here and at the helper setup below.
        sortbySP.setSelection(Integer.parseInt(myUtil.loadPrefs("sortby","0",context)));
        sortbySP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Reopens the helper before querying because it may have been closed by onPause;
                // then applies the new order, swaps in a fresh cursor and persists the index.
                schedeDBoperation.open();
                schedeDBoperation.setSortby(pos);
                adapter.changeCursor(schedeDBoperation.getAllSM(context));
                myUtil.setPrefs("sortby",String.valueOf(pos),context);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        listaLV = findViewById(R.id.listaLV);
        ncampiET = findViewById(R.id.ncampiET);
        ncampiET.setBackgroundColor(Color.WHITE);

        schedeDBoperation = new schedemotorioperations(this);
        schedeDBoperation.open();

        // Applies the saved order before the first query so the initial list matches the spinner
        // selection.
        schedeDBoperation.setSortby(Integer.parseInt(myUtil.loadPrefs("sortby","0",context)));

        Cursor cursor = schedeDBoperation.getAllSM(context);
        // Flags 0 means no automatic requery; the list is refreshed only through the explicit
        // changeCursor calls in this class.
        adapter = new CursorAdapter(this, cursor, 0) {
            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                // Every row uses the schedarow layout; bindView fills it from the cursor's current
                // row.
                return getLayoutInflater().inflate(R.layout.schedarow,null);
            }

            @Override
            public void bindView(View view, Context _context, Cursor _cursor) {
                TextView dimensTW = view.findViewById(R.id.dimensTW);
                // First line joins outer, inner and length as "esterno|interno|lunghezza", e.g.
                // 125|90|90 for the sample record inserted on first launch; the other views each
                // show one column as stored text.
                dimensTW.setText(String.format("%s|%s|%s", _cursor.getString(_cursor.getColumnIndex("esterno")),_cursor.getString(_cursor.getColumnIndex("interno")),_cursor.getString(_cursor.getColumnIndex("lunghezza"))));
                TextView dittaTW = view.findViewById(R.id.dittaTW);
                dittaTW.setText(_cursor.getString(_cursor.getColumnIndex("ditta")));
                TextView passoTW = view.findViewById(R.id.passoTW);
                passoTW.setText(_cursor.getString(_cursor.getColumnIndex("tipo")));
                TextView gruppoTW = view.findViewById(R.id.gruppoTW);
                gruppoTW.setText(_cursor.getString(_cursor.getColumnIndex("nfasi")));
                TextView noteaggTW = view.findViewById(R.id.noteaggTW);
                noteaggTW.setText(_cursor.getString(_cursor.getColumnIndex("volt")));
                TextView ampereTW = view.findViewById(R.id.ampereTW);
                ampereTW.setText(_cursor.getString(_cursor.getColumnIndex("ampere")));
                TextView matcavaTW = view.findViewById(R.id.matcavaTW);
                matcavaTW.setText(_cursor.getString(_cursor.getColumnIndex("npoli")));
                TextView kwTW = view.findViewById(R.id.kwTW);
                kwTW.setText(_cursor.getString(_cursor.getColumnIndex("kw")));
                TextView hertzTW = view.findViewById(R.id.hertzTW);
                hertzTW.setText(_cursor.getString(_cursor.getColumnIndex("hertz")));
                TextView caveTW = view.findViewById(R.id.caveTW);
                caveTW.setText(_cursor.getString(_cursor.getColumnIndex("ncave")));
                TextView oreTW = view.findViewById(R.id.oreTW);
                oreTW.setText(_cursor.getString(_cursor.getColumnIndex("ore")));
                TextView rameTW = view.findViewById(R.id.rameTW);
                rameTW.setText(_cursor.getString(_cursor.getColumnIndex("rame")));
            }

            @Override
            public long getItemId(int position) {
                // Returns the row's _id column instead of the position, or -1 when the adapter or
                // cursor is empty or any lookup fails.
                long ris = -1;
                try {
                    if(adapter.getCount() > 0) {
                        Cursor mcursor = adapter.getCursor();
                        if (mcursor.getCount()>0){
                            // Moves the shared adapter cursor as a side effect; callers that rely
                            // on its position move it again themselves.
                            mcursor.moveToPosition(position);
                            ris = mcursor.getLong(mcursor.getColumnIndex("_id"));
                        }
                    }
                } catch (Exception ignored) {}
                return ris;
            }
        };
        listaLV.setAdapter(adapter);
        listaLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long idx) {
                // Positions the shared cursor on the tapped row so modifica reads that row's
                // columns; the id is parsed from the _id column's text.
                Cursor mcursor = adapter.getCursor();
                mcursor.moveToPosition(position);
                modifica(mcursor,Long.parseLong(mcursor.getString(mcursor.getColumnIndex("_id"))));
            }
        });
        // Long-press on a row opens the context menu built in onCreateContextMenu and handled in
        // onContextItemSelected.
        registerForContextMenu(listaLV);

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // prima accensione
        if (myUtil.loadPrefs("firstAM","-1",context).equals("-1") && adapter.getCount() <= 0) {
            // Runs once: only when the "firstAM" flag is still unset and the list is empty. The
            // flag is saved first, so a later empty archive does not trigger it again.
            myUtil.setPrefs("firstAM","1",context);
            backupADialog(getString(R.string.firstmsg),false);

            // esempio
            schedeDBoperation.open();
            // Inserts one example record so a new user sees a filled row; argument order follows
            // the addSM signature also used in onActivityResult.
            schedeDBoperation.addSM(
                    125,
                    90,
                    90,
                    "Elettro Motor",
                    "TF90L/4 B5",
                    "3",
                    "4",
                    "230/400",
                    "2.9/1.8",
                    "50",
                    "1.5",
                    36,
                    "s1\n-\n-\n0.89\n79\n\n<AVV>\nfirst\u201d3f_4p_36c_1m\u201d1/10\u201d3x3\u201d1\u201d44\u201d0.75\u201dno note",
                    "3f_4p_36c_1m",
                    "2.30",
                    1.9).close();
            adapter.notifyDataSetChanged();
            // Requeries so the new example row appears; setNumschede below then counts it.
            adapter.changeCursor(schedeDBoperation.getAllSM(context));
        }

        setNumschede();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled child returns without touching the database or refreshing the list.
        if (resultCode==RESULT_CANCELED)
            return;

        // Request code 0 comes from the add menu item (new record); 1 comes from modifica (edit of
        // an existing id).
        switch (requestCode) {
            case (0): {
                if (resultCode == RESULT_OK) {
                    String foto;

                    // Second-resolution timestamp shared by all photos of this result, so names
                    // from one save differ only by the trailing counter.
                    String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    schedeDBoperation.open();
                    // Numeric extras are parsed from the strings addActivity returns; a value that
                    // is not a number throws here and aborts the whole result handling.
                    Cursor cur = schedeDBoperation.addSM(
                            Integer.parseInt("" + data.getStringExtra(pkg+".esterno")),
                            Integer.parseInt("" + data.getStringExtra(pkg+".interno")),
                            Integer.parseInt("" + data.getStringExtra(pkg+".lunghezza")),
                            data.getStringExtra(pkg+".ditta"),
                            data.getStringExtra(pkg+".tipo"),
                            data.getStringExtra(pkg+".nfasi"),
                            data.getStringExtra(pkg+".npoli"),
                            data.getStringExtra(pkg+".volt"),
                            data.getStringExtra(pkg+".ampere"),
                            data.getStringExtra(pkg+".hertz"),
                            data.getStringExtra(pkg+".kw"),
                            Integer.parseInt(""+data.getStringExtra(pkg+".ncave")),
                            data.getStringExtra(pkg+".dati"),
                            data.getStringExtra(pkg+".schema"),
                            data.getStringExtra(pkg+".ore"),
                            Double.parseDouble(""+data.getStringExtra(pkg+".rame")));
                    // The id read from the cursor returned by addSM is what the photo file names
                    // below embed.
                    long id = cur.getLong(cur.getColumnIndex("_id"));
                    cur.close();
                    adapter.notifyDataSetChanged();

                    // The foto extra holds comma-separated paths of images taken in addActivity.
                    foto = ""+data.getStringExtra(pkg+".foto");
                    if (!foto.equals("")) {
                        ArrayList<String> pl;
                        // Public DCIM subfolder that also serves as the lookup place when a record
                        // is deleted.
                        File imgdir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "MatArchive images");
                        int i = 0;
                        if (imgdir.exists() || imgdir.mkdirs()) {
                            // Each listed file that exists is moved into the folder; paths that no
                            // longer exist are skipped and do not advance the counter.
                            pl = myUtil.split(foto, ",");
                            for (String cp : pl) {
                                File cf = new File(cp);
                                if (cf.exists()) {
                                    // Name pattern IMG_MAT_<id>_<timestamp><i>.jpg; for id 7 the
                                    // first moved photo ends in the timestamp followed by 0.jpg.
                                    File nf = new File(imgdir.getPath() + File.separator + "IMG_MAT_" + id + "_" + timestamp + i + ".jpg");
                                    if (nf.exists()) {
                                        // An existing target is deleted first; if that deletion
                                        // fails the source is left where it is. When the rename
                                        // itself fails the source is deleted, so it does not stay
                                        // behind in the temp folder.
                                        if (nf.delete())
                                            if (!cf.renameTo(nf))
                                                //noinspection ResultOfMethodCallIgnored
                                                cf.delete();
                                    } else {
                                        if (!cf.renameTo(nf))
                                            //noinspection ResultOfMethodCallIgnored
                                            cf.delete();
                                    }
                                    galleryAddPic(nf.getAbsolutePath());
                                    i++;
                                }
                            }
                        }
                    }
                }
                break;
            }
            case (1): {
                if (resultCode == RESULT_OK) {
                    String foto;

                    String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    schedeDBoperation.open();
                    // The edited record keeps its id, which addActivity sends back as a string
                    // extra.
                    long id = Long.parseLong(""+data.getStringExtra(pkg+".id"));
                    // Same field order and parsing as the insert branch, but it overwrites the row
                    // with this id.
                    schedeDBoperation.modifySM(id,
                            Integer.parseInt("" + data.getStringExtra(pkg + ".esterno")),
                            Integer.parseInt("" + data.getStringExtra(pkg + ".interno")),
                            Integer.parseInt("" + data.getStringExtra(pkg + ".lunghezza")),
                            data.getStringExtra(pkg + ".ditta"),
                            data.getStringExtra(pkg + ".tipo"),
                            data.getStringExtra(pkg + ".nfasi"),
                            data.getStringExtra(pkg + ".npoli"),
                            data.getStringExtra(pkg + ".volt"),
                            data.getStringExtra(pkg + ".ampere"),
                            data.getStringExtra(pkg + ".hertz"),
                            data.getStringExtra(pkg + ".kw"),
                            Integer.parseInt("" + data.getStringExtra(pkg + ".ncave")),
                            data.getStringExtra(pkg + ".dati"),
                            data.getStringExtra(pkg + ".schema"),
                            data.getStringExtra(pkg + ".ore"),
                            Double.parseDouble(""+data.getStringExtra(pkg+".rame"))).close();

                    adapter.notifyDataSetChanged();

                    foto = "" + data.getStringExtra(pkg + ".foto");
                    if (!foto.equals("")) {
                        ArrayList<String> pl;
                        File imgdir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "MatArchive images");
                        int i = 0;
                        if (imgdir.exists() || imgdir.mkdirs()) {
                            pl = myUtil.split(foto, ",");
                            for (String cp : pl) {
                                File cf = new File(cp);
                                if (cf.exists()) {
                                    // Same naming as for new records; the edited record's photos
                                    // therefore also match the prefix used on deletion.
                                    File nf = new File(imgdir.getPath() + File.separator + "IMG_MAT_" + id + "_" + timestamp + i + ".jpg");
                                    if (nf.exists()) {
                                        if (nf.delete())
                                            if (!cf.renameTo(nf))
                                                //noinspection ResultOfMethodCallIgnored
                                                cf.delete();
                                    } else {
                                        if (!cf.renameTo(nf))
                                            //noinspection ResultOfMethodCallIgnored
                                            cf.delete();
                                    }
                                    galleryAddPic(nf.getAbsolutePath());
                                    i++;
                                }
                            }
                        }
                    }
                }
                break;
            }
        }
        // Runs after either branch: requeries with the current sort and filter and updates the
        // counter.
        adapter.changeCursor(schedeDBoperation.getAllSM(context));
        setNumschede();
    }

    private void galleryAddPic(String path) {
        // Broadcasts a media scanner request for the given image file so gallery apps pick up an
        // added or removed image.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(path);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    // Builds a dialog with nine text fields whose contents are persisted as filter0 to filter8 and
    // passed to the helper as an ordered list.
    public void filterDialog() {
        final Dialog myDialog = new Dialog(context);

        myDialog.setContentView(R.layout.filterdialog);
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);
        myDialog.setTitle(getString(R.string.titolo_fr));

        // bottoni
        Button annullaBT = myDialog.findViewById(R.id.annullaBT);
        // Cancel closes the dialog without changing the stored filter or the list.
        annullaBT.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

        Button confermaBT = myDialog.findViewById(R.id.confermaBT);
        confermaBT.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                // The list index of each value equals the digit of its preference key (0 outer, 1
                // inner, 2 length, 3 poles, 4 phases, 5 kW, 6 maker, 7 type, 8 volt); setFilter
                // receives them in that order, so adding or reordering fields must keep both
                // sequences aligned.
                ArrayList<String> filter = new ArrayList<>();
                String mfilter;

                mfilter = ((EditText)myDialog.findViewById(R.id.esternoET)).getText().toString();
                filter.add(mfilter);myUtil.setPrefsAsy("filter0",mfilter,context);
                mfilter = ((EditText)myDialog.findViewById(R.id.internoET)).getText().toString();
                filter.add(mfilter);myUtil.setPrefsAsy("filter1",mfilter,context);
                mfilter = ((EditText)myDialog.findViewById(R.id.lunghezzaET)).getText().toString();
                filter.add(mfilter);myUtil.setPrefsAsy("filter2",mfilter,context);
                mfilter = ((EditText)myDialog.findViewById(R.id.npoliET)).getText().toString();
                filter.add(mfilter);myUtil.setPrefsAsy("filter3",mfilter,context);
                mfilter = ((EditText)myDialog.findViewById(R.id.nfasiET)).getText().toString();
                filter.add(mfilter);myUtil.setPrefsAsy("filter4",mfilter,context);
                mfilter = ((EditText)myDialog.findViewById(R.id.kwET)).getText().toString();
                filter.add(mfilter);myUtil.setPrefsAsy("filter5",mfilter,context);
                mfilter = ((EditText)myDialog.findViewById(R.id.costruttoreET)).getText().toString();
                filter.add(mfilter);myUtil.setPrefsAsy("filter6",mfilter,context);
                mfilter = ((EditText)myDialog.findViewById(R.id.tipoET)).getText().toString();
                filter.add(mfilter);myUtil.setPrefsAsy("filter7",mfilter,context);
                mfilter = ((EditText)myDialog.findViewById(R.id.voltET)).getText().toString();
                filter.add(mfilter);myUtil.setPrefsAsy("filter8",mfilter,context);

                // The filter is set before open and getAllSM so the new cursor already reflects
                // it.
                schedeDBoperation.setFilter(filter);

                schedeDBoperation.open();
                adapter.notifyDataSetChanged();
                adapter.changeCursor(schedeDBoperation.getAllSM(context));
                setNumschede();

                myDialog.dismiss();
            }
        });

        Button resetBT = myDialog.findViewById(R.id.resetBT);
        resetBT.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                // Reset clears all nine stored values, calls the no-argument setFilter and empties
                // the fields; it neither requeries the list nor closes the dialog.
                myUtil.setPrefsAsy("filter0","",context);
                myUtil.setPrefsAsy("filter1","",context);
                myUtil.setPrefsAsy("filter2","",context);
                myUtil.setPrefsAsy("filter3","",context);
                myUtil.setPrefsAsy("filter4","",context);
                myUtil.setPrefsAsy("filter5","",context);
                myUtil.setPrefsAsy("filter6","",context);
                myUtil.setPrefsAsy("filter7","",context);
                myUtil.setPrefsAsy("filter8","",context);

                schedeDBoperation.setFilter();

                ((EditText)myDialog.findViewById(R.id.esternoET)).setText("");
                ((EditText)myDialog.findViewById(R.id.internoET)).setText("");
                ((EditText)myDialog.findViewById(R.id.lunghezzaET)).setText("");
                ((EditText)myDialog.findViewById(R.id.npoliET)).setText("");
                ((EditText)myDialog.findViewById(R.id.nfasiET)).setText("");
                ((EditText)myDialog.findViewById(R.id.kwET)).setText("");
                ((EditText)myDialog.findViewById(R.id.costruttoreET)).setText("");
                ((EditText)myDialog.findViewById(R.id.tipoET)).setText("");
                ((EditText)myDialog.findViewById(R.id.voltET)).setText("");

                myUtil.showToast(R.string.filtroazz,context);
            }
        });

        // dati
        ((EditText)myDialog.findViewById(R.id.esternoET)).setText(myUtil.loadPrefs("filter0","",context));
        ((EditText)myDialog.findViewById(R.id.internoET)).setText(myUtil.loadPrefs("filter1","",context));
        ((EditText)myDialog.findViewById(R.id.lunghezzaET)).setText(myUtil.loadPrefs("filter2","",context));
        ((EditText)myDialog.findViewById(R.id.npoliET)).setText(myUtil.loadPrefs("filter3","",context));
        ((EditText)myDialog.findViewById(R.id.nfasiET)).setText(myUtil.loadPrefs("filter4","",context));
        ((EditText)myDialog.findViewById(R.id.kwET)).setText(myUtil.loadPrefs("filter5","",context));
        ((EditText)myDialog.findViewById(R.id.costruttoreET)).setText(myUtil.loadPrefs("filter6","",context));
        ((EditText)myDialog.findViewById(R.id.tipoET)).setText(myUtil.loadPrefs("filter7","",context));
        ((EditText)myDialog.findViewById(R.id.voltET)).setText(myUtil.loadPrefs("filter8","",context));

        myDialog.show();

        // Keeps the soft keyboard hidden when the dialog appears, on API 19 and above.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            Objects.requireNonNull(myDialog.getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Only the record list registers for a context menu, so only its menu is inflated.
        switch (v.getId()){
            case R.id.listaLV:
                MenuInflater inflater = getMenuInflater();
                inflater.inflate(R.menu.context_menu_main, menu);
                break;
        }
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item)
    {
        // The menu info position identifies the long-pressed row; moving the shared cursor there
        // lets both menu actions read that row.
        AdapterView.AdapterContextMenuInfo menuinfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        Cursor mcursor = adapter.getCursor();
        mcursor.moveToPosition(menuinfo.position);
        // Declared final so the delete confirmation callback can use the id after the cursor has
        // moved on.
        final long dbid = mcursor.getLong(mcursor.getColumnIndex("_id"));

        AlertDialog.Builder builder;

        switch (item.getItemId())
        {
            case R.id.viewmodify:
                // View/modify goes through the same path as a tap on the row.
                modifica(mcursor,dbid);
                return true;

            case R.id.delete:
                builder = new AlertDialog.Builder(context);
                builder.setMessage(getString(R.string.cancellamsg));
                builder.setPositiveButton(getString(R.string.si),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    schedeDBoperation.open();
                                    // Removes the row, then requeries and updates the counter
                                    // before handling the images.
                                    schedeDBoperation.deleteSM(dbid);
                                    adapter.notifyDataSetChanged();
                                    adapter.changeCursor(schedeDBoperation.getAllSM(context));
                                    setNumschede();

                                    // cancella imm
                                    new Activity().runOnUiThread(new Runnable(){
                                        public void run() {
                                            // The trailing underscore keeps ids apart: for id 1
                                            // the prefix is IMG_MAT_1_, which files of record 11
                                            // (IMG_MAT_11_) do not contain.
                                            final String IMGMAT="IMG_MAT_"+dbid+"_";
                                            File imgdir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "MatArchive images").getPath());
                                            if (imgdir.exists()){
                                                File[] deleteimgs = imgdir.listFiles(new FileFilter() {
                                                    @Override
                                                    public boolean accept(File mfile) {
                                                        return mfile.getAbsolutePath().contains(IMGMAT);
                                                    }
                                                });
                                                if (deleteimgs!=null){
                                                    for (File di : deleteimgs) {
                                                        //noinspection ResultOfMethodCallIgnored
                                                        di.delete();
                                                        galleryAddPic(di.getAbsolutePath());
                                                    }
                                                }
                                            }
                                        }
                                    });

                                    myUtil.showToast(R.string.cancellatamsg, context);
                                } catch (Exception e) {
                                    myUtil.showToast("2131821060 "+e,context);
                                }
                            }
                        });
                builder.setNegativeButton(getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {}
                        });
                builder.create().show();
                return true;

            default:
                return super.onContextItemSelected(item);
        }
    }

    // Averages work time and copper over all listed records with usable values and opens
    // prevAvvolgimentoActivity with those averages, or shows a snackbar when nothing qualifies.
    private void calcola_preventivo() {
        int rows;
        int nvalid = 0;
        double tempoavv = 0;
        double kgrame = 0;

        try {
            // Index of the last row; an empty list gives -1 and returns without any message.
            rows = adapter.getCount() - 1;
            double ORE, MINUTI, RAME;
            String TEMPO, RM;
            String[] mint;

            if (rows < 0)
                return;

            for (int i = rows; i >= 0; i--) {
                // getItem returns the adapter cursor moved to row i, so the columns below are read
                // from that row.
                @SuppressLint("Recycle") Cursor mcursor = (Cursor) adapter.getItem(i);
                // Time is stored as hours and minutes with "." or "," between them; the dot is
                // turned into a comma so both forms split the same way. For example "2.30" gives 2
                // hours and 30 minutes.
                TEMPO = mcursor.getString(mcursor.getColumnIndex("ore")).trim().replace(".",",");
                RM = mcursor.getString(mcursor.getColumnIndex("rame")).trim();
                if (!TEMPO.equals("") && !RM.equals("")) {
                    mint = TEMPO.split(",");
                    // Only exactly two parts count: "2" or "2," produce one part and are skipped.
                    // Minutes are taken literally, so "2.3" means 2 hours 3 minutes.
                    if (mint.length == 2) {
                        ORE = Integer.parseInt(mint[0]);
                        MINUTI = Integer.parseInt(mint[1]);
                        RAME = Double.parseDouble(RM);
                        // Rows with negative values, minutes of 60 or more, copper not above zero
                        // (including NaN) or a zero total time are left out of the averages.
                        if (ORE < 0 || MINUTI < 0 || MINUTI >= 60 || !(RAME > 0))
                            continue;
                        if (ORE == 0 && MINUTI == 0)
                            continue;
                        // Time is accumulated in minutes: "2.30" adds 2*60 + 30 = 150.
                        tempoavv += (ORE * 60) + MINUTI;
                        kgrame += RAME;
                        nvalid++;
                    }
                }
            }
        } catch (Exception ignored) {
            // Any parse error or missing value aborts the whole estimate, not just that row.
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.nonepossibile), Snackbar.LENGTH_SHORT).show();
            return;
        }

        if (nvalid > 0) {
            // medie sulle schede valide
            Intent intent = new Intent(context, prevAvvolgimentoActivity.class);
            // With the single sample record the extras are qt "1", minuti "150.0" and rame 1.9
            // formatted to two decimals by doubleDec.
            intent.putExtra(String.format("%s.qt", pkg), String.valueOf(nvalid));
            intent.putExtra(String.format("%s.minuti", pkg), String.valueOf(tempoavv / nvalid));
            intent.putExtra(String.format("%s.rame", pkg), myUtil.doubleDec(kgrame / nvalid, 2));
            startActivity(intent);
        } else {
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.datiinsufficienti), Snackbar.LENGTH_SHORT).show();
        }
    }

    // Copies the given cursor row into intent extras and opens addActivity with request code 1,
    // whose result onActivityResult writes back with modifySM. The caller must have positioned the
    // cursor on the row.
    public void modifica(Cursor mcursor,long dbid) {
        Intent intent = new Intent(context, addActivity.class);
        intent.putExtra(pkg+".id",String.valueOf(dbid));
        intent.putExtra(pkg+".esterno",mcursor.getString(mcursor.getColumnIndex("esterno")));
        intent.putExtra(pkg+".interno",mcursor.getString(mcursor.getColumnIndex("interno")));
        intent.putExtra(pkg+".lunghezza",mcursor.getString(mcursor.getColumnIndex("lunghezza")));
        intent.putExtra(pkg+".ditta",mcursor.getString(mcursor.getColumnIndex("ditta")));
        intent.putExtra(pkg+".tipo",mcursor.getString(mcursor.getColumnIndex("tipo")));
        intent.putExtra(pkg+".nfasi",mcursor.getString(mcursor.getColumnIndex("nfasi")));
        intent.putExtra(pkg+".npoli",mcursor.getString(mcursor.getColumnIndex("npoli")));
        intent.putExtra(pkg+".volt",mcursor.getString(mcursor.getColumnIndex("volt")));
        intent.putExtra(pkg+".ampere",mcursor.getString(mcursor.getColumnIndex("ampere")));
        intent.putExtra(pkg+".hertz",mcursor.getString(mcursor.getColumnIndex("hertz")));
        intent.putExtra(pkg+".kw",mcursor.getString(mcursor.getColumnIndex("kw")));
        intent.putExtra(pkg+".ncave",mcursor.getString(mcursor.getColumnIndex("ncave")));
        intent.putExtra(pkg+".dati",mcursor.getString(mcursor.getColumnIndex("dati")));
        // The schema extra is always sent empty.
        intent.putExtra(pkg+".schema","");
        intent.putExtra(pkg+".ore",mcursor.getString(mcursor.getColumnIndex("ore")));
        intent.putExtra(pkg+".rame",mcursor.getString(mcursor.getColumnIndex("rame")));

        startActivityForResult(intent,1);
    }

    public void setNumschede(){
        try {
            // Shows the adapter's row count; any failure shows "-" instead.
            ncampiET.setText(String.valueOf(adapter.getCount()));
        } catch (Exception e){
            ncampiET.setText("-");
        }
    }

    // Shows a message with a single OK button; when ok is true it also gets the launcher icon and
    // the "Backup DB" title.
    public void backupADialog(String msgtext, boolean ok){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if (ok){
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setTitle("Backup DB");
        }
        builder.setMessage(msgtext);
        builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which){}
        });
        builder.create().show();
    }

    public void restoreADialog(String msgtext, boolean ok){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // runtime permission
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check if we have write permission
            int permission = ContextCompat.checkSelfPermission(context,Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return;
            }
        }

        if (ok){
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setTitle("Restore DB");
        }
        builder.setMessage(msgtext);
        builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which){}
        });
        builder.create().show();
    }

    // Asks for confirmation before a restore, because importDB overwrites the current database
    // file; the list is refreshed only when the import reports success.
    private void seisicuroADialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.seisicurobkp);
        builder.setPositiveButton(getString(R.string.si),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (importDB()) {
                            adapter.notifyDataSetChanged();
                            schedeDBoperation.open();
                            adapter.changeCursor(schedeDBoperation.getAllSM(context));
                            setNumschede();
                        }
                    }
                });
        builder.setNegativeButton(getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {}
                });
        builder.create().show();
    }

    // Zips the database file into schedemotoribackup/schedemotori.zip inside the first
    // app-specific external files directory and reports the result in a dialog; returns true only
    // when the zip was written.
    private boolean exportDB(){
        try {
            File sd = ContextCompat.getExternalFilesDirs(getApplicationContext(), null)[0];
            if (sd.canWrite()) {

                // The helper is closed so the database file is not held open while it is read;
                // later queries reopen it.
                schedeDBoperation.close();

                String prevdir, zipfilepath, dbfilepath;
                prevdir = sd.getAbsolutePath()+ "/schedemotoribackup/";
                boolean reply = true;
                if (!new File(prevdir).exists())
                    reply = new File(prevdir).mkdir();
                // Falls back to a zip in the directory root when the backup subfolder cannot be
                // created.
                zipfilepath = reply ? "schedemotoribackup/"+"schedemotori.zip" : "schedemotori.zip";
                File currentDB = getDatabasePath("schedemotori.db");
                File backupDB = new File(sd,zipfilepath.replace(".db",".zip"));
                if (currentDB.exists()) {
                    dbfilepath = currentDB.getAbsolutePath();
                    // The zip holds one entry named after the file itself, schedemotori.db, which
                    // is what unzip restores.
                    if (zip(new String[]{dbfilepath}, backupDB.getAbsolutePath())) {
                        backupADialog(getString(R.string.backupok) + " " + backupDB.getAbsolutePath(), true);
                        return true;
                    } else
                        backupADialog(getString(R.string.backuperr1), true);
                } else
                    backupADialog(getString(R.string.backuperr1), true);
            } else
                backupADialog(getString(R.string.backuperr2), true);
        } catch (Exception e) {
            restoreADialog("backup db error:"+"\n"+e.getMessage(),true);
        }
        return false;
    }

    // Extracts schedemotori.zip from the backup folder, or from the directory root if that folder
    // is absent, into the database directory; returns true only when extraction finished.
    private boolean importDB(){
        try {
            File sd = ContextCompat.getExternalFilesDirs(getApplicationContext(),null)[0];
            if (sd.canRead()) {

                String prevdir, zipfilepath, dbfilepath;
                prevdir = sd.getAbsolutePath()+ "//schedemotoribackup//";
                zipfilepath = (new File(prevdir).exists()) ? "schedemotoribackup//"+"schedemotori.zip" : "schedemotori.zip";
                File currentDB = getDatabasePath("schedemotori.db");
                File backupDB = new File(sd, zipfilepath);
                if (backupDB.exists()) {
                    // The helper is closed only once a backup exists, so a missing backup leaves
                    // the open database untouched.
                    schedeDBoperation.close();
                    // Removing the file name leaves the database directory with its trailing
                    // separator, e.g. .../databases/schedemotori.db becomes .../databases/, and
                    // unzip appends entry names to it.
                    dbfilepath = currentDB.getAbsolutePath().replace("schedemotori.db", "");
                    if (unzip(backupDB.getAbsolutePath(), dbfilepath)) {
                        restoreADialog(getString(R.string.restoreok), true);
                        return true;
                    }
                } else
                    restoreADialog(getString(R.string.restoreerr2)+backupDB.getAbsolutePath(), true);
            } else
                restoreADialog(getString(R.string.backuperr2), true);
        } catch (Exception e) {
            restoreADialog("restore db error:"+"\n"+e.getMessage(),true);
        }
        return false;
    }

    // Builds the same zip as exportDB and hands it to an ACTION_SEND chooser as application/zip
    // through a FileProvider content URI, so the receiving app can read it without direct file
    // access.
    private boolean exportDBonBT(){
        try {
            File sd = ContextCompat.getExternalFilesDirs(getApplicationContext(),null)[0];
            if (sd.canWrite()) {

                schedeDBoperation.close();

                String prevdir, zipfilepath, dbfilepath;
                prevdir = sd.getAbsolutePath()+ "/schedemotoribackup/";
                boolean reply = true;
                if (!new File(prevdir).exists())
                    reply = new File(prevdir).mkdir();
                zipfilepath = reply ? "schedemotoribackup/"+"schedemotori.zip" : "schedemotori.zip";
                File currentDB = getDatabasePath("schedemotori.db");
                File backupDB = new File(sd,zipfilepath.replace(".db",".zip"));
                if (currentDB.exists()) {
                    dbfilepath = currentDB.getAbsolutePath();
                    // The authority string has to match the provider declared for this app,
                    // otherwise getUriForFile throws and the catch below reports the error.
                    Uri _uri = FileProvider.getUriForFile(context,"org.valdavex.motoriasincronitools.app.provider", backupDB);
                    if (zip(new String[]{dbfilepath}, backupDB.getAbsolutePath())) {

                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("application/zip");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, _uri);
                        startActivity(shareIntent);

                        return true;
                    } else
                        backupADialog(getString(R.string.backuperr1), true);
                } else
                    backupADialog(getString(R.string.backuperr1), true);
            } else
                backupADialog(getString(R.string.backuperr2), true);
        } catch (Exception e) {
            restoreADialog("send db error:"+"\n"+e.getMessage(),true);
        }
        return false;
    }

    // Writes each given file into a new zip as one entry named by the part of its path after the
    // last slash; returns true on success, and on any exception shows the error and returns false.
    public boolean zip(String[] _files, String zipFileName) {
        try {
            BufferedInputStream origin;
            final int BUFFER = 32768;
            FileOutputStream dest = new FileOutputStream(zipFileName);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
            byte data[] = new byte[BUFFER];

            for (String _file : _files) {
                FileInputStream fi = new FileInputStream(_file);
                origin = new BufferedInputStream(fi, BUFFER);

                // Only the bare file name is stored, so extraction places the file directly in the
                // target directory.
                ZipEntry entry = new ZipEntry(_file.substring(_file.lastIndexOf("/") + 1));
                out.putNextEntry(entry);
                int count;

                // Copies in 32 KB chunks until read returns -1.
                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
            }

            // Closing the zip stream writes the central directory; the archive is only complete
            // after this call.
            out.close();
            return true;
        } catch(Exception e) {
            restoreADialog("Database zip error:"+"\n"+e.getMessage(), false);
        }
        return false;
    }

    // Extracts every entry of the zip into location, which must end with a separator because names
    // are appended to it directly; returns true only if all entries were processed without an
    // exception, which is otherwise shown in a dialog.
    public boolean unzip(String zipFile, String location) throws IOException {
        boolean risall=false;
        try {
            final int BUFFER = 32768;
            FileInputStream fis = new FileInputStream(zipFile);
            ZipInputStream zipInput = new ZipInputStream(new BufferedInputStream(fis));
            byte[] buffer = new byte[BUFFER];
            // Canonical destination with a trailing separator, used to test each entry's resolved
            // path.
            String destdir = new File(location).getCanonicalPath() + File.separator;

            ZipEntry ze;
            while((ze = zipInput.getNextEntry()) != null) {
                // For example an entry named ../x resolves to the parent of location, so its
                // canonical path does not start with destdir.
                String filename = ze.getName();

                // ignora le voci che finirebbero fuori dalla cartella di destinazione
                if (!new File(location + filename).getCanonicalPath().startsWith(destdir))
                    continue;

                // Directory entries only create folders; file entries are streamed into a new file
                // at location plus name, replacing any existing file.
                if (ze.isDirectory()) {
                    //noinspection ResultOfMethodCallIgnored
                    new File(location + filename).mkdirs();
                } else {
                    int size;
                    FileOutputStream fout = new FileOutputStream(location + filename);

                    while ((size = zipInput.read(buffer)) != -1) {
                        fout.write(buffer, 0, size);
                    }

                    fout.close();
                    zipInput.closeEntry();
                }
            }
            zipInput.close();
            risall=true;
        } catch(Exception e) {
            restoreADialog("Database unzip error:"+"\n"+e,false);
        }
    return risall;
    }

    // Returns true when storage permissions are already held or not needed (below API 23);
    // otherwise requests the missing ones with reqcode and returns false, and the action resumes
    // in onRequestPermissionsResult.
    private boolean checkAndRequestPermissions(int reqcode) {
        if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;

        String[] permissions = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        List<String> listPermissionsNeeded = new ArrayList<>();

        for (String pms: permissions){
            int permissionState = ContextCompat.checkSelfPermission(this, pms);
            if (permissionState != PackageManager.PERMISSION_GRANTED){
                listPermissionsNeeded.add(pms);
            }
        }
        if (!listPermissionsNeeded.isEmpty()){
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[0]), reqcode);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
        // A single denied permission cancels the pending action.
        for (int per: grantResults)
                if (per == PackageManager.PERMISSION_DENIED)
                    return;
        // Codes match the menu calls: 1 share, 2 backup, 3 restore confirmation.
        switch (requestCode) {
            case 1:
                exportDBonBT();
                break;
            case 2:
                exportDB();
                break;
            case 3:
                seisicuroADialog();
                break;
        }
    }

    @Override
    protected void onResume() {
        // Reopens the helper that onPause closed, so handlers running after a resume can query.
        schedeDBoperation.open();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Paired with open in onResume.
        schedeDBoperation.close();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        schedeDBoperation.close();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_archivio, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()){
            case R.id.menuadd:
                // The id extra "-1" marks a new record; the result arrives with request code 0 and
                // is inserted with addSM.
                Intent intent = new Intent(context, addActivity.class);
                intent.putExtra(pkg+".id","-1");
                startActivityForResult(intent,0);
                return true;
            case R.id.menusearch:
                filterDialog();
                break;
            case R.id.menubackup:
                // Backup, restore and share each run immediately when permissions are held;
                // otherwise they are deferred to the permission callback with their request code.
                if (checkAndRequestPermissions(2))
                    exportDB();
                break;
            case R.id.menurestore:
                if (checkAndRequestPermissions(3))
                    seisicuroADialog();
                break;
            case R.id.menusend:
                if (checkAndRequestPermissions(1))
                    exportDBonBT();
                break;
            case R.id.menucalcquote:
                calcola_preventivo();
                break;
            case R.id.menuaiuto:
                myUtil.showmanualDialog(context,R.string.manuale_archivioActivity);
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
