/*
 * Listener with a single no-argument callback for a message click.
 */
package com.pelranor.o2o.dao.constants;

public interface IUserPreferentialClickListen {

    void onClickMessage();
}
