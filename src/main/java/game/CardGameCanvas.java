/*
 * Shared static battle state, with the digit sprite and engine set in the GameCanvas constructor,
 * plus a helper that draws one rectangle of a larger image and outlined soft-key labels anchored
 * to the bottom corners of a 240 by 320 screen.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
* 游戏公共状态和绘制工具
*/
public final class CardGameCanvas
{
	public static int state;                  // 当前游戏状态
	public static int[] states = new int[2];  // [1] 当前女郎, 0 - 3
	public static Image background;           // 对战背景
	public static FrameSprite numberSprite;   // 数字帧, 数字d在第d行
	public static CardEngine engine;          // 纸牌引擎

	/**
	* 用裁剪区绘制图片中从(srcX, srcY)开始的一块
	*/
	public static void drawClipped(Graphics gfx, Image image, int x, int y, int srcX, int srcY, int width, int height)
	{
		int clipX = gfx.getClipX();
		int clipY = gfx.getClipY();
		int clipWidth = gfx.getClipWidth();
		int clipHeight = gfx.getClipHeight();
		gfx.clipRect(x, y, width, height);
		// Offsetting the whole image by (srcX, srcY) puts that source pixel at (x, y), and
		// clipRect keeps only the width by height window.
		gfx.drawImage(image, x - srcX, y - srcY, Graphics.TOP | Graphics.LEFT);
		gfx.setClip(clipX, clipY, clipWidth, clipHeight);  // 恢复原裁剪区
	}

	/**
	* 绘制左软键
	*/
	public static void drawLeftButton(Graphics gfx, String label, int color)
	{
		CardUtil.drawText(gfx, label, 0, 320, color, 0xffffff, Graphics.BOTTOM | Graphics.LEFT);
	}

	/**
	* 绘制右软键
	*/
	public static void drawRightButton(Graphics gfx, String label, int color)
	{
		CardUtil.drawText(gfx, label, 240, 320, color, 0xffffff, Graphics.BOTTOM | Graphics.RIGHT);
	}
}
