/*
 * Calculates a stator slot fill factor: the ratio of the total wire cross-section to the usable
 * slot cross-section, both held in two EditTexts on the screen. Each of those fields can be typed
 * in directly or filled from a dialog. clickcalcsezcava opens a dialog that computes the slot area
 * from its dimensions. addsezmat opens a dialog that adds the section of a coil to the wire total.
 * calcola_sff then divides the two values and shows the result as text and on a SeekBar. The
 * context and res fields must be set in onCreate before any of these handlers run.
 */
package org.valdavex.motoriasincronitools.app;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

import org.valdavex.motoriasincronitools.app.util.MyUtil;

public class riempimentoActivity extends AppCompatActivity {

    MyUtil myUtil = new MyUtil();
    Context context;
    Resources res;

    /**
     * Shared by the dialogs and calcola_sff: seztotcavaET holds the slot section, seztotmatassaET
     * the running wire total, and risultatoTW the fill ratio.
     */
    TextView risultatoTW;
    EditText seztotcavaET, seztotmatassaET;

    /**
     * Builds a string resource name from the tapped view's contentDescription, e.g. "x" gives
     * "helpx_sff", resolves it with getIdentifier and shows it as a toast.
     */
    public void help(View v) {
        // avvia l'aiuto corretto in base alla contentDescription del button
        int id = v.getId();
        View vista = findViewById(id);
        String tag = "help" + vista.getContentDescription() + "_sff";
        String help = res.getString(res.getIdentifier(tag, "string", getPackageName()));
        myUtil.showToast(help, context);
    }


