/*
 * Request body reporting a hot update attempt: installed, plugin and upload versions, download
 * policy, result and error details, all set through setters after an empty constructor. As in
 * SendDownloadInfoRequest, the error message is cut to 1000 characters.
 */
package com.zenlavia.packersdk.net.requests;

import com.zenlavia.packersdk.net.HotPackerRequestBase;

import org.zenlavia.pack.PackerException;
import org.zenlavia.pack.RollbackException;

public class SendHotUpdateRequest extends HotPackerRequestBase{
    private String error_code;
    private String error_msg;
    private int install_version;
    private int plug_version;
    private String policy_download;
    private String result;
    private int upload_version;
    /**
     * Empty body, so every field stays null or zero until its setter runs.
     */
    public SendHotUpdateRequest() throws PackerException, RollbackException {
    }

    public String getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public int getInstall_version() {
        return install_version;
    }

    public int getPlug_version() {
        return plug_version;
    }

    public String getPolicy_download() {
        return policy_download;
    }

    public String getResult() {
        return result;
    }

    public int getUpload_version() {
        return upload_version;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setError_msg(String error_msg) {
        // Example: a 1001-character message becomes its first 1000 characters, exactly 1000 is
        // stored whole, and null throws NullPointerException.
        if(error_msg.length()>1000) {
            this.error_msg = error_msg.substring(0, 1000);
        }else {
            this.error_msg =error_msg ;
        }
    }

    public void setInstall_version(int install_version) {
        this.install_version = install_version;
    }

    public void setPlug_version(int plug_version) {
        this.plug_version = plug_version;
    }

    public void setPolicy_download(String policy_download) {
        this.policy_download = policy_download;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setUpload_version(int upload_version) {
        this.upload_version = upload_version;
    }
}
