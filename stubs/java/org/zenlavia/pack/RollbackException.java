// Stand-in for the hot-update SDK's rollback exception (org.zenlavia.pack), which no registry serves; the request
// constructors declare it.
package org.zenlavia.pack;

public class RollbackException extends Exception {
}
