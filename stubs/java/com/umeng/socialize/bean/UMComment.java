// Stand-in for the Umeng social SDK's comment, which no registry serves.
package com.umeng.socialize.bean;

public class UMComment {
}
