package com.pelranor.o2o.dao.pojo.request;

public class GetDmcActivityDetailRequest extends BaseRequest {
}
