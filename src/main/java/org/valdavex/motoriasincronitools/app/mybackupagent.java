/*
 * Registers a helper with Android's key/value backup when the agent is created. The helper, a
 * DbBackupHelper, covers the database file schedemotori.db.
 */
package org.valdavex.motoriasincronitools.app;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupHelper;

public class mybackupagent extends BackupAgentHelper {
    @Override
    public void onCreate () {
        BackupHelper dbs = new DbBackupHelper(this, "schedemotori.db");
        String KEY = "YOUR_BACKUP_SERVICE_KEY";
        // The key names this helper's data set in the backup. Restore finds the data under the
        // same key.
        addHelper(KEY, dbs);
    }
}
