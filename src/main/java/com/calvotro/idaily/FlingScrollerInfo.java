/*
 * Builds a one-entry map in which "scroller" is "found" only when the holder's reference exists
 * and still returns an object.
 */
package com.calvotro.idaily;

import java.util.HashMap;

/**
 * Crash-report properties telling whether the fling scroller had been found.
 */
public class FlingScrollerInfo extends HashMap<String, String> {

    public FlingScrollerInfo(OverScrollerHolder holder) {
        put("scroller", holder.scrollerRef != null && holder.scrollerRef.get() != null ? "found" : "missing");
    }
}
