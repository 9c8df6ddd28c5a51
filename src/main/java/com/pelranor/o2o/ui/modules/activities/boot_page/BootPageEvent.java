/*
 * Carries the boot page entry chosen on the timer thread to BootPageActivity's main-thread
 * EventBus subscriber, which reads its image path to find and show the downloaded image.
 */
package com.pelranor.o2o.ui.modules.activities.boot_page;

import com.pelranor.o2o.dao.pojo.response.GetBootPageInfoResponse;

import java.io.Serializable;

public class BootPageEvent implements Serializable {

    private GetBootPageInfoResponse getBootPageInfoResponse;

    public BootPageEvent(GetBootPageInfoResponse getBootPageInfoResponse) {
        this.getBootPageInfoResponse = getBootPageInfoResponse;
    }

    public GetBootPageInfoResponse getGetBootPageInfoResponse() {
        return getBootPageInfoResponse;
    }

    public void setGetBootPageInfoResponse(GetBootPageInfoResponse getBootPageInfoResponse) {
        this.getBootPageInfoResponse = getBootPageInfoResponse;
    }
}
