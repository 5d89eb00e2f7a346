/*
 * Stand-in for the host platform (not the real host): the base-data control strategy of an org.
 */
package kd.bos.servicehelper.basedata;

import java.util.HashMap;
import java.util.Map;

public class BaseDataServiceHelper {

    private static final Map<String, String> STRATEGIES = new HashMap<>();

    /** Null when none is set for the entity and org. */
    public static String getBdCtrlStrgy(String entity, String orgId) {
        return STRATEGIES.get(entity + "/" + orgId);
    }

    /** Stand-in member: the strategy an administrator configured. */
    public static void setBdCtrlStrgy(String entity, String orgId, String strategy) {
        STRATEGIES.put(entity + "/" + orgId, strategy);
    }
}
