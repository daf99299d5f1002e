package com.valtevex.valtevex.db;

import app.cash.sqldelight.Query;
import app.cash.sqldelight.db.QueryResult$Value;
import app.cash.sqldelight.driver.android.AndroidSqliteDriver;

import coil3.disk.DiskLruCache$$ExternalSyntheticLambda0;

import kotlin.jvm.functions.Function1;

public final class LocalImageQueries$SelectByPhotoIdQuery extends Query {
    public final String photo_id;
    public final LocalImageQueries queries;

    public LocalImageQueries$SelectByPhotoIdQuery(LocalImageQueries queries, String photo_id, DiskLruCache$$ExternalSyntheticLambda0 mapper) {
        super(mapper);
        this.queries = queries;
        // A null photo_id throws here, when the query is built rather than when it is executed.
        photo_id.getClass();
        this.photo_id = photo_id;
    }

    @Override
    public final QueryResult$Value execute(Function1 mapper) {
        // The parameter count 1 matches the single placeholder. The identifier must stay distinct
        // from the other statements because the driver caches statements by it.
        return ((AndroidSqliteDriver) queries.mapper).executeQuery(-905887799, "SELECT local_images.photo_id, local_images.storage_path, local_images.local_path, local_images.file_size, local_images.downloaded_at, local_images.activity_type, local_images.activity_id FROM local_images WHERE photo_id = ?", mapper, 1, new DiskLruCache$$ExternalSyntheticLambda0(this, 14));
    }

    @Override
    public final String toString() {
        return "LocalImage.sq:selectByPhotoId";
    }
}
