package org.valdavex.motoriasincronitools.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = tabellasezAppWidgetTest.ShadowWidgetManager.class)
public class tabellasezAppWidgetTest {

    /** Robolectric has no updateAppWidget(ComponentName, ..): apply it to that provider's widgets, as the system does. */
    @Implements(AppWidgetManager.class)
    public static class ShadowWidgetManager extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /** The system update wires the buttons; each tap on the table shows the next 7 lines, to the last row, then wraps. */
    @Test
    public void updateThenTapsPageThroughTheTable() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(tabellasezAppWidget.class, R.layout.tabellasez_app_widget);
        View widget = widgets.getViewFor(id);
        TextView tabellaTW = widget.findViewById(R.id.tabellaTW_widg);
        String tabella = app.getString(R.string.tabella_twidg);
        assertEquals(tabella, tabellaTW.getText().toString());

        String[] attesi = {tabella.substring(133), tabella.substring(266), tabella.substring(399), tabella.substring(532), tabella};
        for (String atteso : attesi) {
            tabellaTW.performClick();
            shadowOf(Looper.getMainLooper()).idle(); // delivers the click broadcast to the receiver
            assertEquals("WIDGET_CLICKED", shadowOf(app).getBroadcastIntents().remove(0).getAction());
            assertEquals(atteso, ((TextView) widgets.getViewFor(id).findViewById(R.id.tabellaTW_widg)).getText().toString());
        }
        assertTrue(attesi[0].startsWith("Ø0.200 = 0.0314mm²\n"));
        // The last page is a whole page that ends with the table's last row.
        assertEquals(133, attesi[3].length());
        assertTrue(attesi[3].endsWith("Ø4.500 = 15.904mm²\n"));

        widgets.getViewFor(id).findViewById(R.id.button8).performClick();
        assertEquals(MainActivityStart.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
