// Stand-in for the Umeng social share SDK (SocializeConfig, old API), written for this project:
// the platform handlers added to the share service, found again by their request code.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

public class SocializeConfig {
    private static final SocializeConfig INSTANCE = new SocializeConfig();
    private final List<UMSsoHandler> handlers = new ArrayList<>();

    public static SocializeConfig getSocializeConfig() {
        return INSTANCE;
    }

    public synchronized void setSsoHandler(UMSsoHandler handler) {
        for (int i = 0; i < handlers.size(); i++) {
            if (handlers.get(i).getRequestCode() == handler.getRequestCode()) {
                handlers.set(i, handler);
                return;
            }
        }
        handlers.add(handler);
    }

    /** The handler that owns this request code, or null. */
    public synchronized UMSsoHandler getSsoHandler(int requestCode) {
        for (UMSsoHandler handler : handlers) {
            if (handler.getRequestCode() == requestCode) {
                return handler;
            }
        }
        return null;
    }
}
