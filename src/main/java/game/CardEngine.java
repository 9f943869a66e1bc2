package game;

import java.util.Random;

/**
* 纸牌引擎: 牌堆、发牌、计点和女郎回合
*/
public final class CardEngine
{
	private int[] deck = new int[52];  // 牌堆, 每张牌为 花色 * 13 + 点数序号(0为A, 12为K)
	private int top;                   // 下一张牌的位置
	private Random random = new Random();
	private SoundPlayer sound = new SoundPlayer(0);  // 发牌音效

	public int[][] hands = new int[2][12];  // 手牌: [0] 女郎, [1] 玩家
	public int[] sizes = new int[2];        // 手牌张数
	public boolean running;                 // 女郎回合进行中
	private long lastDrawTime;              // 女郎上次要牌时间

	public CardEngine()
	{
		for (int i = 0; i < deck.length; i++) deck[i] = i;
	}

	/**
	* 洗牌, 双方各发两张
	*/
	public final void deal()
	{
		for (int i = deck.length - 1; i > 0; i--)
		{
			int j = Math.abs(random.nextInt() % (i + 1));
			int card = deck[i];
			deck[i] = deck[j];
			deck[j] = card;
		}
		top = 0;
		sizes[0] = 0;
		sizes[1] = 0;
		for (int i = 0; i < 4; i++) draw(i % 2);
	}

	/**
	* 给一方发一张牌
	* @param who 0 女郎, 1 玩家
	*/
	public final void draw(int who)
	{
		hands[who][sizes[who]++] = deck[top++];
		sound.update();
	}

	/**
	* 手牌点数: 2到10按牌面, J Q K 为10, A 为11, 超过21点时A改为1
	*/
	public final int points(int who)
	{
		int sum = 0;
		int aces = 0;
		for (int i = 0; i < sizes[who]; i++)
		{
			int rank = hands[who][i] % 13;
			if (rank == 0)
			{
				aces++;
				sum += 11;
			}
			else
			{
				sum += Math.min(rank + 1, 10);
			}
		}
		for (; sum > 21 && aces > 0; aces--) sum -= 10;
		return sum;
	}

	/**
	* 玩家停牌, 开始女郎回合
	*/
	public final void start()
	{
		running = true;
		lastDrawTime = System.currentTimeMillis();
	}

	/**
	* 立即结束女郎回合
	*/
	public final void stop()
	{
		running = false;
	}

	/**
	* 女郎回合: 不到17点时约每半秒要一张牌
	* @return 女郎回合刚结束时返回真
	*/
	public final boolean update()
	{
		if (!running || System.currentTimeMillis() - lastDrawTime < 500) return false;
		lastDrawTime = System.currentTimeMillis();
		if (points(0) < 17)
		{
			draw(0);
			return false;
		}
		running = false;
		return true;
	}
}
