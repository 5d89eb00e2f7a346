/*
 * Builds a MessageInfo from a parameter map and sends it through MessageCenterServiceHelper.
 */
package kd.scm.common.util;

import java.util.List;
import java.util.Map;

import kd.bos.servicehelper.message.MessageCenterServiceHelper;
import kd.bos.servicehelper.message.MessageInfo;

/**
 * 消息发送
 */
public class MessageUtil {

    /**
     * 按参数 title、content、entityNumber、tplScene、userIds、bizDataId 组装消息并发送
     */
    @SuppressWarnings("unchecked")
    public static void sendMessage(Map<String, Object> param, boolean toSupplier) {
        MessageInfo message = new MessageInfo();
        // Each value is cast directly, so a value of the wrong type throws ClassCastException. A
        // missing key sets null.
        message.setTitle((String) param.get("title"));
        message.setContent((String) param.get("content"));
        message.setEntityNumber((String) param.get("entityNumber"));
        message.setTplScene((String) param.get("tplScene"));
        message.setUserIds((List<Long>) param.get("userIds"));
        Object bizDataId = param.get("bizDataId");
        // The id goes through toString and Long.valueOf, so both 1001L and "1001" become 1001.
        // Non-numeric text throws NumberFormatException, and a missing id is sent as null.
        message.setBizDataId(bizDataId == null ? null : Long.valueOf(bizDataId.toString()));
        MessageCenterServiceHelper.sendMessage(message);
    }
}
