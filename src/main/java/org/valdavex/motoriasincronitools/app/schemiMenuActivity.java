/*
 * Menu screen built from activity_schemi_menu: its two handlers start schemielettriciActivity or
 * schemi_comm_cammeActivity. The options menu uses the same resource as
 * schemiAsincroniMenuActivity, but the help item opens a different manual string.
 */
package org.valdavex.motoriasincronitools.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.valdavex.motoriasincronitools.app.util.MyUtil;

public class schemiMenuActivity extends AppCompatActivity {
    private MyUtil myUtil  = new MyUtil();

    public void onClick_schemimorsettiere(View v) {

        // The intent is built with the application context; the activity itself still starts it.
        startActivity(new Intent(getApplicationContext(), schemielettriciActivity.class));
    }
    public void onClick_schemicommutatoriacamme(View v) {

        startActivity(new Intent(getApplicationContext(), schemi_comm_cammeActivity.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schemi_menu);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_schemi_menu_activity, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The help item is consumed here and shows the manuale_schemi_menu_activity text. Any
            // other item falls through to the superclass handler.
            case R.id.helpme:
                myUtil.showmanualDialog(this, R.string.manuale_schemi_menu_activity);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
