/*
 * Declares an empty class with no fields or methods.
 */
package com.pelranor.o2o.dao.net;

public class ServerOrder {
}
