/*
 * Stores NEMA motor frame data as display text in parallel arrays read by position, not by key.
 * tipoframe lists the frame designations, and each other per-frame table (lunghalb, albero,
 * linguetta, infoMot, b3, b5, b14, cuscstandard) keeps one entry per frame in the same order.
 * tipoframe and albero open with a heading entry and hold 51 items, while the rest hold 50
 * starting at frame 42, so a tipoframe position maps to the same position in albero but to one
 * less elsewhere. Nothing is computed: all state is these static tables, built once at class
 * initialization and shared by every reader.
 */
package org.valdavex.motoriasincronitools.app.util;

/**
 * Holds only static tables and no logic, so callers read the fields directly, for example
 * dimensione_motori_nema.b3[i]. The final modifier on each field fixes just the array reference,
 * so element values can still be overwritten by any code, and the change would be seen by every
 * reader. An index below zero, or past the end (50 or more in the 50-entry tables, 51 or more in
 * tipoframe and albero), throws ArrayIndexOutOfBoundsException. A frame added or removed must be
 * inserted or deleted at the same position in every table, or all later rows fall out of step.
 */
public final class dimensione_motori_nema {

    /**
     * Holds four entries, and index 0 is a dash rather than a mounting name, so the named choices
     * sit at indices 1 to 3. Its length has no link to the frame count, so unlike the other arrays
     * it is not indexed by frame position.
     */
    public static final String[] flangiatura = {"-", "RIGID MOUNT", "FLANGE D", "FLANGE C"};
    /**
     * Index 0 is the label NEMA STANDARD, not a frame, so real frames occupy indices 1 to 50. They
     * are ordered by frame number, with the U, T and TS variants of one size kept together. Worked
     * example: 143T is tipoframe[5], which matches albero[5] = 7/8" directly. In the headerless
     * tables it sits at index 4, giving lunghalb[4] = 2 1/4", linguetta[4] = 3/16", b3[4] = {2
     * 3/4", 4"}, and cuscstandard[4] = 6203 and 6205 on separate lines.
     */
    public static final String[] tipoframe = {"NEMA STANDARD","42", "48", "56", "56H",
            "143T", "145T", "182T", "184T",
            "213T", "215T", "254U", "254T", "256U", "256T",
            "284U", "284T", "284TS", "286T", "286TS",
            "324U", "324T", "324TS", "326U", "326T", "326TS",
            "364U", "364T", "364TS", "365U", "365T", "365TS",
            "404U", "404T", "404TS", "405U", "405T", "405TS",
            "444U", "444T", "444TS", "445U", "445T", "445TS", "447T", "447TS", "449T", "449TS",
            "504U", "505", "505S"};
    /**
     * Holds 50 inch values with no heading entry, so the frame at tipoframe index i is read here
     * at i - 1. Each string includes the inch mark, and a space separates the whole and fractional
     * parts, so these are display text, not numbers. The TS variants carry shorter values than the
     * T frames beside them: 284T at index 15 holds 4 5/8", while 284TS at index 16 holds 3 1/4".
     * The last entry, index 49, belongs to 505S and holds 4 1/4".
     */
    public static final String[] lunghalb = {"1 1/8\"", "1 1/2\"", "1 7/8\"", "1 7/8\"",
            "2 1/4\"", "2 1/4\"", "2 3/4\"", "2 3/4\"",
            "3 3/8\"", "3 3/8\"", "3 3/4\"", "4\"", "3 3/4\"", "4\"", "4 7/8\"", "4 5/8\"", "3 1/4\"",
            "4 5/8\"", "3 1/4\"", "5 5/8\"", "5 1/4\"", "3 3/4\"", "5 5/8\"", "5 1/4\"", "3 3/4\"",
            "6 3/8\"", "5 7/8\"", "3 3/4\"", "6 3/8\"", "5 7/8\"", "3 3/4\"", "7 1/8\"",
            "7 1/4\"", "4 1/4\"", "7 1/8\"", "7 1/4\"", "4 1/4\"",
            "8 5/8\"", "8 1/2\"", "4 3/4\"", "8 5/8\"", "8 1/2\"", "4 3/4\"", "8 1/2\"",
            "4 3/4\"", "8 1/2\"", "4 3/4\"", "8 5/8\"", "8 5/8\"", "4 1/4\""};
    /**
     * Holds 51 entries, and index 0 is the column caption (inch), so unlike lunghalb and linguetta
     * this table lines up with tipoframe index for index. Example: 284T is tipoframe[16] and
     * albero[16] is 1 7/8", while 284TS at index 17 gives 1 5/8". Adding or removing the caption
     * would shift every frame by one against tipoframe, and against the headerless tables as well.
     */
    public static final String[] albero = {"(inch)", "3/8\"", "1/2\"", "5/8\"", "5/8\"",
            "7/8\"", "7/8\"", "1 1/8\"", "1 1/8\"",
            "1 3/8\"", "1 3/8\"", "1 3/8\"", "1 5/8\"", "1 3/8\"", "1 5/8\"", "1 5/8\"", "1 7/8\"", "1 5/8\"",
            "1 7/8\"", "1 5/8\"", "1 7/8\"", "2 1/8\"", "1 7/8\"", "1 7/8\"", "2 1/8\"", "1 7/8\"", "2 1/8\"",
            "2 3/8\"", "1 7/8\"", "2 1/8\"", "2 3/8\"", "1 7/8\"", "2 3/8\"", "2 7/8\"", "2 1/8\"",
            "2 3/8\"", "2 7/8\"", "2 1/8\"", "2 7/8\"", "3 3/8\"", "2 3/8\"", "2 7/8\"", "3 3/8\"", "2 3/8\"",
            "3 3/8\"", "2 3/8\"", "3 3/8\"", "2 3/8\"", "2 7/8\"", "2 7/8\"", "2 1/8\""};
    /**
     * Holds 50 entries with no heading, read at tipoframe index minus one, as with lunghalb. Not
     * every value is a fraction: indices 0 and 1, for frames 42 and 48, hold the word flat, so
     * these strings cannot all be parsed as inch sizes. Example: 145T is tipoframe[6], so its
     * value is linguetta[5] = 3/16". The final entry, index 49 for 505S, is 1/2".
     */
    public static final String[] linguetta = {"flat", "flat", "3/16\"", "3/16\"", "3/16\"",
            "3/16\"", "1/4\"", "1/4\"", "5/16\"", "5/16\"", "5/16\"",
            "3/8\"", "5/16\"", "3/8\"", "3/8\"", "1/2\"", "3/8\"", "1/2\"", "3/8\"", "1/2\"",
            "1/2\"", "1/2\"", "1/2\"", "1/2\"", "1/2\"", "1/2\"", "5/8\"", "1/2\"", "1/2\"",
            "5/8\"", "1/2\"", "5/8\"", "3/4\"", "1/2\"", "5/8\"", "3/4\"", "1/2\"", "3/4\"",
            "7/8\"", "5/8\"", "3/4\"", "7/8\"", "5/8\"", "7/8\"", "5/8\"", "7/8\"", "5/8\"",
            "3/4\"", "3/4\"", "1/2\""};

