/*
 * Supplies the current time as a long through a single method.
 */
package app.core.clock;

public interface Clock {
    long getCurrentTime();
}
