/*
 * Converts a flow rate between six volume units (litres, imperial gallons, US gallons, cubic
 * metres, cubic inches, cubic feet) across three time bases (per second, per minute, per hour),
 * shown as a grid of 18 EditText fields. Each field has a focus listener. On gaining focus it
 * records the field through hasfocusgest. On losing focus it parses the text, converts it to
 * litres per second in litris, and calls calcola, which derives every other value from litris and
 * writes all 18 fields back. click_calcola runs that path by moving focus off the current field.
 * Help text comes from string resources looked up by name, shown as a toast per field or as a
 * manual dialog from the menu.
 */
package org.valdavex.motoriasincronitools.app;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import org.valdavex.motoriasincronitools.app.util.MyUtil;

/**
 * All conversion state lives in instance fields of this activity: litris is the single input of
 * calcola, and the other doubles are its outputs.
 */
public class conversioneVolumeTime extends AppCompatActivity {


    //gestisco l'help
    public void help(View view) {
        // The resource name is built from the tapped view's content description, so a view
        // described as "1" looks up the string "help1_convvolumetempo"; every help view in the
        // layout needs a content description with a matching string resource.
        String resnameid="help"+view.getContentDescription()+"_convvolumetempo";
        // getIdentifier returns 0 when no string has that name, and getString then has no resource
        // to return.
        int residid = getResources().getIdentifier(resnameid, "string", getPackageName());
        String helpcontent = getResources().getString(residid);
        // context is only assigned in onCreate, so this relies on the button being tapped after
        // the activity is created.
        myUtil.showToast(helpcontent, context);
    }

    //un po' di variabili globali
    MyUtil myUtil = new MyUtil();
    /**
     * Set to this activity in onCreate and passed to every toast and to the manual dialog.
     */
    Context context;
    /**
     * Each unit has three fields and three doubles with the suffixes s, m and h for per second,
     * per minute and per hour; this row and the next are litres.
     */
    EditText litrisET, litrimET, litrihET;
    double litris, litrim, litrih;
    /**
     * Imperial gallons, converted with 4.546099 litres per gallon in calcola and in the listeners.
     */
    EditText galluksET, gallukmET, gallukhET;
    double galluks, gallukm, gallukh;
    /**
     * US gallons, converted with 3.78541 litres per gallon.
     */
    EditText gallussET, gallusmET, gallushET;
    double galluss, gallusm, gallush;
    /**
     * Cubic metres, 1000 litres each.
     */
    EditText metricubisET, metricubimET, metricubihET;
    double metricubis, metricubim, metricubih;
    /**
     * Cubic inches, 61.023744 per litre.
     */
    EditText pollicecubosET, pollicecubomET, pollicecubohET;
    double pollicecubos, pollicecubom, pollicecuboh;
    /**
     * Cubic feet, 0.035314667 per litre.
     */
    EditText piedecubosET, piedecubomET, piedecubohET;
    double piedecubos, piedecubom, piedecuboh;
    /**
     * Stays null until a field first gains focus; click_calcola does nothing while it is null.
     */
    View hasfocusView = null;
    /**
     * The field's text at the moment it gained focus, compared in calcola with the text it has
     * when focus leaves.
     */
    String testoFocus = "";
    /**
     * Starts at 0, and the listeners only pass positive values, so the first accepted input always
     * differs from it and is always computed.
     */
    double preccalc = 0;


    // serve x vedere se ogni text_edit ha focus
    private void hasfocusgest(View v) {
        // Remembers the last field that gained focus, so click_calcola knows which field to move
        // focus away from, and its text for calcola. It is never reset when a field loses focus.
        hasfocusView = v;
        // The cast holds because only the 18 EditText listeners call this method.
        testoFocus = ((EditText) v).getText().toString();
    }

