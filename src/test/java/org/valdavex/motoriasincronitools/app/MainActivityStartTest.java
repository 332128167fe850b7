/*
 * One test that presses each home-screen button in turn and checks which activity class it starts.
 */
package org.valdavex.motoriasincronitools.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    /** Each section button starts its screen. */
    @Test
    public void buttonsOpenTheirSections() {
        MainActivityStart start = Robolectric.buildActivity(MainActivityStart.class).setup().get();
        // buttons and screens are parallel arrays: the button at index i must start the class at
        // index i, so both must change together.
        int[] buttons = {R.id.tenutaBT, R.id.schemiBT, R.id.archivioBT, R.id.ricercamotBT, R.id.cuscinettiBT, R.id.schemiasincroniBT, R.id.calcolatoriBT};
        Class<?>[] screens = {MainActivityTenuta.class, schemiMenuActivity.class, archivioActivity.class, MainActivity3_ricercamot.class, ricercaCuscinetto.class, schemiAsincroniMenuActivity.class, calculatorsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // activity its own click started.
            start.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
