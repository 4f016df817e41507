/*
 * Carries a single success flag, which only its constructor sets.
 */
package com.zennoria.androidhealthappboss.events;

public class GivenEvent {

    public boolean success;

    public GivenEvent(boolean success) {
        this.success = success;
    }

}
