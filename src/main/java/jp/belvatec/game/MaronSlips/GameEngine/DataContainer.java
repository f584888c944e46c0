package jp.belvatec.game.MaronSlips.GameEngine;

import java.util.TreeMap;

/**
 * データコンテナ用クラス<br>
 * データの登録・取得などを司る
 */
public class DataContainer<T> extends TreeMap<String, T>
{
	/**
	 * コンストラクタ
	 */
	public DataContainer()
	{
		super();
	}

	/**
	 * データを登録する
	 * @param str key
	 * @param t data
	 * @return 成功したらtrue
	 */
	public boolean registData(String str, T t)
	{
		//既に登録されているか確認
		if(this.containsKey(str))
		{
			return false;
		}

		//登録
		this.put(str, t);

		return true;
	}

	/**
	 * データを取得する
	 * @param str key
	 * @return 成功したならデータ
	 */
	public T getData(String str)
	{
		//データが無ければnull
		if(!this.containsKey(str))
		{
			return null;
		}

		return this.get(str);
	}
}
