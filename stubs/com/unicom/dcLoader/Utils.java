/*
 * Stand-in for the Unicom billing SDK (com.unicom.dcLoader.Utils), which no registry serves. It bills
 * nothing: every pay is answered unpaid through the listener, unless a test's own call to setPaid
 * says otherwise. An empty pay code is refused with an exception.
 */
package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

public class Utils
{
	public interface UnipayPayResultListener
	{
		void PayResult(String code, int flag, int flag2, String error);
	}

	private static final Utils instance = new Utils();
	private boolean paid = false;

	public static Utils getInstances()
	{
		return instance;
	}

	/** For tests alone: answer the next pays paid (flag 1) or unpaid (flag 2). */
	public void setPaid(boolean paid)
	{
		this.paid = paid;
	}

	public void pay(Context context, String payCode, UnipayPayResultListener listener)
	{
		if (payCode.isEmpty())
		{
			throw new IllegalArgumentException("no pay code");
		}
		if (paid)
		{
			listener.PayResult(payCode, 1, 0, null);
		}
		else
		{
			listener.PayResult(payCode, 2, 0, "not paid");
		}
	}

	public void onPause(Context context)
	{
		Log.d("Utils", "onPause");
	}

	public void onResume(Context context)
	{
		Log.d("Utils", "onResume");
	}
}
