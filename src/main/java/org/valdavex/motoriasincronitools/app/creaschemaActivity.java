/*
 * Reads pole, slot, phase and per-slot values from the launching intent and rejects unsupported
 * input. It then takes step, coil and slot-base values from a table for the pole count, for a
 * three-phase motor with nmatc 1 or 2. A divisibility check decides whether calcoladati is asked
 * for the type A text, the type B text, or both. Each radio button is enabled only for a non-empty
 * text. Checking a button shows that text and, for some pole counts, a drawable whose name is kept
 * in the image tag for zoomImage. The static fields filled in onCreate are read by calcoladati and
 * by both listeners, so onCreate must set them before either runs.
 */
package org.valdavex.motoriasincronitools.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import org.valdavex.motoriasincronitools.app.util.MyUtil;

/**
 * Screen that builds and shows up to two winding layouts, type A and type B, for an asynchronous
 * motor. Input comes from intent extras keyed by package name. The data fields are static, so a second
 * instance overwrites the values a first one still reads.
 */
public class creaschemaActivity extends AppCompatActivity {

    /**
     * A third pole count is not supported: any non-empty value makes onCreate show an error and
     * finish.
     */
    private static String npoli3;
    private Context context;
    private RelativeLayout disegnoschemaRL;
    private ImageView schemaIW;

    /**
     * Numeric copies of the extras. When a second pole count is given, dnpoli1 is overwritten with
     * it, so every later pole test uses the higher count.
     */
    private static double dnfasi;
    private static double dncave;
    private static double dnmatc;
    private static double dnpoli1;
    private static double dnpoli2;

    private static String nfasi;
    private static String ncave;
    private static String nmatc;
    private static String npoli1;
    private static String npoli2;
    /**
     * Holds the first pole count as typed, before npoli1 may be replaced by npoli2. The Dahlander
     * table rows and the "n1/npoli2" heading read it.
     */
    private static String n1;

    /**
     * Prefix of every extra key, both those read in onCreate and the one zoomImage writes for
     * FullscreenActivity.
     */
    private static String pkg;

    /**
     * The callers parse the result of doubleDec back into a double and compare it with the
     * unrounded value. That comparison is how they tell whole ratios from half ratios.
     */
    private static MyUtil myUtil = new MyUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The context is kept for the toasts and the AlertDialog builder. pkg must be set before
        // the extras below are read, because it forms their keys.
        context = this;

