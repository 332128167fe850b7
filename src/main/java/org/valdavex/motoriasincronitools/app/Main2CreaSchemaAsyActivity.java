/*
 * Turns three-phase motor winding parameters from the launching Intent (phases, slots, layers, one
 * or two pole counts, type A or B, and bit masks of the phases and connections to show) into a
 * winding diagram and its info text. onCreate validates and parses the extras and picks
 * per-pole-count coefficients from tables. calcoladati then derives the group sizes and the
 * message, and fills the sp/sm/sg fields. disegnaColl reads those fields to build comma-separated
 * drawing commands, so calcoladati must run first. The commands reach a CustomView through AmData;
 * PaintTask renders it off the UI thread into an image file in the app files directory, its
 * listener loads the file into a zoomable WebView, and onDestroy deletes the file.
 */
package org.valdavex.motoriasincronitools.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.valdavex.motoriasincronitools.app.util.MyUtil;

/**
 * Keeps every parsed input and every value calcoladati derives in instance fields, because
 * disegnaColl and the menu handlers read them after onCreate has finished its calculations.
 */
public class Main2CreaSchemaAsyActivity extends AppCompatActivity {
    /**
     * Name of the rendered image inside getFilesDir(); onCreate has PaintTask write it and
     * onDestroy deletes it.
     */
    private static final String FILENAME = "schema.jpg";
    /**
     * Shared helper for toasts, dialogs and doubleDec formatting; several doubleDec results are
     * parsed back into numbers, so they must stay parseable.
     */
    private static MyUtil myUtil = new MyUtil();

    private Context context;
    private String pkg;
    /**
     * Trimmed Intent extras; for two speeds npoli1 is overwritten with npoli2, so the original
     * smaller count survives only in n1.
     */
    private String nfasi, ncave, nmatc, npoli1, npoli2;
    /**
     * Parsed forms of the strings above; dnpoli2 stays 0 for a single-speed winding.
     */
    private double dnfasi, dncave, dnmatc, dnpoli1, dnpoli2;
    /**
     * incave and inmatc are the truncated slot and layer counts, nvel is 1 or 2 speeds, and
     * tipocolldblvel is the two-speed connection kind, clamped to 1 or 2.
     */
    private int incave, inmatc, nvel, tipocolldblvel;
    /**
     * screenflag mirrors the keep-screen-on toggle; assim is set when the winding needs two group
     * kinds of different size.
     */
    private boolean screenflag, assim;
    /**
     * Set by calcoladati: sp is the value shown after matspiraliembricate, sm the coils per group
     * and sg the group count, with suffix 1 and 2 for the two group kinds of an asymmetric
     * winding.
     */
    private String sg1, sg2, sm1, sm2, sp1, sp2;
    /**
     * Drawing name handed to parallelActivity; stays empty when onCreate finds no parallel
     * drawing.
     */
    String parallellodrw;
    /**
     * Message from calcoladati, shown by the info menu item.
     */
    String infomsg;
    /**
     * First pole count as received, kept before the two-speed branch replaces npoli1 with the
     * larger count.
     */
    private String n1;
    /**
     * 2 for type A or any two-speed winding, 1 for type B; disegnaColl also divides the pole count
     * by it to get groups per phase.
     */
    private int tipoavv3;
    /**
     * Assigned in onCreate before PaintTask starts, because the task listener dereferences it;
     * nulled in onDestroy.
     */
    WebView mywebView = null;
    AmData amData = null;
    AmPaint amPaint = new AmPaint();
    /**
     * Integer copies of the sg, sm and sp strings, written at the end of a successful calcoladati;
     * a zero nsp1 or nsm1 makes onCreate give up.
     */
    private int nsg1, nsg2, nsm1, nsm2, nsp1, nsp2;
    private int tipposa3 = 1;

