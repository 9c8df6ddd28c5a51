/*
 * Empty serializable type with no fields, so an instance carries no data beyond its class.
 */
package com.pelranor.o2o.dao.pojo.response;

import java.io.Serializable;

public class CheckCouponCodeResponse implements Serializable {
}
