/*
 * Immutable event that carries only its name and is posted through EventHelper.
 */
package com.ixbevia.lib_common.util.event;

/**
 * EventBus message identified by its name.
 */
public class Event {
    public final String name;

    public Event(String name) {
        this.name = name;
    }
}
