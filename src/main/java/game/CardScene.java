/*
 * Runs one blackjack hand against the current girl: update reads keys and the engine each frame
 * and moves to other game states, and render draws both hands and their totals. A non-zero result
 * blocks hitting and standing. Result 1 is kept while the win screen shows, so the first update
 * after returning picks the next girl.
 */
package game;

import javax.microedition.lcdui.Graphics;

/**
* 对战场景: 和当前女郎玩二十一点
*/
public final class CardScene
{
	public FrameSprite portraitSprite = new FrameSprite("/res/portrait.bin", 94, 100);  // 女郎头像, 女郎n在第n行

	public int result;  // 本局结果: 0 未结束, 1 赢, 2 输, 3 平局

	private static final String[] resultTexts = { "", "你赢了", "你输了", "平局" };
	private static final String[] ranks = { "A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K" };
	private static final String[] suits = { "♠", "♥", "♣", "♦" };

	/**
	* 开始新的一局
	*/
	public final void reset()
	{
		result = 0;
		CardGameCanvas.engine.deal();
	}

	public final void update()
	{
		CardEngine engine = CardGameCanvas.engine;
		// Checked first so that resuming from pause returns to state 12 before any key or outcome
		// is handled.
		if (CardGameCanvas.state == 14)  // 从暂停菜单继续
		{
			GameCanvas.screen.changeState(12);
		}
		else if (result == 1)  // 赢后继续: 下一位女郎
		{
			// Girls cycle 0 to 3, so girl 0 follows girl 3.
			CardGameCanvas.states[1] = (CardGameCanvas.states[1] + 1) % 4;
			reset();
		}
		else if (KeyInput.isPressed(KeyInput.RIGHT_CMD))
		{
			GameCanvas.screen.changeState(6);
		}
		else if (result != 0)  // 输或平局后按中间键发下一局
		{
			if (KeyInput.isPressed(KeyInput.FIRE)) reset();
		}
		else if (engine.update())  // 女郎回合结束, 结算
		{
			int player = engine.points(1);
			int girl = engine.points(0);
			// A girl bust wins even against a lower hand: girl 22 and player 20 give 1, 18 against
			// 20 gives 1, 18 against 18 gives 3, and girl 18 against player 17 gives 2.
			result = girl > 21 || player > girl ? 1 : player == girl ? 3 : 2;
			if (result == 1) GameCanvas.screen.changeState(88);
		}
		else if (!engine.running && KeyInput.isPressed(KeyInput.FIRE))  // 要牌
		{
			engine.draw(1);
			// A bust ends the hand at once, so the girl's turn never starts.
			if (engine.points(1) > 21) result = 2;
		}
		else if (!engine.running && KeyInput.isPressed(KeyInput.LEFT_CMD))  // 停牌
		{
			engine.start();
		}
	}

	public final void render(Graphics gfx)
	{
		CardEngine engine = CardGameCanvas.engine;
		gfx.drawImage(CardGameCanvas.background, 0, 0, 0);
		portraitSprite.draw(gfx, 73, 2, 0, CardGameCanvas.states[1]);
		// 女郎的牌在上, 玩家的牌在下
		for (int who = 0; who < 2; who++)
		{
			int y = 108 + who * 92;
			for (int i = 0; i < engine.sizes[who]; i++)
			{
				int card = engine.hands[who][i];
				int x = 4 + i * 19;
				gfx.setColor(0xffffff);
				gfx.fillRect(x, y, 30, 44);
				gfx.setColor(card / 13 % 2 == 1 ? 0xff0000 : 0);  // 红心和方块为红色
				gfx.drawRect(x, y, 30, 44);
				gfx.drawString(ranks[card % 13], x + 2, y + 2, Graphics.TOP | Graphics.LEFT);
				gfx.drawString(suits[card / 13], x + 2, y + 22, Graphics.TOP | Graphics.LEFT);
			}
			int points = engine.points(who);
			CardGameCanvas.numberSprite.draw(gfx, 4, y + 50, 0, points / 10);
			CardGameCanvas.numberSprite.draw(gfx, 11, y + 50, 0, points % 10);
		}
		CardUtil.drawText(gfx, resultTexts[result], 120, 170, 0, 0xffffff, Graphics.TOP | Graphics.HCENTER);
		CardGameCanvas.drawLeftButton(gfx, "停牌", 0);
		CardGameCanvas.drawRightButton(gfx, "暂停", 0);
	}
}
