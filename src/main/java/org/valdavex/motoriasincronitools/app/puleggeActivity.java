/*
 * A belt-drive calculator for two pulleys. From any three of the small and large pulley diameters
 * and speeds, calcola fills in the fourth using diameter times speed being equal on both pulleys.
 * With a centre distance, it then adds the belt length and the contact arc on the small pulley;
 * without one, it suggests a centre distance and the belt length that goes with it. Help and zoom
 * handlers open hints and a full-screen picture, and the menu offers the manual and a form reset.
 */
package org.valdavex.motoriasincronitools.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import org.valdavex.motoriasincronitools.app.util.MyUtil;

public class puleggeActivity extends AppCompatActivity {

    Context context;
    MyUtil myUtil = new MyUtil();
    EditText dpET;
    EditText DPET;
    EditText dprpmET;
    EditText DPrpmET;
    EditText IET;
    EditText risultatoET;

    public void help(View view)
    { final int id = view.getId();
        // The hint is a string resource named "help" plus the tapped view's content description
        // plus "_pec". Each view that uses this handler needs both a content description and a
        // matching string.
        String help="help"+findViewById(id).getContentDescription()+"_pec";
        final String pkg=getPackageName();
        final String messaggio = getResources().getString(getResources().getIdentifier(help, "string", pkg));
        myUtil.showToast(""+messaggio,context);
    }


