/*
 * Listener told of a new photo url; User keeps a static list of them.
 */
package com.pelranor.o2o.dao.constants;

public interface IChangeUserPhono {

    void changePhoto(String url);

}
