package com.dangdang.zframework.network.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

import com.dangdang.zframework.util.ScreenInfo;

/**
 * Manager for the request queues.
 * 
 * Requests whose response class is a Bitmap go to the image queue, all others go to the disk cached queue.
 * 
 * */
public final class RequestManager {

    private RequestQueue diskQueue;

    private RequestQueue imageQueue;

    public RequestManager(Context context) {
        // The cache lives under the external storage directory, in a per-package requestCache
        // folder.
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/"
                + "requestCache";
        int cpuCount = ScreenInfo.getCpuCount();
        // The image queue gets four dispatchers per CPU. Its null cache means it has no disk
        // cache.
        int imageThreadCount = cpuCount * 4;
        File rootDirectory = new File(root);
        // This also runs when a file of that name exists. In that case mkdirs cannot create the
        // directory, and its result is not checked.
        if (!rootDirectory.exists() || (rootDirectory.exists() && !rootDirectory.isDirectory())) {
            rootDirectory.mkdirs();
        }
        diskQueue = new RequestQueue(new DiskBasedCache(rootDirectory), 4);
        diskQueue.start();
        imageQueue = new RequestQueue(null, imageThreadCount);
        imageQueue.start();
    }

    /**
     * 
     * @param tag
     *            An opaque token for which an filter will be generated.
     * @return Return an array that recorded the removal of requests.
     */
    public final ArrayList<String> cancel(Object tag) {
        ArrayList<String> result = new ArrayList<String>();
        result.addAll(diskQueue.cancelAll(tag));
        result.addAll(imageQueue.cancelAll(tag));
        return result;
    }

    public final void cancelAll() {
        diskQueue.cancelAllRequests();
        imageQueue.cancelAllRequests();
    }

    public final void add(Request<?> request, Object tag) {
        RequestQueue queue;
        // Requests whose response class is Bitmap or a subclass of it go to the image queue.
        // Everything else goes to the disk queue.
        if (Bitmap.class.isAssignableFrom(request.getResponseClass())) {
            queue = imageQueue;
        } else {
            queue = diskQueue;
        }
        // The queue must be set before add, so that the request can call finish on it.
        request.setQueue(queue);
        queue.add(request, tag);
    }

    public final void stop() {
        diskQueue.stop();
        imageQueue.stop();
    }

}
