package com.igexin.push.core.control;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.List;

public class PushControlTaskTest {

    @Test
    public void sendsCommand50WhenFlagIsSetElse49() throws Exception {
        PushController.clear();
        PushControlTask on = new PushControlTask(new PushController(), true, "on");
        on.taskContext = "ctx";
        on.execute();
        new PushControlTask(new PushController(), false, "off").execute();

        List<PushController.Command> sent = PushController.commands();
        assertEquals(2, PushController.prepared());
        assertEquals(2, sent.size());
        assertEquals("ctx", sent.get(0).taskContext);
        assertEquals(50, sent.get(0).code);
        assertEquals("on", sent.get(0).payload);
        assertEquals(49, sent.get(1).code);
        assertEquals("off", sent.get(1).payload);
    }
}
