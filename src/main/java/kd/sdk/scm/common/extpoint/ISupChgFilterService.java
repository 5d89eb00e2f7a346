/*
 * Extension point through which a supplier change can be allowed or blocked, reported as a map of
 * success and message.
 */
package kd.sdk.scm.common.extpoint;

import java.util.Map;

/**
 * 扩展点 SCM_SRM_SRMSUPCHGFILTERSERVICE_EXT：供应商变更过滤，返回 {success, message}
 */
public interface ISupChgFilterService {

    Map<String, Object> supplierChgFilter(long supplierId);
}
