// Stand-in for the Umeng social SDK's platform/account pair a comment is also posted to, which no registry serves.
package com.umeng.socialize.bean;

public class SNSPair {
}
