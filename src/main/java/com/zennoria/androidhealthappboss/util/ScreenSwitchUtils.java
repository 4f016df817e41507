package com.zennoria.androidhealthappboss.util;

/**
 * Placeholder type for the video screen's orientation helper; the screen only declares a field of
 * this type and switches orientation itself.
 */
public class ScreenSwitchUtils {
}
