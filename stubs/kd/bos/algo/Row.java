/*
 * Stand-in for the host platform (not the real host): one row of a query.
 */
package kd.bos.algo;

import java.util.Map;

public class Row {

    private final Map<String, Object> values;

    public Row(Map<String, Object> values) {
        this.values = values;
    }

    public Long getLong(String field) {
        Object value = values.get(field);
        return value == null ? null : Long.valueOf(value.toString());
    }

    public boolean getBoolean(String field) {
        return Boolean.parseBoolean(String.valueOf(values.get(field)));
    }
}
