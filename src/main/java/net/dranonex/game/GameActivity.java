package net.dranonex.game;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The game's activity: it creates the channel class named by its meta-data "pay.class" and hands
 * it the activity's life cycle.
 */
public class GameActivity extends Activity
{
	public static GameActivity self;
	public static GamePay payInstance;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set before the channel is made, because GamePay.init reads its assets through self.
		self = this;
		try
		{
			String payClass = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).metaData.getString("pay.class");
			payInstance = (GamePay) Class.forName(payClass).getDeclaredConstructor().newInstance();
		}
		catch (Exception e)
		{
			// If the meta-data is missing, or the class is absent, cannot be constructed or is not
			// a GamePay, the start fails here rather than running with no channel.
			throw new IllegalStateException("pay.class", e);
		}
		payInstance.init();
		payInstance.onActivityCreate();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		payInstance.onActivityPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		payInstance.onActivityResume();
	}
}
