/*
 * Tracks keys as bit masks: keyToMask turns device key codes into bits, which outside code places
 * in liveKeys. Once per frame, poll takes either the live state or the next buffered entry and
 * derives the held keys, the keys newly pressed this poll and any quick double press. isHeld and
 * isPressed only report what the last poll computed. reset clears everything, which is why screens
 * call it on entry so that a key still down does not trigger the new screen.
 */
package game;

import javax.microedition.lcdui.Canvas;

/**
 * 键盘输入
 */
public final class KeyInput
{

    /// 游戏按键掩码值
	public static final int UP        = 0x0001;      /// 上
	public static final int DOWN      = 0x0002;      /// 下
	public static final int LEFT      = 0x0004;      /// 左
	public static final int RIGHT     = 0x0008;      /// 右
	public static final int LEFT_CMD  = 0x1000;      /// 左软键
	public static final int RIGHT_CMD = 0x2000;      /// 右软键
	public static final int FIRE      = 0x4000;      /// 中间键(FIRE)

    private static int heldKeys;        /// 保存当前按住的键
    private static int pressedKeys;        /// 保存刚刚按下的键
    private static int doublePressedKeys;        /// 保存双击刚刚按下的键 
    private static int lastPressedKeys;        /// 保存上次按下的键
    private static int pressCount;        /// 距上次按下的轮询次数

    public static int liveKeys;        /// 保存当前真实的按键状态

    private static int[] buffer = new int[6];    /// 按键缓冲区
    private static int length;    /// 按键缓冲区长度
    private static int index;  /// 按键缓冲区读取索引

    /**
    * 重置所有标志
    */
    public static void reset()
    {
		heldKeys = 0;
		pressedKeys =  0;
		doublePressedKeys = 0;
		lastPressedKeys = 0;
		pressCount = 0;
		liveKeys = 0;
		
        // 重置按键缓冲区
		for (int i = 0; i < buffer.length; i++) buffer[i] = 0;
        index = 0;
        length = 0;
    }

    /**
    * 进行一次键盘扫描(轮询)
    */
    public static void poll()
    {
        // 把缓冲区中的下一个事件更新到当前按键状态里
		int keys;
        // Index 0 means the live state is read. Otherwise the buffered entry is read and the index
        // advances, and when it wraps from 5 back to 0, polling returns to liveKeys.
        if (0 == index)
        {
			keys = liveKeys;
        }
        else
        {
			keys = buffer[index];
            index = (index + 1) % buffer.length;
        }
        
		// Only bits that were not held on the previous poll count as new. For example, held LEFT
		// (0x0004) followed by LEFT|FIRE (0x4004) gives pressedKeys = 0x4000.
		pressedKeys = keys & (~heldKeys);
		heldKeys = keys;
        pressCount++;

        // 是否有快速双击
		if (pressedKeys != 0)
		{
            // A double press is the same mask pressed again fewer than 4 polls after the previous
            // press. For example, a press when pressCount is 0, a release, and a press two polls
            // later at count 2 is a double press.
            if (lastPressedKeys != 0 && pressCount < 4 && lastPressedKeys == pressedKeys) 
			{
                doublePressedKeys = pressedKeys;
                // lastPressedKeys is cleared so that a third press starts a new pair. The early
                // return leaves pressCount running.
                lastPressedKeys = 0;
                return;
            }
            pressCount = 0;
            doublePressedKeys = 0;
            lastPressedKeys = pressedKeys;        
        }
		else
        {
        	// The double-press flag therefore lasts only until the next poll with no new press.
        	if (doublePressedKeys != 0)
        	{
        		doublePressedKeys = 0;
        	}
        }
    }

    /**
    * 检测指定按键当前是否按住。
    * @param keyMask   想要检查的按键掩码
    * @return 按住时返回真; 否则返回假。
    */
	public static boolean isHeld(int keyMask)
	{
		return (heldKeys & keyMask) != 0;
	}

    /**
    * 检测指定按键是否在本次轮询中刚被按下。
    * @param keyMask  想要检查的按键掩码
    * @return 刚被按下时返回真; 否则返回假。
    */
    public static boolean isPressed(int keyMask)
    {
		return (pressedKeys & keyMask) != 0;
    }

    public static int keyToMask(int keyCode)
    {
		if (keyCode < 0) keyCode = -keyCode;
        switch (keyCode)
        {
		// 1 - 7: 方向键、中间键和软键的设备键码(取绝对值)
		case 1:
		case Canvas.KEY_NUM2:
			return UP;
		case 2:
		case Canvas.KEY_NUM8:
			return DOWN;
		case 3:
		case Canvas.KEY_NUM4:
			return LEFT;
		case 4:
		case Canvas.KEY_NUM6:
			return RIGHT;
		case 5:
		case Canvas.KEY_NUM5:
			return FIRE;
		case 6:
			return LEFT_CMD;
		case 7:
			return RIGHT_CMD;
		case 11:
			// Keys 11, #, *, 0, 1, 3, 7 and 9 get bits with no named constant, and callers must
			// test them by their literal mask.
			return 0x8000;
		case Canvas.KEY_POUND:   // #
			return 0x0800;
		case Canvas.KEY_STAR:    // *
			return 0x0400;
		case Canvas.KEY_NUM0:   // 0
			return 0x0010;
		case Canvas.KEY_NUM1:   // 1
			return 0x0020;
		case Canvas.KEY_NUM3:   // 3
			return 0x0040;
		case Canvas.KEY_NUM7:   // 7
			return 0x0100;
		case Canvas.KEY_NUM9:   // 9
			return 0x0200;
		}
        // Any unlisted code maps to 0, so it never sets held or pressed bits.
        return 0x0000;
    }
    
}
