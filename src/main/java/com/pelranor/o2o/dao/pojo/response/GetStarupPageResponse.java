/*
 * Eight private String fields with no accessors, so only reflection, such as a JSON mapper, can
 * reach them.
 */
package com.pelranor.o2o.dao.pojo.response;

public class GetStarupPageResponse {

    private  String id ;
    private  String logo ;
    private  String title ;
    private  String name ;
    private  String url ;
    private  String type ;
    private  String number ;
    private  String objId ;
}
