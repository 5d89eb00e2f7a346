/*
 * Stand-in for the host platform (not the real host): returns the given text, with the arguments of
 * loadResFormat put in place of %1, %2, ...
 */
package kd.bos.dataentity.resource;

public class ResManager {

    public static String loadKDString(String text, String resourceId, String module, Object... args) {
        return text;
    }

    public static String loadResFormat(String text, String resourceId, String module, Object... args) {
        String result = text;
        for (int i = args.length; i > 0; i--) {
            result = result.replace("%" + i, String.valueOf(args[i - 1]));
        }
        return result;
    }
}
