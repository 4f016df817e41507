// Stand-in for ShareSDK's one-key share (not served by any registry): keeps what is set and shows it
// in a simple dialog, as there is no share platform here.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

public class OnekeyShare {
    private String title;
    private String titleUrl;
    private String text;
    private String imagePath;
    private String url;
    private String comment;
    private String site;
    private String siteUrl;
    private boolean ssoDisabled;

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    /**
     * The real one-key share opens a menu of share platforms. This stub shows only a title and
     * text in an alert dialog.
     */
    public void show(Context context) {
        StringBuilder message = new StringBuilder();
        if (!TextUtils.isEmpty(text)) {
            message.append(text);
        }
        if (!TextUtils.isEmpty(titleUrl)) {
            message.append(message.length() > 0 ? "\n" : "").append(titleUrl);
        }
        new AlertDialog.Builder(context)
                .setTitle(TextUtils.isEmpty(title) ? site : title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