    /**
     * The contentDescription of the tapped view, "0" or "1", chooses both the formula and which
     * picture and rows the dialog shows.
     */
    public void clickcalcsezcava(View v) {
        final Dialog dialog = new Dialog(context);
        final String opzione = v.getContentDescription().toString();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Below API 19 the dialog keeps the theme's default window background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        dialog.setContentView(R.layout.calcsezcavadialog_custom);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setTitle(getString(R.string.dialogtit1_sff));
        dialog.show();

        final EditText siET = dialog.findViewById(R.id.siET);
        final EditText bET = dialog.findViewById(R.id.bET);
        final EditText BET = dialog.findViewById(R.id.BET);
        final EditText hET = dialog.findViewById(R.id.hET);
        final EditText h1ET = dialog.findViewById(R.id.h1ET);

        final Button calcolaB = dialog.findViewById(R.id.calcolaButton);
        final Button esciB = dialog.findViewById(R.id.esciButton);

        // The option is stored on the button so the listener can read it back from its own View
        // argument through getTag.
        calcolaB.setTag(opzione);
        calcolaB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sis = siET.getText().toString().trim();
                String bs = bET.getText().toString().trim();
                String Bs = BET.getText().toString().trim();
                String hs = hET.getText().toString().trim();
                String h1s = h1ET.getText().toString().trim();
                // h1 is not checked here because only option "1" needs it, and that case checks it
                // on its own.
                if (!sis.equals("") && !bs.equals("") && !Bs.equals("") && !hs.equals("")) {
                    try {
                        double si = Double.parseDouble(sis);
                        double b = Double.parseDouble(bs);
                        double B = Double.parseDouble(Bs);
                        double h = Double.parseDouble(hs);
                        double sez = 0.0;
                        // Any tag other than "0" or "1" leaves sez at 0.0, which is still written
                        // to the field.
                        switch (v.getTag().toString()) {
                            case "1":
                                if (h1s.equals("")) {
                                    myUtil.showToast(R.string.err1_sff, context);
                                    return;
                                } else {
                                    // This is the option "0" trapezoid plus a half-round top. For
                                    // example, with si=0.5, b=5, B=7, h=10 and h1=3: 47.5 +
                                    // 2.5·3·π/2 ≈ 47.5 + 11.78 = 59.28.
                                    sez = ((b + B - 4 * si) * (h - si) / 2 + (Double.parseDouble(h1s) - si) * ((B - 2 * si) / 2) * Math.PI / 2);
                                }
                                break;
                            case "0":
                                // The average width (b+B)/2 less 2·si, times the height less si.
                                // For example, with si=0.5, b=5, B=7, h=10: (12−2)·9.5/2 = 47.5.
                                sez = (b + B - 4 * si) * (h - si) / 2;
                                break;
                        }
                        seztotcavaET.setText(myUtil.doubleDec(sez, 2));
                    } catch (Exception ex) {
                        myUtil.showToast(R.string.err2_sff, context);
                        return;
                    }
                    dialog.dismiss();
                } else {
                    myUtil.showToast(R.string.err1_sff, context);
                }
            }
        });

        esciB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Option "0" hides the drawing for option "1" and the row of the extra field it does not
        // use; option "1" hides only the drawing for option "0".
        switch (opzione) {
            case "0":
                dialog.findViewById(R.id.img1).setVisibility(View.GONE);
                dialog.findViewById(R.id.tableRow74).setVisibility(View.GONE);
                break;
            case "1":
                dialog.findViewById(R.id.img0).setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Adds a coil's section to whatever seztotmatassaET already holds, so repeated use sums
     * several coils. It is reached from the menu or by a long press on that field.
     */
    private void addsezmat() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        dialog.setContentView(R.layout.calcsezmatdialog_custom);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setTitle(getString(R.string.dialogtit2_sff));
        dialog.show();

        Spinner parSp = dialog.findViewById(R.id.paralleloSP);
        // The item position F, starting at 0, later multiplies the section by 2F (at least 1), as
        // in tabellafiliActivity, so the order of the array entries matters.
        String[] lista = res.getStringArray(R.array.menuparspinner_tfp);
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.spinnermedium, lista);
        parSp.setAdapter(arrayAdapter);
        parSp.setSelection(0);

        final EditText diET = dialog.findViewById(R.id.diametri_sff);
        final EditText spET = dialog.findViewById(R.id.spire_sff);
        final EditText mcET = dialog.findViewById(R.id.matcavaET);
        final Button calcolaB = dialog.findViewById(R.id.calcolaButton);
        final Button esciB = dialog.findViewById(R.id.esciButton);

        calcolaB.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onClick(View v) {
                String dis = diET.getText().toString().trim();
                String sis = spET.getText().toString().trim();
                String mcs = mcET.getText().toString().trim();
                if (!dis.equals("") && !sis.equals("") && !mcs.equals("")) {
                    try {
                        double stotale = 0.0, sspire = 0.0;
                        // Several diameters can be typed joined by "+"; each one is passed through
                        // myUtil.calcSez and the results are summed.
                        String[] dilist = dis.split("\\+");
                        for (String dich : dilist) {
                            stotale = stotale + myUtil.calcSez(Double.parseDouble(dich));
                        }
                        // For example, position 1 doubles the summed section. The result is then
                        // multiplied by the numbers from the two other fields.
                        stotale = stotale * Math.max(1, 2 * parSp.getSelectedItemPosition());
                        sspire = stotale * Double.parseDouble(sis) * Double.parseDouble(mcs);
                        // Commas become dots and a doubled dot is collapsed, so a value written
                        // with a comma decimal can still be parsed and added.
                        String filo = seztotmatassaET.getText().toString().trim().replace(',', '.').replace("..", ".");

                        // Controlla se il numero da aggiungere è corretto
                        if (filo.length() > 0) {
                            sspire = sspire + Double.parseDouble(filo);
                        }
                        // Inserisce nel formato corretto
                        seztotmatassaET.setText(myUtil.doubleDec(sspire, 2));
                    } catch (Exception ex) {
                        myUtil.showToast(R.string.err2_sff, context);
                        return;
                    }
                    dialog.dismiss();
                } else {
                    myUtil.showToast(R.string.err1_sff, context);
                }
            }
        });

        esciB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Both fields must be filled, and the wire section may not exceed the slot section. For
     * example, 30 over 50 gives 0.6, shown as text, and the SeekBar is set to 60.
     */
    public void calcola_sff(View v) {
        String cavas = seztotcavaET.getText().toString();
        String matass = seztotmatassaET.getText().toString();
        if (!cavas.equals("") && !matass.equals("")) {
            try {
                final double sezcava = Double.parseDouble(cavas);
                final double sezfilo = Double.parseDouble(matass);

                if (sezfilo > sezcava) {
                    myUtil.showToast(R.string.err3_sff, context);
                    return;
                }

                final double rapporto = sezfilo / sezcava;
                String ris = myUtil.doubleDec(rapporto, 2);
                risultatoTW.setText(ris);
                SeekBar sb = findViewById(R.id.seekBar);
                // The percentage is rounded to 0 decimals by doubleDec and parsed back as an int,
                // because setProgress takes an integer.
                String valsb = myUtil.doubleDec(rapporto * 100, 0);
                int set = Integer.parseInt(valsb);
                sb.setProgress(set);

                myUtil.showToast(R.string.calcoloeff_cdma, context);
            } catch (Exception ex) {
                myUtil.showToast(R.string.err2_sff, context);
            }
        } else {
            myUtil.showToast(R.string.err1_sff, context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riempimento);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Both res and context are read by the dialogs and toasts, so they are assigned before any
        // listener can fire.
        res = getResources();
        context = this;

        risultatoTW = findViewById(R.id.risultato_sff);
        seztotcavaET = findViewById(R.id.sezcavaET);
        seztotmatassaET = findViewById(R.id.sezfiloET);

        // Returning true consumes the long press, so the field's own long-press handling does not
        // also run.
        seztotmatassaET.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                addsezmat();
                return true;
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_riempimento, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Both reset menu items clear the inputs and the result, but the SeekBar is left where
            // it was.
            case R.id.resetCampi:
            case R.id.resetCampi1:
                risultatoTW.setText("");
                seztotcavaET.setText("");
                seztotmatassaET.setText("");
                break;
            case R.id.helpme:
                myUtil.showmanualDialog(context, R.string.manuale_riempimentoActivity);
                break;
            case R.id.addSezioni:
                addsezmat();
                break;
        }
        // Every item, handled or not, also goes through the superclass, and its result is what is
        // returned.
        return super.onOptionsItemSelected(item);
    }
}
