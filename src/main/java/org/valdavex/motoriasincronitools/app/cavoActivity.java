package org.valdavex.motoriasincronitools.app;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.valdavex.motoriasincronitools.app.util.MyUtil;

/**
 * Screen that sizes a cable from voltage, power, allowed voltage drop and length, and saves the
 * last voltage and line type for the next visit.
 */
public class cavoActivity extends AppCompatActivity {

    EditText tensioneTW, potenzaTW, cdtTW, lunghezzaTW;
    Spinner tipologiaSP;
    private MyUtil myUtil = new MyUtil();

    public void help(View view) {
        int selected_but = view.getId();

        //find the help for current button
        String testo = getResources().getString(getResources().getIdentifier("help" + findViewById(selected_but).getContentDescription() + "_cc", "string", getPackageName()));
        Toast toast = Toast.makeText(this, testo, Toast.LENGTH_LONG);
        toast.show();

    }


    /**
     * Voltage, power and length are required; the allowed drop is optional and defaults to 2% of
     * the voltage. Text that is not a number gets the same error as an empty field.
     */
    public void calcolaCavo(View view) {
        // prendo dati
        String voltS = tensioneTW.getText().toString().trim();
        String potenzaS = potenzaTW.getText().toString().trim();
        String cdtS = cdtTW.getText().toString().trim();
        String lunghezzaS = lunghezzaTW.getText().toString().trim();
        int tipologia = tipologiaSP.getSelectedItemPosition();

        if (MyUtil.isNumeric(voltS) && MyUtil.isNumeric(potenzaS) && MyUtil.isNumeric(lunghezzaS) && (cdtS.equals("") || MyUtil.isNumeric(cdtS))) { //se non sono vuoti...
            Double volt = Double.parseDouble(voltS);
            Double potenza = Double.parseDouble(potenzaS);
            Double cdt;
            if (cdtS.equals("")) {
                // Worked example: 400 V gives 400 / 100 * 2 = 8 V allowed drop; cdtS is
                // overwritten so the result shows the value actually used.
                cdt = volt / 100 * 2; //2%
                cdtS = myUtil.doubleDec(cdt, 2);

            } else
                cdt = Double.parseDouble(cdtS);
            Double lunghezza = Double.parseDouble(lunghezzaS);
            // Values below 1 are rejected, which also keeps the divisions below away from zero.
            if (volt < 1 || potenza < 1 || cdt < 1 || lunghezza < 1) {
                myUtil.showToast(R.string.err2_cc, this); //...crea un toast con l'errore...
            }
            else { //se invece ho dati corretti...
                //calcolo sezione...
                Double sezRic, resiTotale;
                // The case matches the spinner position in the tipoimpianto_cc array, so
                // reordering that array changes which formula runs.
                switch (tipologia) {
                    case 0:
                    case 1:
                        //sezione = lunghezza / resistenza ammessa * 0.0171 (resistivita' del rame)
                        resiTotale = cdt / (2 * potenza) * volt;
                        // 0.0171 is the copper resistivity in ohm*mmq/m, so a length in metres
                        // gives a section in mmq: 20 m / 0.46 * 0.0171 is about 0.74 mmq.
                        sezRic = ((lunghezza / resiTotale) * 0.0171);
                        break;
                    case 2:
                        resiTotale = cdt * volt / potenza;
                        sezRic = ((lunghezza / resiTotale) * 0.0171);
                        break;
                    // Position 3 yields a zero section and resistance, so it shows 0 mmq and no
                    // standard size.
                    case 3:
                        //da fare
                        sezRic = 0.0;
                        resiTotale = 0.0;
                        break;
                    default:
                        sezRic = 0.0;
                        resiTotale = 0.0;
                        break;
                }

                // Floor rather than rounding, so 0.749 shows as 0.74.
                Double sezRicTroncata = Math.floor(sezRic * 100) / 100; // troncante a 2 decimali
                // A 10% margin is added before rounding up to a commercial size, e.g. 0.74 becomes
                // 0.814 before cableStandard.
                Double sezNor = sezRic + (10 * sezRic / 100); //maggiorare di un 10%
                sezNor = myUtil.cableStandard(sezNor);
                // A second minimum comes from current density: power / volt is the current, split
                // at 3.5 per mmq. The larger standard size wins.
                Double sezCCund = potenza / volt / 3.5;
                // -1 from cableStandard means the section is beyond its table; the larger raw
                // value, voltage drop with its margin or current density, is then shown unrounded.
                if (sezCCund > sezNor && sezNor!=-1)
                    sezNor = myUtil.cableStandard(sezCCund);
                else if (sezNor == -1) //e' troppo grande
                    sezNor = Math.max(sezRic + (10 * sezRic / 100), sezCCund);
                String awg = myUtil.convAwg(sezNor);
                String risDaMostrare = getString(R.string.risresistenza_cc) + myUtil.doubleDec(resiTotale, 4) + " ohm\n\n";
                risDaMostrare += getString(R.string.riscadditensione_cc) + cdtS + " volt\n\n";
                risDaMostrare += getString(R.string.riscadditensperc_cc) + myUtil.doubleDec(cdt/volt*100, 2) + "%\n\n";
                risDaMostrare += getString(R.string.riscavo_cc) + sezRicTroncata + " mmq\n\n";
                // A zero or negative section (case 3 or default) leaves out the standard-size
                // line.
                if (sezNor > 0)
                    risDaMostrare += getString(R.string.riscavocons_cc) + (sezNor) + " mmq\n\n";
                // convAwg returns "-" when no AWG size applies, and that line is then left out.
                if (!awg.equals("-"))
                    risDaMostrare += getString(R.string.riscavoawgcons_cc) + "awg " + awg;
                EditText risultato = (EditText) findViewById(R.id.risultato_cc);
                risultato.setText(risDaMostrare);

                myUtil.showToast(R.string.calcoloeff_cc, this);
                // Preferences are saved only after a successful calculation, so bad input never
                // overwrites the stored voltage.
                myUtil.setPrefs("volt_cc", voltS, this);
                myUtil.setPrefs("linea_cc", String.valueOf(tipologia), this);
            }
        } else
            myUtil.showToast(R.string.err3_cc, this); //...crea un toast con l'errore...
    }

