package com.veldevik.games.sdk;

// 하이브로 콜백
public interface VeldevikCallbackResult {
    /**
     * Fires once when the step it was given to (init, notice chain, review, phone) completes.
     */
    void onResult();
}
