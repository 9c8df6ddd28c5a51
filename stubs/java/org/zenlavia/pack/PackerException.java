// Stand-in for the hot-update SDK's checked exception (org.zenlavia.pack), which no registry serves.
package org.zenlavia.pack;

public class PackerException extends Exception {

    public PackerException(String message) {
        super(message);
    }
}
