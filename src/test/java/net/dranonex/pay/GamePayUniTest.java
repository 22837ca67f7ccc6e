/*
 * Switches the channel to GamePayUni by rewriting the activity's pay.class meta-data before the
 * activity is built. It then checks that pay returns the ordinal matching the Unicom Utils answer,
 * that it logs the point number, and that a point with no code fails.
 */
package net.dranonex.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.unicom.dcLoader.Utils;

import net.dranonex.game.GameActivity;
import net.dranonex.game.GamePay.PayResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GamePayUniTest
{
	@Test
	public void paySendsThePointsNumberAndReturnsTheSdksAnswer() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		// The meta-data must change before setup(), because onCreate reads pay.class only once,
		// when it creates the channel.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
			.activities[0].metaData.putString("pay.class", GamePayUni.class.getName());
		Robolectric.buildActivity(GameActivity.class).setup();

		// Utils is a singleton whose paid flag outlives the call. Setting it before each pay picks
		// flag 2 (unpaid) or flag 1 (paid).
		Utils.getInstances().setPaid(false);
		assertEquals(PayResult.eResultFailed.ordinal(), (int) GameThread.call(() -> GameActivity.payInstance.pay("JinBi")));
		Utils.getInstances().setPaid(true);
		assertEquals(PayResult.eResultOK.ordinal(), (int) GameThread.call(() -> GameActivity.payInstance.pay("JinBi")));
		// Only the last log entry starting with "pay Point" is kept, so the check covers the
		// second, paid call.
		assertEquals("pay Point Number002", ShadowLog.getLogsForTag("GamePay").stream()
			.filter(log -> log.msg.startsWith("pay Point")).reduce((first, last) -> last).get().msg);
		// A point with no Unicom code makes the SDK call throw: the pay fails and returns.
		assertEquals(PayResult.eResultFailed.ordinal(), (int) GameThread.call(() -> GameActivity.payInstance.pay("NoSuchPoint")));
	}
}
