/*
 * Sizes a stator winding from the bore, core length, slot and pole counts, supply and design
 * factors. calcolaDati reads and range-checks the fields, then derives flux per pole, winding
 * factor, turns, current and wire section, and writes one formatted report into the result view.
 * The run is driven either by a target ampere-turns per metre, through a power search, or by the
 * entered mechanical power. onCreate must run first: it restores the last voltage and frequency,
 * makes the pole spinner fill the induction field, and loads the wire table into tf and sez, which
 * cercaFilo scans.
 */
package org.valdavex.motoriasincronitools.app;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.valdavex.motoriasincronitools.app.util.MyUtil;

public class calcolaDatiMotore extends AppCompatActivity {
    /**
     * Indexed by (int) npoli / 2, where the cast binds before the integer division, so 2 and 4
     * poles read 0.97 and 6 poles read 0.96; 20 or more poles run past the array and end in the
     * err8_cdma toast.
     */
    private final double[] rappE = {0, 0.97, 0.97, 0.96, 0.95, 0.95, 0.94, 0.94, 0.94, 0.93};
    EditText voltET, hertzET;
    String[] stf;
    int stfLen;
    /**
     * One induction value per pole-spinner position: the listener set in onCreate copies bo[pos]
     * into the induction field, so this order has to follow MyUtil.NUMEROPOLI.
     */
    private final String[] bo = {
            "0.7", "0.80", "0.82", "0.84",
            "0.88", "0.90", "0.92", "0.92", "0.92"};

    private final MyUtil myUtil = new MyUtil();
    private final double SQRT3 = Math.sqrt(3);
    /**
     * Parallel tables with 100 slots: tf[i] holds a wire-table diameter and sez[i] its section
     * π(d/2)². Only the first stfLen slots are filled and the rest stay null.
     */
    Double[] tf = new Double[100];
    Double[] sez = new Double[100];

    /**
     * Builds the resource name "help" + content description + "_cdma", so each view wired to this
     * handler needs a description with a matching string; otherwise getIdentifier gives 0 and
     * getString throws.
     */
    public void help(View view) {
        int id_view = view.getId();
        View qualevista = findViewById(id_view);
        CharSequence discrizioneApertura = qualevista.getContentDescription();
        int id_corrispondenzahelp = getResources().
                getIdentifier("help" + discrizioneApertura + "_cdma", "string", getPackageName());
        String contenuto = getResources().getString(id_corrispondenzahelp);
        myUtil.showToast(contenuto, this);
    }

    /**
     * Returns the diameter just before the first section larger than richiesto, which is the
     * largest fit when sez ascends. With diameters 0.5, 0.6, 0.7 (sections 0.196, 0.283, 0.385), a
     * request of 0.3 stops at i = 2 and returns 0.6. It gives -1.0 when the first section is
     * already larger (i == 0) or none is larger (i reaches stfLen).
     */
    private Double cercaFilo(Double richiesto) {
        Double filo = 0.0;
        int i = 0;
        for (Double sezione : sez) {
            // Testing i against stfLen first keeps the null slots past the table from being
            // unboxed.
            if (i < stfLen) {
                if (sezione > richiesto) break;
            } else break;
            i++;
        }
        if (i >= stfLen || i == 0) filo = -1.0;
        else
            if (i > 0) filo = tf[i - 1];
        return filo;
    }

    private Double calcSez(Double diametro) {
        return (diametro / 2) * ((diametro / 2) * Math.PI);
    }

    /**
     * Refills both tables from slot 0. It has to run after stf is set and before cercaFilo, and a
     * non-numeric table entry throws out of onCreate.
     */
    private void calcolaFilo() {
        stfLen = 0;
        for (String tabfilo : stf) {
            tf[stfLen] = Double.parseDouble(tabfilo);
            sez[stfLen] = calcSez(tf[stfLen]);
            stfLen++;
        }
    }

