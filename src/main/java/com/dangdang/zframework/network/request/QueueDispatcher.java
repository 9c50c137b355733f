package com.dangdang.zframework.network.request;

import java.util.concurrent.BlockingQueue;

import com.dangdang.zframework.log.Logger;

/**
 * A thread that takes the requests of a queue one after the other until it is told to quit;
 * canceled requests are skipped, and one failing request does not stop it.
 */
abstract class QueueDispatcher extends Thread {

    private final BlockingQueue<Request<?>> queue;
    private volatile boolean quit = false;

    QueueDispatcher(BlockingQueue<Request<?>> queue) {
        this.queue = queue;
    }

    public void quit() {
        quit = true;
        // The flag is read only when take is interrupted, so quitting needs both the flag and the
        // interrupt.
        interrupt();
    }

    abstract void dispatch(Request<?> request);

    @Override
    public void run() {
        while (true) {
            Request<?> request;
            try {
                request = queue.take();
            } catch (InterruptedException e) {
                if (quit) {
                    return;
                }
                // An interrupt without quit is ignored and the thread waits again.
                continue;
            }
            try {
                // A request cancelled while waiting in the queue is dropped without any answer.
                if (!request.isCanceled()) {
                    dispatch(request);
                }
            } catch (Throwable t) {
                Logger.error(t.toString());
            }
        }
    }
}
