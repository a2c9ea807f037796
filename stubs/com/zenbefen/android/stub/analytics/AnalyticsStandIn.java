// Stand-in for the outside analytics services (GeTui ZJ, SiLi, TRS, WM and the traffic tracker)
// that the statistics utils in com.zenbefen.android.library.* hand their calls to. It keeps every
// call, per platform and in order, so a run or a test can read back what each platform was sent.
package com.zenbefen.android.stub.analytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalyticsStandIn {

    private static final Map<String, List<List<Object>>> sent = new HashMap<>();

    /**
     * Keeps one call: the method name followed by its arguments.
     */
    public static synchronized void send(String platform, String method, Object... args) {
        List<Object> call = new ArrayList<>();
        call.add(method);
        call.addAll(Arrays.asList(args));
        sent.computeIfAbsent(platform, p -> new ArrayList<>()).add(call);
    }

    /**
     * The calls this platform was sent, oldest first.
     */
    public static synchronized List<List<Object>> sent(String platform) {
        List<List<Object>> calls = sent.get(platform);
        return calls == null ? new ArrayList<>() : new ArrayList<>(calls);
    }

    public static synchronized void clear() {
        sent.clear();
    }
}
