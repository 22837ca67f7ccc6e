/*
 * Stand-in for UC's platform SDK (cn.uc.gamesdk.sa.UCGameSdk), which no registry serves. init answers
 * the slot-1 listener at once, lifeCycle logs the event, and exit asks in a dialog whether to leave
 * the game: confirm calls back status 10, cancel status 11.
 */
package cn.uc.gamesdk.sa;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;

import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;

public class UCGameSdk
{
	private static final UCGameSdk sdk = new UCGameSdk();
	private final Object[] callbacks = new Object[2];

	public static UCGameSdk defaultSdk()
	{
		return sdk;
	}

	public void setCallback(int slot, Object listener)
	{
		callbacks[slot] = listener;
	}

	public void init(Activity activity, Bundle params)
	{
		((SDKCallbackListener) callbacks[1]).onSuccessful(0, new Response(100));
	}

	public void lifeCycle(Activity activity, ActivityLifeCycle event)
	{
		Log.d("UCGameSdk", "lifeCycle " + event);
	}

	public void exit(Activity activity, final UCCallbackListener<String> listener)
	{
		new AlertDialog.Builder(activity)
			.setMessage("确定退出游戏?")
			.setPositiveButton("退出", (dialog, which) -> listener.callback(10, "exit"))
			.setNegativeButton("取消", (dialog, which) -> listener.callback(11, "cancel"))
			.show();
	}
}
