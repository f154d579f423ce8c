/*
 * Wraps Google Play in-app billing through IabHelper for the game: the constructor builds the
 * helper and starts its asynchronous setup, requestPurchase stores the request details and
 * launches the purchase flow, and requestCheckConsume queries owned items. Purchase results come
 * back only after the hosting activity's results reach onActivityResult, which hands them to the
 * helper and then to mPurchaseFinishedListener. That listener routes the purchase fields to a
 * SamTactics response method picked by mIsPremium. Inventory and consume callbacks read the shared
 * mConsumeType and report integer status codes through SamTactics.responseRePayment, so each
 * call's outcome depends on the type set by the most recent requestCheckConsume.
 */
package com.veldevik.games.SamTactics.Manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.billing.util.IabHelper;
import com.android.billing.util.IabResult;
import com.android.billing.util.Inventory;
import com.android.billing.util.Purchase;
import com.veldevik.games.SamTactics.SamTactics;

import java.util.List;

public class InApp_Google extends Activity{
	
    // In-App Billing
	public static final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	/**
	 * Request code given to launchPurchaseFlow, so handleActivityResult can match the returning
	 * activity result to the purchase flow.
	 */
	public static final int RC_REQUEST = 10001;
	private Context mContext = null;
    private IabHelper mHelper = null;
	private String mUserKey = "";
	private int mUserNo = 0;
	private String mUserToken = "";
	private int mLNo = 0;
	/**
	 * Chooses which SamTactics response method receives a purchase result; a value with no
	 * matching case drops the result without any callback.
	 */
	private int mIsPremium = 0;
	/**
	 * Set by requestCheckConsume and read later by both the inventory and consume listeners, so it
	 * decides how their asynchronous results are reported.
	 */
	private int mConsumeType = 0;
	/**
	 * Kept so a failed purchase, which has no Purchase object, can still report the payload the
	 * caller sent.
	 */
	private String mPayLoad = "";
	
