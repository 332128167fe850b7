package org.valdavex.motoriasincronitools.app;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import org.valdavex.motoriasincronitools.app.util.MyUtil;

/**
 * Shows the info text of one winding scheme, read from the schemes server. SearchActivity starts
 * it with the extra pkg+".url" holding the scheme's file name without ".jpg".
 */
public class InfoMotoriActivity extends AppCompatActivity {
    MyUtil myUtil = new MyUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_motori);
        final TextView infoTW = (TextView) findViewById(R.id.infoTW);
        String schema = ("" + getIntent().getStringExtra(getPackageName() + ".url")).trim();
        setTitle(schema);
        // Same info files as MainActivity2: Italian or English, English for any other language.
        String locale = Locale.getDefault().getLanguage().equals("it") ? "it" : "en";
        final String indirizzo = myUtil.loadPrefs("server_schemi", "https://www.schemi-motori.example", this)
                + "/datischemi/" + locale + "/" + schema + ".txt";
        infoTW.setText(R.string.inf1_ma2);
        // The download runs off the UI thread; the text is shown back on it.
        new Thread(() -> {
            String testo = new MyUtil().allreadwebpage(indirizzo, "\n");
            final String info = testo.contains("<err") ? getString(R.string.err1_ma2) : testo;
            runOnUiThread(() -> infoTW.setText(info));
        }).start();
    }
}
