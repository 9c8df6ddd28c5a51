package com.pelranor.o2o.dao.pojo.response;

public class ModifyLoginPwdReponse {
}
