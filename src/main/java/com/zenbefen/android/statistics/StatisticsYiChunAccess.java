/*
 * Sends report data to one of three HTTP endpoints, chosen by a paramsType entry in the
 * instance-level extras. initPlat keeps a ConfigInfo, holding a key built from the app id and
 * epoch seconds and an MD5 sign of that key and the token, cached through SpUtil under SP_NAME and
 * regenerated once it is older than a day. On first run nothing is cached, so it creates and saves
 * one but leaves isInit false, and reporting starts only on a later initPlat. onEvent merges
 * instance extras with three event fields into a map and a URL-encoded query string. The
 * new-version type POSTs the map with key and sign; the other types GET the endpoint plus the
 * query.
 */
package com.zenbefen.android.statistics;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zenbefen.android.statistics.util.RequestUtil;
import com.zenbefen.android.statistics.util.SpUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * 宜春埋点上报动态获取
 */

public class StatisticsYiChunAccess extends StatisticsAccess {

    private static final String TAG = "StatisticsYiChunAccess";
    private ConfigInfo mConfigInfo;
    private static final String SP_NAME = "yichun_config_info";
    /**
     * 86400 seconds is 24 hours; this is compared with epoch seconds, not milliseconds.
     */
    private static final long PERIOD_UPDATE_KEY = 86400L; // 单位秒
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String TOKEN = "YOUR_TOKEN";
    private static final String API_URL_NEW_VERSION = "https://analysis.example:2346/api/v1/userdata";
    private static final String API_URL_NEWS_ACTION = "http://news.example/v4/index.php?c=App_Xinhuazhiyun&m=index";
    private static final String API_URL_USER_INFO = "http://news.example/v4/index.php?c=App_Xinhuazhiyun&m=householdInformation";

    /**
     * These values are matched against the paramsType entry of the instance extras to pick the
     * endpoint.
     */
    public static final String TYPE_YICHUN_USER_INFO = "yichun_user_info";
    public static final String TYPE_YICHUN_NEW_VERSION = "yichun_new_version";
    public static final String TYPE_YICHUN_NEWS_ACTION = "yichun_news_action";

    @Override
    protected void initPlat() {
        SpUtil<String> spUtil = new SpUtil<>();
        // isInit is set first, and only the no-cache path below turns it off again.
        isInit = true;
        String configStrFromSp = spUtil.getConfigInfo(mContext, SP_NAME);
        if (TextUtils.isEmpty(configStrFromSp)) {
            LogUtil.i(TAG, "configStrFromSp is null");
            // 如果没有缓存key，暂时返回不初始化
            ConfigInfo configInfo = new ConfigInfo(APP_ID, TOKEN);
            // Saving now means the next initPlat finds a cached config and enables reporting.
            spUtil.saveConfigInfo(mContext, SP_NAME, configInfo.store());
            mConfigInfo = configInfo;
            isInit = false;
            return;
        }

        ConfigInfo configInfo = ConfigInfo.restore(configStrFromSp);
        long timeStamp = configInfo.getTimeStamp();
        long current = System.currentTimeMillis() / 1000L;
        // For example, a stored timeStamp of 1000 and a current value of 87401 differ by 86401,
        // which exceeds 86400, so a fresh config is created and saved. A restored timeStamp of 0
        // always takes this path.
        if (current - timeStamp > PERIOD_UPDATE_KEY) {
            ConfigInfo freshConfigInfo = new ConfigInfo(APP_ID, TOKEN);
            spUtil.saveConfigInfo(mContext, SP_NAME, freshConfigInfo.store());
            mConfigInfo = freshConfigInfo;
        } else {
            mConfigInfo = configInfo;
        }
    }

