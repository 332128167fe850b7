/*
 * Builds the input screen for a winding scheme and hands the chosen values to
 * Main2CreaSchemaAsyActivity. onCreate fills each spinner and restores its saved selection from
 * preferences, and it loads two three-bit masks that drive six checkboxes. The checkbox click
 * handlers update those masks in the fields. setListFooter saves every choice, packs the choices
 * into Intent extras and starts the next screen. A menu item opens a dialog that checks five
 * drawing parameters against fixed ranges before saving them.
 */
package org.valdavex.motoriasincronitools.app;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

import org.valdavex.motoriasincronitools.app.util.MyUtil;

/**
 * State shared between methods is the two masks, which onCreate loads, the click handlers change,
 * and setListFooter saves and sends, so onCreate must run before any handler.
 */
public class Main1CreaSchemaAsyActivity extends AppCompatActivity {
    /**
     * Holds this activity itself, set at the start of onCreate; every myUtil preference and toast
     * call passes it.
     */
    @SuppressLint("StaticFieldLeak")
    private Context context;
    private MyUtil myUtil = new MyUtil();
    /**
     * Bit 1 is the U checkbox, bit 2 is V and bit 4 is W of the vp group; the click handlers keep
     * it within 0..7.
     */
    private int disegnaFlag;
    /**
     * Same bit layout as disegnaFlag, but for the vc checkbox group.
     */
    private int collegamentoFlag;

    /**
     * Linear search that returns the index of the first element equal to cercato, or -1 if there is
     * none. A null cercato matches nothing, because equals is called on each item with cercato as the
     * argument. A null item in origine would throw.
     */
    private int indexof(String[] origine, String cercato) {
        int indice = 0;
        for (String item : origine) {
            if (item.equals(cercato)) return indice;
            indice++;
        }
        return -1;
    }

