// Stand-in for com.igexin.push.task.BaseTask of the GeTui push SDK, which no registry serves: a
// task that carries a task context and runs on execute().
package com.igexin.push.task;

public class BaseTask {

    public Object taskContext;

    public void execute() throws Exception {
    }
}
