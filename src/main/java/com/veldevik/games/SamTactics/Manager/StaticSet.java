/*
 * Holds app-wide settings read by other classes: the debug logging switch, account identifiers for
 * a cafe service, the market type, a shared HTTP client, error code strings and numeric message
 * codes for two handlers.
 */
package com.veldevik.games.SamTactics.Manager;

import org.apache.http.impl.client.DefaultHttpClient;

public class StaticSet {
	/**
	 * When false, every Manager_Util.DevLog call returns at once.
	 */
	public static boolean isLog = false; //디버깅    	
	
	public static final int NAVER_CAFE_ID = 26273615; // 네이버 카페 ID
	public static final String NAVER_CLIENT_ID = "YOUR_NAVER_CLIENT_ID"; // 네이버 클라이언트 ID
	public static final String NAVER_CLIENT_SECRET = "YOUR_NAVER_CLIENT_SECRET";		 // 네이버 클라이언트 시크릿
	public static final String MOJISE_APP_ID = "YOUR_MOJISE_APP_ID"; // 카페 APP ID 네이버에 등록된 값
	
	public static final String MARKET_TYPE = "market"; 					 // 설정이용배포 사용시 market

	/**
	 * Starts as null, so code that uses it must create it or check for null first.
	 */
	public static DefaultHttpClient HTTP_CLIENT = null;					 //HTTP 통신 클라이언트			
	public static String ERROR_NETWORK = "ERROR_NETWORK";
	public static String ERROR_SERVER = "ERROR_SERVER";
	public static String ERROR_TIMEOUT = "ERROR_TIMEOUT";

	// 핸들러 메시지
	public static final int HANDLER_UNUSED = 0;
	/**
	 * Message codes 1 to 11 for one handler; 0 is left unused.
	 */
	public static final int HANDLER_OPEN_MARKET = 1;
	public static final int HANDLER_REQ_NOTICE_LINK = 2;
	public static final int HANDLER_REQ_SAM_HOMPAGE = 3;
	public static final int HANDLER_SEND_MAIL = 4;
	public static final int HANDLER_FREE_INSTALL = 5;
	public static final int HANDLER_OPEN_CAFE = 6;
	public static final int HANDLER_IGA_COUPON = 7;
	public static final int HANDLER_IGA_CUSTOM_ACTIVITY_TRACKING = 8;
	public static final int HANDLER_REFUND_RULE = 9;
	public static final int HANDLER_WEB_EVENT = 10;
	public static final int HANDLER_REQ_CONSUME = 11;

	/**
	 * This second set starts again at 0, so its values overlap the set above and each code must be
	 * read against its own handler.
	 */
	public static final int HB_HANDLER_OPEN_POROMO_SMALL = 0;
	public static final int HB_HANDLER_CLOSE_POROMO_SMALL = 1;
	public static final int HB_HANDLER_OPEN_SIGNIN = 2;
	public static final int HB_HANDLER_OPEN_FINISH = 3;
	public static final int HB_HANDLER_OPEN_NOTIC = 4;
	public static final int HB_HANDLER_OPEN_SIGNUP = 5;
	public static final int HB_HANDLER_OPEN_REVIEW = 6;
	public static final int HB_HANDLER_OPEN_PROMO_FREE = 7;
	public static final int HB_HANDLER_LOGOUT = 8;
	public static final int HB_HANDLER_OPEN_PROMO_SMALL_GAME = 9;
	public static final int HB_HANDLER_CLOSE_PROMO_SMALL_GAME = 10;
	public static final int HB_HANDLER_OPEN_MACRO = 11;
}
