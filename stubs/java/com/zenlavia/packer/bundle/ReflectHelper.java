// Stand-in for the plugin runtime's reflection helper (same package, missing from the tree). It serves only the
// hooked framework of a plugin process, which a phone alone has: sets nothing, finds no method.
package com.zenlavia.packer.bundle;

import java.lang.reflect.Method;

class ReflectHelper {

    static void setField(Object target, Class<?> type, String name, Object value) {
    }

    static Method findMethod(Object target, String name, Class<?>... parameterTypes) {
        return null;
    }
}
