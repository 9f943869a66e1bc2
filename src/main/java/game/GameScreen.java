/*
 * Runs the non-battle screens as a state machine keyed by the shared integer CardGameCanvas.state.
 * changeState first frees what the old state loaded, then stores the new state and loads what it
 * needs. The game loop calls update to read keys for the current state, and render to draw that
 * state on a fixed 240x320 screen. Screens 2 and 88 pick their girl by the shared index
 * CardGameCanvas.states[1]. previousState lets the help, about and profile screens go back to
 * whichever screen opened them, and the selection index is shared by both menus.
 */
package game;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
* 游戏界面
*/
public final class GameScreen
{
	public GameScreen()
	{
	}

    /**
     * The frames are loaded from logo1.png and logo2.png when state 60 is entered, and dropped
     * again when it is left.
     */
    private static final int  maxLogoCount   = 2;     // 游戏Logo图片帧数

    // 游戏Logo
    private int    logoIndex         = 0;   // 当前播放帧索引
    private long   currentTime       = 0;   // 当前时间
    /**
     * This is set on entering state 60 and after each frame change, so it measures how long the
     * current logo frame has been shown.
     */
    private long   lastFrameTime     = 0;   // 上一帧播放时间
    private Image[] logoFrames = new Image[maxLogoCount];

    private static final String[] mainMenuItems = new String[] { "开始游戏", "继续游戏", "游戏帮助", "关于游戏", "退出游戏" };
    private static final String[] pauseMenuItems  = new String[] { "继续游戏", "游戏帮助", "关于游戏", "返回主菜单" };

	/**
	 * It is static and overwritten on every changeState with the state being left. If help is
	 * opened from the pause menu, the right soft key in help returns to state 6 rather than to the
	 * main menu.
	 */
	private static int previousState; // 游戏当前界面的上一个界面

	private Image   coverImage;         // 封面图片
	/**
	 * Both menus share this index, and only entering the main menu resets it. The pause menu
	 * relies on the wrap step in update to bring an index from the five-item main menu back into
	 * its four-item range.
	 */
	private int     selectedIndex = 0;  // 菜单选择索引
    private int     subIndex = 0;       // 子选择索引

    public static Image backgroundImage; // 背景图片

    // 女郎资料表
    // 姓名, 身高, 年龄, 体重, 星座, 胸围, 腰围, 臀围, 宣言
    private static String[][] girlProfiles = 
    {
        { "郭可心" , "168cm", "21岁", "48kg", "天蝎座", "80", "40", "82", "新一代玉女掌门人" },
        { "李可儿" , "165cm", "19岁", "45kg", "水瓶座", "83", "38", "75", "我可是乖乖女哦" },
        { "何晴儿" , "167cm", "23岁", "42kg", "射手座", "86", "42", "70", "赢了我,我就是你的人了" },
        { "吴美美" , "169cm", "26岁", "46kg", "天蝎座", "79", "44", "87", "来,我们搞两盘" },
    };

    // 女郎图片文件名
    private static final String[] girlImageNames = 
    {
        "girl_1",
        "girl_2",
        "girl_3",
        "girl_4",
    };

    // 女郎台词
    private static final String[] replies = 
    {
        "你牌技真不错!",
        "我们再接再厉吧!",
        "你真的好强哦!",
    };

    private Image girlImage;
    /**
     * It is fixed when state 88 is entered, so the same line stays on screen for the whole visit
     * instead of changing every frame.
     */
    private int replyIndex;   // 当前女郎台词索引
    private Random random = new Random();// 随机数产生器

