/*
 * 苍穹平台的替身（stand-in）：平台的分布式锁无法获得，此处为同一JVM内按key的锁。
 */
package kd.bos.dlock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class DLock {

    private static final Map<String, ReentrantLock> LOCKS = new ConcurrentHashMap<>(16);

    private final ReentrantLock lock;

    private DLock(ReentrantLock lock) {
        this.lock = lock;
    }

    public static DLock create(String key) {
        return new DLock(LOCKS.computeIfAbsent(key, k -> new ReentrantLock()));
    }

    public void lock() {
        lock.lock();
    }

    public void unlock() {
        lock.unlock();
    }
}
