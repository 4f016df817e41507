package com.zennoria.androidhealthappboss;

import android.content.Intent;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.activity.SplishActivity;
import com.zennoria.androidhealthappboss.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {
    @Test
    public void firstLaunchShowsTheIntroAfterTheWelcomeScreen() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(SplishActivity.class.getName(), next.getComponent().getClassName());
    }
}
