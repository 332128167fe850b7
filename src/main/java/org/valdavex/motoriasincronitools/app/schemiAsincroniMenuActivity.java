/*
 * Menu screen built from activity_schemi_asincroni_menu: two public View handlers, in the form
 * used for layout onClick binding, start MainActivity or Main1CreaSchemaAsyActivity. The options
 * menu shares the menu_schemi_menu_activity resource with schemiMenuActivity, and its help item
 * opens this screen's manual text.
 */
package org.valdavex.motoriasincronitools.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.valdavex.motoriasincronitools.app.util.MyUtil;

public class schemiAsincroniMenuActivity extends AppCompatActivity {
    private MyUtil myUtil  = new MyUtil();

    public void onClick_schemimotoriasincroni(View v) {

startActivity(new Intent(getApplicationContext(), MainActivity.class));


    }
    public void onClick_creaschemimotoriasincroni(View v) {

        startActivity(new Intent(getApplicationContext(), Main1CreaSchemaAsyActivity.class));


    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schemi_asincroni_menu);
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
            // The help item is consumed here and shows the manuale_schemi_asincroni_menu_activity
            // text. Any other item goes to the superclass.
            case R.id.helpme:
                myUtil.showmanualDialog(this, R.string.manuale_schemi_asincroni_menu_activity);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
