/*
 * Tests for the seal screen, where choosing a spinner item fills seven text boxes and a picture
 * from that item's row. The choose helper selects an item, idles the looper so the listener runs,
 * and returns the box texts in the order of the boxes array.
 */
package org.valdavex.motoriasincronitools.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTenutaTest {
    /**
     * The order is deliberate: index 5 is editText7, the seal type, and index 6 is editText6, the
     * mounting, matching the expected rows below.
     */
    private final int[] boxes = {R.id.editText, R.id.editText2, R.id.editText3, R.id.editText4,
            R.id.editText5, R.id.editText7, R.id.editText6};

    private String[] choose(MainActivityTenuta a, int item) {
        ((Spinner) a.findViewById(R.id.spinnerTenuta)).setSelection(item);
        ShadowLooper.idleMainLooper();
        String[] texts = new String[boxes.length];
        for (int i = 0; i < boxes.length; i++) {
            texts[i] = ((EditText) a.findViewById(boxes[i])).getText().toString();
        }
        return texts;
    }

    /** A material fills the seven boxes and the picture from its row; item 0 empties them. */
    @Test
    public void materialFillsBoxesAndSelectEmptiesThem() {
        MainActivityTenuta a = Robolectric.buildActivity(MainActivityTenuta.class).setup().get();
        String[] first = choose(a, 1);
        // Expected values for item 1: molla_g fills boxes 3 and 4, the type is entry 4 of
        // tipo_tenuta, and the mounting is entry 0 of montaggio_tenuta.
        String[] row0 = {a.getString(R.string.tenuta_b), a.getString(R.string.tenuta_v),
                a.getString(R.string.or_t), a.getString(R.string.molla_g), a.getString(R.string.molla_g),
                a.getResources().getStringArray(R.array.tipo_tenuta)[4],
                a.getResources().getStringArray(R.array.montaggio_tenuta)[0]};
        for (int i = 0; i < boxes.length; i++) assertEquals(row0[i], first[i]);
        // getCreatedFromResId identifies the drawable resource the picture was loaded from.
        assertEquals(R.drawable.tipo5,
                shadowOf(((ImageView) a.findViewById(R.id.tenutaImgView)).getDrawable()).getCreatedFromResId());

        String[] second = choose(a, 12);
        // Item 12 must change the first box and take mounting entry 2.
        assertNotEquals(first[0], second[0]);
        assertEquals(a.getResources().getStringArray(R.array.montaggio_tenuta)[2], second[6]);

        // Item 0 clears all seven boxes.
        for (String text : choose(a, 0)) assertEquals("", text);
    }

    /** A "*" or an empty seal type shows the undefined picture and an empty type box. */
    @Test
    public void undefinedSealType() {
        MainActivityTenuta a = Robolectric.buildActivity(MainActivityTenuta.class).setup().get();
        // Item 1 first sets a defined picture, so the next check proves item 40 actively replaces
        // it with the undefined one.
        choose(a, 1);
        assertEquals("", choose(a, 40)[5]);
        assertEquals(R.drawable.tipoundefined,
                shadowOf(((ImageView) a.findViewById(R.id.tenutaImgView)).getDrawable()).getCreatedFromResId());
        // Position 434 is the second undefined-type case checked.
        String[] last = choose(a, 434);
        assertEquals("", last[5]);
        assertEquals(R.drawable.tipoundefined,
                shadowOf(((ImageView) a.findViewById(R.id.tenutaImgView)).getDrawable()).getCreatedFromResId());
    }
}
