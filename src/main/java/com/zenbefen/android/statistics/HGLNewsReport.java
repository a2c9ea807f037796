/*
 * Keeps a static registry of statistics plugins and fans events out to them. initStatistics builds
 * each plugin by reflection from a fixed list of class names and keeps those that report success.
 * Every send and isPlatInit works on that registry, so initStatistics must run first, and
 * onAppStart empties it again. Data passed to setExtraDatas is handed to the plugins on the next
 * send and then cleared, so it covers one send only.
 */
package com.zenbefen.android.statistics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.statistics.util.StatsReflectUtil;
import com.zenbefen.android.util.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.HashSet;

public class HGLNewsReport {

    private final static String TAG = "HGLNewsReport";

    /**
     * StatisticsAccess compares by plat tag, so this set holds at most one plugin per platform.
     */
    private static HashSet<StatisticsAccess> statisticsPlat = new HashSet<>();

    /**
     * Being a HashSet, it is iterated in hash order rather than the order of the add calls.
     */
    private static HashSet<String> accessClassNames = new HashSet<>();
    /**
     * Held by reference, so the clear() after each send also empties the map the caller passed in
     * and the one the plugins were given.
     */
    private static HashMap<String, Object> extraDatas;


    static {
        accessClassNames.add("com.zenbefen.android.statistics.StatisticsCloudAccess");
        accessClassNames.add("com.zenbefen.android.statistics.StatisticsModuleAcess");
        accessClassNames.add("com.zenbefen.android.statistics.StatisticsEventAccess");
        accessClassNames.add("com.zenbefen.android.statistics.StatisticsJiceAccess");
        accessClassNames.add("com.zenbefen.android.statistics.StatisticsMiddlePlatformAccess");
        accessClassNames.add("com.zenbefen.android.statistics.StatisticsTrafficAccess");
        accessClassNames.add("com.zenbefen.android.statistics.StatisticsTRSAnalyAccess");
        accessClassNames.add("com.zenbefen.android.statistics.StatisticsYiChunAccess");
        accessClassNames.add("com.zenbefen.android.statistics.StatisticsSCAccess");
        accessClassNames.add("com.zenbefen.android.statistics.StatisticsWMAccess");
        accessClassNames.add("com.zenbefen.android.statistics.StatisticsSiLiAccess");
        accessClassNames.add("com.zenbefen.android.statistics.StatisticsGeTuiZJAccess");
    }

    /**
     * 初始化统计插件
     *
     * @param context
     * @param bundle
     */
    public static void initStatistics(Context context, Bundle bundle) {
        LogUtil.i(TAG, "initStatistics");
        if (accessClassNames != null && accessClassNames.size() > 0) {
            for (String className : accessClassNames) {
                // A class missing from the build yields null and is skipped, so only plugins
                // present in the app are tried.
                Class<?> clazz = StatsReflectUtil.getClass(className);
                if (clazz == null) {
                    continue;
                }
                try {
                    // Needs a no-arg constructor; when creation fails, the exception is printed
                    // and that plugin is left out.
                    StatisticsAccess statisticsAccess = (StatisticsAccess) clazz.getDeclaredConstructor().newInstance();
                    statisticsAccess.init(context, bundle);
                    // Only plugins reporting success are kept, so later sends and isPlatInit see
                    // only these; a plugin started again replaces the one of its platform.
                    if (statisticsAccess.isInitSucc()) {
                        // HashSet.add keeps an existing equal element, so the old instance is
                        // removed first to let the new one take its place.
                        statisticsPlat.remove(statisticsAccess);
                        statisticsPlat.add(statisticsAccess);
                    }
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 向所有统计插件发送统计事件
     */
    public static void sendNewsReportWithDict(HashMap<String, Object> eventDict) {
        LogUtil.i(TAG, "sendNewsReportWithDict");
        for (StatisticsAccess access : statisticsPlat) {
            if (extraDatas != null && extraDatas.size() > 0) {
                access.setExtraDatas(extraDatas);
            }
            access.onEvent(eventDict);
        }
        if (extraDatas != null) {
            extraDatas.clear();
        }
    }

    /**
     * 向指定统计插件发送统计事件
     *
     * @param platTag
     * @param eventDict
     */
    public static void sendNewsReportByPlat(String platTag, HashMap<String, Object> eventDict) {
        // Single-tag form that delegates to the varargs overload.
        sendNewsReportByPlat(eventDict, platTag);
    }

    /**
     * 向指定统计插件发送统计事件
     *
     * @param eventDict
     * @param platTags
     */
    public static void sendNewsReportByPlat(HashMap<String, Object> eventDict, String... platTags) {
        LogUtil.i(TAG, "sendNewsReportByPlat");
        if (platTags == null || platTags.length == 0) {
            return;
        }

        // A tag listed twice sends the event twice to the matching plugin.
        for (String tag : platTags) {
            for (StatisticsAccess access : statisticsPlat) {

                // Extra data goes to every registered plugin, but the event goes only to those
                // whose tag matches.
                if (extraDatas != null && extraDatas.size() > 0) {
                    access.setExtraDatas(extraDatas);
                }

                if (TextUtils.equals(access.platTag, tag)) {
                    access.onEvent(eventDict);
                }
            }
        }
        if (extraDatas != null) {
            extraDatas.clear();
        }
    }

    /**
     * 外部传入参数
     *
     * @param extraData
     */
    public static void setExtraDatas(HashMap<String, Object> extraData) {
        extraDatas = extraData;
    }

    /**
     * @param tag
     * @return <br>true:插件已经初始化  false:没初始化，发请求 可能造成数据丢失
     */
    public static boolean isPlatInit(String tag) {
        // An empty or unregistered tag gives false; a registered plugin was stored only after a
        // successful init.
        if (!TextUtils.isEmpty(tag)) {
            for (StatisticsAccess access : statisticsPlat) {
                if (TextUtils.equals(access.platTag, tag)) {
                    return access.isInitSucc();
                }
            }
        }
        return false;
    }

    /**
     * APP 启动
     */
    public static void onAppStart() {
        LogUtil.i(TAG, "onAppStart");
        // Only clears the registry, without calling onModuleReset; initStatistics must run again
        // before events reach any plugin.
        statisticsPlat.clear();
    }

    /**
     * 重置数据
     */
    public static void onReset() {
        LogUtil.i(TAG, "onReset");
        // Plugins stay registered after a reset.
        for (StatisticsAccess access : statisticsPlat) {
            access.onModuleReset();
        }
    }

}
