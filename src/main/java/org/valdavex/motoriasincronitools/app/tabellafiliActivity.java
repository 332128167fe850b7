/*
 * Sizes windings from a table of wire diameters. The table is parsed once into matching diameter
 * and section arrays. calcolaParallelo sums the sections of the diameters typed with '+' between
 * them, and rescales that section and the turn count for the two parallel-connection spinners. It
 * then prints, for one up to twelve wires, table diameters whose sections add up to about that
 * total. calcolaFilo must run first, as onCreate does, because it fills the arrays, stfLen and the
 * static MAXSEZ.
 */
package org.valdavex.motoriasincronitools.app;

import android.content.res.Resources;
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

public class tabellafiliActivity extends AppCompatActivity {

    /**
     * MINSEZ is the smallest section accepted, both as a total and as one wire's share; MAXSEZ is
     * static, is shared by all instances and stays null until calcolaFilo sets it.
     */
    static Double MINSEZ = 0.12d, MAXSEZ;
    static String DIAMFILO = "%.03f";
    static String SEZFORMAT = "%.04f";
    Spinner iparSP, parSP;
    EditText nspire, risultatoET;
    TextView diametriTW;
    String[] stf;
    int stfLen;
    Resources res;
    MyUtil myUtil = new MyUtil();
    /**
     * Index i of tf and sez holds one table diameter and its section; only the first stfLen slots
     * are filled, so the table can hold at most 100 entries.
     */
    Double[] tf = new Double[100];
    Double[] sez = new Double[100];

    public void help(View v) {
        int vid = v.getId();
        View vista = findViewById(vid);
        // A content description "X" looks up the string resource "helpX_tfp"; with no such string
        // the id is 0 and getString fails.
        String nomeHelp = "help" + vista.getContentDescription() + "_tfp";
        int idHelp = res.getIdentifier(nomeHelp, "string", this.getPackageName());
        Toast.makeText(this, res.getString(idHelp), Toast.LENGTH_LONG).show();
    }

    public void tabellacompleta(View v) {
        StringBuilder s;
        s = new StringBuilder("| " + getString(R.string.diametrotitle_tfp) + " | " + getString(R.string.sezionetitle_tfp) + " |\n");
        // One row per filled slot, with the diameter at three decimals and the section at four.
        for (int i = 0; i < stfLen; i++) {
            s.append("|   ").append(String.format(DIAMFILO, tf[i])).append("  | ").append(String.format(SEZFORMAT, sez[i])).append("  |\n");
        }
        risultatoET.setText(s.toString());
        risultatoET.requestFocus();
    }

    private Double cercaFilo(Double sezione) {
        int indice = 0;
        Double calcDiam;

        // The scan stops at the first section above the target or at stfLen, so indice counts the
        // leading entries that fit; this is the largest fitting wire only if the table ascends.
        for (Double v : sez) {
            if ((indice >= stfLen) || (v > sezione)) {
                break;
            }
            indice++;
        }

        // indice 0 means even the first entry is too big, reported as -1. Example: with sections
        // 0.2, 0.3, 0.5 and target 0.4, indice is 2 and tf[1] is returned.
        if ((indice > stfLen) || (indice == 0)) {
            calcDiam = -1d;
        } else {
            calcDiam = 0d;
            if (indice > 0)
                calcDiam = tf[indice - 1];
        }

        return calcDiam;
    }

