/*
 * Android screen that converts a positive volume between litres, UK and US gallons, UK and US
 * pints, cubic metres, cubic feet and cubic yards, using litres as the common unit. Each of the
 * eight input fields records itself and its text when it gains focus. When it loses focus, its
 * text is checked, multiplied by that unit's litre factor into litri, and passed to calcola.
 * calcola divides litri by every factor and rewrites all eight fields. The fields hasfocusView,
 * testoFocus and preccalc are shared state that keeps those rewrites from triggering the same
 * calculation again. A calculate button, help buttons and an options menu add focus moves and help
 * texts.
 */
package org.valdavex.motoriasincronitools.app;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import org.valdavex.motoriasincronitools.app.util.MyUtil;

/*
Conversioni di misure di VOLUME (sistema di misura: METRICO, IMPERIALE)
     Da ciascuna unità (tramite i litri) a:
          Litri
          Galloni UK
          Galloni US
          Pinte UK
          Pinte US
          metri cubi
          piedi cubi
          iarde cube

 */
public class conversioneVolume extends AppCompatActivity {
    /**
     * Set to the activity in onCreate before any listener is attached, and used for every toast
     * and the manual dialog.
     */
    Context context;
    EditText litriET,gallukET,gallusET,pintaukET,pintaliqusET,metricubiET,piedicuboET,iardecuboET;
    /**
     * litri is the common value every conversion passes through; the other seven hold the results
     * of the last calcola run.
     */
    double litri,galluk,gallus,pintauk,pintaliqus,metricubo,piedicubo,iardecubo;
    /**
     * Litres in one of each unit: input is multiplied by its factor to get litres, and litres are
     * divided by each factor to get the outputs; for example 10 litres / 4.546099 ≈ 2.19969 UK
     * gallons.
     */
    static final double pintaig = 0.568262;
    static final double pintausa = 0.473177;
    static final double galig = 4.546099;
    static final double galusa = 3.78541;
    static final double metricubicmi = 1000;
    static final double piedicubocmi = 28.316836;
    static final double iardacubocmi = 764.554635;
    MyUtil myUtil = new MyUtil();
    /**
     * Null until some field first gains focus; click_calcola does nothing while it is null.
     */
    View hasfocusView = null;
    String testoFocus = "";
    /**
     * Litre value of the last completed calculation; it starts at 0, which never matches because
     * litri must be above 0.
     */
    double preccalc = 0;
    /**
     * Builds a string resource name from the clicked button's content description, so a
     * description "X" looks up "helpX_convvolume"; each help button's description must match an
     * existing string resource in the app package.
     */
    public void help(View v) {//anteprima soft
        int idbutton=v.getId();
        View button = findViewById(idbutton);
        CharSequence testoinfo = button.getContentDescription();
        String testoF = "help" + testoinfo + "_convvolume";
        Resources resources = getResources();
        final String PACKAGE_NAME = getPackageName();
        int resId = resources.getIdentifier(testoF, "string", PACKAGE_NAME);
        String msg =  getResources().getString(resId);
        myUtil.showToast(msg, context);
    }

