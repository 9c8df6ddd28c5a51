// Stand-in for the hot-update SDK's patch-merge callback (org.zenlavia.pack), which no registry serves.
package org.zenlavia.pack;

public interface MergeCallback {

    void onFail(String message);

    void onSuccess(String newFilePath);
}