    /**
     * Opens the store page through the market: scheme first; if starting that fails, it retries
     * with the https page.
     */
    public void downloadfullversion(View view) {
        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            viewIntent.setData(Uri.parse("market://details?id=com.example.linecalc"));
            startActivity(viewIntent);
        } catch (Exception e) {
            viewIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.linecalc"));
            startActivity(viewIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Resources resources = getResources();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cavo);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        //EditText
        tensioneTW = (EditText) findViewById(R.id.tensioneTW_cc);
        potenzaTW = (EditText) findViewById(R.id.potenzaTW_cc);
        cdtTW = (EditText) findViewById(R.id.cdtTW_cc);
        lunghezzaTW = (EditText) findViewById(R.id.lunghezzaTW_cc);
        tipologiaSP = (Spinner) findViewById(R.id.tipoRifspinner_cc);
        String[] SLinrif = resources.getStringArray(R.array.tipoimpianto_cc);
        ArrayAdapter<String> adapterlinrif = new ArrayAdapter<String>(this, R.layout.spinnersmall, SLinrif);
        tipologiaSP.setAdapter(adapterlinrif);


        //Import preferences
        String tmpvolt = myUtil.loadPrefs("volt_cc", this);
        if (!tmpvolt.equals("-")) {
            tensioneTW.setText(tmpvolt);
        }
        String tmplinea = myUtil.loadPrefs("linea_cc", this);
        if (!tmplinea.equals("-")) {
            // The saved value is the spinner position stored by calcolaCavo; with no saved value,
            // position 2 is preselected.
            tipologiaSP.setSelection(Integer.parseInt(tmplinea));
        } else
            tipologiaSP.setSelection(2);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cavo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.calcsezapp) {
            // getActionView() may be null for a plain menu item; downloadfullversion ignores its
            // argument.
            downloadfullversion(item.getActionView());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
