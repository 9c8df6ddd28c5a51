package com.pelranor.o2o.dao.pojo;

public class CheckPresal {
}
