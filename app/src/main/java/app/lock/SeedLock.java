/*
 * Pairs a read-write lock with a random int chosen once per instance.
 */
package app.lock;

import java.util.Random;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Read-write lock paired with a random value
 */
public class SeedLock {
    public final ReadWriteLock lock = new ReentrantReadWriteLock();
    public int randomSalt = new Random().nextInt();

    /**
     * The caller must hold the read lock; unlocking without it throws
     * IllegalMonitorStateException.
     */
    public final void releaseReadLock() {
        lock.readLock().unlock();
    }
}
