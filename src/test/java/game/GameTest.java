/*
 * Drives the real game inside MicroEmulator's headless runner with an in-memory record store. Keys
 * go straight to the canvas callbacks, and results are checked through public static state. The
 * emulator starts once per JVM, and each test begins from the main menu, state 1. Timing matters,
 * because a key must be held across a frame poll and each step of the girl's turn waits 500 ms.
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.app.Headless;

/**
* 在 MicroEmulator 的 Headless 中启动真实的 GameMIDlet, 通过画布按键
*/
public class GameTest
{
	private static void start() throws Exception
	{
		System.setProperty("java.awt.headless", "true");
		Headless.main(new String[] { "--appclassloader", "system", "--rms", "memory", "game.GameMIDlet" });
		waitFor(60);
	}

	private static void waitFor(int state) throws Exception
	{
		// Polls up to 100 times at 50 ms, about five seconds, before failing.
		for (int i = 0; i < 100 && CardGameCanvas.state != state; i++) Thread.sleep(50);
		assertEquals(state, CardGameCanvas.state);
	}

	// 按下并按住约三帧再松开
	private static void press(int keyCode) throws Exception
	{
		GameMIDlet.gameLoop.keyPressed(keyCode);
		// 150 ms spans about three 50 ms frames, so KeyInput.poll sees the key down.
		Thread.sleep(150);
		GameMIDlet.gameLoop.keyReleased(keyCode);
		Thread.sleep(150);
	}

	@Before
	public void toMainMenu() throws Exception
	{
		if (GameMIDlet.instance == null) start();
		while (CardGameCanvas.state == 60) Thread.sleep(50);
		GameCanvas.screen.changeState(1);
		Thread.sleep(100);
	}

	// 付费后从主菜单开始对战
	private static CardEngine battle() throws Exception
	{
		// With the full price paid, the second confirm goes from the profile, state 2, into battle
		// instead of the pay screen, state 89.
		GameData.paidAmount = GameData.counts[1];
		press(-5);
		press(-5);
		waitFor(12);
		return CardGameCanvas.engine;
	}

	@Test
	public void startShowsBothLogosThenTheMainMenu() throws Exception
	{
		// Stopping the loop makes it destroy the MIDlet, and waiting for a null instance lets
		// start launch a fresh one.
		GameMIDlet.gameLoop.stop();
		for (int i = 0; i < 100 && GameMIDlet.instance != null; i++) Thread.sleep(50);
		long started = System.currentTimeMillis();
		start();
		waitFor(1);
		assertTrue(System.currentTimeMillis() - started > 2500);  // 两张Logo各约1.5秒
	}

	@Test
	public void exitFromTheWrappedMenuDestroysTheMidlet() throws Exception
	{
		press(-3);  // 从开始游戏向左绕到退出游戏
		press(-5);
		for (int i = 0; i < 40 && GameMIDlet.instance != null; i++) Thread.sleep(50);
		assertNull(GameMIDlet.instance);
	}

	@Test
	public void helpOpensWithHeldKeysAndScrollsWithinItsPages() throws Exception
	{
		// 按住的键只移动一次: 数字键6和右键各移一项, 数字键5确定
		press('6');
		press(-4);
		press('5');
		waitFor(3);
		// pageCount is set only while drawWrappedText runs, so one render is needed before
		// scrolling.
		GameCanvas.screen.render(Image.createImage(240, 320).getGraphics());  // 绘制时断行并算出pageCount
		GameMIDlet.gameLoop.keyPressed(-2);
		// Three seconds of the held key scroll to the last page, and pageIndex must stop at
		// pageCount.
		Thread.sleep(3000);
		assertTrue(CardUtil.pageCount > 0);
		assertEquals(CardUtil.pageCount, CardUtil.pageIndex);
		GameMIDlet.gameLoop.keyReleased(-2);
		GameMIDlet.gameLoop.keyPressed(-1);
		Thread.sleep(3000);
		GameMIDlet.gameLoop.keyReleased(-1);
		assertEquals(0, CardUtil.pageIndex);
		press(-7);
		waitFor(1);
	}

	@Test
	public void profileDrawsAndItsRightSoftKeyReturns() throws Exception
	{
		press(-5);
		waitFor(2);
		GameCanvas.screen.render(Image.createImage(240, 320).getGraphics());
		press(-7);
		waitFor(1);
	}

