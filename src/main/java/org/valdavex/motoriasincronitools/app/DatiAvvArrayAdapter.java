/*
 * Supplies the rows of a list of winding entries; each row shows an entry's fields and has delete,
 * modify and copy buttons. The adapter keeps its own list, dalist, and answers getCount and
 * getItem from it, so that list decides what is shown. add writes to both dalist and the
 * superclass storage. Each button learns which entry it acts on from a position tag that getView
 * refreshes on every bind. The modify and copy dialogs pass that tag on to their confirm button,
 * and every change to dalist is followed by notifyDataSetChanged so the rows are redrawn.
 */
package org.valdavex.motoriasincronitools.app;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class DatiAvvArrayAdapter extends ArrayAdapter<datiavvolgimento> {

    /**
     * This is the list the display reads. Delete, modify and copy change only this list, not the
     * superclass storage.
     */
    private List<datiavvolgimento> dalist = new ArrayList<datiavvolgimento>();

    /**
     * The context.
     */
    private final Context context;


    /**
     * textViewResourceId goes only to the superclass, since getView builds rows from
     * R.layout.datiavvrow. The context is kept for the dialogs and toasts.
     */
    public DatiAvvArrayAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        this.context = context;
    }

    /**
     * Joins each entry's own toString text with a line break between entries and none after the
     * last; an empty adapter gives an empty string.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (datiavvolgimento avv : this.dalist) {
            if (i > 0) sb.append("\n");
            sb.append(avv.toString());
            i += 1;
        }
        return sb.toString();
    }

    @Override
    public void add(datiavvolgimento item) {
        // The item goes into dalist first, because getCount and getItem read that list. The
        // superclass add then stores its own copy of the reference and, by default, notifies
        // observers.
        dalist.add(item);
        super.add(item);
    }

    @Override
    public int getCount() {
        // Counts dalist rather than the superclass storage, so entries the buttons remove or add
        // change the row count.
        return this.dalist.size();
    }

    @Override
    public datiavvolgimento getItem(int pos) {
        return this.dalist.get(pos);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = null;
        DatiAvvViewHolder holder = null;
        // A new row is inflated only when no recycled one is given. The holder and all three click
        // listeners are created once per inflated row, so the listeners cannot use position and
        // read it from the button tag instead.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context
                    .LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false so the list attaches the row itself, while parent still
            // supplies the layout parameters.
            row = inflater.inflate(R.layout.datiavvrow, parent, false);
            holder = new DatiAvvViewHolder();
            holder.tipologia = row.findViewById(R.id.tipologiaTW);
            holder.schema = row.findViewById(R.id.passoTW);
            holder.passo = row.findViewById(R.id.passoTW);
            holder.gruppo = row.findViewById(R.id.gruppoTW);
            holder.matcava = row.findViewById(R.id.matcavaTW);
            holder.spire = row.findViewById(R.id.spireTW);
            holder.diametro = row.findViewById(R.id.diametroTW);
            holder.noteagg = row.findViewById(R.id.noteaggTW);
            holder.delbutton = row.findViewById(R.id.deleteBT);
            holder.delbutton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The tag holds the row's position from its last bind. After removal, later
                    // entries move down one, and notifyDataSetChanged rebinds the rows so their
                    // tags match again.
                    dalist.remove(((Integer) v.getTag()).intValue());
                    DatiAvvArrayAdapter.this.notifyDataSetChanged();
                    Toast.makeText(context, R.string.confermacanc_aa, Toast.LENGTH_LONG).show();
                }
            });
            holder.modifybutton = row.findViewById(R.id.modifyBT);
            holder.modifybutton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the entry at the tagged position and uses it to pre-fill the dialog
                    // fields.
                    int pos = ((Integer) v.getTag()).intValue();
                    datiavvolgimento avv = getItem(pos);
                    // The dialog is built on the adapter's context and uses the same layout as the
                    // copy action.
                    final Dialog dialog = new Dialog(context);
                    dialog.setContentView(R.layout.datiavvdialog);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setTitle(context.getString(R.string.modifyavvolgimento_aa));
                    ((EditText) dialog.findViewById(R.id.tipologiaET)).
                            setText(avv.getTipologia());
                    ((EditText) dialog.findViewById(R.id.passoET)).
                            setText(avv.getPasso());
                    ((EditText) dialog.findViewById(R.id.gruppoET)).
                            setText(avv.getGruppo());
                    ((EditText) dialog.findViewById(R.id.matcavaET)).
                            setText(avv.getMatcava());
                    ((EditText) dialog.findViewById(R.id.spireET)).
                            setText(avv.getSpire());
                    ((EditText) dialog.findViewById(R.id.diametroET)).
                            setText(avv.getDiametro());
                    ((EditText) dialog.findViewById(R.id.noteavvET)).
                            setText(avv.getNoteagg());
                    Button button = dialog.findViewById(R.id.annullaBT);
                    button.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    button = dialog.findViewById(R.id.confermaBT);
                    // The row's position tag is copied onto the confirm button, because that
                    // listener receives only the confirm button as v.
                    button.setTag(v.getTag());
                    button.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // This call must come before the fields are read below, because it
                            // rewrites the notes field in the dialog.
                            if (!verificadati(dialog)) {
                                Toast.makeText(context, R.string.errverificaredati_aa, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Replaces the entry in place, so its index stays the same. The second
                            // constructor argument is an empty string; the other fields come from
                            // the dialog.
                            dalist.set(((Integer) v.getTag()).intValue(),
                                    new datiavvolgimento(((EditText) dialog.findViewById(R.id.tipologiaET)).getText().toString(), "",
                                            ((EditText) dialog.findViewById(R.id.passoET)).getText().toString(),
                                            ((EditText) dialog.findViewById(R.id.gruppoET)).getText().toString(),
                                            ((EditText) dialog.findViewById(R.id.matcavaET)).getText().toString(),
                                            ((EditText) dialog.findViewById(R.id.spireET)).getText().toString(),
                                            ((EditText) dialog.findViewById(R.id.diametroET)).getText().toString(),
                                            ((EditText) dialog.findViewById(R.id.noteavvET)).getText().toString()));
                            DatiAvvArrayAdapter.this.notifyDataSetChanged();
                            Toast.makeText(context, R.string.confermamodifica_aa, Toast.LENGTH_SHORT).show();
                            // The dialog closes only after the update; cancelling or touching
                            // outside closes it without changing dalist.
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
            holder.copybutton = row.findViewById(R.id.copyBT);
            holder.copybutton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the same pre-filled dialog as modify; only the title and what confirm
                    // does differ.
                    int pos = ((Integer) v.getTag()).intValue();
                    datiavvolgimento avv = getItem(pos);
                    final Dialog dialog = new Dialog(context);
                    dialog.setContentView(R.layout.datiavvdialog);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setTitle(context.getString(R.string.copiaavvolgimento_aa));
                    ((EditText) dialog.findViewById(R.id.tipologiaET)).
                            setText(avv.getTipologia());
                    ((EditText) dialog.findViewById(R.id.passoET)).
                            setText(avv.getPasso());
                    ((EditText) dialog.findViewById(R.id.gruppoET)).
                            setText(avv.getGruppo());
                    ((EditText) dialog.findViewById(R.id.matcavaET)).
                            setText(avv.getMatcava());
                    ((EditText) dialog.findViewById(R.id.spireET)).
                            setText(avv.getSpire());
                    ((EditText) dialog.findViewById(R.id.diametroET)).
                            setText(avv.getDiametro());
                    ((EditText) dialog.findViewById(R.id.noteavvET)).
                            setText(avv.getNoteagg());
                    Button button = dialog.findViewById(R.id.annullaBT);
                    button.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    button = dialog.findViewById(R.id.confermaBT);
                    button.setTag(v.getTag());
                    button.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (!verificadati(dialog)) {
                                Toast.makeText(context, R.string.errverificaredati_aa, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Appends the edited copy at the end of dalist and leaves the source
                            // entry unchanged. For example, copying position 2 of five entries
                            // adds a new entry at position 5.
                            dalist.add(new datiavvolgimento(((EditText) dialog.findViewById(R.id.tipologiaET)).getText().toString(),
                                    "", ((EditText) dialog.findViewById(R.id.passoET)).getText().toString(),
                                    ((EditText) dialog.findViewById(R.id.gruppoET)).getText().toString(),
                                    ((EditText) dialog.findViewById(R.id.matcavaET)).getText().toString(),
                                    ((EditText) dialog.findViewById(R.id.spireET)).getText().toString(),
                                    ((EditText) dialog.findViewById(R.id.diametroET)).getText().toString(),
                                    ((EditText) dialog.findViewById(R.id.noteavvET)).getText().toString()));
                            DatiAvvArrayAdapter.this.notifyDataSetChanged();
                            Toast.makeText(context, R.string.confermaaggiunti_aa, Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
            // Storing the holder lets a recycled row skip the view lookups and the listener setup.
            row.setTag(holder);
        } else {
            row = convertView;
            holder = (DatiAvvViewHolder) row.getTag();
        }

        // Binding runs for new and recycled rows alike, so every field is overwritten from the
        // entry at position.
        datiavvolgimento da = getItem(position);
        holder.tipologia.setText(da.getTipologia());
        holder.passo.setText(da.getPasso());
        holder.gruppo.setText(da.getGruppo());
        holder.matcava.setText(da.getMatcava());
        holder.spire.setText(da.getSpire());
        holder.diametro.setText(da.getDiametro());
        holder.noteagg.setText(da.getNoteagg());
        // The position is refreshed on each button at every bind; without this, a recycled row
        // would act on the entry it showed before.
        holder.delbutton.setTag(Integer.valueOf(position));
        holder.modifybutton.setTag(Integer.valueOf(position));
        holder.copybutton.setTag(Integer.valueOf(position));
        return row;
    }

    // Replaces line breaks in the notes with spaces; the data is always accepted.
    private boolean verificadati(Dialog dialog) {
        // Reads the notes as typed and writes them back, so the confirm listener's later reads get
        // the rewritten text.
        String in = ((EditText) dialog.findViewById(R.id.noteavvET)).getText().toString();
        in = in.replace("\n", " ");
        ((EditText) dialog.findViewById(R.id.noteavvET)).setText(in);
        return true;
    }

    /**
     * Caches a row's views so getView looks them up once per inflated row; its three buttons carry
     * the position tag.
     */
    static class DatiAvvViewHolder {
        TextView tipologia;
        TextView schema;
        TextView passo;
        TextView gruppo;
        TextView matcava;
        TextView spire;
        TextView diametro;
        TextView noteagg;
        Button delbutton;
        Button modifybutton;
        Button copybutton;
    }
}
