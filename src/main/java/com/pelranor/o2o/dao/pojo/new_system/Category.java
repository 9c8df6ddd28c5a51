package com.pelranor.o2o.dao.pojo.new_system;

import java.io.Serializable;

public class Category implements Serializable {

    private String id;
    private String aliasName;
    private String imgPath;
    private boolean check;

    public String getId() {
        return id;
    }

    public String getAliasName() {
        return aliasName;
    }

    public String getImgPath() {
        return imgPath;
    }

    public boolean isCheck() {
        return check;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * Two categories are the same tab when their ids match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Category)) return false;
        return id != null ? id.equals(((Category) o).id) : ((Category) o).id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
