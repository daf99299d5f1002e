/*
 * Carries one row's values into the INSERT OR REPLACE statement of
 * LocalImageQueries.insertOrReplace. The driver calls invoke with the prepared statement, and
 * invoke fills in all seven values.
 */
package com.valtevex.valtevex.db;

import app.cash.sqldelight.db.SqlPreparedStatement;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Binds a full local_images row to the statement's seven parameters
public final class LocalImageQueriesBinder implements Function1 {
    public final String photoId;
    public final String storagePath;
    public final String localPath;
    public final long fileSize;
    public final long downloadedAt;
    public final String activityType;
    public final String activityId;

    public LocalImageQueriesBinder(String photoId, String storagePath, String localPath, long fileSize, long downloadedAt, String activityType, String activityId) {
        this.photoId = photoId;
        this.storagePath = storagePath;
        this.localPath = localPath;
        this.fileSize = fileSize;
        this.downloadedAt = downloadedAt;
        this.activityType = activityType;
        this.activityId = activityId;
    }

    @Override
    public final Object invoke(Object obj) {
        SqlPreparedStatement $this$execute = (SqlPreparedStatement) obj;
        // A null statement throws NullPointerException before anything is bound.
        $this$execute.getClass();

        // Zero-based indices follow the INSERT column list: strings at 0, 1, 2, 5 and 6, and the
        // two longs at 3 and 4.
        $this$execute.bindString(0, photoId);
        $this$execute.bindString(1, storagePath);
        $this$execute.bindString(2, localPath);
        // fileSize and downloadedAt are primitive longs, so these two parameters can never be
        // bound as NULL.
        $this$execute.bindLong(3, fileSize);
        $this$execute.bindLong(4, downloadedAt);
        $this$execute.bindString(5, activityType);
        $this$execute.bindString(6, activityId);

        return Unit.INSTANCE;
    }
}