    //Serve x attivare il calcolo
    public void click_calcola(View view) {
        // Calculation happens only through a focus loss, so this button just moves focus; the
        // listener of the field that loses it does the work.
        if (hasfocusView != null) {
            // Requesting focus on the field that already has it would fire no focus change, so
            // when the litres-per-second field is focused, focus goes to the imperial-gallon field
            // instead; any other focused field sends it to litres per second.
            if (hasfocusView.getId() == (R.id.litrisET)) {
                galluksET.requestFocus();
            } else {
                litrisET.requestFocus();
            }
        }
    }

    // Funzione di calcolo
    private void calcola() {
        // Exceptions from the cast, the formatting or setText end in the error toast, and fields
        // already written keep their new text.
        try {
            // Callers only set litris to a positive value. A zero or negative litris skips the
            // whole update, and so does a field that lost focus with the text it had on gaining
            // it, as its rounded text would shift every other field.
            if (litris > 0 && !((EditText) hasfocusView).getText().toString().equals(testoFocus)) {
                // Skips the update when litris matches the last computed value. Re-entering the
                // same amount changes nothing and shows no toast.
                if (litris != preccalc) {
                    // Stored before the fields are written, so a later focus loss carrying the
                    // same litris is skipped.
                    preccalc = litris;
                    //divido per i l;itri nei vari rapporti di conversione
                    galluks = litris / 4.546099;
                    // With litris = 1: galluks ≈ 0.21997, galluss ≈ 0.26417, metricubis = 0.001,
                    // pollicecubos = 61.023744, piedecubos = 0.035314667.
                    galluss = litris / 3.78541;
                    metricubis = litris / 1000;
                    pollicecubos = litris * 61.023744;
                    piedecubos = litris * 0.035314667;
                    //1 lit/min
                    litrim = litris * 60;
                    // Per-minute values are the per-second ones times 60, so 1 l/s gives litrim =
                    // 60 and gallukm ≈ 13.198.
                    gallukm = galluks * 60;
                    gallusm = galluss * 60;
                    metricubim = metricubis * 60;
                    pollicecubom = pollicecubos * 60;
                    piedecubom = piedecubos * 60;
                    // 1 lit/h
                    litrih = litris * 3600;
                    // Per-hour values are the per-second ones times 3600, so 1 l/s gives litrih =
                    // 3600 and metricubih = 3.6.
                    gallukh = galluks * 3600;
                    gallush = galluss * 3600;
                    metricubih = metricubis * 3600;
                    pollicecuboh = pollicecubos * 3600;
                    piedecuboh = piedecubos * 3600;

                    //1 lit/sec
                    litrisET.setText(myUtil.doubleDec(litris,2));
                    // Litre fields get 2 as the second doubleDec argument and every other unit
                    // gets 5; the field the user just left is overwritten with its formatted value
                    // too.
                    galluksET.setText(myUtil.doubleDec(galluks,5));
                    gallussET.setText(myUtil.doubleDec(galluss,5));
                    metricubisET.setText(myUtil.doubleDec(metricubis,5));
                    pollicecubosET.setText(myUtil.doubleDec(pollicecubos,5));
                    piedecubosET.setText(myUtil.doubleDec(piedecubos,5));
                    //1 lit/min
                    litrimET.setText(myUtil.doubleDec(litrim,2));
                    // Per-minute row, using the same precision split as the per-second row.
                    gallukmET.setText(myUtil.doubleDec(gallukm,5));
                    gallusmET.setText(myUtil.doubleDec(gallusm,5));
                    metricubimET.setText(myUtil.doubleDec(metricubim,5));
                    pollicecubomET.setText(myUtil.doubleDec(pollicecubom,5));
                    piedecubomET.setText(myUtil.doubleDec(piedecubom,5));
                    // 1 lit/h
                    litrihET.setText(myUtil.doubleDec(litrih,2));
                    // Per-hour row, last of the 18 fields; the success toast follows only once all
                    // of them are written.
                    gallukhET.setText(myUtil.doubleDec(gallukh,5));
                    gallushET.setText(myUtil.doubleDec(gallush,5));
                    metricubihET.setText(myUtil.doubleDec(metricubih,5));
                    pollicecubohET.setText(myUtil.doubleDec(pollicecuboh,5));
                    piedecubohET.setText(myUtil.doubleDec(piedecuboh,5));
                    // messaggio dicalcolo eseguito
                    myUtil.showToast(R.string.calcoloeff_cdma,context);
                }
            }
        } catch (Exception e) {
            // Reports any failure inside the calculation with one generic error toast, whatever
            // the cause.
            myUtil.showToast(R.string.err8_cdma,context);
        }
    }


