/*
 * A task that, when executed, first prepares the controller and then sends one control command
 * through its static methods, carrying the stored payload and choosing the command code from the
 * flag.
 */
package com.igexin.push.core.control;

import com.igexin.push.task.BaseTask;

public final class PushControlTask
  extends BaseTask
{
  final boolean flag;
  final PushController owner;
  final String payload;
  
  public PushControlTask(PushController owner, boolean flag, String payload)
  {
    this.owner = owner;
    this.flag = flag;
    this.payload = payload;
  }
  
  @Override
  public final void execute()
    throws Exception
  {
    PushController.prepare();
    // command code 50 when the flag is set, 49 otherwise
    PushController.sendCommand(taskContext, this.flag ? 50 : 49, PushController.access$12700(this.payload));
  }
}
