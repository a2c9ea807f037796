/*
 * Path keys for special-topic module settings, all public static final Strings under attrs/, with
 * no methods.
 */
package com.zenbefen.android.factory.constants;

public class SpecialModuleData {
    public static final String IS_SHOW_INDEX_PIC = "attrs/isShowIndexPic";//是否显示序列图
    public static final String SPECIAL_TOP_IMAGE_SCALE = "attrs/speicialTopImageScale";                       // 专题顶部图片宽高比
    public static final String SPECIAL_LIST_IMAGE_SCALE = "attrs/specialListImageScale";//专题列表图片比例
    public static final String SPECIAL_COLUMN_BG = "attrs/specialColumnBg";
    public static final String TOP_COVER_COLOR = "attrs/topCoverColor";
    /**
     * Ends with a slash, unlike every other value in this class.
     */
    public static final String LIST_STYLE_SET = "attrs/_listStyleSet/";
    public static final String abstractFoldLines = "attrs/abstractFoldLines";
    public static final String abstractString = "attrs/abstractString";
    public static final String hideListDate = "attrs/hideListDate";//是否隐藏列表日期
    public static final String showWholeTag = "attrs/showWholeTag";
    public static final String shotCutItemStyle = "attrs/shotCutItemStyle";
    /**
     * Same path as ShortVideoModuleData.hideClickNum and
     * ListContainerModuleData.LIST_CONTAINER_HIDE_CLICK_NUM.
     */
    public static final String HIDE_CLICK_NUM = "attrs/hideClickNum";
    public static final String OPEN_LOCATION_COLUMN = "attrs/openLocationColumn";
    public static final String JUMP_IDENTIFICATION = "attrs/jumpIdentification";
}
