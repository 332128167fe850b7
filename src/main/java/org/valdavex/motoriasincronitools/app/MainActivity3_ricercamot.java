/*
 * Looks up the mounting dimensions of an electric motor frame size in IEC or NEMA tables, and
 * estimates the current the motor draws from its power, voltage, power factor and efficiency. The
 * chosen standard is kept in preferences. setstandard points the static tables at that standard's
 * data, fills three linked spinners (frame group, mounting, diameter) and attaches their
 * listeners, which all lead to refresh to fill the dimension fields. The group and diameter
 * spinners share positions, so picking either one selects the other. The allflag guard lets reseti
 * clear every field without the listeners filling them again, while calcolaAss computes the
 * current on demand.
 */
package org.valdavex.motoriasincronitools.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import org.valdavex.motoriasincronitools.app.util.MyUtil;
import org.valdavex.motoriasincronitools.app.util.dimensione_motori_iec;
import org.valdavex.motoriasincronitools.app.util.dimensione_motori_nema;

public class MainActivity3_ricercamot extends AppCompatActivity {

    /**
     * Second guard, checked together with allflag by the mounting and diameter listeners; while it
     * is true they ignore selections.
     */
    private boolean aflag;
    /**
     * Re-entrancy guard: while it is true, refresh and the mounting and diameter listeners return
     * at once. reseti raises it for its whole run.
     */
    private boolean allflag;
    private Context context;
    /**
     * Name of the drawable for the current mounting ("motoreb3", "motoreb5" or "motoreb14"),
     * passed by pictZoom to the full-screen view; an empty string means there is nothing to show.
     */
    private String currentPict;
    /**
     * Standard read from preferences: 1 selects the NEMA tables, and any other value selects the
     * IEC ones.
     */
    private int standardIndex;
    /**
     * Supply frequency in Hz, 50 by default; any other value makes convrpm scale speeds by 60/50.
     */
    private int frequency;
    /**
     * Labels of the three dimension fields, switched between A/B/- for B3 and P/N/M for the
     * flanged mountings.
     */
    private TextView textView6;
    private TextView textView7;
    private TextView textView8;
    private EditText editText;
    private EditText editText2;
    private EditText editText3;
    private EditText E;
    private EditText linguettaET;
    private RadioGroup radioGroup;
    private MyUtil myUtil = new MyUtil();
    /**
     * Data of the active standard, swapped by setstandard. These are static, so every instance
     * shares them. Each array is indexed by the frame spinner position minus one, because position
     * 0 is the empty choice.
     */
    private static String[] lunghalb;
    private static String[] linguetta;
    private static String[] infoMot;
    private static String[][] motorTableB3;
    private static String[][] motorTableB5;
    private static String[][] motorTableB14;
    private static String[] cuscstandard;
    private static final String STANDARDTYPE_ID="standardtype";

    /**
     * Frequency radio handler: the tapped button's content description holds the frequency as text
     * and is parsed into frequency. The opposite button is cleared so only one shows as checked,
     * then the displayed speeds are rebuilt when a frame group is selected, because refresh on
     * group 0 would reset everything.
     */
    public void changinghz_rm(View view) {

        RadioButton otherButton;
        frequency = Integer.parseInt(view.getContentDescription().toString());
        if (frequency == 50) {
            otherButton = this.findViewById(R.id.radioButton2);
        } else {
            otherButton = this.findViewById(R.id.radioButton);
        }
        otherButton.setChecked(false);
        if (((Spinner) findViewById(R.id.spinnerGruppoM)).getSelectedItemPosition() > 0) refresh();

    }

    /**
     * Converts a nominal 50 Hz speed to the selected frequency. Multiplying before dividing keeps
     * the integer math exact for these inputs: 2850*60/50 = 171000/50 = 3420, 1425 gives 1710, 950
     * gives 1140 and 700 gives 840. At 50 Hz the value comes back unchanged.
     */
    private int convrpm(int rpm) {
        int returner = rpm;
        if (frequency != 50) {
            returner = rpm * 60 / 50;
        }

        return returner;
    }

