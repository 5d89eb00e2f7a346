/*
 * Checks the register-company save operation. A valid bill is stored and yields a single srm_user
 * built from its default contact row, even when it is saved twice. Invalid bills get one message
 * per problem, in a fixed order, and are not stored. The public helpers bill, users and stores are
 * also used by the submit test.
 */
package kd.scm.adm.opplugin.save;

import static java.util.Arrays.asList;
import static kd.scm.adm.opplugin.Bills.run;
import static kd.scm.adm.opplugin.Bills.saved;
import static kd.scm.adm.opplugin.Bills.stored;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class AdmRegisterComnpanySaveOpTest {

    /** Unique name and code; a first link row, then the default one with name1; none when name1 is null. */
    public static DynamicObject bill(String name1, String enable) {
        // A fresh id, zero-padded to at least 18 digits, serves as the credit code, and the same
        // digits make the name and the org name unique across tests.
        String u = String.format("%018d", BusinessDataServiceHelper.newId());
        DynamicObject b = BusinessDataServiceHelper.newDynamicObject("srm_supplierreg");
        b.set("name", "N" + u);
        b.set("societycreditcode", u);
        // enable "0" gives a disabled org, which is reported as an error of its own.
        b.set("org", saved("bos_org", "name", "O" + u, "enable", enable));
        // Row 0 is a non-default contact and row 1 the default. With name1 Zhang the user is
        // expected to be named Zhang1, with phone "1" followed by the code.
        for (int i = 0; name1 != null && i < 2; i++) {
            DynamicObject l = b.getDynamicObjectCollection("entry_link").addNew();
            l.set("isdefault_link", i == 1);
            l.set("name1", name1 + i);
            l.set("mobile1", i + u);
            l.set("email1", i + "@x");
        }
        return b;
    }

    /**
     * Counts users whose number is "1" plus the credit code, which is the default row's mobile.
     */
    public static int users(DynamicObject b) {
        return BusinessDataServiceHelper.load("srm_user", "id",
                new QFilter[] { new QFilter("number", "=", "1" + b.get("societycreditcode")) }).length;
    }

    public static int stores(DynamicObject b) {
        return BusinessDataServiceHelper.load(new Object[] { b.getPkValue() }, b.getDataEntityType()).length;
    }

    @Test
    void saveStoresBillAndCreatesOneUserFromDefaultLink() {
        DynamicObject b = bill("Zhang", "1");
        String code = b.getString("societycreditcode");
        assertTrue(run(new AdmRegisterComnpanySaveOp(), "save", b).isSuccess());
        // A second save of the same bill must still leave exactly one user.
        assertTrue(run(new AdmRegisterComnpanySaveOp(), "save", b).isSuccess());
        assertEquals(code, stored(b).getString("societycreditcode"));
        assertEquals(1, users(b));
        DynamicObject u = BusinessDataServiceHelper.loadSingle("srm_user", "id",
                new QFilter[] { new QFilter("creditno", "=", code) });
        assertEquals(asList("1" + code, "1" + code, "Zhang1", "1@x"),
                asList(u.get("number"), u.get("phone"), u.get("name"), u.get("email")));
    }

    @Test
    void eachProblemIsItsOwnErrorAndNoBadBillIsStored() {
        DynamicObject good = bill("Li", "1");
        run(new AdmRegisterComnpanySaveOp(), "save", good);
        // dup copies good's name and code, has no contact rows and a disabled org, so it collects
        // four errors in that order.
        DynamicObject dup = bill(null, "0");
        dup.set("name", good.get("name"));
        dup.set("societycreditcode", good.get("societycreditcode"));
        DynamicObject bad = bill("Wu", "1");
        bad.set("name", " ");
        // Lower-case letters break the 18-character digit or upper-case rule.
        bad.set("societycreditcode", "91110000abcdefgh12");
        bad.getDynamicObjectCollection("entry_link").get(0).set("name1", null);
        DynamicObject blank = bill("Ma", "1");
        blank.set("societycreditcode", "");
        // An empty mobile in the second row is reported by its 1-based row number, like the null
        // name in row 1 of bad.
        blank.getDynamicObjectCollection("entry_link").get(1).set("mobile1", "");
        Map<Object, List<String>> e = run(new AdmRegisterComnpanySaveOp(), "save", dup, bad, blank)
                .getValidateErrors();
        assertEquals(asList("供应商名称[" + good.get("name") + "]已被注册。",
                "统一社会信用代码[" + good.get("societycreditcode") + "]已被注册。", "联系人信息不能为空。",
                "组织[" + dup.get("org.name") + "]已禁用，请更换组织。"), e.get(dup.getPkValue()));
        assertEquals(asList("供应商名称不能为空。", "统一社会信用代码须为18位数字或大写字母。", "联系人第1行的姓名和手机号不能为空。"),
                e.get(bad.getPkValue()));
        assertEquals(asList("统一社会信用代码不能为空。", "联系人第2行的姓名和手机号不能为空。"), e.get(blank.getPkValue()));
        // Each of the three bills had an error, so none may be stored.
        assertEquals(0, stores(dup) + stores(bad) + stores(blank));
    }
}
