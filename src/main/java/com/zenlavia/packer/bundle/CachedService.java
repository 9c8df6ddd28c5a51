package com.zenlavia.packer.bundle;

import android.app.Service;

import java.lang.ref.SoftReference;

class CachedService {

    final ServiceProxyImpl owner;

    private SoftReference<Service> serviceRef;
    int connectionCount;
    String bundleId = null;
    String serviceName = null;

    CachedService(ServiceProxyImpl proxyService) {
        this.owner = proxyService;
        this.bundleId = null;
        this.serviceName = null;
        serviceRef = new SoftReference<Service>(null);
        this.connectionCount = 0;
    }

    public void setService(Service service) {
        serviceRef = new SoftReference<Service>(service);
    }
    
    public Service getService(){
    	return serviceRef.get();
    }

    @Override
    public String toString() {
        return String.format("bundleid:%s servicename:%s connectionNum:%d service%s", this.bundleId, this.serviceName, this.connectionCount, getService());
    }
}
