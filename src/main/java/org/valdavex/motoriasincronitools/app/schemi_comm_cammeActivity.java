/*
 * Displays cam-switch wiring diagrams for one of three brands, one page at a time, with a matching
 * front-view picture beside each. The brand spinner calls ricercaschemi. It points schemiarray and
 * visualearray at that brand's paired drawable tables, refills the type spinner from the brand's
 * string catalogue and shows the first entry. currpage indexes both tables at once, and it can be
 * moved by the type spinner, by horizontal swipes on the diagram or by taps near its edges. After
 * each move, animateimage redraws and gestfreccie recolours the arrow buttons, while a tap in the
 * middle opens the current diagram full screen.
 */
package org.valdavex.motoriasincronitools.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import org.valdavex.motoriasincronitools.app.util.MyUtil;

public class schemi_comm_cammeActivity extends AppCompatActivity {
    // lista degli schemi da mostrare
    private int[] schemiarray,visualearray;
    /**
     * Page shown before the latest change; animateimage compares it with currpage to pick the
     * slide direction of the transition.
     */
    private int prectipologia;
    private Spinner marcaSP,tipologiaSP;
    private ImageView schemaIW,visualeIW;
    /**
     * totpage is the length of the active diagram table and currpage the index into it and into
     * the view table; whenever totpage > 0, 0 <= currpage < totpage holds.
     */
    private int totpage,currpage;
    /**
     * X position of the last ACTION_DOWN on the diagram, compared with the ACTION_UP position to
     * tell a swipe from a tap.
     */
    private float initialX;
    private Resources res;
    private Context context;
    private String [] catalogobremas,catalogogiovenzana,catalogolovato;
    /**
     * Order must match the cases in ricercaschemi: position 0 selects the Bremas tables, 1
     * Giovenzana, 2 Lovato.
     */
    private final String [] marche = {"Bremas Ersce","Giovenzana","Lovato"};
    /**
     * Diagrams in page order; the page is the array position, not the number in the drawable name.
     * Each diagram table is paired index by index with the view table after it, and each pair has
     * equal length (17 here, 18 for Giovenzana, 19 for Lovato).
     */
    private final int [] schemibremas = {
            R.drawable.bremas0,
            R.drawable.bremas1,
            R.drawable.bremas2,
            R.drawable.bremas3,
            R.drawable.bremas4,
            R.drawable.bremas5,
            R.drawable.bremas6,
            R.drawable.bremas7,
            R.drawable.bremas8,
            R.drawable.bremas9,
            R.drawable.bremas10,
            R.drawable.bremas11,
            R.drawable.bremas12,
            R.drawable.bremas13,
            R.drawable.bremas14,
            R.drawable.bremas15,
            R.drawable.bremas16
    };
    /**
     * Front-view picture for the diagram at the same index in schemibremas.
     */
    private final int [] visualebremas = {
            R.drawable.interruttore01,
            R.drawable.interruttore01,
            R.drawable.interruttore01,
            R.drawable.interruttore01,
            R.drawable.interruttore01rit,
            R.drawable.interruttore012,
            R.drawable.interruttore012,
            R.drawable.interruttore012,
            R.drawable.interruttore012,
            R.drawable.interruttore012,
            R.drawable.interruttore012rit0,
            R.drawable.interruttore012,
            R.drawable.avviatorest,
            R.drawable.commutatorepoli012inv,
            R.drawable.interruttore01start,
            R.drawable.commutatorepoli012inv,
            R.drawable.interruttore012
    };
    /**
     * The drawable numbered 14 sits at position 6, so it appears as the seventh page, right after
     * giovenzana5.
     */
    private final int [] schemigiovenzana = {
            R.drawable.giovenzana0,
            R.drawable.giovenzana1,
            R.drawable.giovenzana2,
            R.drawable.giovenzana3,
            R.drawable.giovenzana4,
            R.drawable.giovenzana5,
            R.drawable.giovenzana14,
            R.drawable.giovenzana6,
            R.drawable.giovenzana7,
            R.drawable.giovenzana8,
            R.drawable.giovenzana9,
            R.drawable.giovenzana10,
            R.drawable.giovenzana11,
            R.drawable.giovenzana12,
            R.drawable.giovenzana13,
            R.drawable.giovenzana15,
            R.drawable.giovenzana16,
            R.drawable.giovenzana17
    };
    /**
     * Front-view picture for each entry of schemigiovenzana at the same index.
     */
    private final int [] visualegiovenzana = {
            R.drawable.interruttore01,
            R.drawable.interruttore01,
            R.drawable.interruttore01,
            R.drawable.interruttore01,
            R.drawable.interruttore01,
            R.drawable.interruttore01,
            R.drawable.interruttore01start,
            R.drawable.interruttore012,
            R.drawable.interruttore012,
            R.drawable.interruttore012,
            R.drawable.interruttore012,
            R.drawable.interruttore012,
            R.drawable.interruttore012rit0,
            R.drawable.interruttore012,
            R.drawable.invertitore012start,
            R.drawable.interruttore012,
            R.drawable.avviatorest,
            R.drawable.commutatorepoli012inv
    };
    private final int [] schemilovato = {
            R.drawable.lovato0,
            R.drawable.lovato1,
            R.drawable.lovato2,
            R.drawable.lovato3,
            R.drawable.lovato4,
            R.drawable.lovato5,
            R.drawable.lovato6,
            R.drawable.lovato7,
            R.drawable.lovato8,
            R.drawable.lovato9,
            R.drawable.lovato10,
            R.drawable.lovato11,
            R.drawable.lovato12,
            R.drawable.lovato13,
            R.drawable.lovato14,
            R.drawable.lovato15,
            R.drawable.lovato16,
            R.drawable.lovato17,
            R.drawable.lovato18
    };
    /**
     * Front-view picture for each entry of schemilovato at the same index.
     */
    private final int [] visualelovato = {
            R.drawable.interruttore01,
            R.drawable.interruttore01,
            R.drawable.interruttore01,
            R.drawable.interruttore01,
            R.drawable.interruttore01,
            R.drawable.interruttore01,
            R.drawable.interruttore01rit,
            R.drawable.interruttore01start,
            R.drawable.interruttore012,
            R.drawable.interruttore012,
            R.drawable.interruttore012,
            R.drawable.interruttore012,
            R.drawable.interruttore012,
            R.drawable.interruttore012rit0,
            R.drawable.interruttore012,
            R.drawable.invertitore012start,
            R.drawable.interruttore012,
            R.drawable.avviatorest,
            R.drawable.commutatorepoli012inv
    };
    
