package net.dranonex.game;

import android.util.Log;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The pay calls of a build with no channel SDK, and the key values of assets/pay.properties. Each
 * channel class calls these first and goes on.
 */
public class GamePay
{
	// The ordinals are what the game gets back.
	public enum PayResult { eResultNull, eResultOK, eResultFailed }

	public enum ExitResult { eExitNull, eExitOK, eExitCancel }

	private final Properties keyValues = new Properties();

	public void init()
	{
		// A missing or unreadable file is only logged, so the pay calls go on and every key reads
		// as an empty string.
		try (Reader reader = new InputStreamReader(GameActivity.self.getAssets().open("pay.properties"), StandardCharsets.UTF_8))
		{
			keyValues.load(reader);
		}
		catch (Exception e)
		{
			Log.e("GamePay", "pay.properties not read", e);
		}
	}

	public String getKeyValue(String key)
	{
		// An unknown key gives "", never null.
		return keyValues.getProperty(key, "");
	}

	public void setKeyValue(String key, String value)
	{
		keyValues.setProperty(key, value);
	}

	public void onActivityCreate()
	{
	}

	public void onActivityPause()
	{
	}

	public void onActivityResume()
	{
	}

	public int pay(String point)
	{
		// Ordinal 0, as in exitCheck, means no channel gave an answer.
		return PayResult.eResultNull.ordinal();
	}

	public int exitCheck()
	{
		return ExitResult.eExitNull.ordinal();
	}

	public void moreApp()
	{
	}

	public int needMoreApp()
	{
		return 0;
	}
}
