package org.valdavex.motoriasincronitools.app;

/**
 * Scales drawing sizes against a reference width of 1080.
 */
class AmPaint {
    /* Dimensioni richieste per i punti sullo schermo in Draw point, quale verra'
       visualizzata l'immagine del motore */
    public static final float chmpDPwidth = 3240;
    public static final float chmpDPheight = 592;
    private static final float chmpDPRappHW = chmpDPheight / chmpDPwidth;

    /*Dimensioni ideali dell'immagine del motore*/
    public static final float chmpwidth = 1080;
    public static final float chmpheight = 1776;
    private static final float chmpRappHW = chmpheight / chmpwidth;

    /*Costanti correttive*/
    public static final float k = 1.3f;

    /*Variabili relative alla dimensione da dare agli elementi del disegno
    del motore*/
    public int ANGOLOCOLLEGAMENTOINIZIALE = 0;
    public int ANGOLOCOLLEGAMENTOFINALE = 0;
    public int ANGOLOGRUPPILINEE1XC = 3;
    public int ANGOLOGRUPPILINEE2XC = 3;
    public int LARGHEZZALINEEMATASSE = 8;
    public int LARGHEZZALINEEGIUNTE = 5;
    public int PUNTITEXT = 33;
    public int DISTANZATESTO = 60;
    public int GRANDEZZACAVA = 14;
    public int GRANDEZZAGIUNTA = 7;
    /*Impostazioni delle grandezze con le quali fare i test del disegno del
  motore nella teoria del motore e nella stampa.*/
    public static final int stdAngoloCollegamentoIniziale = 0;
    public static final int stdAngoloCollegamentoFinale = 0;
    public static final int stdAngoloGruppi1xc = 3;
    public static final int stdAngoloGruppi2xc = 3;
    public static final int stdLarghezzaLineeMatasse = 8;
    public static final int stdLarghezzaLineeGiunte = 5;
    public static final int stdPuntiText = 33;
    public static final int stdDistanzaTesto = 60;
    public static final int stdGrandezzaCava = 14;
    public static final int stdGrandezzaGiunta = 7;



    /**
     * Starts at k so calculate() returns sizes unchanged until imagesizeCalc is called.
     */
    public float IMAGESIZE = k;

    public void imagesizeCalc(float iw, float ih) {
        // For example, iw=540 gives IMAGESIZE=0.65, so calculate(8)=4.
        IMAGESIZE = k * iw / chmpwidth;
    }

    public int calculate(int size) {
        return (int) ((size) * IMAGESIZE / k);
    }

    /**
     * Scales size, then divides by the text size relative to 40. For example, with IMAGESIZE=k,
     * calculate(33, 80) gives 16.
     */
    public int calculate(int size, float sizeText) {
        // Correzione contro incoerenze.
        sizeText = (sizeText < 40) ? 40 : sizeText;
        size = (int) ((size) * IMAGESIZE / k * 40);
        return size / (int) sizeText;
    }

    public static float rappCalc(float iw, float ih) {
        // Returns the height/width ratio times k, relative to the reference ratio 1776/1080. A
        // 1080x1776 image gives exactly k.
        return ih / iw * k / chmpRappHW;
    }
}
