/*
 * Searches a table of bearings read from a raw text resource and lists the matching rows, driven
 * by three size spinners, a name field and two checkboxes. The checkboxes choose which of three
 * raw files preparaLista loads into rcuscinetti. ricercaCusc2 then scans those tab-separated rows,
 * filters them by the chosen spinner values or by the name text, writes result blocks into
 * resultEdit and rebuilds the option lists of the spinners not yet chosen. The spinnercompl bit
 * mask records which spinners are fixed. onCreate must load the list and run one full scan before
 * it creates the adapters, because the adapters wrap the option lists that every later scan
 * changes in place.
 */
package org.valdavex.motoriasincronitools.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.valdavex.motoriasincronitools.app.util.MyUtil;

public class ricercaCuscinetto extends AppCompatActivity
{

    /**
     * Indices into the fields of one tab-split row. Each row needs at least DENOMINAZIONE + 1
     * fields, or the scan throws an index error.
     */
    static private int COL_D=0;
    static private int COL_D_EXT=1;
    static private int COL_WIDTH=2;
    static private int COL_SPARE_1=3;
    static private int COL_SPARE_2=4;
    static private int RPM=5;
    static private int RPMMAX=6;
    static private int DENOMINAZIONE=7;

    /**
     * Bit flags for the Action argument of ricercaCusc2, combined with |. SPINNER_REFRESH rebuilds
     * the option lists, SHOW_LIST builds the result text, and COMPLETE_MODE ignores both the name
     * field and the size limit.
     */
    static private int SPINNER_REFRESH=1;
    static private int SHOW_LIST= 1<<1;
    static private int COMPLETE_MODE= 1<<2;

    /**
     * The limit is checked before a block is appended, so the text can pass it by one block: at
     * 3990 characters, one more full block is still added.
     */
    static private int MAXCHRRISULTATI=4000;

    MyUtil myUtil = new MyUtil();
    private EditText resultEdit;
    /**
     * Option lists for spinnerD, spinnerDExt and spinnerB. Index 0 is always "-", which means any
     * value. The adapters wrap these same objects, so they are cleared and refilled in place and
     * never replaced.
     */
    private ArrayList<String> returnd = new ArrayList<>();
    private ArrayList<String> returnD = new ArrayList<>();
    private ArrayList<String> returnB = new ArrayList<>();

    /**
     * Static, so they outlive one activity instance. onCreate resets them to null before new ones
     * are built.
     */
    private static ArrayAdapter<String> adapterD;
    private static ArrayAdapter<String> adapterDExt;
    private static ArrayAdapter<String> adapterB;
    /**
     * These mirror the two checkboxes. At least one must be true for a search to run.
     */
    boolean sfera;
    boolean dsfera;
    CheckBox sferaCB;
    CheckBox dsferaCB;
    Spinner spinnerD;
    Spinner spinnerDExt;
    Spinner spinnerB;
    /**
     * Bit 0 is set when spinnerD has a fixed value, bit 1 for spinnerDExt and bit 2 for spinnerB.
     * A set bit keeps that spinner's value as a filter and stops its list from being rebuilt.
     */
    int spinnercompl;




    //gestisco il link alla versione completa