    public void calcolaParallelo(View v) {
        StringBuilder s;
        Double sezTotale = 0d, diam = 0d;

        risultatoET.setText("");
        String diametri = diametriTW.getText().toString().trim();
        // Fewer than three characters counts as no diameters entered.
        if (diametri.length() < 3) {
            Toast.makeText(getApplicationContext(), getString(R.string.err1_tfp), Toast.LENGTH_LONG).show();
            diametriTW.requestFocus();
        } else {

            // A bad turn count or diameter, or a null section, ends up in the catch below, which
            // replaces the whole result with an error marker.
            try {
                s = new StringBuilder(nspire.getText().toString().trim());
                int npire = 0;
                // An empty turn count reads as 0, which is printed as "-".
                if (s.length() > 0)
                    npire = Integer.parseInt(s.toString());
                // For example, "0,8+1,,2" becomes "0.8+1.2" before it is split on '+'.
                diametri = diametri.replace(',', '.').replace("..", ".");
                String[] partitura = diametri.split("\\+");
                s = new StringBuilder();
                int nfili;
                int corrispondenze, F;

                for (String p : partitura) {
                    sezTotale = sezTotale + myUtil.calcSez(Double.valueOf(p));
                }

                corrispondenze = 0;/* select dei collegamenti in parallelo */
                // Position 0 means no parallel paths, and position F means 2F paths. With F=1, 30
                // turns become 15 and the section is doubled; 31 turns are not divisible by 2, so
                // err4 is shown and the method returns with the result box still empty.
                F = iparSP.getSelectedItemPosition();
                if (F > 0) {
                    corrispondenze = F * 2;
                    int q = npire / corrispondenze;
                    if (npire != q * corrispondenze) {
                        Toast.makeText(getApplicationContext(), getString(R.string.err4_tfp), Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        npire = q;
                        sezTotale = sezTotale * F * 2;
                    }
                }

                corrispondenze = 0;
                // This spinner splits the section into 2F shares and multiplies the turns by 2F;
                // with F=2, 15 turns become 60. The divide-back check catches int overflow of the
                // product.
                F = parSP.getSelectedItemPosition();
                if (F > 0) {
                    corrispondenze = F * 2;
                    sezTotale = sezTotale / corrispondenze;
                    int q = npire * corrispondenze;
                    if (npire != q / corrispondenze) {
                        Toast.makeText(getApplicationContext(), getString(R.string.err5_tfp), Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        npire = q;
                    }

                }

                // Returning here leaves the result box empty, as cleared above.
                if (sezTotale < MINSEZ) {
                    Toast.makeText(getApplicationContext(), getString(R.string.err3_tfp), Toast.LENGTH_LONG).show();
                    return;
                }
                String[] opzionicollegamenti = res.getStringArray(R.array.menuparspinner_tfp);
                s.append(String.format(getString(R.string.collegamentospire_tfp),
                        opzionicollegamenti[parSP.getSelectedItemPosition()], (npire == 0) ? "-" : String.valueOf(npire)));

                s.append(getString(R.string.seztotale_tfp)).append("\n");
                // When the second spinner is set, sezTotale has been divided, so multiplying it back
                // shows the full section again.
                s.append(String.format(SEZFORMAT, (F > 0) ? sezTotale * corrispondenze : sezTotale)).append(" mmq");

                /* inizio loop di combinazioni */
                for (nfili = 1; (sezTotale >= MINSEZ) && (diam >= 0d) && (nfili <= 12); nfili++) {
                    // Each wire count shares out the section plus 0.02. Each wire aims at the
                    // remaining section divided by the wires still to place: with 2 wires and
                    // 0.52, the first aims at 0.26, its chosen wire's section is subtracted, and
                    // the second aims at the rest.
                    Double sezResidua = sezTotale + 0.02d;
                    for (corrispondenze = nfili; corrispondenze > 0; corrispondenze--) {
                        diam = sezResidua / corrispondenze;
                        // The residual is unchanged while the divisor shrinks, so once a share is
                        // above the largest table section the later shares are larger too, and
                        // nothing is printed for this wire count.
                        if (diam > MAXSEZ)
                            continue; /*
                         * conta quanti fili di un determinato
                         * diametro; appena li trova, chiudere
                         */
                        else if (diam < MINSEZ) {
                            // -1 also fails the outer loop's diam >= 0 test, so no further wire
                            // counts are tried.
                            diam = -1d;
                            break;
                        }
                        // The heading is written once per wire count, before its first wire.
                        if (corrispondenze == nfili) {
                            answer(s, nfili);
                        }
                        if (corrispondenze < nfili)
                            s.append("+");
                        // diam changes from a wanted section to the chosen diameter; subtracting
                        // that wire's own section lets the later wires make up what it left.
                        diam = cercaFilo(diam);
                        sezResidua = sezResidua - myUtil.calcSez(diam);
                        s.append(String.format(DIAMFILO, diam));
                    }
                }

                Toast.makeText(this, R.string.calcoloeff_cdma, Toast.LENGTH_LONG).show();

            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), getString(R.string.err2_tfp), Toast.LENGTH_LONG).show();
                // Any exception discards the partial text built so far.
                s = new StringBuilder("--> error <--");
            }
            risultatoET.setText(s.toString());
            risultatoET.requestFocus();
        }
    }

    /**
     * Uses the one-wire heading for a single wire, and otherwise the plural heading with the count
     * filled in.
     */
    private void answer(StringBuilder s, int nfili) {
        String p;
        if (nfili == 1)
            p = getString(R.string.conunfilo_tfp);
        else
            p = String.format(getString(R.string.conpiufili_tfp), String.valueOf(nfili));

        s.append("\n\n").append(p).append(" (mm):\n");
    }

    /**
     * Fills the arrays in resource order; it needs 1 to 100 numeric entries, or an exception is
     * thrown.
     */
    private void calcolaFilo() {
        stfLen = 0;
        for (String ft : stf) {
            tf[stfLen] = Double.valueOf(ft);
            sez[stfLen] = myUtil.calcSez(tf[stfLen]);
            stfLen++;
        }
        // The last entry's section is the largest only if the table ascends.
        MAXSEZ = sez[stfLen - 1];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabellafili);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        res = getResources();
        // The diameter table is a comma-separated string resource; stf must be set before
        // calcolaFilo runs.
        stf = res.getString(R.string.tabellafili).split(",");
        iparSP = (Spinner) findViewById(R.id.partparalleloSP_tfp);
        parSP = (Spinner) findViewById(R.id.paralleloSP_tfp);
        nspire = (EditText) findViewById(R.id.nspire_tfp);
        diametriTW = (TextView) findViewById(R.id.diametri_tfp);
        risultatoET = (EditText) findViewById(R.id.risultato_tfp);

        calcolaFilo();

        // Both spinners get the same options, and position 0 is the no-parallel choice read in
        // calcolaParallelo. The text at parSP's position is printed in the result.
        ArrayAdapter<String> opzionicollegamenti = new ArrayAdapter<>(this, R.layout.spinnermedium,
                res.getStringArray(R.array.menuparspinner_tfp));
        iparSP.setAdapter(opzionicollegamenti);
        iparSP.setSelection(0);

        opzionicollegamenti = new ArrayAdapter<>(this, R.layout.spinnermedium,
                res.getStringArray(R.array.menuparspinner_tfp));
        parSP.setAdapter(opzionicollegamenti);
        parSP.setSelection(0);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.tabellafili, menu);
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
            myUtil.showmanualDialog(this, R.string.manuale_tabellafiliActivity);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
