package org.valdavex.motoriasincronitools.app;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows full screen the drawable named by the extra "&lt;package&gt;.url": a bare name
 * ("logopulegge") or a full one ("pkg:drawable/bremas3"), both resolved by getIdentifier.
 */
public class FullscreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fullscreen);
        // Callers pass a String or a CharSequence (a content description).
        String nome = "" + getIntent().getCharSequenceExtra(getPackageName() + ".url");
        int id = getResources().getIdentifier(nome, "drawable", getPackageName());
        ((ImageView) findViewById(R.id.fullscreenIW)).setImageResource(id);
    }
}
