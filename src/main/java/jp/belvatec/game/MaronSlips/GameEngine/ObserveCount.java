/*
 * Counts up or down one step at a time and reports when the current count equals the value fixed
 * at construction. The reset variants set the count back to zero at that moment, so they fire
 * periodically. For example, with a set value of 3, sumCountWithReset returns false, false, true,
 * and then repeats.
 */
package jp.belvatec.game.MaronSlips.GameEngine;

/**
 * カウント監視クラス
 */
public final class ObserveCount
{
	private int			iSetCount;			//設定カウント回数
	private int			iNowCount;			//現在のカウント回数

	public ObserveCount(int iSet)
	{
		this.iSetCount = iSet;
		this.iNowCount = 0;
	}

	public void initCount()
	{
		this.iNowCount = 0;
	}

	public boolean sumCount()
	{
		this.iNowCount++;
		// Only exact equality counts. Once the count passes the set value without a reset, this
		// never reports true again while counting upward.
		if(this.iNowCount == iSetCount)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean subCount()
	{
		this.iNowCount--;
		// After decrementing, the count matches only when it reaches the set value from above.
		if(this.iNowCount == iSetCount)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean sumCountWithReset()
	{
		if(sumCount())
		{
			initCount();
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean subCountWithReset()
	{
		if(subCount())
		{
			initCount();
			return true;
		}
		else
		{
			return false;
		}
	}

}
