/*
 * Callbacks an address row raises, each identifying the row by list position.
 */
package com.pelranor.o2o.ui.modules.activities.new_user_address.mvp;

public interface AddressItemListener {
    void onDelete(int position);
    void onEdit(int position);
    void onSetDefault(int poistion);
}
