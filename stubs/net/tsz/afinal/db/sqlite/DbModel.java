// Stand-in for the afinal library (net.tsz.afinal), which no registry serves: one row of a raw query.
package net.tsz.afinal.db.sqlite;

import java.util.HashMap;

public class DbModel {
    private final HashMap<String, Object> values = new HashMap<String, Object>();

    public void set(String column, Object value) {
        values.put(column, value);
    }

    public Object get(String column) {
        return values.get(column);
    }

    public String getString(String column) {
        return String.valueOf(values.get(column));
    }

    public int getInt(String column) {
        Object v = values.get(column);
        return v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(String.valueOf(v));
    }

    public long getLong(String column) {
        Object v = values.get(column);
        return v instanceof Number ? ((Number) v).longValue() : Long.parseLong(String.valueOf(v));
    }

    public HashMap<String, Object> getDataMap() {
        return values;
    }
}
