/*
 * Plain holder of one column's fields, each kept as a string with a getter and setter and no
 * checks, so unset fields stay null. Both fid and father_id are held side by side, and nothing
 * here links them or father_name to another TagBean.
 */
package com.zenbefen.android.factory.bean;

/**
 * A column (tag) of a module, with its parent column when it has one.
 */
public class TagBean {
    /**
     * Every value here is text, including the ids and flags such as is_lock, and nothing in this
     * class parses or checks it.
     */
    private String id;
    private String name;
    private String fid;
    private String father_id;
    private String father_name;
    private String is_dy;
    private String subscribe;
    private String is_lock;
    /**
     * Stored exactly as given; nothing here checks that it is a usable url.
     */
    private String indexpic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getFather_id() {
        return father_id;
    }

    public void setFather_id(String father_id) {
        this.father_id = father_id;
    }

    public String getFather_name() {
        return father_name;
    }

    public void setFather_name(String father_name) {
        this.father_name = father_name;
    }

    public String getIs_dy() {
        return is_dy;
    }

    public void setIs_dy(String is_dy) {
        this.is_dy = is_dy;
    }

    public String getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(String subscribe) {
        this.subscribe = subscribe;
    }

    public String getIs_lock() {
        return is_lock;
    }

    public void setIs_lock(String is_lock) {
        this.is_lock = is_lock;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }
}