    public void downloadfullversion(View V)
    {
        // The store-app URI is tried first. If starting it throws, for example because no app
        // handles that scheme, the same intent is retried with the web page URI.
        Intent Inext=new Intent(Intent.ACTION_VIEW);
        Inext.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            Inext.setData(Uri.parse("market://details?id=org.example.ricercacuscinetti"));
            startActivity(Inext);
        } catch (Exception e) {
            Inext.setData(Uri.parse("https://play.google.com/store/apps/details?id=org.example.ricercacuscinetti"));
            startActivity(Inext);
        }
    }



    // Use this method to load the contents of the file into a list of lines.
    private ArrayList<String> loadRawText(int resourceId) {
        // The InputStream opens the resourceId and sends it to the buffer
        InputStream is = this.getResources().openRawResource(resourceId);
        String readLine = "";
        ArrayList<String> lines = new ArrayList<>();
        // The BufferedReader reads the text from the buffer.
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        try {
            // Every line of the raw resource is kept, blank ones included. A read error leaves
            // only the lines read so far. The reader, and with it the stream, is closed at the end.
            while ((readLine = br.readLine()) != null) {
                lines.add(readLine);
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Return the data.
        return lines;
    }




    /**
     * Raw rows of the data set chosen by the checkboxes. preparaLista replaces it, and
     * ricercaCusc2 only reads it.
     */
    private ArrayList<String> rcuscinetti = new ArrayList<String>();

    public void ricercaCusc(View V)
    {
        // A button search both refreshes the free spinners and lists the results, with the size
        // limit and the name filter in force.
        ricercaCusc2(SPINNER_REFRESH | SHOW_LIST);
    }

    public void ricercaCusc2(int Action) {
        String denom = ((EditText) findViewById(R.id.ricdenom_rc)).getText().toString().trim();
        // A full scan (COMPLETE_MODE) always ignores the name, so a typed name never narrows the
        // spinner options.
        boolean skipdenom = (denom.trim().equals("")) || (Action & COMPLETE_MODE) != 0;
        String D_Row;
        String D_ExtRow;
        String width_Row;
        float valD;
        float valDExt;
        float valB;
        float numval;
        float numext;
        float numwidth;
        String outdata;
        String[] splFields;
        int sizeD = returnd.size();
        int sizeDExt = returnD.size();
        int sizeB = returnB.size();
        // set when the scan stops early because of too many results
        boolean stoppedEarly = false;

        // With neither bearing type chosen there is no data set to scan, so the method returns
        // before any spinner is touched.
        if (!sfera & !dsfera)
        {
            myUtil.showToast(getString(R.string.errtype_riccusc),this);
            return;
        }
        //controllo se le spinbox sono selezionate

        if ((spinnercompl & 1) != 0) {
            // "-" or an empty entry becomes 0, and 0 means "match any" in the scan below. A real
            // dimension of 0 would therefore also match everything.
            D_Row = spinnerD.getSelectedItem().toString().trim();
            if (D_Row.equals("-") || D_Row.equals("")) valD = 0;
            else valD = Float.parseFloat(D_Row);
        } else {
            // For a spinner that is not fixed, its list is reset to just "-" and the scan refills
            // it with the values that still fit the other filters.
            returnd.clear();
            returnd.add("-");
            spinnerD.setSelection(0);
            spinnerD.setEnabled(true);
            valD = 0;
        }
        if ((spinnercompl & (1 << 1)) != 0) {
            D_ExtRow = spinnerDExt.getSelectedItem().toString().trim();
            if (D_ExtRow.equals("-") || D_ExtRow.equals("")) valDExt = 0;
            else valDExt = Float.parseFloat(D_ExtRow);
        } else {
            returnD.clear();
            returnD.add("-");
            spinnerDExt.setSelection(0);
            spinnerDExt.setEnabled(true);
            valDExt = 0;
        }
        if ((spinnercompl & 1 << 2) != 0) {
            width_Row = spinnerB.getSelectedItem().toString().trim();
            if (width_Row.equals("-") || width_Row.equals("")) valB = 0;
            else valB = Float.parseFloat(width_Row);
        } else {
            returnB.clear();
            returnB.add("-");
            spinnerB.setSelection(0);
            spinnerB.setEnabled(true);
            valB = 0;
        }
        Iterator<String> it = rcuscinetti.iterator();
        outdata = "";
        while (it.hasNext()) {
            // Every line must split into numeric size fields. Float.parseFloat throws on a blank
            // or non-numeric field, so the data file must not contain blank lines.
            splFields = it.next().split("\t");
            D_Row = splFields[COL_D];
            numval = Float.parseFloat(D_Row);
            // Sizes are compared as floats, so a spinner entry "10" matches a row field "10.0". A
            // filter value of 0 lets every row through at that level.
            if (numval == valD || valD == 0) {
                D_ExtRow = splFields[COL_D_EXT];
                numext = Float.parseFloat(D_ExtRow);
                if (numext == valDExt || valDExt == 0) {
                    width_Row = splFields[COL_WIDTH];
                    numwidth = Float.parseFloat(width_Row);
                    if (numwidth == valB || valB == 0) {
                        if (skipdenom) {
                            // Past the character limit, a non-complete scan stops at the next size
                            // match, shows the "too many" toast and flags stoppedEarly. A complete
                            // scan never takes this branch.
                            if ((outdata.length() < MAXCHRRISULTATI) || 0 != (Action & COMPLETE_MODE)) {
                                if ((Action & SPINNER_REFRESH) != 0) {
                                    if ((spinnercompl & 1) == 0) {
                                        // Integer-looking text is normalised through the parsed
                                        // float, so "010" is stored as "10", while "12.5" is kept
                                        // as written. contains() then drops duplicates.
                                        String entry = D_Row.contains(".") ? D_Row : String.valueOf((int) numval);
                                        if (!returnd.contains(entry)) returnd.add(entry);}
                                    if ((spinnercompl & (1 << 1)) == 0) {
                                        String entry = D_ExtRow.contains(".") ? D_ExtRow : String.valueOf((int) numext);
                                        if (!returnD.contains(entry)) returnD.add(entry);
                                    }
                                    if ((spinnercompl & (1 << 2)) == 0) {
                                        String entry = width_Row.contains(".") ? width_Row : String.valueOf((int) numwidth);
                                        if (!returnB.contains(entry)) returnB.add(entry);}
                                }
                                if ((Action & SHOW_LIST) != 0) outdata = outdata + "\t*** " + splFields[DENOMINAZIONE] +
                                                " ***\n" + D_Row + " / " + D_ExtRow + " / " + width_Row + "\nrpm (ref): " +
                                                splFields[RPM] + "\nrpm (max): " + splFields[RPMMAX] + "\n\n";
                            } else {
                                myUtil.showToast(getString(R.string.troppi_riccusc), this);
                                stoppedEarly = true;
                                break;
                            }

                        }
                    }
                }
            }
            //scrivo solo se coincide anche: denominazione
            if (skipdenom  || !splFields[DENOMINAZIONE].contains(denom.toLowerCase())||
                outdata.length()>= MAXCHRRISULTATI) continue;
            // Name branch, reached only when a name is typed and the scan is not complete. Rows
            // are chosen by name alone, whatever the size filters: the typed text is lower-cased
            // and looked for inside the stored name. Without SHOW_LIST, the first name match ends
            // the scan as "too many".
            if ((Action & (SHOW_LIST)) != 0)
                outdata=outdata+"\t*** " + splFields[DENOMINAZIONE] +
                    " ***\n"+		splFields[COL_D] + " / " + splFields[COL_D_EXT] + " / " +
                    splFields[COL_WIDTH] + "\nrpm (ref): " + splFields[RPM] +
                    "\nrpm (max): " + splFields[RPMMAX]+"\n\n";
            else {
                myUtil.showToast(getString(R.string.troppi_riccusc), this);
                stoppedEarly = true;
                break;
            }
        }
            // Only non-blank output replaces the result text. A search with no matches leaves the
            // previous results on screen.
            if (!outdata.trim().equals("")){
                        myUtil.showToast(getString(R.string.risultatook_riccusc), this);
                        resultEdit.setText(outdata);
                        resultEdit.requestFocus();
            }

        // After an early stop, all spinner choices are discarded and a complete scan rebuilds
        // every list. That nested call runs in COMPLETE_MODE, so it cannot stop early and recurse
        // again. The nested scan also does the sorting, which is why it is skipped here.
        if (stoppedEarly) refreshSpinner();
        else {
            // Orders the entries by their numeric value, ascending. "-" is reported equal to any
            // other entry.
            Collections.sort(returnd, new Comparator<String>() {
                @Override
                public int compare(final String l, final String k) {
                    int ret = 0;
                    if (l.equals("-") || k.equals("-")) ret = 0;
                    else if (Float.parseFloat(l) < Float.parseFloat(k)) ret = -1;
                    else if (Float.parseFloat(l) > Float.parseFloat(k)) ret = 1;
                    return ret;
                }
            });
            Collections.sort(returnD, new Comparator<String>() {
                @Override
                public int compare(final String l, final String k) {
                    int ret = 0;
                    if (l.equals("-") || k.equals("-")) ret = 0;
                    else if (Float.parseFloat(l) < Float.parseFloat(k)) ret = -1;
                    else if (Float.parseFloat(l) > Float.parseFloat(k)) ret = 1;
                    return ret;
                }
            });
            Collections.sort(returnB, new Comparator<String>() {
                @Override
                public int compare(final String l, final String k) {
                    int ret = 0;
                    if (l.equals("-") || k.equals("-")) ret = 0;
                    else if (Float.parseFloat(l) < Float.parseFloat(k)) ret = -1;
                    else if (Float.parseFloat(l) > Float.parseFloat(k)) ret = 1;
                    return ret;
                }
            });
        }

        // Adapters are told to redraw only when a list's size differs from its size on entry.
        // During the first scan in onCreate the adapters are still null and nothing is notified.
        if ((Action & SPINNER_REFRESH) == SPINNER_REFRESH) {
            if (sizeDExt != returnD.size())
                if (adapterDExt != null) adapterDExt.notifyDataSetChanged();
            if (sizeD != returnd.size())
                if (this.adapterD != null) this.adapterD.notifyDataSetChanged();
            if (sizeB != returnB.size())
                if (this.adapterB != null) this.adapterB.notifyDataSetChanged();
        }
    }




    /**
     * The clicked view's content description names the help text: a description "X" looks up the
     * string resource "helpX_riccusc". A string of that name must exist for each view that calls
     * this method.
     */
    public void help(View V)
        {
            String resName, caso, valore;
            int identif = V.getId();
            caso = String.valueOf(findViewById(identif).getContentDescription());
            resName = "help" + caso + "_riccusc";

            int resID = getResources().getIdentifier(resName, "string", getPackageName());
            valore = getResources().getString(resID);
            myUtil.showToast(valore, this);
        }

    /**
     * Opens FullscreenActivity with one extra, keyed by the package name plus ".url", that names
     * the image to show.
     */
    public void pictZoom(View V)
    {
        String packagename;

        packagename=this.getPackageName();

        Intent newAct = new Intent(getApplicationContext(), FullscreenActivity.class);
        newAct.putExtra(packagename+".url", "logoricercacusc");
        startActivity(newAct);
    }

    /**
     * The two flags select the file: both set loads the combined file, and only one set loads that
     * type's file. With neither set, the current list is kept.
     */
    public void preparaLista() {
        if(sfera && dsfera) rcuscinetti= loadRawText(R.raw.cuscdataall);
        else if (sfera) rcuscinetti= loadRawText(R.raw.cuscdata0);
        else if (dsfera) rcuscinetti= loadRawText(R.raw.cuscdata1);
    }

    /**
     * Clears every fixed choice and reloads the data before the complete scan, so all three
     * spinners are re-enabled and refilled from the full data set.
     */
    public void refreshSpinner() {
        spinnercompl = 0;
        preparaLista();
        ricercaCusc2(SPINNER_REFRESH | COMPLETE_MODE);
    }

    /**
     * Empties the name field and the result text, then rebuilds the spinners, so the page returns
     * to its starting state for the current checkbox choice.
     */
    public void resetPage() {
        ((EditText) findViewById(R.id.ricdenom_rc)).setText("");
        resultEdit.setText("");
        refreshSpinner();
    }

        /**
         * Builds the page, then runs one complete scan to fill the option lists, and only
         * afterwards attaches adapters and listeners. A list that is still empty, as when neither
         * checkbox starts checked, gets no adapter or listener.
         */
        @Override
        protected void onCreate (Bundle savedInstanceState)
        {

            // The adapter fields are static, so they are cleared here for each new activity and set
            // below when each spinner gets its adapter; a spinner with no adapter skips the notify.
            spinnercompl = 0;
            adapterB = null;
            adapterDExt = null;
            adapterD = null;

            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_ricerca_cuscinetto);

            // Keeps the soft keyboard hidden when the page opens.
            this.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            spinnerD = (Spinner) findViewById(R.id.dspinner_rc);
            spinnerDExt = (Spinner) findViewById(R.id.Dspinner_rc);
            spinnerB = (Spinner) findViewById(R.id.Bspinner_rc);
            sferaCB=((CheckBox) findViewById(R.id.usfera_checkBox));sferaCB.setOnCheckedChangeListener
                    (new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            sfera=isChecked;
                            // Unchecking the last checked box re-checks the other one. That box's
                            // listener then sets its flag and calls resetPage, so a reset still
                            // happens once and one type always stays selected.
                            if (!dsfera && !sfera) {dsferaCB.setChecked(true);
                                } else  resetPage();
                        }
                    });
            dsferaCB=((CheckBox) findViewById(R.id.dsfera_checkBox));dsferaCB.setOnCheckedChangeListener
                    (new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            dsfera=isChecked;
                            if (!dsfera && !sfera) {sferaCB.setChecked(true);

                            } else  resetPage();
                        }
                    });
            // The flags are read from the layout's starting state here, because the listeners only
            // fire on later changes.
            sfera=sferaCB.isChecked();
            dsfera=dsferaCB.isChecked();
            resultEdit = (EditText) findViewById(R.id.elenco_rc);

            preparaLista();
            ricercaCusc2(SPINNER_REFRESH | COMPLETE_MODE);

            ArrayAdapter<String> adapter;

            if (returnd.size() > 0) {
                adapter = adapterD = new ArrayAdapter<String>(this, R.layout.spinnerlarge, returnd);
                spinnerD.setAdapter(adapter);
                spinnerD.setSelection(0);
                spinnerD.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        // Position 0 is "-". The setSelection(0) calls made during a refresh can
                        // raise this callback, and the guard ignores them. A real choice is locked
                        // by disabling the spinner until a refresh re-enables it.
                        if (position > 0) {
                            spinnercompl |= 1;
                            spinnerD.setEnabled(false);
                            // Once all three spinners are fixed, a click on buttonConvert is
                            // simulated. Otherwise only the other spinners' lists are narrowed,
                            // with no result text.
                            if (spinnerDExt.getSelectedItemPosition() > 0 &&
                                    spinnerB.getSelectedItemPosition() > 0) {
                                View tasto = findViewById(R.id.buttonConvert);
                                tasto.performClick();
                            } else ricercaCusc2(SPINNER_REFRESH);

                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });
            }
            if (returnD.size() > 0) {
                adapter = adapterDExt = new ArrayAdapter<String>(this, R.layout.spinnerlarge, returnD);
                spinnerDExt.setAdapter(adapter);
                spinnerDExt.setSelection(0);
                spinnerDExt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        if (position > 0) {
                            spinnerDExt.setEnabled(false);
                            spinnercompl |= (1 << 1);
                            if (spinnerD.getSelectedItemPosition() > 0 &&
                                    spinnerB.getSelectedItemPosition() > 0) {
                                View tasto = findViewById(R.id.buttonConvert);
                                tasto.performClick();
                            } else ricercaCusc2(SPINNER_REFRESH);
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });
            }
            if (returnB.size() > 0) {
                adapter = adapterB = new ArrayAdapter<String>(this, R.layout.spinnerlarge, returnB);
                spinnerB.setAdapter(adapter);
                spinnerB.setSelection(0);
                spinnerB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        if (position > 0) {
                            spinnerB.setEnabled(false);
                            spinnercompl |= (1 << 2);
                            if (spinnerD.getSelectedItemPosition() > 0 &&
                                    spinnerDExt.getSelectedItemPosition() > 0) {
                                View tasto = findViewById(R.id.buttonConvert);
                                tasto.performClick();
                            } else ricercaCusc2(SPINNER_REFRESH);
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });
            }


        }
        //fine onCreate
        @Override
        public boolean onCreateOptionsMenu (Menu menu)
        {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.ricerca_cuscinetto, menu);
            return true;
        }

        @Override
        public boolean onOptionsItemSelected (MenuItem item)
        {
            // Handle the clicks on the action bar.
            int id = item.getItemId();
            boolean result=true;
            // Both reset menu items do the same full page reset. Items not handled here go to the
            // superclass, and its answer is returned.
            if (id == R.id.resetRicerca || id == R.id.resetRicerca1) resetPage();
            else if (id == R.id.helpme) {
                myUtil.showmanualDialog(this,R.string.manuale_ricercacuscinetto);
            } else
                 result =super.onOptionsItemSelected(item);
            return result;
        }

}
