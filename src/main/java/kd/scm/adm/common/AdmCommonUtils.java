/*
 * Renames enterprise records after their suppliers. For each bill that references both an
 * enterprise and a supplier, it reloads that enterprise by pk, sets its name to the supplier's
 * name, and saves it.
 */
package kd.scm.adm.common;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/**
 * 准入单据通用处理
 */
public class AdmCommonUtils {

    /**
     * 将单据所关联企业的名称更新为供应商名称
     */
    public static void updateEnterpriseNames(DynamicObject[] bills) {
        for (DynamicObject bill : bills) {
            DynamicObject enterprise = bill.getDynamicObject("enterprise");
            DynamicObject supplier = bill.getDynamicObject("supplier");
            // A bill missing either reference is skipped without any message.
            if (enterprise == null || supplier == null) {
                continue;
            }
            // The enterprise is reloaded from the store by pk and type, and that full record is
            // what gets saved.
            DynamicObject[] records = BusinessDataServiceHelper.load(new Object[] { enterprise.getPkValue() },
                    enterprise.getDataEntityType());
            for (DynamicObject record : records) {
                record.set("name", supplier.getString("name"));
            }
            // There is one save per bill, so N qualifying bills cause N saves.
            SaveServiceHelper.save(records);
        }
    }
}
