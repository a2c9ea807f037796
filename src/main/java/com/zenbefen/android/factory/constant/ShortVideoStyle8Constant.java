/*
 * Holds string key names for a short-video style plus one shared, assignable Boolean flag.
 */
package com.zenbefen.android.factory.constant;

public class ShortVideoStyle8Constant {
    /***订阅栏目id传递*/
    public static final String COLUMN_ID = "column_id";

    public static final String USER_ID = "userId";
    /**
     * Static and non-final, so every reader shares one value. As a Boolean object it starts as
     * null until assigned, and unboxing it then throws NullPointerException.
     */
    public static Boolean isHiddenCollection;

    /**
     * 隐藏跳入首页的定制栏目
     */
    public static final String HIDDEN_COLUMN = "hidden_column";
}
