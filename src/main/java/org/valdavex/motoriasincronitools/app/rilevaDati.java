/*
 * Reads the motor measurements typed into a form, derives every quantity the filled fields allow,
 * and writes them as text into the result field. onCreate must run first: it binds the views, sets
 * context, fills both spinners from MyUtil tables and restores the last saved voltage. calcola_vd
 * reads every field again on each run and treats a blank field as 0, meaning not given. Each
 * quantity is computed only when its inputs are non-zero, and dati counts how many were computed.
 * The voltage text is saved back after a successful run, and help and the options menu only show
 * help text.
 */
package org.valdavex.motoriasincronitools.app;

import android.content.Context;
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

public class rilevaDati extends AppCompatActivity {

    EditText diET;
    EditText laET;
    EditText voltET;
    EditText hertzET;
    EditText prET;
    EditText ampereET;
    EditText cosphiET;
    EditText kaET;
    EditText btET;
    EditText spET;
    EditText sezET;
    EditText risultatoET;
    Spinner ncSP;
    Spinner npSP;
    // variabili di servizio
    double di, la, volt, f, pr, ampere, cosphi, ka, bt, sp, sez, cn;
    double nc, np;
    /**
     * Voltage factor indexed by half the pole count, truncated: 4 poles give index 2, so 0.97.
     * Index 0 holds 0, so fewer than 2 poles make vpl 0.
     */
    private final double[] rappE = {0, 0.97, 0.97, 0.96, 0.95, 0.95, 0.94, 0.94, 0.94, 0.93};

    String sdi, sla, snc, snp, svolt, sf, spr, sampere, scosphi, ska, sbt, ssp, ssez;
    /**
     * Default induction for each pole-spinner position (nine entries), used when the induction
     * field is blank.
     */
    private final String[] bo = {"0.7", "0.80", "0.82", "0.84", "0.88", "0.90", "0.92", "0.92", "0.92"};
    private final double SQRT3 = Math.sqrt(3);
    Context context;
    MyUtil myUtil = new MyUtil();


    /**
     * Builds a string resource name from the clicked view's content description, so a description
     * X looks up helpX_vdm, and shows that string as a toast. getIdentifier returns 0 when no such
     * string exists, and getString then throws.
     */
    public void help(View view) {
        int id = view.getId();
        String nomeidhelp = "help" + findViewById(id).getContentDescription() + "_vdm";
        int identificativo = getResources().getIdentifier(nomeidhelp, "string", this.getPackageName());
        String messaggio = getResources().getString(identificativo);
        myUtil.showToast("" + messaggio, context);
    }