    //***********************************************************************************************************
    // Potenze indicative (kW) per numero di poli, una voce per ogni tipoframe
    public static final String[] infoMot = {
            "4p:\nkw0,13 - kw0,17",
            "2p:\nkw0,33 - kw0,5 - kw0,75\n\n4p:\nkw0,25 - kw0,33 - kw0,5 - kw0,75\n\n6p:\nkw0,17 - kw0,25 - kw0,33 - kw0,5",
            "2p:\nkw0,5 - kw0,75 - kw1 - kw1,5 - kw2\n\n4p:\nkw0,25 - kw0,33 - kw0,5 - kw0,75 - kw1,5 - kw2\n\n6p:\nkw0,25 - kw0,33 - kw0,5 - kw0,75 - kw1\n\n8p:\nkw0,25 - kw0,33 - kw0,5",
            "2p:\nkw2\n\n4p:\nkw2\n\n6p:\nkw0,75",
            "2p:\nkw1,5 - kw2\n\n4p:\nkw1\n\n6p:\nkw0,75",
            "2p:\nkw2 - kw3\n\n4p:\nkw1,5 - kw2\n\n6p:\nkw1",
            "2p:\nkw3 - kw5\n\n4p:\nkw3\n\n6p:\nkw1,5\n\n8p:\nkw1",
            "2p:\nkw5 - kw7,5\n\n4p:\nkw5\n\n6p:\nkw2\n\n8p:\nkw1,5",
            "2p:\nkw7,5 - kw10\n\n4p:\nkw7,5\n\n6p:\nkw3\n\n8p:\nkw2",
            "2p:\nkw10 - kw15\n\n4p:\nkw10\n\n6p:\nkw5\n\n8p:\nkw3",
            "2p:\nkw10\n\n4p:\nkw7,5\n\n6p:\nkw5",
            "2p:\nkw15 - kw20\n\n4p:\nkw15\n\n6p:\nkw7,5\n\n8p:\nkw5",
            "2p:\nkw20 - kw25\n\n4p:\nkw10\n\n6p:\nkw7,5",
            "2p:\nkw20 - kw25\n\n4p:\nkw20\n\n6p:\nkw10\n\n8p:\nkw7,5",
            "2p:\nkw25 - kw30",
            "2p:\nkw25 - kw30\n\n4p:\nkw25\n\n6p:\nkw15\n\n8p:\nkw10",
            "2p:\nkw25 - kw30",
            "2p:\nkw30 - kw40\n\n4p:\nkw30\n\n6p:\nkw20\n\n8p:\nkw15",
            "2p:\nkw30 - kw40",
            "2p:\nkw25\n\n4p:\nkw25",
            "2p:\nkw40 - kw50\n\n4p:\nkw40\n\n6p:\nkw25\n\n8p:\nkw20",
            "2p:\nkw40 - kw50",
            "4p:\nkw30",
            "2p:\nkw50 - kw60\n\n4p:\nkw50\n\n6p:\nkw30\n\n8p:\nkw25",
            "2p:\nkw50 - kw60\n\n4p:\nkw50",
            "-",
            "2p:\nkw60 - kw75\n\n4p:\nkw60\n\n6p:\nkw40\n\n8p:\nkw30",
            "2p:\nkw60 - kw75\n\n4p:\nkw60",
            "-",
            "4p:\nkw75\n\n6p:\nkw50\n\n8p:\nkw40",
            "2p:\nkw75 - kw100\n\n4p:\nkw75",
            "-",
            "4p:\nkw100\n\n6p:\nkw60\n\n8p:\nkw50",
            "2p:\nkw125\n\n4p:\nkw100",
            "-",
            "4p:\nkw100 - kw125\n\n6p:\nkw75\n\n8p:\nkw60",
            "2p:\nkw100 - kw150\n\n4p:\nkw100 - kw125",
            "-",
            "4p:\nkw125 - kw150\n\n6p:\nkw100\n\n8p:\nkw75",
            "2p:\nkw125 - kw200\n\n4p:\nkw125 - kw150",
            "-",
            "4p:\nkw150 - kw200 - kw250\n\n6p:\nkw125 - kw150\n\n8p:\nkw75",
            "2p:\nkw150 - kw250 - kw300 - kw350\n\n4p:\nkw150",
            "4p:\nkw200 - kw250\n\n6p:\nkw150",
            "2p:\nkw200 - kw300 - kw350\n\n4p:\nkw150",
            "4p:\nkw300 - kw350 - kw400 - kw450\n\n6p:\nkw200 - kw300",
            "2p:\nkw250 - kw300 - kw350 - kw400 - kw450\n\n4p:\nkw300 - kw350",
            "-",
            "-",
            "-"
    };
    //***********************************************************************************************************

