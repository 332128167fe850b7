/*
 * Home-screen widget that pages through a long table text. Each update makes a tap on the text
 * send a broadcast back to this provider and makes a button open MainActivityStart. Each tap shows
 * the text from a position kept in the "tabellawidg_position" preference, then advances that
 * position. All instances share the position.
 */
package org.valdavex.motoriasincronitools.app;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import org.valdavex.motoriasincronitools.app.util.MyUtil;

/**
 * Implementation of App Widget functionality.
 */
public class tabellasezAppWidget extends AppWidgetProvider {

    /**
     * GRUPPO is 19 × 7 = 133 characters, one page of seven 19-character lines.
     */
    public static int CHRXLINEA = 19, NRLINEE = 7, GRUPPO = CHRXLINEA * NRLINEE;
    private static final String ACTION_CLICK = "WIDGET_CLICKED";

    MyUtil myUtil = new MyUtil();

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int widgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, widgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
    }

    @Override
    public void onReceive(Context context, Intent inte) {
        super.onReceive(context, inte);
        // Prefixing "" turns a null action into "null", so intents without an action are skipped
        // instead of throwing.
        if (("" + inte.getAction()).equals(ACTION_CLICK)) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.tabellasez_app_widget);
            String tabella = context.getString(R.string.tabella_twidg);
            String p = myUtil.loadPrefs("tabellawidg_position", context);
            int pos = 0;
            // "-" is read as no saved position, which starts at 0.
            if (!p.equals("-"))
                pos = Integer.parseInt(p);
            views.setTextViewText(R.id.tabellaTW_widg, tabella.substring(pos));
            pos += GRUPPO;
            // The position wraps to 0 when less than a full page would remain. With a
            // 400-character text, taps show 0, 133 and 266; the next value, 399, is above 267, so
            // it resets to 0.
            if (pos > tabella.length() - GRUPPO)
                pos = 0;
            myUtil.setPrefs("tabellawidg_position", String.valueOf(pos), context);
            ComponentName componentName = new ComponentName(context, tabellasezAppWidget.class);
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            // Updating by ComponentName applies these views to every instance of this provider.
            widgetManager.updateAppWidget(componentName, views);
        }
    }

    void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {


// Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.tabellasez_app_widget);

        Intent intent = new Intent(context, tabellasezAppWidget.class);
        intent.setAction(ACTION_CLICK);
        intent.putExtra("appwidgetid", 0);
        // The click comes back to onReceive as ACTION_CLICK.
        views.setOnClickPendingIntent(R.id.tabellaTW_widg, PendingIntent.getBroadcast(context, 0, intent, 0));

        Intent inte = new Intent(context, MainActivityStart.class);
        views.setOnClickPendingIntent(R.id.button8, PendingIntent.getActivity(context, 0, inte, 0));

        // The stored position is reset to 133 here, so the first tap after an update shows the
        // second page.
        myUtil.setPrefs("tabellawidg_position", String.valueOf(GRUPPO), context);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);


    }
}
