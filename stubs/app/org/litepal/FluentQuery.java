// Replacement for LitePal (org.litepal), which no registry serves: a query built by
// LitePal.where(...), run on Android's own SQLite.
package org.litepal;

import android.database.Cursor;

import java.util.Arrays;
import java.util.List;

public class FluentQuery {
    private final String selection;
    private final String[] args;
    private String order;

    FluentQuery(String[] conditions) {
        selection = conditions.length > 0 ? conditions[0] : null;
        args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    public FluentQuery order(String order) {
        this.order = order;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePal.query(modelClass, selection, args, order, null);
    }

    /**
     * The sum of a column over the rows that match, as columnType; null when no row matches.
     */
    @SuppressWarnings("unchecked")
    public <T> T sum(Class<?> modelClass, String columnName, Class<T> columnType) {
        String sql = "SELECT SUM(" + columnName + ") FROM " + LitePal.table(modelClass)
                + (selection == null ? "" : " WHERE " + selection);
        try (Cursor cursor = LitePal.db(modelClass).rawQuery(sql, args)) {
            return cursor.moveToFirst() && !cursor.isNull(0) ? (T) LitePal.read(cursor, 0, columnType) : null;
        }
    }
}