    /*
     * Dimensioni foot-mount (B3) in pollici, due valori per ogni tipoframe.
     */
    public static final String[][] b3 = {
            {"1 3/4\"", "1 11/16\""}, // 42
            {"2 1/8\"", "2 3/4\""}, // 48
            {"2 7/16\"", "3\""}, // 56
            {"2 7/16\"", "5\""}, // 56H
            {"2 3/4\"", "4\""}, // 143T
            {"2 3/4\"", "5\""}, // 145T
            {"3 3/4\"", "4 1/2\""}, // 182T
            {"3 3/4\"", "5 1/2\""}, // 184T
            {"4 1/4\"", "5 1/2\""}, // 213T
            {"4 1/4\"", "7\""}, // 215T
            {"5\"", "8 1/4\""}, // 254U
            {"5\"", "8 1/4\""}, // 254T
            {"5\"", "10\""}, // 256U
            {"5\"", "10\""}, // 256T
            {"5 1/2\"", "9 1/2\""}, // 284U
            {"5 1/2\"", "9 1/2\""}, // 284T
            {"5 1/2\"", "9 1/2\""}, // 284TS
            {"5 1/2\"", "11\""}, // 286T
            {"5 1/2\"", "11\""}, // 286TS
            {"6 1/4\"", "10 1/2\""}, // 324U
            {"6 1/4\"", "10 1/2\""}, // 324T
            {"6 1/4\"", "10 1/2\""}, // 324TS
            {"6 1/4\"", "12\""}, // 326U
            {"6 1/4\"", "12\""}, // 326T
            {"6 1/4\"", "12\""}, // 326TS
            {"7\"", "11 1/4\""}, // 364U
            {"7\"", "11 1/4\""}, // 364T
            {"7\"", "11 1/4\""}, // 364TS
            {"7\"", "12 1/4\""}, // 365U
            {"7\"", "12 1/4\""}, // 365T
            {"7\"", "12 1/4\""}, // 365TS
            {"8\"", "12 1/4\""}, // 404U
            {"8\"", "12 1/4\""}, // 404T
            {"8\"", "12 1/4\""}, // 404TS
            {"8\"", "13 3/4\""}, // 405U
            {"8\"", "13 3/4\""}, // 405T
            {"8\"", "13 3/4\""}, // 405TS
            {"9\"", "14 1/2\""}, // 444U
            {"9\"", "14 1/2\""}, // 444T
            {"9\"", "14 1/2\""}, // 444TS
            {"9\"", "16 1/2\""}, // 445U
            {"9\"", "16 1/2\""}, // 445T
            {"9\"", "16 1/2\""}, // 445TS
            {"9\"", "20\""}, // 447T
            {"9\"", "20\""}, // 447TS
            {"9\"", "25\""}, // 449T
            {"9\"", "25\""}, // 449TS
            {"10\"", "16\""}, // 504U
            {"10\"", "18\""}, // 505
            {"10\"", "18\""} // 505S
    };

