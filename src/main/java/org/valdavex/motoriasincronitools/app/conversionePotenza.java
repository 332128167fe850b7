/*
 * Converts one positive power typed into any of eight EditText fields into all eight units, using
 * kw as the common base. When a field gains focus, its listener stores the field and its text.
 * When the field loses focus, the listener parses the text, scales it to kw with that field's
 * factor and calls calcola(), which derives the other seven values from kw and rewrites every
 * field with 2 decimals. hasfocusView, testoFocus and preccalc let calcola() skip a field left
 * unedited, or a kw exactly equal to the last one converted. click_calcola() starts this by moving
 * focus, and help() and the options menu show text resources.
 */
package org.valdavex.motoriasincronitools.app;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import org.valdavex.motoriasincronitools.app.util.MyUtil;

public class conversionePotenza extends AppCompatActivity {
    // FIELDS
    Context context;
    /**
     * All eight are bound in onCreate, and each completed calcola() run writes to every one of
     * them.
     */
    EditText kwET, hpET, cvET, btuhET, lbfftminET, kcalhET,lbfftsET,kgfmsET;
    /**
     * Only kw is assigned by the listeners and read by calcola(); the other seven hold the latest
     * outputs.
     */
    double kw, hp, cv, btuh, lbfftmin, kcalh,lbffts,kgfms;
    MyUtil myUtil = new MyUtil();
    /**
     * Field that most recently gained focus. It stays set after that field loses focus, and it is
     * null until the first field is focused.
     */
    View hasfocusView = null;
    String testoFocus = "";
    /**
     * Last kw that calcola() converted. It is compared exactly, not after rounding, and starts at
     * 0, which the kw <= 0 guard already excludes.
     */
    double preccalc = 0;

        // GESTIONE CALCOLO

        public void help(View v) {
            // The toast text is the string resource named "help" + the view's content description
            // + "_cmp". For example, a description of "kw" selects "helpkw_cmp", so each
            // description needs a matching resource.
            int id = v.getId();
            View _et = findViewById(id);
            String _helpName = "help" + _et.getContentDescription() + "_cmp";
            Resources res = getResources();
            int _id = res.getIdentifier(_helpName, "string", getPackageName());
            String _help = res.getString(_id);

            myUtil.showToast(_help, context);
        }

        /**
         * Each of the eight listeners calls this when its field gains focus; the stored text is
         * the reference that calcola() uses to detect an unedited field.
         */
        private void hasfocusgest(View v) {
        hasfocusView = v;
        testoFocus = ((EditText) v).getText().toString();
        }

        /**
         * Moves focus off the field last entered, so that field's focus-loss listener parses it
         * and runs calcola(). kwET hands focus to hpET and any other field hands it to kwET, so
         * the target always differs from hasfocusView. Before any field has gained focus, it does
         * nothing.
         */
        public void click_calcola(View v){

            /* si attiva il calcolo con click area*/
            if (hasfocusView != null) {
                if (hasfocusView.getId() == R.id.kwET) {
                    hpET.requestFocus();
                } else {
                    kwET.requestFocus();
                }
            }

        }