    //Codcie iniziale
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass must run first so the window exists before the layout is set.
        super.onCreate(savedInstanceState);
        // The layout must contain all 18 field IDs looked up below, or findViewById returns null
        // and the listener setup fails.
        setContentView(R.layout.activity_conversione_volume_time);
        // Keeps the soft keyboard hidden when the screen opens, even though the fields are
        // editable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        // Must be set before any toast or help call, which all pass context.
        context =this;
        // Collego le edit variable con le edit di vew
        //l/s
        litrisET = (EditText) findViewById(R.id.litrisET);
        // The imperial-gallon fields use IDs named galloneimp and the US-gallon fields use IDs
        // named galloneusa, while the Java fields are named galluk and gallus.
        galluksET = (EditText) findViewById(R.id.galloneimpsET);
        gallussET = (EditText) findViewById(R.id.galloneusasET);
        metricubisET = (EditText) findViewById(R.id.metricubisET);
        pollicecubosET = (EditText) findViewById(R.id.pollicecubosET);
        piedecubosET = (EditText) findViewById(R.id.piedecubosET);
        //l/min
        litrimET = (EditText) findViewById(R.id.litrimET);
        gallukmET = (EditText) findViewById(R.id.galloneimpmET);
        gallusmET = (EditText) findViewById(R.id.galloneusamET);
        metricubimET = (EditText) findViewById(R.id.metricubimET);
        pollicecubomET = (EditText) findViewById(R.id.pollicecubomET);
        piedecubomET = (EditText) findViewById(R.id.piedecubomET);
        //l/h
        litrihET = (EditText) findViewById(R.id.litrihET);
        gallukhET = (EditText) findViewById(R.id.galloneimphET);
        gallushET = (EditText) findViewById(R.id.galloneusahET);
        metricubihET = (EditText) findViewById(R.id.metricubihET);
        pollicecubohET = (EditText) findViewById(R.id.pollicecubohET);
        piedecubohET = (EditText) findViewById(R.id.piedecubohET);

        //Asegno gil ascoltatori ai vari edit test View

