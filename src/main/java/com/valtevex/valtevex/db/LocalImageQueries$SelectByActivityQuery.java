/*
 * A live, parameterized SQLDelight query that selects every local_images row matching both an
 * activity type and an activity id. Executing it binds the two stored values and passes the cursor
 * to the caller's mapper. Listeners register on the local_images table, so a write that notifies
 * that table can make the query re-run.
 */
package com.valtevex.valtevex.db;

import app.cash.sqldelight.Query;
import app.cash.sqldelight.db.QueryResult;
import app.cash.sqldelight.db.SqlCursor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LocalImageQueries$SelectByActivityQuery<T> extends Query<T> {
    public final String activity_type;
    public final String activity_id;
    public final LocalImageQueries queries;

    public LocalImageQueries$SelectByActivityQuery(LocalImageQueries queries, String activity_type, String activity_id, Function1<? super SqlCursor, ? extends T> mapper) {
        super(mapper);
        this.queries = queries;
        // Both keys are null-checked with getClass, which throws NullPointerException before the
        // query object exists.
        activity_type.getClass();
        activity_id.getClass();
        this.activity_type = activity_type;
        this.activity_id = activity_id;
    }

    @Override
    public final void addListener(Query.Listener listener) {
        queries.driver.addListener(new String[]{"local_images"}, listener);
    }

    @Override
    public final void removeListener(Query.Listener listener) {
        queries.driver.removeListener(new String[]{"local_images"}, listener);
    }

    @Override
    public final <R> QueryResult<R> execute(Function1<? super SqlCursor, ? extends QueryResult<R>> mapper) {
        // The parameter count 2 must match the two placeholders. Binding is zero-based, so index 0
        // takes activity_type and index 1 takes activity_id.
        return queries.driver.executeQuery(1600573875, "SELECT local_images.photo_id, local_images.storage_path, local_images.local_path, local_images.file_size, local_images.downloaded_at, local_images.activity_type, local_images.activity_id FROM local_images \nWHERE activity_type = ? AND activity_id = ?", mapper, 2, statement -> {
            statement.bindString(0, activity_type);
            statement.bindString(1, activity_id);
            return Unit.INSTANCE;
        });
    }

    @Override
    public final String toString() {
        return "LocalImage.sq:selectByActivity";
    }
}
