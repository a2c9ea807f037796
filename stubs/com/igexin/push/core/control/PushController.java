// Stand-in for com.igexin.push.core.control.PushController of the GeTui push SDK, which no
// registry serves. It keeps every command sent, in order, for a run or a test to read back.
package com.igexin.push.core.control;

import java.util.ArrayList;
import java.util.List;

public class PushController {

    /** One command as sent: task context, command code and payload. */
    public static class Command {
        public final Object taskContext;
        public final int code;
        public final String payload;

        Command(Object taskContext, int code, String payload) {
            this.taskContext = taskContext;
            this.code = code;
            this.payload = payload;
        }
    }

    private static final List<Command> commands = new ArrayList<>();
    private static int prepared;

    public static synchronized void prepare() {
        prepared++;
    }

    public static synchronized void sendCommand(Object taskContext, int code, String payload) {
        commands.add(new Command(taskContext, code, payload));
    }

    /**
     * Named as the SDK's accessor the task calls; hands the payload over unchanged.
     */
    public static String access$12700(String payload) {
        return payload;
    }

    public static synchronized List<Command> commands() {
        return new ArrayList<>(commands);
    }

    public static synchronized int prepared() {
        return prepared;
    }

    public static synchronized void clear() {
        commands.clear();
        prepared = 0;
    }
}
