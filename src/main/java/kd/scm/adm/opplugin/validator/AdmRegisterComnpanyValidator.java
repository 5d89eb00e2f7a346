/*
 * Registration validator that checks each bill's name, unified social credit code and contact
 * entry through three SrmCompanyRegisterUtil checks. Every non-blank message becomes its own
 * error. All three checks run before any message is added, so one bill can collect up to three
 * errors.
 */
package kd.scm.adm.opplugin.validator;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.scm.common.util.SrmCompanyRegisterUtil;

public class AdmRegisterComnpanyValidator extends AbstractValidator {
    @Override
    public void validate() {
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject data = dataEntity.getDataEntity();
            Object pkValue = data.getPkValue();
            String name = data.getString("name");
            String societycreditcode = data.getString("societycreditcode");
            DynamicObjectCollection entry_link = data.getDynamicObjectCollection("entry_link");
            //校验供应商名称
            String checkNameMsg = SrmCompanyRegisterUtil.checkName(pkValue, name, societycreditcode);

            //校验统一社会信用代码
            String checkCreditcodeMsg = SrmCompanyRegisterUtil.checkCreditcode(pkValue, name, societycreditcode);

            //检验联系人分录必填
            String checkLinkmanEntryMsg = SrmCompanyRegisterUtil.checkLinkmanEntry(entry_link);

            // A null or blank message means that check passed.
            if(StringUtils.isNotBlank(checkNameMsg)) {
                addErrorMessage(dataEntity,checkNameMsg);
            }
            if(StringUtils.isNotBlank(checkCreditcodeMsg)) {
                addErrorMessage(dataEntity,checkCreditcodeMsg);
            }
            if(StringUtils.isNotBlank(checkLinkmanEntryMsg)) {
                addErrorMessage(dataEntity,checkLinkmanEntryMsg);
            }
        }
    }
}
