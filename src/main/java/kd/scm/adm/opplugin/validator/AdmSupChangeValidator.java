/*
 * Submit validator for change bills. It rejects a bill only when its entryentity has no rows and
 * none of the configured attachment panels holds an attachment. The panel pairs come from
 * AdmSupplierChgConfigFieldsUtil, and for each pair both the key panel and the value panel of the
 * srm_supchange bill are read through AttachmentUtil.
 */
package kd.scm.adm.opplugin.validator;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.scm.adm.common.utils.AdmSupplierChgConfigFieldsUtil;
import kd.scm.common.util.AttachmentUtil;

/**
 * 描述:  分录不能为空校验器
 */
public class AdmSupChangeValidator extends AbstractValidator {

    private Log log = LogFactory.getLog(this.getClass().getName());


    @Override
    public void validate() {
        for (ExtendedDataEntity rowDataEntity : this.getDataEntities()) {
            boolean flag = false;
            try {
                // The config map is read again for each bill. Any exception while reading it or
                // the attachments is logged at info level and leaves flag false, so that bill is
                // then judged by its entry rows alone.
                Map<String, String> chgAttachFieldsMap = AdmSupplierChgConfigFieldsUtil.getChgAttachFieldsMap(true);
                for (Map.Entry<String, String> entry : chgAttachFieldsMap.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    // getBillPkId is cast to Long, so the bill id must be a Long.
                    DynamicObjectCollection oldAttachCol = AttachmentUtil.getAttachements("srm_supchange", (Long) rowDataEntity.getBillPkId(), key, "id");
                    DynamicObjectCollection newAttachCol = AttachmentUtil.getAttachements("srm_supchange", (Long) rowDataEntity.getBillPkId(), value, "id");
                    // One non-empty panel in any pair is enough, and flag is never reset to false
                    // within a bill.
                    if ((null != oldAttachCol && oldAttachCol.size() > 0) || null != newAttachCol && newAttachCol.size() > 0) {
                        flag = true;
                    }
                }
            } catch (Exception e) {
                log.info("变更单提交时校验附件面板不为空时读取配置异常" + e.getMessage());
            }

            DynamicObjectCollection rows = rowDataEntity.getDataEntity().getDynamicObjectCollection("entryentity");
            // Example: no entry rows and one attachment gives no error; no rows and no
            // attachments, or a config read error, gives the message.
            if ((rows == null || rows.size() == 0) && !flag) {
                this.addErrorMessage(rowDataEntity, ResManager.loadKDString("变更单的分录不能为空或变更后的附件内容不能为空。", "AdmSupChangeValidator_0",
                        "scm-adm-opplugin",
                        new Object[0]));
            }
        }
    }
}
