package com.pelranor.o2o.dao.pojo.response;

import java.util.List;

public class GetPrizeDrawListResponse {

    private List<GetPrizeDrawResponse> items;

    public List<GetPrizeDrawResponse> getItems() {
        return items;
    }
}
