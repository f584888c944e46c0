package jp.belvatec.game.MaronSlips.GameEngine;

/**
 * シーン変更・シーン更新用クラス
 */
public final class GameSceneManage
{
	//現在のシーン
	private GameScene m_runScene;
	//新規のシーン(実際のシーン切り替えに使用)
	private GameScene m_newScene;
	
	/**
	 * コンストラクタ(第一シーンを代入)
	 * @param scene
	 */
	public GameSceneManage(GameScene scene)
	{
		this.m_runScene = null;
		this.m_newScene = null;
		
		this.setScene(scene);
	}
	
	/**
	 * 新規シーンをセット<br>
	 * changeSceneで実際に切り替え
	 * @param scene
	 */
	public void setScene(GameScene scene)
	{
		//sceneセット
		this.m_newScene = scene;
	}
	
	/**
	 * 現在のシーンを取得
	 * @return 現在のシーン
	 */
	public GameScene getScene()
	{
		return this.m_runScene;
	}
	
	/**
	 * 実際の切り替え処理(外部からは呼び出し禁止)
	 * @return 切り替えたらtrue
	 */
	public boolean changeScene()
	{
		//シーン切り替え
		if(this.m_newScene != null)
		{
			this.m_runScene = this.m_newScene;
			this.m_newScene = null;
			return true;
		}
		
		return false;
	}
}
