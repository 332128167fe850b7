/*
 * Acts as a menu screen where each onClick_ handler opens one of this app's calculator activities
 * from a button. onClick_cavo prefers an external app when its package is installed and otherwise
 * falls back to the in-app cavoActivity. startNewActivity opens that external app, or its market
 * details page when it has no launch intent. The options menu only opens this screen's manual.
 */
package org.valdavex.motoriasincronitools.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.valdavex.motoriasincronitools.app.util.MyUtil;

public class calculatorsActivity extends AppCompatActivity {
    private MyUtil myUtil = new MyUtil();

    /**
     * GET_ACTIVITIES asks only for activity info; the lookup serves purely as an existence test,
     * signalled by the exception.
     */
    private boolean isPackageInstalled(final String packageName, final Context context) {
        final PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (final PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Uses the package's launcher intent when there is one; otherwise it builds an ACTION_VIEW
     * intent for a market: details URI naming the package. FLAG_ACTIVITY_NEW_TASK lets either
     * intent start from a Context that is not an activity.
     */
    public void startNewActivity(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            context.startActivity(intent);
        }
    }

    /**
     * The application context only names the target class; the activity itself starts it.
     */
    public void onClick_calcolodati(View view) {
        Intent myIntent = new Intent(
                getApplicationContext(), calcolaDatiMotore.class);
        startActivity(myIntent);
    }

    public void onClick_conversione(View view) {
        this.startActivity(new Intent(
                getApplicationContext(), conversioneActivity.class));
    }
    public void onClick_rilevadati(View view) {
        this.startActivity(new Intent(
                getApplicationContext(), rilevaDati.class));
    }
    public void onClick_rifasamento(View view) {
        this.startActivity(new Intent(
                getApplicationContext(), rifasamentoActivity.class));
    }
    public void onClick_cavo(View view) {
        // Being installed does not guarantee a launch: a package with no launcher activity returns
        // a null launch intent, and startNewActivity then opens its market page instead of
        // cavoActivity.
        boolean dncavi = isPackageInstalled("org.example.calcololineeelettrichebt", this);
        if (dncavi) {
            startNewActivity(this,"org.example.calcololineeelettrichebt");
        } else {
            this.startActivity(new Intent(
                    getApplicationContext(), cavoActivity.class));
        }
    }
    public void onClick_filieparalleli(View view) {
        this.startActivity(new Intent(
                getApplicationContext(), tabellafiliActivity.class));
    }
    public void onClick_corrassorbita(View view) {
        this.startActivity(new Intent(
                getApplicationContext(), calcolacorrassorbita.class));
    }
    public void onClick_condensatore(View view) {
        this.startActivity(new Intent(
                getApplicationContext(), calcolaCondensatore.class));
    }
    public void onClick_condTrMono(View view) {
        this.startActivity(new Intent(
                getApplicationContext(), calcolaCondTrMono.class));
    }
    public void onClick_pulegge(View view) {
        this.startActivity(new Intent(
                getApplicationContext(), puleggeActivity.class));
    }
    public void onClick_convertitori(View view) {
        this.startActivity(new Intent(
                getApplicationContext(), conversionActivity.class));
    }
    public void onClick_riempimento(View view) {
        this.startActivity(new Intent(
                getApplicationContext(), riempimentoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculators);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.calculators, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.helpme) {
            // Only helpme is handled here; every other item goes to the superclass.
            myUtil.showmanualDialog(this,R.string.manuale_calculators);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
