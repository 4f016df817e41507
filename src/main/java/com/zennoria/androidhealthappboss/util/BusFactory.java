/*
 * Provides one shared Otto Bus to every caller in the process.
 */
package com.zennoria.androidhealthappboss.util;

import com.squareup.otto.Bus;

public class BusFactory {
    private static Bus bus = new Bus();

    public static Bus getBus() {
        return bus;
    }
}