    /**
     * Fills the description, the standard label and the dimension fields for the selected frame
     * group and mounting. It returns at once while allflag is set. Group position 0 means no
     * selection, so everything is cleared through reseti.
     */
    protected void refresh() {

        if(allflag) {return;}

        Spinner spinnerGruppoM = (Spinner) findViewById(R.id.spinnerGruppoM);
        int itemposition = spinnerGruppoM.getSelectedItemPosition();
        Spinner fld = (Spinner) findViewById(R.id.spinnerFlangiatura);
        Spinner sda = (Spinner) findViewById(R.id.spinnerDiametro);
        String str2p, str4p, str6p, str8p;

        // reseti also puts the mounting spinner back to 0, so none of the table blocks below run,
        // and the itemposition - 1 index is never -1 there.
        if (itemposition == 0) {
            reseti();
        } else {
            // Nominal 50 Hz speeds for 2, 4, 6 and 8 poles, converted to the current frequency.
            str2p = String.valueOf(convrpm(2850));
            str4p = String.valueOf(convrpm(1425));
            str6p = String.valueOf(convrpm(950));
            str8p = String.valueOf(convrpm(700));

            // Single pole counts are matched with a leading space so they never hit the second
            // half of pairs such as "2/4p"; the replacement drops that space. At 60 Hz, " 4p"
            // becomes "4p (1710 rpm)" and "2/4p" becomes "2/4p (3420/1710 rpm)".
            String descrizione = infoMot[itemposition - 1].replace(" 2p", "2p (" + str2p + " rpm)");
            descrizione = descrizione.replace(" 4p", "4p (" + str4p + " rpm)");
            descrizione = descrizione.replace(" 6p", "6p (" + str6p + " rpm)");
            descrizione = descrizione.replace(" 8p", "8p (" + str8p + " rpm)");
            descrizione = descrizione.replace("2/4p", "2/4p (" + str2p + "/" + str4p + " rpm)");
            descrizione = descrizione.replace("4/6p", "4/6p (" + str4p + "/" + str6p + " rpm)");
            descrizione = descrizione.replace("6/8p", "6/8p (" + str6p + "/" + str8p + " rpm)");
            descrizione = descrizione.replace("4/8p", "4/8p (" + str4p + "/" + str8p + " rpm)");
            descrizione = descrizione.replace("2/8p", "2/8p (" + str2p + "/" + str8p + " rpm)");

            descrizione = descrizione.concat("\n\n" + getString(R.string.disclaimer_rm));

            ((EditText) findViewById(R.id.Part_editText)).setText(descrizione);

            TextView WdgStandard = (TextView) findViewById(R.id.cuscstandard_tw);
            WdgStandard.setText(cuscstandard[itemposition - 1]);

            // When no mounting is chosen yet, B3 becomes the default: its picture is shown and
            // position 1 is selected. getSelectedItemPosition then reads 1 straight away, so the
            // B3 block below fills the fields in this same call.
            if (fld.getSelectedItemPosition() == 0) {
                ((ImageView) findViewById(R.id.esplosoButton)).setImageResource(R.drawable.motoreb3);
                currentPict = "motoreb3";
                fld.setSelection(1);
            } else {
                // Otherwise the diameter spinner is kept in step with the group spinner, since
                // their positions map one to one.
                sda.setSelection(itemposition);
            }
        }
        // Dimensions come from the table of the chosen mounting: two values for B3 (A, B), and
        // three for B5 and B14 (P, N, M). linguettaET and E always take linguetta and lunghalb for
        // the group, whatever the mounting.
        if (fld.getSelectedItemPosition() == 1) // B3
        {
            textView6.setText("A");
            textView7.setText("B");
            textView8.setText("-");
            editText.setText(motorTableB3[itemposition - 1][0]);
            editText2.setText(motorTableB3[itemposition - 1][1]);
            editText3.setText("");

            linguettaET.setText(linguetta[itemposition - 1]);
            E.setText(lunghalb[itemposition - 1]);
        } else if (fld.getSelectedItemPosition() == 2) //B5
        {
            textView6.setText("P");
            textView7.setText("N");
            textView8.setText("M");
            editText.setText(motorTableB5[itemposition - 1][0]);
            editText2.setText(motorTableB5[itemposition - 1][1]);
            editText3.setText(motorTableB5[itemposition - 1][2]);

            linguettaET.setText(linguetta[itemposition - 1]);
            E.setText(lunghalb[itemposition - 1]);
        }
        if (fld.getSelectedItemPosition() == 3) //B14
        {
            textView6.setText("P");
            textView7.setText("N");
            textView8.setText("M");
            editText.setText(motorTableB14[itemposition - 1][0]);
            editText2.setText(motorTableB14[itemposition - 1][1]);
            editText3.setText(motorTableB14[itemposition - 1][2]);
            linguettaET.setText(linguetta[itemposition - 1]);
            E.setText(lunghalb[itemposition - 1]);
        }
        allflag = false;
    }

