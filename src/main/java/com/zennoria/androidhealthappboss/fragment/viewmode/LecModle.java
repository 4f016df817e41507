/*
 * Observable row model for the Lec list. Its plain fields mirror the sample record, and position
 * is a bindable property that the adapter sets through BaseRecycleViewModle. Three static binding
 * adapters let layouts bind a picture address, a sex code and a position to ImageViews. They
 * follow the same rules that LecRecyclerViewAdapter applies by hand.
 */
package com.zennoria.androidhealthappboss.fragment.viewmode;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.BindingAdapter;
import android.widget.ImageView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.fragment.commadapter.BaseRecycleViewModle;
import com.zennoria.androidhealthappboss.util.FunctionUtils;

public class LecModle extends BaseObservable implements BaseRecycleViewModle {
    String strViewCount;

    @Bindable
    public int getPosition() {
        return position;
    }

    /**
     * Stores the index and notifies binding observers of the fixed property id, so views bound to
     * getPosition refresh.
     */
    @Override
    public void setPosition(int position) {
        this.position = position;
        notifyPropertyChanged(7);
    }

    int position;

    public String getStrViewCount() {
        return strViewCount;
    }

    public void setStrViewCount(String strViewCount) {
        this.strViewCount = strViewCount;
    }

    /**
     * NAME : U
     * sex : 1
     * honor : u
     * id : 1
     * playCount : 0
     * videoGroupCount : 1
     */

    private String NAME;
    private String sex;
    private String honor;
    private String photo;
    /**
     * This id is what LecRecyclerViewAdapter passes to StartLecListener on a click.
     */
    private int id;
    /**
     * Play and video counts are kept as strings and set straight into TextViews.
     */
    private String playCount;
    private String videoGroupCount;

    public String getPlayCount() {
        return playCount;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    public String getVideoGroupCount() {
        return videoGroupCount;
    }

    public void setVideoGroupCount(String videoGroupCount) {
        this.videoGroupCount = videoGroupCount;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHonor() {
        return honor;
    }

    public void setHonor(String honor) {
        this.honor = honor;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }



    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    /**
     * Used through the "bind:pic" attribute. It loads the address and passes the banner default
     * resource as the fallback.
     */
    @BindingAdapter(value = {"bind:pic"})
    public static void loadImage(ImageView iv, String picAddress) {
        FunctionUtils.DownLoadImage(picAddress, iv, R.mipmap.bannerdefault);
    }

    @BindingAdapter(value = {"bind:sex"})
    public static void loadSexImage(ImageView iv, String sex) {
        int res = R.mipmap.male;
        // Only the exact string "1" selects female. Null or any other code falls through to male.
        if("1".equals(sex)){
            res = R.mipmap.female;
        }
        iv.setImageResource(res);
    }

    @BindingAdapter(value = {"bind:list"})
    public static void loadListImage(ImageView iv, int position) {
        int res;
        // Same rank mapping as the adapter: 0, 1 and 2 get the three badges, and anything else
        // clears the drawable, so position 3 shows nothing.
        if(position==0){
            res = R.mipmap.hot_one;
            iv.setImageResource(res);
        }else if(1==position){
            res = R.mipmap.hot_two;
            iv.setImageResource(res);
        }else if(2==position){
            res = R.mipmap.hot_three;
            iv.setImageResource(res);
        }else{
            iv.setImageDrawable(null);
        }
    }

}
