package jp.belvatec.game.MaronSlips.GameEngine;

import java.net.MalformedURLException;
import java.net.URL;

import jp.belvatec.util.image.VtImage;

/**
 * Imageコンテナ用クラス
 */
public final class ImageContainer 
{
	//データコンテナ
	private DataContainer<VtImage> m_dataContainer;

	/**
	 * コンストラクタ
	 */
	public ImageContainer()
	{
		super();

		this.m_dataContainer = new DataContainer<VtImage>();
	}

	/**
	 * 画像をコンテナに登録
	 * @param key
	 * @param url
	 * @return 成功したらTrue
	 */
	public boolean registImage(String key, URL url)
	{
		try
		{
			VtImage image = null;
			if((image = VtImage.createVtImageInstance(url)) == null)
			{
				return false;
			}

			return this.m_dataContainer.registData(key, image);
		}
		catch(MalformedURLException e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 指定keyのImageを取得
	 * @param key
	 * @return image or null
	 */
	public VtImage getImage(String key)
	{
		return this.m_dataContainer.getData(key);
	}

	/**
	 * 指定keyのImageがnullかチェック
	 * @param key
	 * @return nullの時true
	 */
	public boolean isNull(String key)
	{
		VtImage data = this.m_dataContainer.getData(key);

		if(data == null)
		{
			return true;
		}

		return false;
	}
}
