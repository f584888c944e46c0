/*
 * Each frame in the PLAY state, random rolls add burrs, items and item roulettes to the object
 * manager, and the game moves to EXIT once the user character's life drops below zero.
 * FieldScene's own processing then runs every frame, whatever the state.
 */
package jp.belvatec.game.MaronSlips.GameScene;

import jp.belvatec.game.MaronSlips.GameEngine.GameSceneManage;
import jp.belvatec.game.MaronSlips.GameEngine.ImageContainer;
import jp.belvatec.game.MaronSlips.GameEngine.SoundContainer;
import jp.belvatec.game.MaronSlips.GameObject.Burr;
import jp.belvatec.game.MaronSlips.GameObject.Item;
import jp.belvatec.game.MaronSlips.GameObject.ItemRoulette;
import jp.belvatec.game.MaronSlips.GameObject.KuriKunControl;
import jp.belvatec.game.MaronSlips.MaronSlipsGame;
import jp.belvatec.util.input.VtInputManage;

/**
 * サバイバルモード
 *
 */
public class SurvivalMode extends FieldScene {

	/*------------------------------------------------------------------------
	 *  コンストラクタ
	 *-----------------------------------------------------------------------*/
	public SurvivalMode(GAMEMODE gameMode) {
		super(gameMode);

	}

	/*------------------------------------------------------------------------
	 *  進行処理
	 *-----------------------------------------------------------------------*/
	public void proc(ImageContainer ic, SoundContainer sc, VtInputManage im, GameSceneManage sm) {

		if(gameStatus == GAMESTATUS.PLAY) {
			
			// ゲームレベルに応じた確率でイガを発生させる
			double difficulty = 0.005 + (0.005 * ((MaronSlipsGame.gameLevel / 2) + 1));
			// The spawn chance per frame rises with the game level: level 0 gives 0.005 + 0.005 ×
			// 1 = 0.01, and level 2 gives 0.005 + 0.005 × 2 = 0.015.
			if(MaronSlipsGame.randomDouble() < difficulty) {
				objectManage.addTask( new Burr());
			}
			
			
			if(MaronSlipsGame.randomDouble() < 0.005) {
				objectManage.addTask( new Item());
			}
			// Roulettes are rolled at a quarter of the plain item chance.
			if(MaronSlipsGame.randomDouble() < 0.00125) objectManage.addTask( new ItemRoulette());
			
			//マロンの死亡判定が発生したらステータスを変更
			KuriKunControl kk = (KuriKunControl)objectManage.getUserObject();
			// A life of exactly zero still plays on; only a negative value ends the round.
			if(kk.getLife() < 0) {
				kk.setDisable();
				gameStatus = GAMESTATUS.EXIT;	// ゲーム終了に。
			}
			
		}
		// This runs after a switch to EXIT as well, so the base scene still sees the frame in
		// which the game ended.
		super.proc(ic, sc, im, sm);
		
	}

}
