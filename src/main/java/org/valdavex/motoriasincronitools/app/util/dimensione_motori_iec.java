/*
 * Stores IEC 60072 motor frame data as display text in parallel arrays read by position, the
 * same shape as dimensione_motori_nema. tipoframe and albero open with a heading entry and hold
 * 26 items, while the other per-frame tables hold 25 starting at frame 56, so a tipoframe
 * position maps to the same position in albero but to one less elsewhere. Sizes are in mm;
 * where the 2-pole motor of a frame has a smaller shaft, it is given in brackets.
 */
package org.valdavex.motoriasincronitools.app.util;

public final class dimensione_motori_iec {

    // Index 0 is a dash; 1 = B3 (feet), 2 = B5 (flange FF), 3 = B14 (face FT).
    public static final String[] flangiatura = {"-", "B3", "B5", "B14"};

    public static final String[] tipoframe = {"IEC STANDARD", "56", "63", "71", "80",
            "90S", "90L", "100L", "112M", "132S", "132M", "160M", "160L", "180M", "180L",
            "200L", "225S", "225M", "250M", "280S", "280M", "315S", "315M", "315L",
            "355M", "355L"};

    // Diametro albero D, stesso ordine di tipoframe, con la voce d'intestazione.
    public static final String[] albero = {"(mm)", "9 mm", "11 mm", "14 mm", "19 mm",
            "24 mm", "24 mm", "28 mm", "28 mm", "38 mm", "38 mm", "42 mm", "42 mm", "48 mm", "48 mm",
            "55 mm", "60 mm", "60 mm (2p: 55)", "65 mm (2p: 60)", "75 mm (2p: 65)", "75 mm (2p: 65)",
            "80 mm (2p: 65)", "80 mm (2p: 65)", "80 mm (2p: 65)", "95 mm (2p: 75)", "95 mm (2p: 75)"};

    // Lunghezza albero E, senza intestazione.
    public static final String[] lunghalb = {"20 mm", "23 mm", "30 mm", "40 mm",
            "50 mm", "50 mm", "60 mm", "60 mm", "80 mm", "80 mm", "110 mm", "110 mm", "110 mm", "110 mm",
            "110 mm", "140 mm", "140 mm (2p: 110)", "140 mm", "140 mm", "140 mm",
            "170 mm (2p: 140)", "170 mm (2p: 140)", "170 mm (2p: 140)", "170 mm (2p: 140)", "170 mm (2p: 140)"};

    // Linguetta b x h, senza intestazione.
    public static final String[] linguetta = {"3 x 3 mm", "4 x 4 mm", "5 x 5 mm", "6 x 6 mm",
            "8 x 7 mm", "8 x 7 mm", "8 x 7 mm", "8 x 7 mm", "10 x 8 mm", "10 x 8 mm", "12 x 8 mm", "12 x 8 mm",
            "14 x 9 mm", "14 x 9 mm", "16 x 10 mm", "18 x 11 mm", "18 x 11 mm (2p: 16 x 10)",
            "18 x 11 mm", "20 x 12 mm (2p: 18 x 11)", "20 x 12 mm (2p: 18 x 11)",
            "22 x 14 mm (2p: 18 x 11)", "22 x 14 mm (2p: 18 x 11)", "22 x 14 mm (2p: 18 x 11)",
            "25 x 14 mm (2p: 20 x 12)", "25 x 14 mm (2p: 20 x 12)"};

