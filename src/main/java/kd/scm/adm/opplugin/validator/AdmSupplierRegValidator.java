/*
 * Checks each supplier registration row for complete registration data, optionally for its linked
 * user account, and then against supplier-change filter extension plugins. Errors from the
 * built-in checks and from the plugins are added separately, so one row can get two messages.
 */
package kd.scm.adm.opplugin.validator;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.extplugin.PluginProxy;
import kd.scm.common.task.SupChgFilterDefService;
import kd.scm.common.util.SrmCommonValidator;
import kd.scm.common.validators.DealErrorInfoValidator;
import kd.sdk.scm.common.extpoint.ISupChgFilterService;

public class AdmSupplierRegValidator extends DealErrorInfoValidator {
    /**
     * When true, the account check also runs and receives the same result map that the
     * completeness check returned.
     */
    private boolean validateIsSystemUser = false;

    public AdmSupplierRegValidator(boolean validateIsSystemUser) {
        this.validateIsSystemUser = validateIsSystemUser;
    }

    @Override
    public void validate() {
        for (ExtendedDataEntity rowDataEntity : this.getDataEntities()) {
            //校验注册信息是否完整
            Map<String, Object> resultMap = SrmCommonValidator.supRegValidator(rowDataEntity);
            //账号校验
            if (validateIsSystemUser) SrmCommonValidator.validateLinkUserInfo(rowDataEntity, resultMap);
            // The built-in checks report success under the key "succed", unlike the plugin result
            // read below, which uses "success".
            if (!((Boolean) resultMap.get("succed"))) this.addErrorMessage(rowDataEntity, String.valueOf(resultMap.get("message")));

            //扩展插件的供应商变更过滤校验，以最后一个插件的结果为准
            DynamicObject dataEntity = rowDataEntity.getDataEntity();
            Object pkValue = dataEntity.getPkValue();
            // The primary key must be a numeric string, or parseLong throws.
            long supId = Long.parseLong(pkValue.toString());
            Map<String, Object> result = null;
            // The proxy is rebuilt for every row and looks up plugins under the extension name
            // given here.
            PluginProxy<ISupChgFilterService> pluginProxy = PluginProxy.create(new SupChgFilterDefService(), ISupChgFilterService.class, "SCM_SRM_SRMSUPCHGFILTERSERVICE_EXT", null);
            List<ISupChgFilterService> plugins = pluginProxy.getPlugins();
            if (null != plugins && !plugins.isEmpty()) {
                for (ISupChgFilterService srmSupChgFilterService : plugins) {
                    // Each call overwrites result, so earlier plugin results are discarded.
                    result = srmSupChgFilterService.supplierChgFilter(supId);
                }
            }
            // With no plugins registered, result stays null and no plugin error is added.
            if (null != result && (!(Boolean) result.get("success"))) {
                this.addErrorMessage(rowDataEntity,result.get("message").toString());
            }
        }
    }
}
