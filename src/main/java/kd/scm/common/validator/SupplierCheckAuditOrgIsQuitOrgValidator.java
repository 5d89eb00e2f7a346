/*
 * Rejects each bill whose organization is disabled, adding one error per such bill that names the
 * organization.
 */
package kd.scm.common.validator;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;

/**
 * 单据的组织已禁用时校验不通过
 */
public class SupplierCheckAuditOrgIsQuitOrgValidator extends AbstractValidator {

    @Override
    public void validate() {
        for (ExtendedDataEntity rowDataEntity : this.getDataEntities()) {
            DynamicObject org = rowDataEntity.getDataEntity().getDynamicObject("org");
            // Only an enable value of exactly "0" fails. A bill with no organization passes.
            if (org != null && "0".equals(org.getString("enable"))) {
                this.addErrorMessage(rowDataEntity, ResManager.loadResFormat(
                        ResManager.loadKDString("组织[%1]已禁用，请更换组织。", "SupplierCheckAuditOrgIsQuitOrgValidator_0",
                                "scm-adm-opplugin"),
                        "SupplierCheckAuditOrgIsQuitOrgValidator_0", "scm-adm-opplugin", org.getString("name")));
            }
        }
    }
}