    /**
     * Loads the stored standard, points the static tables at its data and rebuilds the spinners.
     * If the matching radio button is not checked yet, checking it fires the group listener, which
     * saves the preference and calls setstandard again; that nested call does the work and this
     * one returns. reseti runs first, so switching standards clears every field.
     */
    private void setstandard() {

        reseti();

        // A missing preference defaults to "0", which selects IEC.
        standardIndex =Integer.parseInt( myUtil.loadPrefs(STANDARDTYPE_ID,"0",context) );

        if (standardIndex == 1) {
            if (!((RadioButton) findViewById(R.id.nemamodeRB)).isChecked()) {
                ((RadioButton) findViewById(R.id.nemamodeRB)).setChecked(true);
                return;
            }
            findViewById(R.id.standardTR).setBackgroundColor(ContextCompat.getColor(context, R.color.background_nema));
            lunghalb = dimensione_motori_nema.lunghalb;
            linguetta = dimensione_motori_nema.linguetta;
            infoMot = dimensione_motori_nema.infoMot;
            motorTableB3 = dimensione_motori_nema.b3;
            motorTableB5 = dimensione_motori_nema.b5;
            motorTableB14 =dimensione_motori_nema.b14;
            cuscstandard = dimensione_motori_nema.cuscstandard;
        } else {
            if (!((RadioButton) findViewById(R.id.iecmodeRB)).isChecked()) {
                ((RadioButton) findViewById(R.id.iecmodeRB)).setChecked(true);
                return;
            }
            findViewById(R.id.standardTR).setBackgroundColor(ContextCompat.getColor(context, R.color.background_iec));
            lunghalb = dimensione_motori_iec.lunghalb;
            linguetta = dimensione_motori_iec.linguetta;
            infoMot = dimensione_motori_iec.infoMot;
            motorTableB3 = dimensione_motori_iec.b3;
            motorTableB5 = dimensione_motori_iec.b5;
            motorTableB14 =dimensione_motori_iec.b14;
            cuscstandard = dimensione_motori_iec.cuscstandard;
        }

        Spinner spinner = (Spinner) findViewById(R.id.spinnerGruppoM);
        spinner.setAdapter(new ArrayAdapter<String>(this, R.layout.spinnersmall, (standardIndex == 0 ? dimensione_motori_iec.tipoframe : dimensione_motori_nema.tipoframe)));
        // Every frame group change rebuilds the fields.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                refresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        Spinner fldc = (Spinner) findViewById(R.id.spinnerFlangiatura);
        fldc.setAdapter(new ArrayAdapter<String>(this, R.layout.spinnersmall, (standardIndex == 0 ? dimensione_motori_iec.flangiatura : dimensione_motori_nema.flangiatura)));
        // Mounting listener: sets the picture and labels for the chosen mounting, with position 0
        // disabling the zoom picture. It calls refresh only when a frame group is selected,
        // because refresh on group 0 would reset everything.
        fldc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (allflag | aflag) {
                    return;
                }

                ImageView esplosoButton = (ImageView) findViewById(R.id.esplosoButton);

                Spinner wdg = (Spinner) findViewById(R.id.spinnerFlangiatura);
                int itemposition = wdg.getSelectedItemPosition();

                // Position 0 disables the picture but leaves currentPict as it was.
                if (itemposition == 0){
                    esplosoButton.setEnabled(false);

                }else if (itemposition == 1) {
                    currentPict = "motoreb3";
                    esplosoButton.setEnabled(true);
                    esplosoButton.setImageResource(R.drawable.motoreb3);

                    textView6.setText("A");
                    textView7.setText("B");
                    textView8.setText("-");
                    // B3 has only two dimensions, so the third field is blanked.
                    editText3.setText("");

                } else if (itemposition == 2) {
                    currentPict = "motoreb5";
                    esplosoButton.setEnabled(true);
                    esplosoButton.setImageResource(R.drawable.motoreb5);

                    textView6.setText("P");
                    textView7.setText("N");
                    textView8.setText("M");
                } else if (itemposition == 3) {
                    currentPict = "motoreb14";
                    esplosoButton.setEnabled(true);
                    esplosoButton.setImageResource(R.drawable.motoreb14);//B14

                    textView6.setText("P");
                    textView7.setText("N");
                    textView8.setText("M");
                }
                Spinner spinner = (Spinner) findViewById(R.id.spinnerGruppoM);
                if (spinner.getSelectedItemPosition() > 0) {
                    refresh();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        Spinner sdc = (Spinner) findViewById(R.id.spinnerDiametro);
        sdc.setAdapter(new ArrayAdapter<String>(this, R.layout.spinnermedium, (standardIndex == 0 ? dimensione_motori_iec.albero : dimensione_motori_nema.albero)));
        // Diameter listener: its positions line up with the group spinner, so choosing a diameter
        // selects the same group, and that spinner's listener then calls refresh.
        sdc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (allflag | aflag) {
                    return;
                }

                Spinner spinner = (Spinner) findViewById(R.id.spinnerGruppoM);
                spinner.setSelection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        Spinner mTspinner = (Spinner) findViewById(R.id.MTspinner);
        // The order of these entries matches the switch in calcolaAss: positions 0, 1 and 2 pick
        // its three formulas.
        String[] motTypelst = new String[]{getString(R.string.monofasespinn_rm), getString(R.string.trifasespinn_rm), getString(R.string.ccspinn_rm)};

        mTspinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, motTypelst));

