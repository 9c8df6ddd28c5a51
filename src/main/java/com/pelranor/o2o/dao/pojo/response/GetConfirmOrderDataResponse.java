/*
 * Empty type with no fields, and unlike most of its neighbours it is not Serializable.
 */
package com.pelranor.o2o.dao.pojo.response;

public class GetConfirmOrderDataResponse {
}
