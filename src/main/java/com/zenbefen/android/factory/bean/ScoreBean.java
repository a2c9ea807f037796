package com.zenbefen.android.factory.bean;

/**
 * What the server says of a posted comment: its state ("0" waits for review, "1" is published)
 * and the credit the user earned by it.
 */
public class ScoreBean {
    /**
     * state is compared as text, so "1" and "01" are different states.
     */
    private String state;
    /**
     * The credit is text as well; parse it before adding it to a total.
     */
    private String copywriting_credit;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCopywriting_credit() {
        return copywriting_credit;
    }

    public void setCopywriting_credit(String copywriting_credit) {
        this.copywriting_credit = copywriting_credit;
    }
}
