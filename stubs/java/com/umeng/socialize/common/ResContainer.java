// Stand-in for the Umeng social SDK's resource kinds, which no registry serves.
package com.umeng.socialize.common;

public class ResContainer {

    public enum ResType {
        STRING
    }
}
