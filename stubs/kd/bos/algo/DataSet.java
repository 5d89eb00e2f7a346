/*
 * Stand-in for the host platform (not the real host): the rows of a query.
 */
package kd.bos.algo;

import java.util.Iterator;
import java.util.List;

public class DataSet implements Iterable<Row> {

    private final List<Row> rows;

    public DataSet(List<Row> rows) {
        this.rows = rows;
    }

    @Override
    public Iterator<Row> iterator() {
        return rows.iterator();
    }

    /**
     * This stub does nothing here, whereas the platform's DataSet releases its resources.
     */
    public void close() {
    }
}