    /*
     * Dimensioni flangia (B5) in pollici, tre valori per ogni tipoframe.
     */
    public static final String[][] b5 = {
            {"-", "-", "-"}, // 42
            {"-", "-", "-"}, // 48
            {"-", "-", "-"}, // 56
            {"-", "-", "-"}, // 56H
            {"-", "9\"", "10\""}, // 143T
            {"-", "9\"", "10\""}, // 145T
            {"-", "9\"", "10\""}, // 182T
            {"-", "9\"", "10\""}, // 184T
            {"-", "9\"", "10\""}, // 213T
            {"-", "9\"", "10\""}, // 215T
            {"-", "11\"", "12 1/2\""}, // 254U
            {"-", "11\"", "12 1/2\""}, // 254T
            {"-", "11\"", "12 1/2\""}, // 256U
            {"-", "11\"", "12 1/2\""}, // 256T
            {"-", "11\"", "12 1/2\""}, // 284U
            {"-", "11\"", "12 1/2\""}, // 284T
            {"-", "11\"", "12 1/2\""}, // 284TS
            {"-", "11\"", "12 1/2\""}, // 286T
            {"-", "11\"", "12 1/2\""}, // 286TS
            {"-", "14\"", "16\""}, // 324U
            {"-", "14\"", "16\""}, // 324T
            {"-", "14\"", "16\""}, // 324TS
            {"-", "14\"", "16\""}, // 326U
            {"-", "14\"", "16\""}, // 326T
            {"-", "14\"", "16\""}, // 326TS
            {"-", "14\"", "16\""}, // 364U
            {"-", "14\"", "16\""}, // 364T
            {"-", "14\"", "16\""}, // 364TS
            {"-", "14\"", "16\""}, // 365U
            {"-", "14\"", "16\""}, // 365T
            {"-", "14\"", "16\""}, // 365TS
            {"-", "18\"", "20\""}, // 404U
            {"-", "18\"", "20\""}, // 404T
            {"-", "18\"", "20\""}, // 404TS
            {"-", "18\"", "20\""}, // 405U
            {"-", "18\"", "20\""}, // 405T
            {"-", "18\"", "20\""}, // 405TS
            {"-", "18\"", "20\""}, // 444U
            {"-", "18\"", "20\""}, // 444T
            {"-", "18\"", "20\""}, // 444TS
            {"-", "18\"", "20\""}, // 445U
            {"-", "18\"", "20\""}, // 445T
            {"-", "18\"", "20\""}, // 445TS
            {"-", "18\"", "20\""}, // 447T
            {"-", "18\"", "20\""}, // 447TS
            {"-", "18\"", "20\""}, // 449T
            {"-", "18\"", "20\""}, // 449TS
            {"-", "18\"", "22\""}, // 504U
            {"-", "18\"", "22\""}, // 505
            {"-", "18\"", "22\""} // 505S
    };

