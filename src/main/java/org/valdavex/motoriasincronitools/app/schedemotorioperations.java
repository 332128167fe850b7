/*
 * Manages the schedemotori SQLite table through a writable handle that open() takes from
 * DataBaseWrapper; every method that touches the database field needs open() first, or it meets a
 * null field. setSortby and setFilter only store state, and getAllSM(Context) reads that state
 * later to build an ORDER BY list and a WHERE clause with bound arguments, returning at most 80
 * rows. addSM and modifySM write one row and hand back a cursor already on it. parseSM maps a row
 * in SM_TABLE_COLUMNS order to a schedemotori object, which getAllSM() uses to build a list of up
 * to 100 entries.
 */
package org.valdavex.motoriasincronitools.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.valdavex.motoriasincronitools.app.util.MyUtil;

public class schedemotorioperations {

    /**
     * Passed as the LIMIT argument of the filtered and fallback queries in getAllSM(int,
     * ArrayList, Context).
     */
    private static final String QUERYLIMIT = "80";

    // Database fields
    private SQLiteDatabase database;
    private DataBaseWrapper dbHelper;
    /**
     * Order matters: parseSM reads columns by position, so any cursor it parses must come from a
     * query that uses this array.
     */
    private String[] SM_TABLE_COLUMNS = { "_id", "esterno",
            "interno", "lunghezza", "ditta", "tipo", "nfasi",
            "npoli", "volt", "ampere", "hertz", "kw", "ncave", "dati", "schema", "ore", "rame" };
    /**
     * 0 or any value outside 1..5 selects the default order, starting with esterno.
     */
    private int sortby = 0;
    /**
     * Null means no WHERE clause; otherwise it holds exactly nine entries, read by index in
     * getAllSM.
     */
    private ArrayList<String> filter = null;
    private MyUtil myUtil  = new MyUtil();

