/*
 * Groups a video URL, an image URL and a name, all set once by the constructor.
 */
package com.zennoria.androidhealthappboss.model.chain;

public class LoadFileBean {

    public String videoUrl;
    public String imageUrl;
    public String videoName;

    public LoadFileBean(String videoUrl, String imageUrl, String videoName) {
        this.videoUrl = videoUrl;
        this.imageUrl = imageUrl;
        this.videoName = videoName;
    }

}
