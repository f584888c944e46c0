/*
 * Works like the survival scene, with random spawning of burrs, items and roulettes each PLAY
 * frame, plus a countdown that falls by one each time the counter reports a full period. Warning
 * sounds play near zero and the music changes at 70. The game ends on time-out or on negative
 * life. Drawing adds the remaining time in the bottom-right corner, using glyphs from a font sheet
 * that changes for the last seconds.
 */
package jp.belvatec.game.MaronSlips.GameScene;

import java.awt.Graphics2D;

import jp.belvatec.game.MaronSlips.GameEngine.GameSceneManage;
import jp.belvatec.game.MaronSlips.GameEngine.ImageContainer;
import jp.belvatec.game.MaronSlips.GameEngine.SoundContainer;
import jp.belvatec.game.MaronSlips.GameObject.Burr;
import jp.belvatec.game.MaronSlips.GameObject.Item;
import jp.belvatec.game.MaronSlips.GameObject.ItemRoulette;
import jp.belvatec.game.MaronSlips.GameObject.KuriKunControl;
import jp.belvatec.game.MaronSlips.MaronSlips;
import jp.belvatec.game.MaronSlips.MaronSlipsGame;
import jp.belvatec.util.input.VtInputManage;

/**
 * タイムリミットモード
 *
 */
public class TimeLimitMode extends FieldScene {
	
	/*------------------------------------------------------------------------
	 * Field
	 *-----------------------------------------------------------------------*/
	// 残り時間[s]
	private int limitTime = (200/*秒*/);
	
	/*------------------------------------------------------------------------
	 * コンストラクタ
	 *-----------------------------------------------------------------------*/
	public TimeLimitMode(GAMEMODE gameMode) {
		super(gameMode);
	}
	
	/*------------------------------------------------------------------------
	 *  進行処理
	 *-----------------------------------------------------------------------*/
	/*
	 * タイムリミットの時、サバイバルモードと異なる条件：
	 * 秒ごとにカウントダウンし、カウントダウンが0になったときも終了
	 * カウントダウンは10未満の時SE14が、0の時SE15が鳴る。
	 * 
	 * 70になったらBGM02に切替(デバッグモード時を除く)
	 */
	public void proc(ImageContainer ic, SoundContainer sc, VtInputManage im, GameSceneManage sm) {
		
		if(gameStatus == GAMESTATUS.PLAY) {
			
			// ゲームレベルに応じた確率でイガを発生させる
			double difficulty = 0.005 + (0.005 * ((MaronSlipsGame.gameLevel / 2) + 1));
			if(MaronSlipsGame.randomDouble() < difficulty) {
				objectManage.addTask( new Burr());
			}
			
			
			if(MaronSlipsGame.randomDouble() < 0.005) {
				objectManage.addTask( new Item());
			}
			if(MaronSlipsGame.randomDouble() < 0.00125) objectManage.addTask( new ItemRoulette());
			
			// The counter reports true once per elapsed period and restarts itself, so the
			// decrement happens once per period rather than once per frame.
			if( count.sumCountWithReset() ) {	// 1s
				if(limitTime > 0) {
					limitTime -- ;
					
					// After the decrement, values 9 down to 1 play SE14 and the step to 0 plays
					// SE15, so each sound plays once per second.
					if(limitTime < 10) {							
						if(limitTime != 0) { sc.getSound("SE14").play(); }
						else { sc.getSound("SE15").play(); }			
					}
				}
				
				// This is checked only on a tick, so the music switch fires once, in the second
				// the count reaches 70.
				if( ((limitTime > 0) && (limitTime == 70)) && (!MaronSlips.isDebugMode()) ) {
					sc.stop();
					sc.getSound("BGM02").play();
				}
				
			}
			
			//時間切れかマロンの死亡判定が発生したらステータスを変更
			KuriKunControl kk = (KuriKunControl)objectManage.getUserObject();
			// The check runs every frame, so reaching zero ends the game on that same tick.
			if((limitTime <= 0) || (kk.getLife() < 0)) {
				kk.setDisable();
				gameStatus = GAMESTATUS.EXIT;	// ゲーム終了に。
			}
			
		}
		super.proc(ic, sc, im, sm);
	}
	
	/*------------------------------------------------------------------------
	 *  描画処理
	 *-----------------------------------------------------------------------*/
	public void draw(ImageContainer ic, Graphics2D g) {
		super.draw(ic, g);
		
		// The time is drawn only when both font sheets are loaded.
		if( (!ic.isNull("FONT8")) && (!ic.isNull("FONT9")) ) {
			// The string is padded to three characters, so 5 becomes "  5" and the digits stay
			// right-aligned.
			String timeString = String.format("%3d", limitTime);
			
			int c;
			// This starts one cell left of the first glyph, because the loop adds 25 before each
			// draw. With three characters, the glyphs cover W-75 to W, where W is the screen
			// width.
			int x = MaronSlips.SCREEN_WIDTH - (25*(timeString.length()+1));
			int y = MaronSlips.SCREEN_HEIGHT - 25;
			for(int i = 0; i < timeString.length(); i++) {
				// The glyph index counts from the space character. The sheet holds 20 cells of 25
				// px per row, so '5' (0x35) gives 21, which is column 1 of row 1, and a space
				// gives cell (0,0).
				c = (timeString.charAt(i) - 0x20);
				x += 25;
				// Values above 10 use FONT8 and values of 10 and below use FONT9.
				if( limitTime > 10) {
					g.drawImage( ic.getImage("FONT8").getImage(), x, y, /*表示矩形*/x+25, y+25 , 25*(c%20), 25*(c/20), /*ImageLoaderに渡すImageは、左上を(0,0)とする配列として数えられる*/ 25*((c%20)+1), 25*((c/20)+1), this);
				} else {
					g.drawImage( ic.getImage("FONT9").getImage(), x, y, /*表示矩形*/x+25, y+25 , 25*(c%20), 25*(c/20), /*ImageLoaderに渡すImageは、左上を(0,0)とする配列として数えられる*/ 25*((c%20)+1), 25*((c/20)+1), this);					
				}
			}			
		}

	}

}
