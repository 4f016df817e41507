/*
 * Holds one shop of the boss as a plain bean with getters and setters and no logic of its own.
 */
package com.zennoria.androidhealthappboss.model;

/**
 * One shop of the boss; selected is "1" for the shop currently chosen.
 */
public class Shopbean {
    private long id;
    private String name;
    private String address;
    /**
     * A String, not a boolean, so test it with "1".equals(...), which also counts null as not
     * chosen.
     */
    private String selected;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
