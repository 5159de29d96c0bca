/*
 * Callback contract: call() runs the action, and type() reports its ListenerManager.ListenerType.
 */
package com.welsania.gulf;

public interface Listener {

    public void call();

    public ListenerManager.ListenerType type();
}
