package com.welsania.gulf;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Keeps the listeners handed to LevelScreen, grouped by the ListenerType each one reports.
 */
public class ListenerManager {

    public enum ListenerType {
        SHOW_ADS
    }

    final ObjectMap<ListenerType, Array<Listener>> listeners = new ObjectMap<ListenerType, Array<Listener>>();

    /**
     * A type's group is created with its first listener; a listener added twice is kept twice.
     */
    public void add(Listener listener) {
        Array<Listener> group = listeners.get(listener.type());
        if (group == null) {
            group = new Array<Listener>();
            listeners.put(listener.type(), group);
        }
        group.add(listener);
    }
}
