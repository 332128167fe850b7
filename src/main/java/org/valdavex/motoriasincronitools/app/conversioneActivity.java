/*
 * Converts a motor winding to new supply conditions. calculate reads the initial turns, conductor
 * section and optional current, then scales them by the ratio of final to initial voltage and
 * frequency and by the ka ratio, and writes the results into the final-value fields. When the
 * advanced checkbox is ticked, advmode shows extra rows, and calculate can first rebuild turns,
 * section and current from dF, lassF, the spinners and the per-pole factor tables, and can also
 * write a verification text. onCreate must run first, because calculate reads voltET and hertzET.
 * After a run that reaches the end, calculate saves the typed voltage and frequency, and onCreate
 * reloads them.
 */
package org.valdavex.motoriasincronitools.app;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.valdavex.motoriasincronitools.app.util.MyUtil;

public class conversioneActivity extends AppCompatActivity {

    private MyUtil myUtil = new MyUtil();
    /**
     * Initial voltage and frequency fields, looked up in onCreate and read by calculate for both
     * the blank check and the scaling.
     */
    EditText voltET, hertzET;

    /**
     * Click handler for the advanced checkbox. It reads the checkbox state rather than the clicked
     * view, so the rows always match the current tick, and GONE removes the rows from the layout
     * instead of leaving blank space.
     */
    public void advmode(View view)
    {
        // The -1 is always overwritten by one of the two branches below.
        int HiddeStatus = -1;
        if(((CheckBox) findViewById(R.id.checkBox)).isChecked()){
            HiddeStatus = View.VISIBLE;
        }
        else
            HiddeStatus = View.GONE;

            findViewById(R.id.tableRow28).setVisibility(HiddeStatus);
            findViewById(R.id.tableRow29).setVisibility(HiddeStatus);
            findViewById(R.id.tableRow30).setVisibility(HiddeStatus);
            findViewById(R.id.tableRow31).setVisibility(HiddeStatus);
            findViewById(R.id.tableRow32).setVisibility(HiddeStatus);
            findViewById(R.id.tableRow33).setVisibility(HiddeStatus);
            findViewById(R.id.tableRow34).setVisibility(HiddeStatus);
            findViewById(R.id.tableRow35).setVisibility(HiddeStatus);
            findViewById(R.id.tableRow36).setVisibility(HiddeStatus);
            findViewById(R.id.tableRow37).setVisibility(HiddeStatus);
            findViewById(R.id.tableRow38).setVisibility(HiddeStatus);
            findViewById(R.id.tableRow39).setVisibility(HiddeStatus);
            findViewById(R.id.tableRow40).setVisibility(HiddeStatus);
            findViewById(R.id.tableRow42).setVisibility(HiddeStatus);

            // The toast names the mode just entered: off when the rows were hidden.
            CharSequence text = (HiddeStatus == View.GONE) ? (getString(R.string.advmodeoff_conv)) : getString(R.string.advmodeon_conv);
            int duration = Toast.LENGTH_LONG;

            Toast toast = Toast.makeText(this, text, duration);
            toast.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversione);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        //Cerco i campi
        voltET = (EditText) findViewById(R.id.voltIvalue_conv);
        hertzET = (EditText) findViewById(R.id.hertzIvalue_conv);

        //Import preferences
        String tmpvolt = myUtil.loadPrefs("volt_conv", this);
        // The code treats "-" as no stored value, so on a first launch the fields keep their
        // layout text.
        String tmphertz = myUtil.loadPrefs("hertz_conv", this);
        if (!tmpvolt.equals("-")) {
            voltET.setText(tmpvolt);
        }
        if (!tmphertz.equals("-")) {
            hertzET.setText(tmphertz);
        }

        //riempo gli spinner cave e poli
        Spinner caveSP = (Spinner) findViewById(R.id.caveFspinner);
        // Slot counts for the final winding. calculate parses the selected text as a number, so
        // every entry must stay numeric.
        ArrayAdapter<String> adapterCave = new ArrayAdapter<String>(this,R.layout.spinnermedium,new String[]{"6", "9", "12", "15", "18", "24", "27", "30", "32", "36", "42", "45", "48", "54", "60", "72", "84", "90"});
        caveSP.setAdapter(adapterCave);
        // Position 5 preselects 24 slots.
        caveSP.setSelection(5);

