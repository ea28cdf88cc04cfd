/*
 * Runnable that renames the current thread to a formatted worker name while execute runs. It
 * restores the previous name afterwards, even when execute throws.
 */
package net.solravia;

import okhttp3.internal.Util;

public abstract class NamedRunnable implements Runnable {
  public final String workerName;

  public NamedRunnable(String format, Object... args) {
    this.workerName = Util.format(format, args);
  }

  @Override public final void run() {
    String oldName = Thread.currentThread().getName();
    Thread.currentThread().setName(workerName);
    try {
      execute();
    } finally {
      Thread.currentThread().setName(oldName);
    }
  }

  public abstract void execute();
}
