// Stand-in for the hot-update SDK's reply callback (org.zenlavia.pack), which no registry serves; BaseCmd calls it
// on the network thread.
package org.zenlavia.pack;

public interface JsonCallback {

    /** state: the HTTP status, or -1 when no reply came. */
    void onFailure(int state, HttpResponse response, String msg);

    void onSuccess(int state, HttpResponse response, String msg);
}
