package org.valdavex.motoriasincronitools.app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Shared helpers of the screens: number formatting, preferences, toasts, dialogs, string
 * splitting, web download, wire tables and the constants of the motor spinners.
 */
public class MyUtil {

    /** Slot counts offered by the spinners (the counts found in the scheme list). */
    public static final String[] NUMEROCAVE = {"6", "9", "12", "15", "18", "24", "27", "30", "36",
            "42", "45", "48", "54", "60", "72", "84", "90"};
    /** Pole counts; the tables indexed by its position (GIRIMINUTO, C, bo in rilevaDati) have 9 entries. */
    public static final String[] NUMEROPOLI = {"2", "4", "6", "8", "10", "12", "14", "16", "18"};
    /** Rated speed at 50 Hz (rpm) for each NUMEROPOLI entry, about 3-4 % slip. */
    public static final String[] GIRIMINUTO = {"2900", "1450", "960", "720", "580", "480", "410", "360", "320"};
    /**
     * Coefficient of the induction formula in rilevaDati for each NUMEROPOLI entry:
     * E = 4.44·f·N·Φ with Φ = 2·B·D·L/p at 50 Hz gives B = V·p / (4·111·D·L·N), the same for every
     * pole count.
     */
    public static final String[] C = {"111", "111", "111", "111", "111", "111", "111", "111", "111"};
    /** kW per mechanical hp. */
    public static final double CONVHPKW = 0.745699872;
    /** kW per metric CV (PS). */
    public static final double CONVCVKW = 0.73549875;
    /** hp per kW. */
    public static final double CONVKWHP = 1 / CONVHPKW;

    /** Nominal conductor sections of IEC 60228 (mm²). */
    private static final double[] SEZIONI_IEC = {0.5, 0.75, 1, 1.5, 2.5, 4, 6, 10, 16, 25, 35, 50,
            70, 95, 120, 150, 185, 240, 300, 400, 500, 630, 800, 1000, 1200, 1400, 1600, 1800, 2000, 2500};

    public MyUtil() {
    }

    /**
     * Rounds half up to the given decimals and returns the text with '.' as decimal point in every
     * locale, no grouping; 0 or fewer decimals give integer text ("8"). NaN and infinities give
     * "NaN" / "Infinity", which Double.parseDouble reads back.
     */
    public String doubleDec(double valore, int decimali) {
        if (Double.isNaN(valore) || Double.isInfinite(valore)) return String.valueOf(valore);
        return BigDecimal.valueOf(valore).setScale(Math.max(decimali, 0), RoundingMode.HALF_UP).toPlainString();
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /** Saved value of key, or "-" when it was never set. */
    public String loadPrefs(String key, Context context) {
        return prefs(context).getString(key, "-");
    }

    public String loadPrefs(String key, String predefinito, Context context) {
        return prefs(context).getString(key, predefinito);
    }

    /** Saves at once (commit). */
    public void setPrefs(String key, String valore, Context context) {
        prefs(context).edit().putString(key, valore).commit();
    }

    /** Saves in the background (apply); the value is readable at once all the same. */
    public void setPrefsAsy(String key, String valore, Context context) {
        prefs(context).edit().putString(key, valore).apply();
    }

    public void showToast(int resId, Context context) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    public void showToast(String testo, Context context) {
        Toast.makeText(context, testo, Toast.LENGTH_LONG).show();
    }

    /** Shows the (long, scrollable) help text stringRes in a dialog closed by OK. */
    public void showmanualDialog(Context context, int stringRes) {
        new AlertDialog.Builder(context)
                .setMessage(context.getText(stringRes))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void showinfoDialog(Context context, String titolo, String messaggio) {
        new AlertDialog.Builder(context)
                .setTitle(titolo)
                .setMessage(messaggio)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** True exactly when Double.parseDouble accepts s. */
    public static boolean isNumeric(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String join(ArrayList<String> lista, String separatore) {
        return TextUtils.join(separatore, lista);
    }

    /**
     * Splits s at every occurrence of the literal separator d, keeping empty fields ("a,,b," gives
     * a, "", b, ""); an empty s gives an empty list.
     */
    public ArrayList<String> split(String s, String d) {
        ArrayList<String> lista = new ArrayList<String>();
        if (s.length() == 0) return lista;
        int start = 0, stop;
        while ((stop = s.indexOf(d, start)) >= 0) {
            lista.add(s.substring(start, stop));
            start = stop + d.length();
        }
        lista.add(s.substring(start));
        return lista;
    }

    /** As split, as an array (the separator is literal, not a regular expression). */
    public String[] split_str(String s, String d) {
        return split(s, d).toArray(new String[0]);
    }

    public boolean checkInternetConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    /**
     * Downloads the page with an HTTP GET and returns its lines joined by separatore. Any failure,
     * or an empty page, gives a text starting with "&lt;err".
     */
    public String allreadwebpage(String indirizzo, String separatore) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(indirizzo).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            StringBuilder sb = new StringBuilder();
            try (BufferedReader in = new BufferedReader(
                    new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
                String riga;
                while ((riga = in.readLine()) != null) {
                    if (sb.length() > 0) sb.append(separatore);
                    sb.append(riga);
                }
            }
            if (sb.length() == 0) return "<err>empty page</err>";
            return sb.toString();
        } catch (Exception e) {
            return "<err>" + e + "</err>";
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /** Section (mm²) of a round wire of the given diameter (mm). */
    public double calcSez(double diametro) {
        return (diametro / 2) * ((diametro / 2) * Math.PI);
    }

    /** Smallest IEC 60228 section at or above sezione (mm²), or -1 past the largest. */
    public double cableStandard(double sezione) {
        for (double s : SEZIONI_IEC)
            if (s >= sezione) return s;
        return -1;
    }

    /**
     * Smallest AWG size (ASTM B258: d = 0.127 mm · 92^((36 - n) / 39)) whose section is at or above
     * sezione (mm²), as text ("12", "1/0" ... "4/0"); "-" for no positive section or one past 4/0.
     */
    public String convAwg(double sezione) {
        if (!(sezione > 0)) return "-";
        for (int n = 40; n >= -3; n--) {
            double d = 0.127 * Math.pow(92, (36 - n) / 39.0);
            if (calcSez(d) >= sezione)
                return n > 0 ? String.valueOf(n) : (1 - n) + "/0";
        }
        return "-";
    }

    /** Puts the new picture in the view and slides it in, from the right when forward. */
    public static void transitionImageViewAnimated(Context context, ImageView v, int drawable, boolean forward) {
        v.setImageResource(drawable);
        Animation entra = new TranslateAnimation(Animation.RELATIVE_TO_SELF, forward ? 1f : -1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        entra.setDuration(context.getResources().getInteger(android.R.integer.config_shortAnimTime));
        v.startAnimation(entra);
    }
}