    /**
     * Runs the whole pipeline in order: read and check extras, pick coefficients, call
     * calcoladati, build commands, then start rendering; each rejection shows a toast, calls
     * finish() and returns so later steps never see half-set fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String vfasi;
        String vcoll;
        int intvfasi;
        int intvcoll;

        super.onCreate(savedInstanceState);

        context = this;
        pkg = getPackageName();
        // Starts these at empty strings so the isEmpty checks here and in the menu handlers never
        // meet null.
        parallellodrw = sp1 = sp2 = sm1 = sm2 = sg1 = sg2 = infomsg = "";
        Intent i = getIntent();

        // Concatenating with "" turns a missing extra into a non-null string before trim, so these
        // lines cannot throw a NullPointerException.
        nfasi = ("" + i.getStringExtra(pkg + ".nfasi")).trim();
        ncave = ("" + i.getStringExtra(pkg + ".ncave")).trim();
        nmatc = ("" + i.getStringExtra(pkg + ".nmatc")).trim();
        npoli1 = ("" + i.getStringExtra(pkg + ".npoli1")).trim();
        npoli2 = ("" + i.getStringExtra(pkg + ".npoli2")).trim();
        // An empty second pole count means a single-speed winding.
        nvel = npoli2.isEmpty() ? 1 : 2;
        // Two-speed windings are forced to type A whatever the tipoavv extra says.
        tipoavv3 = ("" + i.getStringExtra(pkg + ".tipoavv")).trim().equals("A") ||
                nvel == 2 ? 2 : 1;
        vfasi = ("" + i.getStringExtra(pkg + ".vfasi")).trim();
        vcoll = ("" + i.getStringExtra(pkg + ".vcollegamento")).trim();
        String tipocolldbl = ("" + i.getStringExtra(pkg + ".stipocolldblvel")).trim();

        // consistency check
        if (nfasi.equals("2") || npoli1.isEmpty() || nmatc.equals("1e2") ||
                vfasi.isEmpty() || vcoll.isEmpty()) {
            // Two-phase windings, a missing pole count, the layer value "1e2" and missing bit
            // masks are refused before any parsing.
            myUtil.showToast(R.string.errschemanonsupp_m2csaa, context);
            finish();
            return;
        }
        try {
            // Any malformed number lands in the catch below; slots and layers are also truncated
            // to ints for the line arithmetic in disegnaColl.
            dnfasi = Double.parseDouble(nfasi);
            dnpoli1 = Double.parseDouble(npoli1);
            dnpoli2 = nvel == 1 ? 0 : Double.parseDouble(npoli2);
            dncave = Double.parseDouble(ncave);
            dnmatc = Double.parseDouble(nmatc);       // 1, 2
            incave = (int) dncave;
            inmatc = (int) dnmatc;
            intvfasi = Integer.parseInt(vfasi);
            intvcoll = Integer.parseInt(vcoll);
            // An empty connection kind defaults to 1, and any value outside 1..2 is forced back to
            // 1.
            tipocolldblvel = tipocolldbl.isEmpty() ? 1 : Integer.parseInt(tipocolldbl);
            if (tipocolldblvel < 1 || tipocolldblvel > 2)
                tipocolldblvel = 1;
        } catch (Exception e) {
            myUtil.showToast(R.string.errschemanonsupp_m2csaa, context);
            finish();
            return;
        }
        // bit 1, 2, 4: fasi e collegamenti da disegnare
        boolean vf1, vf2, vf4, vc1, vc2, vc4;
        // Bit 1 enables the first phase, bit 2 the second and bit 4 the third; the vf flags gate
        // coil groups and terminal labels, the vc flags gate connections between groups.
        vf1 = (intvfasi & 1) == 1;
        vf2 = (intvfasi & 2) == 2;
        vf4 = (intvfasi & 4) == 4;
        vc1 = (intvcoll & 1) == 1;
        vc2 = (intvcoll & 2) == 2;
        vc4 = (intvcoll & 4) == 4;
        tipposa3 = 1;
        // Saved before the two-speed branch below overwrites npoli1.
        n1 = npoli1;
        // Stays false unless one of the half-ratio branches below sets it.
        assim = false;
        String infomsg1 = "", infomsg2 = "";

        if (nvel == 2) {     // poli1 è il più piccolo
            // The larger count must be exactly twice the smaller: 4/8 passes, while 4/6 or 8/4 are
            // refused.
            if (dnpoli2 < dnpoli1 || dnpoli1 * 2 != dnpoli2) {
                myUtil.showToast(R.string.errnodata, context);
                finish();
                return;
            }
            // A 16-pole larger count is refused.
            if (dnpoli2 == 16) {
                myUtil.showToast(R.string.errschemaversnonsupp_m2csaa, context);
                finish();
                return;
            }
            // 4/2 poli con collegamento YY/Y --> errore
            if (dnpoli1 == 2 && dnpoli2 == 4 && tipocolldblvel == 2) {
                myUtil.showToast(R.string.errnodata, context);
                finish();
                return;
            }

            // From here on the larger count drives the tables and the drawing, so a 4/8 winding is
            // laid out as 8 poles while n1 still holds 4.
            npoli1 = npoli2;
            dnpoli1 = dnpoli2;
        }
        // tipo A: divisore, moltiplicatore e inizio; tipo B: gli stessi valori
        double pinc = 0, pmag = 0, pstart = 0;
        double pista = 0, pmagb = 0, pstartb = 0;
        double ratio, ratioRounded;
        int npoli;
        boolean multiplo;

        // 3 monostrato
        if (dnmatc == 1 && dnfasi == 3) {
            // Each case sets type A divisor, multiplier and start, and the same three for type B;
            // two-speed entries exist only where n1 is half the count, and unlisted combinations
            // leave all six at 0.
            npoli = Integer.parseInt(npoli1);
            switch (npoli) {
                case 2:
                    if (nvel == 1) {
                        pista = 12;
                        pmagb = 1;
                        pstartb = 6;
                    }
                    break;
                case 4:
                    if (nvel == 1) {
                        pinc = 12;
                        pmag = 1;
                        pstart = 4;
                        pista = 24;
                        pmagb = 1;
                        pstartb = 6;
                    } else if (Integer.parseInt(n1) == 2) {
                        pinc = 12;
                        pmag = 1;
                        pstart = 4;
                    }
                    break;
                case 6:
                    if (nvel == 1) {
                        pinc = 18;
                        pmag = 1;
                        pstart = 4;
                        pista = 36;
                        pmagb = 1;
                        pstartb = 6;
                    }
                    break;
                case 8:
                    if (nvel == 1 || Integer.parseInt(n1) == 4) {
                        pinc = 24;
                        pmag = 1;
                        pstart = 4;
                    }
                    break;
                case 10:
                    if (nvel == 1) {
                        pinc = 30;
                        pmag = 1;
                        pstart = 4;
                    }
                    break;
                case 12:
                    if (nvel == 1 || Integer.parseInt(n1) == 6) {
                        pinc = 36;
                        pmag = 1;
                        pstart = 4;
                    }
                    break;
                case 14:
                    if (nvel == 1) {
                        pinc = 42;
                        pmag = 1;
                        pstart = 4;
                    }
                    break;
                case 16:
                    if (nvel == 1 || Integer.parseInt(n1) == 8) {
                        pinc = 48;
                        pmag = 1;
                        pstart = 4;
                    }
                    break;
                case 18:
                    pinc = 54;
                    pmag = 1;
                    pstart = 4;
                    break;
            }
            // Monostrato A
            if (tipoavv3 == 2 && dncave >= pinc) {
                // A whole ratio gives a symmetric winding; a ratio exactly 0.5 below its rounded
                // value gives an asymmetric one; either way ratio times poles must equal slots per
                // phase. Example, 36 slots and 4 poles: ratio 36*1/12 = 3 and 3*4 = 12 = 36/3, so
                // calcoladati(0, 4, 1, 12, false) runs.
                ratio = dncave * pmag / pinc;
                // The ratio goes through doubleDec with 0 and is parsed back; multiplo holds only
                // when that value equals ratio.
                ratioRounded = Double.parseDouble(myUtil.doubleDec(ratio, 0));
                multiplo = ratioRounded == ratio;
                if (multiplo) {
                    if (ratio * dnpoli1 == dncave / 3.0) {
                        assim = false;
                        infomsg2 = calcoladati(0, pstart, pmag, pinc, false);
                    }
                } else if (ratio - ratioRounded == -0.5 && ratio * dnpoli1 == dncave / 3.0) {
                    // With 30 slots and 4 poles the ratio is 2.5 and 2.5*4 = 10 = 30/3, so this
                    // branch runs if doubleDec returns 3 for 2.5, and calcoladati then builds
                    // groups of 3 and 2 coils.
                    assim = true;
                    infomsg2 = calcoladati(0, pstart, pmag, pinc, true);
                }
            }
            // Monostrato B
            else if (tipoavv3 == 1 && dncave >= pista) {
                // Type B compares ratio*poles*2 with slots per phase. Example, 24 slots and 2
                // poles: ratio 24*1/12 = 2 and 2*2*2 = 8 = 24/3, giving calcoladati(1, 6, 1, 12,
                // false).
                ratio = dncave * pmagb / pista;
                ratioRounded = Double.parseDouble(myUtil.doubleDec(ratio, 0));
                multiplo = ratioRounded == ratio;
                if (multiplo) {
                    if (ratio * dnpoli1 * 2 == dncave / 3.0) {
                        assim = false;
                        infomsg1 = calcoladati(1, pstartb, pmagb, pista, false);
                    }
                } else if (ratio - ratioRounded == -0.5 && ratio * dnpoli1 * 2 == dncave / 3.0) {
                    assim = true;
                    infomsg1 = calcoladati(1, pstartb, pmagb, pista, true);
                }
            }
        }
        // 2 strati   2 matc
        else if (dnmatc == 2.0 && dnfasi == 3) {
            // Same table scheme for two layers, with larger multipliers for type A; unlisted
            // combinations again leave all six at 0.
            npoli = Integer.parseInt(npoli1);
            switch (npoli) {
                case 2:
                    if (nvel == 1) {
                        pista = 12;
                        pmagb = 2;
                        pstartb = 5;
                    }
                    break;
                case 4:
                    if (nvel == 1) {
                        pinc = 24;
                        pmag = 4;
                        pstart = 7;
                        pista = 12;
                        pmagb = 1;
                        pstartb = 3;
                    } else if (Integer.parseInt(n1) == 2) {
                        pinc = 12;
                        pmag = 2;
                        pstart = 4;
                    }
                    break;
                case 6:
                    if (nvel == 1) {
                        pista = 18;
                        pmagb = 1;
                        pstartb = 4;
                    }
                    break;
                case 8:
                    if (nvel == 1) {
                        pista = 24;
                        pmagb = 1;
                        pstartb = 4;
                    } else if (Integer.parseInt(n1) == 4) {
                        pinc = 24;
                        pmag = 2;
                        pstart = 4;
                    }
                    break;
                case 10:
                    if (nvel == 1) {
                        pista = 30;
                        pmagb = 1;
                        pstartb = 4;
                    }
                    break;
                case 12:
                    if (nvel == 1) {
                        pista = 36;
                        pmagb = 1;
                        pstartb = 4;
                    } else if (Integer.parseInt(n1) == 6) {
                        pinc = 36;
                        pmag = 2;
                        pstart = 4;
                    }
                    break;
                case 14:
                    if (nvel == 1) {
                        pista = 42;
                        pmagb = 1;
                        pstartb = 4;
                    }
                    break;
                case 16:
                    if (nvel == 1) {
                        pista = 48;
                        pmagb = 1;
                        pstartb = 4;
                    } else if (Integer.parseInt(n1) == 8) {
                        pinc = 48;
                        pmag = 2;
                        pstart = 4;
                    }
                    break;
                case 18:
                    if (nvel == 1) {
                        pista = 54;
                        pmagb = 1;
                        pstartb = 4;
                    }
                    break;
            }
            // Multistrato A
            if (tipoavv3 == 2 && dncave >= pinc) {
                // Two-layer type A compares ratio*(poles/2) with slots per phase. Example, 48
                // slots and 4 poles: ratio 48*4/24 = 8 and 8*2 = 16 = 48/3, giving calcoladati(0,
                // 7, 4, 24, false).
                ratio = dncave * pmag / pinc;
                ratioRounded = Double.parseDouble(myUtil.doubleDec(ratio, 0));
                multiplo = ratioRounded == ratio;

                if (multiplo) {
                    if (ratio * (dnpoli1 / 2) == dncave / 3.0) {
                        assim = false;
                        infomsg2 = calcoladati(0, pstart, pmag, pinc, false);
                    }
                } else if (ratio - ratioRounded == -0.5 && ratio * (dnpoli1 / 2) == dncave / 3.0) {
                    assim = true;
                    infomsg2 = calcoladati(0, pstart, pmag, pinc, true);
                }
            }
            // Multistrato B
            else if (tipoavv3 == 1 && dncave >= pista) {
                // Two-layer type B compares ratio*poles with slots per phase. Example, 24 slots
                // and 2 poles: ratio 24*2/12 = 4 and 4*2 = 8 = 24/3, giving calcoladati(1, 5, 2,
                // 12, false).
                ratio = dncave * pmagb / pista;
                ratioRounded = Double.parseDouble(myUtil.doubleDec(ratio, 0));
                multiplo = ratioRounded == ratio;

                if (multiplo) {
                    if (ratio * dnpoli1 == dncave / 3.0) {
                        assim = false;
                        infomsg1 = calcoladati(1, pstartb, pmagb, pista, false);
                    }
                } else if (ratio - ratioRounded == -0.5 && ratio * dnpoli1 == dncave / 3.0) {
                    assim = true;
                    infomsg1 = calcoladati(1, pstartb, pmagb, pista, true);
                }
            }
        }
        // Layout kind for disegnaColl: 1, which places the phases a third of the slots apart, for
        // asymmetric single-layer type A above 2 poles and for every two-speed winding; 0
        // otherwise.
        int tipo = (assim && tipoavv3 == 2 && dnmatc == 1 && dnpoli1 > 2) || nvel == 2 ? 1 : 0;
        // Only the message from the branch matching the chosen type is kept; the other one is
        // empty.
        infomsg = tipoavv3 == 2 ? infomsg2 : infomsg1;

        // A parallel drawing exists only for single speed up to 8 poles; for example, 4 poles type
        // A gives "a_4p_p".
        if (!npoli1.isEmpty() && nvel == 1 && dnpoli1 <= 8.0) {
            parallellodrw = (tipoavv3 == 1 ? "b_" + npoli1 + "p" : "a_" + npoli1 + "p");
            parallellodrw += "_p";
        }

        // consistency check
        if (nsp1 == 0 || nsm1 == 0) {
            // nsp1 and nsm1 change only at the end of calcoladati, so a zero here means it was not
            // called, returned early or produced a zero value.
            myUtil.showToast(R.string.errschemaversnonsupp_m2csaa, context);
            finish();
            return;
        }

        if (nsp2 == 0) {
            // Symmetric windings fill only the first set, so the second copies it and disegnaColl
            // can use either set for alternating groups.
            sp2 = sp1;
            nsp2 = nsp1;
        }
        if (nsm2 == 0) {
            sm2 = sm1;
            nsm2 = nsm1;
        }

        ArrayList<String> cwpar = disegnaColl(tipo, vf1, vf2, vf4, vc1, vc2, vc4);

        // A null from the tipo 1 layout (16-pole two-speed or colliding phases) is retried with
        // tipo 2, which counts the phase starts back from the slot count.
        if (cwpar == null && tipo == 1)
            cwpar = disegnaColl(2, vf1, vf2, vf4, vc1, vc2, vc4);
        if (cwpar == null || cwpar.size() <= 0) {
            myUtil.showToast(R.string.errschemanonsupp_m2csaa, context);
            finish();
        } else {
            // AmData gets 1 for three phases, 0 for type B or 1 for type A, the slot count, both
            // pole counts, a 0, the layer count and the command list, and the CustomView built
            // below receives it.
            amData = new AmData(dnfasi == 3 ? 1 : 0, tipoavv3 == 1 ? 0 : 1,
                    incave, (int) dnpoli1, (int) dnpoli2, 0, dnmatc == 1 ? 1 : 2, cwpar);

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int dy = DeviceDimensionsHelper.getDisplayHeight(context),
                    dx = DeviceDimensionsHelper.getDisplayWidth(context);

            int dxy = (dy <= dx ? dy : dx);     // minore tra larghezza e altezza
            setContentView(R.layout.activity_main2_crea_schema_asy);

            if (MyUtil.isExternalStorageWritable()) {
                String filedir = getFilesDir().getAbsolutePath();
                File myPath = new File(filedir, FILENAME);

                // Called on the UI thread with PaintTask's status: empty means the file was
                // written, "fnf" and "sbe" mean opening or writing failed and close the activity,
                // and any other value (a CustomView status or "re736") only logs and toasts.
                PaintTask.TaskListener tblistener = new PaintTask.TaskListener() {
                    @Override
                    public void onFinished(String result) {
                        switch (result) {
                            case "":
                                mywebView.setInitialScale(1);
                                // Caching is disabled so that a newly drawn image under the same
                                // file name is loaded again rather than taken from the cache.
                                mywebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

                                mywebView.getSettings().setBuiltInZoomControls(true);
                                mywebView.getSettings().setUseWideViewPort(true);
                                mywebView.getSettings().setSupportZoom(true);
                                mywebView.getSettings().setLoadWithOverviewMode(true);
                                mywebView.getSettings().setSupportZoom(true);
                                mywebView.loadUrl("file://" + myPath.getAbsolutePath());
                                mywebView.setVisibility(View.VISIBLE);
                                break;
                            case "fnf":
                                myUtil.showToast("Bitmap file not found!", context);
                                finish();
                                break;
                            case "sbe":
                                myUtil.showToast("Save bitmap error!", context);
                                finish();
                                break;
                            default:
                                Log.e("PaintTask.TaskListener", "customview error: " + result);
                                myUtil.showToast("CW Rendering error!", context);
                                break;
                        }
                    }
                };
                // Looked up before the task starts because the listener uses it as soon as
                // rendering ends.
                mywebView = findViewById(R.id.webView);
                // CustomView receives amData and amPaint; PaintTask checks its status before
                // drawing it.
                CustomView customView = new CustomView(context, amData, amPaint);
                customView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                // dxy, the smaller screen side, becomes the bitmap width; the height comes from
                // customView.getImgHeight().
                new PaintTask(tblistener, customView,
                        myPath.getAbsolutePath(), dxy).execute();
            } else {
                myUtil.showToast("External storage is Read Only!", context);
                finish();
            }
        }
    }

    /**
     * Builds the drawing commands as comma-separated strings: "age" places a coil group with the
     * sp and sm values, layers, start line and colour; "cg" joins a from-line to a to-line with
     * layer values, an index and a colour; "cc" attaches a terminal label U to Z; "cs" joins three
     * ends. Returns an empty list unless nfasi is "3", and null for an unknown tipo, a 16-pole
     * two-speed layout or colliding phases.
     */
    private ArrayList<String> disegnaColl(int tipo, boolean vf1, boolean vf2, boolean vf4,
                                          boolean vc1, boolean vc2, boolean vc4) {

        ArrayList<String> out = new ArrayList<>();

        // inizio e fine di ogni bobina per le tre fasi
        int[][] start_line = new int[3][50];
        // Rows are the three phases and columns the group index i, so last, the groups per phase
        // minus 1, must not exceed 49.
        int[][] end_line = new int[3][50];

        if (nfasi.equals("3")) {
            int start_line2, start_line3;

            if (tipo == 0) {
                // Tipo 0 puts phase 2 one double group width after phase 1, or the two group sizes
                // added together when asymmetric, and phase 3 twice as far. Single-layer type B
                // groups hold half the coils, so there the offset is doubled.
                start_line2 = (assim ? nsm1 + nsm2 : nsm1 * 2) * (dnmatc == 1 && tipoavv3 == 1 ? 2 : 1);
                start_line3 = start_line2 * 2;
            } else if (tipo == 1) {
                // Both tipo 1 and tipo 2 refuse a 16-pole two-speed count.
                if (dnpoli1 == 16 && nvel == 2)     // 4/2 2^8
                    return null;
                // Above 4 poles phase 2 sits at slots/3 and phase 3 at twice that; otherwise the
                // order flips. Example, 30 slots and 4 poles asymmetric: phase 3 at 10 and phase 2
                // at 20.
                if ((inmatc == 1 && dnpoli1 > 4) ||
                        (inmatc == 2 && dnpoli1 > 4)) {
                    start_line2 = incave / 3;
                    start_line3 = start_line2 * 2;
                } else {
                    start_line3 = incave / 3;
                    start_line2 = start_line3 * 2;
                }
            } else if (tipo == 2) {
                if (dnpoli1 == 16 && nvel == 2)     // 4/2 2^8
                    return null;
                // Counts back from the slot count by twice both group sizes, times nvel + 1 -
                // inmatc. Example, 36 slots, two speeds, two layers, nsm1 = nsm2 = 3: the factor
                // is 1, so phase 2 starts at 24 and phase 3 at 12.
                start_line2 = incave - 2 * (nsm1 + nsm2) * (nvel + 1 - inmatc);
                start_line3 = start_line2 - 2 * (nsm1 + nsm2) * (nvel + 1 - inmatc);
            } else
                return null;

            // Groups per phase minus 1; the int cast applies before the division. 4 poles give 1
            // for type A and 3 for type B.
            int last = (int) dnpoli1 / tipoavv3 - 1;
            int start_line1 = 0;
            // Ends start at -1, so the first group, which has no predecessor, emits no connection
            // to an earlier group.
            int end_line1 = -1, end_line2 = -1, end_line3 = -1;
            int start_line1_prec = -1, start_line2_prec = -1, start_line3_prec = -1;

            // Each pass places one group of every phase, emits its commands and stores its lines,
            // then moves all three start lines to the next group together.
            for (int i = 0; i <= last; i++) {
                int next_line1, next_line2, next_line3;

                // Asymmetric windings alternate the group kinds: even i uses sp1/sm1, odd i uses
                // sp2/sm2, and the step to the next group depends on which kind was just placed.
                if (assim) {
                    // prima fase
                    if (tipoavv3 == 1) {
                        // Type B joins an even group's start to the previous even group's start,
                        // and an odd group's previous end to its own end.
                        if ((i & 1) == 0) {
                            if (vf1)
                                out.add("age," + sp1 + "," + sm1 + "," + nmatc + ",0," + start_line1 + "," + CustomView.COLOREGRUPPO[0]);
                            if (vc1 && end_line1 >= 0)
                                out.add("cg," + nmatc + ",2," + start_line1_prec + ",2," + start_line1 + ",0," + CustomView.COLORECOLLEGAMENTO[0]);
                            // A group spans nsp + nsm - 1 lines, so its last line is start + nsp +
                            // nsm - 2.
                            end_line1 = start_line1 + nsp1 + nsm1 - 2;
                            // A single layer steps on by one group span plus one; two layers step
                            // on by 2*nsm1 + nsm2 after an even group and by 2*nsm2 + nsm1 after
                            // an odd one.
                            next_line1 = dnmatc == 1 ? start_line1 + nsp1 + nsm1 - 1 : start_line1 + 2 * (nsm1 + nsm2) - nsm2;
                        } else {
                            if (vf1)
                                out.add("age," + sp2 + "," + sm2 + "," + nmatc + ",0," + start_line1 + "," + CustomView.COLOREGRUPPO[0]);
                            if (vc1)
                                out.add("cg," + nmatc + "," + (dnmatc == 1 ? 2 : 1) + "," + end_line1 + "," + (dnmatc == 1 ? 2 : 1) + "," + (start_line1 + nsp2 + nsm2 - 2) + ",1," + CustomView.COLORECOLLEGAMENTO[0]);
                            end_line1 = start_line1 + nsp2 + nsm2 - 2;
                            next_line1 = dnmatc == 1 ? start_line1 + nsp2 + nsm2 - 1 : start_line1 + 2 * (nsm1 + nsm2) - nsm1;
                        }
                    } else {
                        // Type A joins the previous group's end to this group's start; this is
                        // skipped on the first pass while end_line1 is still -1.
                        if (vc1 && end_line1 >= 0)
                            out.add("cg," + nmatc + ",1," + end_line1 + "," + nmatc + "," + start_line1 + ",1," + CustomView.COLORECOLLEGAMENTO[0]);
                        if ((i & 1) == 0) {
                            if (vf1)
                                out.add("age," + sp1 + "," + sm1 + "," + nmatc + ",0," + start_line1 + "," + CustomView.COLOREGRUPPO[0]);
                            end_line1 = start_line1 + nsp1 + nsm1 - 2;
                            next_line1 = dnmatc == 1 ? start_line1 + nsp1 + nsm2 - 1 + 2 * nsm1 : start_line1 + 2 * nsm1 + nsm2;
                        } else {
                            if (vf1)
                                out.add("age," + sp2 + "," + sm2 + "," + nmatc + ",0," + start_line1 + "," + CustomView.COLOREGRUPPO[0]);
                            end_line1 = start_line1 + nsp2 + nsm2 - 2;
                            next_line1 = dnmatc == 1 ? start_line1 + nsp2 + nsm1 - 1 + 2 * nsm2 : start_line1 + 2 * nsm2 + nsm1;
                        }
                    }
                    // The first group gets the start label and the group at index last the end
                    // label; type A marks that end with *f and the layer value, type B with *i.
                    if (vf1) {
                        if (i == 0)
                            out.add("cc,U," + nmatc + ",2,*i," + CustomView.COLORECOLLEGAMENTO[0]);
                        else if (i == last) {
                            if (tipoavv3 == 1)
                                out.add("cc,X," + nmatc + ",2,*i," + CustomView.COLORECOLLEGAMENTO[0]);
                            else
                                out.add("cc,X," + nmatc + "," + (dnmatc == 1 ? 2 : 1) + ",*f," + CustomView.COLORECOLLEGAMENTO[0]);
                        }
                    }
                    // Stored per group so that the overlap check and the two-speed block after the
                    // loop can reach any group.
                    start_line[0][i] = start_line1;
                    end_line[0][i] = end_line1;

                    // seconda fase
                    if (tipoavv3 == 1) {
                        if ((i & 1) == 0) {
                            if (vf2)
                                out.add("age," + sp1 + "," + sm1 + "," + nmatc + ",0," + start_line2 + "," + CustomView.COLOREGRUPPO[1]);
                            if (vc2 && end_line2 >= 0)
                                out.add("cg," + nmatc + ",2," + start_line2_prec + ",2," + start_line2 + ",2," + CustomView.COLORECOLLEGAMENTO[1]);
                            end_line2 = start_line2 + nsp1 + nsm1 - 2;
                            next_line2 = dnmatc == 1 ? start_line2 + nsp1 + nsm1 - 1 : start_line2 + 2 * (nsm1 + nsm2) - nsm2;
                        } else {
                            if (vf2)
                                out.add("age," + sp2 + "," + sm2 + "," + nmatc + ",0," + start_line2 + "," + CustomView.COLOREGRUPPO[1]);
                            if (vc2)
                                out.add("cg," + nmatc + "," + (dnmatc == 1 ? 2 : 1) + "," + end_line2 + "," + (dnmatc == 1 ? 2 : 1) + "," + (start_line2 + nsp2 + nsm2 - 2) + ",3," + CustomView.COLORECOLLEGAMENTO[1]);
                            end_line2 = start_line2 + nsp2 + nsm2 - 2;
                            next_line2 = dnmatc == 1 ? start_line2 + nsp2 + nsm2 - 1 : start_line2 + 2 * (nsm1 + nsm2) - nsm1;
                        }
                    } else {
                        if (vc2 && end_line2 >= 0)
                            out.add("cg," + nmatc + ",1," + end_line2 + "," + nmatc + "," + start_line2 + ",2," + CustomView.COLORECOLLEGAMENTO[1]);
                        if ((i & 1) == 0) {
                            if (vf2)
                                out.add("age," + sp1 + "," + sm1 + "," + nmatc + ",0," + start_line2 + "," + CustomView.COLOREGRUPPO[1]);
                            end_line2 = start_line2 + nsp1 + nsm1 - 2;
                            next_line2 = dnmatc == 1 ? start_line2 + nsp1 + nsm2 - 1 + 2 * nsm1 : start_line2 + 2 * nsm1 + nsm2;
                        } else {
                            if (vf2)
                                out.add("age," + sp2 + "," + sm2 + "," + nmatc + ",0," + start_line2 + "," + CustomView.COLOREGRUPPO[1]);
                            end_line2 = start_line2 + nsp2 + nsm2 - 2;
                            next_line2 = dnmatc == 1 ? start_line2 + nsp2 + nsm1 - 1 + 2 * nsm2 : start_line2 + 2 * nsm2 + nsm1;
                        }
                    }
                    start_line1_prec = start_line1;
                    if (vf2) {
                        if (i == 0)
                            out.add("cc,V," + nmatc + ",2,*i," + CustomView.COLORECOLLEGAMENTO[1]);
                        else if (i == last) {
                            if (tipoavv3 == 1)
                                out.add("cc,Y," + nmatc + ",2,*i," + CustomView.COLORECOLLEGAMENTO[1]);
                            else
                                out.add("cc,Y," + nmatc + "," + (dnmatc == 1 ? 2 : 1) + ",*f," + CustomView.COLORECOLLEGAMENTO[1]);
                        }
                    }
                    start_line[1][i] = start_line2;
                    end_line[1][i] = end_line2;

                    // terza fase
                    if (tipoavv3 == 1) {
                        if ((i & 1) == 0) {
                            if (vf4)
                                out.add("age," + sp1 + "," + sm1 + "," + nmatc + ",0," + start_line3 + "," + CustomView.COLOREGRUPPO[2]);
                            if (vc4 && end_line3 >= 0)
                                out.add("cg," + nmatc + ",2," + start_line3_prec + ",2," + start_line3 + ",4," + CustomView.COLORECOLLEGAMENTO[2]);
                            end_line3 = start_line3 + nsp1 + nsm1 - 2;
                            next_line3 = dnmatc == 1 ? start_line3 + nsp1 + nsm1 - 1 : start_line3 + 2 * (nsm1 + nsm2) - nsm2;
                        } else {
                            if (vf4)
                                out.add("age," + sp2 + "," + sm2 + "," + nmatc + ",0," + start_line3 + "," + CustomView.COLOREGRUPPO[2]);
                            if (vc4)
                                out.add("cg," + nmatc + "," + (dnmatc == 1 ? 2 : 1) + "," + end_line3 + "," + (dnmatc == 1 ? 2 : 1) + "," + (start_line3 + nsp2 + nsm2 - 2) + ",5," + CustomView.COLORECOLLEGAMENTO[2]);
                            end_line3 = start_line3 + nsp2 + nsm2 - 2;
                            next_line3 = dnmatc == 1 ? start_line3 + nsp2 + nsm2 - 1 : start_line3 + 2 * (nsm1 + nsm2) - nsm1;
                        }
                    } else {
                        if (vc4 && end_line3 >= 0)
                            out.add("cg," + nmatc + ",1," + end_line3 + "," + nmatc + "," + start_line3 + ",3," + CustomView.COLORECOLLEGAMENTO[2]);
                        if ((i & 1) == 0) {
                            if (vf4)
                                out.add("age," + sp1 + "," + sm1 + "," + nmatc + ",0," + start_line3 + "," + CustomView.COLOREGRUPPO[2]);
                            end_line3 = start_line3 + nsp1 + nsm1 - 2;
                            next_line3 = dnmatc == 1 ? start_line3 + nsp1 + nsm2 - 1 + 2 * nsm1 : start_line3 + 2 * nsm1 + nsm2;
                        } else {
                            if (vf4)
                                out.add("age," + sp2 + "," + sm2 + "," + nmatc + ",0," + start_line3 + "," + CustomView.COLOREGRUPPO[2]);
                            end_line3 = start_line3 + nsp2 + nsm2 - 2;
                            next_line3 = dnmatc == 1 ? start_line3 + nsp2 + nsm1 - 1 + 2 * nsm2 : start_line3 + 2 * nsm2 + nsm1;
                        }
                    }
                    if (vf4) {
                        if (i == 0)
                            out.add("cc,W," + nmatc + ",2,*i," + CustomView.COLORECOLLEGAMENTO[2]);
                        else if (i == last) {
                            if (tipoavv3 == 1)
                                out.add("cc,Z," + nmatc + ",2,*i," + CustomView.COLORECOLLEGAMENTO[2]);
                            else
                                out.add("cc,Z," + nmatc + "," + (dnmatc == 1 ? 2 : 1) + ",*f," + CustomView.COLORECOLLEGAMENTO[2]);
                        }
                    }
                    start_line[2][i] = start_line3;
                    end_line[2][i] = end_line3;
                    start_line2_prec = start_line2;
                } else {
                    // prima fase
                    if (vf1)
                        out.add("age," + sp1 + "," + sm1 + "," + nmatc + ",0," + start_line1 + "," + CustomView.COLOREGRUPPO[0]);

                    // Connections between consecutive groups are drawn here only for single speed;
                    // two-speed connections come after the loop. Type B alternates end-to-own-end
                    // for odd groups and start-to-start for even ones, while type A joins the
                    // previous end to this start.
                    if (vc1 && end_line1 >= 0 && nvel == 1) {
                        if (tipoavv3 == 1) {
                            if ((i & 1) == 1)
                                out.add("cg," + nmatc + "," + (dnmatc == 1 ? 2 : 1) + "," + end_line1 + "," + (dnmatc == 1 ? 2 : 1) + "," + (start_line1 + nsp1 + nsm1 - 2) + ",1," + CustomView.COLORECOLLEGAMENTO[0]);
                            else
                                out.add("cg," + nmatc + ",2," + start_line1_prec + ",2," + start_line1 + ",0," + CustomView.COLORECOLLEGAMENTO[0]);
                        } else
                            out.add("cg," + nmatc + "," + (dnmatc == 1 ? 2 : 1) + "," + end_line1 + ",2," + start_line1 + ",0," + CustomView.COLORECOLLEGAMENTO[0]);
                    }

                    end_line1 = start_line1 + nsp1 + nsm1 - 2;      // ogni bobina ha due righe
                    // Labels are drawn here only for single speed; the two-speed block after the
                    // loop adds its own labels.
                    if (vf1 && nvel == 1) {
                        if (i == 0)
                            out.add("cc,U," + nmatc + ",2,*i," + CustomView.COLORECOLLEGAMENTO[0]);
                        else if (i == last) {
                            if (tipoavv3 == 1)
                                out.add("cc,X," + nmatc + ",2,*i," + CustomView.COLORECOLLEGAMENTO[0]);
                            else
                                out.add("cc,X," + nmatc + "," + (dnmatc == 1 ? 2 : 1) + ",*f," + CustomView.COLORECOLLEGAMENTO[0]);
                        }
                    }
                    start_line[0][i] = start_line1;
                    end_line[0][i] = end_line1;
                    // Type A advances by nsp1 + 3*nsm1 - 1 lines on a single layer and by 3*nsm1
                    // on two layers; type B advances by slots/poles. Example, 36 slots, 4 poles,
                    // nsp1 10, nsm1 3, type A: 0 goes to 18.
                    if (tipoavv3 == 2)
                        next_line1 = dnmatc == 1 ? start_line1 + nsp1 + nsm1 - 1 + 2 * nsm1 : start_line1 + 3 * nsm1;
                    else
                        next_line1 = (int) (start_line1 + dncave / dnpoli1);
                    start_line1_prec = start_line1;

                    // seconda fase
                    if (vf2)
                        out.add("age," + sp1 + "," + sm1 + "," + nmatc + ",0," + start_line2 + "," + CustomView.COLOREGRUPPO[1]);

                    if (vc2 && end_line2 >= 0 && nvel == 1) {
                        if (tipoavv3 == 1) {
                            if ((i & 1) == 1)
                                out.add("cg," + nmatc + "," + (dnmatc == 1 ? 2 : 1) + "," + end_line2 + "," + (dnmatc == 1 ? 2 : 1) + "," + (start_line2 + nsp1 + nsm1 - 2) + ",3," + CustomView.COLORECOLLEGAMENTO[1]);
                            else
                                out.add("cg," + nmatc + ",2," + start_line2_prec + ",2," + start_line2 + ",2," + CustomView.COLORECOLLEGAMENTO[1]);
                        } else
                            out.add("cg," + nmatc + "," + (dnmatc == 1 ? 2 : 1) + "," + end_line2 + ",2," + start_line2 + ",2," + CustomView.COLORECOLLEGAMENTO[1]);
                    }

                    end_line2 = start_line2 + nsp1 + nsm1 - 2;
                    if (vf2 && nvel == 1) {
                        if (i == 0)
                            out.add("cc,V," + nmatc + ",2,*i," + CustomView.COLORECOLLEGAMENTO[1]);
                        else if (i == last) {
                            if (tipoavv3 == 1)
                                out.add("cc,Y," + nmatc + ",2,*i," + CustomView.COLORECOLLEGAMENTO[1]);
                            else
                                out.add("cc,Y," + nmatc + "," + (dnmatc == 1 ? 2 : 1) + ",*f," + CustomView.COLORECOLLEGAMENTO[1]);
                        }
                    }
                    start_line[1][i] = start_line2;
                    end_line[1][i] = end_line2;
                    if (tipoavv3 == 2)
                        next_line2 = dnmatc == 1 ? start_line2 + nsp1 + nsm1 - 1 + 2 * nsm1 : start_line2 + 3 * nsm1;
                    else
                        next_line2 = (int) (start_line2 + dncave / dnpoli1);
                    start_line2_prec = start_line2;

                    // terza fase
                    if (vf4)
                        out.add("age," + sp1 + "," + sm1 + "," + nmatc + ",0," + start_line3 + "," + CustomView.COLOREGRUPPO[2]);

                    if (vc4 && end_line3 >= 0 && nvel == 1) {
                        if (tipoavv3 == 1) {
                            if ((i & 1) == 1)
                                out.add("cg," + nmatc + "," + (dnmatc == 1 ? 2 : 1) + "," + end_line3 + "," + (dnmatc == 1 ? 2 : 1) + "," + (start_line3 + nsp1 + nsm1 - 2) + ",5," + CustomView.COLORECOLLEGAMENTO[2]);
                            else
                                out.add("cg," + nmatc + ",2," + start_line3_prec + ",2," + start_line3 + ",4," + CustomView.COLORECOLLEGAMENTO[2]);
                        } else
                            out.add("cg," + nmatc + "," + (dnmatc == 1 ? 2 : 1) + "," + end_line3 + ",2," + start_line3 + ",4," + CustomView.COLORECOLLEGAMENTO[2]);
                    }

                    end_line3 = start_line3 + nsp1 + nsm1 - 2;
                    if (vf4 && nvel == 1) {
                        if (i == 0)
                            out.add("cc,W," + nmatc + ",2,*i," + CustomView.COLORECOLLEGAMENTO[2]);
                        else if (i == last) {
                            if (tipoavv3 == 1)
                                out.add("cc,Z," + nmatc + ",2,*i," + CustomView.COLORECOLLEGAMENTO[2]);
                            else
                                out.add("cc,Z," + nmatc + "," + (dnmatc == 1 ? 2 : 1) + ",*f," + CustomView.COLORECOLLEGAMENTO[2]);
                        }
                    }
                    start_line[2][i] = start_line3;
                    end_line[2][i] = end_line3;
                    if (tipoavv3 == 2)
                        next_line3 = dnmatc == 1 ? start_line3 + nsp1 + nsm1 - 1 + 2 * nsm1 : start_line3 + 3 * nsm1;
                    else
                        next_line3 = (int) (start_line3 + dncave / dnpoli1);
                }

                // The three start lines advance only after all phases have used the current
                // values, and phase 3's old start is kept for the next start-to-start link.
                start_line3_prec = start_line3;
                start_line3 = next_line3;
                start_line2 = next_line2;
                start_line1 = next_line1;
            }

            // If any phase-1 group starts where phase 2's first group starts, the layout collides
            // and null is returned; for tipo 1, onCreate then retries with tipo 2.
            for (int i = 0; i <= last; i++) {
                if (start_line[0][i] == start_line[1][0])
                    return null;
            }

            // Two-speed windings get, per phase, a link from the last group's end to the first
            // group's start (130 in place of a layer value) and a U/V/W label on the first group;
            // pairwise links, X/Y/Z labels on the second group and the join chosen by
            // tipocolldblvel follow.
            if (nvel == 2) {
                out.add("cg," + nmatc + "," + (dnmatc == 1 ? 2 : 1) + "," + end_line[0][last] + ",130," + start_line[0][0] + ",5," + CustomView.COLORECOLLEGAMENTO[0]);
                out.add("cc,U," + nmatc + "," + nmatc + "," + start_line[0][0] + "," + CustomView.COLORECOLLEGAMENTO[0]);

                out.add("cg," + nmatc + "," + (dnmatc == 1 ? 2 : 1) + "," + end_line[1][last] + ",130," + start_line[1][0] + ",4," + CustomView.COLORECOLLEGAMENTO[1]);
                out.add("cc,V," + nmatc + "," + nmatc + "," + start_line[1][0] + "," + CustomView.COLORECOLLEGAMENTO[1]);

                out.add("cg," + nmatc + "," + (dnmatc == 1 ? 2 : 1) + "," + end_line[2][last] + ",130," + start_line[2][0] + ",5," + CustomView.COLORECOLLEGAMENTO[2]);
                out.add("cc,W," + nmatc + "," + nmatc + "," + start_line[2][0] + "," + CustomView.COLORECOLLEGAMENTO[2]);

                int j;
                // j steps over odd groups, linking group j-1 to j+1 and group j to j+2. For 8
                // poles last is 3, so only j = 1 runs (0 to 2 and 1 to 3) and j ends at 3; for 4
                // poles the loop never runs and j stays 1.
                for (j = 1; j <= last - 2; j += 2) {
                    if (vc1) {
                        out.add("cg," + nmatc + "," + (dnmatc == 1 ? 2 : 1) + "," + end_line[0][j - 1] + ",2," + start_line[0][j + 1] + ",0," + CustomView.COLORECOLLEGAMENTO[0]);
                        out.add("cg," + nmatc + "," + (dnmatc == 1 ? 2 : 1) + "," + end_line[0][j] + ",2," + start_line[0][j + 2] + ",1," + CustomView.COLORECOLLEGAMENTO[0]);
                    }
                    if (vc2) {
                        out.add("cg," + nmatc + "," + (dnmatc == 1 ? 2 : 1) + "," + end_line[1][j - 1] + ",2," + start_line[1][j + 1] + ",2," + CustomView.COLORECOLLEGAMENTO[1]);
                        out.add("cg," + nmatc + "," + (dnmatc == 1 ? 2 : 1) + "," + end_line[1][j] + ",2," + start_line[1][j + 2] + ",3," + CustomView.COLORECOLLEGAMENTO[1]);
                    }
                    if (vc4) {
                        out.add("cg," + nmatc + "," + (dnmatc == 1 ? 2 : 1) + "," + end_line[2][j - 1] + ",2," + start_line[2][j + 1] + ",4," + CustomView.COLORECOLLEGAMENTO[2]);
                        out.add("cg," + nmatc + "," + (dnmatc == 1 ? 2 : 1) + "," + end_line[2][j] + ",2," + start_line[2][j + 2] + ",5," + CustomView.COLORECOLLEGAMENTO[2]);
                    }
                }

                out.add("cc,X," + nmatc + "," + nmatc + "," + start_line[0][1] + "," + CustomView.COLORECOLLEGAMENTO[0]);
                out.add("cc,Y," + nmatc + "," + nmatc + "," + start_line[1][1] + "," + CustomView.COLORECOLLEGAMENTO[1]);
                out.add("cc,Z," + nmatc + "," + nmatc + "," + start_line[2][1] + "," + CustomView.COLORECOLLEGAMENTO[2]);

                // k is the even group just before the final j: 2 for 8 poles and 0 for 4 poles.
                int k = j - 1;
                switch (tipocolldblvel) {
                    case 1:
                        out.add("cg," + nmatc + "," + (dnmatc == 1 ? 2 : 1) + "," + myUtil.doubleDec(end_line[2][k] >= dncave ? end_line[2][k] - incave : end_line[2][k], 0) + ",130," + start_line[0][1] + ",6," + CustomView.COLORECOLLEGAMENTO[2]);
                        out.add("cg," + nmatc + "," + (dnmatc == 1 ? 2 : 1) + "," + myUtil.doubleDec(end_line[0][k] >= dncave ? end_line[0][k] - incave : end_line[0][k], 0) + ",130," + start_line[1][1] + ",6," + CustomView.COLORECOLLEGAMENTO[0]);
                        out.add("cg," + nmatc + "," + (dnmatc == 1 ? 2 : 1) + "," + myUtil.doubleDec(end_line[1][k] >= dncave ? end_line[1][k] - incave : end_line[1][k], 0) + ",130," + start_line[2][1] + ",6," + CustomView.COLORECOLLEGAMENTO[1]);
                        break;
                    case 2:
                        out.add("cs," + nmatc + "," + (dnmatc == 1 ? 2 : 1) + "," + myUtil.doubleDec(end_line[2][k] >= dncave ? end_line[2][k] - incave : end_line[2][k], 0) + "," + (dnmatc == 1 ? 2 : 1) + "," + myUtil.doubleDec(end_line[0][k] >= dncave ? end_line[0][k] - incave : end_line[0][k], 0) + "," + (dnmatc == 1 ? 2 : 1) + "," + myUtil.doubleDec(end_line[1][k] >= dncave ? end_line[1][k] - incave : end_line[1][k], 0) + ",-1");
                        break;
                }
            }
        }
        // Empty when nfasi is not "3"; onCreate treats an empty list the same as null.
        return out;
    } // fine disegnaColl

