package com.pelranor.o2o.dao.pojo.response;

public class GetHotWordsReponse {

    private String keyWord;

    public String getKeyWord() {
        return keyWord;
    }
}