        // Every spinner starts on its first entry.
        Spinner wdg = (Spinner) findViewById(R.id.spinnerGruppoM);
        wdg.setSelection(0);
        wdg = (Spinner) findViewById(R.id.spinnerFlangiatura);
        wdg.setSelection(0);
        wdg = (Spinner) findViewById(R.id.spinnerDiametro);
        wdg.setSelection(0);
        wdg = (Spinner) findViewById(R.id.MTspinner);
        wdg.setSelection(0);

    }

    /**
     * Clears every dimension and calculator field, restores the calculator defaults (power factor
     * 0.87, efficiency 82.5) and 50 Hz, and puts all spinners on position 0. allflag is raised
     * meanwhile so refresh and the spinner listeners return early if they run during the reset.
     * The earlier value is restored rather than cleared, so a caller's own guard survives.
     */
    private void reseti() {

        boolean savedAllflag = allflag;

        allflag = true;
        Spinner wdg;

        ((ImageView) findViewById(R.id.esplosoButton)).setImageResource(android.R.color.transparent);

        textView6.setText("-");
        textView7.setText("-");
        textView8.setText("-");
        editText.setText("");
        editText2.setText("");
        editText3.setText("");

        linguettaET.setText("");
        E.setText("");

        ((EditText) findViewById(R.id.Part_editText)).setText("");
        ((TextView) findViewById(R.id.cuscstandard_tw)).setText("-");

        ((EditText) findViewById(R.id.potenzaET)).setText("");
        ((EditText) findViewById(R.id.voltET)).setText("");
        ((EditText) findViewById(R.id.fattoreET)).setText("0.87");
        ((EditText) findViewById(R.id.rendimentoET)).setText("82.5");
        ((TextView) findViewById(R.id.risultato_rm)).setText("");

        wdg = (Spinner) findViewById(R.id.spinnerGruppoM);
        wdg.setSelection(0);
        wdg = (Spinner) findViewById(R.id.spinnerFlangiatura);
        wdg.setSelection(0);
        wdg = (Spinner) findViewById(R.id.spinnerDiametro);
        wdg.setSelection(0);
        wdg = (Spinner) findViewById(R.id.MTspinner);
        wdg.setSelection(0);

        ((RadioButton) findViewById(R.id.radioButton)).setChecked(true);
        ((RadioButton) findViewById(R.id.radioButton2)).setChecked(false);
        // The field matches the 50 Hz button (radioButton) checked just above.
        frequency = 50;

        allflag=savedAllflag;
    }

    /**
     * Opens FullscreenActivity with the current picture name under the key "<package>.url". It
     * does nothing while no picture has been chosen.
     */
    public void pictZoom(View v) {
        String packageName = getPackageName();

        if (currentPict.equals("")) {
            return;
        }

        Intent detailIntent = new Intent(getApplicationContext(), FullscreenActivity.class);
        detailIntent.putExtra(packageName + ".url", currentPict.trim());

        startActivity(detailIntent);

    }

    /**
     * Fields are set before super.onCreate, and views are looked up before setstandard, because
     * setstandard calls reseti, which writes to these views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        aflag = false;
        allflag = false;
        currentPict = "";
        frequency = 50;

        context = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_activity3_ricercamot);

        radioGroup=(RadioGroup)findViewById(R.id.radioGroup1);
        textView6= ((TextView) findViewById(R.id.textView6));
        textView7= ((TextView) findViewById(R.id.textView7));
        textView8= ((TextView) findViewById(R.id.textView8));
        editText=(EditText)findViewById(R.id.editText);
        editText2=(EditText)findViewById(R.id.editText2);
        editText3=(EditText)findViewById(R.id.editText3);
        linguettaET=(EditText)findViewById(R.id.linguettaET);
        E=(EditText)findViewById(R.id.E);


        // Picking IEC or NEMA stores "0" or "1" and reloads the tables; the nested call from
        // setstandard also arrives here.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) { //changing table

                boolean iecmodeRB = ((RadioButton) findViewById(R.id.iecmodeRB)).isChecked();
                boolean nemamodeRB = ((RadioButton) findViewById(R.id.nemamodeRB)).isChecked();

                if (iecmodeRB) {
                    myUtil.setPrefs(STANDARDTYPE_ID,"0",context);
                    setstandard();
                } else if (nemamodeRB) {
                    myUtil.setPrefs(STANDARDTYPE_ID,"1",context);
                    setstandard();
                }
            }
        });

        // First load, from the stored preference.
        setstandard();
    }

    /**
     * Estimates the current in amperes from power in kW, voltage, power factor and efficiency in
     * percent. Multiplying kW by 1000 gives watts, and the extra 100 cancels the percent. Empty
     * fields, text that is not a number or out-of-range values show an error toast and leave the
     * previous result as it was.
     */
    public void calcolaAss(View v) {
        String potenzaCh = ((EditText) findViewById(R.id.potenzaET)).getText().toString();
        String tensione = ((EditText) findViewById(R.id.voltET)).getText().toString();
        String cosFi = ((EditText) findViewById(R.id.fattoreET)).getText().toString();
        String rendimento = ((EditText) findViewById(R.id.rendimentoET)).getText().toString();

        Spinner motSpinner = (Spinner) findViewById(R.id.MTspinner);
        int SpinnerSelection = motSpinner.getSelectedItemPosition();

        if (!MyUtil.isNumeric(potenzaCh) || !MyUtil.isNumeric(tensione) || !MyUtil.isNumeric(cosFi) || !MyUtil.isNumeric(rendimento)) {
            Toast.makeText(context, getString(R.string.errvalorinonvalidi_rm), Toast.LENGTH_LONG).show();
            return;
        }

        double kw = Double.parseDouble(potenzaCh);
        double Vn = Double.parseDouble(tensione);
        double fp = Double.parseDouble(cosFi);
        double rend = Double.parseDouble(rendimento);

        // Voltage must be at least 1 and the other values must be positive, so no zero reaches a
        // divisor.
        if ((kw <= 0) || (Vn < 1) || (fp <= 0) || (rend <= 0)) {
            Toast.makeText(context, getString(R.string.errvalorinonvalidi_rm), Toast.LENGTH_LONG).show();
            return;
        }

        double Risultato = 0;
        // Case 0 divides by V·pf·η, case 1 adds 1.73 as an approximation of √3 for three-phase
        // line current, and case 2 leaves out the power factor. For case 1, 4 kW at 400 V with
        // 0.87 and 82.5 gives 400000 / 49668.3 ≈ 8.053.
        switch (SpinnerSelection) {
            case 0:
                Risultato = (kw * 1000 * 100) / (Vn * fp * rend);
                break;
            case 1:
                Risultato = (kw * 1000 * 100) / ((Vn * 1.73 * fp) * rend);
                break;
            case 2:
                Risultato = (kw * 1000 * 100) / (Vn * rend);
                break;
            default:
                Toast.makeText(context, getString(R.string.errvalorinonvalidi_rm), Toast.LENGTH_LONG).show();
                return;
        }

        // Truncates to two decimals rather than rounding: 8.053 becomes 805.3, then 805, then
        // 8.05.
        Risultato = Math.floor(Risultato * 100) / 100;

        TextView wdg = (TextView) findViewById(R.id.risultato_rm);
        wdg.setText(String.format("%s Ampere", String.valueOf(Risultato)));

    }

    /**
     * Each call shows the calculator row if it is hidden and hides it if it is shown.
     */
    public void calcrowVisibility(View view) {

        TableRow row = (TableRow) findViewById(R.id.calculatorRow);
        row.setVisibility((row.getVisibility() == View.GONE ? View.VISIBLE : View.GONE));

    }

    @Override
    public void onBackPressed() {
	    finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_activity3_ricercamot, menu);
        return true;
    }

    /**
     * Both menu entries clear the screen the same way, through reseti; any other item goes to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.resetCampi:
                reseti();
                return true;
            case R.id.resetCampi1:
                reseti();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
