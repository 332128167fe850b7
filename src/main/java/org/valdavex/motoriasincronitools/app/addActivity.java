/*
 * An Android screen for entering or editing one motor record. It fills its input fields from
 * string extras of the starting intent, lets the user add winding rows through a dialog and take
 * photos, and on confirm packs every value into a result intent. Each extra key is the package
 * name plus a field suffix. Winding rows live in DatiAvvArrayAdapter and are written into the
 * "dati" extra after a fixed marker line, while paths of photos taken here go out as one
 * comma-joined string. Capture goes through a permission check, the system camera intent and
 * onActivityResult, which adds a thumbnail, and iscancelled with iscameraon decide in onStop
 * whether those photos are deleted.
 */
package org.valdavex.motoriasincronitools.app;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.valdavex.motoriasincronitools.app.util.MyUtil;

public class addActivity extends AppCompatActivity {
    private EditText costruttoreET;
    private EditText tipoET;
    private Spinner nfasiSP;
    private EditText npoliET;
    private EditText kwET;
    private EditText voltET;
    private EditText ampereET;
    private EditText hertzET;
    private EditText servizioET;
    private EditText cosphiET;
    private EditText rendimentoET;
    private EditText cond1ET;
    private EditText cond2ET;
    private EditText noteET;
    private EditText oreET;
    private EditText minET;
    private EditText rameET;
    private Spinner ncaveSP;
    private EditText esternoET;
    private EditText internoET;
    private EditText lunghezzaET;

    private ListView listView;

    private LinearLayout el;
    /**
     * Static, so it is shared by every instance and is reassigned on each onCreate.
     */
    private static Resources res;
    private DatiAvvArrayAdapter DAArrayAdapter;
    /**
     * Serves as the request code for both the permission request and the camera activity, so
     * onRequestPermissionsResult and onActivityResult both match on it.
     */
    static final int REQUEST_TAKE_PHOTO = 1;

    private Context context;
    /**
     * Holds the camera and storage permissions, added in onCreate; dispatchTakePictureIntent
     * checks this list before each capture.
     */
    final List<String> permissionsList = new ArrayList<>();
    /**
     * The part of permissionsList not yet granted, recomputed on each capture attempt and cleared
     * once every permission is granted.
     */
    List<String> permissionsNeeded = new ArrayList<>();
    /**
     * Absolute paths of photos captured in this session only, added by setPic(true); photos found
     * on disk for an existing record are never added. Sent back as the "foto" extra on confirm, or
     * deleted in onStop when the screen is left unconfirmed.
     */
    private ArrayList<String> tempfileurl;

    /**
     * The path setPic reads. It is set before a capture, set to each existing photo while loading,
     * and cleared after a captured photo is shown.
     */
    private String mCurrentPhotoPath;
    /**
     * Parsed from the ".id" extra and sent back unchanged. A value of 0 or more makes onCreate
     * load the record's fields and photos; a negative value leaves the form at its defaults.
     */
    private long dbid;
    /**
     * Stays true until confirm succeeds; onStop deletes this session's photos only while it is
     * true.
     */
    private boolean iscancelled = true;
    /**
     * True from startActivityForResult until onActivityResult, so a stop caused by the camera app
     * keeps the temporary photos.
     */
    private boolean iscameraon = false;

    private static final MyUtil myUtil = new MyUtil();

    /**
     * Decodes in two passes so a large photo is never fully loaded for a small thumbnail. The
     * first pass reads only the dimensions, then the second decodes with the sample size from
     * calculateInSampleSize.
     */
    private static Bitmap decodeSampledBitmapFromResource(final String pathName, final int reqWidth, final int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call fills only outWidth and outHeight in options and
        // returns no bitmap.
        BitmapFactory.decodeFile(pathName, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, options);
    }

    /**
     * Returns 1 or a power of two that keeps both decoded dimensions at or above the request.
     * Example: a 4000x3000 photo with a 70x70 request halves to 2000x1500, and the size doubles 1,
     * 2, 4, 8, 16, 32. At 32, 1500/32 is 46, which is not above 70, so the loop stops. The result
     * is 32, giving about 125x93.
     */
    private static int calculateInSampleSize(final BitmapFactory.Options options, final int reqWidth, final int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image no larger than the request in both dimensions is decoded at full size.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Dividing the halved sizes means the chosen factor still leaves each side at least as
            // large as requested.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        // These fields and lists are set up before super.onCreate, so they already exist when the
        // layout and the extras are read below.
        res = getResources();
        context = this;
        permissionsList.add(Manifest.permission.CAMERA);
        permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tempfileurl = new ArrayList<>();

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add);

