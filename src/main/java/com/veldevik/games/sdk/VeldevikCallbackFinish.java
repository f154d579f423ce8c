/*
 * Receives the exit outcome: onFinish when confirmed, onCancel otherwise.
 */
package com.veldevik.games.sdk;

// 하이브로 콜백
public interface VeldevikCallbackFinish {
    void onCancel();
    void onFinish();
}
