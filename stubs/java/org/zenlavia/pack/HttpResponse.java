// Stand-in for the hot-update SDK's HTTP reply (org.zenlavia.pack), which no registry serves: the reply body.
package org.zenlavia.pack;

public class HttpResponse {
    private final String result;

    public HttpResponse(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
