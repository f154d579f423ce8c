package com.veldevik.games.sdk;

// 놀이터 콜백
public interface VeldevikCallbackFree {
    void onClose();						// 하이브로 프리가 종료될 때
    /**
     * Can fire several times; the callback stays registered until onClose.
     */
    void onReward(String orderno, int won);	// 하이브로 쿠폰이 액션이 있을 때
}
