/*
 * Stand-in for the host platform (not the real host): queries the stand-in store for rows of the
 * selected, possibly dotted, fields.
 */
package kd.bos.servicehelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {

    public static DataSet queryDataSet(String algoKey, String entity, String selectFields, QFilter[] filters,
            String orderBys) {
        // orderBys is ignored here, so rows come unsorted.
        return new DataSet(Arrays.stream(BusinessDataServiceHelper.load(entity, selectFields, filters)).map(obj -> {
            Map<String, Object> values = new HashMap<>();
            for (String field : selectFields.split(",")) {
                values.put(field.trim(), obj.get(field.trim()));
            }
            return new Row(values);
        }).collect(Collectors.toList()));
    }
}
