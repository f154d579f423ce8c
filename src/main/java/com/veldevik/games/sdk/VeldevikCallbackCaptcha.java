/*
 * Receives the captcha outcome: onFinish on pass, onCancel otherwise.
 */
package com.veldevik.games.sdk;

// 하이브로 콜백
public interface VeldevikCallbackCaptcha {
    void onCancel();
    void onFinish();
}
