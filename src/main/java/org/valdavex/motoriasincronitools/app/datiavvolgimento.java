/*
 * A plain data holder for one winding record: eight text fields (type, scheme, pitch, group, slot
 * material, turns, wire diameter and extra notes) that are set through the constructor and read
 * back through getters. toString joins all eight into one line.
 */
package org.valdavex.motoriasincronitools.app;

public class datiavvolgimento {
    /**
     * Each field starts as an empty string. The constructor assigns every field through its
     * setter, so a null argument replaces that default.
     */
    private String tipologia = "";
    private String schema = "";
    private String passo = "";
    private String gruppo = "";
    private String matcava = "";
    private String spire = "";// Numero spire
    private String diametro = "";// Diametro filo
    private String noteagg = "";// testo aggiuntivo

    public datiavvolgimento(String tipologia, String schema, String passo, String gruppo, String matcava,
                    String spire, String diametro, String noteagg) {
        this.setTipologia(tipologia);
        this.setSchema(schema);
        this.setPasso(passo);
        this.setGruppo(gruppo);
        this.setMatcava(matcava);
        this.setSpire(spire);
        this.setDiametro(diametro);
        this.setNoteagg(noteagg);
    }

    public String toString () {
        // The eight fields are joined in constructor order, with the character ” between each pair
        // and none at either end. A null field appears as the text "null".
        return tipologia + "”" +schema + "”" + passo + "”" + gruppo + "”" + matcava + "”"  + spire + "”" + diametro + "”" + noteagg ;
    }

    public String getTipologia() {
        return tipologia;
    }

    public void setTipologia(String tipologia) {
        this.tipologia = tipologia;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getPasso() {
        return passo;
    }

    public void setPasso(String passo) {
        this.passo = passo;
    }

    public String getGruppo() {
        return gruppo;
    }

    public void setGruppo(String gruppo) {
        this.gruppo = gruppo;
    }

    public String getMatcava() {
        return matcava;
    }

    public void setMatcava(String matcava) {
        this.matcava = matcava;
    }

    public String getSpire() {
        return spire;
    }

    public void setSpire(String spire) {
        this.spire = spire;
    }

    public String getDiametro() {
        return diametro;
    }

    public void setDiametro(String diametro) {
        this.diametro = diametro;
    }

    public String getNoteagg() {
        return noteagg;
    }

    public void setNoteagg(String noteagg) {
        this.noteagg = noteagg;
    }

}
