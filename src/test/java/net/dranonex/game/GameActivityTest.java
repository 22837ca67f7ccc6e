/*
 * Builds the game activity under Robolectric and checks three things: the manifest's pay.class
 * yields a GamePayUC, its key values were read, and pause and resume reach the UC platform SDK.
 */
package net.dranonex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.dranonex.pay.GamePayUC;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest
{
	@Test
	public void startMakesTheManifestsChannelAndHandsItTheLifeCycle()
	{
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();

		// payInstance is a static field set in onCreate, so after setup() it holds the object this
		// activity made.
		GamePay pay = GameActivity.payInstance;
		assertTrue(pay instanceof GamePayUC);
		assertEquals("新手礼包", pay.getKeyValue("XinShouLiBao.lastname"));
		assertEquals("false", pay.getKeyValue("XinShouLiBao.include"));
		assertEquals("支付初始化成功!", ShadowToast.getTextOfLatestToast());

		// Clearing the log first makes the pause entry index 0 and the resume entry index 1 under
		// the UCGameSdk tag.
		ShadowLog.reset();
		controller.pause().resume();
		assertEquals("lifeCycle LIFE_ON_PAUSE", ShadowLog.getLogsForTag("UCGameSdk").get(0).msg);
		assertEquals("lifeCycle LIFE_ON_RESUME", ShadowLog.getLogsForTag("UCGameSdk").get(1).msg);
	}
}
