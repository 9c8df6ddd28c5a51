/*
 * Exposes one shared, reassignable static integer for network code.
 */
package com.pelranor.o2o.dao.net;

public class ServerApi {

	public static int CONFIRMORDER_501 = 501;
}
