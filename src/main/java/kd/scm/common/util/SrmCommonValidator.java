/*
 * Shared checks for supplier bills. Each check collects every problem it finds instead of stopping
 * at the first one. A private helper then turns the list into a map of succed and message, with
 * messages joined by line breaks. validateLinkUserInfo merges its findings into a map the caller
 * passes in, while the other checks return a new map.
 */
package kd.scm.common.util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * 供应商相关单据的通用校验，结果为 {succed, message}，多个问题以换行分隔
 */
public class SrmCommonValidator {

    /**
     * Resource group used to look up each localized message.
     */
    private static final String MODULE = "scm-adm-opplugin";

    private static final BigDecimal HUNDRED = new BigDecimal(100);

    /**
     * 校验注册信息：上市日期不早于成立日期，股东持股比例合计不超过100，经营范围须有省份
     */
    public static Map<String, Object> supRegValidator(ExtendedDataEntity rowDataEntity) {
        // All three checks run on the same bill, so a single result can report several problems.
        DynamicObject data = rowDataEntity.getDataEntity();
        List<String> messages = new ArrayList<>();
        Date regdate = data.getDate("regdate");
        Date listeddate = data.getDate("listeddate");
        // The dates are compared only when both are set. The same date passes because before is
        // strict.
        if (regdate != null && listeddate != null && listeddate.before(regdate)) {
            messages.add(ResManager.loadKDString("上市日期不能早于成立日期。", "SrmCommonValidator_0", MODULE));
        }
        BigDecimal ratio = BigDecimal.ZERO;
        for (DynamicObject stock : data.getDynamicObjectCollection("regstockentry")) {
            BigDecimal stockratio = stock.getBigDecimal("stockratio");
            // Null ratios are skipped. For example, 60 + 40 gives 100, while 60 + 50 gives 110.
            ratio = stockratio == null ? ratio : ratio.add(stockratio);
        }
        // compareTo is strict and ignores scale, so exactly 100, or 100.00, passes and only a sum
        // above 100 fails.
        if (ratio.compareTo(HUNDRED) > 0) {
            messages.add(ResManager.loadKDString("股东信息的持股比例合计不能超过100%。", "SrmCommonValidator_1", MODULE));
        }
        DynamicObjectCollection scopes = data.getDynamicObjectCollection("scopeentity");
        for (int i = 0; i < scopes.size(); i++) {
            // Each row without a province adds its own message, with rows numbered from 1.
            if (scopes.get(i).getDynamicObject("province") == null) {
                messages.add(ResManager.loadResFormat(ResManager.loadKDString("经营范围第%1行的省份不能为空。",
                        "SrmCommonValidator_2", MODULE), "SrmCommonValidator_2", MODULE, i + 1));
            }
        }
        return result(messages);
    }

    /**
     * 联系人手机号已是其他统一社会信用代码的供应商用户账号时，校验不通过
     */
    public static void validateLinkUserInfo(ExtendedDataEntity rowDataEntity, Map<String, Object> resultMap) {
        DynamicObject data = rowDataEntity.getDataEntity();
        // Can be null; String.valueOf below then turns it into the text "null".
        String creditcode = data.getString("societycreditcode");
        List<String> messages = new ArrayList<>();
        String message = (String) resultMap.get("message");
        // A message already in the caller's map is carried over, so earlier findings are kept in
        // the combined result.
        if (message != null && !message.isEmpty()) {
            messages.add(message);
        }
        for (DynamicObject link : data.getDynamicObjectCollection("entry_link")) {
            String mobile = link.getString("mobile1");
            // A null mobile skips the lookup. Otherwise the user whose number equals the mobile is
            // loaded.
            DynamicObject user = mobile == null ? null : BusinessDataServiceHelper.loadSingle("srm_user",
                    "id,number,creditno", new QFilter[] { new QFilter("number", "=", mobile) });
            // A user registered under a different credit code is a conflict. When the bill has no
            // credit code, the comparison uses the text "null", so almost any existing user counts
            // as a conflict.
            if (user != null && !String.valueOf(creditcode).equals(user.getString("creditno"))) {
                messages.add(ResManager.loadResFormat(ResManager.loadKDString("联系人手机号%1已是其他企业的用户账号。",
                        "SrmCommonValidator_3", MODULE), "SrmCommonValidator_3", MODULE, mobile));
            }
        }
        // Overwrites succed and message in the caller's map. succed is now true only when no
        // message, earlier or new, was collected.
        resultMap.putAll(result(messages));
    }

    /**
     * 逐行校验样品日期：不能为空，不能早于送样日期
     */
    public static Map<String, Object> sampleDateValidator(DynamicObjectCollection rows, String dateField) {
        List<String> messages = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            // The date field to check is chosen by the caller, while the send date is always read
            // from senddate.
            Date date = rows.get(i).getDate(dateField);
            Date senddate = rows.get(i).getDate("senddate");
            // A null date is reported and that row gets no comparison with the send date.
            if (date == null) {
                messages.add(ResManager.loadResFormat(ResManager.loadKDString("第%1行的样品到达日期不能为空。",
                        "SrmCommonValidator_4", MODULE), "SrmCommonValidator_4", MODULE, i + 1));
            } else if (senddate != null && date.before(senddate)) {
                // A row with no send date is not compared. The same date passes because before is
                // strict.
                messages.add(ResManager.loadResFormat(ResManager.loadKDString("第%1行的样品到达日期不能早于送样日期。",
                        "SrmCommonValidator_5", MODULE), "SrmCommonValidator_5", MODULE, i + 1));
            }
        }
        return result(messages);
    }

    /**
     * An empty list gives succed true with an empty message. Otherwise succed is false and the
     * messages are joined with "\n".
     */
    private static Map<String, Object> result(List<String> messages) {
        Map<String, Object> result = new HashMap<>(4);
        result.put("succed", messages.isEmpty());
        result.put("message", String.join("\n", messages));
        return result;
    }
}
