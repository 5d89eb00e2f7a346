/*
 * Stand-in for the host platform (not the real host): the message center keeps what is sent.
 */
package kd.bos.servicehelper.message;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterServiceHelper {

    private static final List<MessageInfo> SENT = new ArrayList<>();

    public static void sendMessage(MessageInfo message) {
        SENT.add(message);
    }

    /** Stand-in member: the messages sent so far. */
    public static List<MessageInfo> getSentMessages() {
        return SENT;
    }
}
