/*
 * Connects the game's pay, exit and lifecycle hooks to the UC SDK. onActivityCreate registers the
 * SDK callbacks and initializes it, and pause and resume are passed on to the SDK. pay, exitCheck
 * and moreApp post their SDK work to the UI thread through GameActivity.self, then block the
 * calling thread by polling volatile fields that the callbacks set. For payment, payReal builds an
 * Intent from key values stored under payPoint. The pay code comes from the SIM operator:
 * getOperator reads it, getOperatorByMnc maps it to a serverPartner ordinal, and getPaycode picks
 * the matching key suffix.
 */
package net.dranonex.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.play.dserv.CheckTool;
import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import net.dranonex.game.GameActivity;

public class GamePayUC extends net.dranonex.game.GamePay
{
	/**
	 * Static, so it keeps the last exit answer between calls. It is written by the exit callback
	 * on the UI thread and polled by ucExit; eExitNull means no answer yet.
	 */
	static volatile ExitResult exitReturn = ExitResult.eExitNull;
	/**
	 * Shared by moreApp and pay. Each resets it to false before posting work, and the UI-thread
	 * code or an SDK callback sets it true, which ends the caller's polling loop.
	 */
	volatile boolean callReturn = false;  
	
	public ExitResult exitCheck = ExitResult.eExitNull;   
	/**
	 * Holds a PayResult ordinal. pay presets it to eResultFailed, so a throwing SDK call or an
	 * error callback reports failure.
	 */
	int mCurPayResult = PayResult.eResultNull.ordinal();

