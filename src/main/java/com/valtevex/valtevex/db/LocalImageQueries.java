/*
 * Reads and writes the local_images table through one SqlDriver. Each write runs a statement, then
 * calls notifyQueries with the same identifier and emitTable, which names local_images, so
 * listeners that the query objects registered on that table are told to re-run. Reads return Query
 * objects that do nothing until executed. Row selections convert each cursor row through mapRow
 * and ROW_MAPPER, and the aggregate queries read a single column.
 */
package com.valtevex.valtevex.db;

import app.cash.sqldelight.Query;
import app.cash.sqldelight.TransacterImpl;
import app.cash.sqldelight.db.QueryResult;
import app.cash.sqldelight.db.SqlCursor;
import app.cash.sqldelight.db.SqlDriver;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function7;

public final class LocalImageQueries extends TransacterImpl {
    // The driver these queries run on; the query classes of this package re-run through it.
    final SqlDriver driver;

    public final void deleteByActivity(String activity_type, String activity_id) {
        activity_type.getClass();
        activity_id.getClass();
        driver.execute(-247442526, "DELETE FROM local_images \nWHERE activity_type = ? AND activity_id = ?", 2, statement -> {
            statement.bindString(0, activity_type);
            statement.bindString(1, activity_id);
            return Unit.INSTANCE;
        });
        notifyQueries(-247442526, LocalImageQueries::emitTable);
    }

    public final void deleteByPhotoId(String photo_id) {
        photo_id.getClass();
        driver.execute(419972090, "DELETE FROM local_images WHERE photo_id = ?", 1, statement -> {
            statement.bindString(0, photo_id);
            return Unit.INSTANCE;
        });
        notifyQueries(419972090, LocalImageQueries::emitTable);
    }

    /**
     * Stores one row, replacing the row with the same photo_id.
     */
    public final void insertOrReplace(String photo_id, String storage_path, String local_path, long file_size, long downloaded_at, String activity_type, String activity_id) {
        // LocalImageQueriesBinder binds the seven values at indices 0 to 6 in the column order of
        // the INSERT list, so reordering either side means reordering the other.
        driver.execute(-1435541416, "INSERT OR REPLACE INTO local_images (photo_id, storage_path, local_path, file_size, downloaded_at, activity_type, activity_id)\nVALUES (?, ?, ?, ?, ?, ?, ?)", 7, new LocalImageQueriesBinder(photo_id, storage_path, local_path, file_size, downloaded_at, activity_type, activity_id));
        // Runs after the write, so listeners re-query a table that already holds the new row.
        notifyQueries(-1435541416, LocalImageQueries::emitTable);
    }

    public final LocalImageQueries$SelectByPhotoIdQuery<Local_images> selectByPhotoId(String photo_id) {
        photo_id.getClass();
        // Each result row is converted by mapRow with ROW_MAPPER. The photo_id check here repeats
        // the one in the query constructor.
        return new LocalImageQueries$SelectByPhotoIdQuery<>(this, photo_id, cursor -> mapRow(ROW_MAPPER, cursor));
    }

    public final LocalImageQueries$SelectByActivityQuery<Local_images> selectByActivity(String activity_type, String activity_id) {
        // This method checks nothing itself; the query constructor rejects a null activity_type or
        // activity_id.
        return new LocalImageQueries$SelectByActivityQuery<>(this, activity_type, activity_id, cursor -> mapRow(ROW_MAPPER, cursor));
    }

    public final Query<Local_images> selectAll() {
        return simpleQuery(-1950727734, "LocalImage.sq:selectAll", "SELECT local_images.photo_id, local_images.storage_path, local_images.local_path, local_images.file_size, local_images.downloaded_at, local_images.activity_type, local_images.activity_id FROM local_images", cursor -> mapRow(ROW_MAPPER, cursor));
    }

    // SUM is NULL when the table is empty
    public final Query<GetTotalSize> getTotalSize() {
        return simpleQuery(-1151442004, "LocalImage.sq:getTotalSize", "SELECT SUM(file_size) FROM local_images", cursor -> new GetTotalSize(cursor.getLong(0)));
    }

    public final Query<Long> getImageCount() {
        // COUNT(*) yields one row even on an empty table, so the result is 0 rather than no row.
        return simpleQuery(1253358402, "LocalImage.sq:getImageCount", "SELECT COUNT(*) FROM local_images", cursor -> cursor.getLong(0));
    }

    // Maps the seven selected columns to a Local_images row
    private static final Function7<Object, Object, Object, Object, Object, Object, Object, Local_images> ROW_MAPPER = new Function7<Object, Object, Object, Object, Object, Object, Object, Local_images>() {
        @Override
        public final Local_images invoke(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, Object p7) {
            String photo_id2 = (String) p1;
            String storage_path = (String) p2;
            String local_path = (String) p3;
            // Unboxing the Long casts means a NULL file_size or downloaded_at throws
            // NullPointerException here.
            long file_size = (Long) p4;
            long downloaded_at = (Long) p5;
            String activity_type = (String) p6;
            String activity_id = (String) p7;

            // The five text columns are null-checked, so a NULL in any of them fails the whole row
            // instead of producing a Local_images with a missing field.
            photo_id2.getClass();
            storage_path.getClass();
            local_path.getClass();
            activity_type.getClass();
            activity_id.getClass();

            return new Local_images(photo_id2, storage_path, local_path, file_size, downloaded_at, activity_type, activity_id);
        }
    };

    private static Local_images mapRow(Function7<Object, Object, Object, Object, Object, Object, Object, Local_images> rowMapper, SqlCursor cursor) {
        // Reads columns 0 to 6 in SELECT order, with text at 0, 1, 2, 5 and 6 and integers at 3
        // and 4. ROW_MAPPER receives them in that same order.
        return rowMapper.invoke(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3), cursor.getLong(4), cursor.getString(5), cursor.getString(6));
    }

    private static Unit emitTable(Function1<? super String, Unit> emit) {
        // Names the single table that every write here affects, so all three write methods wake
        // the same listeners.
        emit.invoke("local_images");
        return Unit.INSTANCE;
    }

    // A parameterless query on local_images
    private <T> Query<T> simpleQuery(int identifier, String name, String sql, Function1<? super SqlCursor, ? extends T> mapper) {
        return new Query<T>(mapper) {
            @Override
            public void addListener(Query.Listener listener) {
                // Uses the same table key as the write notifications, so any write to local_images
                // re-runs these queries for their registered listeners.
                driver.addListener(new String[]{"local_images"}, listener);
            }

            @Override
            public void removeListener(Query.Listener listener) {
                driver.removeListener(new String[]{"local_images"}, listener);
            }

            @Override
            public <R> QueryResult<R> execute(Function1<? super SqlCursor, ? extends QueryResult<R>> resultMapper) {
                // Passes zero parameters and a null binder, since these statements have no
                // placeholders.
                return driver.executeQuery(identifier, sql, resultMapper, 0, null);
            }

            @Override
            public String toString() {
                return name;
            }
        };
    }

    public LocalImageQueries(SqlDriver driver) {
        super(driver);
        this.driver = driver;
    }
}
