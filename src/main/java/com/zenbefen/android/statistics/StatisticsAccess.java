package com.zenbefen.android.statistics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.util.LogUtil;

import java.util.HashMap;
import java.util.Objects;

/**
 * Base class for a statistics plugin. Subclasses set isInit in initPlat, and only then do they
 * count as initialised.
 */
public abstract class StatisticsAccess {
    protected Context mContext;
    protected Bundle params;

    protected String platTag = "";

    protected boolean isInit = false;

    protected HashMap<String, Object> extraDatas;

    /**
     * 初始化统计插件
     *
     * @param context
     * @param bundle
     */
    public void init(Context context, Bundle bundle) {
        mContext = context;
        params = bundle;
        platTag = getPlatTag();
        if (params != null) {
            String platCodes = params.getString("sendDataPlatform");
            // By default a plugin initialises only when its tag occurs as a substring of
            // "sendDataPlatform". A null bundle leaves isInit false.
            boolean needInit = isOpenInstall(platCodes);
            if (needInit) {
                initPlat();
            }
        }
        LogUtil.i(platTag, "init:" + isInit);
    }

    protected boolean isOpenInstall(String platCodes) {
        return !TextUtils.isEmpty(platCodes) && platCodes.contains(getPlatTag());
    }


    /**
     * 初始化插件
     */
    protected abstract void initPlat();

    public boolean isInitSucc() {
        return isInit;
    }

    /**
     * APP 每次启动统计
     */
    public abstract void onAppStart(HashMap<String, Object> aEventDict);

    /**
     * 重置数据
     */
    public abstract void onModuleReset();


    /**
     * 分发 每个模块 或者榜单等 统计
     *
     * @param aEventDict
     */
    public abstract void onEvent(HashMap<String, Object> aEventDict);

    /**
     * 获取插件标签
     */
    public abstract String getPlatTag();

    /**
     * 传递参数 主要 先判断本地 栏目列表 取
     *
     * @param extraData
     */
    public void setExtraDatas(HashMap<String, Object> extraData) {
        this.extraDatas = extraData;
    }

    /**
     * Equality is by plat tag, so two instances of the same plugin compare equal, and a set of
     * plugins keeps one of them.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof StatisticsAccess) {
            return TextUtils.equals(getPlatTag(), ((StatisticsAccess) obj).platTag);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getPlatTag());
    }
}
