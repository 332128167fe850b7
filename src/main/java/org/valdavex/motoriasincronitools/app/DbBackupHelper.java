package org.valdavex.motoriasincronitools.app;

import android.app.backup.FileBackupHelper;
import android.content.Context;

public class DbBackupHelper extends FileBackupHelper {
    public DbBackupHelper(Context context, String dbName) {
        // Passes an absolute database path, so the backup covers the raw database file named
        // dbName.
        super(context, context.getDatabasePath(dbName).getAbsolutePath());
    }
}
