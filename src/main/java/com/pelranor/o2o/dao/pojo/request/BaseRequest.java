/*
 * Gives each subclass a toString that renders its runtime fields as JSON through Gson.
 */
package com.pelranor.o2o.dao.pojo.request;

import com.google.gson.Gson;

import java.io.Serializable;

public class BaseRequest implements Serializable {
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