    //***********************************************************************************************************
    // Potenze indicative (kW) per numero di poli. Ogni polo e' preceduto da uno spazio, cosi'
    // refresh() vi inserisce i giri al minuto.
    public static final String[] infoMot = {
            " 2p:\nkw0,09 - kw0,12\n\n 4p:\nkw0,06 - kw0,09", // 56
            " 2p:\nkw0,18 - kw0,25\n\n 4p:\nkw0,12 - kw0,18\n\n 6p:\nkw0,09", // 63
            " 2p:\nkw0,37 - kw0,55\n\n 4p:\nkw0,25 - kw0,37\n\n 6p:\nkw0,18 - kw0,25\n\n 8p:\nkw0,09 - kw0,12", // 71
            " 2p:\nkw0,75 - kw1,1\n\n 4p:\nkw0,55 - kw0,75\n\n 6p:\nkw0,37 - kw0,55\n\n 8p:\nkw0,18 - kw0,25", // 80
            " 2p:\nkw1,5\n\n 4p:\nkw1,1\n\n 6p:\nkw0,75\n\n 8p:\nkw0,37", // 90S
            " 2p:\nkw2,2\n\n 4p:\nkw1,5\n\n 6p:\nkw1,1\n\n 8p:\nkw0,55", // 90L
            " 2p:\nkw3\n\n 4p:\nkw2,2 - kw3\n\n 6p:\nkw1,5\n\n 8p:\nkw0,75 - kw1,1", // 100L
            " 2p:\nkw4\n\n 4p:\nkw4\n\n 6p:\nkw2,2\n\n 8p:\nkw1,5", // 112M
            " 2p:\nkw5,5 - kw7,5\n\n 4p:\nkw5,5\n\n 6p:\nkw3\n\n 8p:\nkw2,2", // 132S
            " 4p:\nkw7,5\n\n 6p:\nkw4 - kw5,5\n\n 8p:\nkw3", // 132M
            " 2p:\nkw11 - kw15\n\n 4p:\nkw11\n\n 6p:\nkw7,5\n\n 8p:\nkw4 - kw5,5", // 160M
            " 2p:\nkw18,5\n\n 4p:\nkw15\n\n 6p:\nkw11\n\n 8p:\nkw7,5", // 160L
            " 2p:\nkw22\n\n 4p:\nkw18,5", // 180M
            " 4p:\nkw22\n\n 6p:\nkw15\n\n 8p:\nkw11", // 180L
            " 2p:\nkw30 - kw37\n\n 4p:\nkw30\n\n 6p:\nkw18,5 - kw22\n\n 8p:\nkw15", // 200L
            " 4p:\nkw37\n\n 8p:\nkw18,5", // 225S
            " 2p:\nkw45\n\n 4p:\nkw45\n\n 6p:\nkw30\n\n 8p:\nkw22", // 225M
            " 2p:\nkw55\n\n 4p:\nkw55\n\n 6p:\nkw37\n\n 8p:\nkw30", // 250M
            " 2p:\nkw75\n\n 4p:\nkw75\n\n 6p:\nkw45\n\n 8p:\nkw37", // 280S
            " 2p:\nkw90\n\n 4p:\nkw90\n\n 6p:\nkw55\n\n 8p:\nkw45", // 280M
            " 2p:\nkw110\n\n 4p:\nkw110\n\n 6p:\nkw75\n\n 8p:\nkw55", // 315S
            " 2p:\nkw132\n\n 4p:\nkw132\n\n 6p:\nkw90\n\n 8p:\nkw75", // 315M
            " 2p:\nkw160 - kw200\n\n 4p:\nkw160 - kw200\n\n 6p:\nkw110 - kw132\n\n 8p:\nkw90 - kw110", // 315L
            " 2p:\nkw250\n\n 4p:\nkw250\n\n 6p:\nkw160 - kw200\n\n 8p:\nkw132 - kw160", // 355M
            " 2p:\nkw315\n\n 4p:\nkw315\n\n 6p:\nkw250\n\n 8p:\nkw200" // 355L
    };
    //***********************************************************************************************************

    // Piedi (B3): A (interasse fori, vista di testa), B (interasse fori, vista laterale).
    public static final String[][] b3 = {
            {"90 mm", "71 mm"}, // 56
            {"100 mm", "80 mm"}, // 63
            {"112 mm", "90 mm"}, // 71
            {"125 mm", "100 mm"}, // 80
            {"140 mm", "100 mm"}, // 90S
            {"140 mm", "125 mm"}, // 90L
            {"160 mm", "140 mm"}, // 100L
            {"190 mm", "140 mm"}, // 112M
            {"216 mm", "140 mm"}, // 132S
            {"216 mm", "178 mm"}, // 132M
            {"254 mm", "210 mm"}, // 160M
            {"254 mm", "254 mm"}, // 160L
            {"279 mm", "241 mm"}, // 180M
            {"279 mm", "279 mm"}, // 180L
            {"318 mm", "305 mm"}, // 200L
            {"356 mm", "286 mm"}, // 225S
            {"356 mm", "311 mm"}, // 225M
            {"406 mm", "349 mm"}, // 250M
            {"457 mm", "368 mm"}, // 280S
            {"457 mm", "419 mm"}, // 280M
            {"508 mm", "406 mm"}, // 315S
            {"508 mm", "457 mm"}, // 315M
            {"508 mm", "508 mm"}, // 315L
            {"610 mm", "560 mm"}, // 355M
            {"610 mm", "630 mm"} // 355L
    };

