/*
 * Request body reporting a rollback, filled from a crash record: the constructor copies crash
 * version, crash log and the rollback environment, time and version from
 * SendDownloadInfoCmd.CrashJson. install_version is not part of that copy and stays zero until
 * setInstall_version runs. Every field can be overwritten later through its setter.
 */
package com.zenlavia.packersdk.net.requests;

import com.zenlavia.packersdk.net.HotPackerRequestBase;
import com.zenlavia.packersdk.net.SendDownloadInfoCmd;

import org.zenlavia.pack.PackerException;
import org.zenlavia.pack.RollbackException;

public class SendRollbackRequest extends HotPackerRequestBase{

    /**
     * Crash and rollback values are kept as strings, unlike install_version, which is an int.
     */
    private String crash_version;
    private String crash_log;
    private int install_version;
    private String roll_back_environment;
    private String roll_back_time;
    private String roll_back_version;

    /**
     * A null json throws NullPointerException on the first getter, before any field is set.
     */
    public SendRollbackRequest(SendDownloadInfoCmd.CrashJson json) throws PackerException, RollbackException {
        this.crash_version=json.getCrash_version();
        this.roll_back_environment=json.getRoll_back_environment();
        this.roll_back_time=json.getRoll_back_time();
        this.roll_back_version=json.getRoll_back_version();
        this.crash_log=json.getCrash_log();
    }

    public String getCrash_log() {
        return crash_log;
    }

    public String getCrash_version() {
        return crash_version;
    }

    public int getInstall_version() {
        return install_version;
    }

    public String getRoll_back_environment() {
        return roll_back_environment;
    }

    public String getRoll_back_time() {
        return roll_back_time;
    }

    public String getRoll_back_version() {
        return roll_back_version;
    }

    public void setCrash_log(String crash_log) {
        this.crash_log = crash_log;
    }

    public void setCrash_version(String crash_version) {
        this.crash_version = crash_version;
    }

    public void setInstall_version(int install_version) {
        this.install_version = install_version;
    }

    public void setRoll_back_environment(String roll_back_environment) {
        this.roll_back_environment = roll_back_environment;
    }

    public void setRoll_back_time(String roll_back_time) {
        this.roll_back_time = roll_back_time;
    }

    public void setRoll_back_version(String roll_back_version) {
        this.roll_back_version = roll_back_version;
    }
}
