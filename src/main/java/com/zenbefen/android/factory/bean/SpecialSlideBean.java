/*
 * Wraps the list of SpecialContent slides; the list is null until setList stores a reference,
 * which getList returns unchanged.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * The slides of a special topic.
 */
public class SpecialSlideBean {
    private List<SpecialContent> list;

    public List<SpecialContent> getList() {
        return list;
    }

    public void setList(List<SpecialContent> list) {
        this.list = list;
    }
}
