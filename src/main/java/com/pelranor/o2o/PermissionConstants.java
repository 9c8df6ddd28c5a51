/*
 * Defines one custom permission name string, nested in a push-related holder class.
 */
package com.pelranor.o2o;

public final class PermissionConstants {
	public static final class JPushPermission {
		public static final String JPUSH_MESSAGE = "com.pelranor.o2o.permission.JPUSH_MESSAGE";
	}
}
