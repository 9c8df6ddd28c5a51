package com.pelranor.o2o.dao.pojo;

import java.io.Serializable;

public class Order implements Serializable {
}
