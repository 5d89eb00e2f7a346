/*
 * Submit validator for sample notices. It passes each bill's entryentity rows and the arrivaldate
 * field key to SrmCommonValidator.sampleDateValidator and turns a failed result into errors on
 * that bill.
 */
package kd.scm.adm.opplugin.validator;

import java.util.Map;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.scm.common.util.SrmCommonValidator;

/**
 * 送样通知提交校验器
 */
public class AdmSampleNotifyValidator extends AbstractValidator {

    @Override
    public void validate() {
        for (ExtendedDataEntity dataEntity : this.getDataEntities()) {
            DynamicObject obj = dataEntity.getDataEntity();
            DynamicObjectCollection rows = obj.getDynamicObjectCollection("entryentity");
            //校验样品到达日期
            Map<String, Object> resultMap = SrmCommonValidator.sampleDateValidator(rows, "arrivaldate");
            // The result map must hold a Boolean under succed. On failure, the message text is
            // split on newlines so that each line becomes its own error; for example, two lines
            // give two errors.
            if (!(Boolean) resultMap.get("succed")) {
                String[] messages = resultMap.get("message").toString().split("\n");
                Stream.of(messages).forEach(message ->
                        this.addErrorMessage(dataEntity, message)
                );
            }
        }
    }
}
