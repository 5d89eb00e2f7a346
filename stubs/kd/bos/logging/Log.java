/*
 * Stand-in for the host platform (not the real host): a logger.
 */
package kd.bos.logging;

public interface Log {

    void info(String message);

    void error(String message);
}