    private MyUtil myUtil = new MyUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        prectipologia = 0;
        totpage = 0;
        currpage = 0;
        res = getResources();
        context = this;
        // The catalogues are loaded first because the type spinner adapter below is built from
        // them.
        catalogobremas=res.getStringArray(R.array.listacomm_bremas_scac);
        catalogogiovenzana=res.getStringArray(R.array.listacomm_giovenzana_scac);
        catalogolovato=res.getStringArray(R.array.listacomm_lovato_scac);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schemi_comm_camme);

        marcaSP=(Spinner) findViewById(R.id.marcaSP);
        tipologiaSP=(Spinner) findViewById(R.id.tipologiaSP);
        schemaIW=(ImageView) findViewById(R.id.schemaIW);
        visualeIW=(ImageView) findViewById(R.id.visualeIW);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinnermedium, marche);
        marcaSP.setAdapter(spinnerArrayAdapter);
        marcaSP.setSelection(0);
        //aggiorno gli schemi in base alla marca selezionata
        marcaSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id){
                ricercaschemi();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent){}
        });
        // The type spinner starts with the Bremas list, matching brand position 0; ricercaschemi
        // replaces this adapter whenever a brand is selected.
        ArrayAdapter<String> spinnerArrayAdapterB = new ArrayAdapter<String>(this, R.layout.spinnermediumml, catalogobremas);
        tipologiaSP.setAdapter(spinnerArrayAdapterB);
        tipologiaSP.setSelection(0);
        tipologiaSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id){
                // The old page goes into prectipologia before currpage takes the new position, so
                // animateimage can slide in the right direction.
                prectipologia=currpage;
                currpage = position;
                animateimage();
                gestfreccie();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent){}
        });
        // Returns true for every event so the view keeps receiving the gesture; an unconsumed
        // ACTION_DOWN would mean no ACTION_UP arrives.
        schemaIW.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        initialX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        // The threshold is 15% of half the view width, with width/2 in integer
                        // division: width 800 gives 15 * 400 / 100 = 60 px.
                        final float maxDifference = 15.0f * (schemaIW.getWidth() / 2) / 100;
                        final float finalX = event.getX();
                        float delta;
                        if (totpage>0) {
                            // The finger moved right by more than the threshold, so step back a
                            // page if there is one.
                            if (initialX + maxDifference < finalX) {
                                if (currpage > 0) {
                                    currpage -= 1;
                                    animateimage();
                                    gestfreccie();
                                }
                            } else if (initialX - maxDifference > finalX) {
                                // The finger moved left by more than the threshold, so step
                                // forward unless already on the last page.
                                if (currpage < (totpage - 1)) {
                                    currpage += 1;
                                    animateimage();
                                    gestfreccie();
                                }
                            } else {
                                // A short movement counts as a tap. With width 800 and threshold
                                // 60, delta = 800 - 180 = 620. A tap right of x 620 goes forward,
                                // one left of x 180 goes back, and one between opens the zoom. On
                                // the first or last page the blocked edge tap also falls through
                                // to the zoom.
                                int viewsize = schemaIW.getWidth() / 2;
                                delta = (viewsize * 2 - maxDifference * 3);
                                if (finalX > delta && currpage < (totpage - 1)) {
                                    currpage += 1;
                                    animateimage();
                                    gestfreccie();
                                } else if (finalX < maxDifference * 3 && currpage > 0) {
                                    currpage -= 1;
                                    animateimage();
                                    gestfreccie();
                                } else {
                                    pictZoom();
                                }
                            }
                        }
                        break;
                }
                return true;
            }
        });
    }
    public void pictZoom(){
        String packageName=getPackageName();
        // Nothing to show when no table has been loaded.
        if (totpage<=0) return;
        Intent intent=new Intent(context,FullscreenActivity.class);
        // Passes the full resource name of the current diagram, not its numeric id, under a key
        // built from the package name.
        intent.putExtra(packageName + ".url", res.getResourceName(schemiarray[currpage]));
        startActivity(intent);
    }

    public void ricercaschemi() {
        // Changing brand always restarts at the first page.
        prectipologia = 0;
        currpage = 0;
        totpage = 0;
        ArrayAdapter<String> spArrayAdapter;
        int marcaSelezionata=marcaSP.getSelectedItemPosition();
        switch (marcaSelezionata){
            case 0:
                schemiarray=schemibremas;
                visualearray=visualebremas;
                spArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinnermediumml, catalogobremas);
                break;
            case 1:
                schemiarray=schemigiovenzana;
                visualearray=visualegiovenzana;
                spArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinnermediumml, catalogogiovenzana);
                break;
            case 2:
                schemiarray=schemilovato;
                visualearray=visualelovato;
                spArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinnermediumml, catalogolovato);
                break;
            // Any other position falls back to the Bremas tables.
            default:
                schemiarray=schemibremas;
                visualearray=visualebremas;
                spArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinnermediumml, catalogobremas);
        }
        tipologiaSP.setAdapter(spArrayAdapter);
        // Selecting position 0 on the new adapter keeps the spinner in step with currpage 0.
        tipologiaSP.setSelection(0);
        totpage=schemiarray.length;
        gestfreccie();
        //pulisco tutto se non ho schemi
        if (totpage==0) {
            schemaIW.setImageResource(R.drawable.bremas0);
            visualeIW.setImageResource(R.drawable.interruttore01);
            return;
        }
        // Both pictures are set directly, without animation, for the first page of the new brand.
        schemaIW.setImageResource(schemiarray[0]);
        visualeIW.setImageResource(visualearray[0]);
    }

    private void animateimage() {
        // Animates only when the page actually changed; the flag tells the transition whether the
        // new page comes after the old one.
        if (currpage!=prectipologia){
            MyUtil.transitionImageViewAnimated(context, schemaIW, schemiarray[currpage], currpage > prectipologia);
        } else {
            schemaIW.setImageResource(schemiarray[currpage]);
        }
        prectipologia=currpage;
        // Keeps the type spinner showing the current page after a swipe or tap. If this changes
        // the spinner's position, its listener then reports a position equal to currpage; since
        // prectipologia already equals it, that redraw takes the non-animated path.
        tipologiaSP.setSelection(currpage);
        visualeIW.setImageResource(visualearray[currpage]);
    }

    /**
     * Arrow backgrounds are dark grey when a move that way is possible and light grey otherwise.
     * With 17 pages, page 0 has only the right arrow active and page 16 only the left; with no
     * pages both are off.
     */
    private void gestfreccie(){
        int coloroff=Color.parseColor("#CCCCCC");
        int coloron=Color.parseColor("#808080");
        ImageView fsxIV=(ImageView) findViewById(R.id.fsxIW);
        ImageView fdxIV=(ImageView) findViewById(R.id.fdxIW);
        //gestisco l'effetto del pulsante sulla freccia sinistra
        if (currpage>0 && totpage !=0 ) fsxIV.setBackgroundColor(coloron);
            else fsxIV.setBackgroundColor(coloroff);
        //gestisco l'effetto del pulsante sulla freccia destra
        if (currpage < (totpage-1) && totpage !=0 ) fdxIV.setBackgroundColor(coloron);
            else fdxIV.setBackgroundColor(coloroff);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_schemi_comm_camme, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The help item opens this screen's manual text; any other item goes to the default
            // handling.
            case R.id.helpme:
                myUtil.showmanualDialog(context, R.string.manuale_schemi_comm_camme);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