    /**
    * 转换至其它状态
    * @param newState 要转换到的状态
    */
    public final void changeState(int newState)
    {
        previousState = CardGameCanvas.state;
		// The first switch releases what the outgoing state loaded, using CardGameCanvas.state
		// before it is overwritten.
		switch (CardGameCanvas.state)
		{
            case 60: // Logo
                for (int i = 0; i < logoFrames.length; i++)
                {
                    logoFrames[i] = null;
                } 
                break;
            case 3: // 帮助
                CardUtil.clearBuffers();  // 退出帮助时释放缓存
                break;
            case 4: // 关于
                CardUtil.clearBuffers();  // 退出关于时释放缓存
                break;
			case 88: // 显示女郎
				girlImage = null;
				break;
			case 89: // 退出付费界面
				GameData.release();
				break;
		}

        // The new state is stored only after the release step. The release switch must therefore
        // see the old value.
        CardGameCanvas.state = newState;

        switch (newState)
		{
            case 60: // Logo
				for (int i = 0; i < logoFrames.length; i++)
				{
					// The frame index i is turned into a file name: i = 0 loads "logo1.png" and i
					// = 1 loads "logo2.png".
					logoFrames[i] = loadImage("logo" + (i + 1) + ".png");
				} 
				lastFrameTime = System.currentTimeMillis();  // 进入Logo时开始计时
                break;
            case 1: // 主菜单
                KeyInput.reset();        // 重置按键状态
				// The cover is loaded once and never released in this class. The pause menu in
				// state 6 also draws it.
				if (coverImage == null)  // 加载游戏封面图片
				{
					coverImage = loadImage("cover.bin");
				}
				selectedIndex = 0;
				subIndex = 0;
                break;
            case 2: // 女郎资料
                KeyInput.reset();
                break;
            case 3: // 帮助
                KeyInput.reset();        // 重置按键状态
                CardUtil.clearBuffers();
                break;
            case 4: // 关于
                KeyInput.reset();        // 重置按键状态
                CardUtil.clearBuffers();
                break;
            case 5: // 退出
				KeyInput.reset();        // 重置按键状态
                break;
            case 6: // 暂停菜单
				KeyInput.reset();        // 重置按键状态
                break;
			case 88: // 显示女郎
				KeyInput.reset();        // 重置按键状态
				girlImage = loadImage(girlImageNames[CardGameCanvas.states[1]]);
				// The remainder can be negative, so Math.abs keeps it in the range 0 to 2. For
				// example, nextInt() = -7 gives -7 % 3 = -1, which becomes index 1.
				replyIndex = Math.abs(random.nextInt() % replies.length);  // 进入时选定一句台词
				break;
			case 89: // 进入付费界面
				// This pairs with GameData.release, which runs when state 89 is left.
				GameData.initGame();
				break;
            case 12: // 对战
				// The battle background is loaded the first time a battle is entered and reused
				// after that.
				if (CardGameCanvas.background == null)
                {
					CardGameCanvas.background = loadImage("bg.bin");
                }
                break;
        } 
    }

