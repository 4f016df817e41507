package com.zennoria.androidhealthappboss.customvolley;

/**
 * 文件名：OnPasswordInputFinish
 * 描    述：输入完成密码的接口- - -密码键盘的接口
 */
public interface OnPasswordInputFinish {
        /**
         * Called when password entry finishes; it passes no value.
         */
        void inputFinish();
}
