/*
 * Background thread that drains SoftMemoryCache's reference queue and removes the map entry of
 * each soft reference the collector has cleared. It loops while the cache's running flag is set,
 * so clear() ends it after the current sleep.
 */
package com.dangdang.zframework.network.image.cache;

final class ReferenceCleaner extends Thread {
    final SoftMemoryCache cache;

    public ReferenceCleaner(SoftMemoryCache cache) {
        super();
        this.cache = cache;
        setName("dd[HD]-CleanReference");
    }

    @Override
    public final void run() {
        while (cache.running) {
            KeyedSoftReference sr = (KeyedSoftReference)(cache.queue.poll());
            while (sr != null) {
                try {
                    cache.entries.remove(sr.getKey());
                    sr = (KeyedSoftReference)(cache.queue.poll());
                    // Waits 100 ms between removals; an interrupt is caught and the draining goes
                    // on.
                    sleep(100);
                } catch (Exception e) {// InterruptedException
                    e.printStackTrace();
                }
            }
            // 再次循环

            try { // 5秒检测一次
                sleep(5000);
            } catch (Exception e) {// InterruptedException
                e.printStackTrace();
            }
        }

    }
}
