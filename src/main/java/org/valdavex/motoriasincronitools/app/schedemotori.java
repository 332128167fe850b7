/*
 * Holds one motor record: dimensions and nameplate strings, six general text fields and a list of
 * winding entries. Each winding entry is a single string of eight fields joined by ”. The general
 * part serialises as newline-separated lines: the six fields, the <AVV> marker, then one line per
 * entry. avvcorr is a cursor into the list, and the eight winding fields buffer the entry under
 * it; their setters change only the buffer until setDatiavv() writes it back. setDati parses or
 * rebuilds the text and selects the first entry, while getDati rebuilds it from the current state.
 */
package org.valdavex.motoriasincronitools.app;

import java.util.ArrayList;

public class schedemotori {
    long id = -1;
    /**
     * Index of the current winding entry in datiavv; -1 means none, and the winding setters then
     * do nothing.
     */
    int avvcorr = -1;
    private int esterno = -1, interno = -1, lunghezza = -1;
    private String ditta = "", tipo = "", nfasi = "",
            npoli = "", volt = "", ampere = "",
            hertz = "", kw = "", dati = "", schema = "",
            ore        = "";
    /**
     * Each element packs one winding's eight fields in the order tipologia, singschema, passo,
     * gruppo, matcava, spire, diametro, noteavv.
     */
    private ArrayList<String> datiavv = new ArrayList<>();
    private int ncave  = -1;
    private double rame    = -1;
    /**
     * The first six are the general lines of dati; the rest buffer the current winding entry.
     */
    private String notegenerali = "", serv = "", cond = "",
            condspunto = "", cosphi = "",
            rendimento = "", tipologia = "",
            singschema = "", passo = "", gruppo = "",
            matcava = "", spire = "", diametro = "",
            noteavv = "";
    /**
     * No field value may contain this character or a newline, or splitting would shift the later
     * fields.
     */
    private static final String CHDND = "”";
    /**
     * Marker line between the general lines and the winding lines. setDati(String) skips it by
     * position, not by content.
     */
    private static final String AVV = "<AVV>";
    private static final String CHND  = "\n";


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getEsterno() {
        return esterno;
    }

    public void setEsterno(int esterno) {
        this.esterno = esterno;
    }

    public int getInterno() {
        return interno;
    }

    public void setInterno(int interno) {
        this.interno = interno;
    }

    public int getLunghezza() {
        return lunghezza;
    }

    public void setLunghezza(int lunghezza) {
        this.lunghezza = lunghezza;
    }

    public double getRame() {
        return rame;
    }

    public void setRame(double rame) {
        this.rame = rame;
    }

    public String getDitta() {
        return ditta;
    }

