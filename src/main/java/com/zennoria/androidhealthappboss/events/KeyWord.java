/*
 * Carries one key string; the empty constructor leaves it null.
 */
package com.zennoria.androidhealthappboss.events;

public class KeyWord{
    public String key;

    public KeyWord(String key) {
        this.key=key;
    }
    public KeyWord() {
    }
}
