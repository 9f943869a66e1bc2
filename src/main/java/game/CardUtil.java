/*
 * drawText fakes a one-pixel outline by drawing the string at four offsets before the text itself.
 * drawWrappedText breaks text into cached lines, shows one window of them, and publishes pageIndex
 * and pageCount for the scrolling code.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
* 文字绘制和错误报告工具
*/
public final class CardUtil
{
	public static int marginX = 6;                                   // 左右边距之和
	public static int marginY = Font.getDefaultFont().getHeight();  // 软键文字高度

	public static int pageIndex;  // 当前页首行
	public static int pageCount;  // 最大首行, 全部放得下时为0

	private static String bufferedText;          // 已断行的文字
	private static Vector lines = new Vector();  // 断行缓存

	/**
	* 报告错误
	*/
	public static void logError(Exception e)
	{
		e.printStackTrace();
	}

	/**
	* 绘制带一像素描边的文字, 之后保持文字颜色
	*/
	public static void drawText(Graphics gfx, String text, int x, int y, int outlineColor, int textColor, int anchor)
	{
		gfx.setColor(outlineColor);
		gfx.drawString(text, x - 1, y, anchor);
		gfx.drawString(text, x + 1, y, anchor);
		gfx.drawString(text, x, y - 1, anchor);
		gfx.drawString(text, x, y + 1, anchor);
		gfx.setColor(textColor);
		gfx.drawString(text, x, y, anchor);
	}

	/**
	* 按换行符和宽度断行, 从第pageIndex行起绘制放得下的行
	*/
	public static void drawWrappedText(Graphics gfx, String text, int x, int y, int width, int height, int outlineColor, int textColor, int anchor)
	{
		Font font = gfx.getFont();
		// The cache is keyed only by the text, so the same text drawn with another width or font
		// keeps its old breaks until clearBuffers runs.
		if (!text.equals(bufferedText))
		{
			lines.removeAllElements();
			int start = 0;
			for (int i = 0; i < text.length(); i++)
			{
				if (text.charAt(i) == '\n')
				{
					lines.addElement(text.substring(start, i));
					start = i + 1;
				}
				else if (font.substringWidth(text, start, i + 1 - start) > width)
				{
					lines.addElement(text.substring(start, i));
					start = i;
				}
			}
			lines.addElement(text.substring(start));
			bufferedText = text;
		}
		int rows = height / font.getHeight();  // 可显示行数
		// For example, 30 lines with 12 visible rows give 18. pageIndex is not clamped here, so
		// callers must keep it between 0 and pageCount.
		pageCount = Math.max(lines.size() - rows, 0);
		for (int i = pageIndex; i < lines.size() && i < pageIndex + rows; i++)
		{
			drawText(gfx, (String) lines.elementAt(i), x, y + (i - pageIndex) * font.getHeight(), outlineColor, textColor, anchor);
		}
	}

	/**
	* 清空断行缓存
	*/
	public static void clearBuffers()
	{
		lines.removeAllElements();
		bufferedText = null;
		pageIndex = 0;
		pageCount = 0;
	}
}
