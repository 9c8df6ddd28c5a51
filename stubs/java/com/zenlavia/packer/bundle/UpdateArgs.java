// Stand-in for the plugin runtime's update arguments (same package, missing from the tree): none.
package com.zenlavia.packer.bundle;

class UpdateArgs {

    static String get() {
        return "";
    }
}
