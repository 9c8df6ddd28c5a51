package com.pelranor.o2o.dao.pojo.request;

public class GetPreRobDetailRequest extends BaseRequest {
}