    /**
     * Derives seven units from kw and rewrites all eight fields to 2 decimals through
     * myUtil.doubleDec. The early returns leave every field untouched. Any exception during the
     * conversion or the text updates is caught and shown as a toast.
     */
    private void calcola(){

        try {
            // Rejects a zero or negative base power before any field is written.
            if (kw<=0) return;
            // All fields are rewritten on each run with rounded values, so a field that loses
            // focus with the text it had on gaining it is not reparsed and recomputed; nor is a
            // kw equal to the last computed one.
            if (((EditText) hasfocusView).getText().toString().equals(testoFocus) || kw == preccalc) return;

            // Stored before the fields are rewritten, for the check above.
            preccalc=kw;
            //conversione base kW
            hp = kw/MyUtil.CONVHPKW;
            // Each unit is kw divided by the factor that its listener multiplies by.
            // MyUtil.CONVHPKW and MyUtil.CONVCVKW serve the same role for hp and cv.
            cv = kw/MyUtil.CONVCVKW;
            // For example, kw = 1 gives btuh ≈ 3412.14.
            btuh = kw/0.0002930711111;
            // For example, kw = 1 gives lbfftmin ≈ 44253.7.
            lbfftmin = kw/2.259696776e-05;
            // For example, kw = 1 gives kcalh ≈ 859.85.
            kcalh = kw/0.001163;
            // For example, kw = 1 gives lbffts ≈ 737.56 here and kgfms ≈ 101.97 on the next line.
            lbffts = kw/0.0013558180656;
            kgfms = kw/0.00980665;

            // setText moves no focus, so these writes fire none of the focus listeners. kw itself
            // is also rewritten at 2 decimals, so the field just left may no longer show exactly
            // what was typed.
            kwET.setText(myUtil.doubleDec(kw, 2));
            hpET.setText(myUtil.doubleDec(hp, 2));
            cvET.setText(myUtil.doubleDec(cv, 2));
            btuhET.setText(myUtil.doubleDec(btuh, 2));
            lbfftminET.setText(myUtil.doubleDec(lbfftmin, 2));
            kcalhET.setText(myUtil.doubleDec(kcalh, 2));
            lbfftsET.setText(myUtil.doubleDec(lbffts, 2));
            kgfmsET.setText(myUtil.doubleDec(kgfms, 2));

            // This confirmation is shown only when the conversion completes; an early return shows
            // nothing.
            myUtil.showToast(R.string.calcoloeff_cdma, context);
        }
        catch(Exception e) {
            // On failure, fields written before the exception keep their new text and the rest
            // keep their old text.
            myUtil.showToast(R.string.err8_cdma, context);
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversione_potenza);
        // Keeps the soft keyboard hidden when the activity's window takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Kept for the toasts and the manual dialog, which receive it as a parameter.
        context = this;
        // Every field must be bound here before its listener is registered, because any listener
        // can reach calcola(), which writes to all eight fields.
        kwET = (EditText) findViewById(R.id.kwET);
        hpET = (EditText) findViewById(R.id.hpET);
        cvET = (EditText) findViewById(R.id.cvET);
        btuhET = (EditText) findViewById(R.id.btuhET);
        lbfftminET = (EditText) findViewById(R.id.lbfftminET);
        kcalhET = (EditText) findViewById(R.id.kcalhET);
        lbfftsET = (EditText) findViewById(R.id.lbfftsET);
        kgfmsET = (EditText) findViewById(R.id.kgfmsET);


        //handler onFocusChange
        kwET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View et, boolean hasFocus) {
                // Gaining focus only records the field; parsing and conversion happen when focus
                // leaves it.
                if (hasFocus) {
                    hasfocusgest(et);

                } else {
                    EditText _et = (EditText) et;
                    // Trimmed empty text is ignored, leaving kw and every field as they were.
                    String _strat = _et.getText().toString().trim();
                    if (!_strat.equals("")) { //skip campi vuoti
                        if (!MyUtil.isNumeric(_strat)) {
                            // Text that MyUtil.isNumeric rejects is replaced in place by the
                            // marker and kw is not changed, so the other fields keep the previous
                            // conversion.
                            _et.setText("> Error <");
                        } else {
                            double _dval = Double.parseDouble(_strat);
                            // Zero or negative input shows a toast, leaves the typed text in the
                            // field and skips calcola().
                            if (_dval <= 0.0) {
                                myUtil.showToast(R.string.err1_cmp, context);
                            } else {
                                // Input in kwET is already in the base unit, so it is stored
                                // unscaled.
                                kw = _dval;
                                calcola();
                            }
                        }
                    }
                }
            }
        });

        // Follows the same steps as the kwET listener, scaling by MyUtil.CONVHPKW, the same
        // constant calcola() divides by to produce hp.
        hpET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View et, boolean hasFocus) {
                if (hasFocus) {
                    hasfocusgest(et);

                } else {
                    EditText _et = (EditText) et;
                    String _strat = _et.getText().toString().trim();
                    if (!_strat.equals("")) { //skip campi vuoti
                        if (!MyUtil.isNumeric(_strat)) {
                            _et.setText("> Error <");
                        } else {
                            double _dval = Double.parseDouble(_strat);
                            if (_dval <= 0.0) {
                                myUtil.showToast(R.string.err1_cmp, context);
                            } else {
                                kw = _dval*MyUtil.CONVHPKW;
                                calcola();
                            }
                        }
                    }
                }
            }
        });

        // For example, 1000 typed here gives kw ≈ 0.293071.
        btuhET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View et, boolean hasFocus) {
                if (hasFocus) {
                    hasfocusgest(et);

                } else {
                    EditText _et = (EditText) et;
                    String _strat = _et.getText().toString().trim();
                    if (!_strat.equals("")) { //skip campi vuoti
                        if (!MyUtil.isNumeric(_strat)) {
                            _et.setText("> Error <");
                        } else {
                            double _dval = Double.parseDouble(_strat);
                            if (_dval <= 0.0) {
                                myUtil.showToast(R.string.err1_cmp, context);
                            } else {
                                kw = _dval*0.0002930711111; //conv in kW
                                calcola();
                            }
                        }
                    }
                }
            }
        });

        // For example, 10000 typed here gives kw ≈ 0.225970.
        lbfftminET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View et, boolean hasFocus) {
                if (hasFocus) {
                    hasfocusgest(et);

                } else {
                    EditText _et = (EditText) et;
                    String _strat = _et.getText().toString().trim();
                    if (!_strat.equals("")) { //skip campi vuoti
                        if (!MyUtil.isNumeric(_strat)) {
                            _et.setText("> Error <");
                        } else {
                            double _dval = Double.parseDouble(_strat);
                            if (_dval <= 0.0) {
                                myUtil.showToast(R.string.err1_cmp, context);
                            } else {
                                kw = _dval*2.259696776e-05; //conv in kW
                                calcola();
                            }
                        }
                    }
                }
            }
        });

        // The listeners are registered in a different order from the field declarations, but each
        // of the eight fields gets exactly one. This one scales by MyUtil.CONVCVKW.
        cvET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View et, boolean hasFocus) {
                if (hasFocus) {
                    hasfocusgest(et);

                } else {
                    EditText _et = (EditText) et;
                    String _strat = _et.getText().toString().trim();
                    if (!_strat.equals("")) { //skip campi vuoti
                        if (!MyUtil.isNumeric(_strat)) {
                            _et.setText("> Error <");
                        } else {
                            double _dval = Double.parseDouble(_strat);
                            if (_dval <= 0.0) {
                                myUtil.showToast(R.string.err1_cmp, context);
                            } else {
                                kw = _dval*MyUtil.CONVCVKW;
                                calcola();
                            }
                        }
                    }
                }
            }


        });

        // For example, 1000 typed here gives kw = 1.163.
        kcalhET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View et, boolean hasFocus) {
                if (hasFocus) {
                    hasfocusgest(et);

                } else {
                    EditText _et = (EditText) et;
                    String _strat = _et.getText().toString().trim();
                    if (!_strat.equals("")) { //skip campi vuoti
                        if (!MyUtil.isNumeric(_strat)) {
                            _et.setText("> Error <");
                        } else {
                            double _dval = Double.parseDouble(_strat);
                            if (_dval <= 0.0) {
                                myUtil.showToast(R.string.err1_cmp, context);
                            } else {
                                kw = _dval*0.001163; //conv in kW
                                calcola();
                            }
                        }
                    }
                }
            }


        });

        // For example, 100 typed here gives kw ≈ 0.135582.
        lbfftsET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View et, boolean hasFocus) {
                if (hasFocus) {
                    hasfocusgest(et);

                } else {
                    EditText _et = (EditText) et;
                    String _strat = _et.getText().toString().trim();
                    if (!_strat.equals("")) { //skip campi vuoti
                        if (!MyUtil.isNumeric(_strat)) {
                            _et.setText("> Error <");
                        } else {
                            double _dval = Double.parseDouble(_strat);
                            if (_dval <= 0.0) {
                                myUtil.showToast(R.string.err1_cmp, context);
                            } else {
                                kw = _dval * 0.0013558180656; //conv in kW
                                calcola();
                            }
                        }
                    }
                }
            }


        });

        // For example, 100 typed here gives kw ≈ 0.980665.
        kgfmsET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View et, boolean hasFocus) {
                if (hasFocus) {
                    hasfocusgest(et);

                } else {
                    EditText _et = (EditText) et;
                    String _strat = _et.getText().toString().trim();
                    if (!_strat.equals("")) { //skip campi vuoti
                        if (!MyUtil.isNumeric(_strat)) {
                            _et.setText("> Error <");
                        } else {
                            double _dval = Double.parseDouble(_strat);
                            if (_dval <= 0.0) {
                                myUtil.showToast(R.string.err1_cmp, context);
                            } else {
                                kw = _dval * 0.00980665; //conv in kW
                                calcola();
                            }
                        }
                    }
                }
            }


        });

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_conversione_potenza, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.helpme) {
            // Shows the power conversion manual from a string resource. Returning true marks the
            // item as handled, so the superclass call below is skipped.
            myUtil.showmanualDialog(context,R.string.manuale_conversionePotenza);
            return true;
        }

        // Every other item, including Home/Up, falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }


}
