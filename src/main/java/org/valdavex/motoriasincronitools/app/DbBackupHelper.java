package org.valdavex.motoriasincronitools.app;

import android.app.backup.FileBackupHelper;
import android.content.Context;

public class DbBackupHelper extends FileBackupHelper {
    public DbBackupHelper(Context context, String dbName) {
        // FileBackupHelper resolves each name under the app's files folder, so the database file
        // named dbName is given relative to it (files/../databases/dbName).
        super(context, "../databases/" + dbName);
    }
}
