/*
 * Runnable that, when run, calls stopLocation on the location client of the given LocationHolder.
 */
package com.calvotro.idaily;

public class StopLocationTask implements Runnable {
    public final LocationHolder locationHolder;

    public StopLocationTask(LocationHolder holder) {
        this.locationHolder = holder;
    }

    @Override
    public void run() {
        this.locationHolder.locationClient.stopLocation();
    }
}