    /*
     * Dimensioni face-mount (B14) in pollici, tre valori per ogni tipoframe.
     */
    public static final String[][] b14 = {
            {"4 11/16\"", "3", "3 3/4\""}, // 42
            {"5 11/16\"", "3", "3 3/4\""}, // 48
            {"6 5/8\"", "4 1/2\"", "5 7/8\""}, // 56
            {"6 5/8\"", "4 1/2\"", "5 7/8\""}, // 56H
            {"6 5/8\"", "4 1/2\"", "5 7/8\""}, // 143T
            {"6 5/8\"", "4 1/2\"", "5 7/8\""}, // 145T
            {"7 7/8\"", "8 1/2\"", "7 1/4\""}, // 182T
            {"7 7/8\"", "8 1/2\"", "7 1/4\""}, // 184T
            {"9 9/16\"", "8 1/2\"", "7 1/4\""}, // 213T
            {"9 9/16\"", "8 1/2\"", "7 1/4\""}, // 215T
            {"12 15/16\"", "8 1/2\"", "7 1/4\""}, // 254U
            {"12 15/16\"", "8 1/2\"", "7 1/4\""}, // 254T
            {"12 15/16\"", "8 1/2\"", "7 1/4\""}, // 256U
            {"12 15/16\"", "8 1/2\"", "7 1/4\""}, // 256T
            {"14 5/8\"", "10 1/2\"", "9\""}, // 284U
            {"14 5/8\"", "10 1/2\"", "9\""}, // 284T
            {"14 5/8\"", "10 1/2\"", "9\""}, // 284TS
            {"14 5/8\"", "10 1/2\"", "9\""}, // 286T
            {"14 5/8\"", "10 1/2\"", "9\""}, // 286TS
            {"16 1/2\"", "12 1/2\"", "11\""}, // 324U
            {"16 1/2\"", "12 1/2\"", "11\""}, // 324T
            {"16 1/2\"", "12 1/2\"", "11\""}, // 324TS
            {"16 1/2\"", "12 1/2\"", "11\""}, // 326U
            {"16 1/2\"", "12 1/2\"", "11\""}, // 326T
            {"16 1/2\"", "12 1/2\"", "11\""}, // 326TS
            {"18 1/4\"", "12 1/2\"", "11\""}, // 364U
            {"18 1/4\"", "12 1/2\"", "11\""}, // 364T
            {"18 1/4\"", "12 1/2\"", "11\""}, // 364TS
            {"18 1/4\"", "12 1/2\"", "11\""}, // 365U
            {"18 1/4\"", "12 1/2\"", "11\""}, // 365T
            {"18 1/4\"", "12 1/2\"", "11\""}, // 365TS
            {"20 1/8\"", "12 1/2\"", "11\""}, // 404U
            {"20 1/8\"", "12 1/2\"", "11\""}, // 404T
            {"20 1/8\"", "12 1/2\"", "11\""}, // 404TS
            {"20 1/8\"", "12 1/2\"", "11\""}, // 405U
            {"20 1/8\"", "12 1/2\"", "11\""}, // 405T
            {"20 1/8\"", "12 1/2\"", "11\""}, // 405TS
            {"22 3/8\"", "16\"", "14\""}, // 444U
            {"22 3/8\"", "16\"", "14\""}, // 444T
            {"22 3/8\"", "16\"", "14\""}, // 444TS
            {"22 3/8\"", "16\"", "14\""}, // 445U
            {"22 3/8\"", "16\"", "14\""}, // 445T
            {"22 3/8\"", "16\"", "14\""}, // 445TS
            {"22 3/4\"", "16\"", "14\""}, // 447T
            {"22 3/4\"", "16\"", "14\""}, // 447TS
            {"22 3/4\"", "16\"", "14\""}, // 449T
            {"22 3/4\"", "16\"", "14\""}, // 449TS
            {"-", "-", "-"}, // 504U
            {"-", "16 1/2\"", "14 1/2\""}, // 505
            {"-", "16 1/2\"", "14 1/2\""}, // 505S
    };