        final Intent passedint = getIntent();
        final String pakkage = getPackageName();

        // The caller must always pass ".id" as a numeric string. A missing extra becomes the text
        // "null" through the appended "".
        dbid = Long.parseLong((passedint.getStringExtra(pakkage + ".id") + "").trim());
        el = findViewById(R.id.extraLayout);
        listView = findViewById(R.id.listView);

        costruttoreET = findViewById(R.id.costruttoreET);
        tipoET = findViewById(R.id.tipoET);
        npoliET = findViewById(R.id.npoliET);
        kwET = findViewById(R.id.kwET);
        voltET = findViewById(R.id.voltET);
        ampereET = findViewById(R.id.ampereET);
        hertzET = findViewById(R.id.hertzET);
        servizioET = findViewById(R.id.servizioET);
        cosphiET = findViewById(R.id.cosphiET);
        rendimentoET = findViewById(R.id.rendimentoET);
        cond1ET = findViewById(R.id.cond1ET);
        cond2ET = findViewById(R.id.cond2ET);
        noteET = findViewById(R.id.noteET);
        oreET = findViewById(R.id.oreET);
        minET = findViewById(R.id.minET);
        rameET = findViewById(R.id.rameET);
        esternoET = findViewById(R.id.esternoET);
        internoET = findViewById(R.id.internoET);
        lunghezzaET = findViewById(R.id.lunghezzaET);
        nfasiSP = findViewById(R.id.nfasiSP);
        ncaveSP = findViewById(R.id.ncaveSP);

        final ArrayAdapter<String> nfasiarr = new ArrayAdapter<>(context, R.layout.spinnermedium, res.getStringArray(R.array.nfasi));
        nfasiSP.setAdapter(nfasiarr);
        // Spinner position p stands for p+2 phases, the same mapping used when loading and
        // confirming, so position 1 is the default of 3 phases.
        nfasiSP.setSelection(1);

        final ArrayAdapter<String> nca = new ArrayAdapter<>(this, R.layout.spinnermedium, res.getStringArray(R.array.ncave));
        ncaveSP.setAdapter(nca);
        // Default slot count choice; for an existing record the stored value overrides it below.
        ncaveSP.setSelection(5);

        DAArrayAdapter = new DatiAvvArrayAdapter(context, R.layout.datiavvrow);
        listView.setAdapter(DAArrayAdapter);

