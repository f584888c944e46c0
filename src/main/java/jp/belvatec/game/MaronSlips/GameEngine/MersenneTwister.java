package jp.belvatec.game.MaronSlips.GameEngine;

/**
 * メルセンヌ・ツイスタ乱数クラス<br>
 * 生成はcommons-math3の実装に任せる(同じシードなら同じ乱数列)
 */
public final class MersenneTwister
{
	//乱数生成器
	private org.apache.commons.math3.random.MersenneTwister m_generator;

	/**
	 * コンストラクタ
	 * @param seed シード値
	 */
	public MersenneTwister(long seed)
	{
		this.m_generator = new org.apache.commons.math3.random.MersenneTwister(seed);
	}

	/**
	 * 32bit符号なし整数の乱数
	 * @return 0以上2^32未満
	 */
	public long createRandInt32()
	{
		return this.m_generator.nextInt() & 0xFFFFFFFFL;
	}

	/**
	 * 実数の乱数
	 * @return 0以上1未満
	 */
	public double createRandDouble()
	{
		return this.m_generator.nextDouble();
	}
}
