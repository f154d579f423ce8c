package com.veldevik.games.sdk;

// 하이브로 콜백
public interface VeldevikCallback {
    /**
     * Exactly one of these per openSignin or openSignup: onSuccess with the raw result JSON
     * (rs 0), onSuccessGuest (rs 1), onFailure with a message, or onCancel.
     */
    void onSuccess(String result);
    void onSuccessGuest();
    void onFailure(String message);
    void onCancel();
}
