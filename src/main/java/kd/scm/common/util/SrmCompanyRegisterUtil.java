/*
 * Validation and user creation for supplier registration. Each check returns the first problem as
 * localized text, or an empty string when it passes, so callers can test for emptiness. The
 * uniqueness checks share a query that ignores the bill's own pk. createSrmUser adds a supplier
 * user from a contact row unless that mobile is already an account.
 */
package kd.scm.common.util;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/**
 * 供应商注册单的校验与供应商用户创建，校验通过时返回空字符串
 */
public class SrmCompanyRegisterUtil {

    private static final String MODULE = "scm-adm-opplugin";

    /**
     * Uniqueness is checked only against other supplier registration bills.
     */
    private static final String REG_ENTITY = "srm_supplierreg";

    /**
     * 校验供应商名称：不能为空，不能与其他注册单重复
     */
    public static String checkName(Object pk, String name, String societycreditcode) {
        // Blank covers null, empty and whitespace-only names, and it is checked before any query
        // runs.
        if (StringUtils.isBlank(name)) {
            return ResManager.loadKDString("供应商名称不能为空。", "SrmCompanyRegisterUtil_0", MODULE);
        }
        // A name held only by this same bill is not a duplicate.
        if (usedByOther(pk, "name", name)) {
            return ResManager.loadResFormat(ResManager.loadKDString("供应商名称[%1]已被注册。",
                    "SrmCompanyRegisterUtil_1", MODULE), "SrmCompanyRegisterUtil_1", MODULE, name);
        }
        return "";
    }

    /**
     * 校验统一社会信用代码：不能为空，须为18位数字或大写字母，不能与其他注册单重复
     */
    public static String checkCreditcode(Object pk, String name, String societycreditcode) {
        if (StringUtils.isBlank(societycreditcode)) {
            return ResManager.loadKDString("统一社会信用代码不能为空。", "SrmCompanyRegisterUtil_2", MODULE);
        }
        // The code must be exactly 18 characters, each a digit or an uppercase letter. A lowercase
        // letter or a 17-character value fails before the duplicate query runs.
        if (!societycreditcode.matches("[0-9A-Z]{18}")) {
            return ResManager.loadKDString("统一社会信用代码须为18位数字或大写字母。", "SrmCompanyRegisterUtil_3", MODULE);
        }
        if (usedByOther(pk, "societycreditcode", societycreditcode)) {
            return ResManager.loadResFormat(ResManager.loadKDString("统一社会信用代码[%1]已被注册。",
                    "SrmCompanyRegisterUtil_4", MODULE), "SrmCompanyRegisterUtil_4", MODULE, societycreditcode);
        }
        return "";
    }

    /**
     * 校验联系人分录：至少一行，每行须有姓名和手机号
     */
    public static String checkLinkmanEntry(DynamicObjectCollection entryLink) {
        // A null or empty entry fails just as missing contacts do.
        if (entryLink == null || entryLink.isEmpty()) {
            return ResManager.loadKDString("联系人信息不能为空。", "SrmCompanyRegisterUtil_5", MODULE);
        }
        for (int i = 0; i < entryLink.size(); i++) {
            DynamicObject link = entryLink.get(i);
            // The check stops at the first bad row and reports only that row, numbered from 1.
            if (StringUtils.isBlank(link.getString("name1")) || StringUtils.isBlank(link.getString("mobile1"))) {
                return ResManager.loadResFormat(ResManager.loadKDString("联系人第%1行的姓名和手机号不能为空。",
                        "SrmCompanyRegisterUtil_6", MODULE), "SrmCompanyRegisterUtil_6", MODULE, i + 1);
            }
        }
        return "";
    }

    /**
     * 以默认联系人（无默认时取第一行）创建供应商用户，手机号已是用户账号时不再创建
     */
    public static void createSrmUser(DynamicObject data) {
        DynamicObjectCollection links = data.getDynamicObjectCollection("entry_link");
        // Without contacts no user is created, and nothing is reported.
        if (links.isEmpty()) {
            return;
        }
        // The first row flagged as default is used; when no row is flagged, the first row is used.
        DynamicObject link = links.stream().filter(l -> l.getBoolean("isdefault_link")).findFirst().orElse(links.get(0));
        String mobile = link.getString("mobile1");
        // The user number is the mobile, so an existing user with that number means nothing new is
        // created.
        if (BusinessDataServiceHelper.loadSingle("srm_user", "id",
                new QFilter[] { new QFilter("number", "=", mobile) }) != null) {
            return;
        }
        DynamicObject user = BusinessDataServiceHelper.newDynamicObject("srm_user");
        user.set("number", mobile);
        user.set("phone", mobile);
        user.set("name", link.getString("name1"));
        user.set("email", link.getString("email1"));
        // The credit code stored here is what validateLinkUserInfo later compares against.
        user.set("creditno", data.getString("societycreditcode"));
        SaveServiceHelper.save(new DynamicObject[] { user });
    }

    private static boolean usedByOther(Object pk, String field, String value) {
        // All registration bills whose field equals the value are loaded, with only id and that
        // field.
        for (DynamicObject bill : BusinessDataServiceHelper.load(REG_ENTITY, "id," + field,
                new QFilter[] { new QFilter(field, "=", value) })) {
            // The pks are compared as text, so a Long pk and its string form count as the same
            // bill. Only a different bill makes the value taken.
            if (!String.valueOf(bill.getPkValue()).equals(String.valueOf(pk))) {
                return true;
            }
        }
        return false;
    }
}