    //***********************************************************************************************************

// Cuscinetti standard associati ai tipoframe NEMA
// Stesso ordine di tipoframe, senza la voce d'intestazione

    public static final String[] cuscstandard = {
            "6203",        // 42
            "6203",        // 48
            "6203",        // 56
            "6203",        // 56H
            "6203\n6205",  // 143T
            "6203\n6205",  // 145T
            "6205\n6206",  // 182T
            "6205\n6206",  // 184T
            "6206\n6307",  // 213T
            "6206\n6307",  // 215T
            "6208\n6309",  // 254U
            "6208\n6309",  // 254T
            "6208\n6309",  // 256U
            "6208\n6309",  // 256T
            "6208\n6311",  // 284U
            "6208\n6311",  // 284T
            "-",           // 284TS
            "6309\n6311",  // 286T
            "-",           // 286TS
            "6311\n6312",  // 324U
            "6311\n6312",  // 324T
            "-",           // 324TS
            "6309\n6312",  // 326U
            "6311\n6312",  // 326T
            "6311\n6312",  // 326TS
            "65BC03J30X",  // 364U
            "65BC03J30X",  // 364T
            "65BC03J30X",  // 364TS
            "65BC03J30X",  // 365U
            "65BC03J30X",  // 365T
            "65BC03J30X",  // 365TS
            "-",           // 404U
            "-",           // 404T
            "-",           // 404TS
            "-",           // 405U
            "80BC03J30X",  // 405T
            "80BC03J30X",  // 405TS
            "-",           // 444U
            "90BC03J30X",  // 444T
            "90BC03J30X",  // 444TS
            "-",           // 445U
            "90BC03J30X",  // 445T
            "90BC03J30X",  // 445TS
            "90BC03J30X",  // 447T
            "90BC03J30X",  // 447TS
            "90BC03J30X",  // 449T
            "90BC03J30X",  // 449TS
            "-",           // 504U
            "-",           // 505
            "-"            // 505S
    };

    //***********************************************************************************************************
    public dimensione_motori_nema() {
        // Runs Object's no-argument constructor, the same step an omitted super() would perform.
        // The class has no instance fields, so a created instance holds no data, and every table
        // is reached only through the class itself.
        super();
    }


}
