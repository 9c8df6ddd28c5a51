package com.zenlavia.packersdk.app;

import android.app.Application;
import android.content.Context;

import com.zenlavia.packer.app.LoaderInstance;
import com.zenlavia.packer.app.PluginLoader;
import com.zenlavia.packersdk.PackerManager;

public class TxApplication {

	LoaderInstance loader = null;
    
    private static TxApplication mInstance = null;
	public static TxApplication getInstance(){
    	if(mInstance == null){
    		synchronized (TxApplication.class) {
    			if(mInstance == null){
    				mInstance = new TxApplication();
    			}
			}
    	}
    	return mInstance;
    }
    
	private TxApplication(){
	}
	
    public boolean TxAttachBaseContext(Context base,Application application){
    	
    	try {
    		loader = PluginLoader.getInstance().OnInit(base);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
    	
    	loader.purgeAll();
        try {
            if (loader != null && loader.isPlugProcess()) {
                if(loader.plugAttachBaseContext(application,base)){
                	return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
		return false;
    }
    
    public boolean TxOnCreate(Context con, String appKey){
    	try{
    		if(loader != null && loader.isPlugProcess()){
    			if(loader.loadPluginApplication(con)){
        			return true;
        		}
    		}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
		PackerManager.getInstance().init(con,appKey);
		return false;
    }   
    
}
