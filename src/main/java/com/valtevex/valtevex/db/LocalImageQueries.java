package com.valtevex.valtevex.db;

import androidx.navigation.Navigator$$ExternalSyntheticLambda2;

import app.cash.sqldelight.Query;
import app.cash.sqldelight.driver.android.AndroidSqliteDriver;

import coil3.compose.internal.UtilsKt$$ExternalSyntheticLambda0;
import coil3.disk.DiskLruCache$$ExternalSyntheticLambda0;

import io.github.jan.supabase.auth.AuthImpl$$ExternalSyntheticLambda1;

import kotlin.jvm.functions.Function7;

public final class LocalImageQueries extends Query {
    /**
     * Removes every cached image row for one activity. Both arguments must be non-null, or
     * getClass() throws NullPointerException before any SQL runs.
     */
    public final void deleteByActivity(String activity_type, String activity_id) {
        activity_type.getClass();
        activity_id.getClass();
        ((AndroidSqliteDriver) this.mapper).execute(-247442526, "DELETE FROM local_images \nWHERE activity_type = ? AND activity_id = ?", new AuthImpl$$ExternalSyntheticLambda1(activity_type, activity_id, 1));
        // Notifies listeners of the affected queries so they re-run. Without it, observers keep
        // showing the deleted rows.
        notifyQueries(new Navigator$$ExternalSyntheticLambda2(7));
    }

    public final void deleteByPhotoId(String photo_id) {
        photo_id.getClass();
        ((AndroidSqliteDriver) this.mapper).execute(419972090, "DELETE FROM local_images WHERE photo_id = ?", new UtilsKt$$ExternalSyntheticLambda0(photo_id, 2));
        // Same notification step as in deleteByActivity, here after deleting by photo_id.
        notifyQueries(new Navigator$$ExternalSyntheticLambda2(6));
    }

    /**
     * Builds a reusable query for one photo_id. The mapper reads arguments in SELECT column order,
     * so p1 to p7 must stay in step with the column list.
     */
    public final LocalImageQueries$SelectByPhotoIdQuery selectByPhotoId(String photo_id) {
        photo_id.getClass();
        // Maps the seven selected columns to a Local_images row
        Function7 rowMapper = new Function7() {
            @Override
            public final Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, Object p7) {
                String photo_id2 = (String) p1;
                String storage_path = (String) p2;
                String local_path = (String) p3;
                long file_size = (Long) p4;
                long downloaded_at = (Long) p5;
                String activity_type = (String) p6;
                String activity_id = (String) p7;

                // Only the five text columns are null-checked here. The two numeric columns
                // already throw on null when they are unboxed from Long.
                photo_id2.getClass();
                storage_path.getClass();
                local_path.getClass();
                activity_type.getClass();
                activity_id.getClass();

                return new Local_images(photo_id2, storage_path, local_path, file_size, downloaded_at, activity_type, activity_id);
            }
        };

        return new LocalImageQueries$SelectByPhotoIdQuery(this, photo_id, new DiskLruCache$$ExternalSyntheticLambda0(rowMapper, 12));
    }

    public LocalImageQueries(Object driver) {
        super(driver);
    }
}
