/*
 * Collects motor-winding parameters from six spinners and hands them to either the schema search
 * screen or the schema creation screen. onCreate fills each spinner and restores its last choice
 * from saved preferences. The two click handlers read the current selections, save them back under
 * the same keys, and start the next activity with string extras whose keys are prefixed with the
 * package name. The favourites menu entries set flagpreferiti and then trigger the search button,
 * so the same search path carries the favourites request.
 */
package org.valdavex.motoriasincronitools.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import org.valdavex.motoriasincronitools.app.util.MyUtil;

/**
 * Each spinner's selection is read back by findViewById in every handler rather than kept in
 * fields, so the spinners themselves are the only record of the current choices.
 */
public class MainActivity extends AppCompatActivity {

    MyUtil myUtil = new MyUtil();

    /**
     * Set only by the favourites menu entries, read when the search intent is built, and cleared
     * afterwards so a later plain button press sends false.
     */
    boolean flagpreferiti = false;      //true quando richiesta ricerca schemi preferiti
    //+++++++++++++++++++++++++++++++++++++++++   OPTIONMENU   +++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items not handled here fall through to the superclass, which returns its own result.
        switch (item.getItemId()){
            case R.id.helpme:
                myUtil.showmanualDialog( MainActivity.this, R.string.manuale_mainactivity);
                return true;
            case R.id.menupreferiti:
            case R.id.menupreferiti1:
                flagpreferiti = true;
                // The flag must be set before this synthetic click, because the handler behind the
                // button reads it while building the intent.
                MainActivity.this.findViewById(R.id.button).performClick();     // richiama Search
                return  true;
        };
        return super.onOptionsItemSelected(item);
    }
    //+++++++++++++++++++++++++++++++++++++++++   FINE   OPTIONMENU   +++++++++++++++++++++++++++++++++++++++++++++++++++++



    //----------------
    private int indexof(String[] listaelementi, String elvalore) {
        // Linear scan returning the position of the first element equal to elvalore; a null
        // elvalore matches nothing and the result is -1.
        int elsel = 0;
        for (String elemento : listaelementi) {
            if (elemento.equals(elvalore)) return elsel;
            elsel++;
        }
        // -1 means the saved value is not in the list, for example on first launch or when the
        // list changed; each caller picks its own fallback index.
        return -1;
    }

    //----------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reset before super.onCreate so a recreated activity never starts with a pending
        // favourites request.
        flagpreferiti = false;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        //num fasi ------------------------------
        Spinner spinner0 = (Spinner) findViewById(R.id.spinner);
        // Only two- and three-phase choices are offered; creaSchema_click later rejects "2".
        String [] arrayfasi=new String[]{"2","3"};
        ArrayAdapter<String> adatp = new ArrayAdapter<String>(this, R.layout.spinnerlarge, arrayfasi);        //R.layout.spinnerlarge
        spinner0.setAdapter(adatp);
        int selecelement = indexof(arrayfasi,myUtil.loadPrefs("nfasi_sa",this));      //recupera memo
        // An unknown saved value falls back to index 0, which is "2".
        spinner0.setSelection( (selecelement<0)? 0:selecelement );

        //num cave ------------------------------
        Spinner spinner2 = (Spinner) findViewById(R.id.spinner2);
        ArrayAdapter<String> adatp2 = new ArrayAdapter<String>(this, R.layout.spinnerlarge, MyUtil.NUMEROCAVE);        //R.layout.spinnerlarge
        spinner2.setAdapter(adatp2);
        selecelement = indexof(MyUtil.NUMEROCAVE,myUtil.loadPrefs("ncave_sa",this));     //recupera memoria
        // Unlike the other spinners, the slot fallback is position 5 of MyUtil.NUMEROCAVE rather
        // than the first entry.
        spinner2.setSelection( (selecelement<0)? 5:selecelement );

        //num poli ------------------------------
        Spinner spinner3 = (Spinner) findViewById(R.id.spinner3);
        ArrayAdapter<String> adatp3 = new ArrayAdapter<String>(this, R.layout.spinnerlarge, MyUtil.NUMEROPOLI);        //R.layout.spinnerlarge
        spinner3.setAdapter(adatp3);
        selecelement = indexof(MyUtil.NUMEROPOLI,myUtil.loadPrefs("npoli1_sa",this));     //recupera memoria
        spinner3.setSelection( (selecelement<0)? 0:selecelement );

        //num poli esterni ------------------------------
        Spinner spinner4 = (Spinner) findViewById(R.id.spinner4);
        // The leading empty string means "none"; setListFooter omits the "e" segment of the code
        // when it is selected.
        String [] arraypoli2=new String[]{"","2","4","6","8","10","12","14","16","18"};
        ArrayAdapter<String> adatp4 = new ArrayAdapter<String>(this, R.layout.spinnerlarge, arraypoli2);        //R.layout.spinnerlarge
        spinner4.setAdapter(adatp4);
        selecelement = indexof(arraypoli2,myUtil.loadPrefs("npoli2_sa",this));     //recupera memoria
        // With no match the selection is left at the adapter's default first item, the empty
        // entry.
        if (selecelement>=0) spinner4.setSelection( selecelement );

        //num poli interni ------------------------------
        Spinner spinner5 = (Spinner) findViewById(R.id.spinner5);
        String [] arraypoli3=new String[]{"","2","4","6","8","10","12","14","16","18"};
        ArrayAdapter<String> adatp5 = new ArrayAdapter<String>(this, R.layout.spinnerlarge, arraypoli3);        //R.layout.spinnerlarge
        spinner5.setAdapter(adatp5);
        selecelement = indexof(arraypoli3,myUtil.loadPrefs("npoli3_sa",this));    //recupera memoria
        if (selecelement>=0) spinner5.setSelection( selecelement );

        //num dischi matcimento ------------------------------
        Spinner spinner6 = (Spinner) findViewById(R.id.spinner6);
        // "1e2" is a combined choice that the creation screen refuses.
        String [] arraymatc=new String[]{"1","2","3","1e2"};
        ArrayAdapter<String> adatp6 = new ArrayAdapter<String>(this, R.layout.spinnerlarge, arraymatc);        //R.layout.spinnerlarge
        spinner6.setAdapter(adatp6);
        selecelement = indexof(arraymatc,myUtil.loadPrefs("nmatc_sa",this));     //recupera memoria
        spinner6.setSelection( (selecelement<0)? 0:selecelement );
    }
    //------------------------------------------------------------------------------------------------
    /**
     * Click su button: salva le scelte e apre SearchActivity
     * @param view
     */
    public void setListFooter(View view) {
        // The package name prefixes every extra key; the receiving activities must read them back
        // with the same prefix.
        String referente  = this.getPackageName();
        final Spinner spinner0 = (Spinner)findViewById(R.id.spinner);
        String sgfasi = spinner0.getSelectedItem().toString();
        final Spinner spinner3 = (Spinner)findViewById(R.id.spinner3);
        String sgpoli = spinner3.getSelectedItem().toString();
        final Spinner spinner4 = (Spinner)findViewById(R.id.spinner4);
        String sgpoli2 = spinner4.getSelectedItem().toString();     //poli esterni anulari
        final Spinner spinner5 = (Spinner)findViewById(R.id.spinner5);
        String sgpoli3 = spinner5.getSelectedItem().toString();     //poli interni
        final Spinner spinner2 = (Spinner)findViewById(R.id.spinner2);
        String sgcave = spinner2.getSelectedItem().toString();
        final Spinner spinner6 = (Spinner)findViewById(R.id.spinner6);
        String sgmatc = spinner6.getSelectedItem().toString();

        // Preferences are saved under the same keys onCreate reads, so the next launch restores
        // these exact choices.
        myUtil.setPrefsAsy("nfasi_sa",sgfasi, this);
        myUtil.setPrefsAsy("npoli1_sa",sgpoli, this);
        myUtil.setPrefsAsy("npoli2_sa",sgpoli2, this);
        myUtil.setPrefsAsy("npoli3_sa",sgpoli3, this);
        myUtil.setPrefsAsy("ncave_sa",sgcave, this);
        myUtil.setPrefsAsy("nmatc_sa", sgmatc, this);

        // Builds a compact schema code from the selections: with phases 3, poles 4, outer poles 2,
        // inner poles empty, slots 36 and discs 1 the code is "3f_4e2p_36c_1m".
        String url = sgfasi+"f";
        url = url + "_" + sgpoli;
        // Outer and inner pole counts each add an "e" segment only when not empty, so both set to
        // 2 and 6 give "4e2e6p".
        url = url + (sgpoli2.equals("") ? "" : ("e" + sgpoli2));
        url = url + (sgpoli3.equals("") ? "" : ("e" + sgpoli3 ) );
        url = url + "p" ;
        url = url + "_" + sgcave+"c";
        url = url + "_" + sgmatc+"m";

         // The code and the raw selections are passed side by side, so the receiver gets both the
         // combined string and each value separately.
         Intent intent = new Intent(this.getApplicationContext(), SearchActivity.class);
         intent.putExtra(referente + ".url", url);        //passa url
         intent.putExtra(referente + ".nfasi", sgfasi);       //nr fasi
         intent.putExtra(referente + ".npoli1", sgpoli);      //nr poli es
         intent.putExtra(referente + ".npoli2", sgpoli2);     //np poli int
         intent.putExtra(referente + ".npoli3", sgpoli3);     //np poli int
         intent.putExtra(referente + ".ncave", sgcave);       //numero cave
         intent.putExtra(referente + ".nmatc", sgmatc);       //numero dischi matcimento
         // Sent as the string "true" or "false", not as a boolean extra.
         intent.putExtra(referente + ".preferiti", String.valueOf(flagpreferiti) );       //ricerca preferiti

         MainActivity.this.startActivity(intent);
         // Cleared after starting the activity so only the search triggered from the menu is
         // marked as favourites.
         flagpreferiti = false;
    }

    //------------------------------------------------------------------------------------------------
    /**
     * Click su button: salva le scelte e apre creaschemaActivity
     * @param view
     */
    public void creaSchema_click(View view) {
        String referente  = this.getPackageName();
        final Spinner spinner0 = (Spinner)findViewById(R.id.spinner);  String sgfasi = spinner0.getSelectedItem().toString();
        final Spinner spinner3 = (Spinner)findViewById(R.id.spinner3); String sgpoli = spinner3.getSelectedItem().toString();
        final Spinner spinner4 = (Spinner)findViewById(R.id.spinner4); String sgpoli2 = spinner4.getSelectedItem().toString();     //poli esterni anulari
        final Spinner spinner5 = (Spinner)findViewById(R.id.spinner5); String sgpoli3 = spinner5.getSelectedItem().toString();     //poli interni
        final Spinner spinner2 = (Spinner)findViewById(R.id.spinner2); String sgcave = spinner2.getSelectedItem().toString();
        final Spinner spinner6 = (Spinner)findViewById(R.id.spinner6); String sgmatc = spinner6.getSelectedItem().toString();

        // Rejects two phases, an empty pole count, any inner pole count, or the "1e2" disc choice;
        // on rejection a toast is shown and neither preferences nor navigation happen.
        if (sgfasi.equals("2") || sgpoli.equals("") || !sgpoli3.equals("")  || sgmatc.equals("1e2") ) { myUtil.showToast(R.string.errnodata, MainActivity.this);return;}

        // Saving happens only after validation passes, so rejected combinations are never restored
        // on the next launch.
        myUtil.setPrefsAsy("nfasi_sa",sgfasi, this);
        myUtil.setPrefsAsy("npoli1_sa",sgpoli, this);
        myUtil.setPrefsAsy("npoli2_sa",sgpoli2, this);
        myUtil.setPrefsAsy("npoli3_sa",sgpoli3, this);
        myUtil.setPrefsAsy("ncave_sa", sgcave, this);
        myUtil.setPrefsAsy("nmatc_sa",sgmatc, this);

        // No code string or favourites flag is sent here, unlike the search path.
        Intent intent = new Intent(this.getApplicationContext(), creaschemaActivity.class);
        intent.putExtra(referente + ".nfasi", sgfasi);       //nr fasi
        intent.putExtra(referente + ".npoli1", sgpoli);      //nr poli es
        intent.putExtra(referente + ".npoli2", sgpoli2);     //np poli int
        intent.putExtra(referente + ".npoli3", sgpoli3);     //np poli int
        intent.putExtra(referente + ".ncave", sgcave);       //numero cave
        intent.putExtra(referente + ".nmatc", sgmatc);       //numero matc

        MainActivity.this.startActivity(intent);
    }

 }
