/*
 * Stand-in for the host platform (not the real host): the signed-in user of the current request.
 */
package kd.bos.context;

import java.util.UUID;

public class RequestContext {

    private static final RequestContext CONTEXT = new RequestContext();

    /**
     * Fixed at 1 in this stub. The platform gives the signed-in user.
     */
    private final long currUserId = 1L;

    public static RequestContext get() {
        return CONTEXT;
    }

    public long getCurrUserId() {
        return currUserId;
    }

    public String getUserId() {
        return String.valueOf(currUserId);
    }

    public String getTraceId() {
        return UUID.randomUUID().toString();
    }
}
