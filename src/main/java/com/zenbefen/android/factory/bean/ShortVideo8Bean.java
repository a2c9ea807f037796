/*
 * Holds one short video as text fields for its ids, title, column, publish time, cover picture and
 * praise count, plus a praise state stored twice: as the text is_praise and as the boolean praise.
 * The two are independent; setting one never updates the other, so code that changes one must keep
 * the other in step itself.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A video of the short-video list: what its row shows and what its click and praise statistics
 * carry. Serializable, as the list goes to the detail page.
 */
public class ShortVideo8Bean implements Serializable {
    private String id;
    private String title;
    private String module_id;
    private String column_id;
    private String column_name;
    private String publish_time;
    private String indexpic;
    /**
     * praise_num is text, so raising it after a tap means parsing, adding one and storing the new
     * string, e.g. "9" becomes "10".
     */
    private String praise_num;
    private String is_praise;
    /**
     * Defaults to false until setPraise runs, whatever is_praise holds.
     */
    private boolean praise;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public boolean isPraise() {
        return praise;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }
}