	@Test
	public void unpaidAfterFreeChallengesOpensThePayScreenWhereTheSmsFails() throws Exception
	{
		GameData.savedCount = GameData.counts[3];
		GameData.paidAmount = 0;
		press(-5);
		press(-5);
		waitFor(89);
		// The emulator refuses sms connections, so sending fails and paidAmount stays 0.
		press(-6);
		assertEquals(0, GameData.paidAmount);
		assertEquals("短信发送失败", GameData.payResult);
		press(-7);
		waitFor(1);
	}

	@Test
	public void paidBattleStartsAndSavesTheChallenge() throws Exception
	{
		GameData.savedCount = GameData.counts[3];
		battle();
		// Clearing the fields before loadRecord proves the values come back from the store, with
		// one challenge added when the battle started.
		GameData.savedCount = 0;
		GameData.paidAmount = 0;
		GameData.loadRecord();
		assertEquals(GameData.counts[3] + 1, GameData.savedCount);
		assertEquals(GameData.counts[1], GameData.paidAmount);
	}

	@Test
	public void standingOnAWinningHandRevealsTheGirlThenTheNextGirlPlays() throws Exception
	{
		CardEngine engine = battle();
		int girl = CardGameCanvas.states[1];
		// The hands are replaced after the deal while the sizes stay 2. The girl's 18 is at least
		// 17, so her first turn step ends the turn, and 20 beats 18, leading to state 88.
		engine.hands[0] = new int[] { 12, 7, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };  // K 8 = 18
		engine.hands[1] = new int[] { 12, 11, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };  // K Q = 20
		press(-6);
		waitFor(88);
		press(-6);
		waitFor(12);
		Thread.sleep(100);
		assertEquals((girl + 1) % 4, CardGameCanvas.states[1]);
		assertEquals(0, GameCanvas.currentScene.result);
		assertEquals(2, engine.sizes[1]);
	}

	@Test
	public void standingOnFewerPointsLosesAndTheCentreKeyDealsAgain() throws Exception
	{
		CardEngine engine = battle();
		engine.hands[0] = new int[] { 12, 7, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };  // K 8 = 18
		engine.hands[1] = new int[] { 12, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };  // K 7 = 17
		press(-6);
		Thread.sleep(700);
		assertEquals(2, GameCanvas.currentScene.result);
		assertEquals(12, CardGameCanvas.state);
		press(-5);
		assertEquals(0, GameCanvas.currentScene.result);
	}

	@Test
	public void goingPastTwentyOneLosesWithoutTheGirlsTurn() throws Exception
	{
		CardEngine engine = battle();
		// K, Q and A give 10 + 10 + 11 = 31, lowered to 21, and any fourth card adds at least 1
		// and busts.
		engine.hands[1] = new int[] { 12, 11, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };  // K Q A = 21
		engine.sizes[1] = 3;
		press(-5);
		assertEquals(2, GameCanvas.currentScene.result);
		assertEquals(2, engine.sizes[0]);
		assertTrue(!engine.running);
	}

	@Test
	public void anAceCountsOneWhereElevenWouldPassTwentyOne() throws Exception
	{
		CardEngine engine = CardGameCanvas.engine;
		// A, K and 5 give 11 + 10 + 5 = 26, lowered to 16.
		engine.hands[1] = new int[] { 0, 12, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0 };  // A K 5
		engine.sizes[1] = 3;
		assertEquals(16, engine.points(1));
		engine.sizes[1] = 2;  // A K
		assertEquals(21, engine.points(1));
	}

	@Test
	public void pauseAndResumeKeepTheHand() throws Exception
	{
		CardEngine engine = battle();
		int[] hand = engine.hands[1].clone();
		press(-7);
		waitFor(6);
		press(-5);
		waitFor(12);
		assertArrayEquals(hand, engine.hands[1]);
	}

	@Test
	public void soundPlaysAtTheSharedGainAndIsSilentAtZero() throws Exception
	{
		Field state = SoundPlayer.class.getDeclaredField("state");
		state.setAccessible(true);
		SoundPlayer player = new SoundPlayer(0);
		player.update();
		assertEquals(SoundPlayer.playingState, state.getInt(player));
		// gain is static and shared by every player, and it is restored before the assertion so
		// that a failure cannot leave later tests silent.
		SoundPlayer.gain = 0;
		SoundPlayer silent = new SoundPlayer(0);
		silent.update();
		SoundPlayer.gain = SoundPlayer.defaultGain;
		assertEquals(SoundPlayer.readyState, state.getInt(silent));
	}
}
