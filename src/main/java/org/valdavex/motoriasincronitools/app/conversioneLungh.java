/*
 * Converts one positive length typed into any of eight EditText fields into all eight units, using
 * millimetres in mm as the common base. When a field gains focus, its listener records the field
 * and its text. When the field loses focus, the listener parses the text, scales it to mm and
 * calls calcola(), which derives the other seven units from mm and rewrites every field.
 * hasfocusView, testoFocus and preccalc carry state between these steps so that a field left
 * without an edit, or a repeated value, does not recompute. click_calcola() starts this by moving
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

public class conversioneLungh extends AppCompatActivity {
    // FIELDS
    Context context;
    /**
     * All eight are bound in onCreate before any listener is set, and calcola() writes to every
     * one of them on each completed run.
     */
    EditText mmET, mET, kmET, inET, ftET, ydET, mileET, chainET;
    /**
     * Only mm is assigned by the listeners and read by calcola(); the other seven hold the latest
     * derived values and are overwritten on each completed run.
     */
    double mm, m, km, in, ft, yd,mile,chain;
    MyUtil myUtil = new MyUtil();
    /**
     * Field that most recently gained focus. It stays set after that field loses focus, and it is
     * null until the first field is focused, which is the case click_calcola() checks for.
     */
    View hasfocusView = null;
    String testoFocus = "";
    /**
     * Last mm value that calcola() converted, assigned only there; it starts at 0.
     */
    double preccalc = 0;

        // GESTIONE CALCOLO

        public void help(View v) {
            // Shows a toast whose text is the string resource named "help" + the view's content
            // description + "_convlun". For example, a description of "mm" selects
            // "helpmm_convlun".
            int id = v.getId();
            View _et = findViewById(id);
            String _helpName = "help" + _et.getContentDescription() + "_convlun";
            Resources res = getResources();
            // The resource is resolved by name at run time, so each content description in the
            // layout needs a matching string resource for getString to return text.
            int _id = res.getIdentifier(_helpName, "string", getPackageName());
            String _help = res.getString(_id);

            myUtil.showToast(_help, context);
        }

        /**
         * Each of the eight listeners calls this when its field gains focus, so both fields
         * describe the field most recently entered.
         */
        private void hasfocusgest(View v) {
        // Remembers the last focused field for click_calcola, and its text for calcola(); the
        // field is not cleared when it loses focus.
        hasfocusView = v;
        testoFocus = ((EditText) v).getText().toString();
        }

        /**
         * Does not compute directly. It moves focus away from the field last entered, which fires
         * that field's focus-loss listener and so runs the parse and calcola(). mmET hands focus
         * to mET and any other field hands it to mmET, so the target always differs from
         * hasfocusView. Before any field has gained focus, it does nothing.
         */
        public void click_calcola(View v){

            /* si attiva il calcolo con click area*/
            if (hasfocusView != null) {
                if (hasfocusView.getId() == R.id.mmET) {
                    mET.requestFocus();
                } else {
                    mmET.requestFocus();
                }
            }

        }

    /**
     * Derives seven units from mm and rewrites all eight fields through myUtil.doubleDec, using 2
     * decimals for mm and 5 for the rest. The early returns leave every field untouched. Any
     * exception during the conversion or the text updates is caught and reported with a toast
     * instead of ending the activity.
     */
    private void calcola(){

        try {
            // Rejects a zero or negative base length before any field is written.
            if (mm<=0) return;
            // A field that loses focus with the text it had on gaining it was not edited: its
            // text is rounded by calcola(), and reparsing it would shift every field.
            if (((EditText) hasfocusView).getText().toString().equals(testoFocus)) return;
            // Skips recalculation when the new value matches the last one to 2 decimals, so
            // typing the same length again neither recomputes nor shows the toast again.
            if (myUtil.doubleDec(mm, 2).equals(myUtil.doubleDec(preccalc,2))) return;

            // Recorded before the field updates, for the check above.
            preccalc=mm;
            //conversione base mm
            m = mm/1000;
            // Each unit is derived from mm by one factor, the inverse of the one its listener
            // applies. For example, mm = 25.4 gives in = 25.4 * 0.03937 ≈ 0.999998 and ft = 25.4 /
            // 304.8 ≈ 0.083333.
            km = mm/1000000;
            in = mm*0.03937;
            ft = mm/304.8;
            yd = mm/914.4;
            // mm = 1609344 gives mile = 1 and chain = 1609344 / 20116.8 = 80.
            mile = mm/1609344;
            chain = mm/20116.8;

            // setText moves no focus, so rewriting the other fields here fires none of their focus
            // listeners and cannot start a second calcola().
            mET.setText(myUtil.doubleDec(m, 5));
            mmET.setText(myUtil.doubleDec(mm, 2)); //richiamato x formattazione
            kmET.setText(myUtil.doubleDec(km, 5));
            inET.setText(myUtil.doubleDec(in, 5));
            ftET.setText(myUtil.doubleDec(ft, 5));
            ydET.setText(myUtil.doubleDec(yd, 5));
            mileET.setText(myUtil.doubleDec(mile, 5));
            chainET.setText(myUtil.doubleDec(chain, 5));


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
        setContentView(R.layout.activity_conversione_lungh);
        // Keeps the soft keyboard hidden when the activity's window takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Kept for the toasts and the manual dialog, which receive it as a parameter.
        context = this;
        // Every field must be bound here before its listener is registered, because any listener
        // can reach calcola(), which writes to all eight fields.
        mmET = (EditText) findViewById(R.id.mmET);
        mET = (EditText) findViewById(R.id.mET);
        kmET = (EditText) findViewById(R.id.kmET);
        inET = (EditText) findViewById(R.id.inET);
        ftET = (EditText) findViewById(R.id.ftET);
        ydET = (EditText) findViewById(R.id.ydET);
        mileET = (EditText) findViewById(R.id.mileET);
        chainET = (EditText) findViewById(R.id.chainET);


        //handler onFocusChange
        mmET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View et, boolean hasFocus) {
                // Gaining focus only records the field; parsing and conversion happen when focus
                // leaves it.
                if (hasFocus) {
                    hasfocusgest(et);

                } else {
                    EditText _et = (EditText) et;
                    // Trimmed empty text is ignored, leaving mm and every field as they were.
                    String _strat = _et.getText().toString().trim();
                    if (!_strat.equals("")) { //skip campi vuoti
                        if (!MyUtil.isNumeric(_strat)) {
                            // Text that MyUtil.isNumeric rejects is replaced in place by the
                            // marker and mm is not changed, so the other fields keep the previous
                            // conversion.
                            _et.setText("> Error <");
                        } else {
                            double _dval = Double.parseDouble(_strat);
                            // Zero or negative input shows a toast, leaves the typed text in the
                            // field and skips calcola().
                            if (_dval <= 0.0) {
                                myUtil.showToast(R.string.err1_cmp, context);
                            } else {
                                // Input in mmET is already in the base unit, so it is stored
                                // unscaled.
                                mm = _dval;
                                calcola();
                            }
                        }
                    }
                }
            }
        });

        // Follows the same steps as the mmET listener; only the factor that scales the input to mm
        // differs.
        mET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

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
                                // For example, 2.5 typed here gives mm = 2500.
                                mm = _dval * 1000; //conv m in mm
                                calcola();
                            }
                        }
                    }
                }
            }
        });

        kmET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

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
                                // For example, 0.3 typed here gives mm = 300000.
                                mm = _dval * 1000000; //conv km in mm
                                calcola();
                            }
                        }
                    }
                }
            }
        });

        inET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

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
                                // Divides by the same factor that calcola() multiplies by, so 1
                                // typed here gives mm ≈ 25.40005 and in is rewritten as about 1.
                                mm = _dval/0.03937; //conv in in mm
                                calcola();
                            }
                        }
                    }
                }
            }
        });

        ftET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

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
                                // For example, 2 typed here gives mm = 609.6.
                                mm = _dval*304.8; //conv feet in mm
                                calcola();
                            }
                        }
                    }
                }
            }
        });

        ydET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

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
                                // For example, 3 typed here gives mm = 2743.2.
                                mm = _dval*914.4; //conv yards in mm
                                calcola();
                            }
                        }
                    }
                }
            }
        });

        mileET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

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
                                // For example, 0.5 typed here gives mm = 804672.
                                mm = _dval*1609344; //conv mile in mm
                                calcola();
                            }
                        }
                    }
                }
            }


        });

        chainET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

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
                                // For example, 10 typed here gives mm = 201168.
                                mm = _dval*20116.8; //conv chain in mm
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
        getMenuInflater().inflate(R.menu.menu_conversione_lungh, menu);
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
            // Shows the length conversion manual from a string resource. Returning true marks the
            // item as handled, so the superclass call below is skipped.
            myUtil.showmanualDialog(context,R.string.manuale_conversioneLunghezza);
            return true;
        }

        // Every other item, including Home/Up, falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }


}
