/*
 * Request body reporting a download outcome: installed version, result and uri come from the
 * constructor, while file size, md5, error code and error message are set afterwards. The error
 * message is capped at 1000 characters.
 */
package com.zenlavia.packersdk.net.requests;

import com.zenlavia.packersdk.net.HotPackerRequestBase;

import org.zenlavia.pack.PackerException;
import org.zenlavia.pack.RollbackException;

public class SendDownloadInfoRequest extends HotPackerRequestBase{
    private long file_size;
    private String error_code;
    private String error_msg;
    private String md5;
    private int install_version;
    private String uri;
    private String result;

    /**
     * Only three of the seven fields are set here; the rest stay null or zero until their setters
     * run.
     */
    public SendDownloadInfoRequest(int install_version, String result,String uri) throws RollbackException, PackerException {
            this.result=result;
            this.install_version=install_version;
            this.uri=uri;
    }

    public String getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public long getFile_size() {
        return file_size;
    }

    public int getInstall_version() {
        return install_version;
    }

    public String getMd5() {
        return md5;
    }

    public String getResult() {
        return result;
    }

    public String getUri() {
        return uri;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setError_msg(String error_msg) {
        // Example: a 1500-character message keeps its first 1000 characters; a null message throws
        // NullPointerException on length().
        if(error_msg.length()>1000) {
            this.error_msg = error_msg.substring(0, 1000);
        }else {
            this.error_msg =error_msg ;
        }
    }

    public void setFile_size(long file_size) {
        this.file_size = file_size;
    }

    public void setInstall_version(int install_version) {
        this.install_version = install_version;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
