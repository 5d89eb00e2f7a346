/*
 * Checks that the reply-message operations for examine, improve and sample-notice bills send
 * exactly one message to the creator of a bill whose creator is enabled, and none for a disabled
 * creator. Messages are picked from the message center's sent list by business data id. Title,
 * content, entity number and template scene are compared as one concatenated string.
 */
package kd.scm.adm.opplugin.message;

import static java.util.stream.Collectors.toList;
import static kd.scm.adm.opplugin.Bills.saved;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.message.MessageCenterServiceHelper;
import kd.bos.servicehelper.message.MessageInfo;

class ReplyMsgTest {

    /**
     * Both bills share one supplier named after the entity, which is why the entity name appears
     * in the expected content; the first creator is enabled, the second disabled.
     */
    static DynamicObject[] bills(String entity) {
        DynamicObject sup = saved("bd_supplier", "name", entity);
        return new DynamicObject[] { saved(entity, "creator", saved("bos_user", "enable", "1"), "supplier", sup),
                saved(entity, "creator", saved("bos_user", "enable", "0"), "supplier", sup) };
    }

    static List<Long> ids(DynamicObject[] bills) {
        return Arrays.stream(bills).map(b -> (Long) b.getPkValue()).collect(toList());
    }

    static List<MessageInfo> sent(DynamicObject bill) {
        return MessageCenterServiceHelper.getSentMessages().stream()
                .filter(m -> bill.getPkValue().equals(m.getBizDataId())).collect(toList());
    }

    /**
     * b[0] must have exactly one message, addressed only to its creator's id, and b[1] must have
     * none.
     */
    static void sentOnce(DynamicObject[] b, String title, String content, String scene) {
        MessageInfo m = sent(b[0]).get(0);
        assertEquals(1, sent(b[0]).size());
        assertEquals(title + content + b[0].getDataEntityType().getName() + scene,
                m.getTitle() + m.getContent() + m.getEntityNumber() + m.getTplScene());
        assertEquals(Arrays.asList(b[0].get("creator.id")), m.getUserIds());
        assertEquals(0, sent(b[1]).size());
    }

    @Test
    void examine() {
        // Reject and confirm use separate bill sets, because messages are matched per bill id; the
        // scenes differ by action.
        DynamicObject[] b = bills("adm_examine"), c = bills("adm_examine");
        new AdmExamineJumpSendMsgOp().sendmsg(ids(b), "reject", null);
        new AdmExamineJumpSendMsgOp().sendmsg(ids(c), "confirm", null);
        sentOnce(b, "考核反馈通知", "adm_examine 已回复考核单信息，回复结果：“打回”请您查阅。", "admExaminereject");
        sentOnce(c, "考核反馈通知", "adm_examine 已回复考核单信息，回复结果：“已确认”请您查阅。", "admExaminecomfirm");
    }

    @Test
    void improve() {
        DynamicObject[] b = bills("adm_improve");
        new AdmImproveJumpSendMsgOp().sendmsg(ids(b), "confirm", null);
        sentOnce(b, "改善单回复通知", "adm_improve 已回复改善单信息，请您查阅。", "admimprovecomfirm");
    }

    @Test
    void sampleNotice() {
        DynamicObject[] b = bills("adm_samplenotify_in");
        // This operation takes the bills themselves instead of their ids.
        new AdmSampleSendMsgOp().sendMsg(b, "confirm");
        sentOnce(b, "送样通知回复通知", "adm_samplenotify_in 已回复送样通知单信息，请您查阅。",
                "admsamplenotifyinconfirm");
    }
}
