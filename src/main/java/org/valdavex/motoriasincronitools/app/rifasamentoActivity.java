/*
 * Computes power-factor correction for a load of given active power in kW, voltage and frequency,
 * moving from a starting cosφ to a target cosφ. Two SeekBars set the cosφ values by writing
 * progress/100 into text fields, and calcoloRifasamento reads those fields as text. It reports the
 * capacitive reactive power, the apparent power before and after, the percentage saving, and a
 * capacitance and voltage whose formula depends on the spinner choice. The voltage and frequency
 * are kept in preferences and reloaded on the next start. calccosphii can derive the starting cosφ
 * from P and Q and move its SeekBar.
 */
package org.valdavex.motoriasincronitools.app;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.valdavex.motoriasincronitools.app.util.MyUtil;

public class rifasamentoActivity extends AppCompatActivity {

    /**
     * The tensione and hertz fields are saved to and restored from preferences under the keys
     * "volt_cr" and "hertz_cr".
     */
    private EditText tensioneTW, hertzTW;
    private TextView cosphiiTW, cosphifTW;
    private SeekBar cosphiiSB, cosphifSB;

    private MyUtil myUtil = new MyUtil();


    /**
     * Shows the help string named "help" + contentDescription + "_cr" as a long toast.
     */
    public void help(View v) {
        // avvia l'aiuto corretto in base alla contentDescription del button
        int id = v.getId();
        View tw = findViewById(id);
        String tag = "help" + tw.getContentDescription() + "_cr";
        Toast.makeText(this, getResources().getString(this.getResources().getIdentifier(tag, "string", this.getPackageName())), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final Resources r = this.getResources();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rifasamento);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        tensioneTW = findViewById(R.id.tensionetw_cr);
        hertzTW = findViewById(R.id.hertztw_cr);
        String volt = myUtil.loadPrefs("volt_cr", this);
        String hertz = myUtil.loadPrefs("hertz_cr", this);

        // A stored value of "-" is treated as absent, so the field keeps its layout default.
        if (!volt.equals("-")) tensioneTW.setText(volt);
        if (!hertz.equals("-")) hertzTW.setText(hertz);

        cosphiiSB = findViewById(R.id.cosphiiseekBar);
        cosphifSB = findViewById(R.id.cosphifseekBar);

        cosphiiTW = findViewById(R.id.cosphii_cr);
        cosphifTW = findViewById(R.id.cosphif_cr);

        // The SeekBar progress is divided by 100, so progress 80 shows 0.8. That text is what the
        // calculation later parses.
        cosphiiSB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                cosphiiTW.setText(String.valueOf(progress / 100.0));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        cosphifSB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                cosphifTW.setText(String.valueOf(progress / 100.0));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        String[] data = r.getStringArray(R.array.tiporifasamento);
        Spinner sp = findViewById(R.id.tipoRifspinner);
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.spinnersmall, data);
        sp.setAdapter(arrayAdapter);
        // The second spinner entry is chosen by default, so without user action the calculation
        // takes case 1.
        sp.setSelection(1);
    }

    public void calcoloRifasamento(View v) {

        final String risformat = getString(R.string.risformat_cr);

        String tensioneS = tensioneTW.getText().toString().trim();
        String hertzS = hertzTW.getText().toString().trim();
        String cosphiiS = ((EditText) findViewById(R.id.cosphii_cr)).getText().toString().trim();
        String cosphifS = ((EditText) findViewById(R.id.cosphif_cr)).getText().toString().trim();
        String pattivaS = ((EditText) findViewById(R.id.pattivatw_cr)).getText().toString().trim();
        int posizionetipofasamento = ((Spinner) findViewById(R.id.tipoRifspinner)).getSelectedItemPosition();

        // Controlla se i dati sono stati inseriti
        if (MyUtil.isNumeric(cosphiiS) && MyUtil.isNumeric(cosphifS) && MyUtil.isNumeric(pattivaS) && MyUtil.isNumeric(tensioneS) && MyUtil.isNumeric(hertzS)) {
            // The check above lets through only text that parses; blank or other text gets err3.
            double cosphii = Double.parseDouble(cosphiiS);
            double cosphif = Double.parseDouble(cosphifS);
            // Active power is entered in kW and converted to W, so the later results are in W, VA
            // and var.
            double pattiva = Double.parseDouble(pattivaS) * 1000;
            double tensione = Double.parseDouble(tensioneS);
            double hertz = Double.parseDouble(hertzS);

            // Contrlla se i campi sono corretti
            if ((cosphii < 0.1) || (cosphii > 1)) {
                Toast.makeText(getApplicationContext(), getString(R.string.err4_cr), Toast.LENGTH_LONG).show();
                return;
            }
            if ((cosphif < 0.1) || (cosphif > 1)) {
                Toast.makeText(getApplicationContext(), getString(R.string.err5_cr), Toast.LENGTH_LONG).show();
                return;
            }
            // The target must be strictly higher than the starting value; equal values are
            // rejected, which also keeps the reactive power positive.
            if (cosphif <= cosphii) {
                Toast.makeText(getApplicationContext(), getString(R.string.err9_cr), Toast.LENGTH_LONG).show();
                return;
            }
            if (pattiva < 1) {
                Toast.makeText(getApplicationContext(), getString(R.string.err6_cr), Toast.LENGTH_LONG).show();
                return;
            }
            if (tensione < 1) {
                Toast.makeText(getApplicationContext(), getString(R.string.err7_cr), Toast.LENGTH_LONG).show();
                return;
            }
            if (hertz < 1) {
                Toast.makeText(getApplicationContext(), getString(R.string.err8_cr), Toast.LENGTH_LONG).show();
                return;
            }
            //calcoli
            double reattiva_da_fornire_in_capacitiva = (Math.tan(Math.acos(cosphii)) - Math.tan(Math.acos(cosphif))) * pattiva;
            // For example, with cosφi=0.8, cosφf=0.95 and 10 kW, Q = (0.75−0.3287)·10000 ≈ 4213.
            // The apparent power before is floor(12500) = 12500 and after is floor(10526.3) =
            // 10526.
            double potenza_iniziale = Math.floor(pattiva / cosphii);
            double potenza_finale = Math.floor(pattiva / cosphif);
            // The percentage drop in apparent power, truncated to two decimals. For example,
            // (12500−10526)·100/12500 = 15.792, giving 15.79.
            double risparmio = Math.floor(((potenza_iniziale - potenza_finale) * 100 / potenza_iniziale) * 100) / 100;

            double valv = 0, valcapac = 0;

            // Each case gives C = Q/(2π·f·V²) in µF, truncated. With V=400 and f=50, Q=4213 gives
            // 83 in cases 0 and 1, while case 2 divides by 3 more and gives 27. Only the reported
            // voltage differs between cases 0 and 1.
            switch (posizionetipofasamento) {
                case 0:
                    valv = Math.floor(tensione * 10) / 10;
                    valcapac = Math.floor(reattiva_da_fornire_in_capacitiva / (2 * Math.PI * hertz * (tensione * tensione)) * 1000000);
                    break;
                case 1:
                    // The voltage is scaled by 0.5777 and truncated to one decimal. For example,
                    // 400 gives 231.0, later shown as 231.
                    valv = Math.floor((0.5777 * tensione) * 10) / 10;
                    valcapac = Math.floor(reattiva_da_fornire_in_capacitiva / (2 * Math.PI * hertz * (tensione * tensione)) * 1000000);
                    break;
                case 2:
                    valv = Math.floor(tensione * 10) / 10;
                    valcapac = Math.floor(reattiva_da_fornire_in_capacitiva / ((3 * 2 * Math.PI) * hertz * (tensione * tensione)) * 1000000);
                    break;
            }
            // The placeholders are plain text substitutions in the resource string. The values are
            // cast to int, which truncates them, except the saving, which keeps its decimals.
            String risultato_finale = risformat.replace("%q", String.valueOf((int) reattiva_da_fornire_in_capacitiva));
            risultato_finale = risultato_finale.replace("%paprima", String.valueOf((int) potenza_iniziale));
            risultato_finale = risultato_finale.replace("%padopo", String.valueOf((int) potenza_finale));
            risultato_finale = risultato_finale.replace("%risparmio", String.valueOf(risparmio));
            risultato_finale = risultato_finale.replace("%cc", String.valueOf((int) (valcapac)));
            risultato_finale = risultato_finale.replace("%vc", String.valueOf((int) (valv)));

            ((TextView) findViewById(R.id.risultato_cr)).setText(risultato_finale);

            Toast.makeText(getApplicationContext(), getString(R.string.calcoloeff_cr), Toast.LENGTH_LONG).show();

            // The voltage and frequency are stored only after a successful calculation, so
            // rejected input is never saved.
            myUtil.setPrefs("volt_cr", tensioneS, this);
            myUtil.setPrefs("hertz_cr", hertzS, this);
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.err3_cr), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Toggles the table used to derive the starting cosφ from P and Q.
     */
    public void calcLLVisibility(View v) {
        final TableLayout tl = findViewById(R.id.calcolaphii);
        tl.setVisibility(tl.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }

    /**
     * Computes cosφ = P/√(P²+Q²). For example, P=3 and Q=4 give 0.6, which sets the SeekBar to 60;
     * the SeekBar's listener then updates the cosφ text. Results below 0.46 are rejected and the
     * table stays open.
     */
    public void calccosphii(View v) {
        final TextView P = findViewById(R.id.pattiva_cr);
        final TextView Q = findViewById(R.id.preattiva_cr);
        if (MyUtil.isNumeric(P.getText().toString().trim()) && MyUtil.isNumeric(Q.getText().toString().trim())) {
            double val_P = Double.parseDouble(P.getText().toString());
            double val_Q = Double.parseDouble(Q.getText().toString());

            val_P = val_P / (Math.sqrt((val_P * val_P) + (val_Q * val_Q)));

            // Controlla che il CosPHI non sia inferiore a 0.46

            if (val_P < 0.46) {
                Toast.makeText(getApplicationContext(), getString(R.string.err2_cr), Toast.LENGTH_LONG).show();
                return;
            }

            // The cast truncates the value, so a cosφ of 0.868 becomes progress 86, that is 0.86.
            cosphiiSB.setProgress((int) (val_P * 100));
            findViewById(R.id.calcolaphii).setVisibility(View.GONE);
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.err1_cr), Toast.LENGTH_LONG).show();
        }
    }
}
