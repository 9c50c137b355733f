/*
 * Carries out the service's delayed actions. Message 0 ends a sleep timer: it shows a toast,
 * stores 0 through AppSettings.setPlayTiming and stops playback. Message 1 re-prepares the current
 * URL after an error. The service is held weakly, so a message that arrives after the service has
 * been collected is dropped.
 */
package com.dalnodex.me.player;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dangdang.zframework.log.Logger;
import com.dalnodex.me.util.AppSettings;

import java.lang.ref.WeakReference;

final class ServiceHandler extends Handler {
    private final WeakReference<PlayerService> serviceRef;
    
    ServiceHandler(PlayerService service) {
        serviceRef = new WeakReference<PlayerService>(service);
    }
    
    @Override
    public final void handleMessage(Message msg) {
        PlayerService service = serviceRef.get();  
        if (service != null) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case 0:
                        Toast.makeText(service, "定时时间到啦~~", Toast.LENGTH_SHORT).show();
                        new AppSettings(service).setPlayTiming(0L);
                        service.stopPlayback();
                        break;

                    case 1:
                        service.prepareCurrent();
                        break;
                        
                    default:
                        break;
                }
            } catch (Exception ex) {
                // Any exception from these actions is logged and not rethrown, so the handler
                // keeps processing later messages.
                Logger.d(service.getClass().getName(), ex.toString());
            }
        }
    }
}
