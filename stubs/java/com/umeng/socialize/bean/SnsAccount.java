// Stand-in for the Umeng social SDK's signed-in account, which no registry serves.
package com.umeng.socialize.bean;

public class SnsAccount {
}
