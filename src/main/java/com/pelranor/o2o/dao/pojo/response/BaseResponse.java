/*
 * Base for response objects whose toString renders the whole runtime object, subclass fields
 * included, as Gson JSON without null fields.
 */
package com.pelranor.o2o.dao.pojo.response;

import com.google.gson.Gson;

import java.io.Serializable;

public class BaseResponse implements Serializable{

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