        //Sz l/s
        litrisET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Every listener below follows this pattern and differs only in the factor that turns
            // its unit into litres per second.
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Gaining focus only records the field and its current text; nothing is converted.
                if (hasFocus) {
                    hasfocusgest(view);
                } else {
                    // Losing focus is the only point where input is read and converted.
                    EditText edtTextFC = (EditText) view;
                    String myStringa = edtTextFC.getText().toString().trim();
                    // An empty field leaves litris and all other fields unchanged.
                    if (myStringa.equals("")) return; //se ho lasciato il campo vuoto o...
                    // se il numero non valido lo indico e ritorno
                    if (!myUtil.isNumeric(myStringa)) {
                        // Non-numeric text is replaced by a marker and litris is left as it was,
                        // so the other fields keep their previous values.
                        edtTextFC.setText("> Error <");
                        return;
                    }
                    // Reached only for text that myUtil.isNumeric accepted.
                    double litri = Double.parseDouble(myStringa);
                    // Zero and negative values stop here with a toast, so calcola is only called
                    // with a positive litris.
                    if (litri <= 0) {
                        myUtil.showToast(R.string.err1_cmp,context);
                        return;
                    }
                    // Litres per second is the common base, so this field needs no conversion.
                    litris = litri;
                    // By now hasfocusView is this field, since it gained focus before losing it.
                    calcola();
                }
            }
        });
        // Imperial gallons per second: the value is multiplied by litres per gallon to reach
        // litris.
        galluksET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    hasfocusgest(view);
                } else {
                    EditText edtTextFC = (EditText) view;
                    String myStringa = edtTextFC.getText().toString().trim();
                    if (myStringa.equals("")) return; //se ho lasciato il campo vuoto o...
                    // se il numero non valido lo indico e ritorno
                    if (!myUtil.isNumeric(myStringa)) {
                        edtTextFC.setText("> Error <");
                        return;
                    }
                    double galogg = Double.parseDouble(myStringa);
                    if (galogg <= 0) {
                        myUtil.showToast(R.string.err1_cmp,context);
                        return;
                    }
                    // Example: 2 imperial gal/s becomes 2 × 4.546099 = 9.092198 l/s.
                    litris = galogg * 4.546099;
                    calcola();
                }
            }
        });
        // US gallons per second, using the same pattern with the US factor.
        gallussET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    hasfocusgest(view);
                } else {
                    EditText edtTextFC = (EditText) view;
                    String myStringa = edtTextFC.getText().toString().trim();
                    if (myStringa.equals("")) return; //se ho lasciato il campo vuoto o...
                    // se il numero non valido lo indico e ritorno
                    if (!myUtil.isNumeric(myStringa)) {
                        edtTextFC.setText("> Error <");
                        return;
                    }
                    double galogg = Double.parseDouble(myStringa);
                    if (galogg <= 0) {
                        myUtil.showToast(R.string.err1_cmp,context);
                        return;
                    }
                    // Example: 1 US gal/s becomes 3.78541 l/s.
                    litris = galogg * 3.78541;
                    calcola();
                }
            }
        });
        // Cubic metres per second.
        metricubisET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    hasfocusgest(view);
                } else {
                    EditText edtTextFC = (EditText) view;
                    String myStringa = edtTextFC.getText().toString().trim();
                    if (myStringa.equals("")) return; //se ho lasciato il campo vuoto o...
                    // se il numero non valido lo indico e ritorno
                    if (!myUtil.isNumeric(myStringa)) {
                        edtTextFC.setText("> Error <");
                        return;
                    }
                    double metricubi = Double.parseDouble(myStringa);
                    if (metricubi <= 0) {
                        myUtil.showToast(R.string.err1_cmp,context);
                        return;
                    }
                    // Example: 0.5 m³/s becomes 500 l/s.
                    litris = metricubi * 1000;
                    calcola();
                }
            }
        });
        // Cubic inches per second; since the factor counts cubic inches per litre, the value is
        // divided by it.
        pollicecubosET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    hasfocusgest(view);
                } else {
                    EditText edtTextFC = (EditText) view;
                    String myStringa = edtTextFC.getText().toString().trim();
                    if (myStringa.equals("")) return; //se ho lasciato il campo vuoto o...
                    // se il numero non valido lo indico e ritorno
                    if (!myUtil.isNumeric(myStringa)) {
                        edtTextFC.setText("> Error <");
                        return;
                    }
                    double pollicicubici = Double.parseDouble(myStringa);
                    if (pollicicubici <= 0) {
                        myUtil.showToast(R.string.err1_cmp,context);
                        return;
                    }
                    // Example: 61.023744 in³/s becomes exactly 1 l/s.
                    litris = pollicicubici / 61.023744;
                    calcola();
                }
            }
        });
        // Cubic feet per second, also divided because the factor counts cubic feet per litre.
        piedecubosET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    hasfocusgest(view);
                } else {
                    EditText edtTextFC = (EditText) view;
                    String myStringa = edtTextFC.getText().toString().trim();
                    if (myStringa.equals("")) return; //se ho lasciato il campo vuoto o...
                    // se il numero non valido lo indico e ritorno
                    if (!myUtil.isNumeric(myStringa)) {
                        edtTextFC.setText("> Error <");
                        return;
                    }
                    double piedicubici = Double.parseDouble(myStringa);
                    if (piedicubici <= 0) {
                        myUtil.showToast(R.string.err1_cmp,context);
                        return;
                    }
                    // Example: 1 ft³/s becomes 1 / 0.035314667 ≈ 28.3168 l/s.
                    litris = piedicubici / 0.035314667;
                    calcola();
                }
            }
        });

        //Sz l/min
        litrimET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Per-minute listeners first divide by 60 to get a per-second value, then apply the
            // same unit factor as their per-second counterpart.
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    hasfocusgest(view);
                } else {
                    EditText edtTextFC = (EditText) view;
                    String myStringa = edtTextFC.getText().toString().trim();
                    if (myStringa.equals("")) return; //se ho lasciato il campo vuoto o...
                    // se il numero non valido lo indico e ritorno
                    if (!myUtil.isNumeric(myStringa)) {
                        edtTextFC.setText("> Error <");
                        return;
                    }
                    double litri = Double.parseDouble(myStringa);
                    if (litri <= 0) {
                        myUtil.showToast(R.string.err1_cmp,context);
                        return;
                    }
                    // Example: 120 l/min becomes 2 l/s. Entering 60 here right after 1 l/s gives
                    // litris = 1, equal to preccalc, so calcola writes nothing and shows no toast.
                    litris = litri / 60;
                    calcola();
                }
            }
        });
        // Imperial gallons per minute.
        gallukmET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    hasfocusgest(view);
                } else {
                    EditText edtTextFC = (EditText) view;
                    String myStringa = edtTextFC.getText().toString().trim();
                    if (myStringa.equals("")) return; //se ho lasciato il campo vuoto o...
                    // se il numero non valido lo indico e ritorno
                    if (!myUtil.isNumeric(myStringa)) {
                        edtTextFC.setText("> Error <");
                        return;
                    }
                    double galogg = Double.parseDouble(myStringa);
                    if (galogg <= 0) {
                        myUtil.showToast(R.string.err1_cmp,context);
                        return;
                    }
                    // Example: 60 imperial gal/min becomes 1 × 4.546099 = 4.546099 l/s.
                    litris = (galogg / 60) * 4.546099;
                    calcola();
                }
            }
        });
        // US gallons per minute.
        gallusmET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    hasfocusgest(view);
                } else {
                    EditText edtTextFC = (EditText) view;
                    String myStringa = edtTextFC.getText().toString().trim();
                    if (myStringa.equals("")) return; //se ho lasciato il campo vuoto o...
                    // se il numero non valido lo indico e ritorno
                    if (!myUtil.isNumeric(myStringa)) {
                        edtTextFC.setText("> Error <");
                        return;
                    }
                    double galogg = Double.parseDouble(myStringa);
                    if (galogg <= 0) {
                        myUtil.showToast(R.string.err1_cmp,context);
                        return;
                    }
                    // Example: 30 US gal/min becomes 0.5 × 3.78541 = 1.892705 l/s.
                    litris = (galogg / 60) * 3.78541;
                    calcola();
                }
            }
        });
        // Cubic metres per minute.
        metricubimET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    hasfocusgest(view);
                } else {
                    EditText edtTextFC = (EditText) view;
                    String myStringa = edtTextFC.getText().toString().trim();
                    if (myStringa.equals("")) return; //se ho lasciato il campo vuoto o...
                    // se il numero non valido lo indico e ritorno
                    if (!myUtil.isNumeric(myStringa)) {
                        edtTextFC.setText("> Error <");
                        return;
                    }
                    double metricubi = Double.parseDouble(myStringa);
                    if (metricubi <= 0) {
                        myUtil.showToast(R.string.err1_cmp,context);
                        return;
                    }
                    // Example: 6 m³/min becomes 0.1 × 1000 = 100 l/s.
                    litris = (metricubi / 60) * 1000;
                    calcola();
                }
            }
        });
        // Cubic inches per minute.
        pollicecubomET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    hasfocusgest(view);
                } else {
                    EditText edtTextFC = (EditText) view;
                    String myStringa = edtTextFC.getText().toString().trim();
                    if (myStringa.equals("")) return; //se ho lasciato il campo vuoto o...
                    // se il numero non valido lo indico e ritorno
                    if (!myUtil.isNumeric(myStringa)) {
                        edtTextFC.setText("> Error <");
                        return;
                    }
                    double pollicicubici = Double.parseDouble(myStringa);
                    if (pollicicubici <= 0) {
                        myUtil.showToast(R.string.err1_cmp,context);
                        return;
                    }
                    // Example: 3661.42464 in³/min becomes 61.023744 in³/s, which is 1 l/s.
                    litris = (pollicicubici / 60) / 61.023744;
                    calcola();
                }
            }
        });
        // Cubic feet per minute.
        piedecubomET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    hasfocusgest(view);
                } else {
                    EditText edtTextFC = (EditText) view;
                    String myStringa = edtTextFC.getText().toString().trim();
                    if (myStringa.equals("")) return; //se ho lasciato il campo vuoto o...
                    // se il numero non valido lo indico e ritorno
                    if (!myUtil.isNumeric(myStringa)) {
                        edtTextFC.setText("> Error <");
                        return;
                    }
                    double piedicubici = Double.parseDouble(myStringa);
                    if (piedicubici <= 0) {
                        myUtil.showToast(R.string.err1_cmp,context);
                        return;
                    }
                    // Example: 60 ft³/min becomes 1 ft³/s, about 28.3168 l/s.
                    litris = (piedicubici / 60) / 0.035314667;
                    calcola();
                }
            }
        });

        //Sz l/h
        litrihET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Per-hour listeners divide by 3600 first, then apply the unit factor.
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    hasfocusgest(view);
                } else {
                    EditText edtTextFC = (EditText) view;
                    String myStringa = edtTextFC.getText().toString().trim();
                    if (myStringa.equals("")) return; //se ho lasciato il campo vuoto o...
                    // se il numero non valido lo indico e ritorno
                    if (!myUtil.isNumeric(myStringa)) {
                        edtTextFC.setText("> Error <");
                        return;
                    }
                    double litri = Double.parseDouble(myStringa);
                    if (litri <= 0) {
                        myUtil.showToast(R.string.err1_cmp,context);
                        return;
                    }
                    // Example: 3600 l/h becomes 1 l/s; calcola then writes back litrih as 3600
                    // formatted with 2 as the precision argument.
                    litris = litri / 3600;
                    calcola();
                }
            }
        });
        // Imperial gallons per hour.
        gallukhET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    hasfocusgest(view);
                } else {
                    EditText edtTextFC = (EditText) view;
                    String myStringa = edtTextFC.getText().toString().trim();
                    if (myStringa.equals("")) return; //se ho lasciato il campo vuoto o...
                    // se il numero non valido lo indico e ritorno
                    if (!myUtil.isNumeric(myStringa)) {
                        edtTextFC.setText("> Error <");
                        return;
                    }
                    double galogg = Double.parseDouble(myStringa);
                    if (galogg <= 0) {
                        myUtil.showToast(R.string.err1_cmp,context);
                        return;
                    }
                    // Example: 3600 imperial gal/h becomes 1 × 4.546099 = 4.546099 l/s.
                    litris = (galogg / 3600) * 4.546099;
                    calcola();
                }
            }
        });
        // US gallons per hour.
        gallushET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    hasfocusgest(view);
                } else {
                    EditText edtTextFC = (EditText) view;
                    String myStringa = edtTextFC.getText().toString().trim();
                    if (myStringa.equals("")) return; //se ho lasciato il campo vuoto o...
                    // se il numero non valido lo indico e ritorno
                    if (!myUtil.isNumeric(myStringa)) {
                        edtTextFC.setText("> Error <");
                        return;
                    }
                    double galogg = Double.parseDouble(myStringa);
                    if (galogg <= 0) {
                        myUtil.showToast(R.string.err1_cmp,context);
                        return;
                    }
                    // Example: 7200 US gal/h becomes 2 × 3.78541 = 7.57082 l/s.
                    litris = (galogg / 3600) * 3.78541;
                    calcola();
                }
            }
        });
        // Cubic metres per hour.
        metricubihET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    hasfocusgest(view);
                } else {
                    EditText edtTextFC = (EditText) view;
                    String myStringa = edtTextFC.getText().toString().trim();
                    if (myStringa.equals("")) return; //se ho lasciato il campo vuoto o...
                    // se il numero non valido lo indico e ritorno
                    if (!myUtil.isNumeric(myStringa)) {
                        edtTextFC.setText("> Error <");
                        return;
                    }
                    double metricubi = Double.parseDouble(myStringa);
                    if (metricubi <= 0) {
                        myUtil.showToast(R.string.err1_cmp,context);
                        return;
                    }
                    // Example: 36 m³/h becomes 0.01 m³/s, which is 10 l/s.
                    litris = (metricubi / 3600) * 1000;
                    calcola();
                }
            }
        });
        // Cubic inches per hour.
        pollicecubohET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    hasfocusgest(view);
                } else {
                    EditText edtTextFC = (EditText) view;
                    String myStringa = edtTextFC.getText().toString().trim();
                    if (myStringa.equals("")) return; //se ho lasciato il campo vuoto o...
                    // se il numero non valido lo indico e ritorno
                    if (!myUtil.isNumeric(myStringa)) {
                        edtTextFC.setText("> Error <");
                        return;
                    }
                    double pollicicubici = Double.parseDouble(myStringa);
                    if (pollicicubici <= 0) {
                        myUtil.showToast(R.string.err1_cmp,context);
                        return;
                    }
                    // Example: 219685.4784 in³/h becomes 61.023744 in³/s, which is 1 l/s.
                    litris = (pollicicubici / 3600) / 61.023744;
                    calcola();
                }
            }
        });
        // Cubic feet per hour, last of the 18 listeners.
        piedecubohET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    hasfocusgest(view);
                } else {
                    EditText edtTextFC = (EditText) view;
                    String myStringa = edtTextFC.getText().toString().trim();
                    if (myStringa.equals("")) return; //se ho lasciato il campo vuoto o...
                    // se il numero non valido lo indico e ritorno
                    if (!myUtil.isNumeric(myStringa)) {
                        edtTextFC.setText("> Error <");
                        return;
                    }
                    double piedicubici = Double.parseDouble(myStringa);
                    if (piedicubici <= 0) {
                        myUtil.showToast(R.string.err1_cmp,context);
                        return;
                    }
                    // Example: 3600 ft³/h becomes 1 ft³/s, about 28.3168 l/s.
                    litris = (piedicubici / 3600) / 0.035314667;
                    calcola();
                }
            }
        });

    } // fin onCreate


    // Manageno i menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Inflate the menu; this adds items to the action bar if it is present
        getMenuInflater().inflate(R.menu.menu_conversione_lungh, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the helpme item is handled here; the manual uses a string resource given through
        // context.
        int id = item.getItemId();


        if (id == R.id.helpme) {
            // context is the activity itself, so the dialog opens on this screen.
            myUtil.showmanualDialog(context,R.string.manuale_conversioneVolumeTime);
            return true;
        }
        // Items other than helpme go to the superclass handling.
        return super.onOptionsItemSelected(item);
    }

}
