/*
 * Exposes the app's custom message permission name as a constant string.
 */
package com.zennoria.androidhealthappboss;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE="com.example.androidhealthappboss.permission.JPUSH_MESSAGE";

    }
}
