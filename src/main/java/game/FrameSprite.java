package game;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
* 帧图片精灵。  相当于Image和Sprite的合体
*/
public final class FrameSprite 
{
	private Image image;
	public int frameWidth;
	private int frameHeight;

    /**
    * 从指定图片创建帧精灵
    */
    public FrameSprite(String imageName, int frameWidth, int frameHeight)
    {
		try 
		{
			this.frameWidth = frameWidth;
			this.frameHeight = frameHeight;
			// The frame size is stored before loading, so it is kept even if loading fails and
			// image stays null.
			this.image = Image.createImage(imageName);
		} 
		catch (IOException e)
		{
			CardUtil.logError(e);
		}
	}

	/**
	 * 在指定坐标绘制指定帧
	 * @param x 绘制坐标X
	 * @param y 绘制坐标Y
	 * @param column 帧所在列
	 * @param row 帧所在行
	 */
	public final void draw(Graphics gfx, int x, int y, int column, int row)
	{
		// Frames form a grid: with 20x20 frames, column 0 and row 3 start the source rectangle at
		// (0, 60).
		CardGameCanvas.drawClipped(gfx, image, x, y, frameWidth * column, frameHeight * row, frameWidth, frameHeight);
    }

}
