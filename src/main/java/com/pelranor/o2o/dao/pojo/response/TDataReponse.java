/*
 * Generic serializable page holder: a total record count, a list of T items, a page number and a
 * page size.
 */
package com.pelranor.o2o.dao.pojo.response;

import java.io.Serializable;
import java.util.List;

public class TDataReponse<T> implements Serializable {
    private int recordCount;
    private List<T> items;
    private int page;
    private int pageSize;

}
