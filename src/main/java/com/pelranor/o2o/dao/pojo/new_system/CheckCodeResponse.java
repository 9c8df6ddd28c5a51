package com.pelranor.o2o.dao.pojo.new_system;

public class CheckCodeResponse {
}
