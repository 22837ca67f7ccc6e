/*
 * Drives GamePayUC through the UC billing and platform classes. Each test builds the activity,
 * then runs pay, exitCheck or moreApp on a worker thread through GameThread while the test thread
 * idles the main looper. It checks the returned ordinals, toasts and logs. SDKCore keeps its paid
 * flag in a static field, so every test resets it first.
 */
package net.dranonex.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;

import cn.uc.paysdk.SDKCore;

import java.util.concurrent.FutureTask;

import net.dranonex.game.GameActivity;
import net.dranonex.game.GamePay.ExitResult;
import net.dranonex.game.GamePay.PayResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GamePayUCTest
{
	private GamePayUC pay;
	private ShadowTelephonyManager sim;

	@Before
	public void start()
	{
		// setup() runs onCreate, which makes payInstance and sets GameActivity.self, the activity
		// whose telephony service is shadowed next.
		Robolectric.buildActivity(GameActivity.class).setup();
		pay = (GamePayUC) GameActivity.payInstance;
		sim = shadowOf(GameActivity.self.getSystemService(TelephonyManager.class));
		// Without this reset, a test run after one that set paid to true would see its pays
		// succeed.
		SDKCore.setPaid(false);
	}

	@Test
	public void paySendsTheSimOperatorsCodeAndReturnsTheSdksAnswer() throws Exception
	{
		sim.setSimState(TelephonyManager.SIM_STATE_READY);
		sim.setSimOperator("46003");

		// With paid false, SDKCore answers through onErrorResponse, which the test expects to come
		// back as eResultFailed.
		assertEquals(PayResult.eResultFailed.ordinal(), (int) GameThread.call(() -> pay.pay("JinBi")));
		SDKCore.setPaid(true);
		assertEquals(PayResult.eResultOK.ordinal(), (int) GameThread.call(() -> pay.pay("JinBi")));
		// get(1) takes the second entry logged under the paycode tag; the test expects TOOL2 for
		// point JinBi with operator 46003.
		assertEquals("TOOL2", ShadowLog.getLogsForTag("dranonex::GamePayUC::paycode").get(1).msg);
		assertEquals("4.00", pay.getPayInfo());
		// A point with no amount makes the SDK call throw: the pay fails and returns.
		assertEquals(PayResult.eResultFailed.ordinal(), (int) GameThread.call(() -> pay.pay("NoSuchPoint")));
	}

	@Test
	public void noReadySimShowsTheToastAndSendsNoPayCode() throws Exception
	{
		sim.setSimOperator("46000");
		sim.setSimState(TelephonyManager.SIM_STATE_ABSENT);

		// With the SIM absent, the test expects a failure, a toast and no paycode log entry at
		// all.
		assertEquals(PayResult.eResultFailed.ordinal(), (int) GameThread.call(() -> pay.pay("JinBi")));
		assertEquals("无法识别SIM卡!不支持使用短信支付!", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowLog.getLogsForTag("dranonex::GamePayUC::paycode").isEmpty());
	}

	@Test
	public void operatorByMncKnowsTheThreeOperatorsAndNoOther()
	{
		assertEquals(GamePayUC.serverPartner.CHINA_MOBILE.ordinal(), GamePayUC.getOperatorByMnc("46000"));
		assertEquals(GamePayUC.serverPartner.CHINA_UNICOM.ordinal(), GamePayUC.getOperatorByMnc("46001"));
		assertEquals(GamePayUC.serverPartner.CHINA_TELECOM.ordinal(), GamePayUC.getOperatorByMnc("46003"));
		// Any code outside the three, including text that is not a number, gives -1.
		assertEquals(-1, GamePayUC.getOperatorByMnc("31026"));
		assertEquals(-1, GamePayUC.getOperatorByMnc("abc"));
	}

	@Test
	public void exitCheckReturnsWhatTheDialogAnswers() throws Exception
	{
		assertEquals(ExitResult.eExitOK.ordinal(), exitPressing(DialogInterface.BUTTON_POSITIVE));
		assertEquals(ExitResult.eExitCancel.ordinal(), exitPressing(DialogInterface.BUTTON_NEGATIVE));
		// The exitCheck field keeps the answer of the last dialog, here the cancel.
		assertEquals(ExitResult.eExitCancel, pay.exitCheck);
	}

	/**
	 * exitCheck waits on the dialog, so it runs on a worker thread. The test thread idles the main
	 * looper until a new dialog shows, clicks the button, then idles until the call returns.
	 */
	private int exitPressing(int button) throws Exception
	{
		// Comparing against the dialog present before the call tells the new dialog apart from one
		// left by the previous call.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		FutureTask<Integer> exit = GameThread.start(pay::exitCheck);
		GameThread.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		// In UCGameSdk.exit the positive button calls back status 10 and the negative button
		// status 11.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		GameThread.idleUntil(exit::isDone);
		return exit.get();
	}

	@Test
	public void moreAppReturnsAfterTheMoreGamesPageShowed() throws Exception
	{
		// moreApp returns nothing, so the lambda returns null to fit Callable.
		GameThread.call(() -> { pay.moreApp(); return null; });
		assertEquals("打开更多游戏", ShadowToast.getTextOfLatestToast());
		assertEquals(0, pay.needMoreApp());
	}
}
