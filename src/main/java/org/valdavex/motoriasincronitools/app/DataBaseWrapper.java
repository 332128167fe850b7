package org.valdavex.motoriasincronitools.app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseWrapper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "schedemotori.db";

    /**
     * Raising this version runs onUpgrade, which drops every stored record.
     */
    private static final int DATABASE_VERSION = 6;

    public static final String TABLENAME = "schedemotori";

    // Column names internal to the table
    public static final String ID = "_id"; // Id del database
    public static final String ESTERNO = "esterno"; // Diametro esterno del motore [mm]
    public static final String INTERNO = "interno"; // Diametro interno del motore
    public static final String LUNGHEZZA = "lunghezza"; // Lunghezza del motore
    public static final String DITTA = "ditta"; // marca del motore
    public static final String TIPO = "tipo"; // Tipo del motore (asincrono, sincrono, generatore)
    public static final String NFASI = "nfasi"; // Numero di fasi (mono, bi, tre, esafase ecc.)
    public static final String NPOLI = "npoli"; // Numero di poli del motore
    public static final String VOLT = "volt"; // Volt
    public static final String AMPERE = "ampere"; // Ampere
    public static final String HERTZ = "hertz"; // Hertz
    public static final String KW = "kw"; // KW
    public static final String RAME = "rame"; // Kg di rame
    public static final String NCAVE = "ncave"; // Numero di cave
    public static final String ORE = "ore"; // Ore di lavoro
    public static final String DATI = "dati"; // Dati
    public static final String SCHEMA = "schema"; // Schema

    // SQL Statement to create a new database.
    private static final String DATABASE_CREATE = "create table " + TABLENAME + "(" +
            ID + " integer primary key autoincrement," + ESTERNO + " integer," + INTERNO + " integer," +
            LUNGHEZZA + " integer," + DITTA + " text," + TIPO + " text," + NFASI + " text," +
            NPOLI + " text," + VOLT + " text," + AMPERE + " text," + HERTZ + " text," + KW + " text,"
            + NCAVE + " integer," + DATI + " text," + SCHEMA + " text," + ORE + " text,"
            + RAME + " real" + ");";

    public DataBaseWrapper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE);
    }

    /**
     * Upgrading does not migrate data: the table and all its rows are deleted and recreated empty.
     * Any version change, including a downgrade, loses all saved motor cards.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Delete the old table and create a new one.
        db.execSQL("DROP TABLE IF EXISTS " + TABLENAME);
        onCreate(db);
    }
}
