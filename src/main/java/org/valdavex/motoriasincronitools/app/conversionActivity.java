/*
 * Acts as a menu screen for the converters. onCreate only inflates activity_conversion. Each
 * onClick_ handler takes the clicked View, ignores it, and starts one converter activity (power,
 * length, volume or volume per time) through an explicit Intent built on the application context.
 * The activity keeps no state.
 */
package org.valdavex.motoriasincronitools.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class conversionActivity extends AppCompatActivity {

    public void onClick_convPotenza(View v) {
        startActivity(new Intent(getApplicationContext(), conversionePotenza.class));
    }

    public void onClick_convLunghezza(View v) {
        startActivity(new Intent(getApplicationContext(), conversioneLungh.class));
    }

    public void onClick_convVolume(View v) {
        startActivity(new Intent(getApplicationContext(), conversioneVolume.class));
    }

    public void onClick_convVolumeTime(View v) {
        startActivity(new Intent(getApplicationContext(), conversioneVolumeTime.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversion);


    }
}
