/*
 * Holds a motor's data: phase count, type, number of slots, three pole counts, coils per slot and
 * a connection diagram kept as a list of text lines. Each setter checks its value and drops a bad
 * one without notice, so a field keeps the -1 set by the no-argument constructor. getError then
 * reports the first field that is still unset. The static split, split_str and join helpers turn
 * newline-separated diagram text into lines and back.
 */
package org.valdavex.motoriasincronitools.app;

import java.util.ArrayList;

class AmData {
    /**
     * setNfasi stores only 0 or 1, the values of bi_Phase and three_Phase.
     */
    static final int bi_Phase = 0;
    static final int three_Phase = 1;
    static final int mono_Phase = 0;
    /**
     * These match the range 1 to 3 that setNummatassecava accepts.
     */
    static final int one_coil_for_Cave = 1;
    static final int two_coil_for_Cave = 2;
    static final int one_two_coil_for_Cave = 3;
    /**
     * These are the only two values setTipologia accepts.
     */
    static final int type_A = 0;
    static final int type_B = 1;

    // Dati motore
    private int nfasi;
    private ArrayList<String> collegamento = null;
    private int numerocave;
    private int nummatassecava;
    private int tipologia;
    private int npoli1;
    private int npoli2;
    private int npoli3;

    /**
     * Every numeric field starts at -1, which getError treats as unset; collegamento stays null
     * until setCollegamento is called.
     */
    AmData() {
        nummatassecava = -1;
        npoli3 = -1;
        npoli2 = -1;
        npoli1 = -1;
        numerocave = -1;
        tipologia = -1;
        nfasi = -1;
    }

    AmData(int numPhase, int typeOfMotor, int numCava, int numPoli, int numPoli2,
           int numPoli3, int numCoilCava, String connectionDiagram) {
        // The -1 defaults must be set first, because each setter below returns without storing a
        // bad value. For example, numCava 3 leaves numerocave at -1, so getError returns 3 if the
        // earlier checks pass.
        this();
        setNfasi(numPhase);
        setTipologia(typeOfMotor);
        setNumerocave(numCava);
        setNpoli(numPoli, 1);
        setNpoli(numPoli2, 2);
        setNpoli(numPoli3, 3);
        setNummatassecava(numCoilCava);
        // The text is cut at line breaks, so "a\nb" becomes the list [a, b].
        setCollegamento(connectionDiagram);
    }

    AmData(int numPhase, int typeOfMotor, int numCava, int numPoli, int numPoli2,
           int numPoli3, int numCoilCava, ArrayList<String> connectionDiagram) {
        this();
        setNfasi(numPhase);
        setTipologia(typeOfMotor);
        setNumerocave(numCava);
        setNpoli(numPoli, 1);
        setNpoli(numPoli2, 2);
        setNpoli(numPoli3, 3);
        setNummatassecava(numCoilCava);
        // Stores the given list itself, so later changes the caller makes to it show up here.
        setCollegamento(connectionDiagram);
    }

    int getNfasi() {
        return nfasi;
    }

    /**
     * Selectors 2 and 3 pick the second and third pole count; any other value, including 1,
     * returns npoli1, the same mapping setNpoli uses.
     */
    int getNpoli(int t) {
        switch (t) {
            case 2:
                return npoli2;
            case 3:
                return npoli3;
        }
        return npoli1;
    }

    int getTipologia() {
        return tipologia;
    }

    int getNummatassecava() {
        return nummatassecava;
    }

    int getNumerocave() {
        return numerocave;
    }

    ArrayList<String> getCollegamento() {
        return collegamento;
    }

    void setNpoli(int n, int t) {
        // Only even, non-negative counts are kept: 0, 2 and 4 pass, while 3 or -2 leave the field
        // unchanged.
        if ((((n % 2) != 0) || (n < 0))) return;
        switch (t) {
            case 2:
                npoli2 = n;
                break;
            case 3:
                npoli3 = n;
                break;
            default:
                npoli1 = n;
                break;
        }
    }

    void setNfasi(int n) {
        // Only 0 or 1 is stored.
        if ((n > 1) || (n < 0)) return;
        nfasi = n;
    }

    void setNumerocave(int n) {
        // A slot count below 4 is ignored.
        if (n < 4) return;
        numerocave = n;
    }

    void setNummatassecava(int n) {
        if ((n < 1) || (n > 3)) return;
        nummatassecava = n;
    }

    void setTipologia(int t) {
        if ((t != type_A) && (t != type_B)) return;
        tipologia = t;
    }

    void setCollegamento(ArrayList<String> c) {
        collegamento = c;
    }

    void setCollegamento(String c) {
        collegamento = split(c, "\n");
    }

    /**
     * Returns a code for the first field that is still negative, in this order: any pole count 1,
     * phases 2, slots 3, coils per slot 4, type 5. It returns 0 when every field is set. Setters
     * never store a negative value, so a negative here means the field never got a valid one.
     */
    int getError() {
        if (getNpoli(1) < 0) return 1;
        if (getNpoli(2) < 0) return 1;
        if (getNpoli(3) < 0) return 1;
        if (getNfasi() < 0) return 2;
        if (getNumerocave() < 0) return 3;
        if (getNummatassecava() < 0) return 4;
        if (getTipologia() < 0) return 5;
        return 0;
    }

    /**
     * Splits like split but returns an array. It expects a one-character delimiter, because start
     * moves only one character past each match.
     */
    static String[] split_str(String s, String d) {
        ArrayList<String> lista = new ArrayList<String>();
        int start = 0, pos = 0, stop, len = s.length();
        while (pos < len) {
            stop = s.indexOf(d, pos);
            if (stop < 0) {
                lista.add(s.substring(start, len));
                break;
            }
            lista.add(s.substring(start, stop));
            start = stop + 1;
            pos = start;
        }
        // A trailing delimiter adds an empty last item, so "a\n" gives [a, ""]. The len check
        // makes an empty string give an empty array.
        if (len > 0 && s.substring(len - 1).equals(d)) lista.add("");
        return lista.toArray(new String[0]);
    }

    /**
     * Cuts s at each d from left to right: "a\nb\n" gives [a, b, ""] and "a\nb" gives [a, b]. Like
     * split_str, it steps one character past each match.
     */
    static ArrayList<String> split(String s, String d) {
        ArrayList<String> lista = new ArrayList<String>();
        int start = 0, pos = 0, stop, len = s.length();
        while (pos < len) {
            stop = s.indexOf(d, pos);
            if (stop < 0) {
                lista.add(s.substring(start, len));
                break;
            }
            lista.add(s.substring(start, stop));
            start = stop + 1;
            pos = start;
        }
        // The size check means an empty string returns an empty list instead of reading before its
        // start. A non-empty string always adds at least one item, so len is at least 1 here.
        if (lista.size() > 0)
            if (s.substring(len - 1).equals(d)) lista.add("");
        return lista;
    }

    /**
     * Reverses split for a one-character delimiter: [a, b, ""] with "\n" gives "a\nb\n", and an
     * empty list gives an empty string.
     */
    static String join(ArrayList<String> l, String d) {
        int i = 0;
        StringBuilder sb = new StringBuilder();
        for (String elemento : l) {
            // The counter puts the delimiter before every item except the first.
            if ((i != 0) ) sb.append(d);
            sb.append(elemento);
            i += 1;
        }
        return sb.toString();
    }
}