    public void pictZoom_pac(View view){
        final String pkg=getPackageName();
        final Intent intent = new Intent(context, FullscreenActivity.class);
        // The full-screen viewer receives the image name through the extra url, keyed by the
        // package name.
        intent.putExtra(pkg+".url","logopulegge");
        startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pulegge);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        context=this;
        dpET=(EditText)findViewById(R.id.dpET_pec);
        DPET=(EditText)findViewById(R.id.DPET_pec);
        dprpmET=(EditText)findViewById(R.id.dprpmET_pec);
        DPrpmET=(EditText)findViewById(R.id.DPrpmET_pec);
        IET=(EditText)findViewById(R.id.IET_pec);
        risultatoET=(EditText)findViewById(R.id.risultato_pec);
    }

    public void calcola(View view) {
        // INPUT
        String stringa, stringadp, stringaDP, stringadprpm, stringaDPrpm, stringaI;
        double dp, DP, dprpm, DPrpm, I; // Diametri e Interasse
        double interasse;
        double lc,angmen;
        int i;

        stringadp = String.valueOf(dpET.getText());
        stringaDP = String.valueOf(DPET.getText());
        stringadprpm = String.valueOf(dprpmET.getText());
        stringaDPrpm = String.valueOf(DPrpmET.getText());
        stringaI = String.valueOf(IET.getText());

        // Only the two diameters and two speeds are counted; the centre distance is optional. With
        // fewer than three filled, no calculation is made.
        i = 0;
        i += (stringadp.equals("")) ? 0 : 1;
        i += (stringaDP.equals("")) ? 0 : 1;
        i += (stringadprpm.equals("")) ? 0 : 1;
        i += (stringaDPrpm.equals("")) ? 0 : 1;


        if (i < 3) {
            myUtil.showToast(getString(R.string.err1_pec), context);
            return;
        }

        // Empty fields become 0, and 0 marks the value to compute; non-numeric text gets the
        // invalid-data toast.
        try {
            dp = Double.parseDouble(stringadp.equals("") ? "0" : stringadp);
            DP = Double.parseDouble(stringaDP.equals("") ? "0" : stringaDP);
            dprpm = Double.parseDouble(stringadprpm.equals("") ? "0" : stringadprpm);
            DPrpm = Double.parseDouble(stringaDPrpm.equals("") ? "0" : stringaDPrpm);
            I = Double.parseDouble(stringaI.equals("") ? "0" : stringaI);
        } catch (NumberFormatException e) {
            myUtil.showToast(getString(R.string.err8_cdma), context);
            return;
        }

        // The large diameter may not be smaller than the small one unless it is 0, the value still
        // to be computed.
        if (DP<dp && DP>0) {
            myUtil.showToast(getString(R.string.err2_pec), context);
            return;
        }

        // calcolo il valore mancante
        stringa = "";
        // Only the first zero, checked in this order, is solved from dp·dprpm = DP·DPrpm and
        // written back into its field. For example, DP 200 mm at 700 rpm with the small pulley at
        // 1400 rpm gives dp = 200·700/1400 = 100 mm. When all four values are non-zero, nothing is
        // computed and stringa stays empty.
        if (dp==0) {
            dp=(DP*DPrpm)/dprpm;
            stringa=myUtil.doubleDec(dp,0);
            dpET.setText(stringa);
            stringa="dp = " + stringa + "mm";
        }
        else if (dprpm==0) {
            dprpm=(DP*DPrpm)/dp;
            stringa=myUtil.doubleDec(dprpm,0);
            dprpmET.setText(stringa);
            stringa="dp rpm = " + stringa + "rpm";
        }
        else if (DP==0) {
            DP=(dp*dprpm)/DPrpm;
            stringa=myUtil.doubleDec(DP,0);
            DPET.setText(stringa);
            stringa="DP = " + stringa + "mm";
        }
        else if (DPrpm==0) {
            DPrpm=(dp*dprpm)/DP;
            stringa=myUtil.doubleDec(DPrpm,0);
            DPrpmET.setText(stringa);
            stringa="DP rpm = " + stringa + "rpm";
        }


        if (I>0) {
            // The centre distance must be at least half of each diameter plus 20 mm. For 100 and
            // 200 mm diameters, that is 50 + 100 + 20 = 170 mm.
            if (I < ((DP/2)+(dp/2)+20)) {
                myUtil.showToast(getString(R.string.err3_pec), context);
                return;
            }
            // The belt length is 1.57·(dp+DP) + 2I + (DP−dp)²/(4I). For 100 and 200 mm pulleys at
            // I = 500 mm, that is 471 + 1000 + 5 = 1476 mm.
            lc=(1.57*(dp+DP))+2*I+(((DP-dp)*(DP-dp))/(I*4));
            stringaI=myUtil.doubleDec(lc,0);
            if (!stringa.equals("")) stringa=stringa + "\n\n";
            stringa=stringa + getString(R.string.lunghezzacinghia_pec) + stringaI + "mm";
            // The contact arc is about 180 − (DP−dp)/I·57 degrees. For the same example, 180 −
            // 100/500·57 = 168.6, shown as 169°.
            angmen=(180-((DP-dp)/I*57));
            stringaI=myUtil.doubleDec(angmen,0);
            stringa=stringa + "\n\n" + getString(R.string.arcodicontatto_pec) + stringaI + "°";
            if ((angmen)<120) {
                stringa=stringa + "\n\n" + getString(R.string.err4_pec);
                for (i=Integer.parseInt(myUtil.doubleDec(I,0)); i < (4*(Integer.parseInt(myUtil.doubleDec(I,0)))) ; i+=10) {
                    angmen=(180-((DP-dp)/i*57));
                    if (angmen>123) {
                        stringa=stringa + getString(R.string.interasse_pec) + i + "mm";
                        lc=(1.57*(dp+DP))+2*i+(((DP-dp)*(DP-dp))/(i*4.0));
                        stringaI=myUtil.doubleDec(lc,0);
                        stringa=stringa + "\n\n" + getString(R.string.lunghezzacinghia_pec) + stringaI + "mm";
                        break;
                    }
                }
                // angmen still holds the last value tried, so " --- " marks the case where no
                // candidate reached the limit.
                if (angmen<=123) {stringa=stringa + " --- ";}
            }
        }
        else {
                if (!stringa.equals("")) stringa=stringa + "\n\n";
                stringa=stringa + getString(R.string.suggerimenti_pec);
                // The suggested centre distance is (DP+dp)/2 + dp when the speed ratio is below 3,
                // and 1.2·DP otherwise. For 100 and 200 mm pulleys at a ratio of 2, that gives 250
                // mm, and a belt of 500 + 471 + 10 = 981 mm.
                if ((dprpm/DPrpm)<3) interasse=(DP+dp)/2+dp;
                else interasse=1.2*DP;

                stringaI=myUtil.doubleDec(interasse,0);
                stringa=stringa + getString(R.string.interasse_pec) + stringaI + "mm";

                lc=2*interasse+(1.57*(dp+DP))+(((DP-dp)*(DP-dp))/(interasse*4));
                stringaI=myUtil.doubleDec(lc,0);
                stringa=stringa + "\n\n" + getString(R.string.lunghezzacinghia_pec) + stringaI + "mm";

        }

        myUtil.showToast(getString(R.string.calcoloeff_cdma), context);
        risultatoET.setText(stringa);
        risultatoET.requestFocus();
    }

    /**
     * Clears all five inputs and the result so the next calculation starts from empty fields.
     */
    private void resetform() {
        dpET.setText("");
        dprpmET.setText("");
        DPET.setText("");
        DPrpmET.setText("");
        DPET.setText("");
        IET.setText("");
        risultatoET.setText("");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pulegge, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        final int id = item.getItemId();

        if (id == R.id.helpme) {
            myUtil.showmanualDialog(this, R.string.manuale_puleggeActivity);
            return true;
        }
        // Two menu items both reset the form.
        if (id == R.id.resetRicerca || id == R.id.resetRicerca1) {
            resetform();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
