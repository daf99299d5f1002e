/*
 * A live SQLDelight query that looks up local_images rows by photo_id. It binds that one value
 * when executed and re-runs for listeners keyed on the local_images table.
 */
package com.valtevex.valtevex.db;

import app.cash.sqldelight.Query;
import app.cash.sqldelight.db.QueryResult;
import app.cash.sqldelight.db.SqlCursor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LocalImageQueries$SelectByPhotoIdQuery<T> extends Query<T> {
    public final String photo_id;
    public final LocalImageQueries queries;

    public LocalImageQueries$SelectByPhotoIdQuery(LocalImageQueries queries, String photo_id, Function1<? super SqlCursor, ? extends T> mapper) {
        super(mapper);
        this.queries = queries;
        // A null photo_id fails here with NullPointerException, even though
        // LocalImageQueries.selectByPhotoId has already checked it.
        photo_id.getClass();
        this.photo_id = photo_id;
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
        // One parameter is bound, at index 0. The selected column order is the order mapRow in
        // LocalImageQueries reads, so the two must change together.
        return queries.driver.executeQuery(-905887799, "SELECT local_images.photo_id, local_images.storage_path, local_images.local_path, local_images.file_size, local_images.downloaded_at, local_images.activity_type, local_images.activity_id FROM local_images WHERE photo_id = ?", mapper, 1, statement -> {
            statement.bindString(0, photo_id);
            return Unit.INSTANCE;
        });
    }

    @Override
    public final String toString() {
        return "LocalImage.sq:selectByPhotoId";
    }
}
