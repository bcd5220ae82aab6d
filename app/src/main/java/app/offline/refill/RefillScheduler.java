/*
 * Two operations: a conditional refill and an unconditional enqueue.
 */
package app.offline.refill;

public interface RefillScheduler {

    void refillIfNeeded();

    void enqueueRefill();

}