        pkg = getPackageName();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creaschema);

        Intent intent = getIntent();

        // Concatenating with "" means trim is never called on a null reference when an extra is
        // absent.
        nfasi = ("" + intent.getStringExtra(pkg+".nfasi")).trim();
        ncave = ("" + intent.getStringExtra(pkg+".ncave")).trim();
        nmatc = ("" + intent.getStringExtra(pkg+".nmatc")).trim();
        npoli1 = ("" + intent.getStringExtra(pkg+".npoli1")).trim();
        npoli2 = ("" + intent.getStringExtra(pkg+".npoli2")).trim();
        npoli3 = ("" + intent.getStringExtra(pkg+".npoli3")).trim();

        // Input is rejected when it has two phases, an empty first pole count, any third pole
        // count, or the literal nmatc text "1e2". The early return stops the rest of onCreate from
        // running on a finishing activity.
        if (nfasi.equals("2") || npoli1.equals("") || !npoli3.equals("") || nmatc.equals("1e2")) {
            myUtil.showToast(R.string.errnodata, context);
            finish();
            return;
        }

        // These parses are not wrapped, so non-numeric text in these four extras throws out of
        // onCreate.
        dnfasi = Double.parseDouble(nfasi);
        dnpoli1 = Double.parseDouble(npoli1);
        dncave = Double.parseDouble(ncave);
        dnmatc = Double.parseDouble(nmatc);

        disegnoschemaRL = findViewById(R.id.disegnoschemaRL);
        schemaIW = findViewById(R.id.schemaIW);
        final TextView testoTV = findViewById(R.id.testoTV);
        final RadioButton type_a_rb = findViewById(R.id.type_aRB);
        final RadioButton type_b_rb = findViewById(R.id.type_bRB);

        // Both choices start disabled and unchecked. Only a non-empty result enables one further
        // down, and the drawing area stays hidden until a listener picks a drawable.
        type_a_rb.setEnabled(false);
        type_b_rb.setEnabled(false);

        type_a_rb.setChecked(false);
        type_b_rb.setChecked(false);

        disegnoschemaRL.setVisibility(View.GONE);

        // An empty tag is what zoomImage forwards when no drawable has been chosen.
        schemaIW.setTag("");

        n1 = npoli1;

        // A two-speed pair is accepted only when the second count is exactly twice the first, for
        // example 4 and 8. The higher count then replaces npoli1 and dnpoli1, so the switch
        // selects on it, while n1 keeps 4.
        if (!npoli2.equals("")) {
            dnpoli2 = Double.parseDouble(npoli2);
            if (dnpoli2<dnpoli1 || (2*dnpoli1) != dnpoli2) {
                myUtil.showToast(R.string.errnodata, context);
                finish();
                return;
            } else {
                npoli1  = npoli2;
                dnpoli1 = dnpoli2;
            }
        }

        // A table value left at zero marks that type as absent. pp3 gates type A and pp4 gates
        // type B in the checks after each switch.
        double passo1 = 0;
        double pp1 = 0;
        double pp2 = 0;
        double passo2 = 0;
        double pp3 = 0;
        double pp4 = 0;

        String schema_a = "";
        String schema_b = "";

        // Only three-phase input with nmatc 1 or 2 reaches a table. Anything else leaves both
        // texts empty and ends in the error dialog.
        if (dnmatc == 1 && dnfasi == 3) {

            // type A: passo2 / pp3 (coils) / pp2 (slots); type B: passo1 / pp4 (coils) / pp1 (slots)
            switch (Integer.parseInt(npoli1)) {
                // Most rows apply only to single-speed input. Case 18 has no such test, so it also
                // applies when a second pole count is present.
                case 2:
                    if (npoli2.equals("")) {
                        pp1 = 12;
                        passo1 = 6;
                        pp4 = 1;
                    }
                    break;
                case 6:
                    if (npoli2.equals("")) {
                        pp2 = 18;
                        passo2 = 4;
                        pp3 = 1;
                        pp1 = 36;
                        passo1 = 6;
                        pp4 = 1;
                    }
                    break;
                case 10:
                    if (npoli2.equals("")) {
                        pp2 = 30;
                        passo2 = 4;
                        pp3 = 1;
                    }
                    break;
                case 14:
                    if (npoli2.equals("")) {
                        pp2 = 42;
                        passo2 = 4;
                        pp3 = 1;
                    }
                    break;
                case 18:
                    pp2 = 54;
                    passo2 = 4;
                    pp3 = 1;
                    break;
                case 4:
                    if (npoli2.equals("")) {
                        pp2 = 12;
                        passo2 = 4;
                        pp3 = 1;
                        pp1 = 24;
                        passo1 = 6;
                        pp4 = 1;
                    } else if (Integer.parseInt(n1)==2) {
                        pp2 = 12;
                        passo2 = 4;
                        pp3 = 1;
                    }
                    break;
                case 8:
                    if (npoli2.equals("") || Integer.parseInt(n1)==4) {
                        pp2 = 24;
                        passo2 = 4;
                        pp3 = 1;
                    }
                    break;
                case 12:
                    if (npoli2.equals("") || Integer.parseInt(n1)==6) {
                        pp2 = 36;
                        passo2 = 4;
                        pp3 = 1;
                    }
                    break;
                case 16:
                    if (npoli2.equals("") || Integer.parseInt(n1)==8) {
                        pp2 = 48;
                        passo2 = 4;
                        pp3 = 1;
                    }
                    break;
            }

            // Type A needs at least pp2 slots. Example: 6 poles with 36 slots gives rapporto
            // 36*1/18 = 2, a whole ratio, and 2*6 = 12 equals 36/3, so calcoladati(0,4,1,18,false)
            // is called.
            if (pp3!=0) {
                if (dncave >= pp2) {
                    double rapporto = dncave * pp3 / pp2;
                    double arrotondato = Double.parseDouble(myUtil.doubleDec(rapporto,0));
                    if (arrotondato == rapporto) {
                        if (rapporto*dnpoli1==dncave/3) {
                            schema_a = calcoladati(0,passo2,pp3,pp2,false);
                        }
                    } else {
                        // A half ratio is accepted only when the rounded value is 0.5 above it.
                        // Example: 4 poles with 18 slots gives 1.5 against 2, and 1.5*4 = 6 equals
                        // 18/3, so spie is passed as true.
                        if (rapporto-arrotondato==-0.5) {
                            if (rapporto*dnpoli1==dncave/3) {
                                schema_a = calcoladati(0,passo2,pp3,pp2,true);
                            }
                        }
                    }
                }
            }

            // Type B uses the same test with the pole count doubled. Example: 2 poles with 24
            // slots gives rapporto 24*1/12 = 2, and 2*2*2 = 8 equals 24/3, which leads to
            // calcoladati(1,6,1,12,false).
            if (pp4!=0) {
                if (dncave >= pp1) {
                    double rapporto = dncave * pp4 / pp1;
                    double arrotondato = Double.parseDouble(myUtil.doubleDec(rapporto,0));
                    if (arrotondato == rapporto) {
                        if (rapporto*dnpoli1*2==dncave/3) {
                            schema_b = calcoladati(1,passo1,pp4,pp1,false);
                        }
                    } else {
                        if (rapporto-arrotondato==-0.5) {
                            if (rapporto*dnpoli1*2==dncave/3) {
                                schema_b = calcoladati(1,passo1,pp4,pp1,true);
                            }
                        }
                    }
                }
            }

        } else if (dnmatc == 2 && dnfasi == 3) {

            // type A: passo1 / pp3 (coils) / pp1 (slots); type B: passo2 / pp4 (coils) / pp2 (slots)
            switch (Integer.parseInt(npoli1)) {
                case 2:
                    if (npoli2.equals("")) {
                        pp2 = 12;
                        passo2 = 5;
                        pp4 = 2;
                    }
                    break;
                case 6:
                    if (npoli2.equals("")) {
                        pp2 = 18;
                        passo2 = 4;
                        pp4 = 1;
                    }
                    break;
                case 10:
                    if (npoli2.equals("")) {
                        pp2 = 30;
                        passo2 = 4;
                        pp4 = 1;
                    }
                    break;
                case 14:
                    if (npoli2.equals("")) {
                        pp2 = 42;
                        passo2 = 4;
                        pp4 = 1;
                    }
                    break;
                case 18:
                    if (npoli2.equals("")) {
                        pp2 = 54;
                        passo2 = 4;
                        pp4 = 1;
                    }
                    break;
                case 4:
                    if (npoli2.equals("")) {
                        pp1 = 24;
                        passo1 = 7;
                        pp3 = 4;
                        pp2 = 12;
                        passo2 = 3;
                        pp4 = 1;
                    } else if (Integer.parseInt(n1)==2) {
                        pp1 = 12;
                        passo1 = 4;
                        pp3 = 2;
                    }
                    break;
                case 8:
                    if (npoli2.equals("")) {
                        pp2 = 24;
                        passo2 = 4;
                        pp4 = 1;
                    } else if (Integer.parseInt(n1)==4) {
                        pp1 = 24;
                        passo1 = 4;
                        pp3 = 2;
                    }
                    break;
                case 12:
                    if (npoli2.equals("")) {
                        pp2 = 36;
                        passo2 = 4;
                        pp4 = 1;
                    } else if (Integer.parseInt(n1)==6) {
                        pp1 = 36;
                        passo1 = 4;
                        pp3 = 2;
                    }
                    break;
                case 16:
                    if (npoli2.equals("")) {
                        pp2 = 48;
                        passo2 = 4;
                        pp4 = 1;
                    } else if (Integer.parseInt(n1)==8) {
                        pp1 = 48;
                        passo1 = 4;
                        pp3 = 2;
                    }
                    break;
            }

            // With nmatc 2, type A uses half the pole count. Example: 4 poles with 24 slots gives
            // 24*4/24 = 4, and 4*2 = 8 equals 24/3, so calcoladati(0,7,4,24,false) is called.
            if (pp3!=0) {
                if (dncave >= pp1) {
                    double rapporto = dncave * pp3 / pp1;
                    double arrotondato = Double.parseDouble(myUtil.doubleDec(rapporto,0));
                    if (arrotondato == rapporto) {
                        if (rapporto*(dnpoli1/2)==dncave/3) {
                            schema_a = calcoladati(0,passo1,pp3,pp1,false);
                        }
                    } else {
                        if (rapporto-arrotondato==-0.5) {
                            if (rapporto*(dnpoli1/2)==dncave/3) {
                                schema_a = calcoladati(0,passo1,pp3,pp1,true);
                            }
                        }
                    }
                }
            }

            // Example: 4 poles with 24 slots gives 24*1/12 = 2, and 2*4 = 8 equals 24/3, so
            // calcoladati(1,3,1,12,false) is called.
            if (pp4!=0) {
                if (dncave >= pp2) {
                    double rapporto = dncave * pp4 / pp2;
                    double arrotondato = Double.parseDouble(myUtil.doubleDec(rapporto,0));
                    if (arrotondato == rapporto) {
                        if (rapporto*dnpoli1==dncave/3) {
                            schema_b = calcoladati(1,passo2,pp4,pp2,false);
                        }
                    } else {
                        if (rapporto-arrotondato==-0.5) {
                            if (rapporto*dnpoli1==dncave/3) {
                                schema_b = calcoladati(1,passo2,pp4,pp2,true);
                            }
                        }
                    }
                }
            }

        }

        // With no result, both buttons stay disabled. The dialog's OK button is the only path that
        // closes the screen here.
        if (schema_a.equals("") && schema_b.equals("")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(getString(R.string.errnodata));
            builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } else {

            // Final copies of the two texts, so the anonymous listeners below can capture them.
            final String fsa = schema_a;
            final String fsb = schema_b;

            type_a_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (!isChecked) {
                        return;
                    }
                    // A drawable is shown only for single-speed input with more than 2 and at most
                    // 8 poles. Its name is built as "a_<poles>p_p1", for example "a_6p_p1", and
                    // looked up by name. Otherwise the text is still shown, but the drawing is
                    // hidden and the tag cleared.
                    if (dnpoli1>2 && dnpoli1<=8 && npoli2.equals("")) {
                        testoTV.setText(fsa);
                        String stringdrawable = "a_"+npoli1+"p"+"_p1";
                        schemaIW.setTag(stringdrawable);
                        int resID = getResources().getIdentifier(stringdrawable, "drawable", getPackageName());
                        schemaIW.setImageResource(resID);
                        disegnoschemaRL.setVisibility(View.VISIBLE);
                    } else {
                        testoTV.setText(fsa);
                        schemaIW.setTag("");
                        disegnoschemaRL.setVisibility(View.GONE);
                        Snackbar.make(findViewById(android.R.id.content), R.string.nouniversalschema, Snackbar.LENGTH_LONG)
                                .setActionTextColor(Color.WHITE)
                                .show();
                    }
                }
            });

            type_b_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (!isChecked) {
                        return;
                    }
                    // Unlike type A, this test also admits 2 poles. Its else branch clears the tag
                    // but leaves the drawing area's visibility as it was.
                    if (dnpoli1<=8 && npoli2.equals("")) {
                        testoTV.setText(fsb);
                        String stringdrawable = "b_"+npoli1+"p"+"_p1";
                        schemaIW.setTag(stringdrawable);
                        int resID = getResources().getIdentifier(stringdrawable, "drawable", getPackageName());
                        schemaIW.setImageResource(resID);
                        disegnoschemaRL.setVisibility(View.VISIBLE);
                    } else {
                        testoTV.setText(fsb);
                        schemaIW.setTag("");
                        Snackbar.make(findViewById(android.R.id.content), R.string.nouniversalschema, Snackbar.LENGTH_LONG)
                                .setActionTextColor(Color.WHITE)
                                .show();
                    }
                }
            });

            // Type A is offered only above 2 poles. The listeners are attached before setChecked,
            // so this call already fills the text and the drawing.
            if (!schema_a.equals("")) {
                if (dnpoli1>2) {
                    type_a_rb.setEnabled(true);
                    type_a_rb.setChecked(true);
                }
            }

            if (!schema_b.equals("")) {
                type_b_rb.setEnabled(true);
                // When both types exist, type A wins the initial selection. Type B is checked only
                // when A was not.
                type_b_rb.setChecked(!type_a_rb.isChecked());
            }
        }

    }

    /**
     * Builds the description text for one layout. tipo 0 means type A and 1 means type B. ppasso,
     * pprod and pmatc are the step, coil and slot-base table values, and spie marks a half ratio.
     * Any rejected combination returns "", which keeps the matching radio button disabled.
     */
    String calcoladati(int tipo, double ppasso, double pprod, double pmatc, boolean spie) {

        boolean pari = false;

        if (spie == true) {
            pari = true;
        }

        // Guard for direct callers, since onCreate already reaches this only with nmatc 1 or 2.
        if (!(dnmatc == 1 || dnmatc == 2)) {
            return "";
        }

        // Coils per group. Example: 24 slots, 1 coil and a base of 12 give m = 2.
        double m = (dncave * pprod / pmatc);

        // i: first slot of the imbricated coils, k: first slot of the concentric coils
        double i;
        double k;

        // Example with nmatc 1 and values 24, 6, 12 and m = 2: i = 1 + 12 - 2 = 11 and k = 12. The
        // shift by m further down leaves k at 10.
        if (dnmatc==1) {
            i = 1+(dncave*ppasso/pmatc) - m;
            k = i + 1;
        } else {
            if (tipo==0) {
                i = (dncave*ppasso/pmatc) - 0.5;
                k = Double.parseDouble(myUtil.doubleDec(i,0));
            } else {
                // For nmatc 2 type B, the full m is subtracted only for at least 54 slots with
                // more than 2 poles; otherwise half of m is used.
                i = (dncave*ppasso/pmatc) - ( (dncave>=54 && dnpoli1>2) ? m : (m/2) );
                k = Double.parseDouble(myUtil.doubleDec(i,-1));
            }
            k++;
        }

        // k becomes the lowest slot number of the list built in the loop below.
        k = k - m;

        String spj = "";

        // With nmatc 2 and more than 12 slots, a value of exactly 3 is replaced by 4.
        if (dnmatc==2 && dncave>12 && (i==3)) {
            i = 4;
        }

        String spp1 = "";

        // The heading shows the single pole count or the pair "n1/npoli2", followed by the slot
        // count and the nmatc value.
        if (npoli2.equals("")) {
            spp1 = npoli1 + " " + getString(R.string.poli);
        } else {
            spp1 = n1 + "/" + npoli2 + getString(R.string.poli);
        }

        spp1 = spp1 + "\n\n" + ncave + " " + getString(R.string.ncave);
        spp1 = spp1 + "\n\n" + nmatc + " " + getString(R.string.matcava);

        // Lists m slot numbers starting at k in steps of 2, joined by "-". For example, k = 10 and
        // m = 2 give "10-12".
        double z = 1;
        while (z<=m) {
            if (z>1) {
                spj = spj + "-";
            }
            spj = spj + myUtil.doubleDec(k,0);
            k = k + 2;
            z++;
        }

        String schema = "";
        String spi = "";

        // A half ratio with nmatc 1 is rejected for two-speed input. Otherwise it shows the range
        // i-0.5 to i+0.5, reversed for type B or for 2 poles.
        if (pari==true && dnmatc==1) {

            if (!npoli2.equals("")) {
                return "";
            }

            if (dnpoli1>2 && tipo==0) {
                spi = spp1 + "\n\n" +
                        getString(R.string.matspiraliembricate) + ": " +
                        myUtil.doubleDec(i-0.5,0) +
                        " - " +
                        myUtil.doubleDec(i+0.5,0);
            } else {
                spi = spp1 + "\n\n" +
                        getString(R.string.matspiraliembricate) + ": " +
                        myUtil.doubleDec(i+0.5,0) +
                        " - " +
                        myUtil.doubleDec(i-0.5,0);
            }
        } else {

            // For a half ratio with 30 or 60 slots, the shown value is one less than i.
            spi = spp1 + "\n\n" +
                    getString(R.string.matspiraliembricate) + ": " +
                    myUtil.doubleDec(i-((pari==true && (dncave==30 || dncave==60) )?1:0),0);

            // The concentric list is appended only when m > 1, and not for a half ratio with nmatc
            // 2.
            if (m>1) {

                if (pari==true && !npoli2.equals("")) {
                    return "";
                }

                if (dnmatc == 1 || (dnmatc == 2 && pari==false)) {
                    spj = spi + "\n\n" + getString(R.string.matconcentriche) + ": " + spj;
                    spi = spj;
                }
            }
        }

        spj = spi + "\n\n" + getString(R.string.collserie);

        spj = spj + "\n\n" + getString(R.string.seimorsetti);

        // onCreate passes only 0 or 1, so the default branch is not reached from there.
        switch (tipo) {
            case 0:
                spj = spj + "\n\n" + getString(R.string.poliomonimitipo) + " A";
                break;
            case 1:
                spj = spj + "\n\n" + getString(R.string.polialternatitipo) + " B";
                break;
            default:
                spj = spj + " -";
        }

        double sp5a = 0;
        double sp5b = 0;
        double sp6a = 0;
        double sp6b = 0;

        // Two group sizes are produced here. sp6a starts at m-1, which is always below m, so the
        // swap runs every time. Example: m = 1.5 with 18 slots gives sp4 = 18/3/1.5/4 = 1, with
        // groups of 2 and 1.
        if (pari==true) {

            double sp4 = dncave / dnfasi / m * dnmatc / 2 / 2;
            sp5a = Math.round(sp4);
            sp6a = Math.round(m-1);
            sp5b = Math.round(sp4);
            sp6b = Math.round(m);
            if (sp6a<sp6b) {
                double sp7 = sp6a;
                sp6a = sp6b;
                sp6b = sp7;
                double sp8 = sp5a;
                sp5a = sp5b;
                sp5b = sp8;
            }

            spj = spj + ("\n\n" + getString(R.string.xgruppixmatasseass))
                    .replace("*1", myUtil.doubleDec(sp5a,0)).replace("*2", myUtil.doubleDec(sp6a,0)).replace("*3", myUtil.doubleDec(sp5b,0)).replace("*4", myUtil.doubleDec(sp6b,0));

        } else {
            // Example: 24 slots with m = 2 and nmatc 1 give sp3 = 24/3/2/2 = 2, so two groups of 2
            // coils. The second pair is used only if m were negative.
            double sp3 = dncave / dnfasi / m * dnmatc / 2;
            sp5a = Math.round(sp3);
            sp6a = Math.round(m);

            if (sp6a<0) {
                sp6b = sp6a;
                sp6a = 0;
                sp5b = sp5a;
                sp5a = 0;
            } else {
                sp6b = 0;
                sp5b = 0;
            }

            spj = spj + ("\n\n" + getString(R.string.xgruppixmatasse))
                    .replace("*1", myUtil.doubleDec(sp5a,0)).replace("*2", myUtil.doubleDec(sp6a,0));
        }

        // Consistency check: total coils times phases must equal half the slots for nmatc 1, or
        // all the slots for nmatc 2. Example: (2*2) * 3 = 12 equals 24/2, so the text is kept.
        double totale = ((sp5a * sp6a) + (sp5b * sp6b)) * dnfasi;

        if (totale!=dncave/((dnmatc==1)?2:1)) {
            return "";
        }

        // The closing note depends only on whether a second pole count was given.
        if (npoli2.equals("")) {
            spj = spj + "\n\n" + getString(R.string.collfasistellatriangolo);
        } else {
            spj = spj + "\n\n" + getString(R.string.collfasidahlander);
        }

        spj = spj + "\n\n" + getString(R.string.risimprecisi);


        schema = spj;

        return schema;
    }

    /**
     * Passes the current tag as the drawable name under the pkg-prefixed "url" key. It is empty
     * when no drawing is shown.
     */
    public void zoomImage(View v) {

        String nomefile = schemaIW.getTag().toString();
        Intent intent = new Intent(getApplicationContext(), FullscreenActivity.class);
        intent.putExtra(pkg+".url", nomefile);
        startActivity(intent);

    }

}
