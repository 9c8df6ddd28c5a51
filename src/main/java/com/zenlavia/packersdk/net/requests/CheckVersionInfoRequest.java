/*
 * Request body holding version-check fields: installed version, installed apk md5, plugin version,
 * a custom string map and a need_info flag. Fields are filled through setters after construction;
 * the constructor does nothing beyond the base class, whose checked exceptions it passes on.
 */
package com.zenlavia.packersdk.net.requests;

import com.zenlavia.packersdk.net.HotPackerRequestBase;

import java.util.Map;

import org.zenlavia.pack.PackerException;
import org.zenlavia.pack.RollbackException;

public class CheckVersionInfoRequest extends HotPackerRequestBase {

    /**
     * Upper bound on custom map entries, checked by setCustom.
     */
    private static final int CUSTOM_COUNT=10;
    private int install_version;
    private String install_apk_md5;
    private int plug_version;
    private Map<String,String> custom;
    private boolean need_info;
    public CheckVersionInfoRequest() throws RollbackException, PackerException {
    }

    public Map<String, String> getCustom() {
        return custom;
    }

    public String getInstall_apk_md5() {
        return install_apk_md5;
    }

    public int getInstall_version() {
        return install_version;
    }

    public int getPlug_version() {
        return plug_version;
    }

    public boolean isNeed_info() {
        return need_info;
    }

    public void setCustom(Map<String, String> custom) {
        // A map with more than ten entries is ignored without error, leaving the previous value; a
        // null map throws NullPointerException on size().
        if(custom.size()<=CUSTOM_COUNT)
            this.custom = custom;
    }

    public void setInstall_apk_md5(String install_apk_md5) {
        this.install_apk_md5 = install_apk_md5;
    }

    public void setInstall_version(int install_version) {
        this.install_version = install_version;
    }

    public void setNeed_info(boolean need_info) {
        this.need_info = need_info;
    }

    public void setPlug_version(int plug_version) {
        this.plug_version = plug_version;
    }
}