    /**
     * The cast assumes an EditText; this is only called from the listeners attached to the eight
     * fields.
     */
    private void hasfocusgest(View v) {//memorizza id editText con focus
        hasfocusView = v;
        testoFocus = ((EditText) v).getText().toString();
    }
    /**
     * Calculation runs only when a field loses focus, so this moves focus away from the current
     * field. When litriET is focused, requesting its own focus would not fire its listener, so
     * focus goes to gallukET instead.
     */
    public void click_calcola(View v) {//calcola grandezza leggibile
        //passa il focus a gallukET se ha il focus litriET, altrimenti a litriET
        if (hasfocusView != null) {

            if (hasfocusView.getId() == R.id.litriET) {
                gallukET.requestFocus();
            } else {
                litriET.requestFocus();
            }
        }
    }
    /**
     * Called only from a field's focus-loss listener after litri has been set, so hasfocusView
     * normally points at the field that was just edited.
     */
    private void calcola() {
        try {
            // Skips the recalculation when the litre value equals the last one computed, or when
            // the field lost focus with the text it had on gaining it. Every output field is
            // rewritten with rounded values in this method, so the later focus changes would
            // otherwise reparse them, repeat the work and show the toast each time.
            if (litri <=0 || litri == preccalc || ((EditText) hasfocusView).getText().toString().equals(testoFocus))
                return;
            // Stored before the outputs are written, for the check above.
            preccalc=litri;
            // Every result divides the litres by the litres in one unit; for example 10 litres
            // gives 0.01 cubic metres and 10 / 0.473177 ≈ 21.13376 US pints.
            galluk = litri/galig;
            gallus = litri/galusa;
            pintauk = litri/pintaig;
            pintaliqus = litri/pintausa;
            metricubo = litri/metricubicmi;
            piedicubo = litri/piedicubocmi;
            iardecubo = litri/iardacubocmi;

            // The litres field is rewritten too, so every field, including the one just typed in,
            // shows the normalized figure. These setText calls do not fire the focus listeners.
            litriET.setText(myUtil.doubleDec(litri,2));
            gallukET.setText(myUtil.doubleDec(galluk,5));
            gallusET.setText(myUtil.doubleDec(gallus,5));
            pintaukET.setText(myUtil.doubleDec(pintauk,5));
            pintaliqusET.setText(myUtil.doubleDec(pintaliqus,5));
            metricubiET.setText(myUtil.doubleDec(metricubo,5));
            piedicuboET.setText(myUtil.doubleDec(piedicubo,5));
            iardecuboET.setText(myUtil.doubleDec(iardecubo,5));

            // Shown only after all eight fields have been rewritten.
            myUtil.showToast(R.string.calcoloeff_cdma, context);
        } catch (Exception e) {
            // Any exception in this method, including one from a null hasfocusView, ends here with
            // an error toast and no output fields changed.
            myUtil.showToast(R.string.err8_cdma, context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversione_volume);

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//nasconde tastiera all'ingresso
        context = this;

        litriET = (EditText) findViewById(R.id.litriET);
        gallukET = (EditText) findViewById(R.id.gallukET);
        gallusET = (EditText) findViewById(R.id.gallusET);
        pintaukET = (EditText) findViewById(R.id.pintaukET);
        pintaliqusET = (EditText) findViewById(R.id.pintaliqusET);
        metricubiET = (EditText) findViewById(R.id.metricubiET);
        piedicuboET = (EditText) findViewById(R.id.piedecuboET);
        iardecuboET = (EditText) findViewById(R.id.iardecuboET);



        // All eight listeners follow the same pattern. When the field gains focus, it remembers
        // the field and its text. When it loses focus, blank text is ignored silently, non-numeric
        // text is replaced by an error marker, and values of zero or less give a toast. Only a
        // positive number reaches calcola.
        litriET.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hasfocusgest(v);
                } else {
                    EditText et = (EditText) v;
                    String newText = et.getText().toString().trim();
                    if (newText.equals(""))
                        return;
                    if (!MyUtil.isNumeric(newText)) {
                        et.setText("> Error <");
                        return;
                    }
                    double val = Double.parseDouble(newText);
                    if(val <= 0) {
                        myUtil.showToast(R.string.err1_cmp, context);//test entrata obbligatorio >0
                        return;
                    }
                    // Litres need no factor.
                    litri = val;
                    calcola();

                }
            }
        });
        gallukET.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hasfocusgest(v);
                } else {
                    EditText et = (EditText) v;
                    String newText = et.getText().toString().trim();
                    if (newText.equals(""))
                        return;
                    if (!MyUtil.isNumeric(newText)) {
                        et.setText("> Error <");
                        return;
                    }
                    double val = Double.parseDouble(newText);
                    if(val <= 0) {
                        myUtil.showToast(R.string.err1_cmp, context);//test entrata obbligatorio >0
                        return;
                    }
                    // Example: 2 UK gallons gives 2 × 4.546099 = 9.092198 litres.
                    litri =  val * galig;
                    calcola();

                }
            }
        });

        gallusET.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hasfocusgest(v);
                } else {
                    EditText et = (EditText) v;
                    String newText = et.getText().toString().trim();
                    if (newText.equals(""))
                        return;
                    if (!MyUtil.isNumeric(newText)) {
                        et.setText("> Error <");
                        return;
                    }
                    double val = Double.parseDouble(newText);
                    if(val <= 0) {
                        myUtil.showToast(R.string.err1_cmp, context);//test entrata obbligatorio >0
                        return;
                    }
                    // Example: 2 US gallons gives 7.57082 litres.
                    litri =  val * galusa;
                    calcola();

                }
            }
        });
        pintaukET.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hasfocusgest(v);
                } else {
                    EditText et = (EditText) v;
                    String newText = et.getText().toString().trim();
                    if (newText.equals(""))
                        return;
                    if (!MyUtil.isNumeric(newText)) {
                        et.setText("> Error <");
                        return;
                    }
                    double val = Double.parseDouble(newText);
                    if(val <= 0) {
                        myUtil.showToast(R.string.err1_cmp, context);//test entrata obbligatorio >0
                        return;
                    }
                    // Example: 3 UK pints gives 1.704786 litres.
                    litri =  val * pintaig;
                    calcola();

                }
            }
        });
        pintaliqusET.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hasfocusgest(v);
                } else {
                    EditText et = (EditText) v;
                    String newText = et.getText().toString().trim();
                    if (newText.equals(""))
                        return;
                    if (!MyUtil.isNumeric(newText)) {
                        et.setText("> Error <");
                        return;
                    }
                    double val = Double.parseDouble(newText);
                    if(val <= 0) {
                        myUtil.showToast(R.string.err1_cmp, context);//test entrata obbligatorio >0
                        return;
                    }
                    // Example: 2 US pints gives 0.946354 litres.
                    litri =  val * pintausa;
                    calcola();

                }
            }
        });
        metricubiET.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hasfocusgest(v);
                } else {
                    EditText et = (EditText) v;
                    String newText = et.getText().toString().trim();
                    if (newText.equals(""))
                        return;
                    if (!MyUtil.isNumeric(newText)) {
                        et.setText("> Error <");
                        return;
                    }
                    double val = Double.parseDouble(newText);
                    if(val <= 0) {
                        myUtil.showToast(R.string.err1_cmp, context);//test entrata obbligatorio >0
                        return;
                    }
                    // Example: 0.5 cubic metres gives 500 litres.
                    litri =  val * metricubicmi;
                    calcola();

                }
            }
        });
        piedicuboET.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hasfocusgest(v);
                } else {
                    EditText et = (EditText) v;
                    String newText = et.getText().toString().trim();
                    if (newText.equals(""))
                        return;
                    if (!MyUtil.isNumeric(newText)) {
                        et.setText("> Error <");
                        return;
                    }
                    double val = Double.parseDouble(newText);
                    if(val <= 0) {
                        myUtil.showToast(R.string.err1_cmp, context);//test entrata obbligatorio >0
                        return;
                    }
                    // Example: 2 cubic feet gives 56.633672 litres.
                    litri =  val * piedicubocmi;
                    calcola();

                }
            }
        });
        iardecuboET.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hasfocusgest(v);
                } else {
                    EditText et = (EditText) v;
                    String newText = et.getText().toString().trim();
                    if (newText.equals(""))
                        return;
                    if (!MyUtil.isNumeric(newText)) {
                        et.setText("> Error <");
                        return;
                    }
                    double val = Double.parseDouble(newText);
                    if(val <= 0) {
                        myUtil.showToast(R.string.err1_cmp, context);//test entrata obbligatorio >0
                        return;
                    }
                    // Example: 1 cubic yard gives 764.554635 litres, which calcola turns into
                    // 764.554635 / 28.316836 ≈ 27.000002 cubic feet.
                    litri =  val * iardacubocmi;
                    calcola();

                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_conversione_lungh, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int itemid = item.getItemId();
        // Only the help item is handled here; it opens the volume conversion manual, and every
        // other item goes to the superclass.
        if (itemid == R.id.helpme) {
            myUtil.showmanualDialog(context, R.string.manuale_conversioneVolume);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
