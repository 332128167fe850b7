/*
 * Estimates the cost of a rewinding job from a labour time in minutes and a copper amount, both
 * passed as intent extras together with a quantity. onCreate parses the extras, shows the quantity
 * and the time, and fills in the hourly cost and copper unit cost saved by the last run. calcola
 * multiplies the figures and saves the costs used back to the preferences.
 */
package org.valdavex.motoriasincronitools.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.valdavex.motoriasincronitools.app.util.MyUtil;

public class prevAvvolgimentoActivity extends AppCompatActivity {

    private Context context;
    private static String pkg;
    private static Intent intent;
    private static MyUtil myUtil = new MyUtil();
    /**
     * The parsed extras are static, so they are shared by every instance of the activity. calcola
     * reads the values stored by the latest onCreate.
     */
    private static double dminuti;
    private static double dqt;
    private static double drame;
    private static String sminuti;
    private static String sqt;
    private static String srame;
    private EditText costoorarioET;
    private EditText costorameET;
    private TextView risultatoTV;
    private TextView campqtTV;
    private TextView tempomedioTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        pkg = getPackageName();
        context = this; // this Activity
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prev_avvolgimento);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        risultatoTV = (TextView) findViewById(R.id.risultatoTV);
        campqtTV = (TextView) findViewById(R.id.campqtTV);
        tempomedioTV = (TextView) findViewById(R.id.tempomedioTV);
        costoorarioET = (EditText) findViewById(R.id.costoorarioET);
        costorameET = (EditText) findViewById(R.id.costorameET);


        intent = getIntent();
        sqt = intent.getStringExtra(pkg+".qt");
        sminuti = intent.getStringExtra(pkg+".minuti");
        srame = intent.getStringExtra(pkg+".rame");
        try {
            // A missing extra makes parseDouble throw just as bad text does. Either case shows a
            // toast and closes the activity before the screen is filled.
            dqt = Double.parseDouble(sqt);
            dminuti = Double.parseDouble(sminuti);
            drame = Double.parseDouble(srame);
        }
        catch (Exception e) {
            Log.d("prevAvvolgimento",sqt+" - "+sminuti+" - "+srame);
            myUtil.showToast(R.string.nonepossibile,context);
            finish();
            return;
        }
        campqtTV.setText(sqt);
        // The time is shown as hours and minutes separated by a comma. For example, 135 minutes
        // gives floor(135/60) = 2 hours and 135 - 120 = 15 minutes, shown as "2,15".
        tempomedioTV.setText(String.format("%s,%s",myUtil.doubleDec(Math.floor(dminuti / 60),0), myUtil.doubleDec(dminuti-(Math.floor(dminuti / 60)*60),0)));

        String valore = myUtil.loadPrefs("costoorarioavv",context).trim();
        // A saved value that is empty or just "-" is shown as 0.
        if (valore.equals("") || valore.equals("-"))
            valore = "0";
        costoorarioET.setText(valore);
        valore = myUtil.loadPrefs("costorameavv",context).trim();
        if (valore.equals("") || valore.equals("-"))
            valore = "0";
        costorameET.setText(valore);
    }


    /**
     * A field left empty is set to "0" and the method returns without computing, so the user must
     * press again. When both costs are zero, nothing is shown or saved.
     */
    public void calcola (View v) {
        String coa, cora;
        double dcoa, dcora;
        String risultato = "";
        try {
            coa = costoorarioET.getText().toString().trim();
            if (coa.equals("")) {
                costoorarioET.setText("0");
                return;
            }
            dcoa = Double.parseDouble(coa);
            cora = costorameET.getText().toString().trim();
            if (cora.equals("")) {
                costorameET.setText("0");
                return;
            }

            dcora = Double.parseDouble(cora);
            if (dcoa == 0 && dcora == 0) {
                return;
            }


            //Differenti risultati
            risultato = String.format("%s: %s",getString(R.string.manopera),myUtil.doubleDec(dminuti/60 * dcoa,2));
            // The labour cost is minutes/60 times the hourly cost, the copper cost is the copper
            // amount times its unit cost, and the total is their sum. For example, 90 minutes at
            // 20 per hour gives 30, and 1.5 of copper at 10 gives 15, for a total of 45.
            risultato += String.format("\n%s: %s",getString(R.string.totcostorame),myUtil.doubleDec(drame * dcora,2));
            risultato += String.format("\n%s: %s",getString(R.string.totale),myUtil.doubleDec(dminuti/60 * dcoa + drame * dcora,2));


        } catch (Exception e) {
            myUtil.showToast(R.string.nonepossibile,context);
            return;
        }
        risultatoTV.setText(risultato);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//nascondo tastiera

        // The costs are saved only after a result is shown, so a failed parse keeps the previous
        // preferences.
        myUtil.setPrefs("costoorarioavv",coa, context);
        myUtil.setPrefs("costorameavv",cora, context);
    }





    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_prev_avvolgimento, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.helpme) {
            myUtil.showmanualDialog(context, R.string.manuale_prev_avvolgimento);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
