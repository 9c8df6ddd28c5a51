// Stand-in for the plugin runtime's hidden-field accessor (same package, missing from the tree). It serves only the
// hooked framework of a plugin process, which a phone alone has: reads null, writes nothing.
package com.zenlavia.packer.bundle;

class FieldAccessor<T> {

    FieldAccessor(Object target, String name) throws NoSuchFieldException {
    }

    T get() throws IllegalAccessException {
        return null;
    }

    void set(T value) throws IllegalAccessException {
    }
}