    /**
     * Any exception inside the try, whether from parsing or from the math, shows err8_cdma and
     * writes nothing. The report and the saved voltage and frequency change only after every check
     * passes.
     */
    public void calcolaDati(View view) {
        double diametroStatore; // diametro interno statore (m)
        double lunghezzaPacco; // lunghezza pacco (m)
        double potenzaMeccanicaUtile = 0;
        double volt; // la tensione da applicare al motore
        double ncave; // numero di cave
        double hertz; // frequenza di alimentazione
        double npoli;
        double ampereSpiraAdM; // ampere spire al metro richieste
        double cosfiMotore; // il cosfi
        double induzioneUtilByAmpereSpriaMax;
        double kfCoefficienteForma;
        double rendimentoPrevisito;
        double densitaDiCorrente;
        double coppiePolari;
        double flussoPolo;
        double circonferenza;
        double rappB;
        double passoPolare;
        double voltEffettiva;
        double H;
        double alfa;
        double alfa2;
        double Ka;
        double spire;
        double conduttoriPerCava;
        double passoPolareCm;
        double correnteNominale;
        double correnteRichiesta;
        double potenzaAssorbitaInNominali;
        double potenzaApparente;
        double correnteLiTr;
        double correnteSpiraTr;
        double sezioneFilo;
        double diametroFilo;

        double[] ds = {1, 1.25, 1.5, 1.75, 2, 2.5, 3, 3.5, 4, 5, 6, 7, 8};
        double[] Kd = {1, 0.957, 0.96, 0.956, 0.966, 0.957, 0.96, 0.956, 0.958, 0.957, 0.956, 0.955, 0.955};

        try {
            // Lengths are typed in millimetres and kept in metres, so the 0.01 check below means
            // 10 mm.
            diametroStatore = Double.parseDouble(((EditText) findViewById(R.id.di_cdma))
                    .getText().toString()) / 1000;
            lunghezzaPacco = Double.parseDouble(((EditText) findViewById(R.id.lungh_cdma))
                    .getText().toString()) / 1000;
            ncave = Double.parseDouble(((Spinner) findViewById(R.id.ncaveSpinner))
                    .getSelectedItem().toString());
            npoli = Double.parseDouble(((Spinner) findViewById(R.id.npoliSpinner))
                    .getSelectedItem().toString());
            String pm_str =
                    ((EditText) findViewById(R.id.potenza_cdma))
                            .getText().toString().trim();
            if (!pm_str.equals("")) {
                potenzaMeccanicaUtile = Double.parseDouble(pm_str);
            }
            volt = Double.parseDouble(voltET.getText().toString());
            hertz = Double.parseDouble(hertzET.getText().toString());
            cosfiMotore = Double.parseDouble(((EditText) findViewById(R.id.cosf_cdma))
                    .getText().toString());
            // The percentage becomes a fraction, so 88 is 0.88 and the 0.01–1 check means 1–100 %.
            rendimentoPrevisito = Double.parseDouble(((EditText) findViewById(R.id.rend_cdma))
                    .getText().toString()) / 100;
            kfCoefficienteForma = Double.parseDouble(((EditText) findViewById(R.id.coeffKf_cdma))
                    .getText().toString());
            induzioneUtilByAmpereSpriaMax =
                    Double.parseDouble(((EditText) findViewById(R.id.induzTraferrp_cdma))
                            .getText().toString());
            densitaDiCorrente = Double.parseDouble(((EditText) findViewById(R.id.densdicorr))
                    .getText().toString());

            String richiestaDiAmpSpiraMa =
                    ((EditText) findViewById(R.id.afc_cdma)).getText()
                            .toString().trim();
            // check on input
            if (richiestaDiAmpSpiraMa.equals("") && potenzaMeccanicaUtile < 1) {
                myUtil.showToast(R.string.err9_cdma, this);
                return;
            }
            if (diametroStatore < 0.01 || lunghezzaPacco < 0.01) {
                myUtil.showToast(R.string.err1_cdma, this);
                return;
            }
            if (volt < 1 || hertz < 1) {
                myUtil.showToast(R.string.err2_cdma, this);
                return;
            }
            if (cosfiMotore < 0.1 || cosfiMotore > 1) {
                myUtil.showToast(R.string.err3_cdma, this);
                return;
            }
            if (rendimentoPrevisito < 0.01 || rendimentoPrevisito > 1) {
                myUtil.showToast(R.string.err4_cdma, this);
                return;
            }
            if (kfCoefficienteForma < 0.1 || kfCoefficienteForma > 2) {
                myUtil.showToast(R.string.err5_cdma, this);
                return;
            }
            if (induzioneUtilByAmpereSpriaMax < 0.1) {
                myUtil.showToast(R.string.err6_cdma, this);
                return;
            }
            // -1 marks a missing target and selects the power-driven branch; a given target must
            // be at least 0.1.
            if (richiestaDiAmpSpiraMa.equals("")) {
                ampereSpiraAdM = -1;
            } else {
                ampereSpiraAdM = Double.parseDouble(richiestaDiAmpSpiraMa);
                if (ampereSpiraAdM < 0.1) {
                    myUtil.showToast(R.string.err7_cdma, this);
                    return;
                }
            }

            double radianti = Math.PI / 180;

            // Calcolo

            coppiePolari = npoli / 2; // coppie polari
            // flusso per polo
            flussoPolo = induzioneUtilByAmpereSpriaMax * 0.01 * (lunghezzaPacco * diametroStatore / coppiePolari);
            // With a 100 mm bore and core, 4 poles and induction 0.8, flussoPolo = 0.8 × 0.01 ×
            // (0.1 × 0.1 / 2) = 0.00004, circonferenza ≈ 0.314 m and passoPolare ≈ 0.0785 m.
            circonferenza = diametroStatore * Math.PI;
            rappB = lunghezzaPacco / diametroStatore;
            passoPolare = circonferenza / npoli;

            // tensione di fase ridotta secondo il rapporto tabellato per numero di poli
            voltEffettiva = volt / SQRT3 * rappE[(int) npoli / 2];

            // With 36 slots and 4 poles, H = 3, alfa = 10° and alfa2 = 20°. ncave is a double, so
            // 27 slots keep H = 2.25.
            H = ncave / (npoli * 3); // cave per polo e per fase
            alfa = 360 / ncave; // angolo meccanico tra le cave
            alfa2 = alfa * coppiePolari; // angolo elettrico tra le cave

            // 0 marks "not found", since no Kd entry is 0. A match needs H to equal a ds value
            // exactly, so H = 3 takes Kd[6] = 0.96.
            Ka = 0;
            for (int i = 0; i < 13; i++) {
                if (ds[i] == H) {
                    Ka = Kd[i];
                    break;
                }
            }
            // With 27 slots and 4 poles, H = 2.25 and half of alfa2 is about 13.33°, so Ka = sin
            // 30° / (2.25 × 0.2306) ≈ 0.964.
            if (Ka == 0) {
                // valore fuori tabella: fattore di avvolgimento calcolato
                double mezzoAlfa = alfa2 / 2;
                Ka = Math.sin(H * mezzoAlfa * radianti) / (Math.sin(mezzoAlfa * radianti) * H);
            }

            spire = voltEffettiva / (kfCoefficienteForma * 2 * Ka * hertz * flussoPolo * 100);
            conduttoriPerCava = spire * 3 / ncave;
            passoPolareCm = circonferenza * 100 / npoli;

            // Tries powers 1, 11, 21 … and stops at the first one whose ampere-turns reach the
            // target. potenzaProva has by then moved 10 past it, so subtracting 11 gives that
            // power minus 1. If 21 meets the target, the loop leaves 31 and the power becomes 20;
            // a target met at 1 gives 0.
            if (ampereSpiraAdM > 0) {
                // cerca, a passi di 10, la potenza che raggiunge le ampere spire richieste
                double acc = rendimentoPrevisito * cosfiMotore * (SQRT3 * volt);
                double potenzaProva = 1;
                double ampereSpiraProva = 0;
                while (ampereSpiraProva < ampereSpiraAdM) {
                    ampereSpiraProva = potenzaProva / acc * spire / circonferenza * 3;
                    potenzaProva += 10;
                }
                potenzaMeccanicaUtile = potenzaProva - 11;
                correnteNominale = potenzaMeccanicaUtile / acc;
                correnteRichiesta = spire * correnteNominale / circonferenza * 3;
            } else {
                // Line current is I = P / (√3 · V · η · cosφ). Setting ampereSpiraAdM to 0 drops
                // the target header from the report.
                correnteNominale = potenzaMeccanicaUtile /
                        (SQRT3 * volt * rendimentoPrevisito * cosfiMotore);
                correnteRichiesta = spire * correnteNominale / circonferenza * 3;
                ampereSpiraAdM = 0;
            }
            potenzaAssorbitaInNominali = potenzaMeccanicaUtile / rendimentoPrevisito;
            potenzaApparente = potenzaMeccanicaUtile / (rendimentoPrevisito * cosfiMotore);

            // correnti riportate alla frequenza di alimentazione
            double rapportoFrequenza = 50 / hertz;
            // Dividing by 50 / hertz scales by hertz / 50, which leaves 50 Hz unchanged and
            // multiplies by 1.2 at 60 Hz. The section is that current over the current density.
            correnteLiTr = SQRT3 * correnteNominale / rapportoFrequenza;
            correnteSpiraTr = correnteNominale / rapportoFrequenza;
            sezioneFilo = correnteNominale / densitaDiCorrente / rapportoFrequenza;

            // Round-wire diameter: a section of 1.5 gives √(6 / π) ≈ 1.382.
            diametroFilo = Math.sqrt(4 * sezioneFilo / Math.PI);

        } catch (Exception e) {
            myUtil.showToast(R.string.err8_cdma, this);
            return;
        }
        // Labels and values are appended in a fixed order. cercaFilo's Double prints raw, so a
        // section outside the table shows -1.0.
        String outs = "";
        if (ampereSpiraAdM != 0) {
            outs += String.format("%s %s(As/m) ***\n\n",
                    getString(R.string.r1_cdma), ampereSpiraAdM);
        }

        // risultati analitici conseguenti al calcolo
        // potenza apparente

        outs += String.format("\n%s%s", getString(R.string.r2_cdma),
                myUtil.doubleDec(potenzaApparente, 0));

        // potenza utile
        outs += String.format("%s%s", getString(R.string.r3_cdma),
                myUtil.doubleDec(potenzaMeccanicaUtile, 0));

        outs += String.format("%s%s", getString(R.string.r18_cdma),
                myUtil.doubleDec(potenzaAssorbitaInNominali, 0));

        // tensione di fase
        outs += String.format("%s%s",
                getString(R.string.r4_cdma), myUtil.doubleDec((volt / SQRT3), 0));

        outs += String.format("%s%s",
                getString(R.string.r5_cdma), myUtil.doubleDec(correnteLiTr, 2));


        //Nominal Voltage
        outs += String.format("%s%s",
                getString(R.string.r6_cdma), myUtil.doubleDec(volt, 0));

        outs += String.format("%s%s",
                getString(R.string.r7_cdma), myUtil.doubleDec(correnteSpiraTr, 2));

        // passo polare (m)
        outs += String.format("%s%s",
                getString(R.string.r8_cdma), myUtil.doubleDec(passoPolare, 2));

        //Pole Pitch (cm)
        outs += String.format("%s%s",
                getString(R.string.r15_cdma), myUtil.doubleDec(passoPolareCm, 3));

        // cave per polo e per fase
        outs += String.format("%s%s",
                getString(R.string.r9_cdma), myUtil.doubleDec(H, 2));


        //number of conductors per slot
        outs += String.format("%s%s",
                getString(R.string.r10_cdma), myUtil.doubleDec(conduttoriPerCava, 0));


        //wire section
        outs += String.format("%s%s",
                getString(R.string.r11_cdma), myUtil.doubleDec(sezioneFilo, 4));

        //diametro filo
        outs += String.format("%s%s",
                getString(R.string.r12_cdma), myUtil.doubleDec(diametroFilo, 3));


        //diametro standard commerciale
        outs += String.format("%s%s%s",
                getString(R.string.r13_cdma), cercaFilo(sezioneFilo), getString(R.string.r14_cdma));

        //ampere spire ad m
        outs += String.format("%s(As/m)",
                myUtil.doubleDec(correnteRichiesta, 0));

        outs += String.format("\n\nWind factor Ka:\n%s",
                myUtil.doubleDec(Ka, 3));

        outs += String.format("%s%s",
                getString(R.string.r19_cdma), myUtil.doubleDec(rappB, 2));

        outs += String.format("%s%s°",
                getString(R.string.r16_cdma), myUtil.doubleDec(alfa, 0));

        outs += String.format("%s%s",
                getString(R.string.r22_cdma), myUtil.doubleDec(alfa2, 0));

        outs += String.format("%s%s(V)",
                getString(R.string.r20_cdma), myUtil.doubleDec(voltEffettiva, 0));


        TextView resulT = findViewById(R.id.risultato_cdma);
        resulT.setText(outs);
        findViewById(R.id.risultato_cdma).requestFocus();
        myUtil.showToast(R.string.calcoloeff_cdma, this);
        // Stored as double text, so 400 becomes "400.0", and only after a complete run.
        myUtil.setPrefs("volt_cdma", String.valueOf(volt), this);
        myUtil.setPrefs("hertz_cdma", String.valueOf(hertz), this);
    }