	/**
	 * Registers both callbacks before calling init, so the init result has a listener to reach,
	 * then reports the create lifecycle event.
	 */
	static void ucInit(String appid,String appkey) 
	{
        UCGameSdk.defaultSdk().setCallback(1, new SDKCallbackListener() 
        {
        	@Override
			public void onSuccessful(int status, Response data) 
        	{
				// 100: init callback
				if(data.getType() == 100) 
				{
					Toast.makeText(GameActivity.self, "支付初始化成功!",Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onErrorResponse(SDKError error) {
		
				Toast.makeText(GameActivity.self, "支付初始化失败!",Toast.LENGTH_LONG).show();
			}
		});
        
        // Every status code falls to default, so this listener takes no action.
        UCGameSdk.defaultSdk().setCallback(0, new UCCallbackListener<String>() {
        	
        	@Override
        	public void callback(int statuscode, String data) { 
        		switch (statuscode) { 
        		default:
        			break;
        		}
        		}

        	});
        
        // An exception from init is printed and swallowed, so the lifeCycle call below still runs.
        try 
        {
        	   UCGameSdk.defaultSdk().init(GameActivity.self, new Bundle());
        	} 
        	catch (Exception e) {
        	    e.printStackTrace();
        	}
        
        UCGameSdk.defaultSdk().lifeCycle(GameActivity.self, ActivityLifeCycle.LIFE_ON_CREATE);
    }

	/**
	 * Posts the SDK exit dialog to the UI thread, then checks once a second until the callback
	 * answers.
	 */
	static ExitResult ucExit()
	{
		Log.d("dranonex::GamePayUC", "ucExit::start");
		// The reset is needed because the field is static: without it, a second call would return
		// the previous answer at once.
		exitReturn = ExitResult.eExitNull; 
		
		
		GameActivity.self.runOnUiThread(new Runnable()
		{ 
			public void run()
			{
				UCGameSdk.defaultSdk().exit(GameActivity.self,
				new UCCallbackListener<String>() 
				{
					@Override 
					public void callback(int statuscode, String data) 
					{
						Log.d("dranonex::GamePayUC", "exitCallBack");
						// Status 10 gives eExitOK and any other status gives eExitCancel, so every
						// callback ends the wait.
						if (statuscode == 10) //确认退出
						{
							exitReturn = ExitResult.eExitOK;
						}
						else
						{
							exitReturn = ExitResult.eExitCancel;
						}
					} 
				}); 
			}
		});
		
		while(exitReturn == ExitResult.eExitNull)
		{
			try 
			{
				Log.d("dranonex::GamePayUC", "exitSleep");
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// An interrupt while waiting counts as a confirmed exit.
				return ExitResult.eExitOK;
			}
		}
		Log.d("dranonex::GamePayUC", "ucExit::end");
		return exitReturn;
	}

	@Override
	public void init() 
	{ 
		super.init();
		this.setKeyValue("XinShouLiBao.include","false");
	}
	
	@Override
	public void onActivityCreate() 
	{
		super.onActivityCreate();
		ucInit(getKeyValue("pay.appid"), getKeyValue("pay.appkey"));
	}
	
	@Override
	public void onActivityPause() 
	{
		super.onActivityPause();
		UCGameSdk.defaultSdk().lifeCycle(GameActivity.self, ActivityLifeCycle.LIFE_ON_PAUSE);
		
	} 
	
	@Override
	public void onActivityResume() 
	{
		super.onActivityResume();
		UCGameSdk.defaultSdk().lifeCycle(GameActivity.self, ActivityLifeCycle.LIFE_ON_RESUME);		
	}
	
	@Override
	public int exitCheck() 
	{
		super.exitCheck();
		
		// Blocks until the exit dialog is answered, then returns the ExitResult ordinal.
		exitCheck = ucExit();			
		
		return exitCheck.ordinal();
	}
	
	@Override
	public void moreApp()
	{
		super.moreApp();
		
    	// Reset before posting so the loop below waits for this call's CheckTool.more rather than
    	// an earlier one; it checks every 100 ms and returns early on interrupt.
    	callReturn = false;

    	GameActivity.self.runOnUiThread(new Runnable() 
    	{
            public void run() 
            {
            	CheckTool.more(GameActivity.self);
            	Log.d("GamePayUC", "moreApp.run");
            	callReturn = true;
            }
     
        });	
	
    	while (callReturn == false) 
		{
			try 
			{
				Log.d("GamePayUC", "moreApp.sleep");
				Thread.sleep(100);
			} catch (InterruptedException e) 
			{
				Log.d("GamePayUC", "moreApp.sleepException");
				return;
			}
		}
    	
    	Log.d("GamePayUC", "moreApp.return");    	
	}

	@Override
	public int needMoreApp() 
	{
		super.needMoreApp();
		// Returns 0 whatever the base class computes.
		return 0;
	}	

	
	@Override
	public int pay(String point)
	{
		super.pay(point);
		
		callReturn = false;
		// Preset to failure. Only a type-101 success callback changes it to eResultOK.
		mCurPayResult = PayResult.eResultFailed.ordinal(); 
		
		// Stored before payReal is posted, because payReal, getPaycode and getPayInfo build their
		// keys from it on the UI thread.
		payPoint = point; 
		
	
		Log.d("dranonex::UCGameSdk", "payBegin");
		GameActivity.self.runOnUiThread(new Runnable() 
		{
            public void run() 
            {            	
            	payReal();
            }
     
        });

		
		// Ends only when a callback, or a throwing SDK call, sets callReturn. A success callback
		// whose type is not 101 leaves it unset and the wait goes on.
		while(callReturn == false)
		{
			try 
			{
				Log.d("GamePayUC", "pay.sleep");
				Thread.sleep(100);
			} catch (InterruptedException e) 
			{
				Log.d("GamePayUC", "pay.sleepException");
				return PayResult.eResultNull.ordinal();
			}
		}
		
		Log.d("GamePayUC", "pay.return");
		return mCurPayResult;  
	}
	
	String payPoint = ""; 
	
	public String getPayInfo()
	{
		// Builds the key as point plus ".payInfo". For example, after pay("p1") it reads
		// "p1.payInfo", the same value payReal sends as order_amount.
		return getKeyValue(payPoint + ".payInfo");
	}
	

	/**
	 * Runs on the UI thread, posted by pay. It puts the app name, amount and product name from key
	 * values into the Intent, then adds pay_code when one is found.
	 */
	public void payReal()
	{
			   
			Intent intent = new Intent();

			intent.putExtra("app_name",getKeyValue("pay.appname"));
			Log.d("dranonex::GamePayUC::appname", getKeyValue("pay.appname"));
			
			intent.putExtra("order_amount", getKeyValue(payPoint+".payInfo"));
			Log.d("dranonex::GamePayUC::payinfo", getKeyValue(payPoint+".payInfo"));
			
			intent.putExtra("product_name", getKeyValue(payPoint+".lastname"));
			Log.d("dranonex::GamePayUC::lastname", getKeyValue(payPoint+".lastname"));
					
		
			String paycode = getPaycode(GameActivity.self);
			// An empty code only shows a toast. The Intent then goes to SDKCore.pay without a
			// pay_code extra.
			if (TextUtils.isEmpty(paycode)) 
			{
				Toast.makeText(GameActivity.self, "无法识别SIM卡!不支持使用短信支付!",Toast.LENGTH_SHORT).show();
			} 
			else 
			{
				Log.d("dranonex::GamePayUC::paycode", paycode);
				intent.putExtra("pay_code", paycode);
			}
			
			
			
			try 
			{
				   SDKCore.pay(GameActivity.self, intent, new SDKCallbackListener()
				    {
						@Override
						public void onErrorResponse(SDKError error) 
						{
							Log.d("dranonex::GamePayUC", "pay.failed");
							// An error records failure and ends pay's wait.
							mCurPayResult = PayResult.eResultFailed.ordinal();
							callReturn = true;
						}

						@Override
				        public void onSuccessful(int status, Response data) 
				        {
				        	// 101: pay callback
				        	if(data.getType() == 101)
				        	{
				        		// The response message is set to "00" before success is recorded.
				        		data.setMessage("00");
				        		Log.d("dranonex::GamePayUC", "pay.success");
				        		mCurPayResult = PayResult.eResultOK.ordinal();
				        		callReturn = true;
				        	}
				        }
				    });
				} 
				catch (Exception e) 
				{
				    e.printStackTrace();
				    // A throwing pay call ends the wait. mCurPayResult keeps the eResultFailed
				    // value preset by pay.
				    callReturn = true;
				}
	}
	
	
	/**
	 * Picks the key suffix by operator. For example, "46001" maps to unicom, so the key is
	 * "<point>.number". The default branch, an operator getOperatorByMnc does not know, gives "".
	 */
	private String getPaycode(Context ctx) 
	{
		int nOperator = getOperatorByMnc(getOperator(ctx));
		String paycode = "";
		switch (nOperator) 
		{
			case 0: // mobile
				paycode = getKeyValue(payPoint + ".code");
				break;
			case 1: // unicom
				paycode = getKeyValue(payPoint + ".number");
				break;
			case 2: // telecom
				paycode = getKeyValue(payPoint + ".firstname");
				break;
			default:
				break;
		}
		return paycode;
	}
	
	
	/**
	 * Parses the whole string as one number and returns a serverPartner ordinal, which matches
	 * getPaycode's cases 0, 1 and 2. For example, "46002" parses to 46002 and gives CHINA_MOBILE,
	 * ordinal 0.
	 */
	public static int getOperatorByMnc(String mccmnc) 
	{
		int mnc;
		try 
		{
			mnc = Integer.parseInt(mccmnc);
		} catch (NumberFormatException e) 
		{
			// Unparseable input, including the empty string from getOperator, falls to 0, which is
			// no operator's code.
			mnc = 0;
			Log.i("OperatorConstants", "mccmnc = " + mccmnc);
		}

		// Any code not listed below yields -1: no operator known.
		int operator = -1;

		switch (mnc) 
		{
			case 46000:
			case 46002:
			case 46007:
			case 46020:
				// The value is ordinal(), not nCode, so the declaration order of serverPartner
				// fixes these numbers.
				operator = serverPartner.CHINA_MOBILE.ordinal();
				break;
			case 46001:
			case 46006:
				operator = serverPartner.CHINA_UNICOM.ordinal();
				break;
			case 46003:
			case 46005:
			case 46011:
				operator = serverPartner.CHINA_TELECOM.ordinal();
				break;
		}

		return operator;
	}
	
	public static String getOperator(Context context) 
	{
		 String operatorString = "";
		// Returns "" unless the SIM is ready, which getOperatorByMnc then maps to no operator.
		if(getSimState(context))
		{
			TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			// getSimOperator can return null; that leaves the result as "".
			String operator = telephonyManager.getSimOperator();
			if (operator != null)
			{
				operatorString = operator ;
			}
		}
		return operatorString;
	}

	public static boolean getSimState(Context context) 
	{
		boolean state = false;

		TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// Only SIM_STATE_READY counts as ready. Every other state returns false.
		if (telManager.getSimState() == TelephonyManager.SIM_STATE_READY) 
		{
			state = true;
		}
		return state;
	}

	
	/**
	 * Only ordinal() is read in this code. nCode is set equal to each ordinal but never read.
	 */
	public enum serverPartner 
	{
		CHINA_MOBILE(0), CHINA_UNICOM(1), CHINA_TELECOM(2); 

		private int nCode;

		private serverPartner(int a_nCode) 
		{
			this.nCode = a_nCode;
		}
	}
}
