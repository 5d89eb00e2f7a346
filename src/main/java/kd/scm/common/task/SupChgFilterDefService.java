/*
 * The default supplier change filter. For every supplier id it returns success true and an empty
 * message, so no change is blocked.
 */
package kd.scm.common.task;

import java.util.HashMap;
import java.util.Map;

import kd.sdk.scm.common.extpoint.ISupChgFilterService;

/**
 * 供应商变更过滤的默认实现：全部放行
 */
public class SupChgFilterDefService implements ISupChgFilterService {

    @Override
    public Map<String, Object> supplierChgFilter(long supplierId) {
        Map<String, Object> result = new HashMap<>(4);
        result.put("success", Boolean.TRUE);
        result.put("message", "");
        return result;
    }
}
