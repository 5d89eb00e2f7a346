/*
 * Stand-in for the host platform (not the real host): the server time.
 */
package kd.bos.servicehelper;

import java.util.Date;

public class TimeServiceHelper {

    public static Date now() {
        // This stub reads the local clock; the platform gives the server's time.
        return new Date();
    }
}
