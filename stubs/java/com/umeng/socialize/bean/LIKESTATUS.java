// Stand-in for the Umeng social SDK's like status, which no registry serves.
package com.umeng.socialize.bean;

public enum LIKESTATUS {
    LIKE, UNLIKE
}