    public void setDitta(String ditta) {
        this.ditta = ditta;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getNfasi() {
        return nfasi;
    }

    public void setNfasi(String nfasi) {
        this.nfasi = nfasi;
    }

    public String getNpoli() {
        return npoli;
    }

    public void setNpoli(String npoli) {
        this.npoli = npoli;
    }

    public String getVolt() {
        return volt;
    }

    public void setVolt(String volt) {
        this.volt = volt;
    }

    public String getAmpere() {
        return ampere;
    }

    public void setAmpere(String ampere) {
        this.ampere = ampere;
    }

    public String getHertz() {
        return hertz;
    }

    public void setHertz(String hertz) {
        this.hertz = hertz;
    }

    public String getKw() {
        return kw;
    }

    public void setKw(String kw) {
        this.kw = kw;
    }

    public int getsizeDatiavv() {
        return datiavv.size();
    }

    public int getAvvcorr() {
        return avvcorr;
    }

    /**
     * Reloads the buffer from the entry at the cursor, discarding edits not yet written back; does
     * nothing when the cursor is -1.
     */
    public void loadDatiavv() {
        setAvvcorr(avvcorr);
    }

    /**
     * An out-of-range pos leaves the cursor and buffer unchanged and returns false. Otherwise the
     * entry must split into at least eight parts.
     */
    public boolean setAvvcorr(int pos) {
        if (pos < 0 || pos >= getsizeDatiavv()) return false;
        avvcorr = pos;
        ArrayList<String> a = getDatiavv();
        tipologia = a.get(0);
        singschema = a.get(1);
        passo = a.get(2);
        gruppo = a.get(3);
        matcava = a.get(4);
        spire = a.get(5);
        diametro = a.get(6);
        noteavv = a.get(7);
        return true;
    }

    public void addDatiavv(String tipologia, String singschema,
                           String passo, String gruppo, String matcava,
                           String spire, String diametro, String noteavv) {
        // Appends the packed entry and makes it current, so the buffer already matches it.
        datiavv.add(tipologia + CHDND
                + singschema + CHDND
                + passo + CHDND
                + gruppo + CHDND
                + matcava + CHDND
                + spire + CHDND
                + diametro + CHDND
                + noteavv);
        avvcorr = getsizeDatiavv() - 1;
        this.tipologia = tipologia;
        this.singschema = singschema;
        this.passo = passo;
        this.gruppo = gruppo;
        this.matcava = matcava;
        this.spire = spire;
        this.diametro = diametro;
        this.noteavv = noteavv;
    }

    /**
     * Moves the cursor back one and reloads that entry. Deleting entry 0 leaves the cursor at -1
     * even when entries remain: 3 entries with cursor 0 leave 2 entries and no current one.
     */
    public boolean delDatiavv() {
        if (avvcorr < 0) return false;
        try {
            datiavv.remove(avvcorr--);
            if (avvcorr >= 0) loadDatiavv();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns a fresh split of the current entry, or null when there is none; edits to the
     * returned list do not reach datiavv.
     */
    public ArrayList<String> getDatiavv() {
        if (avvcorr < 0) return null;
        return split(datiavv.get(avvcorr),CHDND);
    }

    /**
     * Replaces the entry at the cursor with the eight fields of row; ignored without a current
     * entry.
     */
    public void setDatiavv(String row) {
        // row must split into at least eight fields. The buffer is set first, then written back
        // into the list.
        ArrayList<String> datirow = split(row, CHDND);
        setDatiavv(datirow.get(0), datirow.get(1), datirow.get(2), datirow.get(3),
                datirow.get(4), datirow.get(5), datirow.get(6), datirow.get(7));
        setDatiavv();
    }

    public void setDatiavv(String tipologia, String singschema,
                           String passo, String gruppo, String matcava,
                           String spire, String diametro, String noteavv) {
        if (avvcorr < 0) return;
        this.tipologia = tipologia;
        this.singschema = singschema;
        this.passo = passo;
        this.gruppo = gruppo;
        this.matcava = matcava;
        this.spire = spire;
        this.diametro = diametro;
        this.noteavv = noteavv;
    }

    /**
     * Without this call, the setters below change only the buffer and the list keeps the old
     * entry.
     */
    public void setDatiavv() {
        if (avvcorr < 0) return;
        datiavv.set(avvcorr, tipologia + CHDND
                + singschema + CHDND
                + passo + CHDND
                + gruppo + CHDND
                + matcava + CHDND
                + spire + CHDND
                + diametro + CHDND
                + noteavv);
    }

    public String getTipologia() {
        return tipologia;
    }

    public void setTipologia(String tipologia) {
        // Like the other winding setters, this is ignored while no entry is current.
        if (avvcorr < 0) return;
        this.tipologia = tipologia;
    }

    public String getSingschema() {
        return singschema;
    }

    public void setSingschema(String singschema) {
        if (avvcorr < 0) return;
        this.singschema = singschema;
    }

    public String getPasso() {
        return passo;
    }

    public void setPasso(String passo) {
        if (avvcorr < 0) return;
        this.passo = passo;
    }

    public String getGruppo() {
        return gruppo;
    }

    public void setGruppo(String gruppo) {
        if (avvcorr < 0) return;
        this.gruppo = gruppo;
    }

    public String getMatcava() {
        return matcava;
    }

    public void setMatcava(String matcava) {
        if (avvcorr < 0) return;
        this.matcava = matcava;
    }

    public String getSpire() {
        return spire;
    }

    public void setSpire(String spire) {
        if (avvcorr < 0) return;
        this.spire = spire;
    }

    public String getDiametro() {
        return diametro;
    }

    public void setDiametro(String diametro) {
        if (avvcorr < 0) return;
        this.diametro = diametro;
    }

    public String getNoteavv() {
        return noteavv;
    }

    public void setNoteavv(String noteavv) {
        if (avvcorr < 0) return;
        this.noteavv = noteavv;
    }

    /**
     * Buffered winding edits appear here only after setDatiavv() has written them into the list.
     */
    public String getDati() {
        dati = serv + CHND
                + cond + CHND
                + condspunto + CHND
                + cosphi + CHND
                + rendimento + CHND
                + notegenerali + CHND
                + AVV;

        for (String x:datiavv) {
            dati = String.format("%s%s%s",dati,CHND,x);
        }
        return dati;
    }

    /**
     * Expects at least six lines, as getDati produces. Index 6 is taken as the marker, and with 9
     * lines, indices 7 and 8 become two entries. An empty string splits into no lines, so
     * list.get(0) throws.
     */
    public void setDati(String datistr) {
        ArrayList<String> aa = new ArrayList<>();
        dati = datistr;
        ArrayList<String> list = split(datistr, CHND);
        for (int i=7;i<list.size();i++) {
            aa.add(list.get(i));
        }
        datiavv = aa;
        setDati(list.get(0),list.get(1),list.get(2),list.get(3),
                list.get(4),list.get(5));
    }

    public void setDati(String serv, String cond, String condspunto, String cosphi,
                        String rendimento, String notegenerali) {
        // Rebuilds dati from the new values and the current list, then selects entry 0 through
        // setAvvcorr.
        dati = serv + CHND + cond + CHND + condspunto + CHND + cosphi +
                CHND + rendimento + CHND + notegenerali + CHND + AVV;
        this.serv = serv;
        this.cond = cond;
        this.condspunto = condspunto;
        this.cosphi = cosphi;
        this.rendimento = rendimento;
        this.notegenerali = notegenerali;
        for (String x:datiavv) {
            dati = String.format("%s%s%s",dati,CHND,x);
        }
        // Selects the first winding entry; with an empty list there is no current entry.
        if (!setAvvcorr(0)) avvcorr = -1;
    }

    public void setDati(String serv, String cond, String condspunto, String cosphi,
                        String rendimento, String notegenerali, ArrayList<String> datiavv) {
        // The given list is kept by reference, not copied. The old list is emptied first unless it
        // is the same object, so any other holder of it sees it cleared.
        if (this.datiavv != datiavv) this.datiavv.clear();
        this.datiavv = datiavv;
        setDati(serv, cond, condspunto, cosphi,
                rendimento, notegenerali);
    }

    public int getNcave() {
        return ncave;
    }

    public void setNcave(int ncave) {
        this.ncave = ncave;
    }

    public String getServ() {
        return serv;
    }

    public void setServ(String serv) {
        this.serv = serv;
    }

    public String getCond() {
        return cond;
    }

    public void setCond(String cond) {
        this.cond = cond;
    }

    public String getCondspunto() {
        return condspunto;
    }

    public void setCondspunto(String condspunto) {
        this.condspunto = condspunto;
    }

    public String getCosphi() {
        return cosphi;
    }

    public void setCosphi(String cosphi) {
        this.cosphi = cosphi;
    }

    public String getRendimento() {
        return rendimento;
    }

    public void setRendimento(String rendimento) {
        this.rendimento = rendimento;
    }

    public String getNotegenerali() {
        return notegenerali;
    }

    public void setNotegenerali(String notegenerali) {
        this.notegenerali = notegenerali;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getOre() {
        return ore;
    }

    public void setOre(String ore) {
        this.ore = ore;
    }

    /**
     * Returns the text last built by getDati or setDati; the plain setters do not refresh it.
     */
    @Override
    public String toString() {
        return dati;
    }

    /**
     * Keeps empty fields, so "a””b" gives [a, "", b]. A trailing separator adds a final empty
     * field, so "a”b”" gives [a, b, ""], and an empty str gives an empty list.
     */
    private ArrayList<String> split(String str, String sep) {
        ArrayList<String> rc = new ArrayList<>();
        int len = str.length();
        // The update moves s just past the separator found and starts the next search there.
        for (int s = 0, pos = 0; pos < len; s = pos + 1, pos = s) {
            pos = str.indexOf(sep, pos);
            // With no further separator, the rest of the string is the last field.
            if (pos < 0) {
                rc.add(str.substring(s, len));
                break;
            } else rc.add(str.substring(s, pos));
        }
        // campo finale vuoto dopo l'ultimo separatore
        if (len > 0 && str.endsWith(sep)) rc.add("");
        return rc;
    }

    private String join(ArrayList<String> aa, String sep) {
        StringBuilder rc = new StringBuilder();
        int i = 0;
        for (String x:aa) {
            if (i++ > 0) rc.append(sep);
            rc.append(x);
        }
        return rc.toString();
    }
}//schedemotori
