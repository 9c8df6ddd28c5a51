package com.zenlavia.packer.bundle;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zenlavia.packer.app.LoaderInstance;
import com.zenlavia.packer.proxy.ProxyService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ServiceProxyImpl implements ProxyService {
    private Context mContext;
    private LoaderInstance loaderInstance;
    private Service hostService = null;
    private Object activityManager = null;// the host service's mActivityManager field
    private Context baseContext = null;
    private Object activityThread = null;// mActivityThread of the base context's mPackageInfo
    
    private Map<String, CachedService> serviceCaches = new HashMap<String, CachedService>();

    public ServiceProxyImpl(LoaderInstance loaderInstance,Context context) {
    	this.mContext = context;
        this.loaderInstance=loaderInstance;
        try {
            baseContext = (Context) new FieldAccessor<Context>(context, "mBase").get();
            Object packageInfo = new FieldAccessor<Object>(baseContext, "mPackageInfo").get();
            activityThread = new FieldAccessor<Object>(packageInfo, "mActivityThread").get();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void addService(Intent intent, CachedService cachedService) {
        serviceCaches.put(intent.toString(), cachedService);
    }

    private CachedService getService(Intent intent) {
        if (serviceCaches.containsKey(intent.toString())) {
            return serviceCaches.get(intent.toString());
        } else {
            return null;
        }
    }

    private Service getServiceBy(Intent intent) {
        if (this.mContext == null) {
            return null;
        }
        ArrayList<String> arrayList = loaderInstance.getPlugInfo().findClassNameByIntent(intent, 4);
        Service service = null;
        if (arrayList != null && arrayList.size() != 0) {
            String serviceName = arrayList.get(0);
            try {
                if (serviceName != null) {
                    Application application = null;
                    LoaderLog.log(mContext.getClassLoader().getClass().getCanonicalName());
                    Class classType = mContext.getClassLoader().loadClass(serviceName);
                    if (application == null) {
                        application = this.hostService.getApplication();
                    }
                    Context baseContext = null;
                    if (baseContext == null) {
                        baseContext = this.hostService.getBaseContext();
                    }
                    service = (Service) classType.newInstance();
                    Method oAttach = ReflectHelper.findMethod(service, "attach", Context.class, activityThread.getClass(), String.class, IBinder.class, Application.class, Object.class);
                    if (oAttach != null) {
                        oAttach.setAccessible(true);
                        try {
                            oAttach.invoke(service, baseContext, this.activityThread, "service", null, application, null);
                            new FieldAccessor<Object>(service, "mActivityManager").set(this.activityManager);
                            try {
                                service.onCreate();
                            } catch (Throwable e2) {
                                e2.printStackTrace();
                            }
                            return service;
                        } catch (IllegalArgumentException e22) {
                            e22.printStackTrace();
                        } catch (IllegalAccessException e222) {
                            e222.printStackTrace();
                        } catch (InvocationTargetException e3) {
                            e3.printStackTrace();
                        } catch (NoSuchFieldException e4) {
                            e4.printStackTrace();
                        }
                    }
                }
            } catch (InstantiationException e5) {
                e5.printStackTrace();
            } catch (IllegalAccessException e6) {
                e6.printStackTrace();
            } catch (ClassNotFoundException e7) {
                e7.printStackTrace();
            }
        }
        return null;
    }

    private void removeService(Intent intent) {
        serviceCaches.remove(intent.toString());
    }

    void removeService(String idIntent) {
        serviceCaches.remove(idIntent);
    }

    public CachedService getServiceCache(Intent serviceIntent) {
        CachedService cachedService = getService(serviceIntent);
        if (cachedService != null) {
            if (cachedService.getService() == null) {
                cachedService.connectionCount = 0;
                cachedService.setService(getServiceBy(serviceIntent));
            }
            if (cachedService.getService() == null) {
                return null;
            }
            return cachedService;
        }
        Service service = getServiceBy(serviceIntent);
        if (service == null) {
            return null;
        }
        cachedService = new CachedService(this);
        cachedService.bundleId = "0";
        cachedService.serviceName = "apkplugservicename";
        cachedService.setService(service);
        addService(serviceIntent, cachedService);
        return cachedService;
    }

    @Override
    public IBinder onBind(Intent intent) {
        CachedService cs = null;
        Intent itt = (Intent) intent.getExtras().getParcelable("apkplugservicebundleintent");
        cs = getServiceCache(itt);
        if (cs == null || cs.getService() == null) {
            return null;
        }
        intent.setExtrasClassLoader(cs.getService().getClassLoader());
        if (itt != null) {
            itt.setExtrasClassLoader(cs.getService().getClassLoader());
        }
        CachedService cachedService = cs;
        cachedService.connectionCount=cachedService.connectionCount+1;
        if (itt == null) {
            itt = intent;
        }
        return cs.getService().onBind(itt);
    }

    @Override
    public void onCreate(Service service) {
        this.hostService = service;
        try {
            this.activityManager = new FieldAccessor<Object>(this.hostService, "mActivityManager").get();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e2) {
            e2.printStackTrace();
        } catch (IllegalAccessException e22) {
            e22.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        for (String key : this.serviceCaches.keySet()) {
            CachedService serv = (CachedService) this.serviceCaches.get(key);
            if (serv.getService() != null) {
                new DestroyHandler(this, serv, key).sendEmptyMessage(0);
            }
        }
    }

    @Override
    public void onRebind(Intent intent) {
        CachedService cs = null;
        Intent itt = (Intent) intent.getExtras().getParcelable("apkplugservicebundleintent");
        cs = getServiceCache(itt);
        if (cs != null && cs.getService() != null) {
            intent.setExtrasClassLoader(cs.getService().getClassLoader());
            if (itt != null) {
                itt.setExtrasClassLoader(cs.getService().getClassLoader());
            }
            CachedService cachedService = cs;
            cachedService.connectionCount=cachedService.connectionCount+1;
            if (itt == null) {
                itt = intent;
            }
            cs.getService().onRebind(itt);
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        CachedService cs = null;
        Intent itt = (Intent) intent.getExtras().getParcelable("apkplugservicebundleintent");
        cs = getServiceCache(itt);
        if (cs != null) {
            intent.setExtrasClassLoader(cs.getService().getClassLoader());
            if (itt != null) {
                itt.setExtrasClassLoader(cs.getService().getClassLoader());
            }
            if (cs.getService() != null) {
                if (itt == null) {
                    itt = intent;
                }
                cs.getService().onStart(itt, startId);
            }
        }
    }

    @Override
    public boolean onStop(Intent intent) {
        Intent itt = (Intent) intent.getExtras().getParcelable("apkplugservicebundleintent");
        CachedService cachedService = getService(itt);
        if (cachedService != null) {
            if (cachedService.getService() != null) {
                cachedService.getService().onDestroy();
            }
            removeService(itt);
            return true;
        }
        return false;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        CachedService cs = null;
        Intent itt = (Intent) intent.getExtras().getParcelable("apkplugservicebundleintent");
        cs = getService(itt);
        if (cs == null || cs.getService() == null) {
            return false;
        }
        intent.setExtrasClassLoader(cs.getService().getClassLoader());
        if (itt != null) {
            itt.setExtrasClassLoader(cs.getService().getClassLoader());
        }
        CachedService cachedService = cs;
        cachedService.connectionCount=cachedService.connectionCount-1;
        if (itt == null) {
            itt = intent;
        }
        boolean ret = cs.getService().onUnbind(itt);
        if (cs.connectionCount <= 0) {
            cs.getService().onDestroy();
            removeService(itt);
        }
        return ret;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CachedService cs = null;
        Intent itt = (Intent) intent.getExtras().getParcelable("apkplugservicebundleintent");
        cs = getServiceCache(itt);
        if (cs != null && cs.getService() != null) {
            intent.setExtrasClassLoader(cs.getService().getClassLoader());
            if (itt != null) {
                itt.setExtrasClassLoader(cs.getService().getClassLoader());
            }
            if (itt == null) {
                itt = intent;
            }
            cs.getService().onStartCommand(itt, flags, startId);
        }
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
    	
    }
}
