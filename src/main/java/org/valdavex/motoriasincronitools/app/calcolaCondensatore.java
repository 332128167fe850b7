package org.valdavex.motoriasincronitools.app;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.valdavex.motoriasincronitools.app.util.MyUtil;

/**
 * Capacitor sizing for a single-phase motor, either from rated power and a per-pole efficiency
 * table or, in advanced mode, from absorbed power and the winding turn ratio.
 */
public class calcolaCondensatore extends AppCompatActivity {
    // oggetto util che carrrega le funzioni piu comuni
    private MyUtil myUtil = new MyUtil();
    boolean advmode = false;
    EditText volt, hertz, potassET;
    SeekBar potassSB;

    public void help(View clickedButton) {
        String descrizione;
        // recupero la descrizione del pulsante premuto
        descrizione = String.valueOf(findViewById(clickedButton.getId()).getContentDescription());
        // mostro messaggio aiuto
        Toast.makeText(this, getResources().getString(getResources().getIdentifier("help" + descrizione + "_cond", "string", getPackageName())), Toast.LENGTH_LONG).show();
    }

    /**
     * Toggles the row that holds the absorbed power calculation.
     */
    public void calcTRVisibilitycond(View arg) {
        TableRow Tr = findViewById(R.id.tableRow73);
        Tr.setVisibility(Tr.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }

    /**
     * Advanced mode shows the turns and absorbed power rows and hides tableRow53; the calculation
     * row is always hidden again.
     */
    public void advmodecond(View arg) {
        boolean checked = ((CheckBox) findViewById(R.id.modavanzcond)).isChecked();
        advmode = checked;
        int Vismaster, Visslave;
        // se ho checked modalita avanzata mostro solo le spire altrimenti
        // mostro solo textbox usata per inserire la potassato
        Vismaster = checked ? View.VISIBLE : View.GONE;
        Visslave = checked ? View.GONE : View.VISIBLE;
        // attivo la parte visibile per inserire parametri avanzati
        findViewById(R.id.tableRow45).setVisibility(Vismaster);
        findViewById(R.id.tableRow20).setVisibility(Vismaster);
        findViewById(R.id.lavoroTR_cond).setVisibility(Vismaster);
        findViewById(R.id.avviamentoTR_cond).setVisibility(Vismaster);
        findViewById(R.id.tableRow53).setVisibility(Visslave);
        // nascondo la riga di calcolo
        findViewById(R.id.tableRow73).setVisibility(View.GONE);
        // visualizzo finestra toast
        Toast.makeText(this, advmode ? R.string.advmodeon_conv : R.string.advmodeoff_conv, Toast.LENGTH_LONG).show();
    }

    /**
     * Absorbed kW = output kW / (efficiency % / 100); e.g. 1.1 kW at 80 % gives 1.38. Out of range
     * values only raise a toast, the result is still written.
     */
    public void calcolapotass(View clickedButton) {
        EditText potenzapresaresa = (EditText) findViewById(R.id.presacondET);
        EditText rendimentoET = (EditText) findViewById(R.id.rendcondET);

        String rendimentoSTR = rendimentoET.getText().toString().trim();
        String potenzapresaressta = potenzapresaresa.getText().toString();


        double rendimento;
        double potenzapresaresta;

        // se non ho tutti i dati nascondo la riga di calcolo ed esco dalla procedura
        if (rendimentoSTR.equals("") || potenzapresaressta.equals("")) {
            findViewById(R.id.tableRow73).setVisibility(View.GONE);
            return;
        }
        try {
            // converto in numeri reali i valori di input
            potenzapresaresta = Double.parseDouble(potenzapresaressta);
            rendimento = Double.parseDouble(rendimentoSTR);

            // Valid span matches the power spinner, 0.09 to 4 kW.
            if (potenzapresaresta < 0.09 || potenzapresaresta > 4) {
                Toast.makeText(this, getText(R.string.err1_cond), Toast.LENGTH_LONG).show();
            }
            if (rendimento < 1 || rendimento > 100) {
                Toast.makeText(this, getText(R.string.err2_cond), Toast.LENGTH_LONG).show();
            }
            // calcolo la potenza assorbita e la visualizzo
            potassET.setText(myUtil.doubleDec(((potenzapresaresta * 1000) / (rendimento / 100)) / 1000, 2));
            // nascondo la riga di calcolo
            findViewById(R.id.tableRow73).setVisibility(View.GONE);

        } catch (Exception e) {
            // errore di assegnazione variabili reali
            Toast.makeText(this, getText(R.string.err8_cdma), Toast.LENGTH_LONG).show();
        }
        potassET.requestFocus();
    }

    /**
     * Both tables line up index for index with the 14 power values in onCreate's spinner list;
     * adding a power there needs an entry in each table or the lookup goes out of bounds.
     */
    public void calcolacondensatore(View arg) {
        // tabella rendimenti 2 poli
        Double[] rendimenti2poli = {40d, 40d, 48d, 44d, 44d, 57d, 48d, 60d, 67d, 68d, 70d, 80d, 80d, 81d};
        // tabella rendimenti 4 poli
        Double[] rendimenti4poli = {48d, 58d, 58d, 53d, 53d, 59d, 65d, 68d, 70d, 70d, 72d, 74d, 76d, 77d};

        EditText spirelavoroET = (EditText) findViewById(R.id.spirelavETcond);
        EditText spireavviamentoET = (EditText) findViewById(R.id.spireavvETcond);
        Spinner potenzaresa = (Spinner) findViewById(R.id.potenzaResaSP);
        Spinner poli = (Spinner) findViewById(R.id.poliSP);
        String voltstr = volt.getText().toString().trim();
        String hertzstr = hertz.getText().toString().trim();
        String spirelavSTR = spirelavoroET.getText().toString().trim();
        String spireavvSTR = spireavviamentoET.getText().toString().trim();
        String potenzapresaresta = potassET.getText().toString().trim();

        String PresaResa = potenzaresa.getSelectedItem().toString();
        // Position 0 is 2 poles, 1 is 4 poles, per the spinner list in onCreate.
        int numeropoli = poli.getSelectedItemPosition();

        double cx;
        double voltNum = 0, potpresresa = 0, hertznum = 1, spirelavoro, spireavv;
        // costante statore
        double kposit = numeropoli == 0 ? 1.9 : 2;

        // se non ho tutti i dati necessari esco dalla procedura
        if (voltstr.equals("") || hertzstr.equals("")) {
            Toast.makeText(this, getText(R.string.err4_cond), Toast.LENGTH_LONG).show();
            return;
        }
        try {
            voltNum = Double.parseDouble(voltstr);
            hertznum = Double.parseDouble(hertzstr);
            // Parsed here only so a bad spinner value fails early; the value is overwritten in
            // both branches below.
            potpresresa = Double.parseDouble(PresaResa);
            /*  se i dati sono validi (maggiori di zero)
            *   posso procedere altrimenti esco dalla procedura
            */
            if (voltNum <= 0 || hertznum <= 0) {
                Toast.makeText(this, getText(R.string.err4_cond), Toast.LENGTH_LONG).show();
                return;
            }
            /* in modalita avanzata esco dalla procedura
            *  se la potenza assorbita manca o non e valida
            */
            if (advmode) {
                if (potenzapresaresta.equals("")) {
                    Toast.makeText(this, getText(R.string.err3_cond), Toast.LENGTH_LONG).show();
                    return;
                }
                // Field is in kW; the formula below works in watts.
                potpresresa = Double.parseDouble(potenzapresaresta) * 1000;
                if (potpresresa <= 0) {
                    Toast.makeText(this, getText(R.string.err3_cond), Toast.LENGTH_LONG).show();
                    return;
                }
                // sono in modalita avanzata e ho i dati delle spire li uso per il calcolo di kposit
                if (!spirelavSTR.equals("") && !spireavvSTR.equals("")) {
                    spirelavoro = Double.parseDouble(spirelavSTR);
                    spireavv = Double.parseDouble(spireavvSTR);

                    // A zero run-turn count yields an infinite or NaN ratio; it is not caught
                    // here.
                    kposit = spireavv / spirelavoro;
                }
            } else {
                // se non sono in modalita avanzata uso la tabella dei rendimenti
                potpresresa = (1000 * Double.parseDouble(PresaResa)) / ((numeropoli == 0 ? rendimenti2poli[potenzaresa.getSelectedItemPosition()] : rendimenti4poli[potenzaresa.getSelectedItemPosition()]) / 100);
            }

        } catch (Exception e) {
            // errore di assegnazione variabili
            Toast.makeText(this, getText(R.string.err8_cdma), Toast.LENGTH_LONG).show();
            return;
        }
        // C in µF = W / (V² · k · Hz) · 100000; e.g. 225 W, 230 V, k 1.9, 50 Hz gives about 4.5
        // µF.
        cx = ((potpresresa / (voltNum * voltNum * kposit * hertznum) * 100000));

        TextView RISULTATO = (TextView) findViewById(R.id.risultato_cond);
        RISULTATO.setText(String.format("%sμF", myUtil.doubleDec(cx, 0)));
        findViewById(R.id.risultato_cond).requestFocus();
        Toast.makeText(this, R.string.calcoloeff_cdma, Toast.LENGTH_LONG).show();
        // Saved only after a successful calculation, restored in onCreate unless the stored value
        // is "-".
        myUtil.setPrefs("volt_cond", voltstr, this);
        myUtil.setPrefs("hertz_cond", hertzstr, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calcola_condensatore);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // recupero campi di input monofase
        volt = (EditText) findViewById(R.id.editText8);
        hertz = (EditText) findViewById(R.id.hertzET);

        String LPvolt = myUtil.loadPrefs("volt_cond", this);
        String LPhertz = myUtil.loadPrefs("hertz_cond", this);


        if (!LPvolt.equals("-")) {
            volt.setText(LPvolt);

        }
        if (!LPhertz.equals("-")) {
            hertz.setText(LPhertz);
        }

        //lista presa resa
        Spinner presaresa = (Spinner) findViewById(R.id.potenzaResaSP);
        // The order must stay aligned with the efficiency tables in calcolacondensatore.
        String[] listasp = new String[]{"0.09", "0.12", "0.15", "0.18", "0.25", "0.37", "0.55", "0.75", "1.1", "1.5", "1.85", "2.2", "3", "4"};
        presaresa.setAdapter(new ArrayAdapter(this, R.layout.spinnermedium, listasp));
        presaresa.setSelection(0);
// lista numero di poli
        Spinner poli = (Spinner) findViewById(R.id.poliSP);
        listasp = new String[]{"2", "4"};
        poli.setAdapter(new ArrayAdapter(this, R.layout.spinnermedium, listasp));
        poli.setSelection(0);

        // campi modalita avanzata
        potassSB = (SeekBar) findViewById(R.id.potassSBcond);
        potassET = (EditText) findViewById(R.id.potassETcond);

        // valore iniziale barra potassato
        potassSB.setProgress(27);
        potassET.setText("1.1");
        // se cambio il valore della potassato barra la visualizzo sul testbox
        potassSB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                potassET.setText(myUtil.doubleDec((double) progress * 4 / 100, 2));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_calcola_condensatore, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
         if (id == R.id.helpme) {
             myUtil.showmanualDialog(this, R.string.manuale_calcolacondensatore);
             return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