	public final void update()
	{
		switch (CardGameCanvas.state)
		{
            case 60: // Logo
               	currentTime = System.currentTimeMillis();
				// The timer starts when state 60 is entered, so each frame stays more than 1500 ms.
				if (currentTime - lastFrameTime > 1500)
				{
					// 播放Logo动画
					if (logoIndex < logoFrames.length)
					{
						logoIndex++;
						// With two frames, the first interval moves to frame index 1. The second
						// interval reaches 2, which equals the length, so the screen switches to
						// the main menu. logoIndex is reset after that switch so that a later
						// visit to state 60 starts at the first frame.
						if (logoIndex == logoFrames.length)
						{
							changeState(1);
							logoIndex = 0;
						}
					}
					// A fresh time is read here instead of reusing currentTime, so the next
					// interval is counted from after the state change.
					lastFrameTime = System.currentTimeMillis();
				}
                break;
            case 1: // 主菜单
                // Because of the else-if chain, each poll acts on at most one of right, left or
                // confirm. The masks combined with | match either the FIRE key or the left soft
                // key.
                if (KeyInput.isPressed(KeyInput.RIGHT))
                {
                    selectedIndex++;
                }
                else if (KeyInput.isPressed(KeyInput.LEFT))
                {
                    selectedIndex--;
                }
                else if (KeyInput.isPressed(KeyInput.FIRE | KeyInput.LEFT_CMD))
                {
              		switch (selectedIndex)
					{
						// Both "start" and "continue" lead to the profile screen.
						case 0: //开始游戏
							changeState(2);
							break;
						case 1: //继续游戏
							changeState(2);
							break;
						case 2: //游戏帮助
							changeState(3);
							break;
						case 3: //关于游戏
							changeState(4);
							break;
						case 4: //退出游戏
							changeState(5);
							break;
					}
                }
                // 自动调整选择索引
				if (selectedIndex > mainMenuItems.length - 1)
                {
                    selectedIndex = 0;
                }
				else if (selectedIndex < 0)
                {
                    selectedIndex = mainMenuItems.length - 1;
                }
                break;
            case 2: // 女郎资料
                if (KeyInput.isPressed(KeyInput.FIRE | KeyInput.LEFT_CMD))
                {
					// 次数达到上限且未付费时进入付费界面
					if (GameData.savedCount >= GameData.counts[3]
						&& GameData.paidAmount < GameData.counts[1])
					{
						changeState(89);
						// This break leaves the state switch early, so the engine is not stopped
						// and the play count is not increased.
						break;
					}

					// The engine is stopped before the scene is reset and the battle state is
					// entered.
					CardGameCanvas.engine.stop();

					// 重置当前场景
					GameCanvas.currentScene.reset();

                    changeState(12);

					// 增加挑战次数
                    GameData.savedCount++;
                    // The count is saved right after it is incremented, so the payment check above
                    // sees the new total the next time a battle starts.
                    GameData.saveRecord();
                }
                else if (KeyInput.isPressed(KeyInput.RIGHT_CMD))
                {
                    // This returns to the screen that opened the profile page, normally the main
                    // menu.
                    changeState(previousState);
                }
                break;
            case 3: // 帮助
				scrollPage();
                break;
            case 4: // 关于
                scrollPage();
                break;
            case 5: // 退出
                GameMIDlet.gameLoop.stop();
                break;
            case 6: // 暂停菜单
                if (KeyInput.isPressed(KeyInput.RIGHT))
                {
                    selectedIndex++;
                }
                else if (KeyInput.isPressed(KeyInput.LEFT))
                {
                    selectedIndex--;
                }
                else if (KeyInput.isPressed(KeyInput.FIRE | KeyInput.LEFT_CMD))
                {
              		switch (selectedIndex)
					{
						case 0: //继续游戏
							changeState(14);
							break;
						case 1: //游戏帮助
							changeState(3);
							break;
						case 2: //关于游戏
							changeState(4);
							break;
						case 3: //返回主菜单
							changeState(1);
							break;
					}
                }
                // 自动调整选择索引
				if (selectedIndex > pauseMenuItems.length - 1)
                {
                    selectedIndex = 0;
                }
				else if (selectedIndex < 0)
                {
                    selectedIndex = pauseMenuItems.length - 1;
                }
                break;
            case 88: // 显示女郎
				if (KeyInput.isPressed(KeyInput.LEFT_CMD))
				{
					// 继续对战
					changeState(12);
				}
				else if (KeyInput.isPressed(KeyInput.RIGHT_CMD))
				{
					changeState(1);
				}
				break;
			case 89: // 付费界面
				// While state 89 is active, input and updates are handled by GameData.update.
				GameData.update();
				break;
		} 
    }

