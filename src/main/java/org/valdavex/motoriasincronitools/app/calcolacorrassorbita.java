/*
 * Computes the current a motor draws from its power in kW, voltage, power factor and percentage
 * efficiency, using the formula picked by the motor-type spinner. The voltage is saved after each
 * valid result and restored by onCreate.
 */
package org.valdavex.motoriasincronitools.app;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.valdavex.motoriasincronitools.app.util.MyUtil;

public class calcolacorrassorbita extends AppCompatActivity {
    EditText voltET;
    private MyUtil myUtil = new MyUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calcolacorrassorbita);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        voltET = findViewById(R.id.voltET);
        // loadPrefs returning "-" is taken as no saved voltage.
        String v = myUtil.loadPrefs("volt_rm", this);
        if (!v.equals("-")) voltET.setText(v);
        Spinner mtspinner = findViewById(R.id.MTspinner_cass);
        // Adapter order fixes the switch cases in calcolaAss_cass: 0 single-phase, 1 three-phase,
        // 2 direct current; position 1 is preselected.
        ArrayAdapter<String> aaValues = new ArrayAdapter<String>(this, R.layout.spinnerlarge,
                new String[]{getString(R.string.monofasespinn_rm), getString(R.string.trifasespinn_rm), getString(R.string.ccspinn_rm)});
        mtspinner.setAdapter(aaValues);
        mtspinner.setSelection(1);
    }

    public void calcolaAss_cass(View view) {
        double potenza;
        double volt;
        double correnteAssorbita;
        double cosfi;
        double rendimento;

        String potenza_str = ((EditText) findViewById(R.id.potenzaET)).getText().toString();
        String volt_str = voltET.getText().toString();
        String cosfi_str = ((EditText) findViewById(R.id.fattoreET)).getText().toString();
        String rendimento_str = ((EditText) findViewById(R.id.rendimentoET)).getText().toString();
        int tipoMotore = ((Spinner) findViewById(R.id.MTspinner_cass)).getSelectedItemPosition();

        // Empty or non-numeric fields are rejected before parsing.
        if (MyUtil.isNumeric(potenza_str) && MyUtil.isNumeric(volt_str) && MyUtil.isNumeric(cosfi_str) && MyUtil.isNumeric(rendimento_str)) {
            potenza = Double.parseDouble(potenza_str);
            volt = Double.parseDouble(volt_str);
            cosfi = Double.parseDouble(cosfi_str);
            rendimento = Double.parseDouble(rendimento_str);
            // Only lower bounds are checked. cosφ must be numeric and positive even for direct
            // current, whose formula does not use it.
            if (potenza <= 0 || volt < 1 || cosfi <= 0 || rendimento <= 0) {
                Toast.makeText(this, getString(R.string.errvalorinonvalidi_rm), Toast.LENGTH_LONG).show();
                return;
            }
        } else {
            Toast.makeText(this, getString(R.string.errvalorinonvalidi_rm), Toast.LENGTH_LONG).show();
            return;

        }
        // ×1000 turns kW into W and ×100 undoes the percentage. For three-phase, 5.5 kW at 400 V,
        // cosφ 0.85 and 88 % gives 550000 / (1.73 × 400 × 0.85 × 88) ≈ 10.626 A.
        switch (tipoMotore) {
            case 0: // monofase
                correnteAssorbita = (potenza * 1000 * 100) / (volt * cosfi * rendimento);
                break;
            case 1: // trifase
                correnteAssorbita = (potenza * 1000 * 100) / (1.73 * volt * cosfi * rendimento);
                break;
            case 2: // corrente continua
                correnteAssorbita = (potenza * 1000 * 100) / (volt * rendimento);
                break;
            // Reached when getSelectedItemPosition returns -1, meaning nothing is selected.
            default:
                Toast.makeText(this, getString(R.string.errvalorinonvalidi_rm), Toast.LENGTH_LONG).show();
                return;
        }
        TextView outputText = findViewById(R.id.risultato_rm);
        // Truncates instead of rounding, so 10.626 shows as 10.62.
        double corrente = Math.floor(correnteAssorbita * 100) / 100;
        outputText.setText(String.format("%s Ampere", corrente));

        Toast.makeText(this, R.string.calcoloeff_cdma, Toast.LENGTH_LONG).show();
        // The typed voltage text is saved only after a valid result.
        myUtil.setPrefs("volt_rm", volt_str, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_calcolacorrassorbita, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        if (item.getItemId() == R.id.helpme) {
            myUtil.showmanualDialog(this, R.string.manuale_calcolacorrassorbita);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
