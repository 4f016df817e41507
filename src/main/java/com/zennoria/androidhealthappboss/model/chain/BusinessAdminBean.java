/*
 * Public fields for one video's name, image, counts and progress; there is no behavior.
 */
package com.zennoria.androidhealthappboss.model.chain;

public class BusinessAdminBean {

    public int videoAllCount;
    public long fileCount;
    public String videoName;
    public int progress;
    public String videoImage;
}
