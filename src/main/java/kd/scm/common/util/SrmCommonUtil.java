/*
 * Stamps a bill with the current user as auditor and the current time as audit date, then saves it
 * at once.
 */
package kd.scm.common.util;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.TimeServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/**
 * 供应商单据通用处理
 */
public class SrmCommonUtil {

    /**
     * 记录审核人、审核日期并保存
     */
    public static void recordAuditInfo(DynamicObject bill) {
        // The user comes from the current request context, so this has to run inside a request.
        bill.set("auditor", RequestContext.get().getCurrUserId());
        bill.set("auditdate", TimeServiceHelper.now());
        // The bill is saved immediately, so the caller does not need a separate save.
        SaveServiceHelper.save(new DynamicObject[] { bill });
    }
}
