/*
 * Runs the main loop: about every 50 ms it polls keys, then updates the battle scene in states 12
 * and 14 and the screen object otherwise, and repaints with the same split. The key callbacks only
 * set or clear bits in KeyInput.liveKeys, which poll reads.
 */
package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
* 游戏主循环
*/
public final class GameCanvas extends Canvas implements Runnable
{
	public static CardScene currentScene;  // 对战场景
	public static GameScreen screen;       // 游戏界面

	private boolean running = true;  // 主循环是否继续

	public GameCanvas()
	{
		setFullScreenMode(true);
		GameData.loadRecord();
		// 界面在进入对应状态前就会绘制的资源
		CardGameCanvas.numberSprite = new FrameSprite("/res/number.bin", 7, 10);
		GameScreen.backgroundImage = GameScreen.loadImage("info.bin");
		// The engine must exist before the scene, whose reset deals from CardGameCanvas.engine.
		CardGameCanvas.engine = new CardEngine();
		currentScene = new CardScene();
		screen = new GameScreen();
		screen.changeState(60);
	}

	public void run()
	{
		while (running)
		{
			long frameStart = System.currentTimeMillis();
			KeyInput.poll();
			if (CardGameCanvas.state == 12 || CardGameCanvas.state == 14)
			{
				currentScene.update();
			}
			else
			{
				screen.update();
			}
			repaint();
			// serviceRepaints finishes the paint before the frame's remaining wait is measured.
			serviceRepaints();
			long wait = 50 - (System.currentTimeMillis() - frameStart);
			try
			{
				if (wait > 0) Thread.sleep(wait);
			}
			catch (InterruptedException e)
			{
				CardUtil.logError(e);
			}
		}
		// 主循环结束, 销毁MIDlet退出程序
		GameMIDlet midlet = GameMIDlet.instance;
		midlet.destroyApp(true);
		midlet.notifyDestroyed();
	}

	/**
	* 停止主循环
	*/
	public final void stop()
	{
		// The loop exits after the current frame and then destroys the MIDlet.
		running = false;
	}

	protected void keyPressed(int keyCode)
	{
		KeyInput.liveKeys |= KeyInput.keyToMask(keyCode);
	}

	protected void keyReleased(int keyCode)
	{
		KeyInput.liveKeys &= ~KeyInput.keyToMask(keyCode);
	}

	protected void paint(Graphics g)
	{
		if (CardGameCanvas.state == 12 || CardGameCanvas.state == 14)
		{
			currentScene.render(g);
		}
		else
		{
			screen.render(g);
		}
	}
}