    @Override
    public void onEvent(HashMap<String, Object> extraDatas) {
        LogUtil.i(platTag, "onEvent");
        if (!isInit) {
            return;
        }
        HashMap<String,Object> finalParams = new HashMap<>();
        String endPoint = "";
        String paramsType = null;


        StringBuilder paramStr = new StringBuilder();
        // Nothing is built unless instance extras exist; otherwise paramsType stays null and the
        // method returns below without sending.
        if (this.extraDatas != null && this.extraDatas.size() > 0) {
            finalParams.putAll(this.extraDatas);
            if (extraDatas != null && extraDatas.size() > 0) {
                // These event values overwrite same-named instance extras. A missing field is
                // stored as null and appears as the text "null" in the query string.
                finalParams.put("siteid", extraDatas.get("site_id"));
                finalParams.put("newsId", extraDatas.get("data_content_id"));
                finalParams.put("newsUrl", extraDatas.get("share_url"));
            }
            for (Map.Entry<String, Object> entry : finalParams.entrySet()) {
                String paramName = entry.getKey();
                if (!TextUtils.isEmpty(paramName) && !"paramsType".equals(paramName) && !"op_type".equals(paramName)) {
                    // Values are appended URL-encoded, and paramsType and op_type are left out.
                    // For example, newsId 5 gives "&newsId=5".
                    paramStr.append("&").append(paramName).append("=").append(Uri.encode(String.valueOf(entry.getValue())));
                }
                if (!TextUtils.isEmpty(paramName) && "paramsType".equals(paramName)) {
                    // paramsType must be a String; any other value type throws ClassCastException
                    // here.
                    paramsType = (String) entry.getValue();
                }
            }
        }
        if (TextUtils.isEmpty(paramsType)) {
            return;
        }
        // The query string was already built without paramsType; removing it here keeps it out of
        // the POST body too. op_type, however, stays in the map.
        finalParams.remove("paramsType");
        if (TYPE_YICHUN_NEWS_ACTION.equals(paramsType)) {
            endPoint = API_URL_NEWS_ACTION;
        } else if (TYPE_YICHUN_USER_INFO.equals(paramsType)) {
            endPoint = API_URL_USER_INFO;
        } else if (TYPE_YICHUN_NEW_VERSION.equals(paramsType)) {
            endPoint = API_URL_NEW_VERSION;
        }

        // The new-version path sends the map, not the query string, as a POST with the cached key
        // and sign, then returns so that no GET follows.
        if (TYPE_YICHUN_NEW_VERSION.equals(paramsType)) {
            finalParams.put("key", mConfigInfo.getKey());
            finalParams.put("sign", mConfigInfo.getSign());
            RequestUtil.post(mContext, API_URL_NEW_VERSION, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    LogUtil.i(TAG, "onEvent successResponse new version");
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String errorMessage) {
                    LogUtil.e(TAG, "onEvent errorResponse new version");
                }
            }, finalParams);
            return;
        }

        // The query begins with "&" because each endpoint already contains "?". For example, the
        // news-action URL becomes "...m=index&newsId=5".
        String url = endPoint + paramStr;
        RequestUtil.request(mContext,url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                LogUtil.i(TAG, "onEvent successResponse");
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMessage) {
                LogUtil.e(TAG, "onEvent errorResponse");
            }
        });
    }

    @Override
    public void onModuleReset() {

    }

    @Override
    public void onAppStart(HashMap<String, Object> extraDatas) {

    }

    @Override
    public boolean isInitSucc() {
        // Reports only the isInit flag; on first run it stays false until initPlat runs again with
        // a cached config.
        return isInit;
    }

    @Override
    public String getPlatTag() {
        return "Yichun";
    }

    /**
     * Holds the key, the sign and the epoch-second timestamp of their creation. store and restore
     * round-trip it as a JSON map of strings.
     */
    static class ConfigInfo {
        private String key;
        private String sign;
        private long timeStamp;

        public ConfigInfo(String appId, String token) {
            // For example, with app id "A", token "T" and timeStamp 100, key is "A_100" and sign
            // is the MD5 hex of "A_100_T".
            this.timeStamp = System.currentTimeMillis() / 1000L;
            this.key = appId + "_" + timeStamp;
            this.sign = md5(key + "_" + token);
        }

        /**
         * Used only by restore to rebuild a cached config without recomputing the sign.
         */
        private ConfigInfo(String key, String sign, long timeStamp) {
            this.key = key;
            this.sign = sign;
            this.timeStamp = timeStamp;
        }

        /**
         * Returns the MD5 digest of the UTF-8 bytes as lowercase hex, 32 characters long. Either
         * checked exception is rethrown unchecked.
         */
        private String md5(String str) {
            MessageDigest md5;
            byte[] bytes;
            try {
                md5 = MessageDigest.getInstance("MD5");
                bytes = md5.digest(str.getBytes("UTF-8"));
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException("NoSuchAlgorithmException", e);
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException("UnsupportedEncodingException", e);
            }
            StringBuilder md5Str = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking turns the signed byte into 0 to 255, so -1 becomes 255 and prints as
                // "ff".
                int bt = b & 0xff;
                // Values below 16 get a leading zero, so 0x0a prints as "0a" and every byte takes
                // exactly two characters.
                if (bt < 0x10) {
                    md5Str.append("0");
                }
                md5Str.append(Integer.toHexString(bt));
            }

            return md5Str.toString();
        }

        public String getKey() {
            return key;
        }

        public String getSign() {
            return sign;
        }

        public long getTimeStamp() {
            return timeStamp;
        }

        public String store() {
            Map<String, String> map = new HashMap<>(8);
            map.put("key", key);
            map.put("sign", sign);
            // timeStamp is stored as a string so that restore can read every value as a String.
            map.put("timeStamp",timeStamp + "");
            return JSON.toJSONString(map);
        }

        public static ConfigInfo restore(String string) {
            Map<String, String> map = JSON.parseObject(string, new TypeReference<Map<String, String>>(){});
            String keyStr = map.get("key");
            String signStr = map.get("sign");
            String timeStampStr = map.get("timeStamp");

            long timeStamp = 0;
            // A missing timestamp leaves 0, which makes initPlat treat the config as expired. A
            // non-numeric one throws NumberFormatException.
            if (!TextUtils.isEmpty(timeStampStr)) {
                timeStamp = Long.parseLong(timeStampStr);
            }
            return new ConfigInfo(keyStr, signStr, timeStamp);
        }
    }
}
