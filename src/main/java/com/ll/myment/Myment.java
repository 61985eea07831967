/*
 * Static facade that loads the item catalogue from an asset, starts SMS payments through the UC
 * pay SDK, and reports results and game events to Lua and TalkingData. init must run first. It
 * parses the transformed asset into payInfo and payItemInfo, builds the purchase object, starts
 * analytics and registers the SDK callbacks. startPay looks up an item by pay code and picks a
 * SIM-specific code via getOperator, getOperatorByMnc and getPaycode. It then passes the order to
 * SDKCore.pay, whose callbacks answer a Lua function. The remaining methods forward mission, event
 * and item calls to analytics, handle game exit and open links.
 */
package com.ll.myment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Myment {
	
	private static MyPurchase m_sPurchase;
	static Activity m_Activity;
	private static Context m_sContext;
	/**
	 * Top-level settings from the asset, keyed by element name; handed to MyToPurchase in init.
	 */
	private static HashMap<String,String> payInfo;
	/**
	 * Item maps keyed by each item's paycode text; startPay reads price, name, orderDesc and
	 * paycode from them.
	 */
	private static HashMap<String,HashMap<String,String>> payItemInfo;
	
	/**
	 * context must be an Activity, since it is cast and later used for SDK calls; payInfoInit must
	 * run before the Log line and the MyToPurchase constructor, which both read payInfo.
	 */
	public static void init(Context context , MymentListener listener){
		m_sContext = context;
		m_Activity = (Activity) m_sContext;
		payInfoInit();
		Log.i("mydubug", "payInfoInit: " + payInfo.size() + " fields, pay codes " + payItemInfo.keySet());
		m_sPurchase = new MyToPurchase(context,payInfo,listener);
		ApplicationInfo appInfo = null;
		try {
			appInfo = m_sContext.getPackageManager()
					  .getApplicationInfo(m_sContext.getPackageName(),PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// The channel comes from the UMENG_CHANNEL meta-data entry and is passed to TalkingData;
		// the account is then set to the TalkingData device id.
		String channel = appInfo.metaData.getString("UMENG_CHANNEL");
		TalkingDataGA.init(m_sContext,"YOUR_TALKINGDATA_APP_ID",channel);
		TDGAAccount.setAccount(TalkingDataGA.getDeviceId(m_sContext));
		sdkinit();
	}
	
	/**
	 * Order id and pay point of the latest startPay; the pay callbacks read these statics when
	 * they fire, so they describe the most recent call.
	 */
	private static String mOrderId = "";
	private static String paypointnum = "";
	private static SDKCallbackListener mInitSdkCallbackListener = new SDKCallbackListener() {
		// 支付sdk初始化回调接口
		@Override
		public void onSuccessful(int type, Response response) {
			Log.d("AppActivity", "支付初始化成功，可以调用支付接口了");
		}

		@Override
		public void onErrorResponse(SDKError error) {
			Log.e("AppActivity", "支付初始化失败:" + error);
		}
	};

	/**
	 * Registers the init listener under key 1 and a status listener under key 0, then starts the
	 * UC SDK with an empty Bundle; status 0 is logged as success, any other status logs the data
	 * text or a fallback message.
	 */
	private static void sdkinit() {
		Log.d("ddd", "AppActivityon:sdkinit");
		// 设置Sdk的InitCallbackListener回调监听器
		UCGameSdk.defaultSdk().setCallback(1,
				mInitSdkCallbackListener);

		// 设置Sdk的函数回调监听器
		UCGameSdk.defaultSdk().setCallback(
				0,
				new UCCallbackListener<String>() {

					public void callback(int statuscode, String data) {
						switch (statuscode) {
						case 0:
							Log.d("ddd", "UCGameSDKStatusCode.SUCCESS");
							break;
						default:
							Log.d("ddd",
									"AppActivityon:sdkinit msg="
											+ (TextUtils.isEmpty(data) ? "SDK occur error!"
													: data));
						}
					}
				});
		try {
			Bundle payInitData = new Bundle();
			UCGameSdk.defaultSdk().init(
					m_Activity, payInitData);
		} catch (Exception e) {
		}

	}

	/**
	 * re_num keeps the raw pay code before getPaycode can pad paypointnum; callback_fun is the Lua
	 * function handle answered by the pay callbacks.
	 */
	private static String re_num = "";
	private static int callback_fun=0;
	public static void startPay(String payCode,int callback){
		final HashMap<String,String> payInfo = payItemInfo.get(payCode);
		
		// Order id is the current millisecond time followed by a non-negative random int, e.g.
		// time 123 and random 45 give "12345".
		int ran = (int) (Math.random()*Integer.MAX_VALUE);
		mOrderId = String.valueOf(System.currentTimeMillis()) + ran;
		String price=payInfo.get("price");
		// price is divided by 100 with integer division, so "600" gives 6 and "150" gives 1; the
		// undivided value goes in as the second amount.
		TDGAVirtualCurrency.onChargeRequest(mOrderId , payInfo.get("name") , Integer.parseInt(price)/100,"CNY", Integer.parseInt(price), "QY_PAY");
		
		paypointnum = payInfo.get("paycode");
		re_num=paypointnum;
		callback_fun=callback;
				Intent data = new Intent();
				data.putExtra("app_name", "隔壁老王的飞刀");
				data.putExtra("order_amount", ""+Integer.parseInt(price)/100);
				data.putExtra("product_name", payInfo.get("name"));
				data.putExtra("attach_info", payInfo.get("orderDesc"));
				
				// getOperatorByMnc maps an unrecognised or missing SIM to group 0, so such a
				// device gets the zero-padded code.
				String simPayCode = getPaycode(m_sContext);
				if(TextUtils.isEmpty(simPayCode)){
					Toast.makeText(m_sContext, "无法识别SIM卡!不支持使用短信支付!", Toast.LENGTH_SHORT).show();
				}else{
					data.putExtra("pay_code", simPayCode);
				}
				try {
					SDKCore.pay((Activity)m_sContext, data, new SDKCallbackListener() {
						@Override
						public void onSuccessful(int type, Response response) {
							// 101: pay success
							if(response.getType() == 101){
								response.setMessage("00");
								Log.i("my_debug", "支付成功了");
								// Lua receives "success," plus re_num parsed as an int, so a pay
								// code "007" reports as "success,7".
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback_fun, "success,"+Integer.parseInt(re_num));
								TDGAVirtualCurrency.onChargeSuccess(mOrderId);
							}
						}
						@Override
						public void onErrorResponse(SDKError mError) {
							Log.i("my_debug", "支付失败了");
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback_fun, "failed,"+Integer.parseInt(re_num));
						}
					});
				} catch (Exception e) {
					
				}
	}
	
	/**
	 * Derives the SMS code from paypointnum per operator group: groups 0 and 1 zero-pad to three
	 * digits (7 gives "007"), group 2 prefixes "TOOL" ("TOOL7"); group 1 also writes the padded
	 * value back into paypointnum. A non-numeric pay code makes parseInt throw in groups 0 and 1.
	 */
	private static String getPaycode(Context ctx){
		int operator = getOperatorByMnc(getOperator(ctx));
		String paycode = "";
		switch (operator) {
			case 0://移动
				paycode = String.format("%03d", Integer.parseInt(paypointnum)) ;
				break;
			case 1://联通
				paycode = String.format("%03d", Integer.parseInt(paypointnum)) ;
				paypointnum=paycode;
				break;
			case 2://电信
				paycode="TOOL"+paypointnum;
				break;
			default:
			break;
		}
		
		return paycode;
	}
	
	
	/**
	 * 判断手机SIM卡状态是否正常
	 * 
	 * @param ctx
	 * @return true 表示正常, false表示异常
	 */
	public static boolean getSimState(Context ctx) {
		TelephonyManager telephonyManager = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/**
	 * Returns the SIM operator's MCC+MNC string only when the SIM is ready, otherwise an empty
	 * string.
	 */
	public static String getOperator(Context ctx) {
		String type = "";
		if (getSimState(ctx)) {
			TelephonyManager telephonyManager = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			String operator = telephonyManager.getSimOperator();
			if (operator != null) {
				type = operator;
			}
		}

		return type;
	}

	/**
	 * Empty, non-numeric and unlisted codes all fall through to group 0, the same as the first
	 * list; e.g. "46001" gives 1, "46003" gives 2, "99999" gives 0.
	 */
	public static int getOperatorByMnc(String mccmnc) {
		if (TextUtils.isEmpty(mccmnc)) {
			return 0;
		}

		int mccmncNumber = 0;
		try {
			mccmncNumber = Integer.parseInt(mccmnc);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		int operator = 0;
		switch (mccmncNumber) {
		case 46000:
		case 46002:
		case 46007:
		case 46020:
			operator = 0;
			break;
		case 46001:
		case 46006:
			operator = 1;
			break;
		case 46003:
		case 46005:
		case 46011:
			operator = 2;
			break;
		default:
			break;
		}

		return operator;
	}
	
	
	/**
	 * Reads the whole asset in one read sized by available(). The buffer position is left at the
	 * end after put, so callers use array() rather than reading from the buffer. On IOException it
	 * returns null.
	 */
	public static ByteBuffer getPayInfoData(String fileName){
		ByteBuffer retBuf = null;
		try {
			InputStream is = m_sContext.getAssets().open(fileName);  
			byte[] buffer =  new byte[is.available()];
			is.read(buffer);
			// swap the high and low nibble of every byte
			for(int i=0; i<buffer.length; i++){
				buffer[i] = (byte) (((buffer[i]&0xf)<<4) | ((buffer[i]&0xf0)>>4));
			}
			
			retBuf = ByteBuffer.allocate(buffer.length);
			retBuf.put(buffer);
			return retBuf;
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return retBuf;
	}
	
	/**
	 * Parses the transformed MyInfo.bin as XML. Each element child of the root named payList (any
	 * case) fills payItemInfo, and every other element child becomes a name-to-text entry in
	 * payInfo, with a later duplicate name replacing the earlier one. Non-element nodes are
	 * skipped, and both maps are recreated once parsing succeeds.
	 */
	public static void payInfoInit(){
		try {
			String payFile = "MyInfo.bin";
			
			byte[] buffer = getPayInfoData(payFile).array();
			
			InputStream inputStream = new ByteArrayInputStream(buffer);  
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			
			Document dom = builder.parse(inputStream);
			Element root = dom.getDocumentElement();
			
			Node node = root.getFirstChild();
			payInfo = new HashMap<String,String>();
			payItemInfo = new HashMap<String,HashMap<String,String>>();
			while(node!=null){
				if(node.getNodeType() == Node.ELEMENT_NODE){
					if(node.getNodeName().equalsIgnoreCase("payList")) {
						payItemInfoInit(node);
					}else{
						payInfo.put(node.getNodeName(), node.getTextContent());
					}
				}
				node = node.getNextSibling();
			}

		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each element child of payList is one item; its element children become a name-to-text map
	 * keyed under the text of the child named paycode (any case). An item without one is stored
	 * under "", and a repeated code replaces the earlier item.
	 */
	public static void payItemInfoInit(Node node){
		NodeList nodePayItemList = node.getChildNodes();
		for(int i=0; i<nodePayItemList.getLength(); i++){
			Node nodePayItem = nodePayItemList.item(i);
			if (nodePayItem.getNodeType() == Document.ELEMENT_NODE) {
				String itemCode = "";
				HashMap<String, String> itemInfo = new HashMap<String, String>();
				NodeList payItemAttrList = nodePayItem.getChildNodes();
				for(int j=0; j<payItemAttrList.getLength(); j++){
					Node payItemAttr = payItemAttrList.item(j);
					if(payItemAttr.getNodeType() == Document.ELEMENT_NODE){
						itemInfo.put(payItemAttr.getNodeName(), payItemAttr.getTextContent());
						if(payItemAttr.getNodeName().equalsIgnoreCase("paycode")){
							itemCode = payItemAttr.getTextContent();
						}
					}
				}
				payItemInfo.put(itemCode, itemInfo);
			}
		}
	}
	
	/**
	 * Needs init to have run, since m_sPurchase is set there.
	 */
	public static MymentListener getPurchaseListener(){
		return m_sPurchase.m_listener;
	}
	
	public static void onMissionBegin(String missionId){
		TDGAMission.onBegin(missionId);
	}
	public static void onMissionCompleted(String missionId){
		TDGAMission.onCompleted(missionId);
	}
	public static void onMissionFailed(String missionId, String des){
		TDGAMission.onFailed(missionId , des);
	}
	
	/**
	 * Sends the event with no parameter map.
	 */
	public static void onTdonEvent(String eventId){
		TalkingDataGA.onEvent(eventId, null);
	}
	public static void onTonPurchase(String eventId , int itemNumber , int priceInVirtualCurrency){
		Log.i("mydubug",eventId+","+itemNumber+","+priceInVirtualCurrency);
		TDGAItem.onPurchase(eventId , itemNumber , priceInVirtualCurrency);
	}
	
	static int callbackFun_uc=0;
	/**
	 * Shows the UC exit flow on the UI thread; only status 10 calls the stored Lua function with
	 * "ok", other statuses give no answer.
	 */
	public static void GameExit_UC(int callback){
		callbackFun_uc=callback;
		m_Activity.runOnUiThread(new Runnable() {
			public void run() {
				UCGameSdk.defaultSdk().exit(m_Activity,new UCCallbackListener<String>() {  
					 public void callback(int statuscode, String data) {  
					 switch (statuscode) {
					 case 10:
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callbackFun_uc, "ok");
					 	 break; 
				        } 
					       } 
				  });
			}
		});
	}
	   
	/**
	 * Opens the link with an ACTION_VIEW intent started from the stored context.
	 */
	public static void openUrl(String url){
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);   
        m_sContext.startActivity(intent);
	}
}