    // tipo: 0 --> tipo A, 1 --> tipo B
    String calcoladati(int tipo, double start, double step, double end, boolean assim) {
        // Works from start, step (multiplier) and end (divisor) to build the text for the info
        // dialog and to store the sp/sm/sg strings and their integer copies for disegnaColl.
        // Returns "" when the layer count is not 1 or 2, for unsupported asymmetric two-speed
        // cases, or when the groups do not add up to the coil count; in those cases the integer
        // copies keep their previous values.
        String msg1, s;
        double nconc, emb, first, conc;
        StringBuilder concentriche = new StringBuilder();

        // Clears the strings first so a failed call cannot leave strings from an earlier call; the
        // integer copies are not cleared.
        sp2 = sp1 = sm2 = sm1 = sg2 = sg1 = "";

        if (dnmatc != 1 && dnmatc != 2)
            return "";

        // Coils per group; 36 slots with step 1 and end 12 give 3.
        nconc = dncave * step / end;
        if (dnmatc == 1) {
            // Example, 36 slots, 4 poles, type A: 4*36/12 + 1 - 3 = 10, so first is 11 and conc is
            // 8.
            emb = start * dncave / end + 1 - nconc;
            first = emb + 1;
        } else {
            double rounded;
            // For two layers, emb is rounded through doubleDec, with 0 for type A and -1 for type
            // B, and first follows the rounded value.
            if (tipo == 0) {
                if (nvel == 1)
                    emb = start * dncave / end - 0.5;
                else
                    emb = start * dncave / end + 1 - nconc / 2;
                rounded = Double.parseDouble(myUtil.doubleDec(emb, 0));
            } else {
                emb = start * dncave / end - (dncave >= 54 && dnpoli1 > 2 ? nconc : nconc / 2);
                rounded = Double.parseDouble(myUtil.doubleDec(emb, -1));
            }
            first = rounded + 1;
        }
        // Smallest value of the concentric list; the loop below adds 2 for each further coil.
        conc = first - nconc;

        // Runs after conc is set, so it changes only emb and the values derived from it, not the
        // concentric list.
        if (dnmatc == 2 && dncave > 12 && emb == 3)
            emb = 4;

        // The header shows the pole count (or n1/npoli2 with the connection kind), then slots and
        // layers, separated by blank lines.
        msg1 = (nvel == 1 ? (npoli1 + " " + getString(R.string.poli)) : (n1 + "/" + npoli2 + " " + getString(R.string.poli) + (tipocolldblvel == 1 ? " YY/\u0394" : " YY/Y"))) + "\n\n" +
                ncave + " " + getString(R.string.ncave) + "\n\n" +
                nmatc + " " + getString(R.string.matcava);

        // Emits nconc values 2 apart starting at conc: 8-10-12 for the 36-slot example.
        for (double i = 1; i <= nconc; i++) {
            if (i > 1) concentriche.append("-");
            concentriche.append(myUtil.doubleDec(conc, 0));
            conc += 2;
        }

        // An asymmetric single layer gets two values half a unit either side of emb, sp1 the lower
        // one for type A above 2 poles; emb 8.5 for 30 slots and 4 poles gives 8 and 9. Two speeds
        // return "".
        if (assim && dnmatc == 1) {
            if (nvel == 2) return "";

            if (dnpoli1 > 2 && tipo == 0) {
                msg1 += "\n\n" + getString(R.string.matspiraliembricate) + ": " + (sp1 = myUtil.doubleDec(emb - 0.5, 0)) + " - " + (sp2 = myUtil.doubleDec(emb + 0.5, 0));
            } else {
                msg1 += "\n\n" + getString(R.string.matspiraliembricate) + ": " + (sp1 = myUtil.doubleDec(emb + .5, 0)) + " - " + (sp2 = myUtil.doubleDec(emb - .5, 0));
            }
        }
        else {
            // All other cases share one value; asymmetric windings with 30 or 60 slots subtract 1
            // from emb.
            if (assim) s = (dncave == 30.0 || dncave == 60.0 ? "1" : "0");
            else s = "0";
            sp1 = myUtil.doubleDec(emb - Double.parseDouble(s), 0);
            sp2 = sp1;
            msg1 += "\n\n" + getString(R.string.matspiraliembricate) + ": " + sp1;

            // The concentric list is shown only for more than one coil per group, and for two
            // layers only when symmetric; asymmetric two-speed windings return "".
            if (nconc > 1) {
                if (assim && nvel == 2)
                    return "";
                if (dnmatc == 1 || dnmatc == 2 && !assim) {
                    msg1 += "\n\n" + getString(R.string.matconcentriche) + ": " + concentriche;
                }
            }
        }

        msg1 += "\n\n" + getString(R.string.collserie);
        msg1 += "\n\n" + getString(R.string.seimorsetti);
        // The type label is added only for single speed.
        if (nvel == 1)
            switch (tipo) {
                case 0:
                    msg1 += "\n\n" + getString(R.string.poliomonimitipo) + " A";
                    break;
                case 1:
                    msg1 += "\n\n" + getString(R.string.polialternatitipo) + " B";
                    break;
                default:
                    msg1 += " -";
                    break;
            }

        // gruppi e matasse per gruppo
        double ngr1, nmat1, ngr2, nmat2;
        String gruppi;
        // Asymmetric windings get two group kinds with equal counts, one of round(nconc) coils and
        // one with a coil fewer. Example, 30 slots and 4 poles: nconc 2.5, count
        // round(30/3/2.5*1/4) = 1, kinds of 3 and 2 coils.
        if (assim) {
            gruppi = "\n\n" + getString(R.string.xgruppixmatasseass);
            double sg = Math.round(dncave / dnfasi / nconc * dnmatc / 2 / 2);
            nmat1 = Math.round(nconc - 1);
            ngr2 = Math.round(dncave / dnfasi / nconc * dnmatc / 2 / 2);
            double rconc = Math.round(nconc);
            if (nmat1 < rconc) {
                nmat2 = nmat1;
                nmat1 = rconc;
                ngr1 = ngr2;
                ngr2 = sg;
            } else {
                nmat2 = rconc;
                ngr1 = sg;
            }
            // Fills placeholders *1 to *4 of the resource text while saving the same strings for
            // disegnaColl.
            gruppi = gruppi.replace("*1", sg1 = myUtil.doubleDec(ngr1, 0));
            gruppi = gruppi.replace("*2", sm1 = myUtil.doubleDec(nmat1, 0));
            gruppi = gruppi.replace("*3", sg2 = myUtil.doubleDec(ngr2, 0));
            gruppi = gruppi.replace("*4", sm2 = myUtil.doubleDec(nmat2, 0));
        }
        else {
            // Symmetric windings get one kind: slots/phases/nconc*layers/2 groups of round(nconc)
            // coils, so 36 slots with 3 coils on one layer give 2 groups of 3.
            ngr2 = Math.round(dncave / dnfasi / nconc * dnmatc / 2);
            nmat2 = Math.round(nconc);
            if (nmat2 < 0) {
                nmat1 = 0;
                ngr1 = 0;
            } else {
                nmat1 = nmat2;
                ngr1 = ngr2;
                ngr2 = 0;
                nmat2 = 0;
            }
            gruppi = "\n\n" + getString(R.string.xgruppixmatasse);
            gruppi = gruppi.replace("*1", sg1 = myUtil.doubleDec(ngr1, 0));
            gruppi = gruppi.replace("*2", sm1 = myUtil.doubleDec(nmat1, 0));
        }

        // Groups times coils times phases must equal slots/2 for one layer or slots for two: 2*3*3
        // = 18 = 36/2, and (1*3 + 1*2)*3 = 15 = 30/2 for the asymmetric example.
        double totale = (ngr1 * nmat1 + ngr2 * nmat2) * dnfasi;
        if (totale != dncave / (dnmatc == 1 ? 2 : 1))
            return "";

        msg1 += gruppi;
        if (nvel == 1)
            msg1 += "\n\n" + getString(R.string.collfasistellatriangolo);
        else
            msg1 += "\n\n" + getString(R.string.collfasidahlander);
        msg1 += "\n\n" + getString(R.string.risimprecisi);

        // Integer copies for onCreate's checks and for disegnaColl; an empty string gives 0.
        nsg1 = sg1.isEmpty() ? 0 : Integer.parseInt(sg1);
        nsg2 = sg2.isEmpty() ? 0 : Integer.parseInt(sg2);
        nsm1 = sm1.isEmpty() ? 0 : Integer.parseInt(sm1);
        nsm2 = sm2.isEmpty() ? 0 : Integer.parseInt(sm2);
        nsp1 = sp1.isEmpty() ? 0 : Integer.parseInt(sp1);
        nsp2 = sp2.isEmpty() ? 0 : Integer.parseInt(sp2);
        return msg1;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_activity2, menu);
        return true;
    }
    /**
     * Handles the three menu items; every branch, including unknown ids, returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String pkg = getPackageName();
        int id = item.getItemId();

        // Toggles keep-screen-on first, so the icon and toast follow the new flag.
        if (id == R.id.menuscreenlight) {
            screeneveryon();
            item.setIcon(screenflag ? R.drawable.ic_lamp_on : R.drawable.ic_lamp_off);
            myUtil.showToast(getString(R.string.schermo_ma2) + (screenflag ? " OFF" : " ON"), context);
            return true;
        }
        if (id == R.id.menuviewparallel) {
            // The parallel drawing opens only for symmetric windings that got a drawing name in
            // onCreate.
            if (!assim && !parallellodrw.isEmpty()) {
                Intent intent = new Intent(getApplicationContext(), parallelActivity.class);
                intent.putExtra(pkg + ".tiposchema", parallellodrw);
                startActivity(intent);
            }
            else
                myUtil.showToast(R.string.err2_ma2, context);
            return true;
        }
        if (id == R.id.menuinfoschema) {
            // An empty infomsg means no message was produced; "*" gets its own error text.
            if (infomsg.isEmpty())
                Toast.makeText(getApplicationContext(),
                        R.string.inf1_ma2, Toast.LENGTH_LONG).show();
            else if (infomsg.equals("*"))
                Toast.makeText(getApplicationContext(),
                        R.string.err1_ma2, Toast.LENGTH_LONG).show();
            else {
                myUtil.showinfoDialog(context, getString(R.string.dettagli_ma2), infomsg);
            }
            return true;
        }
        return true;
    }

    /**
     * screenflag ^= true flips the flag and the if tests the new value, so odd calls add
     * FLAG_KEEP_SCREEN_ON and even calls clear it.
     */
    void screeneveryon() {
        if (screenflag ^= true)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Renders the CustomView to a bitmap and writes it to myPath on a background thread, then
     * reports the outcome to a TaskListener on the UI thread. Being static, it reaches the
     * activity only through the listener.
     */
    public static class PaintTask extends AsyncTask<Void, Void, String> {
        private final String myPath;
        private CustomView customView;
        /**
         * Bitmap width in pixels; onCreate passes the smaller screen side.
         */
        int totalWidth;

        public interface TaskListener
        {
            void onFinished(String result);
        }

        private final TaskListener taskListener;

        /**
         * Outcome handed to the listener: "" on success, "re736", "fnf", "sbe", or the
         * CustomView's own status.
         */
        private String status = "";

        PaintTask(TaskListener listener, CustomView cw, String path, int totalWidth)
        {
            this.myPath = path;
            this.taskListener = listener;
            this.customView = cw;
            this.totalWidth = totalWidth;
        }

        @Override
        protected String doInBackground(Void... aVoid) {
            // Every path returns ""; the outcome travels only through status, which onPostExecute
            // forwards.
            status = "";

            // A non-empty CustomView status stops the task before rendering and is forwarded as
            // the outcome.
            if (!customView.status.isEmpty()) {
                Log.e("PaintTask error", customView.status);
                status = customView.status;
                return "";
            }

            Bitmap b;
            try {
                b = getBitmapFromView(customView, customView.getImgHeight(), totalWidth);

            } catch (Exception e) {
                Log.e("error", "error in rendering getBitmapFromView 736");
                status = "re736";
                return "";
            }

            FileOutputStream fos;
            try {
                fos = new FileOutputStream(myPath);
            } catch (FileNotFoundException e) {
                Log.e("M2CSAA error;", "File not found");
                status = "fnf";
                return "";
            }

            try {
                // Written in PNG format; the quality argument of 50 has no effect for this
                // lossless format.
                b.compress(Bitmap.CompressFormat.PNG, 50, fos);
                fos.flush();
                fos.close();
            } catch (IOException e) {
                Log.e("M2CSAA error;", "Save bitmap error");
                status = "sbe";
                return "";
            }

            return "";
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            // The listener is optional, and it receives status rather than result.
            if (taskListener != null)
            {
                taskListener.onFinished(status);
            }
        }

    }

    /**
     * Draws the view onto a new ARGB_8888 bitmap of the given size, over the view's background or
     * over white when it has none; no measure or layout pass runs here, so the view draws with
     * whatever size it already has.
     */
    public static Bitmap getBitmapFromView(View view, int totalHeight, int totalWidth) {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        }   else{
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        }
        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }

    /**
     * Removes every view from the decor view before the activity finishes, so the WebView and its
     * content leave the window first.
     */
    @Override
    public void finish() {
        ((ViewGroup) this.getWindow().getDecorView())
                .removeAllViews();
        super.finish();
    }

    /**
     * Drops keep-screen-on, deletes the rendered image so it does not remain in the files
     * directory, and releases the WebView reference.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        File fdelete = new File(getFilesDir().getAbsolutePath(), FILENAME);
        fdelete.delete();
        mywebView = null;
    }
}