    public schedemotorioperations(Context context) {
        dbHelper = new DataBaseWrapper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public void setSortby(int by) {
        sortby = by;
    }

    /**
     * Clears the filter, so the next getAllSM(Context) returns rows unfiltered.
     */
    public void setFilter() {
        filter = null;
    }

    /**
     * Any list whose size is not 9 is dropped rather than stored, because getAllSM reads indexes 0
     * to 8. A valid list is kept by reference, so later edits by the caller change later queries.
     */
    public void setFilter(ArrayList<String> filter) {
        if (filter == null) {
            this.filter = null;
        } else {
            if (filter.size() != 9)
                this.filter = null;
            else
                this.filter = filter;
        }
    }


    public Cursor modifySM(long id, int esterno, int interno, int lunghezza, String ditta, String tipo, String fase, String numpoli, String voltaggio, String ampere, String hertz,
            String kw, int numcave, String dati, String schema, String ore, double rame) {
        ContentValues values = new ContentValues();
        values.put("esterno", esterno);
        values.put("interno", interno);
        values.put("lunghezza", lunghezza);
        values.put("ditta", ditta);
        values.put("tipo", tipo);
        values.put("nfasi", fase);
        values.put("npoli", numpoli);
        values.put("volt", voltaggio);
        values.put("ampere", ampere);
        values.put("hertz", hertz);
        values.put("kw", kw);
        values.put("ncave", numcave);
        values.put("dati", dati);
        values.put("schema", schema);
        values.put("ore", ore);
        values.put("rame", rame);
        // Writes first, then re-reads the row by id. If no row has that id, the update changes
        // nothing, the cursor is empty and moveToFirst returns false.
        database.update("schedemotori", values, "_id = ?", new String[] { String.valueOf(id) }); // Modifica direttamente il database
        Cursor cursor = database.query("schedemotori",
                SM_TABLE_COLUMNS, "_id = " + id, null,
                null, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    public Cursor addSM(int esterno, int interno, int lunghezza, String ditta, String tipo, String fase, String numpoli, String voltaggio, String ampere, String hertz, String kw,
            int numcave, String dati, String schema, String ore, double rame) {
        ContentValues values = new ContentValues();
        values.put("esterno", esterno);
        values.put("interno", interno);
        values.put("lunghezza", lunghezza);
        values.put("ditta", ditta);
        values.put("tipo", tipo);
        values.put("nfasi", fase);
        values.put("npoli", numpoli);
        values.put("volt", voltaggio);
        values.put("ampere", ampere);
        values.put("hertz", hertz);
        values.put("kw", kw);
        values.put("ncave", numcave);
        values.put("dati", dati);
        values.put("schema", schema);
        values.put("ore", ore);
        values.put("rame", rame);
        // SQLiteDatabase.insert returns -1 on failure, in which case the follow-up query looks for
        // _id = -1.
        long inserID = database.insert("schedemotori", null, values); // Inserisce diretto nel database questi valori
        Cursor cursor = database.query("schedemotori",
                SM_TABLE_COLUMNS, "_id = " + inserID, null,
                null, null, null);
        // Positions the cursor on the single new row, so callers can read it directly or pass it
        // to parseSM.
        cursor.moveToFirst();
        return cursor;
    }

    public void deleteSM(schedemotori scheda) {
        long id = scheda.getId();
        database.delete("schedemotori", "_id = " + id, null);
    }

    public void deleteSM(long id) {

        database.delete("schedemotori", "_id = " + id, null);
    }

    /**
     * Uses the state set by setSortby and setFilter. The returned cursor is not moved, and the
     * caller owns it.
     */
    public Cursor getAllSM(Context context) {
        return getAllSM(sortby, filter, context);
    }

    private Cursor getAllSM(int sby, ArrayList<String> filter, Context context) {
        // Default ORDER BY. Each case below moves one column to the front and keeps the rest as
        // tie-breakers; for example, sby 2 sorts by npoli first, then by esterno.
        String by = "esterno,interno,lunghezza,ditta,npoli,kw,volt,hertz";
        ArrayList<String> arrayargument = new ArrayList<>();
        switch (sby) {
        case 1:
            by = "ditta,esterno,interno,lunghezza,npoli,kw,volt,hertz";
            break;
        case 2:
            by = "npoli,esterno,interno,lunghezza,ditta,kw,volt,hertz";
            break;
        case 3:
            by = "kw,esterno,interno,lunghezza,ditta,npoli,volt,hertz";
            break;
        case 4:
            by = "volt,esterno,interno,lunghezza,ditta,npoli,kw,hertz";
            break;
        case 5:
            by = "hertz,esterno,interno,lunghezza,ditta,npoli,kw,volt";
            break;
        default:
        }

        Cursor cursor;

        String queryargument = "";

        // Each non-blank entry adds one condition, and is_and records whether an earlier one
        // exists, so that AND is placed only between conditions. For example, entries 0 and 3
        // filled with "100" and "4" give "esterno>? AND esterno<? AND npoli=? " with arguments 94,
        // 106, 4. The Integer.parseInt calls run outside the try below.
        if (filter != null) {
            boolean is_and = false;

            if (!filter.get(0).trim().equals("")) {
                queryargument += "esterno>? AND esterno<? ";
                arrayargument.add(String.valueOf(Integer.parseInt(filter.get(0))-6)); // Ad es con 141 cerca da 136 a 146
                arrayargument.add(String.valueOf(Integer.parseInt(filter.get(0))+6));
                is_and = true;
            }

            if (!filter.get(1).trim().equals("")) {
                if (is_and)
                    queryargument += "AND ";
                queryargument += "interno>? AND interno<? ";
                arrayargument.add(String.valueOf(Integer.parseInt(filter.get(1))-6));
                arrayargument.add(String.valueOf(Integer.parseInt(filter.get(1))+6));
                is_and = true;

            }
            if (!filter.get(2).trim().equals("")) {
                if (is_and)
                    queryargument += "AND ";
                queryargument += "lunghezza>? AND lunghezza<? ";
                arrayargument.add(String.valueOf(Integer.parseInt(filter.get(2))-6));
                arrayargument.add(String.valueOf(Integer.parseInt(filter.get(2))+6));
                is_and = true;
            }
            // Entries 3 to 5 must match exactly, as strings bound to the placeholder.
            if (!filter.get(3).trim().equals("")) {
                if (is_and)
                    queryargument += "AND ";
                queryargument += "npoli=? ";
                arrayargument.add(filter.get(3));
                is_and = true;
            }
            if (!filter.get(4).trim().equals("")) {
                if (is_and)
                    queryargument += "AND ";
                queryargument += "nfasi=? ";
                arrayargument.add(filter.get(4));
                is_and = true;
            }
            if (!filter.get(5).trim().equals("")) {
                if (is_and)
                    queryargument += "AND ";
                queryargument += "kw=? ";
                arrayargument.add(filter.get(5));
                is_and = true;
            }
            // Entries 6 to 8 are substring matches: any '%' typed by the user is removed, and the
            // value is wrapped in '%' on both sides.
            if (!filter.get(6).trim().equals("")) {
                if (is_and)
                    queryargument += "AND ";
                queryargument += "ditta LIKE ? ";
                arrayargument.add("%" + filter.get(6).replace("%", "") + "%");
                is_and = true;
            }
            if (!filter.get(7).trim().equals("")) {
                if (is_and)
                    queryargument += "AND ";
                queryargument += "tipo LIKE ? ";
                arrayargument.add("%" + filter.get(7).replace("%", "") + "%");
                is_and = true;
            }
            // The last condition does not set is_and, since nothing can follow it.
            if (!filter.get(8).trim().equals("")) {
                if (is_and)
                    queryargument += "AND ";
                queryargument += "volt LIKE ? ";
                arrayargument.add("%" + filter.get(8).replace("%", "") + "%");
            }
        }

        // Impossibile avere un array dinamico ma si crea un arraylist -> array
        String[] queryarguments = arrayargument.toArray(new String[arrayargument.size()]);
        try

        {

            // No filter or all entries blank leaves the argument list empty. The query then runs
            // without a WHERE clause; a null column array returns every column.
            if (arrayargument.isEmpty()) {
                cursor = database.query(
                    "schedemotori",
                    null,
                    null, null, null, null, by, QUERYLIMIT);

            } else {
                cursor = database.query(
                    "schedemotori",
                    null,
                    queryargument, queryarguments, null, null, by, QUERYLIMIT);

            }

        } catch (Exception e) {
            // If the query throws, a "filter error" toast is shown through MyUtil, and an
            // unfiltered query with a fixed order is returned instead.
            myUtil.showToast("filter error", context);
            cursor = database
                    .query("schedemotori",
                            null, null, null, null, null, "esterno,interno,lunghezza,ditta,npoli,kw", QUERYLIMIT);

        }

        return cursor;
    }


    /**
     * Reads columns in SM_TABLE_COLUMNS order without sorting, stops after 100 rows, and closes
     * its own cursor.
     */
    public List getAllSM() {
        List schede = new ArrayList();

        Cursor cursor = database.query("schedemotori",
                SM_TABLE_COLUMNS, null, null, null, null, null);

        cursor.moveToFirst();
        int limit = 100;
        while (!cursor.isAfterLast()&&(limit > 0)) {
            schedemotori scheda = parseSM(cursor);
            schede.add(scheda);
            cursor.moveToNext();
            limit -= 1;
        }
        // Make sure to close the cursor
        cursor.close();
        return schede;
    }

    /**
     * Expects the cursor to be on a row whose columns follow SM_TABLE_COLUMNS.
     */
    public schedemotori parseSM(Cursor cursor) {
        schedemotori SM = new schedemotori();
        SM.setId(cursor.getInt(0));
        SM.setEsterno(cursor.getInt(1));
        SM.setInterno(cursor.getInt(2));
        SM.setLunghezza(cursor.getInt(3));
        SM.setDitta(cursor.getString(4));
        SM.setTipo(cursor.getString(5));
        SM.setNfasi(cursor.getString(6));
        SM.setNpoli(cursor.getString(7));
        SM.setVolt(cursor.getString(8));
        SM.setAmpere(cursor.getString(9));
        SM.setHertz(cursor.getString(10));
        SM.setKw(cursor.getString(11));
        SM.setNcave(cursor.getInt(12));
        SM.setDati(cursor.getString(13));
        SM.setSchema(cursor.getString(14));
        SM.setOre(cursor.getString(15));
        SM.setRame(cursor.getDouble(16));

        return SM;
    }

}