    /**
     * Restores the saved voltage and frequency, treating "-" as nothing stored. It starts the slot
     * spinner at position 5 and attaches the pole listener before loading the wire table.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calcola_dati_motore);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        voltET = findViewById(R.id.volt_cdma);
        hertzET = findViewById(R.id.freq_cdma);
        String volt_str = myUtil.loadPrefs("volt_cdma", this);
        String hz_str = myUtil.loadPrefs("hertz_cdma", this);
        if (!volt_str.equals("-")) voltET.setText(volt_str);
        if (!hz_str.equals("-")) hertzET.setText(hz_str);

        Spinner spinner = findViewById(R.id.ncaveSpinner);
        ArrayAdapter<?> aaValues = new ArrayAdapter<>(
                this, R.layout.spinnermedium, MyUtil.NUMEROCAVE);
        spinner.setAdapter(aaValues);
        spinner.setSelection(5);
        Spinner spinner2 = findViewById(R.id.npoliSpinner);
        ArrayAdapter<?> aaValues2 =
                new ArrayAdapter<>(
                        this, R.layout.spinnermedium, MyUtil.NUMEROPOLI);
        spinner2.setAdapter(aaValues2);
        spinner2.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(
                            AdapterView<?> parent, View view, int pos, long id) {
                        ((TextView) findViewById(R.id.induzTraferrp_cdma)).
                                setText(bo[pos]);
                    }


                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
        // Selecting after attaching the listener writes bo[1] on first layout, and each later pole
        // change overwrites any induction value typed by hand.
        spinner2.setSelection(1);
        stf = getResources().getString(R.string.tabellafili).split(",");
        calcolaFilo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_calcola_dati_motore, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        if (item.getItemId() == R.id.helpme) {
            myUtil.showmanualDialog(this, R.string.manuale_calcolaDatiMotore);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
