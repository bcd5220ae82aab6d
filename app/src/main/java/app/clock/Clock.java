/*
 * Interface supplying the current time, in whole seconds or in milliseconds.
 */
package app.clock;

public interface Clock {

    long getCurrentTimeSeconds();

    long getCurrentTimeMillis();

}
