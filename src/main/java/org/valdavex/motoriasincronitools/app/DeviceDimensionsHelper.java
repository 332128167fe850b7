/*
 * Reads the display width and height in pixels from the display metrics of the given context's
 * resources; both methods are static and keep no state.
 */
package org.valdavex.motoriasincronitools.app;

import android.content.Context;

/**
 * Size of the display in pixels.
 */
public class DeviceDimensionsHelper {

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