	// 생성자
	public InApp_Google(Context context){
		Manager_Util.DevLog("InApp_Google >> InApp_Google(context:"+context+")");
		mContext = context;
		
    	// In-App Billing
        mHelper = new IabHelper(mContext, base64EncodedPublicKey);
        mHelper.enableDebugLogging(true);// 디버그를 위한 로그 온
        
        // IAB Helper 설치
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    // In-app 결제를 지원하지 않는 경우
                    return;
                }
            }
        });
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {    
        super.onCreate(savedInstanceState);
        Manager_Util.DevLog("InApp_Google >> onCreate()");
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();      
	}	

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// The helper needs this forwarded result to finish a launchPurchaseFlow call and invoke
    	// mPurchaseFinishedListener; without it no purchase result is ever reported.
    	mHelper.handleActivityResult(requestCode, resultCode, data);
	}	
	
	// Google In-App 구매 요청
    public void requestPurchase(String user_Key, int user_No, String user_Token, String productId, int LNo, String payLoad, int isPremium){
    	// The fields are stored before launching because the finish listener reads them later,
    	// when the flow returns.
    	mUserKey = user_Key;
    	mUserNo = user_No;
    	mUserToken = user_Token;
    	mLNo = LNo;
    	mIsPremium = isPremium;
    	mPayLoad = payLoad;
    	// The cast requires the context given to the constructor to be an Activity; any other
    	// Context throws ClassCastException here.
    	mHelper.launchPurchaseFlow((Activity) mContext, productId, RC_REQUEST, mPurchaseFinishedListener, payLoad);
    }

    // 결제 완료 이벤트 받기
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
		{
			// Read at callback time, so a second requestPurchase before the first returns changes
			// the LNo and handler used for the first result.
			String LNo= String.valueOf(mLNo);
			// The result message is passed as the userLocaleString argument on both success and
			// failure.
			String userLocaleString = result.getMessage();
			
			Manager_Util.DevLog("result.getResponse() > "+result.getResponse());
			
			if(result.getResponse() == 7){ // 이미 아이템을 구매한 경우 어떻게 처리할 것인가?
				Manager_Util.DevLog(result.toString()); // 결과 값의 내용 보기
			}
			
			// On failure these stay empty, so a failed purchase with mIsPremium 1 calls
			// responsePremium with the stored payload and empty product, order, time, package and
			// token values.
			String userPayLoad = "";
			String productId = "";
			String orderId = "";
			String purchaseTime = "";
			String packageName = "";
			String purchaseToken = "";
			if (result.isSuccess()) {
				
				userPayLoad = purchase.getDeveloperPayload();// 계정 소유자가 개발자가 설정한 PayLoad 문자열
				productId = purchase.getSku(); // 상품 ID 
				orderId = purchase.getOrderId(); // 거래 ID
				purchaseTime = String.valueOf(purchase.getPurchaseTime()); // 구매 시간(밀리 초 단위, epoch에서)
				packageName = purchase.getPackageName(); // 패키지 이름
				purchaseToken = purchase.getToken(); // 토큰 값
			} 
			else
			{
				userPayLoad = mPayLoad;
			}
			
			// Each branch passes the same nine arguments with "market" as the fourth; for example
			// mIsPremium -5 calls responseThanksgivingPackage.
			switch (mIsPremium) {
			case 0:
				SamTactics.responsePurchase(LNo, userPayLoad, productId, "market", orderId, purchaseTime, userLocaleString, packageName, purchaseToken);
				break;
			
			case 1:
				SamTactics.responsePremium(LNo, userPayLoad, productId, "market", orderId, purchaseTime, userLocaleString, packageName, purchaseToken);
				break;
				
			case 12:
				SamTactics.responseSpecial(LNo, userPayLoad, productId, "market", orderId, purchaseTime, userLocaleString, packageName, purchaseToken);
				break;
				
			case 10:
				SamTactics.responsePackage(LNo, userPayLoad, productId, "market", orderId, purchaseTime, userLocaleString, packageName, purchaseToken);
				break;
				
			case 11:
				SamTactics.responseNewbiePackage(LNo, userPayLoad, productId, "market", orderId, purchaseTime, userLocaleString, packageName, purchaseToken);
				break;
				
			case -5:
				SamTactics.responseThanksgivingPackage(LNo, userPayLoad, productId, "market", orderId, purchaseTime, userLocaleString, packageName, purchaseToken);
				break;
				
			case -2:
				SamTactics.responseNewGeneral(LNo, userPayLoad, productId, "market", orderId, purchaseTime, userLocaleString, packageName, purchaseToken);
				break;
				
			case -4:
				SamTactics.responseScenario(LNo, userPayLoad, productId, "market", orderId, purchaseTime, userLocaleString, packageName, purchaseToken);
				break;
				
			case -3:
				SamTactics.responseLimit(LNo, userPayLoad, productId, "market", orderId, purchaseTime, userLocaleString, packageName, purchaseToken);
				break;
				
			case -1:
				SamTactics.responsePowerUp(LNo, userPayLoad, productId, "market", orderId, purchaseTime, userLocaleString, packageName, purchaseToken);
				break;
				
			default:
				break;
			}
       }
    };
    
    // 소모성 아이템 목록 체크
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        	Manager_Util.DevLog("mGotInventoryListener");
        	if (result.isFailure()) {
        		Manager_Util.DevLog("result.isFailure()");
        		return;
        	}
        	
        	if(inventory == null)
        	{
        		Manager_Util.DevLog("inventory == null");
        		return;
        	}
        	
        	String user_PayLoad = "";
        	String product_ID = "";
        	String order_ID = "";
        	String purchase_Time = "";
        	String user_LocaleString = "";
        	String package_Name = "";
        	String purchase_Token = "";
			boolean isPurchase = false;
        	
        	// Every owned SKU with a purchase record is handled, and the local fields are
        	// overwritten on each pass.
        	List<String> allOwnedSkus = inventory.getAllOwnedSkus();
        	for(int i=0; i<allOwnedSkus.size(); i++){
        		Purchase purchase = inventory.getPurchase(allOwnedSkus.get(i));
        		
        		if(purchase != null){
        			Manager_Util.DevLog(result.toString());// IabResult 결과 값 출력
                	Manager_Util.DevLog(inventory.toString());// 보유 상품 값 출력
                	Manager_Util.DevLog(purchase.toString());// 구매 정보 값 출력
                	
					user_PayLoad = purchase.getDeveloperPayload();// 구매 시 입력한 결제 식별값
                	product_ID = purchase.getSku();// 상품 ID 
                	order_ID = purchase.getOrderId(); // 거래 ID
                	purchase_Time = String.valueOf(purchase.getPurchaseTime()); // 결제 시간
                	user_LocaleString = result.getMessage();
                	package_Name = purchase.getPackageName(); // 패키지 이름
                	purchase_Token = purchase.getToken(); // 토큰 값
                	
        			// This runs once per owned purchase, so with two owned items and type 0,
        			// responseRePayment(-1, ...) is called twice, and types 1 and 3 start one
        			// consume per purchase.
        			switch (mConsumeType) {
					case 0:
						Manager_Util.DevLog("결제 시도 시 미지급 아이템 체크 > 미지급 아이템 있음");
						// Status -1 reports that an undelivered item exists at purchase time, with
						// empty details; only type 2 sends the real purchase fields with status 2.
						SamTactics.responseRePayment(-1, "", "", "", "", "", "", "", "");
						break;
						
					case 1:
						Manager_Util.DevLog("일반적인 구매 후 > Consume 소모 처리");
						mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            			break;
            			
					case 2:
						Manager_Util.DevLog("미지급된 아이템 체크 > 미지급된 아이템 처리");
						SamTactics.responseRePayment(2, user_PayLoad, product_ID, "market", order_ID, purchase_Time, user_LocaleString, package_Name, purchase_Token);
						break;
						
					case 3:
						Manager_Util.DevLog("이미 지급되어 강제 Consume 소모 시키기 > Consume 소모 처리");
						mHelper.consumeAsync(purchase, mConsumeFinishedListener);
						break;
						
					default:
						break;
					}
        			// Marks that at least one purchase was found, so the "nothing found" codes
        			// below are not sent.
        			isPurchase = true;
				}
            }
        	
        	// 보유한 구매 내역이 하나도 없는 경우
        	if(!isPurchase){
        		switch (mConsumeType) {
				case 0:
					Manager_Util.DevLog("결제 시도 시 미지급 아이템 체크 > 결제 다음 진행하기");
					SamTactics.responseRePayment(0, "", "", "", "", "", "", "", "");
					break;
					
				case 3:
					Manager_Util.DevLog("이미 지급되어 강제 Consume 소모 시키기 > 소모할 Consume 없음");
					SamTactics.responseRePayment(-4, "", "", "", "", "", "", "", "");
					break;
					
				case 2:
					Manager_Util.DevLog("미지급된 아이템 체크 > 지급할 아이템 없음");
					SamTactics.responseRePayment(-3, "", "", "", "", "", "", "", "");
					break;
					
				default:
					break;
				}
        	}
        }
    };
    
    // 소모성 아이템 소모 처리 결과
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			// Type 1 reports 1 on success and -2 on failure; type 3 reports 3 for each finished
			// consume. Other types, including 0 and 2 which never start a consume, report nothing.
			switch (mConsumeType) {
			case 1:
				if (result.isSuccess()){
					Manager_Util.DevLog("일반적인 구매 후 > Consume 소모 처리 성공");
					SamTactics.responseRePayment(1, "", "", "", "", "", "", "", "");
				}	
	            else 
	            {
	            	Manager_Util.DevLog("일반적인 구매 후 > Consume 소모 처리 실패");
	            	SamTactics.responseRePayment(-2, "", "", "", "", "", "", "", "");
	            }
				break;
				
			case 3:
				Manager_Util.DevLog("이미 지급되어 강제 Consume 소모 시키기 > Consume 소모 처리 완료");
				SamTactics.responseRePayment(3, "", "", "", "", "", "", "", "");
				break;
				
			default:
				break;
			}
		}
		
	};
	
	// 재결제 가능한 아이템이 있는지 체크
	public void requestCheckConsume(int checkType){
		Manager_Util.DevLog("");
		// Must be set before the query, because both the inventory callback and any consume
		// callbacks it starts read this value when they run.
		mConsumeType = checkType;
		mHelper.queryInventoryAsync(mGotInventoryListener);
	}
}
