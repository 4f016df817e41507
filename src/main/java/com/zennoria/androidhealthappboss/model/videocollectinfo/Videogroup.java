package com.zennoria.androidhealthappboss.model.videocollectinfo;

/**
 * One recommended video group.
 */
public class Videogroup {
    private int id;
    private String name;
    private String coverssAddress;
    // "0" is VIP, anything else free
    public String isFree;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCoverssAddress() {
        return coverssAddress;
    }
}
