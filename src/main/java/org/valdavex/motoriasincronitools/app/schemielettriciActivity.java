/*
 * Lets the user pick phase count, speed and number of wires, then shows the matching electrical
 * diagrams one page at a time. ricercaschemi turns those choices into a name prefix and keeps the
 * entries of schemanome that contain it. It then looks up drawables and strings by those names at
 * run time through getIdentifier. Every control listener reruns that search, which resets to the
 * first page. Swipes and edge taps on the picture then move currpage, animateimage redraws and
 * gestfreccie updates the arrows and the details button, while a middle tap opens the current
 * diagram full screen.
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
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Locale;

import org.valdavex.motoriasincronitools.app.util.MyUtil;

public class schemielettriciActivity extends AppCompatActivity {
    // lista degli schemi da mostrare
    ArrayList<String> schemiarray=new ArrayList<String>();
    private RadioGroup nfasiRG;
    private int prectipologia;
    private SeekBar nfiliSB;
    private Spinner tipologiaSP,velocitaSP;
    private ImageView tipologiaIW;
    private TextView nfiliTW;
    private int totpage,currpage;
    private float initialX;
    private Resources res;
    private Context context;
    
    /**
     * Names follow schema<phases>f_<speed>v_<two-digit wires>f_<index>; ricercaschemi matches on
     * everything before the trailing index.
     */
    private String [] schemanome = { "schema1f_1v_03f_0", "schema1f_1v_03f_1",
                                     "schema1f_1v_04f_0", "schema1f_1v_04f_1",
                                     "schema1f_1v_06f_0", "schema1f_1v_06f_1",
                                     "schema3f_1v_03f_2", 
                                     "schema3f_1v_06f_0", "schema3f_1v_06f_1",
                                     "schema3f_1v_12f_0",
                                     "schema3f_2v_06f_0", "schema3f_2v_06f_1",
                                     "schema3f_3v_06f_0" };
    private MyUtil myUtil = new MyUtil();

    /**
     * Shows the string resource whose name equals the current diagram's name as the description.
     */
    public void vedidettagli(View v) {
        if (totpage<=0) return;
        // visualizza dettagli
        myUtil.showinfoDialog(context, getString(R.string.dettaglititolo_sce),
                res.getString(res.getIdentifier(schemiarray.get(currpage),"string",getPackageName())));
    }

    public void pictZoom(){
        String packageName=getPackageName();
        if (totpage<=0) return;
        Intent intent=new Intent(context,FullscreenActivity.class);
        // Passes the bare diagram name, not a resource id, under a key built from the package
        // name.
        intent.putExtra(packageName + ".url", schemiarray.get(currpage));
        startActivity(intent);
    }

    public void ricercaschemi(){
        schemiarray.clear();
        prectipologia = 0;
        currpage = 0;
        totpage = 0;
        RadioGroup ngroup=(RadioGroup) findViewById(R.id.nfasiRG);
        String schemapadre="schema";
        // Any checked button other than monofaseRB, including none, gives the three-phase prefix.
        if (ngroup.getCheckedRadioButtonId()== R.id.monofaseRB) {
            schemapadre+="1f_";
        } else {
            schemapadre+="3f_";
        }
        // The speed spinner's position, not its label, enters the prefix: position 1 gives "1v_".
        schemapadre+=velocitaSP.getSelectedItemPosition()+"v_";
        // The wire count is read back from the label text, which the seek bar sets to progress +
        // 2.
        int nfili=Integer.valueOf((nfiliTW.getText().toString()));
        // Zero-padded to two digits with Locale.US digits: 3 wires give "03f_" and 12 give "12f_".
        // Single phase, speed position 1 and 3 wires give "schema1f_1v_03f_", which matches two
        // names, so totpage is 2.
        schemapadre+=String.format(Locale.US,"%02df_",nfili);
        // genero l'array delle uscite
        for (String schema : schemanome){
            // Matches keep schemanome order, which becomes the page order.
            if (schema.contains(schemapadre)) schemiarray.add(schema);
        }
        totpage=schemiarray.size();
        gestfreccie();
        //pulisco tutto se non ho schemi
        if (totpage==0) {
            tipologiaIW.setImageResource(R.drawable.schema0);
            return;
        }
        // The first match is shown directly, without animation.
        tipologiaIW.setImageResource(res.getIdentifier(schemiarray.get(0),"drawable",getPackageName()));
    }

    private void animateimage() {
        // Slides only when the page changed; the flag says whether the move was forward.
        if (currpage!=prectipologia){
            MyUtil.transitionImageViewAnimated(context, tipologiaIW,
                    res.getIdentifier(schemiarray.get(currpage),"drawable",getPackageName()), currpage > prectipologia);
        } else {tipologiaIW.setImageResource(res.getIdentifier(schemiarray.get(currpage),"drawable",getPackageName()));}
        prectipologia=currpage;
    }

    /**
     * Arrows are dark grey when a move that way is possible and light grey otherwise; the details
     * button is hidden when nothing matches.
     */
    private void gestfreccie(){
        int coloroff=Color.parseColor("#CCCCCC");
        int coloron=Color.parseColor("#808080");
        ImageView fsxIV=(ImageView) findViewById(R.id.fsxIW);
        ImageView fdxIV=(ImageView) findViewById(R.id.fdxIW);
        if (currpage>0 && totpage !=0 ) fsxIV.setBackgroundColor(coloron);
        else fsxIV.setBackgroundColor(coloroff);
        if (currpage < (totpage-1) && totpage !=0 ) fdxIV.setBackgroundColor(coloron);
        else fdxIV.setBackgroundColor(coloroff);
        findViewById(R.id.dettagliBT).setVisibility((totpage>0?View.VISIBLE:View.GONE));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        prectipologia = 0;
        totpage = 0;
        currpage = 0;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schemielettrici);
        res=getResources();
        context = this;
        tipologiaIW=(ImageView) findViewById(R.id.tipologiaIW);
        // With width 800 the threshold is 15 * 400 / 100 = 60 px. A move beyond it turns the page,
        // while a tap right of x 620 or left of x 180 steps forward or back where possible, and
        // any other tap opens the zoom. Returning true keeps the ACTION_UP coming.
        tipologiaIW.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        initialX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        final float maxDifference=15.0f * (tipologiaIW.getWidth() / 2 ) / 100;
                        final float finalX = event.getX();
                        float delta;
                        if (totpage>0) {
                            if (initialX + maxDifference < finalX) {
                                if (currpage > 0) {
                                    currpage -= 1;
                                    animateimage();
                                    gestfreccie();
                                }
                            } else if (initialX - maxDifference > finalX) {
                                if (currpage < (totpage - 1)) {
                                    currpage += 1;
                                    animateimage();
                                    gestfreccie();
                                }
                            } else {
                                int viewsize = tipologiaIW.getWidth() / 2;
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
        nfasiRG=(RadioGroup) findViewById(R.id.nfasiRG);
        nfasiRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                ricercaschemi();
            }
        });
        nfiliTW=(TextView) findViewById(R.id.nfiliTW);
        tipologiaSP=(Spinner) findViewById(R.id.tipologiaSP);
        nfiliSB=(SeekBar) findViewById(R.id.nfiliSB);
        nfiliSB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 maps to 2 wires. The label updates while dragging, but the search
                // runs only when the finger lifts.
                nfiliTW.setText(String.valueOf(progress+2));
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ricercaschemi();
            }
        });
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinnermedium, res.getStringArray(R.array.tipologia_sce));
        tipologiaSP.setAdapter(spinnerArrayAdapter);
        tipologiaSP.setSelection(0);
        // Reruns the search on each selection; the prefix itself is built only from phase, speed
        // position and wire count.
        tipologiaSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id){
                ricercaschemi();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent){}
        });
        velocitaSP=(Spinner) findViewById(R.id.velocitaSP);
        ArrayAdapter<String> spinnerArrayAdapterB = new ArrayAdapter<String>(this, R.layout.spinnermedium, res.getStringArray(R.array.velocita_sce));
        velocitaSP.setAdapter(spinnerArrayAdapterB);
        velocitaSP.setSelection(0);
        velocitaSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id){
                ricercaschemi();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent){}
        });
        // Runs the first search once every view it reads has been found, so the picture and arrows
        // match the initial controls.
        ricercaschemi();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_schemielettrici, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        switch (id) {
            // The help item opens this screen's manual text; anything else goes to the default
            // handling.
            case R.id.helpme:
                myUtil.showmanualDialog(context, R.string.manuale_schemielettrici);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