        if (dbid >= 0) {
            String s = passedint.getStringExtra(pakkage + ".esterno") + "";
            // A stored 0 is shown as an empty field. On confirm an empty field turns back into
            // "0", so saving without changes keeps the same value.
            if (s.equals("0")) {
                s = "";
            }
            esternoET.setText(s);
            s = passedint.getStringExtra(pakkage + ".interno") + "";
            if (s.equals("0")) {
                s = "";
            }
            internoET.setText(s);
            s = passedint.getStringExtra(pakkage + ".lunghezza") + "";
            if (s.equals("0")) {
                s = "";
            }
            lunghezzaET.setText(s);
            costruttoreET.setText(passedint.getStringExtra(pakkage + ".ditta"));
            tipoET.setText(passedint.getStringExtra(pakkage + ".tipo"));
            // Inverse of the +2 on confirm: a stored "3" selects position 1.
            nfasiSP.setSelection(Integer.parseInt((passedint.getStringExtra(pakkage + ".nfasi") + "").trim()) - 2);
            npoliET.setText(passedint.getStringExtra(pakkage + ".npoli"));
            voltET.setText(passedint.getStringExtra(pakkage + ".volt"));
            ampereET.setText(passedint.getStringExtra(pakkage + ".ampere"));
            hertzET.setText(passedint.getStringExtra(pakkage + ".hertz"));
            kwET.setText(passedint.getStringExtra(pakkage + ".kw"));
            // The stored slot count must match an array entry exactly; an unknown or missing value
            // falls back to the first entry.
            int choix = findStr(res.getStringArray(R.array.ncave), passedint.getStringExtra(pakkage + ".ncave"));
            if (choix < 0) {
                choix = 0;
            }
            ncaveSP.setSelection(choix);
            // Hours and minutes are stored as one "h.mm" string, and "0.0" means nothing was
            // entered.
            String tmp = (passedint.getStringExtra(pakkage + ".ore") + "").trim();
            if (tmp.equals("0.0")) {
                tmp = "";
            }
            if (!tmp.equals("")) {
                // A comma is accepted as the separator. Example: "1.30" gives 1 and 30, "1.5"
                // gives 1 and "05" after padding, and "3" gives 3 and 0.
                tmp = tmp.replace(",", ".");
                if (!tmp.contains(".")) {
                    oreET.setText(tmp);
                    minET.setText("0");
                } else {
                    // The text is known to contain a dot here, so the first two parts are read as
                    // hours and minutes.
                    final String[] bb = myUtil.split_str(tmp, ".");
                    oreET.setText(bb[0]);
                    minET.setText(bb[1]);
                    if (minET.getText().toString().length() < 2) {
                        minET.setText(String.format("0%s", minET.getText().toString()));
                    }
                }
            }

            s = passedint.getStringExtra(pakkage + ".rame") + "";
            // rame is a REAL column, so a blank copper comes back as "0.0"
            if (s.equals("0") || s.equals("0.0")) {
                s = "";
            }

            rameET.setText(s);

            // Expected layout: six lines for service, cond1, cond2, cos phi, efficiency and note,
            // then "<AVV>", then one line per winding row. This matches the string built on
            // confirm.
            final ArrayList<String> bb = myUtil.split(passedint.getStringExtra(pakkage + ".dati") + "", "\n");
            // A record with five lines or fewer leaves every one of these fields empty. With
            // exactly six lines, reading index 6 below throws, so the marker line must be present
            // whenever the six fields are.
            if (bb.size() > 5) {
                servizioET.setText(bb.get(0));
                cond1ET.setText(bb.get(1));
                cond2ET.setText(bb.get(2));
                cosphiET.setText(bb.get(3));
                rendimentoET.setText(bb.get(4));
                noteET.setText(bb.get(5));
                //<AVV>\n
                if (bb.get(6).equals("<AVV>")) {
                    for (int n = 7; n < bb.size(); n++) {
                        // Each winding row holds eight fields separated by the right double
                        // quotation mark (U+201D). Rows with any other count are skipped without
                        // notice.
                        final ArrayList<String> ss = myUtil.split(bb.get(n), "\u201d");
                        if (ss.size() != 8) {
                            continue;
                        }
                        DAArrayAdapter.add(new datiavvolgimento(ss.get(0), ss.get(1), ss.get(2), ss.get(3), ss.get(4), ss.get(5), ss.get(6), ss.get(7)));
                    }
                    DAArrayAdapter.notifyDataSetChanged();
                }
            }
            // Shows the photos already saved for this record: every file in the public DCIM
            // "MatArchive images" folder whose path contains "IMG_MAT_<dbid>_". They go through
            // setPic(false), so they stay out of tempfileurl and are never deleted by onStop.
            new Activity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final String IMGMAT = "IMG_MAT_" + dbid + "_";
                    final File mydir = new File(Environment.getExternalStoragePublicDirectory
                            (Environment.DIRECTORY_DCIM + File.separator + "MatArchive images").getPath());
                    if (mydir.exists()) {
                        final File[] files = mydir.listFiles(new FileFilter() {
                            @Override
                            public boolean accept(final File pathname) {
                                // The trailing underscore keeps ids apart: for dbid 4 the pattern
                                // "IMG_MAT_4_" does not match a file of record 41.
                                return pathname.getAbsolutePath().contains(IMGMAT);
                            }
                        });
                        // listFiles returns null when the folder cannot be read.
                        if (files == null) {
                            return;
                        }
                        for (final File file : files) {
                            mCurrentPhotoPath = file.getAbsolutePath();
                            setPic(false);
                        }
                    }
                }

            });
        }

        // Called after the rows are loaded, because the list is shown only when it has entries.
        gestFreccia();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Returns the permissions from the given list that are not yet granted. Below API 23 (M)
     * permissions are granted at install, so it returns an empty list, as it does for empty input.
     */
    private List<String> permissionNeed(final List<String> permissions) {
        final List<String> missingpermissions = new ArrayList<>();
        if (permissions.size() > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (final String item : permissions) {
                    if (ContextCompat.checkSelfPermission(context, item) != PackageManager.PERMISSION_GRANTED) {
                        missingpermissions.add(item);
                    }
                }
            }
        }
        return missingpermissions;
    }

    /**
     * Copies the list into an array and asks the system for it. The answer arrives in
     * onRequestPermissionsResult with callbackId. Nothing is asked for an empty list or below API
     * 23.
     */
    private void permissionRequest(final List<String> permissions, final int callbackId) {
        String[] apermission = new String[permissions.size()];
        if (permissions.size() > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int i = 0;
                for (final String item : permissions) {
                    apermission[i] = item;
                    i++;
                }
                ActivityCompat.requestPermissions(this, apermission, callbackId);
            }
        }
    }

    /**
     * Builds a path in the app's own external Pictures/temp folder, named IMG_ plus a timestamp
     * down to the second. It creates only the folder, not the file; the camera app writes the
     * file.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        final String imageFileName = "IMG_" + timeStamp;
        final File storageDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "temp");
        if (!storageDir.exists()) {
            // Creates the temp folder and any missing parents on first use.
            storageDir.mkdirs();
        }
        final File image = new File(storageDir.getAbsolutePath() + File.separator + imageFileName + ".jpg");
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * If any permission is missing it asks for it and returns; onRequestPermissionsResult calls
     * back here once all are granted. Then it checks that storage is writable, that some app
     * handles the capture intent and that the output path was set up, before starting the camera.
     */
    private void dispatchTakePictureIntent() {
        final Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = null;
        permissionsNeeded = permissionNeed(permissionsList);
        // Safe to call with an empty list, because permissionRequest then asks for nothing.
        permissionRequest(permissionsNeeded, REQUEST_TAKE_PHOTO);
        if (permissionsNeeded.size() > 0) {
            return;
        }
        if (!MyUtil.isExternalStorageWritable()) {
            myUtil.showToast("External storage is Read Only!", context);
            return;
        }
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            try {
                photoFile = setUpPhotoFile();
                mCurrentPhotoPath = photoFile.getAbsolutePath();

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                } else {
                    // Gives the camera app access through the content URI.
                    takePictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.
                            getUriForFile(context, context.getPackageName() + ".provider", photoFile));
                }
            } catch (final IOException ex) {
                // Error occurred while creating the File
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Log.e("error", Objects.requireNonNull(ex.getMessage()));
                }
                photoFile = null;
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // Set just before the camera starts so the onStop that follows does not delete
                // this session's photos.
                iscameraon = true;
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }

    /**
     * Adds a 70x70 thumbnail of the file at mCurrentPhotoPath to the extra layout. Tapping it
     * opens the full image in a viewer app. Only newly captured photos pass true, which records
     * them for the result and for deletion on cancel.
     */
    private void setPic(final boolean addtolist) {
        final ImageView miv = new ImageView(context);
        miv.setLayoutParams(new LinearLayout.LayoutParams(70, 70, 17f));
        miv.setPadding(5, 0, 5, 0);
        miv.setAdjustViewBounds(true);
        // The path is stored on the view itself, because the click handler runs later, when
        // mCurrentPhotoPath may hold another path or null.
        miv.setContentDescription(mCurrentPhotoPath);
        miv.setImageBitmap(decodeSampledBitmapFromResource(mCurrentPhotoPath, 70, 70));
        miv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        miv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Uri myuri;
                final Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    myuri = Uri.parse("file://" + v.getContentDescription().toString());
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, "file://" + myuri);
                    intent.setDataAndType(myuri, "image/*");
                } else {
                    myuri = Uri.parse(v.getContentDescription().toString());
                    intent.setDataAndType(FileProvider.getUriForFile(context, "org.valdavex.motoriasincronitools.app.provider", new File(myuri.toString())), "image/*");
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                startActivity(intent);
            }
        });
        // The camera menu item allows a new photo only while this layout has fewer than 11
        // children.
        el.addView(miv);

        if (addtolist) {
            tempfileurl.add(mCurrentPhotoPath);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // iscameraon is cleared for every result, including a cancelled capture, so a later stop
        // can delete temporary photos again.
        super.onActivityResult(requestCode, resultCode, data);
        iscameraon = false;
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
            // Even after a successful result, a device reporting no camera gets a toast and no
            // thumbnail.
            if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                myUtil.showToast("No camera on this device", context);
                return;
            }
            // The path is cleared after use so the same file cannot be added to tempfileurl twice.
            if (mCurrentPhotoPath != null) {
                setPic(true);
                mCurrentPhotoPath = null;
            }
        }
    }

    /**
     * Linear search with equals, returning the first matching index or -1. A null str matches
     * nothing.
     */
    private int findStr(final String[] array, final String str) {
        int i = 0;
        for (final String item : array) {
            if (item.equals(str)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /**
     * Reads the "lwavvvisibility" preference, default "1". The winding list is shown only when it
     * is "1" and the list has rows, while the arrow icon follows the preference alone.
     */
    private void gestFreccia() {
        final boolean isvisible = myUtil.loadPrefs("lwavvvisibility", "1", context).equals("1");
        listView.setVisibility((isvisible && listView.getCount() > 0) ? View.VISIBLE : View.GONE);
        final ImageView myiv = findViewById(R.id.frecciaIW);
        myiv.setImageResource(isvisible ? R.drawable.frecciagiu : R.drawable.frecciasu);
    }

    /**
     * Opens the winding-row dialog. Its title and confirm action are defined only for tipologia 0,
     * the only value clickserv passes.
     */
    public void operazioneDialog(final int tipologia) {
        //show dialog
        final Dialog mydialog = new Dialog(context);
        mydialog.setContentView(R.layout.datiavvdialog);
        mydialog.setCancelable(true);
        mydialog.setCanceledOnTouchOutside(true);
        mydialog.setTitle(getString((tipologia == 0) ? R.string.addavvolgimento_aa : 0));
        final Button btannulla = mydialog.findViewById(R.id.annullaBT);
        btannulla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mydialog.dismiss();
            }
        });
        final Button btconferma = mydialog.findViewById(R.id.confermaBT);
        btconferma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // verificadati also turns newlines in the note into spaces, so the row stays on
                // one line of the "dati" text.
                if (!verificadati(mydialog)) {
                    myUtil.showToast(R.string.errverificaredati_aa, context);
                    return;
                }
                if (tipologia == 0) {
                    // The second of the eight row fields is always stored empty from this dialog.
                    DAArrayAdapter.add(new datiavvolgimento(((EditText) mydialog.findViewById(R.id.tipologiaET)).getText().toString(),
                            "",
                            ((EditText) mydialog.findViewById(R.id.passoET)).getText().toString(),
                            ((EditText) mydialog.findViewById(R.id.gruppoET)).getText().toString(),
                            ((EditText) mydialog.findViewById(R.id.matcavaET)).getText().toString(),
                            ((EditText) mydialog.findViewById(R.id.spireET)).getText().toString(),
                            ((EditText) mydialog.findViewById(R.id.diametroET)).getText().toString(),
                            ((EditText) mydialog.findViewById(R.id.noteavvET)).getText().toString()
                    ));
                    DAArrayAdapter.notifyDataSetChanged();
                    // The row count may have gone from 0 to 1, so list visibility is worked out
                    // again.
                    gestFreccia();
                    Toast.makeText(context, R.string.confermaaggiunti_aa, Toast.LENGTH_SHORT).show();
                    mydialog.dismiss();
                }
            }
        });
        mydialog.show();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(mydialog.getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * Dispatches clicks by view id. The add icon opens the row dialog, and either arrow toggles
     * the list visibility preference and refreshes the list and the icon.
     */
    public void clickserv(final View v) {
        switch (v.getId()) {
            case R.id.aggiungiIW:
                operazioneDialog(0); //aggiunge dati ad un avvolgimento del motore
                break;
            case R.id.frecciaIW:
            case R.id.frecciaTR:
                // "-1" becomes "1", and any other value, including the default "1", becomes "-1".
                myUtil.setPrefs("lwavvvisibility", myUtil.loadPrefs("lwavvvisibility", "1", context).equals("-1") ? "1" : "-1", context);
                gestFreccia();
                break;
            default:
                break;
        }
    }

    /**
     * Replaces newlines in the dialog's note with spaces and returns true. onCreate splits "dati"
     * on newlines and reads each line after "<AVV>" as one row, so a newline inside a field would
     * split a row.
     */
    boolean verificadati(final Dialog mydialog) {
        String msg = ((EditText) mydialog.findViewById(R.id.noteavvET)).getText().toString();
        boolean isvalid = true;
        ((EditText) mydialog.findViewById(R.id.noteavvET)).setText(msg.replace("\n", " "));
        //aggiungere controlli per la correttezza dei dati
        return isvalid;
    }

    /**
     * Creates the image path through createImageFile and sets mCurrentPhotoPath to it again.
     */
    private File setUpPhotoFile() throws IOException {

        final File f = createImageFile();
        mCurrentPhotoPath = f.getAbsolutePath();

        return f;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so a sum of 0 means no permission
        // was refused. An empty result, which the platform delivers when the request is
        // interrupted, also sums to 0, and the retry checks every permission again.
        if (requestCode == REQUEST_TAKE_PHOTO) {
            int sum = 0;
            for (final int item : grantResults) {
                sum += item;
            }
            if (sum == 0) {
                permissionsNeeded.clear();
                dispatchTakePictureIntent();
            } else {
                permissionNeed(permissionsList);
                Log.e("error", "no permission to oontinue");
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Photos taken in this session are deleted when the screen is left without being
        // confirmed. A stop while the camera, a photo viewer or another app is in front keeps them.
        if (iscancelled && !iscameraon && isFinishing()) {
            // Only paths captured in this session are listed, and files already gone are skipped.
            for (final String filename : tempfileurl) {
                final File myfile = new File(filename);
                if (myfile.exists()) {
                    myfile.delete();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // The menu supplies the confirm and camera items handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_add, menu);
        return true;
    }

    /**
     * On confirm, each field is trimmed and empty numeric fields become "0". The record is refused
     * when nothing was typed or the ranges fail; otherwise every value goes into the result
     * intent. The camera item starts a capture unless the photo limit is reached.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        final String pakkage = getPackageName();

        int id;
        id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.confermaBT) {
            final Intent i = new Intent();

            String s = costruttoreET.getText().toString().trim();
            if (s.equals("")) {
                s = "";
            }
            final String ditta = s;

            s = tipoET.getText().toString().trim();
            if (s.equals("")) {
                s = "";
            }
            final String tipo = s;

            // Inverse of the -2 in onCreate: position 1 is sent as "3".
            final String nfasi = (nfasiSP.getSelectedItemPosition() + 2) + "";

            s = npoliET.getText().toString().trim();
            if (s.equals("")) {
                s = "";
            }
            final String npoli = s;

            s = kwET.getText().toString().trim();
            if (s.equals("")) {
                s = "";
            }
            final String kw = s;

            s = voltET.getText().toString().trim();
            if (s.equals("")) {
                s = "";
            }
            final String volt = s;

            s = ampereET.getText().toString().trim();
            if (s.equals("")) {
                s = "";
            }
            final String ampere = s;

            s = hertzET.getText().toString().trim();
            if (s.equals("")) {
                s = "";
            }
            final String hertz = s;

            s = servizioET.getText().toString().trim();
            if (s.equals("")) {
                s = "";
            }
            final String servizio = s;

            s = cosphiET.getText().toString().trim();
            // aa collects only numeric text the user actually typed, so a substituted "0" does not
            // count as input in the emptiness check below.
            String aa = "";
            if (s.equals("")) {
                s = "0";
            } else {
                aa = aa + s;
            }
            final String cosphi = s;

            s = rendimentoET.getText().toString().trim();
            if (s.equals("")) {
                s = "0";
            } else {
                aa = aa + s;
            }
            final String rendimento = s;

            s = cond1ET.getText().toString().trim();
            if (s.equals("")) {
                s = "";
            }
            final String cond1 = s;

            s = cond2ET.getText().toString().trim();
            if (s.equals("")) {
                s = "";
            }
            final String cond2 = s;

            s = noteET.getText().toString().trim();
            // Newlines in the note become spaces so it stays a single line of "dati".
            if (s.replace("\n", " ").equals("")) {
                s = "";
            }
            final String note = s.replace("\n", " ");

            s = oreET.getText().toString().trim();
            if (s.equals("")) {
                s = "0";
            } else {
                aa = aa + s;
            }
            final String ore = s;

            s = minET.getText().toString().trim();
            if (s.equals("")) {
                s = "0";
            } else {
                aa = aa + s;
            }
            final String min = s;

            s = rameET.getText().toString().trim();
            if (s.equals("")) {
                s = "0";
            } else {
                aa = aa + s;
            }
            // A comma decimal separator is stored as a dot.
            final String rame = s.replace(",", ".");

            // The slot count always comes from the spinner, so it never counts as typed input.
            final String ncave = ncaveSP.getSelectedItem().toString();

            s = esternoET.getText().toString().trim();
            if (s.equals("")) {
                s = "0";
            } else {
                aa = aa + s;
            }
            final String esterno = s;

            s = internoET.getText().toString().trim();
            if (s.equals("")) {
                s = "0";
            } else {
                aa = aa + s;
            }
            final String interno = s;

            s = lunghezzaET.getText().toString().trim();
            if (s.equals("")) {
                s = "0";
            } else {
                aa = aa + s;
            }
            final String lunghezza = s;

            // This is empty only when every text field is blank. Changing just the spinners is
            // still refused: for example, picking another slot count alone shows errvoid.
            final String bb = (aa + ditta + tipo + npoli + kw + volt + ampere + hertz + servizio + cond1 + cond2 + note).trim();
            if (bb.equals("")) {
                myUtil.showToast(R.string.errvoid_aa, context);
                return true;
            }

            // Built in the layout onCreate parses: six lines, the "<AVV>" marker, then the
            // adapter's rows.
            final String dati = servizio + "\n" + cond1 + "\n" + cond2 + "\n" + cosphi + "\n" + rendimento + "\n" + note + "\n<AVV>\n"
                    + DAArrayAdapter.toString();

            // A comma is read as the decimal separator, as for the hours in onCreate.
            if (Double.parseDouble(cosphi.replace(",", ".")) > 1) {
                myUtil.showToast(R.string.errcosphi_aa, context);
                return true;
            }
            // Efficiency is treated as a percentage: 96 passes and 105 is refused.
            if (Double.parseDouble(rendimento.replace(",", ".")) > 100) {
                myUtil.showToast(R.string.errrendimento_aa, context);
                return true;
            }
            // The outer value may not be smaller than the inner one: 120 and 80 pass, 80 and 120
            // are refused, and two blanks are both "0" and pass.
            if (Integer.parseInt(esterno) < Integer.parseInt(interno)) {
                myUtil.showToast(R.string.erresterinter_aa, context);
                return true;
            }

            // The id is echoed back so the caller can tell a new record from an edited one.
            i.putExtra(pakkage + ".id", dbid + "");
            i.putExtra(pakkage + ".esterno", esterno);
            i.putExtra(pakkage + ".interno", interno);
            i.putExtra(pakkage + ".lunghezza", lunghezza);
            i.putExtra(pakkage + ".ditta", ditta);
            i.putExtra(pakkage + ".tipo", tipo);
            i.putExtra(pakkage + ".nfasi", nfasi);
            i.putExtra(pakkage + ".npoli", npoli);
            i.putExtra(pakkage + ".volt", volt);
            i.putExtra(pakkage + ".ampere", ampere);
            i.putExtra(pakkage + ".hertz", hertz);
            i.putExtra(pakkage + ".kw", kw);
            i.putExtra(pakkage + ".ncave", ncave);
            i.putExtra(pakkage + ".dati", dati);
            i.putExtra(pakkage + ".schema", "");
            // Inverse of the split in onCreate: "2" and "05" become "2.05". Two blank fields give
            // "0.0", which onCreate shows as empty again.
            i.putExtra(pakkage + ".ore", ore + "." + min);
            i.putExtra(pakkage + ".rame", rame);
            // Only photos captured in this session are sent, joined with commas, or an empty
            // string when there are none.
            i.putExtra(pakkage + ".foto", tempfileurl.size() > 0 ? MyUtil.join(tempfileurl, ",") : "");

            setResult(RESULT_OK, i);
            // Cleared before finish so onStop keeps the photos that were just sent back.
            iscancelled = false;
            finish();
            return true;
        } else if (id == R.id.cameraBT) {
            // Caps the extra layout at 11 children; at the limit a toast shows and no camera
            // starts.
            if (el.getChildCount() < 11) {
                dispatchTakePictureIntent(); //attiva la camera
            } else {
                myUtil.showToast(R.string.errmaxfoto_aa, context);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
