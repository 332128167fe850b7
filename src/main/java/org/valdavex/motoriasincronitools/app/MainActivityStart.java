/*
 * Shows the launcher layout and starts one section activity per button through the onClick_
 * handlers. onCreate only inflates the layout. Each of the seven handlers builds an explicit
 * intent on the application context and starts it. No extras are passed, so each section opens in
 * its default state. Adding a section means one handler here plus a matching button in
 * activity_main_activity_start.
 */
package org.valdavex.motoriasincronitools.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher screen: one button per section of the app.
 */
public class MainActivityStart extends AppCompatActivity {

    /**
     * Method names and signatures must match the onClick attributes in the layout.
     */
    public void onClick_tenuta(View v) {

        startActivity(new Intent(getApplicationContext(), MainActivityTenuta.class));
    }
    public void onClick_schemi(View v) {

        startActivity(new Intent(getApplicationContext(), schemiMenuActivity.class));
    }
    public void onClick_archivio(View v) {

        startActivity(new Intent(getApplicationContext(), archivioActivity.class));
    }
    public void onClick_ricercamot(View v) {

        startActivity(new Intent(getApplicationContext(), MainActivity3_ricercamot.class));
    }
    public void onClick_cuscinetti(View v) {

        startActivity(new Intent(getApplicationContext(), ricercaCuscinetto.class));
    }
    public void onClick_schemiasincroni(View v) {

        startActivity(new Intent(getApplicationContext(), schemiAsincroniMenuActivity.class));
    }
    public void onClick_calcolatori(View v) {

        startActivity(new Intent(getApplicationContext(), calculatorsActivity.class));
    }
    /**
     * Nothing is read from savedInstanceState, because the screen holds no state of its own.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_activity_start);
    }
}
