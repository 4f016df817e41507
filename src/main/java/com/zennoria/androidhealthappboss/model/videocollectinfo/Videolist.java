/*
 * Model for one video in a collection: an id, a sort-order string, an int selection marker with
 * accessors, and isFree as a public text field.
 */
package com.zennoria.androidhealthappboss.model.videocollectinfo;

public class Videolist {

    public String isFree;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setOrdersort(String ordersort) {
        this.ordersort = ordersort;
    }

    public String getOrdersort() {
        return ordersort;
    }

    private int id;

    private String ordersort;


    // 选中
    private int selected;

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getSelected() {
        return selected;
    }
}