    // Flangia (B5, FF): P (diametro esterno), N (centraggio), M (interasse fori).
    public static final String[][] b5 = {
            {"120 mm", "80 mm", "100 mm"}, // 56 FF100
            {"140 mm", "95 mm", "115 mm"}, // 63 FF115
            {"160 mm", "110 mm", "130 mm"}, // 71 FF130
            {"200 mm", "130 mm", "165 mm"}, // 80 FF165
            {"200 mm", "130 mm", "165 mm"}, // 90S FF165
            {"200 mm", "130 mm", "165 mm"}, // 90L FF165
            {"250 mm", "180 mm", "215 mm"}, // 100L FF215
            {"250 mm", "180 mm", "215 mm"}, // 112M FF215
            {"300 mm", "230 mm", "265 mm"}, // 132S FF265
            {"300 mm", "230 mm", "265 mm"}, // 132M FF265
            {"350 mm", "250 mm", "300 mm"}, // 160M FF300
            {"350 mm", "250 mm", "300 mm"}, // 160L FF300
            {"350 mm", "250 mm", "300 mm"}, // 180M FF300
            {"350 mm", "250 mm", "300 mm"}, // 180L FF300
            {"400 mm", "300 mm", "350 mm"}, // 200L FF350
            {"450 mm", "350 mm", "400 mm"}, // 225S FF400
            {"450 mm", "350 mm", "400 mm"}, // 225M FF400
            {"550 mm", "450 mm", "500 mm"}, // 250M FF500
            {"550 mm", "450 mm", "500 mm"}, // 280S FF500
            {"550 mm", "450 mm", "500 mm"}, // 280M FF500
            {"660 mm", "550 mm", "600 mm"}, // 315S FF600
            {"660 mm", "550 mm", "600 mm"}, // 315M FF600
            {"660 mm", "550 mm", "600 mm"}, // 315L FF600
            {"800 mm", "680 mm", "740 mm"}, // 355M FF740
            {"800 mm", "680 mm", "740 mm"} // 355L FF740
    };

    // Flangia piccola (B14, FT): P, N, M come per B5; oltre il 160 non unificata.
    public static final String[][] b14 = {
            {"80 mm", "50 mm", "65 mm"}, // 56 FT65
            {"90 mm", "60 mm", "75 mm"}, // 63 FT75
            {"105 mm", "70 mm", "85 mm"}, // 71 FT85
            {"120 mm", "80 mm", "100 mm"}, // 80 FT100
            {"140 mm", "95 mm", "115 mm"}, // 90S FT115
            {"140 mm", "95 mm", "115 mm"}, // 90L FT115
            {"160 mm", "110 mm", "130 mm"}, // 100L FT130
            {"160 mm", "110 mm", "130 mm"}, // 112M FT130
            {"200 mm", "130 mm", "165 mm"}, // 132S FT165
            {"200 mm", "130 mm", "165 mm"}, // 132M FT165
            {"250 mm", "180 mm", "215 mm"}, // 160M FT215
            {"250 mm", "180 mm", "215 mm"}, // 160L FT215
            {"-", "-", "-"}, // 180M
            {"-", "-", "-"}, // 180L
            {"-", "-", "-"}, // 200L
            {"-", "-", "-"}, // 225S
            {"-", "-", "-"}, // 225M
            {"-", "-", "-"}, // 250M
            {"-", "-", "-"}, // 280S
            {"-", "-", "-"}, // 280M
            {"-", "-", "-"}, // 315S
            {"-", "-", "-"}, // 315M
            {"-", "-", "-"}, // 315L
            {"-", "-", "-"}, // 355M
            {"-", "-", "-"} // 355L
    };

    //***********************************************************************************************************
    // Cuscinetti usuali (lato comando / lato opposto), stesso ordine di tipoframe senza intestazione.
    public static final String[] cuscstandard = {
            "6201\n6201",              // 56
            "6201\n6201",              // 63
            "6202\n6202",              // 71
            "6204\n6204",              // 80
            "6205\n6205",              // 90S
            "6205\n6205",              // 90L
            "6206\n6206",              // 100L
            "6306\n6306",              // 112M
            "6308\n6308",              // 132S
            "6308\n6308",              // 132M
            "6309\n6309",              // 160M
            "6309\n6309",              // 160L
            "6311\n6311",              // 180M
            "6311\n6311",              // 180L
            "6312\n6312",              // 200L
            "6313\n6313",              // 225S
            "6313\n6313",              // 225M
            "6314\n6314",              // 250M
            "6317 (2p: 6314)\n6317 (2p: 6314)", // 280S
            "6317 (2p: 6314)\n6317 (2p: 6314)", // 280M
            "6319 (2p: 6316)\n6319 (2p: 6316)", // 315S
            "6319 (2p: 6316)\n6319 (2p: 6316)", // 315M
            "6319 (2p: 6316)\n6319 (2p: 6316)", // 315L
            "6322 (2p: 6316)\n6322 (2p: 6316)", // 355M
            "6322 (2p: 6316)\n6322 (2p: 6316)"  // 355L
    };

    //***********************************************************************************************************
    public dimensione_motori_iec() {
        super();
    }
}