    /**
    * 画屏函数
    */
    public final void render(Graphics gfx)
    {
		switch (CardGameCanvas.state)
		{
			case 60: // Logo
				gfx.setColor(0xffffff);
				gfx.fillRect(0, 0, 240, 320);
				// logoIndex stays at 0 or 1 while in state 60, because update leaves the state as
				// soon as the index reaches 2.
				gfx.drawImage(logoFrames[logoIndex], 120, 160, Graphics.HCENTER | Graphics.VCENTER);
				break;
            case 1: // 主菜单
				gfx.setColor(0xffffff);
				gfx.fillRect(0, 0, 240, 320);
                gfx.drawImage(coverImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);    // 绘制封面图片
                CardUtil.drawText(gfx, mainMenuItems[selectedIndex], 120, 320, 0, 0xffffff, Graphics.HCENTER | Graphics.BOTTOM);
                break;
            case 2: // 女郎资料
                gfx.drawImage(backgroundImage, 0, 0, 0);    // 绘制背景
                // 绘制左软键
				CardGameCanvas.drawLeftButton(gfx, "开始", 0);
				// 绘制右软键
				CardGameCanvas.drawRightButton(gfx, "返回", 0);
				// 绘制女郎图像
				GameCanvas.currentScene.portraitSprite.draw(gfx, 73, 2, 0, CardGameCanvas.states[1]);
				// 绘制女郎名字
				CardUtil.drawText(gfx, girlProfiles[CardGameCanvas.states[1]][0], 65, 106, 0, 0xffffff, Graphics.TOP | Graphics.LEFT);
				// 绘制女郎身高
				CardUtil.drawText(gfx, girlProfiles[CardGameCanvas.states[1]][1], 165, 106, 0, 0xffffff, Graphics.TOP | Graphics.LEFT);
				// 绘制女郎年龄
				CardUtil.drawText(gfx, girlProfiles[CardGameCanvas.states[1]][2], 65, 136, 0, 0xffffff, Graphics.TOP | Graphics.LEFT);
				// 绘制女郎体重
				CardUtil.drawText(gfx, girlProfiles[CardGameCanvas.states[1]][3], 165, 136, 0, 0xffffff, Graphics.TOP | Graphics.LEFT);
				// 绘制女郎星座
				CardUtil.drawText(gfx, girlProfiles[CardGameCanvas.states[1]][4], 65, 166, 0, 0xffffff, Graphics.TOP | Graphics.LEFT);
                // 绘制胸围
                CardGameCanvas.numberSprite.draw(gfx, 165, 169, 0, (Integer.parseInt(girlProfiles[CardGameCanvas.states[1]][5]) % 100) / 10);
                // Each measurement is drawn as two digit frames from numberSprite. For example,
                // "83" gives (83 % 100) / 10 = 8 at x 165 and 83 % 10 = 3 at x 172. A value of 100
                // or more would lose its hundreds digit.
                CardGameCanvas.numberSprite.draw(gfx, 172, 169, 0, Integer.parseInt(girlProfiles[CardGameCanvas.states[1]][5]) % 10);
                // 绘制腰围
                CardGameCanvas.numberSprite.draw(gfx, 185, 169, 0, (Integer.parseInt(girlProfiles[CardGameCanvas.states[1]][6]) % 100) / 10);
                CardGameCanvas.numberSprite.draw(gfx, 192,  169, 0, Integer.parseInt(girlProfiles[CardGameCanvas.states[1]][6]) % 10);
                // 绘制臀围
                CardGameCanvas.numberSprite.draw(gfx, 205, 169, 0, (Integer.parseInt(girlProfiles[CardGameCanvas.states[1]][7]) % 100) / 10);
                CardGameCanvas.numberSprite.draw(gfx, 212,  169, 0, Integer.parseInt(girlProfiles[CardGameCanvas.states[1]][7]) % 10);
                // 绘制宣言
				CardUtil.drawWrappedText(gfx, girlProfiles[CardGameCanvas.states[1]][8], 38, 228, 182, 50, 0, 0xffffff, Graphics.TOP | Graphics.LEFT);
				break;
            case 3: // 帮助
				drawFrame(gfx);
                // 绘制帮助内容
				CardUtil.drawWrappedText(gfx, GameData.aboutTexts[1], 3, 3,
					240 -  CardUtil.marginX, 320 -  CardUtil.marginY - 3,
					0, 0xffffff, Graphics.TOP | Graphics.LEFT);
				// 绘制软键
				CardUtil.drawText(gfx, "返回", 240, 320, 0, 0xffffff, Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 4: // 关于
				drawFrame(gfx);
                // 绘制关于内容
				CardUtil.drawWrappedText(gfx, GameData.aboutTexts[0], 120, 3,
					240 -  CardUtil.marginX, 320 -  CardUtil.marginY - 3,
					0, 0xffffff, Graphics.TOP | Graphics.HCENTER);
				// 绘制软键
				CardUtil.drawText(gfx, "返回", 240, 320, 0, 0xffffff, Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 5: // 退出
                break;
            case 6: // 暂停菜单
				gfx.setColor(0xffffff);
				gfx.fillRect(0, 0, 240, 320);
                gfx.drawImage(coverImage, 0, 0, 0);    // 绘制封面图片
                CardUtil.drawText(gfx, pauseMenuItems[selectedIndex], 120, 320, 0xffffff, 0, Graphics.HCENTER | Graphics.BOTTOM);
                break;
            case 88: // 显示女郎
                gfx.setColor(0x000000);    // 绘制一黑色填充背景
                gfx.fillRect(0, 0, 240, 320);
				// 绘制女郎图像
                gfx.drawImage(girlImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);

				gfx.setColor(0xffffff);
				CardGameCanvas.drawLeftButton(gfx, "继续", 0);
				CardGameCanvas.drawRightButton(gfx, "返回", 0);

                // 随机显示一句女郎台词
				gfx.drawString(replies[replyIndex],
					120, 320 - CardUtil.marginY, Graphics.BOTTOM | Graphics.HCENTER);
				break;
			case 89: // 付费界面
				GameData.paintPayScreen(gfx);
                break;
		}
    }

	/**
	 * Images are loaded from "/res/" plus the given name. Any exception is logged and null is
	 * returned, so a caller gets null when the resource cannot be created.
	 */
	static Image loadImage(String imageName)
	{
		Image img = null;
		try
		{
			img = Image.createImage("/res/" + imageName);
		}
		catch (Exception e)
		{
			CardUtil.logError(e);
		}
		return img;
	}

    // 滚屏逻辑
    private void scrollPage()
    {
        // Scrolling uses isHeld rather than isPressed, so the page moves one step on every poll
        // while the key stays down. It stays within 0 to CardUtil.pageCount inclusive.
        if (KeyInput.isHeld(KeyInput.DOWN))
        {
			if (CardUtil.pageIndex < CardUtil.pageCount)
            {
				CardUtil.pageIndex++;
            }
        }
        else if (KeyInput.isHeld(KeyInput.UP))
        {
			if (CardUtil.pageIndex > 0)
            {
				CardUtil.pageIndex--;
            }
        }
        else if (KeyInput.isPressed(KeyInput.RIGHT_CMD))
        {
            changeState(previousState);
        }
    }

    /**
	* 绘制边框
	*/
	protected static final void drawFrame(Graphics gfx)
	{
        // The screen is filled green, then three nested one-pixel rectangles are drawn, from
        // (0,0,239,319) inward to (2,2,235,315). The color is left as white for the text that is
        // drawn after the frame.
        gfx.setColor(0x5E8822);
		gfx.fillRect(0, 0, 240, 320);
		gfx.setColor(0x000000);
		gfx.drawRect(2, 2, 235, 315);
		gfx.setColor(0x95FF00);
		gfx.drawRect(0, 0, 239, 319);
		gfx.setColor(0x5E8822);
		gfx.drawRect(1, 1, 237, 317);
        gfx.setColor(0xffffff);
	}

}
