/*
 * These tests check parallelActivity, which takes the scheme type from the tiposchema extra and
 * shows its parallel-path drawings in a ViewPager, with one dot per page and a caption. When there
 * is no type, or the type has no drawings, the screen closes.
 */
package org.valdavex.motoriasincronitools.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class parallelActivityTest {

    private static parallelActivity start(String tiposchema) {
        // The extra key needs the full package prefix, as every other screen in these tests uses.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), parallelActivity.class);
        i.putExtra("org.valdavex.motoriasincronitools.app.tiposchema", tiposchema);
        return Robolectric.buildActivity(parallelActivity.class, i).setup().get();
    }

    private static int dot(parallelActivity a, int page) {
        // Returns the drawable id of the dot at that page index in the indicator row.
        ImageView v = (ImageView) ((LinearLayout) a.findViewById(R.id.countpageLL)).getChildAt(page);
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /** Type B 6 poles: pages for 2, 3 and 6 paths; swiping moves caption and dot; help opens the manual. */
    @Test
    public void swipesThroughParallelDrawings() {
        // "b_6p_p" gives three pages for 2, 3 and 6 paths. The caption index equals the path
        // count, so page 0 shows captions[2].
        parallelActivity a = start("b_6p_p");
        String[] captions = a.getResources().getStringArray(R.array.testo_pa);
        ViewPager vp = a.findViewById(R.id.parallelliVP);
        TextView caption = a.findViewById(R.id.testoTW_pa);
        assertEquals(3, vp.getAdapter().getCount());
        assertEquals(3, ((LinearLayout) a.findViewById(R.id.countpageLL)).getChildCount());
        assertEquals(a.getString(R.string.typetesto_pa) + " B", ((TextView) a.findViewById(R.id.typetesto_pa)).getText().toString());
        assertEquals(captions[2], caption.getText().toString());
        assertEquals(R.drawable.puntoblu, dot(a, 0));
        assertEquals(R.drawable.puntogrigio, dot(a, 2));

        // Maps each page to its caption index. The loop starts at page 1 because page 0 is checked
        // above.
        int[] paths = {2, 3, 6};
        for (int page = 1; page < 3; page++) {
            // The page-change listener runs only after the looper is idled. It must turn the
            // current dot blue and the previous dot grey.
            vp.setCurrentItem(page);
            ShadowLooper.idleMainLooper();
            assertEquals(captions[paths[page]], caption.getText().toString());
            assertEquals(R.drawable.puntoblu, dot(a, page));
            assertEquals(R.drawable.puntogrigio, dot(a, page - 1));
        }
        ImageView shown = (ImageView) vp.getChildAt(0);
        assertTrue(shown.getDrawable() != null);

        a.onOptionsItemSelected(new RoboMenuItem(R.id.helpme));
        assertEquals(a.getString(R.string.manuale_parallel_activity),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** No scheme gives the toast and closes; a scheme with no drawings closes at once. */
    @Test
    public void noDrawingsClose() {
        // An empty type shows the err2_ma2 toast and finishes. "a_2p_p" has no drawings and
        // finishes too.
        parallelActivity a = start("");
        assertTrue(a.isFinishing());
        assertEquals(a.getString(R.string.err2_ma2), ShadowToast.getTextOfLatestToast());
        assertTrue(start("a_2p_p").isFinishing());
    }
}
