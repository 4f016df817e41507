/*
 * Walks one new member through every field of the profile screen and checks that the values
 * survive a save and a fresh login. The name is edited on a separate screen started for a result;
 * since Robolectric does not route results, the test copies that screen's result code and intent
 * back with receiveResult. Sex, city and birthday come from popups whose confirm button takes the
 * first wheel choice. The avatar path runs camera or gallery, then crop, then an upload whose URL
 * is held in chain_photoUrls until the save consumes it. The order matters: the final save and the
 * relogin check all fields set earlier.
 */
package com.zennoria.androidhealthappboss.chain;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.chain.SettingPersionMessageActivity;
import com.zennoria.androidhealthappboss.activity.chain.UpdateUsernameActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile (name, sex, birthday, city, avatar upload) and the name screen. */
public class ChainProfileTest extends ChainBase {
    @Test
    public void profileChangesAreSavedWithTheUploadedAvatar() throws Exception {
        String mobile = register("prof1234");
        SettingPersionMessageActivity a = open(SettingPersionMessageActivity.class);
        // A new member's default name is the prefix plus the last four digits; substring(7) of the
        // eleven-digit mobile "13912345678" gives "5678".
        assertEquals("用户" + mobile.substring(7), text(a, R.id.tv_persion_name));
        assertEquals(mobile, text(a, R.id.tv_persion_telephone));

        a.findViewById(R.id.rl_namesetting).performClick();
        Intent toName = shadowOf(a).getNextStartedActivityForResult().intent;
        UpdateUsernameActivity name = follow(toName);
        type(name, R.id.et_updateusername_name, "小王!");
        name.findViewById(R.id.tv_updateusername_save).performClick();
        // The exclamation mark fails the character rule before the length rule is checked.
        assertEquals("您的名称含有特殊字符，请您重新输入！", toast());
        type(name, R.id.et_updateusername_name, "王");
        name.findViewById(R.id.tv_updateusername_save).performClick();
        // One character is below the two-character minimum, so the length message shows instead.
        assertEquals("您的名称长度不符合规范，请您重新输入！", toast());
        type(name, R.id.et_updateusername_name, "王小明");
        name.findViewById(R.id.tv_updateusername_save).performClick();
        // A valid name ends the screen with result code 1 and the new name in its result intent,
        // which the next line hands back to the profile screen.
        assertEquals(1, shadowOf(name).getResultCode());
        shadowOf(a).receiveResult(toName, 1, shadowOf(name).getResultIntent());
        assertEquals("王小明", text(a, R.id.tv_persion_name));

        a.findViewById(R.id.rl_sexsetting).performClick();
        popup().getContentView().findViewById(R.id.sex_man).performClick();
        assertEquals("男", text(a, R.id.tv_persion_sex));
        a.findViewById(R.id.rl_citysetting).performClick();
        popup().getContentView().findViewById(R.id.tv_city_confirm).performClick();
        assertEquals("北京-朝阳区", text(a, R.id.tv_persion_city)); // the wheel's first choice
        a.findViewById(R.id.rl_birthdaysetting).performClick();
        popup().getContentView().findViewById(R.id.tv_birthday_confirm).performClick();
        // The birthday wheel opens on its earliest date, so confirming without scrolling gives the
        // first day of 1900.
        assertEquals("1900-01-01", text(a, R.id.tv_persion_birthday));

        // With storage reported as unmounted the camera choice would not start a capture, so the
        // state is forced to mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        a.findViewById(R.id.rl_headsetting).performClick();
        popup().getContentView().findViewById(R.id.photo_camera).performClick();
        Intent shot = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(shot, Activity.RESULT_CANCELED, null);
        ShadowActivity.IntentForResult afterShot = shadowOf(a).peekNextStartedActivityForResult();
        // Only a crop request after the cancel would fail this; no further request, or one of
        // another kind, passes.
        assertFalse("a shot the camera cancelled is not cropped",
                afterShot != null && "com.android.camera.action.CROP".equals(afterShot.intent.getAction()));

        a.findViewById(R.id.rl_headsetting).performClick();
        popup().getContentView().findViewById(R.id.photo_xiangce).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A gallery pick returning a content URI makes the screen start a crop on that image.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap head = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        head.eraseColor(Color.RED);
        // The crop returns a 40 by 40 red bitmap under "data"; the screen uploads it and stores
        // the returned URL, which the test waits to see.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", head));
        assertTrue(await(() -> sp("chain_photoUrls").contains("/files/upload/avatar_")));

        a.findViewById(R.id.tv_settingok).performClick();
        assertTrue(await(a::isFinishing));
        assertEquals("王小明", sp("chain_name"));
        assertEquals("男", sp("chain_gender"));
        String photo = sp("chain_headphoto");
        // The saved head photo is the uploaded URL, not a local path.
        assertTrue(photo.contains("/files/upload/avatar_"));
        assertEquals("the upload is used once", "", sp("chain_photoUrls"));
        // saving again without a new upload keeps the member's photo
        SettingPersionMessageActivity again = open(SettingPersionMessageActivity.class);
        again.findViewById(R.id.tv_settingok).performClick();
        assertTrue(await(again::isFinishing));
        // With chain_photoUrls empty after the first save, a second save keeps the stored photo
        // rather than clearing it.
        assertEquals(photo, sp("chain_headphoto"));
        // the server keeps it: a new login brings the same profile back
        relogin(mobile, "prof1234");
        assertEquals("王小明", sp("chain_name"));
        assertEquals("北京-朝阳区", sp("chain_city"));
        assertEquals("1900-01-01", sp("chain_birthday"));
        assertEquals(photo, sp("chain_headphoto"));
    }
}
