/*
 * Stand-in for UC's billing SDK (cn.uc.paysdk.SDKCore), which no registry serves. It bills nothing:
 * every pay is answered unpaid through onErrorResponse, unless a test's own call to setPaid says
 * otherwise; then onSuccessful gets a pay callback (type 101). An order with no amount is refused
 * with an exception.
 */
package cn.uc.paysdk;

import android.app.Activity;
import android.content.Intent;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

public class SDKCore
{
	private static boolean paid = false;

	/** For tests alone: answer the next pays paid or unpaid. */
	public static void setPaid(boolean isPaid)
	{
		paid = isPaid;
	}

	public static void pay(Activity activity, Intent intent, SDKCallbackListener listener)
	{
		if (intent.getStringExtra("order_amount").isEmpty())
		{
			throw new IllegalArgumentException("no order amount");
		}
		if (paid)
		{
			listener.onSuccessful(0, new Response(101));
		}
		else
		{
			listener.onErrorResponse(new SDKError());
		}
	}
}
