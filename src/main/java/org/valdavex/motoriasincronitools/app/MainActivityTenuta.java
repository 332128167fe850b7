/*
 * Shows the properties of a seal material picked from a drop-down list, filling seven text boxes
 * and one picture from a fixed code table. onCreate builds the spinner from a string-array
 * resource and attaches a selection listener. Each selection maps the spinner position to a
 * seven-code row of mat. Each code becomes a resource name by adding a prefix, and the box shows
 * that string, or a dash when no such resource exists. The sixth code picks both an entry of
 * tipo_tenuta and a drawable named tipo plus the code, and the seventh picks one of three
 * montaggio_tenuta entries. Rows are found by position alone, so the order of the material list
 * resource and the rows of mat must match.
 */
package org.valdavex.motoriasincronitools.app;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Keeps the code table as an instance field and does all its work inside onCreate and the listener
 * that onCreate registers. The table is read and never written.
 */
public class MainActivityTenuta extends AppCompatActivity {
    /**
     *  7 dati per ogni materiale: materiale, tipo materiale, o-ring, molla labbro, molla stelo,
     *  tipo tenuta (indice in tipo_tenuta, * = non definito), montaggio (d, * o altro)
     */
    String mat[] = new String[]{"b", "v", "t", "g", "g","5","d",
            "b", "v", "e", "g", "g","1","",
            "b", "v", "t", "g", "g","5","",
            "b", "v", "t", "g", "g","5","",
            "b", "v", "t", "g", "g","5","",
            "v", "b", "v", "g", "g","1","",
            "b", "v", "e", "g", "g","1","",
            "v", "b", "e", "g", "g","1","d",
            "f1", "b", "e", "g", "f1","2","",
            "f1", "b", "e", "g", "f1","2","",
            "v", "b", "v", "g", "g","1","",
            "x", "b", "p", "g", "f","1","",
            "v", "b", "p", "g", "f","1","",
            "u", "b2", "e", "g", "f","1","",
            "g", "b", "p", "g", "g","2","",
            "x", "b", "p", "g", "f","1","",
            "x", "b", "p", "g", "f","1","",
            "x", "b", "p", "g", "f","1","",
            "u", "u", "p", "g", "f","3","",
            "v", "b", "p", "g", "g","1","",
            "f1", "a", "p", "g", "f1","2","",
            "y", "v", "v", "g", "g","1","",
            "u", "u", "p", "g", "f","3","",
            "g", "b", "p", "g", "g","2","",
            "x", "b", "p", "g", "f","1","",
            "x", "b", "p", "g", "f","1","",
            "u", "u", "p", "g", "f","3","",
            "x", "b", "p", "g", "f","1","",
            "g", "b", "v", "g", "g","2","",
            "x", "b", "p", "g", "f","1","",
            "x", "b", "p", "g", "f","1","",
            "u", "u", "p", "g", "g","3","",
            "x", "b", "p", "g", "g","1","",
            "u", "u", "p", "g", "g","3","",
            "u", "u", "e", "g", "f","3","",
            "v", "b", "v", "g", "g","1","",
            "v", "b", "e", "g", "g","1","",
            "v", "b", "p", "g", "g","1","",
            "u1", "u1", "v", "g", "g","1","",
            "u", "u", "e", "g", "f","","",
            "v", "b", "e", "g", "g","1","",
            "f1", "b", "e", "g", "f1","2","",
            "f1", "b", "e", "g", "f1","2","",
            "f1", "b", "e", "g", "f1","2","",
            "g", "b", "v", "g", "g","2","",
            "f1", "b", "e", "g", "f1","2","",
            "f1", "b", "e", "f", "f1","2","",
            "f1", "b", "e", "g", "f1","2","",
            "g", "b", "t", "g", "g","4","",
            "x", "b", "e", "g", "f","1","",
            "v", "b", "e", "g", "g","1","d",
            "v", "b", "c", "g", "g","1","",
            "v", "b", "e", "g", "g","1","",
            "v", "b", "e", "g", "g","1","",
            "x", "b", "p", "g", "g","1","",
            "v", "b", "e", "g", "g","1","d",
            "v", "b", "e", "g", "g","1","d",
            "v", "b", "p", "g", "g","1","",
            "f1", "b", "e", "g", "f1","2","d",
            "u", "b", "p", "g", "g","1","",
            "v", "b", "p", "g", "g","1","",
            "u1", "u1", "p", "g", "g","1","",
            "v", "b", "p", "g", "g","1","",
            "u1", "u1", "v", "g", "g","1","",
            "u1", "u1", "p", "g", "g","1","",
            "v", "b", "v", "g", "g","1","d",
            "v", "b", "e", "g", "g","1","",
            "v", "b", "p", "g", "g","1","d",
            "v", "b", "e", "m2", "m2","1","d",
            "v", "b", "p", "g", "g","1","",
            "u", "u", "p", "g", "g","3","",
            "v", "b", "e", "g", "g","1","",
            "v", "b", "p", "g", "g","1","",
            "f1", "b", "v", "g", "f1","2","",
            "v", "b", "p", "g", "g","1","",
            "v", "b", "v", "g", "g","1","",
            "v", "b", "v", "g", "g","1","",
            "x", "b", "v", "g", "f","1","",
            "u", "u", "e", "g", "g","3","",
            "u1", "u1", "p", "g", "g","1","",
            "f1", "b", "v", "g", "f1","2","d",
            "x", "b", "p", "g", "f","1","",
            "v", "b", "e", "g", "g","1","d",
            "f1", "b", "v", "g", "f1","2","",
            "x", "b", "p", "g", "f","1","",
            "b", "v", "t", "g", "g","5","",
            "f1", "g", "e", "g", "f1","2","",
            "f1", "g", "e", "g", "f1","2","",
            "v", "b", "e", "g", "g","1","",
            "y", "v", "t", "g", "g","5","",
            "f1", "b", "e", "g", "f1","2","",
            "f1", "b", "e", "g", "f1","2","",
            "f1", "b", "e", "g", "f1","2","",
            "f1", "b", "e", "g", "f1","2","",
            "f1", "b", "e", "g", "f1","2","",
            "f1", "b", "v", "g", "f1","2","",
            "v", "b", "t", "g", "g","5","",
            "x", "b", "p", "g", "f","1","",
            "v", "b", "e", "g", "g","1","",
            "x", "b", "p", "g", "f","1","",
            "u", "b2", "v", "g", "g","1","",
            "b", "v", "p", "g", "g","1","",
            "u1", "u1", "p", "g", "g","1","*",
            "c1", "v", "e", "g", "g","1","",
            "x", "b", "p", "g", "g","1","",
            "v", "b", "p", "g", "g","1","",
            "u", "u", "t", "g", "g","5","",
            "x", "b", "p", "g", "g","1","",
            "g", "b", "t", "g", "g","4","",
            "g", "b", "v", "g", "g","2","",
            "v", "b", "p", "g", "g","1","d",
            "u", "b", "e", "g", "g","1","",
            "u", "b", "e", "g", "g","1","",
            "u", "b", "p", "g", "g","1","",
            "g", "b", "t", "g", "g","4","d",
            "v", "b", "v", "g", "g","1","",
            "y", "v", "t", "g", "g","5","",
            "v", "b", "t", "g", "g","5","d",
            "f1", "b", "v", "g", "f1","2","",
            "v", "b", "e", "g", "g","1","",
            "x", "b", "e", "g", "g","1","",
            "v", "b2", "v", "g", "g","*","",
            "y", "v", "v", "g", "g","*","d",
            "y", "v", "v", "m1", "m1","*","",
            "g", "b", "v", "g", "g","2","",
            "f1", "b", "v", "g", "f1","2","",
            "b", "v", "t", "g", "g","5","",
            "g", "b", "v", "g", "g","2","",
            "u", "b", "v", "g", "f","2","",
            "g", "b", "t", "g", "g","4","",
            "g", "b", "v", "g", "g","2","",
            "u1", "u1", "v", "g", "g","1","d",
            "g", "b", "v", "g", "g","2","",
            "f1", "b", "v", "g", "f1","2","",
            "u", "u", "p", "g", "f","*","",
            "g", "b", "e", "g", "g","2","",
            "y", "b", "t", "m1", "m1","5","",
            "g", "b", "v", "g", "g","2","",
            "g", "b", "t", "g", "g","4","",
            "g", "b", "v", "g", "g","2","",
            "g", "b", "v", "g", "g","2","",
            "g", "b", "t", "g", "g","4","",
            "v", "b", "e", "g", "g","1","",
            "g", "b", "t", "g", "g","4","",
            "v", "b", "e", "g", "g","1","d",
            "g", "b", "t", "g", "g","4","",
            "g", "b", "e", "g", "g","2","",
            "b", "v", "t", "g", "g","5","",
            "g", "b", "v", "g", "g","2","",
            "g", "v", "b", "g", "g","2","",
            "g", "b", "t", "g", "g","4","",
            "g", "b", "t", "g", "g","4","",
            "v", "b", "e", "g", "g","1","d",
            "v", "b", "t", "m2", "m2","5","d",
            "g", "b", "v", "g", "g","2","",
            "g", "b", "t", "g", "g","4","",
            "x", "b", "p", "g", "f","1","",
            "u", "b", "v", "g", "f","1","",
            "f1", "b", "v", "g", "f1","2","",
            "v", "b", "t", "g", "g","5","",
            "x", "b", "p", "g", "f","1","",
            "g", "b", "v", "g", "g","2","",
            "g", "b", "e", "g", "g","2","",
            "v", "b", "v", "g", "g","1","",
            "f1", "b", "e", "g", "f1","2","",
            "f1", "b", "e", "g", "f1","2","",
            "f1", "b", "e", "g", "f1","2","",
            "f1", "b", "e", "g", "f1","2","",
            "g", "b", "v", "g", "g","2","",
            "g", "b", "t", "g", "g","4","",
            "u", "b", "v", "g", "g","5","",
            "v", "b", "v", "g", "f","1","",
            "v", "b", "t", "g", "g","5","",
            "x", "b", "e", "g", "f","1","",
            "v", "b", "t", "g", "g","5","d",
            "g", "b", "v", "g", "g","2","",
            "g", "b", "v", "g", "g","2","",
            "y", "v", "p", "g", "g","*","",
            "b", "v", "p", "g", "g","1","",
            "b", "v", "p", "g", "g","1","",
            "t", "y", "t", "g", "t","*","d",
            "u", "b2", "t", "g", "f","4","",
            "x", "b", "c", "g", "f","1","",
            "x", "b", "c", "g", "f","1","",
            "x", "b", "c", "g", "f","1","",
            "u", "b2", "t", "g", "f","4","",
            "f1", "b", "c", "g", "f1","2","",
            "f1", "b", "c", "g", "f1","2","",
            "f1", "b", "c", "g", "f1","2","",
            "f1", "b", "v", "g", "f1","2","",
            "x", "b", "c", "g", "f","1","",
            "x", "b", "c", "g", "f","1","",
            "x", "b", "c", "g", "f","1","",
            "x", "b", "p", "g", "f","1","",
            "v", "b", "t", "g", "g","5","d",
            "b", "v", "e", "m1", "m1","1","",
            "u", "u", "v", "g", "f","3","d",
            "v", "b2", "e", "g", "g","1","",
            "v", "y", "v", "m", "m","1","",
            "v", "b", "p", "g", "g","1","",
            "u1", "u1", "t", "g", "g","5","",
            "v", "b", "t", "g", "g","5","d",
            "v", "b", "p", "g", "g","1","",
            "u1", "u1", "t", "g", "g","5","",
            "u1", "u1", "t", "g", "g","5","",
            "v", "b2", "v", "g", "g","1","",
            "g", "b2", "v", "g", "g","2","d",
            "v", "b", "v", "g", "g","1","d",
            "x", "b", "v", "g", "f","1","",
            "v", "b2", "p", "g", "g","1","",
            "u", "u", "p", "g", "f","3","",
            "u", "b2", "p", "g", "f","1","",
            "x", "b", "p", "g", "f","1","",
            "f1", "b", "p", "g", "f1","2","",
            "x", "b", "e", "g", "f","1","",
            "f1", "b", "v", "g", "f1","2","",
            "u", "u", "p", "g", "f","3","",
            "u", "u", "p", "g", "g","3","",
            "f1", "b", "v", "g", "f1","2","",
            "v", "b", "e", "g", "g","1","",
            "f1", "b", "p", "g", "f1","2","d",
            "y", "v", "v", "g", "g","1","",
            "y", "v", "e", "g", "g","1","d",
            "v", "b", "v", "g", "g","1","",
            "y", "v", "v", "g", "g","1","",
            "u", "u", "p", "g", "f","3","",
            "v", "b", "e", "g", "g","1","",
            "g", "b", "v", "g", "g","2","",
            "u", "u", "p", "g", "f","3","",
            "g", "b", "v", "g", "g","2","",
            "g", "b", "t", "g", "g","4","",
            "f1", "a", "p", "g", "f1","2","",
            "v", "b", "e", "m1", "m1","1","",
            "v", "b", "e", "g", "g","1","",
            "v", "b", "e", "g", "g","1","",
            "u", "u", "p", "g", "f","3","",
            "u", "b", "t", "g", "g","5","",
            "v", "b", "v", "g", "g","1","",
            "v", "b", "p", "g", "g","1","",
            "g", "b", "p", "g", "g","1","",
            "g", "b", "v", "g", "g","2","",
            "v", "b", "e", "g", "g","1","",
            "g", "b", "v", "g", "g","2","",
            "u", "u", "p", "g", "f","3","",
            "v", "b", "t", "g", "g","5","d",
            "v", "b", "e", "g", "g","1","d",
            "v", "b", "v", "g", "g","1","",
            "g", "b", "t", "g", "g","4","",
            "u", "b2", "t", "g", "f","4","d",
            "b", "v", "e", "m1", "m1","1","",
            "g", "b", "e", "g", "g","2","",
            "g", "b", "t", "g", "g","4","",
            "g", "b", "t", "g", "g","4","",
            "g", "b", "e", "g", "g","2","",
            "g", "b", "t", "g", "g","4","",
            "g", "b", "v", "g", "g","2","",
            "v", "b", "v", "g", "g","1","",
            "v", "b", "e", "g", "g","1","",
            "g", "b", "t", "g", "g","4","",
            "g", "b", "v", "g", "g","2","d",
            "g", "b", "e", "g", "g","2","",
            "g", "b", "t", "g", "g","4","",
            "g", "b", "t", "g", "g","4","",
            "g", "b", "t", "g", "g","4","",
            "g", "b", "t", "g", "g","4","",
            "g", "b", "t", "g", "g","4","",
            "v", "b2", "v", "g", "g","*","",
            "f1", "a", "v", "g", "f1","2","",
            "u", "u", "v", "g", "f","3","",
            "v", "b", "p", "g", "g","1","",
            "v", "b", "p", "g", "g","1","",
            "v", "b2", "v", "g", "g","1","",
            "q1", "q1", "t", "g", "g","5","",
            "u", "u", "p", "g", "f","3","",
            "g", "b", "t", "g", "g","4","",
            "u", "u", "t", "g", "f","4","",
            "f1", "b", "v", "g", "f1","2","",
            "g", "b", "v", "g", "g","2","",
            "v", "b", "t", "g", "g","5","",
            "y", "v", "v", "m", "m","1","",
            "g", "b", "e", "g", "g","2","",
            "u", "u", "p", "g", "f","3","",
            "f1", "a", "v", "g", "f1","2","",
            "f1", "a", "p", "g", "f1","2","",
            "f1", "a", "p", "g", "f1","2","",
            "f1", "a", "e", "g", "f1","2","",
            "f1", "a", "p", "g", "f1","2","",
            "v", "b2", "v", "g", "g","1","",
            "v", "b2", "v", "g", "g","1","",
            "f1", "a", "p", "g", "f1","2","",
            "f1", "a", "p", "g", "f1","2","",
            "f1", "a", "e", "g", "f1","2","",
            "v", "b", "p", "g", "g","1","",
            "v", "b", "p", "g", "g","1","",
            "v", "b", "p", "g", "g","1","",
            "v", "b", "p", "g", "g","1","",
            "g", "b", "v", "g", "g","2","",
            "v", "b", "p", "g", "g","1","",
            "f1", "a", "p", "g", "f1","2","",
            "v", "b", "p", "g", "g","1","",
            "v", "b", "p", "g", "g","1","",
            "f1", "b", "c", "g", "f1","2","",
            "v", "b", "e", "g", "g","1","",
            "y", "v", "v", "g", "g","*","d",
            "f1", "b", "e", "g", "f1","2","",
            "g", "b", "t", "g", "g","4","",
            "y", "v", "e", "g", "g","1","d",
            "v", "b", "v", "g", "g","1","",
            "f1", "v", "v", "g", "f1","2","",
            "u", "u", "p", "g", "g","*","",
            "b", "v", "p", "g", "g","1","",
            "f1", "v", "b", "g", "f1","2","",
            "u", "u", "v", "g", "g","3","",
            "f1", "b", "v", "g", "f1","2","",
            "v", "b", "v", "g", "g","1","",
            "v", "b", "v", "g", "g","1","",
            "v", "b2", "p", "g", "g","1","",
            "f1", "b2", "v", "g", "f1","1","",
            "g", "b", "t", "g", "g","4","",
            "v", "b", "v", "g", "g","1","",
            "u", "u", "p", "g", "g","3","",
            "v", "b", "e", "g", "g","1","",
            "u", "u", "t", "g", "g","3","",
            "v", "b", "p", "g", "g","1","",
            "v", "b", "p", "g", "g","1","",
            "v", "b", "p", "g", "g","1","",
            "v", "b", "t", "g", "g","5","",
            "v", "b", "p", "m2", "m2","1","",
            "v", "b", "v", "g", "g","1","",
            "u", "u", "p", "g", "g","3","",
            "v", "b", "p", "g", "g","1","",
            "v", "b", "p", "g", "g","1","",
            "f1", "b2", "p", "g", "f1","2","",
            "f1", "b", "e", "g", "f1","2","",
            "g", "b", "t", "g", "g","4","",
            "y", "v", "t", "g", "g","1","",
            "x", "b", "p", "g", "f","1","",
            "g1", "b", "v", "g", "g","2","",
            "f1", "b", "e", "g", "f1","2","",
            "f1", "b", "e", "g", "f1","2","",
            "f1", "b", "e", "g", "f1","2","",
            "f1", "b", "e", "g", "f1","2","",
            "f1", "b", "e", "g", "f1","2","",
            "u", "b", "v", "g", "g","1","d",
            "f1", "b", "v", "g", "f1","2","",
            "b", "v", "t", "g", "g","5","d",
            "b", "t", "t", "g", "g","5","",
            "b", "v", "e", "g", "g","1","",
            "u", "u", "e", "g", "g","3","",
            "u", "u", "e", "g", "g","3","",
            "v", "b2", "p", "g", "g","1","d",
            "u1", "u1", "v", "g", "g","*","",
            "v", "b", "p", "g", "g","1","",
            "u", "u", "v", "g", "g","3","d",
            "u", "u", "v", "g", "g","3","d",
            "u", "u", "t", "g", "g","5","d",
            "u", "u", "t", "g", "g","5","d",
            "u", "u", "p", "g", "f","3","",
            "u", "b2", "v", "g", "g","1","",
            "u", "b2", "v", "g", "g","1","",
            "v", "b", "e", "g", "g","1","",
            "x", "b", "p", "g", "f","1","",
            "v", "b", "e", "g", "g","1","",
            "u", "u", "p", "g", "f","3","",
            "u", "b", "e", "g", "f","1","",
            "u", "u", "p", "g", "f","3","d",
            "v", "b", "e", "g", "g","1","d",
            "v", "b", "p", "g", "g","1","",
            "y", "b", "t", "g", "g","5","",
            "v", "b", "p", "g", "g","1","",
            "v", "b", "p", "g", "g","1","",
            "u", "u", "e", "g", "g","3","",
            "v", "b", "p", "g", "g","1","",
            "v", "b", "p", "g", "g","1","d",
            "u", "u", "e", "g", "g","3","",
            "v", "b", "e", "g", "g","1","d",
            "v", "y", "p", "g", "g","1","",
            "u", "u", "e", "g", "f","3","",
            "u", "u", "e", "g", "f","3","d",
            "y", "v", "v", "m1", "m1","1","*",
            "v", "b", "e", "g", "g","1","",
            "v", "b", "e", "g", "g","1","",
            "u", "u", "p", "g", "g","3","",
            "u", "u", "p", "g", "g","3","",
            "v", "b", "p", "g", "g","1","",
            "v", "b", "p", "g", "g","1","",
            "v", "b", "e", "g", "g","1","",
            "v", "b", "p", "g", "g","1","d",
            "v", "b", "p", "g", "g","1","",
            "y", "v", "v", "g", "g","1","d",
            "v", "b2", "v", "g", "g","1","",
            "y", "v", "v", "m", "m","1","*",
            "y", "v", "v", "m", "m","1","",
            "v", "b", "t", "g", "g","5","",
            "v", "b", "t", "g", "g","5","",
            "g", "b", "v", "g", "g","2","",
            "u1", "u1", "t", "g", "g","5","",
            "v", "b", "t", "g", "g","5","",
            "u", "u", "p", "g", "f","3","",
            "v", "b", "p", "g", "g","1","",
            "v", "b", "p", "g", "g","1","",
            "v", "b", "e", "g", "g","1","",
            "v", "b", "p", "g", "g","1","",
            "v", "b", "p", "g", "g","1","",
            "v", "b", "p", "g", "g","1","",
            "v", "b", "v", "g", "g","1","",
            "v", "b", "v", "g", "g","1","",
            "v", "b", "t", "g", "g","5","",
            "v", "b", "v", "g", "g","1","",
            "x", "b", "p", "g", "f","1","",
            "g", "b", "t", "g", "g","4","",
            "v", "b2", "t", "g", "g","4","",
            "v", "b", "v", "g", "g","1","",
            "v", "b", "e", "g", "g","1","",
            "g", "b", "t", "g", "g","4","",
            "v", "b", "p", "g", "g","1","",
            "v", "b", "t", "g", "g","5","d",
            "u", "u", "v", "g", "g","3","d",
            "u", "u", "t", "g", "g","5","d",
            "y", "v", "v", "m", "m","1","*",
            "g", "b", "t", "g", "g","4","",
            "u", "u", "t", "g", "g","5","d",
            "u", "u", "t", "g", "g","5","d",
            "x", "b", "p", "g", "f","1","",
            "u", "u", "p", "g", "f","3","",
            "u", "u", "t", "g", "g","5","d",
            "x", "b", "p", "g", "f","1","",
            "v", "b", "v", "g", "g","1","",
            "v", "b", "p", "g", "g","1","d",
            "v", "b", "p", "g", "g","1","",
            "v", "b", "p", "g", "g","1","",
            "v", "b", "p", "g", "g","1","d",
            "u", "u", "p", "g", "g","3","",
            "u", "u", "p", "g", "g","*","d",
        };
    /**
     * Counts strings, not rows. A row number becomes a start offset by multiplying by 7, and this
     * length bounds that offset. Field initializers run in declaration order, so mat is already
     * built when this is computed.
     */
    int matlen = mat.length;
    /**
     * Builds the screen and registers the listener. Every later change on screen happens inside
     * that listener, driven by the spinner selection.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The anonymous listener captures res and uses it for string and array lookups.
        // getResources works here because an activity's context is attached before onCreate runs.
        Resources res=getResources();
        // AppCompatActivity expects super.onCreate before setContentView. The layout supplies the
        // spinner, the seven boxes and the image view that the listener later finds by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_activity_tenuta);
        // Array per lo Spinner della lista materiali
        String stringa_materiali[] = res.getStringArray(R.array.tenuta_materiale);
        // Declared final so the anonymous listener can read it. The listener takes the selected
        // position from this reference, not from its own position parameter.
        final Spinner c_spinner = (Spinner) findViewById(R.id.spinnerTenuta);
        // Spinner item i shows stringa_materiali[i]. Item 0 has no row in mat and clears the
        // boxes, so item i from 1 up shows row i-1. The array resource must therefore hold the
        // empty choice first, then the materials in the same order as the rows of mat.
        ArrayAdapter adap1 = new ArrayAdapter(this, android.R.layout.simple_spinner_item, stringa_materiali);
        // Setting the adapter leaves the spinner on item 0. Spinner also reports its initial
        // selection, so the boxes start empty.
        c_spinner.setAdapter(adap1);
        // listener per la gestione dell'elenco materiali
        c_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Runs for each selection the spinner reports. It reads a full row and rewrites the
            // seven boxes, or clears them, or only logs when no row exists.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
                // Looked up again on each selection. Only the type-code step below changes the
                // picture; the clearing branch and the out-of-range branch leave the last picture
                // on screen.
                ImageView img_view=(ImageView) findViewById(R.id.tenutaImgView);
                // Reused for each of the seven codes in turn, always holding the code just read
                // from the current row.
                String testo_char="";
                // The -1 makes spinner item 0 map to -1, which triggers the clear-all branch, and
                // item 1 map to row 0.
                int pointerpos=c_spinner.getSelectedItemPosition()-1;
                // Items from 1 up give 0 or more. Item 0 gives -1, and
                // AdapterView.INVALID_POSITION, which is -1, gives -2; both take the clearing
                // branch at the end.
                if ((pointerpos)>=0)
                {
                    // Turns the row number into the index of its first code. For example, item 3
                    // gives row 2 and offset 14, so mat[14] through mat[20] are read.
                    pointerpos=pointerpos*7;  // 7 dati per materiale
                    // Checks only the start offset, against a spinner list longer than the table.
                    // An item past the last row logs an error and leaves the boxes as they were.
                    if (pointerpos<matlen)
                    {
                        // controllo coerenza del numero di dati
                        if (matlen / 7.0 != matlen / 7.0)
                        {
                            Log.e("Errore","Numero dati errati!");
                            return;
                        }

                        // dato 1: materiale
                        testo_char=mat[pointerpos];
                        // getIdentifier returns 0 when no string resource has that name. A code
                        // such as "b" is looked up as tenuta_b, and an unknown code shows the dash
                        // set just below.
                        int id = getResources().getIdentifier("tenuta_"+testo_char, "string", getPackageName());
                        // The first five codes go to editText through editText5 in order. The type
                        // goes to editText7 and the mounting text to editText6, so box ids do not
                        // follow code order.
                        EditText t_box= (EditText)findViewById(R.id.editText);
                        // Default when the lookup fails. A missing resource name shows "-" here,
                        // while the clearing branch writes the empty string, so the two cases look
                        // different on screen.
                        String testo_char_out="-";
                        if (id!=0) testo_char_out=res.getString(id);
                        // Each box is overwritten on every valid selection, so no text from the
                        // previously chosen material remains.
                        t_box.setText(testo_char_out);
                        // dato 2: Tipo Materiale
                        testo_char=mat[pointerpos+1];
                        // The second code shares the tenuta_ prefix with the first, so both
                        // columns draw on one set of names. For example, a row starting "v","b"
                        // shows tenuta_v in the first box and tenuta_b in the second.
                        id = getResources().getIdentifier("tenuta_"+testo_char, "string", getPackageName());
                        t_box= (EditText)findViewById(R.id.editText2);
                        testo_char_out="-";
                        if (id!=0) testo_char_out=res.getString(id);
                        t_box.setText(testo_char_out);
                        // dato 3: o-ring
                        testo_char=mat[pointerpos+2];
                        // The third code uses the or_ prefix, so the same letter here resolves to
                        // a different string name than in the first two columns.
                        id = getResources().getIdentifier("or_"+testo_char, "string", getPackageName());
                        t_box= (EditText)findViewById(R.id.editText3);
                        testo_char_out="-";
                        if (id!=0) testo_char_out=res.getString(id);
                        t_box.setText(testo_char_out);
                        // dato 4: Molla Labbro
                        testo_char=mat[pointerpos+3];
                        // Both spring columns use the molla_ prefix and resolve against the same
                        // names. For example, a row with "g" and "f1" shows molla_g in editText4
                        // and molla_f1 in editText5.
                        id = getResources().getIdentifier("molla_"+testo_char, "string", getPackageName());
                        t_box= (EditText)findViewById(R.id.editText4);
                        testo_char_out="-";
                        if (id!=0) testo_char_out=res.getString(id);
                        t_box.setText(testo_char_out);
                        // dato 5: Molla Stelo
                        testo_char=mat[pointerpos+4];
                        // Same lookup as the previous step, on the fifth code, written into
                        // editText5.
                        id = getResources().getIdentifier("molla_"+testo_char, "string", getPackageName());
                        t_box= (EditText)findViewById(R.id.editText5);
                        testo_char_out="-";
                        if (id!=0) testo_char_out=res.getString(id);
                        t_box.setText(testo_char_out);
                        // dato 6: Tipo tenuta
                        testo_char=mat[pointerpos+5];
                        // Stays empty unless the array lookup succeeds, so "*", an empty code and
                        // any failing code all leave editText7 blank.
                        String testo_tipo="";
                        // Fetched before the picture branches because the type text is written
                        // only after they finish.
                        t_box= (EditText)findViewById(R.id.editText7);
                        // "*" skips parsing and goes straight to the undefined picture; testo_tipo
                        // stays empty.
                        if (testo_char.equals("*")) {
                            // tipoundefined is referenced directly, so it must exist when the app
                            // is built. The numbered tipo pictures below are found by name at run
                            // time instead.
                            img_view.setImageResource(R.drawable.tipoundefined); // aggiorna l'immagine
                            // Recomputes the view's drawable state after the new image is set, as
                            // after every image change in this listener.
                            img_view.refreshDrawableState();
                        }else {
                            try {
                                // Codes are 1-based: "4" parses to 4 and reads tipo_tenuta[3]. An
                                // empty code makes parseInt throw NumberFormatException, and a
                                // number above the array size throws
                                // ArrayIndexOutOfBoundsException. Either one lands in the outer
                                // catch with testo_tipo still empty.
                                testo_tipo = res.getStringArray(R.array.tipo_tenuta)[Integer.parseInt(testo_char, 10) - 1];
                                try {
                                    // The picture is found by name, so code "4" needs a drawable
                                    // called tipo4. This happens only after the text lookup
                                    // succeeded; a bad code gets the undefined picture below.
                                    img_view.setImageResource(getResources().getIdentifier("tipo" + Integer.valueOf(testo_char), "drawable", getPackageName())); // aggiorna l'immagine
                                    // Runs only when setImageResource returned without throwing.
                                    img_view.refreshDrawableState();
                                } catch (Exception e) {
                                    // This catch only logs. testo_tipo was already set, so the
                                    // type text found above is still written to the box after the
                                    // block.
                                    Log.e("MainActivityTenuta", "linea 533");
                                }
                            } catch (Exception e) {
                                // A bad type code is shown like "*": the undefined picture and an
                                // empty type box.
                                img_view.setImageResource(R.drawable.tipoundefined);
                                // Same refresh as in the "*" branch, so both ways of having no
                                // type leave the view in the same state.
                                img_view.refreshDrawableState();
                                Log.e("MainActivityTenuta", "linea 533");
                            }
                        }
                        // Runs after every branch above, writing the empty string when no type was
                        // found, so the previous selection's type never stays in the box.
                        t_box.setText(testo_tipo);
                        // dato 7: Montaggio
                        testo_char=mat[pointerpos+6];
                        // A switch on a String compares with equals, so "d" and "*" must match
                        // exactly. Any other value, including the empty string found in many rows,
                        // takes the third entry, so montaggio_tenuta needs at least three entries.
                        switch (testo_char){
                            case "d":
                                // Rows marked "d" show the first mounting entry.
                                testo_char_out=res.getStringArray(R.array.montaggio_tenuta)[0];
                                break;
                            case "*":
                                // Rows marked "*" show the second entry.
                                testo_char_out=res.getStringArray(R.array.montaggio_tenuta)[1];
                                break;
                            default:
                                // The fallback. An unknown letter is not an error here; it shows
                                // the same text as an empty code.
                                testo_char_out=res.getStringArray(R.array.montaggio_tenuta)[2];
                        }
                        // The mounting text goes to editText6, not editText7, which holds the
                        // type.
                        t_box= (EditText)findViewById(R.id.editText6);
                        t_box.setText(testo_char_out);
                    }
                    else
                    {
                        // Reached when the spinner list has more materials than mat has rows, for
                        // example an entry added to the string array with no matching row.
                        Log.e("Errore","Nessun dato disponibile per questo materiale");
                    }

                }
                else
                {
                    // Clears all seven boxes for the empty choice. The picture is not reset, so
                    // the last material's image stays visible.
                    EditText t_box= (EditText)findViewById(R.id.editText);
                    t_box.setText("");
                    t_box= (EditText)findViewById(R.id.editText2);
                    t_box.setText("");
                    t_box= (EditText)findViewById(R.id.editText3);
                    t_box.setText("");
                    t_box= (EditText)findViewById(R.id.editText4);
                    t_box.setText("");
                    t_box= (EditText)findViewById(R.id.editText5);
                    t_box.setText("");
                    t_box= (EditText)findViewById(R.id.editText6);
                    t_box.setText("");
                    t_box= (EditText)findViewById(R.id.editText7);
                    t_box.setText("");

                }
            }

            // Left empty, so if the selection goes away the boxes keep their last values.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

    }
    /**
     * Closes the screen directly with finish() instead of calling the inherited back handler.
     */
    @Override
    public void onBackPressed()
    {
        // Ends this activity; the previous activity in the task, if there is one, comes back to
        // the front.
        finish();
    }
}
