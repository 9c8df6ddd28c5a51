// Stand-in for the Umeng social SDK's service factory, which no registry serves: one service, and one entity, per
// descriptor.
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {

    private static final Map<String, UMSocialService> services = new HashMap<>();

    public static UMSocialService getUMSocialService(String descriptor) {
        synchronized (services) {
            UMSocialService service = services.get(descriptor);
            if (service == null) {
                service = new UMSocialService(descriptor);
                services.put(descriptor, service);
            }
            return service;
        }
    }
}
