/*
 * Keeps the challenge count and paid amount, stored as two ints in record 1 of the record store,
 * and runs the pay screen. On that screen, update sends one payment text per confirm press. It
 * leaves for state 1 on the right soft key or once the paid amount reaches the full price.
 * initGame and release bracket each visit.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
* 游戏数据: 帮助和关于文字、存档、付费界面
*/
public final class GameData
{
	// [0] 关于, [1] 帮助
	public static final String[] aboutTexts =
	{
		"纸牌女郎\n版本 1.0\n\n和四位女郎玩二十一点, 赢了就能看到她的照片。",
		"【菜单】\n左右键选择, 中间键或左软键确定, 右软键返回。帮助和关于页面按住上下键滚动。\n"
		+ "【女郎资料】\n左软键或中间键开始挑战, 右软键返回。免费挑战次数用完后需付费开通完整版。\n"
		+ "【对战】\n开局双方各发两张牌, 点数尽量接近21点而不超过。2到10按牌面计点, J、Q、K计10点, A计11点, 超过21点时计1点。\n"
		+ "中间键: 要牌, 再发一张, 超过21点立即输掉本局。\n"
		+ "左软键: 停牌, 轮到女郎, 她不到17点就继续要牌。\n"
		+ "女郎超过21点或你的点数更大时你赢, 点数相同为平局, 否则女郎赢。输或平局后按中间键发下一局。\n"
		+ "右软键: 暂停菜单。\n"
		+ "【对战画面】\n上方是女郎的头像, 中间是女郎的牌, 下方是你的牌, 每手牌下面的数字是它的点数。\n"
		+ "【暂停菜单】\n左右键选择继续游戏、游戏帮助、关于游戏或返回主菜单, 中间键或左软键确定。\n"
		+ "【赢了之后】\n可以看到女郎的照片和她的一句话, 左软键继续挑战下一位女郎, 右软键回到主菜单。四位女郎轮流出场。",
	};

	// 计费: [0] 每条短信的元数, [1] 开通完整版的元数, [2] 所需短信条数, [3] 免费挑战次数
	public static final int[] counts = { 2, 4, 2, 3 };

	public static int savedCount;  // 已开始的挑战次数
	public static int paidAmount;  // 已付元数

	private static final String recordName = "card";           // 存档名
	private static final String serviceNumber = "10660000";    // 付费短信服务号码
	private static final String orderText = "KP";              // 付费短信内容

	public static String payResult;  // 短信发送结果

	/**
	* 读取存档, 没有存档时为0
	*/
	public static void loadRecord()
	{
		try
		{
			// Opening with true creates an empty store on the first run, so both values stay 0.
			RecordStore rs = RecordStore.openRecordStore(recordName, true);
			if (rs.getNumRecords() > 0)
			{
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
				// Reads must follow the order saveRecord writes: challenge count, then paid
				// amount.
				savedCount = in.readInt();
				paidAmount = in.readInt();
			}
			rs.closeRecordStore();
		}
		catch (Exception e)
		{
			CardUtil.logError(e);
		}
	}

	/**
	* 保存挑战次数和已付元数
	*/
	public static void saveRecord()
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(savedCount);
			out.writeInt(paidAmount);
			byte[] data = bytes.toByteArray();
			RecordStore rs = RecordStore.openRecordStore(recordName, true);
			// In a new store the first addRecord gets record ID 1, the one loadRecord reads.
			if (rs.getNumRecords() > 0)
			{
				rs.setRecord(1, data, 0, data.length);
			}
			else
			{
				rs.addRecord(data, 0, data.length);
			}
			rs.closeRecordStore();
		}
		catch (Exception e)
		{
			CardUtil.logError(e);
		}
	}

	/**
	* 进入付费界面
	*/
	public static void initGame()
	{
		// Cleared so that a result from an earlier visit is not shown.
		payResult = null;
	}

	/**
	* 离开付费界面, 释放断行缓存
	*/
	public static void release()
	{
		CardUtil.clearBuffers();
	}

	public static void update()
	{
		if (KeyInput.isPressed(KeyInput.FIRE | KeyInput.LEFT_CMD))
		{
			sendPayment();
		}
		// With counts {2, 4, 2, 3}, two successful texts bring paidAmount to 4, and the same frame
		// then leaves for state 1.
		if (KeyInput.isPressed(KeyInput.RIGHT_CMD) || paidAmount >= counts[1])
		{
			GameCanvas.screen.changeState(1);
		}
	}

	/**
	* 发送一条付费短信, 发送成功才记入已付元数
	*/
	private static void sendPayment()
	{
		try
		{
			MessageConnection conn = (MessageConnection) Connector.open("sms://" + serviceNumber);
			TextMessage message = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
			message.setPayloadText(orderText);
			conn.send(message);
			conn.close();
			// Reached only after send returns, so a failed open or send leaves paidAmount
			// unchanged and saves nothing.
			paidAmount += counts[0];
			saveRecord();
			payResult = "短信发送成功";
		}
		catch (Exception e)
		{
			CardUtil.logError(e);
			payResult = "短信发送失败";
		}
	}

	public static void paintPayScreen(Graphics gfx)
	{
		GameScreen.drawFrame(gfx);
		// The string is rebuilt every frame, but equal strings hit the wrap cache, so it is
		// rewrapped only when paidAmount or payResult changes. The width 234 and the height 317
		// minus the font height leave room for the soft keys.
		CardUtil.drawWrappedText(gfx, "免费挑战次数已用完。\n开通完整版需" + counts[1] + "元, 发送" + counts[2]
			+ "条短信, 每条" + counts[0] + "元。\n已付" + paidAmount + "元。\n" + (payResult == null ? "" : payResult),
			3, 3, 240 - CardUtil.marginX, 320 - CardUtil.marginY - 3, 0, 0xffffff, Graphics.TOP | Graphics.LEFT);
		CardGameCanvas.drawLeftButton(gfx, "确定", 0);
		CardGameCanvas.drawRightButton(gfx, "返回", 0);
	}
}
