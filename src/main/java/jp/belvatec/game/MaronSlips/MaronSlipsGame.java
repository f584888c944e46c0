/*
 * Holds the state of one play-through in static fields shared across scenes, plus a seeded
 * Mersenne Twister. initialize must run first, or randomInt and randomDouble return -1.
 */
package jp.belvatec.game.MaronSlips;

import jp.belvatec.game.MaronSlips.GameEngine.MersenneTwister;

public final class MaronSlipsGame {

	public final static int COSTUME_MIN = 0;
	public final static int COSTUME_MAX = 4;
	
	public static long gameSeed = 0;			// このレベルでのシード値
	public static int gameLevel = 1; 			// 何週目かのカウント
	public static int gameScore = 0;			// 今のスコア
	public static int gameEnemyGet = 0;		// とった敵の数
	public static int gameEnemyHit = 0;		// 攻撃を当てた回数
	public static int gameCostume = 0;			// コスチューム
	public static boolean firstBoot = true;		// 初回起動ならtrue 次回以後はfalse
	public static String musicName = "BGM01";	// 今再生しているBGMの種類　この値と再生中の曲の種類が食い違っていれば再生し直しになる
	private static MersenneTwister m_mtGenerator;			// 乱数

	/**
	 * ゲーム情報配列初期化
	 */
	public static void initialize(long seed) {
		
		// Seeding here makes the random numbers for this run depend only on seed.
		m_mtGenerator = new MersenneTwister(seed);

		gameSeed = seed;
		gameLevel = 1;
		gameScore = 0;
		gameEnemyGet = 0;
		gameEnemyHit = 0;
		
		// 5種類のコスチュームからレベルスタート時にランダムで抽選してセットする
		gameCostume = randomInt(COSTUME_MIN,COSTUME_MAX + 1);
	}

	public static String getCostume() {
		String[] COSTUME_LIST = new String[] {
				"KURIKUN1",
				"KURIKUN3",
				"KURIKUN4",
				"KURIKUN5",
				"KURIKUN6"
		};
		// gameCostume must be 0 to 4; any other value throws ArrayIndexOutOfBoundsException.
		return COSTUME_LIST[gameCostume];
	}
	
	/**
	 * 乱数
	 * @param min
	 * @param max
	 * @return
	 */
	public static int randomInt(int min, int max) {
		if (m_mtGenerator != null) {
			// Scales the generator value by max and divides by 2^32; for a value in [0, 2^32),
			// initialize's call with 0 and 5 gives 0 to 4.
			return (int)( min + (long)((max * m_mtGenerator.createRandInt32()) / ((1 << 16) * 65536L)));
		}
		return -1;
	}
	/**
	 * 乱数
	 * @return
	 */
	public static double randomDouble() {
		if (m_mtGenerator != null) {
			return m_mtGenerator.createRandDouble();
		}
		return -1.0;
	}
}
