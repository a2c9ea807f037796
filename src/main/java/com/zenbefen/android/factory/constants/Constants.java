/*
 * Shared string keys and event names. Five of the seven fields are public static but not final, so
 * any code can reassign them; only the two authority names are fixed.
 */
package com.zenbefen.android.factory.constants;

public class Constants {
    public static String RefreshData = "RefreshData";
    public static String MENU_HEIGHT = "menu_height";
    public static String SPECIAL_DETAIL_ID = "special_detail_id";
    public static String H5_FROM_PAGE_FLAG = "h5_from_page_flag";
    public static String SP_VERSION_FOR_PRIVACY = "sp_version_for_privacy_";
    public static final String AUTHORITY_LOGIN_SUCCESS = "AUTHORITY_LOGIN_SUCCESS";
    public static final String AUTHORITY_PRMS_FAIL = "AUTHORITY_PRMS_FAIL";
}
