/*
 * Stand-in for the host platform (not the real host): a filter of "field op value" conditions
 * joined with and. Numbers compare by value, a reference by its pk; "in" takes a collection or an
 * array.
 */
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

    private final String property;

    private final String cp;

    private final Object value;

    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        // The filter holds the values as they are when it is built.
        this.value = value instanceof Collection ? new ArrayList<>((Collection<?>) value) : value;
    }

    public QFilter and(QFilter filter) {
        ands.add(filter);
        return this;
    }

    /** Stand-in member: whether the object meets this filter and all joined to it. */
    public boolean test(DynamicObject obj) {
        Object actual = obj.get(property);
        boolean met;
        if ("in".equals(cp)) {
            Collection<?> values = value instanceof Collection ? (Collection<?>) value : Arrays.asList((Object[]) value);
            met = values.stream().anyMatch(v -> same(actual, v));
        } else if ("=".equals(cp)) {
            met = same(actual, value);
        } else {
            // Only "=" and "in" work in this stub; the platform's QFilter also takes other
            // operators, such as ">" and "like".
            throw new UnsupportedOperationException(cp);
        }
        return met && ands.stream().allMatch(f -> f.test(obj));
    }

    private static boolean same(Object a, Object b) {
        a = a instanceof DynamicObject ? ((DynamicObject) a).getPkValue() : a;
        b = b instanceof DynamicObject ? ((DynamicObject) b).getPkValue() : b;
        if (a instanceof Number && b instanceof Number) {
            return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString())) == 0;
        }
        return Objects.equals(a, b);
    }
}
