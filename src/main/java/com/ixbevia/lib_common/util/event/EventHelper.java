/*
 * Posting shortcut: wraps a name in an Event and sends it on EventBus's default bus.
 */
package com.ixbevia.lib_common.util.event;

import org.greenrobot.eventbus.EventBus;

public class EventHelper {

    /**
     * Posts an Event of the given name on the default EventBus.
     */
    public static void post(String name) {
        EventBus.getDefault().post(new Event(name));
    }
}