        Spinner poliF = (Spinner) findViewById(R.id.poliFspinner);
        // The nine pole counts line up by position with the nine entries of hcFactors, cFactors
        // and ccFactors, which calculate indexes by the selected position. Adding or reordering
        // entries here must be mirrored in those arrays.
        ArrayAdapter<String> adapterPoli = new ArrayAdapter<String>(this,R.layout.spinnermedium,new String[]{"2", "4", "6", "8", "10", "12", "14", "16", "18"});
        poliF.setAdapter(adapterPoli);
        // The listener does nothing; the selection is read only when calculate runs.
        poliF.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Position 1 preselects 4 poles, which picks factor index 1: hc 0.12, c 0.021, cc 114.0.
        poliF.setSelection(1);

    }

    /**
     * Per-pole-count factors, indexed by the poles spinner position as in the table below. All
     * three arrays must keep the spinner's length.
     */
    static Double hcFactors[] = {0.185,0.12,0.085,0.075,0.07,0.07,0.065,0.065,0.065};
    static Double cFactors[] = {0.021,0.021,0.027,0.030,0.033,0.036,0.039,0.041,0.043};
    static Double ccFactors[] = {113.5,114.0,114.5,115.5,115.5,116.0,116.5,117.0,117.5};
    //n. p.|2|4|6|8|10|12|14|16|18
    //hc |0,185|0,12|0,085|0,075|0,07|0,07|0,065|0,065|0,065
    //c |0,021|0,021|0,027|0,030|0,033|0,036|0,039|0,041|0,043
    //cc |113,5|114,0|114,5|115,5|115,5|116,0|116,5|117,0|117,5


    public void calculate(View view) {
        //Dati di input
        String sezioneIS = ((TextView) findViewById(R.id.sezioneIvalue_conv)).getText().toString().trim();
        String spireIS = ((TextView) findViewById(R.id.spireIvalue_conv)).getText().toString().trim();
        // The final values start from the typed initial section, turns and optional current. A
        // blank current stays 0, which later skips both its scaling and its output.
        double ampereF = 0, sezioneF = 0, spireF = 0;

        //Controllo che non manchino i dati essenziali
        //Prima controllo tensione, frequenza e ka iniziali, poi sezione e spire, per mostrare la toast giusta e mettere il focus sul campo mancante
        if (voltET.getText().toString().equals("") && hertzET.getText().toString().equals("") && ((EditText) findViewById(R.id.kaIvalue_conv)).getText().toString().equals("")) {
            // This error fires only when initial voltage, frequency and ka are all blank. If any
            // one of them is filled the run continues, and a pair left half-filled is simply not
            // applied later.
            Toast.makeText(this, R.string.errVHZ_conv, Toast.LENGTH_LONG).show();
            voltET.requestFocus();
            return;
        } //Altrimenti metto queste...
        else if (sezioneIS.equals("")) {
            // Section and turns are checked only for blank text. Text that is not a number is
            // caught by the try block's generic error.
            Toast.makeText(this, R.string.errDI_conv, Toast.LENGTH_LONG).show();
            findViewById(R.id.sezioneIvalue_conv).requestFocus();
            return;
        } else if (spireIS.equals("")) {
            Toast.makeText(this, R.string.errSI_conv, Toast.LENGTH_LONG).show();
            findViewById(R.id.spireIvalue_conv).requestFocus();
            return;
        }
        //Se il controllo e' negativo, prendo tutti i valori possibili (ma verifico una ad una per eventuale crash per input sbagliati)
        try {
            // Any parse failure from here to the end of the try lands in the catch, which returns
            // before any output or preference is written.
            sezioneF = Double.valueOf(sezioneIS);
            spireF = Double.valueOf(spireIS);
            String ampereIS = ((EditText) findViewById(R.id.ampereIvalue_conv)).getText().toString().trim(); //ampere_conv
            if (!ampereIS.equals(""))
                ampereF = Double.valueOf(ampereIS);

            //dati di output (Se sono compilati calcolo qualcosa)
            String kaFS = ((EditText) findViewById(R.id.kaFvalue_conv)).getText().toString();
            String caveS = ((Spinner) findViewById(R.id.caveFspinner)).getSelectedItem().toString();
            String poliS = ((Spinner) findViewById(R.id.poliFspinner)).getSelectedItem().toString();
            // The spinner position, not its text, indexes the factor arrays.
            int poliI = ((Spinner) findViewById(R.id.poliFspinner)).getSelectedItemPosition();
            String dSF = ((EditText) findViewById(R.id.dF_conv)).getText().toString();
            String lSF = ((EditText) findViewById(R.id.lassF_conv)).getText().toString();
            String bcsF = ((EditText) findViewById(R.id.bcsF_conv)).getText().toString();
            String voltSF = ((EditText) findViewById(R.id.voltFvalue_conv)).getText().toString();
            String spireISO = ((EditText) findViewById(R.id.spireIvalue_conv)).getText().toString();
            String sezioneISO = ((EditText) findViewById(R.id.sezioneIvalue_conv)).getText().toString();

            String sezbarrF = ((EditText) findViewById(R.id.sezbarrFvalue_conv)).getText().toString();
            String sezanelliF = ((EditText) findViewById(R.id.sezanelliFvalue_conv)).getText().toString();
            String ncaverotF = ((EditText) findViewById(R.id.ncaverotFvalue_conv)).getText().toString();

            String dcISO = ((EditText) findViewById(R.id.dcFvalue_conv)).getText().toString();

            String rendS = ((EditText) findViewById(R.id.rendFvalue_conv)).getText().toString();
            String cosphiS = ((EditText) findViewById(R.id.cosphiFvalue_conv)).getText().toString();

            ((EditText) findViewById(R.id.ris_conv)).setText("");
            // The advanced rebuild needs final ka, dF, lassF, bcsF, final voltage, initial turns,
            // initial section and dc all filled, plus the checkbox ticked. Otherwise spireF and
            // sezioneF keep the typed initial values.
            if (!(kaFS.equals("")) && (!dSF.equals("")) && (!lSF.equals("")) && (!bcsF.equals("")) && (!voltSF.equals("")) && (!spireISO.equals("")) && (!sezioneISO.equals("")) && (!dcISO.equals("")) && ((CheckBox) findViewById(R.id.checkBox)).isChecked()) {
                //Mi accerto di calcolare solo se ho i dati necessari
                double kaF = Double.valueOf(kaFS);
                double cave = Double.valueOf(caveS);
                double poli = Double.valueOf(poliS);
                double spireI1 = Double.valueOf(spireISO);
                double sezioneI1 = Double.valueOf(sezioneISO);

                double dF = Double.valueOf(dSF) / 1000; //conversione mm in metri
                double lF = Double.valueOf(lSF) / 1000; //conversione mm in metri
                double bcsFD = Double.valueOf(bcsF);
                double voltsF = Double.valueOf(voltSF);
                double dcIO = Double.valueOf(dcISO);
                double caricaLinEff = 0;
                // For 4 poles and bcsFD 1.0, hc is 0.12/10*1.9 = 0.0228.
                double hc = hcFactors[poliI]/10*1.9*bcsFD;
                double div_p = poli/2.0;
                // With 4 poles, div_p is 2 and the cFactors term gives 1.021. So for dF 0.1 m,
                // caricaLinEff = 0.0228*2/(1.021*0.1) ≈ 0.4466.
                caricaLinEff=(hc*div_p)/((1.0+cFactors[poliI])*dF);
                // Final voltage times div_p is divided by the ccFactors entry, ka, dF, lF and
                // caricaLinEff, then by a third of the slot count.
                spireF=(voltsF*div_p)/(ccFactors[poliI]*kaF*dF*lF*caricaLinEff)/(cave/3);
                // Section is rebuilt so that section times turns equals the initial product:
                // doubling the turns halves the section.
                sezioneF=(sezioneI1*spireI1)/spireF;
                // Current is dc times section, so a positive section gives a positive ampereF,
                // which is then scaled and shown below.
                ampereF = dcIO*sezioneF;

                // The verification text is built only when efficiency and cos phi are both filled.
                // The %1, %2 and %3 markers in the string resource are replaced in turn.
                if (!rendS.equals("") && !cosphiS.equals("")) {
                    double rend = 0;
                    String verificastr = getString(R.string.verificatxt_conv);

                    // Efficiency is typed as a percentage, so 85 becomes 0.85 before the 0.01 to 1
                    // check.
                    rend = Double.valueOf(rendS)/100;
                    double cosphi = Double.valueOf(cosphiS);
                    // An out-of-range value returns after ris_conv was cleared, so no final values
                    // are written and no preferences are saved.
                    if (cosphi < 0.1 || cosphi > 1)
                    {
                        Toast.makeText(this, R.string.err3_cdma, Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (rend < 0.01 || rend > 1) {
                        Toast.makeText(this, R.string.err4_cdma, Toast.LENGTH_LONG).show();
                        return;
                    }

                    // For 10 A at 400 V with cos phi 0.85 and 85% efficiency, this gives
                    // 3*10*400*0.85*0.85 = 8670 W.
                    double potW = 3 * ampereF * voltsF * cosphi * rend;

                    verificastr = verificastr.replace("%1", myUtil.doubleDec(potW, 0));


                    // The two ratios need all of sezbarrF, sezanelliF and ncaverotF. If any is
                    // blank, both markers become "-".
                    if (!sezbarrF.equals("") && !sezanelliF.equals("") && !ncaverotF.equals("")) {
                        double sbF1 = Double.valueOf(sezbarrF);
                        double spF1 = Double.valueOf(sezanelliF);
                        double nrF1 = Double.valueOf(ncaverotF); //numero cave rotore
                        // Ic combines ka, the fixed 0.94, the slot count times final turns times
                        // current over the initial turns, and cos phi. It is divided by sbF1 for
                        // %2, and for %3 it is scaled by 0.16 and by rotor slots over div_p, then
                        // divided by spF1.
                        double Ic = kaF * 0.94 * (cave * spireF * ampereF) / spireI1 * cosphi;
                        verificastr = verificastr.replace("%2", myUtil.doubleDec(Ic / sbF1, 2));
                        verificastr = verificastr.replace("%3", myUtil.doubleDec(0.16 * Ic * (nrF1/div_p) / spF1, 2));
                    } else {
                        verificastr = verificastr.replace("%2", "-");
                        verificastr = verificastr.replace("%3", "-");
                    }
                    ((EditText) findViewById(R.id.ris_conv)).setText(verificastr);
                }
            }

            //Manipolo tensione se compilati

            String volt = voltET.getText().toString().trim();
            String voltF = ((EditText) findViewById(R.id.voltFvalue_conv)).getText().toString().trim();
            // This runs only when both voltages are filled, and it scales whatever spireF and
            // sezioneF hold now, whether typed or rebuilt. Turns follow the voltage while section
            // and current go inversely: 400 V to 230 V multiplies turns by 0.575 and section by
            // about 1.739.
            if (!volt.equals("") && !voltF.equals("")) {
                double dvolt = Double.valueOf(volt);
                double dvoltF = Double.valueOf(voltF);
                spireF = spireF * dvoltF / dvolt;
                sezioneF = sezioneF * dvolt / dvoltF;
                // The guard leaves a blank current at 0 so that it stays unshown.
                if(ampereF > 0)
                    ampereF = ampereF * dvolt / dvoltF;
            }
            //Manipolo frequenza se compilati
            String hertz = hertzET.getText().toString().trim();
            String hertzF = ((EditText) findViewById(R.id.hertzFvalue_conv)).getText().toString().trim();
            // Frequency acts opposite to voltage: 50 Hz to 60 Hz multiplies turns by about 0.833
            // and section and current by 1.2.
            if (!hertz.equals("") && !hertzF.equals("")) {
                double dhertz = Double.valueOf(hertz);
                double dhertzF = Double.valueOf(hertzF);

                spireF = spireF * dhertz / dhertzF;
                sezioneF = sezioneF * dhertzF / dhertz;
                if(ampereF > 0)
                    ampereF = ampereF * dhertzF / dhertz;
            }

            //rapporto ka iniziale / ka finale
            String kaI = ((EditText) findViewById(R.id.kaIvalue_conv)).getText().toString().trim();
            String kaF = ((EditText) findViewById(R.id.kaFvalue_conv)).getText().toString().trim();
            // Only turns depend on ka: initial 0.9 and final 0.95 multiply turns by about 0.947,
            // and the section is untouched.
            if (!kaI.equals("") && !kaF.equals("")) {
                double dkaI = Double.valueOf(kaI);
                double dkaF = Double.valueOf(kaF);
                spireF = spireF * (dkaI / dkaF);
            }

        } catch (Exception e) {
            // The return skips writing outputs and saving preferences.
            Toast.makeText(this, R.string.errGEN_conv, Toast.LENGTH_LONG).show();
            return;
        }



        // Current is written only when positive. With a blank initial current and no advanced
        // rebuild, the final current field keeps its previous text.
        if (ampereF > 0) {
            ((TextView) findViewById(R.id.ampereFvalue_conv)).setText(myUtil.doubleDec(ampereF, 2));
        }

        ((TextView) findViewById(R.id.spireFvalue_conv)).setText(myUtil.doubleDec(spireF, 2));
        ((TextView) findViewById(R.id.sezioneFvalue_conv)).setText(myUtil.doubleDec(sezioneF, 4));
        Toast.makeText(this, R.string.calcoloeff_cdma, Toast.LENGTH_LONG).show();
        findViewById(R.id.tableRow7).requestFocus();
        //Save preferences
        myUtil.setPrefs("volt_conv", voltET.getText().toString().trim(), this);
        myUtil.setPrefs("hertz_conv", hertzET.getText().toString().trim(), this);
    }

    public void help(View view) {
        int selected_but = view.getId();

        //find the help for current button
        String name = "help" + findViewById(selected_but).getContentDescription() + "_conv";
        String pkg_name = getPackageName();
        String helpText = getResources().getString(getResources().getIdentifier(name, "string", pkg_name));
        Toast.makeText(this, "" + helpText, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_calcola_conversione_motore, menu);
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
            // Only helpme is handled here; it opens the manual dialog with the conversion manual
            // text, and every other item goes to the superclass.
            myUtil.showmanualDialog(this, R.string.manuale_conversione_motore);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
