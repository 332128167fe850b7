/*
 * Activity that computes a capacitor size in microfarads from voltage, watt and hertz fields and
 * shows it in a large result text. calcolacondensatore validates the inputs, applies the formula
 * and stores the voltage and frequency strings in preferences; onCreate reloads those strings into
 * the same fields. The help and zoomit buttons work through their content description: help uses
 * it to look up a string resource shown as a toast, and zoomit passes it to FullscreenActivity.
 */
package org.valdavex.motoriasincronitools.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.valdavex.motoriasincronitools.app.util.MyUtil;

public class calcolaCondTrMono extends AppCompatActivity {
    private MyUtil myUtil = new MyUtil();
    /**
     * Set in onCreate and used by every handler, so no handler may run before onCreate.
     */
    Context context;
    EditText voltET, hertzET;
    public void zoomit(View clickedButton) {
        String PackageName = getPackageName();
        // The extra key is the package name plus ".url", so FullscreenActivity must read it under
        // the same key.
        Intent intent = new Intent(context, FullscreenActivity.class);
        // passo il nome file per l'immagine da caricare
        intent.putExtra(PackageName + ".url", clickedButton.getContentDescription());
        // carico l'activity che si occupa di mostrare l'immagine
        startActivity(intent);}
    public void help(View clickedButton) {
        String descrizione;String PackageName = getPackageName();
        descrizione = String.valueOf(findViewById(clickedButton.getId()).getContentDescription());
        // The resource name is "help" + description + "_cctm", so a button described as "volt"
        // needs a string named helpvolt_cctm.
        myUtil.showToast(getResources().getString(getResources().getIdentifier("help" + descrizione+"_cctm","string", PackageName)), context);
    }
    public void calcolacondensatore(View view){
        EditText wattET = (EditText) findViewById(R.id.wattET);
        TextView risultato = (TextView) findViewById(R.id.risultato_cond);

        String voltETS = voltET.getText().toString().trim();
        String wattETS = wattET.getText().toString().trim();
        String hertzETS = hertzET.getText().toString().trim();

        double cx;
        double voltN, watt;
        double potenza;
        // tensione is a fixed 220 V reference used only as the ratio tensione/plvolt in the
        // formula.
        double tensione = 220, plvolt, hertz;

        // Empty fields are caught here before parsing, so err1 and err2 stay separate messages.
        if (voltETS.equals("") || wattETS.equals("") || hertzETS.equals("")) {
            //errore se i campi sono vuoti
            myUtil.showToast(R.string.err1_cctm, context);
        } else {
            try {
                voltN = Double.parseDouble(voltETS);
                watt = Double.parseDouble(wattETS);
                hertz = Double.parseDouble(hertzETS);
            } catch (Exception e) {
                myUtil.showToast(R.string.err2_cctm, context);
                return;}

            // Each value must be at least 1; the first failing check shows its own message and
            // stops.
            if (voltN < 1) {
                myUtil.showToast(R.string.err3_cctm, context);
                return;}
            if (watt < 1) {
                myUtil.showToast(R.string.err4_cctm, context);
                return;
            }
            if (hertz < 1) {
                myUtil.showToast(R.string.err5_cctm, context);

                return;}

                potenza = watt;
                plvolt = voltN;

                // The watts become kW and are scaled by (220/V)² and 50/Hz; at 220 V, 50 Hz and
                // 1000 W both ratios are 1, giving 50 × CONVKWHP, and 110 V quadruples that.
                cx = ((MyUtil.CONVKWHP * 50 * (potenza / 1000))*((tensione/plvolt)*(tensione/plvolt))*(50/hertz));
                risultato.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                risultato.setText(String.format("%sμF", myUtil.doubleDec(cx, 0)));
                risultato.requestFocus();
                myUtil.showToast(R.string.calcoloeff_cdma, context);
                // Only volt and hertz are saved, not watts, under keys that onCreate reads back.
                myUtil.setPrefs("volt_cond1", voltETS, context);
                myUtil.setPrefs("hertz_cond1",hertzETS, context);
            }
        }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calcola_condtrmono);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        voltET = (EditText) findViewById(R.id.voltET);
        hertzET = (EditText) findViewById(R.id.hertzET);

        String LPvoltET = myUtil.loadPrefs("volt_cond1", context);
        String LPhertzET = myUtil.loadPrefs("hertz_cond1",context);

        // A stored "-" is treated as no saved value, leaving the field as the layout set it.
        if (!LPvoltET.equals("-")) {
            voltET.setText(LPvoltET);
        }
        if (!LPhertzET.equals("-")) {
            hertzET.setText(LPhertzET);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_calcola_condtrmono, menu);
        return true; }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the helpme item is handled here; every other item goes to the superclass.
        if (item.getItemId() == R.id.helpme) {
            myUtil.showmanualDialog(context, R.string.manuale_calcolacondtrmono);
            return true;}
        return super.onOptionsItemSelected(item);
    }
}