    /**
     * Later steps read earlier results: pa feeds pw, fea and vpl feed sp2, and sp2 feeds bt and
     * ed. The order of the steps must therefore stay as it is.
     */
    public void calcola_vd(View v) {
        int dati = 0;

        double volt_n, rco, co;


        // Clears the previous run, so a quantity whose guard fails reads as 0 in the output stage.
        sp = f = sez = ka = bt = cosphi = ampere = pr = volt = la = di = cn = 0;
        double pw, pa, cs, fea, sp2, ed, vpl;

        sdi = diET.getText().toString();
        sla = laET.getText().toString();
        snc = ncSP.getSelectedItem().toString();
        snp = npSP.getSelectedItem().toString();
        svolt = voltET.getText().toString();
        sf = hertzET.getText().toString();
        spr = prET.getText().toString();
        sampere = ampereET.getText().toString();
        scosphi = cosphiET.getText().toString();
        ska = kaET.getText().toString();
        sbt = btET.getText().toString();
        ssp = spET.getText().toString();
        ssez = sezET.getText().toString();


        try {
            // Diameter and length are scaled by 1/1000, so 120 becomes 0.12.
            di = sdi.equals("") ? 0.0 : Double.parseDouble(sdi) / 1000.0;
            la = sla.equals("") ? 0.0 : Double.parseDouble(sla) / 1000.0;
            nc = snc.equals("") ? 0.0 : Double.parseDouble(snc);
            np = snp.equals("") ? 0.0 : Double.parseDouble(snp);
            volt = svolt.equals("") ? 0.0 : Double.parseDouble(svolt);
            f = sf.equals("") ? 0.0 : Double.parseDouble(sf);
            pr = spr.equals("") ? 0.0 : Double.parseDouble(spr);
            ampere = sampere.equals("") ? 0.0 : Double.parseDouble(sampere);
            cosphi = scosphi.equals("") ? 0.0 : Double.parseDouble(scosphi);
            ka = ska.equals("") ? 0.0 : Double.parseDouble(ska);
            bt = sbt.equals("") ? 0.0 : Double.parseDouble(sbt);
            sp = ssp.equals("") ? 0.0 : Double.parseDouble(ssp);
            sez = ssez.equals("") ? 0.0 : Double.parseDouble(ssez);

            // Range checks apply only to typed fields. Each failure shows its message, moves focus
            // to that field and stops before any result is written.
            if (!scosphi.equals("") && (cosphi < .1 || cosphi > 1.0)) {
                myUtil.showToast(getString(R.string.err1_vdm), context);
                cosphiET.requestFocus();
                return;
            }
            if (!ska.equals("") && (ka < .1 || ka > 1)) {
                myUtil.showToast(getString(R.string.err2_vdm), context);
                kaET.requestFocus();
                return;
            }
            if (!sbt.equals("") && (bt < .1)) {
                myUtil.showToast(getString(R.string.err3_vdm), context);
                btET.requestFocus();
                return;
            }

            // volt_n, rco and the bo default below are all indexed by the pole spinner
            // position, so those tables must keep the same order as MyUtil.NUMEROPOLI.
            volt_n = Double.parseDouble(MyUtil.C[npSP.getSelectedItemPosition()]);

            //rendimento
            if (volt != 0 && pr != 0 && cosphi != 0 && ampere != 0) {
                // The ×1000 and ÷1000 cancel, so co = pr·100/(√3·V·I·cosφ). For example, pr 4000,
                // 400 V, 8 A and cosφ 0.85 give 400000/4711.2 ≈ 84.9.
                co = pr * 1000. * 100. / (cosphi * volt * SQRT3 * ampere);
                co = co / 1000;
                dati++;
            } else co = 0;
            //apparente
            if (ampere != 0 && volt != 0) {
                // √3·V·I, so 400 V and 8 A give about 5542.6, and with cosφ 0.85 pw becomes
                // round(4711.2) = 4711.
                pa = SQRT3 * volt * ampere;
                dati++;
            } else pa = 0;
            //densita
            if (sez != 0 && ampere != 0) {
                // Without a section the density falls back to 6, which the output below uses to
                // suggest a section.
                cs = ampere / sez;
                dati++;
            } else cs = 6;
            //attiva
            if (pa != 0 && cosphi != 0) {
                // Active power is rounded to whole watts before display and before the output
                // estimate below.
                pw = Math.round(pa * cosphi);
                dati++;
            } else pw = 0;
            //induzione predefinita in base ai poli
            if (bt == 0) {
                // The default is written into the field as well as used in the formulas below.
                EditText tp = findViewById(R.id.BTeditText);
                tp.setText(bo[npSP.getSelectedItemPosition()]);
                bt = Double.parseDouble(bo[npSP.getSelectedItemPosition()]);
            }
            //flusso
            if (di != 0 && la != 0)
                fea = bt * .01 * (di * la / (np / 2.0));
            else fea = 0;

            // vpl is V/√3 scaled by rappE. The cast applies to np before the division, so 6 poles
            // use index 3 (0.96).
            if (volt != 0)
                vpl = rappE[(int) np / 2] * (volt / SQRT3);
            else vpl = 0;
            //spire
            if (sp == 0) {
                // With the turns field blank, sp2 = vpl/(2.22·ka·f·fea·100), which needs ka, f,
                // fea and vpl all non-zero.
                if (ka != 0 && f != 0 && fea != 0 && vpl != 0) {
                    sp2 = vpl / (ka * 2.22 * f * fea * 100);
                    dati++;
                } else sp2 = 0;
            } else {
                // Typed turns are scaled by nc/3 and rounded, so 20 turns with nc 36 give 240.
                sp2 = Math.round(sp * (nc / 3.0));
                dati++;
            }

            //induzione
            if (sbt.equals("") && sp != 0 && volt != 0 && ka != 0 && di != 0 && la != 0 && sp2 != 0) {
                // Runs when the induction field was blank and the turns were given, so the default
                // written above entered no formula.
                bt = volt * (np / 2.0) / (volt_n * ka * di * la * sp2) / 2.;
                dati++;
            }

            if (sp2 != 0 && di != 0 && ampere != 0) {
                // Rounded 3·sp2·I/(π·di); for example sp2 240, 8 A and di 0.12 give
                // round(5760/0.377) ≈ 15279.
                ed = Math.round(sp2 * 3 * ampere / (Math.PI * di));
                dati++;
            } else ed = 0;
            if (pr != 0) {
                // Speed comes from the MyUtil.GIRIMINUTO entry for the pole position. Torque =
                // pr·60/(2π·rco), so 4000 with 1500 gives about 25.46.
                rco = Double.parseDouble(MyUtil.GIRIMINUTO[npSP.getSelectedItemPosition()]);
                cn = pr * 60 / (2 * Math.PI * rco);
                dati++;
            }

            //sistemazione

            String dx = "";
            // The r0 message appears only when no quantity was computed; the lines below are
            // appended in a fixed order.
            if (dati == 0) dx += getString(R.string.r0_vdm);
            if (pa != 0) dx += getString(R.string.r1_vdm) + myUtil.doubleDec(pa, 0) + " (VA)";
            if (pw != 0) dx += getString(R.string.r2_vdm) + myUtil.doubleDec(pw, 0) + " (watt)";
            if (spr.equals("") && co != 0)
                dx += getString(R.string.r3_vdm) + myUtil.doubleDec(pw * co / 100.0, 0) + " (watt)";
            if (cn != 0) dx += getString(R.string.r4_vdm) + myUtil.doubleDec(cn, 2) + " (Nm)";
            if (co != 0) dx += getString(R.string.r5_vdm) + myUtil.doubleDec(co, 0) + "%" + (co > 100. ? " (!)" : "");
            if (cs != 0) dx += getString(R.string.r6_vdm) + myUtil.doubleDec(cs, 2) + " (A/mm2)";
            if (sp2 != 0) dx += getString(R.string.r7_vdm) + myUtil.doubleDec(sp2, 0);
            // sbt was read before the default filled the field, so a defaulted bt is still reported
            // as a result.
            if (sbt.equals("") && bt > 0) dx += getString(R.string.r8_vdm) + myUtil.doubleDec(bt, 2) + " (Wb/m2)";
            if (ed != 0) dx += getString(R.string.r9_vdm) + myUtil.doubleDec(ed, 0) + " (As/m)";
            if (volt != 0 && ka != 0 && di != 0 && la != 0 && bt != 0 && ssp.equals("")) {
                // Shown only when the turns field was blank; it reverses the nc/3 scaling applied
                // above.
                dx += getString(R.string.r10_vdm) + myUtil.doubleDec(sp2 / (nc / 3.0), 0);
            }
            // Suggested section = ampere/cs scaled by f/50. For example, 8 A at the default
            // density 6 and 50 Hz give 1.3333, and with f 0 the divisor 50/f is infinite, so the
            // result is 0.
            if (ampere != 0 && ssez.equals(""))
                dx += getString(R.string.r11_vdm) + myUtil.doubleDec(ampere / cs / (50. / f), 4) + " (mm2)";
            // Replaces any earlier result text. After the toast, the typed voltage text is stored
            // under volt_vdm for onCreate to restore.
            risultatoET.setText(dx);
            risultatoET.requestFocus();
            myUtil.showToast(getString(R.string.calcoloeff_cdma), context);


            //prefs
            myUtil.setPrefs("volt_vdm", svolt, context);
        } catch (Exception Ex) {
            // Failures raised inside this block, the parsing of the fields included, reach this
            // toast.
            Toast.makeText(context, R.string.err8_cdma, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rileva_dati);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Must be set before loadPrefs and before any click handler runs, since both pass it to
        // MyUtil.
        context = this;
        // inizializzazione variabili
        diET = findViewById(R.id.DIeditText);
        laET = findViewById(R.id.LAeditText);
        voltET = findViewById(R.id.VOLTeditText);
        hertzET = findViewById(R.id.hertzET);
        prET = findViewById(R.id.PReditText);
        ampereET = findViewById(R.id.AeditText);
        cosphiET = findViewById(R.id.COSFIeditText);
        kaET = findViewById(R.id.KAeditText);
        btET = findViewById(R.id.BTeditText);
        spET = findViewById(R.id.SPeditText);
        sezET = findViewById(R.id.SFeditText);
        risultatoET = findViewById(R.id.RISeditText);


        String fileprefs;
        fileprefs = myUtil.loadPrefs("volt_vdm", context);
        // A stored "-" is treated as no saved value and leaves the field as laid out.
        if (!fileprefs.equals("-")) voltET.setText(fileprefs);
        Spinner spinner = findViewById(R.id.NCspinner);
        spinner.setAdapter(new ArrayAdapter(this, R.layout.spinnerlarge, MyUtil.NUMEROCAVE));
        // Starts on position 5 of MyUtil.NUMEROCAVE and, below, position 0 of MyUtil.NUMEROPOLI,
        // which also selects the first entries of bo, MyUtil.C and MyUtil.GIRIMINUTO.
        spinner.setSelection(5);
        ncSP = spinner;
        spinner = findViewById(R.id.NPspinner);
        spinner.setAdapter(new ArrayAdapter(this, R.layout.spinnerlarge, MyUtil.NUMEROPOLI));
        spinner.setSelection(0);
        npSP = spinner;
    }//onCreate


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_rileva_dati, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.helpme) {
            // Opens this screen's manual text; any other item falls through to the superclass.
            myUtil.showmanualDialog(context, R.string.manuale_rilevaDati);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
