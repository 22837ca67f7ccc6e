/*
 * Runs a purchase through Utils.getInstances().pay and blocks the calling thread until it gets an
 * answer. pay looks up the code stored under the point plus ".number", posts a UIRun to the UI
 * thread, and polls callReturn. Listener's callback, or UIRun's catch when the call throws, writes
 * mCurPayResult and then sets callReturn. Pause and resume are passed on to Utils.
 */
package net.dranonex.pay;

import android.util.Log;

import com.unicom.dcLoader.Utils;

import net.dranonex.game.GameActivity;
import net.dranonex.game.GamePay;

public class GamePayUni extends GamePay 
{
	/**
	 * Volatile because it is set on the UI thread or by the SDK callback and read by the polling
	 * thread in pay.
	 */
	public volatile boolean callReturn = false;  
	/**
	 * pay does not reset this field. Each path writes it before setting callReturn, so the
	 * volatile write makes the new result visible when the loop ends.
	 */
	int mCurPayResult = PayResult.eResultNull.ordinal(); 

	public GamePayUni() {
	}  
   
	@Override
	public int pay(String point) 
	{
		super.pay(point);
		String payCode = getKeyValue(point + ".number");

		callReturn = false;
		Log.d("GamePay", "pay.before");
		GameActivity.self.runOnUiThread(new UIRun(payCode));
		 
		// Blocks the caller, polling every 100 ms, until the Listener runs or the SDK call throws.
		// An interrupt returns eResultNull.
		while(callReturn == false)
		{
			try 
			{
				Log.d("GamePay", "pay.sleep");
				Thread.sleep(100);
			} catch (InterruptedException e) 
			{
				Log.d("GamePay", "pay.sleepException");
				return PayResult.eResultNull.ordinal();
			}
		}
			

		
		Log.d("GamePay", "pay.return");
		return mCurPayResult;	
		
	}
	
	private class UIRun implements Runnable 
    { 
		private String payCode;
    	UIRun(String payCode)
		{
    		this.payCode = payCode;
		}

        public void run() { 
        	try {
				Utils.getInstances().pay(GameActivity.self,//上下文
						 			payCode, //商品计费点	
						 			
						  new Listener()//支付结果回调接口
						 		); 
				Log.d("GamePay", "pay Point Number" + payCode);
			} catch (Exception e) {
				e.printStackTrace(); 
				// A throwing pay call reports failure and ends the wait at once.
				mCurPayResult = PayResult.eResultFailed.ordinal();
				callReturn = true;
			}
        }  
   }
	
	private class Listener implements Utils.UnipayPayResultListener
	{
		@Override
		public void PayResult(String code,int flag,int flag2,String error) 
		{
			Log.d("GamePay", "code:" + code + "; flag:" + flag + "; flag2:" + flag2 + ";error:" + error);
			
			// Only flag 1 gives eResultOK. Flags 2, 3 and all others give eResultFailed, and
			// callReturn is set afterwards in every case.
			switch(flag)
			{
				case 1:
					mCurPayResult = PayResult.eResultOK.ordinal();
					break;
				case 2:			   
					mCurPayResult = PayResult.eResultFailed.ordinal();
					break;
				case 3:
					mCurPayResult = PayResult.eResultFailed.ordinal();
					break;
				default:
					mCurPayResult = PayResult.eResultFailed.ordinal();
			}
			callReturn = true;
		}
	} 
	
	@Override
	public void onActivityPause() 
	{
		super.onActivityPause();
		Utils.getInstances().onPause(GameActivity.self);
		
	}
	
	@Override
	public void onActivityResume() 
	{
		super.onActivityResume();
		Utils.getInstances().onResume(GameActivity.self);
		
	}
}