    /**
     * Builds a string resource name from the tapped view's tag, so tag "2" reads "help2_m1csaa";
     * the tag must match an existing string resource, because getString throws for the 0 that
     * getIdentifier returns when no match is found.
     */
    public void help(@SuppressWarnings("UnusedParameters") View view) {
        String testoAiuto = getResources().getString(getResources().getIdentifier("help" + view.getTag() + "_m1csaa", "string", getPackageName()));
        myUtil.showToast(testoAiuto, context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned first because every loadPrefs call below needs it.
        context = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1_crea_schema_asy);

        // The phase spinner holds the single entry "3" and is disabled, so setListFooter always
        // reads "3" from it.
        Spinner spinnerF = findViewById(R.id.spinner);

        ArrayAdapter<String> adapterf = new ArrayAdapter<>(this,
                R.layout.spinnerlarge, new String[]{"3"});
        spinnerF.setEnabled(false);
        spinnerF.setAdapter(adapterf);
        spinnerF.setSelection(0);

        Spinner spinnerc = findViewById(R.id.spinner2);
        spinnerc.setAdapter(new ArrayAdapter<>(this,
                R.layout.spinnerlarge, MyUtil.NUMEROCAVE));


        // A saved value that is absent from NUMEROCAVE, including no saved value, falls back to
        // position 5.
        int matcch = indexof(MyUtil.NUMEROCAVE, myUtil.loadPrefs("ncave_asy", context));
        if (matcch < 0) matcch = 5;
        spinnerc.setSelection(matcch);

        Spinner spinnerp1 = findViewById(R.id.spinner3);
        spinnerp1.setAdapter(new ArrayAdapter<>(this,
                R.layout.spinnerlarge, MyUtil.NUMEROPOLI));

        String npoli1 = myUtil.loadPrefs("npoli1_asy", context);

        // An unknown or missing saved pole count selects the first entry.
        int matchp = indexof(MyUtil.NUMEROPOLI, npoli1);
        if (matchp < 0) matchp = 0;
        spinnerp1.setSelection(matchp);

        Spinner spinnerp2 = findViewById(R.id.spinner4);
        // The empty first entry means there is no second pole count; setListFooter then adds
        // nothing for it to the label string.
        String[] npoleca = {"", "2", "4", "6", "8", "10", "12", "14", "16", "18"};

        spinnerp2.setAdapter(new ArrayAdapter<>(this,
                R.layout.spinnerlarge, npoleca));
        // Attached before the saved selection is applied below, so the visible row follows the
        // restored choice.
        spinnerp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                // Position 0 (the empty entry) shows schemetypeTR and hides schemetype2vTR, and
                // any other position does the reverse.
                findViewById(R.id.schemetype2vTR).setVisibility(pos == 0 ? View.GONE : View.VISIBLE);
                findViewById(R.id.schemetypeTR).setVisibility(pos > 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Don't care
            }
        });

        String npoli2 = myUtil.loadPrefs("npoli2_asy", context);

        // A saved empty string matches position 0, so "no second pole count" survives a restart.
        int matchp2 = indexof(npoleca, npoli2);
        if (matchp2 < 0) matchp2 = 0;
        spinnerp2.setSelection(matchp2);

        Spinner spinnervolt = findViewById(R.id.spinner27);
        spinnervolt.setAdapter(new ArrayAdapter<>(this,
                R.layout.spinnerlarge, new String[]{"YY/" + Character.toString('\u0394'), "YY/Y"}));
        // The preference holds the raw spinner position, not the label, with "0" when the key is
        // unset; only negative values are clamped, and a value that is not a number makes parseInt
        // throw.
        int dahlaschemeId = Integer.parseInt(myUtil.loadPrefs("dahlanderscheme_asy", "0", context));
        if (dahlaschemeId < 0) dahlaschemeId = 0;
        spinnervolt.setSelection(dahlaschemeId);

        Spinner spinnerm = findViewById(R.id.spinner6);
        String[] numeromatassy = {"1", "2"};
        spinnerm.setAdapter(new ArrayAdapter<>(this,
                R.layout.spinnerlarge, numeromatassy));

        @SuppressWarnings("SpellCheckingInspection") String nmatc = myUtil.loadPrefs("nmatc_asy", context);
        // An unknown saved coil count falls back to "1".
        int matcc = indexof(numeromatassy, nmatc);
        if (matcc < 0) matcc = 0;
        spinnerm.setSelection(matcc);

        Spinner spinnertp = findViewById(R.id.spinner7);
        String[] tipoavvolgimento = {"A", "B"};
        spinnertp.setAdapter(new ArrayAdapter<>(this,
                R.layout.spinnerlarge, tipoavvolgimento));

        String nmatc2 = myUtil.loadPrefs("tipoavv_asy", context);
        int matcc2 = indexof(tipoavvolgimento, nmatc2);
        // An unknown saved winding type falls back to position 1, which is "B".
        if (matcc2 < 0) matcc2 = 1;
        spinnertp.setSelection(matcc2);

        // First run: with no saved drawing mask, seeds 7 (all three phases drawn) and a connection
        // mask of 1 (U only), so the reads below never see "-".
        if (myUtil.loadPrefs("disegnacb_asy", context).equals("-")) {
            myUtil.setPrefs("disegnacb_asy", "7", context);
            myUtil.setPrefs("collegamentocb_asy", "1", context);
        }
        // Each bit sets one checkbox; for example 5 = 1 + 4 checks U and W and leaves V unchecked.
        disegnaFlag = Integer.parseInt(myUtil.loadPrefs("disegnacb_asy", "0", context));
        ((CheckBox) findViewById(R.id.vpU_CB)).setChecked((disegnaFlag & 1) == 1);
        ((CheckBox) findViewById(R.id.vpV_CB)).setChecked((disegnaFlag & 2) == 2);
        ((CheckBox) findViewById(R.id.vpW_CB)).setChecked((disegnaFlag & 4) == 4);
        collegamentoFlag = Integer.parseInt(myUtil.loadPrefs("collegamentocb_asy", "0", context));
        ((CheckBox) findViewById(R.id.vcU_CB)).setChecked((collegamentoFlag & 1) == 1);
        ((CheckBox) findViewById(R.id.vcV_CB)).setChecked((collegamentoFlag & 2) == 2);
        ((CheckBox) findViewById(R.id.vcW_CB)).setChecked((collegamentoFlag & 4) == 4);
    }


    /**
     * Checking ORs in the box's bit; unchecking ANDs with the other two bits, for example 7 with V
     * unchecked gives 7 & 5 = 5. Views with other ids leave the mask as it is.
     */
    public void onClickDisegnaCB(@SuppressWarnings("UnusedParameters") View view) {
        switch (view.getId()) {
            case R.id.vpU_CB:
                disegnaFlag = ((CheckBox) view).isChecked() ? disegnaFlag | 1 : disegnaFlag & 6;
                break;
            case R.id.vpV_CB:
                disegnaFlag = ((CheckBox) view).isChecked() ? disegnaFlag | 2 : disegnaFlag & 5;
                break;
            case R.id.vpW_CB:
                disegnaFlag = ((CheckBox) view).isChecked() ? disegnaFlag | 4 : disegnaFlag & 3;
                break;
            default:
                break;
        }
    }

    /**
     * Same scheme for the connection mask; for example 1 with W checked gives 1 | 4 = 5.
     */
    public void onClickCollegamentoCB(@SuppressWarnings("UnusedParameters") View view) {
        switch (view.getId()) {
            case R.id.vcU_CB:
                collegamentoFlag = ((CheckBox) view).isChecked() ? collegamentoFlag | 1 : collegamentoFlag & 6;
                break;
            case R.id.vcV_CB:
                collegamentoFlag = ((CheckBox) view).isChecked() ? collegamentoFlag | 2 : collegamentoFlag & 5;
                break;
            case R.id.vcW_CB:
                collegamentoFlag = ((CheckBox) view).isChecked() ? collegamentoFlag | 4 : collegamentoFlag & 3;
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main1creaschemaasy, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // helpme opens the manual text and advopt opens the drawing options dialog; both consume
        // the event, and other items go to the superclass.
        switch (item.getItemId()) {
            case R.id.helpme:
                myUtil.showmanualDialog(context, R.string.manuale_main2creaschemaasyactivity);
                return true;
            case R.id.advopt:
                advanceoptions();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Click handler: shows the progress bar, which onResume hides again on return, then saves the
     * current choices and starts the next screen.
     */
    public void setListFooter(@SuppressWarnings("UnusedParameters") View view) {


        // Every extra key is the package name plus a suffix such as ".nfasi", which the receiving
        // screen must use to read it.
        final String passoggPrefs = getPackageName();

        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);

        // getSelectedItem is non-null here because every adapter set in onCreate has at least one
        // entry.
        String nfasi = ((Spinner) findViewById(R.id.spinner)).getSelectedItem().toString();
        String npoli1 = ((Spinner) findViewById(R.id.spinner3)).getSelectedItem().toString();
        String npoli2 = ((Spinner) findViewById(R.id.spinner4)).getSelectedItem().toString();

        String ncave = ((Spinner) findViewById(R.id.spinner2)).getSelectedItem().toString();
        String nmatc = ((Spinner) findViewById(R.id.spinner6)).getSelectedItem().toString();
        String tipoavv = ((Spinner) findViewById(R.id.spinner7)).getSelectedItem().toString();
        int stipoColel = ((Spinner) findViewById(R.id.spinner27)).getSelectedItemPosition();

        // Saved before the launch, so onCreate restores the same selections the next time this
        // screen is built.
        myUtil.setPrefsAsy("nfasi_asy", nfasi, context);
        myUtil.setPrefsAsy("npoli1_asy", npoli1, context);
        myUtil.setPrefsAsy("npoli2_asy", npoli2, context);
        myUtil.setPrefsAsy("ncave_asy", ncave, context);
        myUtil.setPrefsAsy("nmatc_asy", nmatc, context);
        myUtil.setPrefsAsy("tipoavv_asy", tipoavv, context);

        // The masks are stored as decimal strings, matching the Integer.parseInt reads in
        // onCreate.
        myUtil.setPrefsAsy("disegnacb_asy", String.valueOf(disegnaFlag), context);
        myUtil.setPrefsAsy("collegamentocb_asy", String.valueOf(collegamentoFlag), context);
        myUtil.setPrefsAsy("dahlanderscheme_asy", String.valueOf(stipoColel), context);

        // Builds a compact label; for example nfasi "3", npoli1 "4", npoli2 "8", ncave "36" and
        // nmatc "2" give "3f_4e8p_36c_2m", and with npoli2 empty the result is "3f_4p_36c_2m".
        String strtoemail = nfasi + "f";
        strtoemail += "_" + npoli1;
        strtoemail += (!npoli2.isEmpty() ? "e" + npoli2 : "");
        strtoemail += "p";
        strtoemail += "_" + ncave + "c";
        strtoemail += "_" + nmatc + "m";

        Intent callIntent = new Intent(getApplicationContext(), Main2CreaSchemaAsyActivity.class);
        callIntent.putExtra(passoggPrefs + ".url", strtoemail);
        callIntent.putExtra(passoggPrefs + ".nfasi", nfasi);
        callIntent.putExtra(passoggPrefs + ".npoli1", npoli1);
        callIntent.putExtra(passoggPrefs + ".npoli2", npoli2);
        callIntent.putExtra(passoggPrefs + ".ncave", ncave);
        callIntent.putExtra(passoggPrefs + ".nmatc", nmatc);
        callIntent.putExtra(passoggPrefs + ".tipoavv", tipoavv);
        // Both masks travel as decimal strings, for example "7" for all three phases.
        callIntent.putExtra(passoggPrefs + ".vfasi", String.valueOf(disegnaFlag));
        callIntent.putExtra(passoggPrefs + ".vcollegamento", String.valueOf(collegamentoFlag));
        // The position is shifted by one, so receivers get 1 for the first entry (YY/Δ) and 2 for
        // the second (YY/Y). The preference saved above keeps the raw 0-based position that
        // onCreate restores.
        callIntent.putExtra(passoggPrefs + ".stipocolldblvel", String.valueOf(stipoColel + 1)); //  1 delta  2 y


        startActivity(callIntent);

    }

    /**
     * Opens the drawing options dialog. The five values are stored under the _m1csaa keys, and
     * advopt_m1csaa holds "+" while custom values are active and "-" otherwise.
     */
    private void advanceoptions() {

        final Dialog dialog = new Dialog(context);
        // Removes the title; on KITKAT and later the window background is made transparent, and
        // requireNonNull throws if the dialog has no window.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setContentView(R.layout.advanceoptdialog_custom);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        @SuppressWarnings("SpellCheckingInspection") final Switch advoptCB = dialog.findViewById(R.id.advoptCB);


        @SuppressWarnings("SpellCheckingInspection") final EditText scalaschemaET = dialog.findViewById(R.id.scalaschemaET);
        final EditText dimensfontET = dialog.findViewById(R.id.dimensfontET);
        @SuppressWarnings("SpellCheckingInspection") final EditText grandcavaET = dialog.findViewById(R.id.grandcavaET);
        @SuppressWarnings("SpellCheckingInspection") final EditText spesslineamatET = dialog.findViewById(R.id.spesslineamatET);
        @SuppressWarnings("SpellCheckingInspection") final EditText spesslineagiuntaET = dialog.findViewById(R.id.spesslineagiuntaET);

        final TextView scalaschemaTV = dialog.findViewById(R.id.scalaschemaTV);
        final TextView dimensfontTV = dialog.findViewById(R.id.dimensfontTV);
        final TextView grandcavaTV = dialog.findViewById(R.id.grandcavaTV);
        final TextView spesslineamatTV = dialog.findViewById(R.id.spesslineamatTV);
        final TextView spesslineagiuntaTV = dialog.findViewById(R.id.spesslineagiuntaTV);

        final Button reimpostacampiBT = dialog.findViewById(R.id.reimpostacampiBT);
        final Button resetBT = dialog.findViewById(R.id.resetBT);
        final Button okBT = dialog.findViewById(R.id.okBT);

        // The switch starts on whenever advopt_m1csaa holds anything other than "-"; it is applied
        // at the end, after the listener is attached.
        boolean fadvopt = !(myUtil.loadPrefs("advopt_m1csaa", context).equals("-"));

        String tsc = myUtil.loadPrefs("scalaschema_m1csaa", context);
        // Each field shows its saved value, or its AmPaint default when the key is unset: scale
        // 1.3, font 33, slot 14, coil line 8, joint line 5. resetBT uses the same defaults.
        scalaschemaET.setText(tsc.equals("-") ? String.valueOf(AmPaint.k) : tsc);

        String dcf = myUtil.loadPrefs("dimensfont_m1csaa", context);
        dimensfontET.setText(dcf.equals("-") ? String.valueOf(AmPaint.stdPuntiText) : dcf);

        @SuppressWarnings("SpellCheckingInspection") String dcs = myUtil.loadPrefs("grandcava_m1csaa", context);
        grandcavaET.setText(dcs.equals("-") ? String.valueOf(AmPaint.stdGrandezzaCava) : dcs);

        String dcsm = myUtil.loadPrefs("spesslineamat_m1csaa", context);
        spesslineamatET.setText(dcsm.equals("-") ? String.valueOf(AmPaint.stdLarghezzaLineeMatasse) : dcsm);

        String dcsg = myUtil.loadPrefs("spesslineagiunta_m1csaa", context);
        spesslineagiuntaET.setText(dcsg.equals("-") ? String.valueOf(AmPaint.stdLarghezzaLineeGiunte) : dcsg);


        // Switch on makes all five fields editable with decimal numeric input; switch off sets
        // TYPE_NULL and disables both the fields and their labels.
        final CompoundButton.OnCheckedChangeListener onOffCheckBox = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                int inpT = isChecked ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL : InputType.TYPE_NULL;

                scalaschemaET.setInputType(inpT);
                dimensfontET.setInputType(inpT);
                grandcavaET.setInputType(inpT);
                spesslineamatET.setInputType(inpT);
                spesslineagiuntaET.setInputType(inpT);


                scalaschemaET.setEnabled(isChecked);
                dimensfontET.setEnabled(isChecked);
                grandcavaET.setEnabled(isChecked);
                spesslineamatET.setEnabled(isChecked);
                spesslineagiuntaET.setEnabled(isChecked);

                scalaschemaTV.setEnabled(isChecked);
                dimensfontTV.setEnabled(isChecked);
                grandcavaTV.setEnabled(isChecked);
                spesslineamatTV.setEnabled(isChecked);
                spesslineagiuntaTV.setEnabled(isChecked);
            }
        };

        advoptCB.setOnCheckedChangeListener(onOffCheckBox);

        // While the switch is on, a focus change on the scale field, whether gained or lost, asks
        // the input method to force the keyboard up for that field.
        View.OnFocusChangeListener focusListenerT = new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (advoptCB.isChecked()) {
                    InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (mgr != null) {
                        mgr.showSoftInput(scalaschemaET, InputMethodManager.SHOW_FORCED);

                    }
                }
            }
        };
        scalaschemaET.setOnFocusChangeListener(focusListenerT);

        // Same pattern for each remaining field, where each listener shows the keyboard for its
        // own EditText.
        View.OnFocusChangeListener focusListenerT2 = new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (advoptCB.isChecked()) {
                    InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (mgr != null) {
                        mgr.showSoftInput(dimensfontET, InputMethodManager.SHOW_FORCED);
                    }
                }
            }
        };
        dimensfontET.setOnFocusChangeListener(focusListenerT2);

        View.OnFocusChangeListener focusListenerT3 = new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (advoptCB.isChecked()) {
                    InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (mgr != null) {
                        mgr.showSoftInput(grandcavaET, InputMethodManager.SHOW_FORCED);
                    }
                }
            }
        };
        grandcavaET.setOnFocusChangeListener(focusListenerT3);

        View.OnFocusChangeListener focusListenerT4 = new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (advoptCB.isChecked()) {
                    InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (mgr != null) {
                        mgr.showSoftInput(spesslineamatET, InputMethodManager.SHOW_FORCED);
                    }
                }
            }
        };
        spesslineamatET.setOnFocusChangeListener(focusListenerT4);

        View.OnFocusChangeListener focusListenerT5 = new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (advoptCB.isChecked()) {
                    InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (mgr != null) {
                        mgr.showSoftInput(spesslineagiuntaET, InputMethodManager.SHOW_FORCED);
                    }
                }
            }
        };
        spesslineagiuntaET.setOnFocusChangeListener(focusListenerT5);


        // Reloads the saved values, or the defaults for unset keys, which discards unsaved edits;
        // it writes no preferences.
        reimpostacampiBT.setOnClickListener(
                new View.OnClickListener() {
                    @SuppressWarnings("SpellCheckingInspection")
                    @Override
                    public void onClick(View view) {

                        String tsc = myUtil.loadPrefs("scalaschema_m1csaa", context);
                        scalaschemaET.setText(tsc.equals("-") ? String.valueOf(AmPaint.k) : tsc);

                        String dcf = myUtil.loadPrefs("dimensfont_m1csaa", context);
                        dimensfontET.setText(dcf.equals("-") ? String.valueOf(AmPaint.stdPuntiText) : dcf);

                        //noinspection SpellCheckingInspection
                        String dcs = myUtil.loadPrefs("grandcava_m1csaa", context);
                        grandcavaET.setText(dcs.equals("-") ? String.valueOf(AmPaint.stdGrandezzaCava) : dcs);

                        String dcsm = myUtil.loadPrefs("spesslineamat_m1csaa", context);
                        spesslineamatET.setText(dcsm.equals("-") ? String.valueOf(AmPaint.stdLarghezzaLineeMatasse) : dcsm);

                        String dcsg = myUtil.loadPrefs("spesslineagiunta_m1csaa", context);
                        spesslineagiuntaET.setText(dcsg.equals("-") ? String.valueOf(AmPaint.stdLarghezzaLineeGiunte) : dcsg);


                        myUtil.showToast(R.string.campiresetinfo_dialog_m1csaa, context);
                    }
                }
        );

        // Puts the built-in defaults into the fields only; nothing is saved until OK passes
        // validation.
        resetBT.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        scalaschemaET.setText(String.valueOf(AmPaint.k));
                        dimensfontET.setText(String.valueOf(AmPaint.stdPuntiText));
                        grandcavaET.setText(String.valueOf(AmPaint.stdGrandezzaCava));
                        spesslineamatET.setText(String.valueOf(AmPaint.stdLarghezzaLineeMatasse));
                        spesslineagiuntaET.setText(String.valueOf(AmPaint.stdLarghezzaLineeGiunte));
                        myUtil.showToast(R.string.resetinfo_dialog_m1csaa, context);
                    }
                }
        );


        okBT.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With the switch off, statoAdvopt stays "-", so OK saves only that flag
                        // and closes, and leaves the stored values untouched.
                        String statoAdvopt = "-";
                        boolean errore = false;
                        if (advoptCB.isChecked()) {
                            String sj = scalaschemaET.getText().toString().trim();
                            String dcf = dimensfontET.getText().toString().trim();
                            String dcs = grandcavaET.getText().toString().trim();
                            String dm = spesslineamatET.getText().toString().trim();
                            String dg = spesslineagiuntaET.getText().toString().trim();

                            // Any empty field is an error before parsing is tried.
                            if (sj.isEmpty() || dcf.isEmpty() || dcs.isEmpty() || dm.isEmpty() || dg.isEmpty()) {
                                errore = true;
                            } else {
                                try {
                                    float isj = Float.parseFloat(sj);
                                    float idj = Float.parseFloat(dcf);
                                    float ids = Float.parseFloat(dcs);
                                    float im = Float.parseFloat(dm);
                                    float ig = Float.parseFloat(dg);
                                    if (isj < .3f || isj > 3f || idj < 20f || idj > 35f || ids < 10f || ids > 25f || im < 5f || im > 20f || ig < 1f || ig > 15f) {
                                        errore = true;
                                    }
                                } catch (Exception e) {
                                    Log.e("m1csaa_dialog error:", e.getLocalizedMessage() + "");
                                    errore = true;
                                }
                            }
                            if (!errore) {
                                statoAdvopt = "+";
                                myUtil.setPrefsAsy("scalaschema_m1csaa", sj, context);
                                myUtil.setPrefsAsy("dimensfont_m1csaa", dcf, context);
                                myUtil.setPrefsAsy("grandcava_m1csaa", dcs, context);
                                myUtil.setPrefsAsy("spesslineamat_m1csaa", dm, context);
                                myUtil.setPrefsAsy("spesslineagiunta_m1csaa", dg, context);
                            }
                        }
                        // On error the dialog stays open and no preference is written.
                        if (errore) {
                            myUtil.showToast(R.string.errverdati_dialog_m1csaa, context);
                        } else {
                            // The flag is written only on success, as "+" with the switch on and
                            // "-" with it off.
                            myUtil.setPrefsAsy("advopt_m1csaa", statoAdvopt, context);
                            myUtil.showToast(R.string.daticonfermati_dialog_m1csaa, context);
                            dialog.dismiss();
                        }
                    }
                }
        );

        // setChecked notifies the listener only when the value changes, so the field states follow
        // fadvopt whenever the switch's initial state differs from it.
        advoptCB.setChecked(fadvopt);
        dialog.show();
        // Called after show, so no field holds focus when the dialog first appears.
        scalaschemaET.clearFocus();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the progress bar that setListFooter showed once this screen comes back to the
        // foreground.
        findViewById(R.id.progressBar).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Runs before onStart and onResume when returning from a stopped state, and hides the same
        // progress bar.
        findViewById(R.id.progressBar).setVisibility(View.INVISIBLE);
    }

}
