/*
 * Runs an in-app purchase through the IapPlugin payment SDK and reports the outcome to the game's
 * static SamTactics response methods. requestPurchase stores the caller's market type, lNo and
 * payload in fields, then requestPayment sends the request. The SDK callback reads those fields
 * later, so they hold the values of the most recent call. On success, the product ID is matched
 * against the shop ID tables to pick one of ten response methods. Every failure path goes through
 * returnCancelResult, which does the same matching but passes an empty product ID and puts the
 * error text in the developer payload.
 */
package com.veldevik.games.SamTactics.Manager;

import android.content.Context;
import android.os.Bundle;

import com.veldevik.games.SamTactics.SamTactics;
import com.skplanet.dodo.IapPlugin;
import com.skplanet.dodo.IapResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InApp_Tstore{

	// common
	private Context mContext = null;

	// tstore
	private String mAppID = "YOUR_TSTORE_APP_ID";
	/**
	 * Market type, lNo and payload are copied into every result callback; until requestPurchase
	 * runs they keep their empty or zero defaults.
	 */
	private String mMarketType = "";
	private String mUserKey = "";
	private int mUserNo = 0;
	private String mUserToken = "";	
	private int mLNo = 0;
	private String mPayLoad = "";
		
	// java에서 destroy 유사 함수 finalize()
    @Override 
	public void finalize() {
    	// Runs only when the garbage collector finalizes this object, so the plugin created in the
    	// constructor is released here at no fixed time.
    	Manager_Util.DevLog("InApp_Tstore >> requestPayment() >> exit");
    	mPlugin.exit();
	}	

	/**
	 * Of these arguments, only marketType, lNo and payLoad are read again, by the result paths.
	 * They must be stored before requestPayment runs, because its callback reads the fields when
	 * the response arrives, not when the request is sent.
	 */
	public void requestPurchase(String marketType, String userKey, int userNo, String userToken, String productID, int lNo, String payLoad, int maxCnt){
		mMarketType = marketType;
		mUserKey = userKey;
		mUserNo = userNo;
		mUserToken = userToken;		
		mLNo = lNo;
		mPayLoad = payLoad;	
		requestPayment(productID);
	}
	
	// 결제설정 확인
	private String[] mCashShop = {
		    									"0910062328"  ,
		    									"0910062327"  ,
		    									"0910062326"  ,
		    									"0910062325"  ,
		    									"0910019208"  ,

	};

	// 결제설정 확인
	private String[] mPackShop = {
		    									"0910062306"  ,
		    									"0910062307"  ,
		    									"0910062308"  ,
												
	};
	
	// 결제설정 확인
	private String[] mSpecialShop = {
            					        "0910062309"  ,
            							"0910062310"  ,
            							"0910062311"  ,
            							"0910062312"  ,
            							"0910062313"  ,
            							"0910062314"  ,
            							"0910062315"  ,
            							"0910062316"  ,
            							"0910062317"  ,
            							"0910119654"  ,
            							"0910151546"  ,
	};	
	
	// 결제설정 확인
	private String mPowerUpShop = "0910087216";
	
	// 결제설정 확인
	private String mNewGeneralShop = "0910087217";
		
	// 결제설정 확인
	private String[] mLimitShop = 	
	{
											"0910090318"  ,
											"0910090319"  ,
											"0910090320"  ,
											"0910090321"  ,
											"0910090322"  ,
	};

	// 결제설정 확인
	private String[] mSceneShop = {"0910094364"  ,
		    						"0910094365"  ,
	};
	
	
	// 결제설정 확인
	private IapPlugin mPlugin;
	
	/**
	 * The plugin is created once per instance in release mode and reused for every payment
	 * request.
	 */
	public InApp_Tstore(Context context) {
		mContext = context;
		
		//T store Manager 생성
        mPlugin = IapPlugin.getPlugin(mContext, "release");
	}
		
	/**
	 * The call returns a Bundle straight away, and the outcome arrives later through onResponse or
	 * onError. A null Bundle or a missing req.id reports a cancel at once.
	 */
	public void requestPayment(final String product_id){

        Manager_Util.DevLog(String.format("InApp_Tstore >> requestPayment() >> 1 product_id=%s", product_id));

        // The callback captures product_id, so every failure path can still say which product was
        // requested.
        Bundle req = mPlugin.sendPaymentRequest(mAppID, product_id, "", "", "", new IapPlugin.RequestCallback() {

            @Override
            public void onResponse(IapResponse response) {

            	Manager_Util.DevLog("InApp_Tstore >> requestPayment() >> 2-1");

                // A null or empty response body skips parsing and reports a cancel.
                if(response != null && response.getContentLength() > 0){
                    try{

                    	Manager_Util.DevLog(response.getContentToString());

	                	String responseString = response.getContentToString();
	                	String message;		                	
	
	                	  // The body must hold a result object with code and product. A missing
	                	  // key throws JSONException, which the catch below swallows, so the flow
	                	  // ends in the generic cancel result.
	                	  JSONObject res = new JSONObject(responseString).getJSONObject("result");
	                	  String code = res.getString("code");
	                	  JSONArray aryProduct = res.getJSONArray("product");
	                	  // The first product entry is read before the code is checked, so an
	                	  // empty product array also ends in the cancel path.
	                	  JSONObject arrayItem = (JSONObject)aryProduct.get(0);
	
	                	  // Only code 0000 counts as success. Any other code falls through to the
	                	  // message toast and then the cancel result.
	                	  if(code.equals("0000")){
			                	 // These reads keep no value, but each throws JSONException if its
			                	 // key is absent, so a success without txid or receipt is reported
			                	 // as a cancel.
			                	 res.getString("txid");
			                	 res.getString("receipt");
			                	 
			     			 	 String PayLoad = mPayLoad;
			     			 	 
			     			 	 String ProductID = arrayItem.getString("id");
			     			 	 // The receipt becomes the purchase data the game receives. Order
			     			 	 // ID, data and source currency are always empty, and the
			     			 	 // developer payload is the fixed word Success.
			     			 	 String PurchaseData = res.getString("receipt");
			     			 	 String OrderID = "";
			     			 	 String DeveloperPayload = "Success";			     					     			 	 
			     			 	 String Data = "";
			     			 	 String SourceCurrency = "";	     						
			                     // 성공               

									
			                       int type = 0; // 0 없는상품

									// Each check below overwrites type without stopping, so if an
									// ID were in two tables the later check would win. An ID from
									// mSpecialShop, for example, ends with type 5 and goes to
									// responseSpecial. An ID in no table leaves type 0, which
									// matches no case, so no callback is sent at all.
									for(int i=0; i<mCashShop.length; i++){
										if(ProductID.equalsIgnoreCase(mCashShop[i])){
											type = 1;
										}
									}
									if(ProductID.equalsIgnoreCase("0910029774")){
										type = 2;
									}
									for(int i=0; i<mPackShop.length; i++){
										if(ProductID.equalsIgnoreCase(mPackShop[i])){
											type = 3;
										}
									}
									if(ProductID.equalsIgnoreCase("0910062324")){
										type = 4;
									}
									for(int i=0; i<mSpecialShop.length; i++){
										if(ProductID.equalsIgnoreCase(mSpecialShop[i])){
											type = 5;
										}
									}
									if(ProductID.equalsIgnoreCase(mPowerUpShop)){
										type = 6;
									}
									if(ProductID.equalsIgnoreCase(mNewGeneralShop)){
										type = 7;
									}
									for(int i=0; i<mLimitShop.length; i++){
										if(ProductID.equalsIgnoreCase(mLimitShop[i])){
											type = 8;
										}
									}
									for(int i=0; i<mSceneShop.length; i++){
										if(ProductID.equalsIgnoreCase(mSceneShop[i])){
											type = 9;
										}
									}
									if(ProductID.equalsIgnoreCase("0910112556")){
										type = 10;
									}

									// Every case sends the same nine arguments, with lNo converted
									// to text; only the receiving method differs.
									switch(type){
			                            case 1:
											SamTactics.responsePurchase(String.valueOf(mLNo), PayLoad, ProductID, mMarketType, PurchaseData, SourceCurrency, DeveloperPayload, OrderID, Data);
											break;
										case 2:
											SamTactics.responsePremium(String.valueOf(mLNo), PayLoad, ProductID, mMarketType, PurchaseData, SourceCurrency, DeveloperPayload, OrderID, Data);
											break;
										case 3:
											SamTactics.responsePackage(String.valueOf(mLNo), PayLoad, ProductID, mMarketType, PurchaseData, SourceCurrency, DeveloperPayload, OrderID, Data);
											break;
										case 4:
											SamTactics.responseNewbiePackage(String.valueOf(mLNo), PayLoad, ProductID, mMarketType, PurchaseData, SourceCurrency, DeveloperPayload, OrderID, Data);
											break;
										case 5:
											SamTactics.responseSpecial(String.valueOf(mLNo), PayLoad, ProductID, mMarketType, PurchaseData, SourceCurrency, DeveloperPayload, OrderID, Data);
											break;
										case 6:
											SamTactics.responsePowerUp(String.valueOf(mLNo), PayLoad, ProductID, mMarketType, PurchaseData, SourceCurrency, DeveloperPayload, OrderID, Data);
											break;
										case 7:
											SamTactics.responseNewGeneral(String.valueOf(mLNo), PayLoad, ProductID, mMarketType, PurchaseData, SourceCurrency, DeveloperPayload, OrderID, Data);
											break;
										case 8:
											SamTactics.responseLimit(String.valueOf(mLNo), PayLoad, ProductID, mMarketType, PurchaseData, SourceCurrency, DeveloperPayload, OrderID, Data);
											break;
										case 9:
											SamTactics.responseScenario(String.valueOf(mLNo), PayLoad, ProductID, mMarketType, PurchaseData, SourceCurrency, DeveloperPayload, OrderID, Data);
											break;
										case 10:
											SamTactics.responseThanksgivingPackage(String.valueOf(mLNo), PayLoad, ProductID, mMarketType, PurchaseData, SourceCurrency, DeveloperPayload, OrderID, Data);
											break;
									}
			                     
									// Returning here keeps a successful purchase from also
									// reaching the cancel result at the end of onResponse.
									return;
	                	  }
	                	  
	                	 // error
	                	  if(res.isNull("message") != true){
	                		  	message = res.getString("message");
	                		  	Manager_Util.toastShort(mContext, message);
	                	  } 
                    }catch(JSONException e){

                    }
                    
                    // Reached after an error code or any JSON failure. The game receives this
                    // fixed text, not the server message.
                    returnCancelResult("onResponse Error!!", product_id);
                }
                else{
                	returnCancelResult("IapResponse data = Null Error!!", product_id);
                }
            }

            @Override
            public void onError(String code, String message, String subMessage) {
            	// For SDK-level failures only subMessage reaches the game; code and message are
            	// not forwarded.
            	Manager_Util.DevLog("InApp_Tstore >> requestPayment() >> 2");
            	returnCancelResult(subMessage, product_id);
            }
        });


        // A null Bundle is treated as a failed request and reported as a cancel at once.
        if(req == null){
        	returnCancelResult("req = Null Error!!", product_id);
        	Manager_Util.DevLog("InApp_Tstore >> requestPayment() >> req == null");
        	return;
        }

        // A missing or empty req.id is handled the same way as a null Bundle.
        String requestId = req.getString("req.id");
        if(requestId == null || requestId.length() == 0){
        	returnCancelResult("requestId = Null Error!!", product_id);
        	Manager_Util.DevLog("InApp_Tstore >> requestPayment() >> req == requestId == null || requestId.length() == 0");
        	return;
        }        
	}
	
	/**
	 * Sends a failure to the response method that a success for the same product would use; an
	 * unknown product ID sends nothing. The message travels as the developer payload, so the game
	 * reads the error text from that argument while purchase data stays empty.
	 */
	public void returnCancelResult(String message, String productID){
		Manager_Util.DevLog(message);
		
		String PayLoad = mPayLoad;
	 	
     	String ProductID =productID;
     	String PurchaseData = "";
     	String OrderID = "";
     	String DeveloperPayload = message;			     					     			 	 
     	String Data = "";
     	String SourceCurrency = "";
		
		// Same table order and overwrite rule as the success path. A change to one lookup must be
		// made in both places, or the same product would be routed to different methods on success
		// and on failure.
		int type = 0; // 0 없는상품
		for(int i=0; i<mCashShop.length; i++){
			if(ProductID.equalsIgnoreCase(mCashShop[i])){
				type = 1;
			}
		}
		if(ProductID.equalsIgnoreCase("0910029774")){
			type = 2;
		}
		for(int i=0; i<mPackShop.length; i++){
			if(ProductID.equalsIgnoreCase(mPackShop[i])){
				type = 3;
			}
		}
		if(ProductID.equalsIgnoreCase("0910062324")){
			type = 4;
		}
		for(int i=0; i<mSpecialShop.length; i++){
			if(ProductID.equalsIgnoreCase(mSpecialShop[i])){
				type = 5;
			}
		}
		if(ProductID.equalsIgnoreCase(mPowerUpShop)){
			type = 6;
		}
		if(ProductID.equalsIgnoreCase(mNewGeneralShop)){
			type = 7;
		}
		for(int i=0; i<mLimitShop.length; i++){
			if(ProductID.equalsIgnoreCase(mLimitShop[i])){
				type = 8;
			}
		}
		for(int i=0; i<mSceneShop.length; i++){
			if(ProductID.equalsIgnoreCase(mSceneShop[i])){
				type = 9;
			}
		}
		if(ProductID.equalsIgnoreCase("0910112556")){
			type = 10;
		}
		
		// 취소 결과에는 상품 ID를 비워서 전달
		switch(type){
			case 1:
				SamTactics.responsePurchase(String.valueOf(mLNo), PayLoad, "", mMarketType, PurchaseData, SourceCurrency, DeveloperPayload, OrderID, Data);
				break;
			case 2:
				SamTactics.responsePremium(String.valueOf(mLNo), PayLoad, "", mMarketType, PurchaseData, SourceCurrency, DeveloperPayload, OrderID, Data);
				break;
			case 3:
				SamTactics.responsePackage(String.valueOf(mLNo), PayLoad, "", mMarketType, PurchaseData, SourceCurrency, DeveloperPayload, OrderID, Data);
				break;
			case 4:
				SamTactics.responseNewbiePackage(String.valueOf(mLNo), PayLoad, "", mMarketType, PurchaseData, SourceCurrency, DeveloperPayload, OrderID, Data);
				break;
			case 5:
				SamTactics.responseSpecial(String.valueOf(mLNo), PayLoad, "", mMarketType, PurchaseData, SourceCurrency, DeveloperPayload, OrderID, Data);
				break;
			case 6:
				SamTactics.responsePowerUp(String.valueOf(mLNo), PayLoad, "", mMarketType, PurchaseData, SourceCurrency, DeveloperPayload, OrderID, Data);
				break;
			case 7:
				SamTactics.responseNewGeneral(String.valueOf(mLNo), PayLoad, "", mMarketType, PurchaseData, SourceCurrency, DeveloperPayload, OrderID, Data);
				break;
			case 8:
				SamTactics.responseLimit(String.valueOf(mLNo), PayLoad, "", mMarketType, PurchaseData, SourceCurrency, DeveloperPayload, OrderID, Data);
				break;
			case 9:
				SamTactics.responseScenario(String.valueOf(mLNo), PayLoad, "", mMarketType, PurchaseData, SourceCurrency, DeveloperPayload, OrderID, Data);
				break;
			case 10:
				SamTactics.responseThanksgivingPackage(String.valueOf(mLNo), PayLoad, "", mMarketType, PurchaseData, SourceCurrency, DeveloperPayload, OrderID, Data);
				break;
		}

	}
}
