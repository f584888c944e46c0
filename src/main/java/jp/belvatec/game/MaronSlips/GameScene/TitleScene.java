/*
 * Runs the title menu. Up and down move a highlight with wrap-around, and enter either opens the
 * record scene, cycles the music, or marks a play mode by adding 0x100 to the selection. That
 * offset turns off menu input. The character then walks right, faster each frame, until it passes
 * x = 680, and once the timer passes afterwards the chosen mode's scene is set. Drawing shows a
 * black background, the character, the logo, the menu strips, a translucent highlight and a help
 * strip for the current entry.
 */
package jp.belvatec.game.MaronSlips.GameScene;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;

import jp.belvatec.game.MaronSlips.GameEngine.GameSceneManage;
import jp.belvatec.game.MaronSlips.GameEngine.ImageContainer;
import jp.belvatec.game.MaronSlips.GameEngine.SoundContainer;
import jp.belvatec.game.MaronSlips.GameObject.KuriKun;
import jp.belvatec.game.MaronSlips.MaronSlips;
import jp.belvatec.game.MaronSlips.MaronSlipsGame;
import jp.belvatec.util.input.VtInputManage;
import jp.belvatec.util.input.VtInputStatus;
import jp.belvatec.util.timer.VtTimer;

/**
 * タイトルシーン
 *
 */
public class TitleScene extends BasicScene {
	
	/*------------------------------------------------------------------------
	 * Parametor
	 *-----------------------------------------------------------------------*/
	// Logo
	public static final int LOGO_WIDTH = 384;
	public static final int LOGO_HEIGHT = 96;
	public static final int MENU_WIDTH = 192;
	public static final int MENU_HEIGHT = 48;
	
	/**
	 * Sizes of the help strips, indexed by menu entry.
	 */
	public static final int[] HELP_WIDTH = {450, 410, 460, 320 };
	public static final int[] HELP_HEIGHT = { 30, 30,  30,  30 };
	
	/**
	 * The enter key on entry 3 cycles through these tracks in order.
	 */
	public static final String[] MUSICLIST = {"BGM01", "BGM04", "BGM03"};
	
	/*------------------------------------------------------------------------
	 * Field
	 *-----------------------------------------------------------------------*/
	private int selected;
	private int selectedMusic;
	/**
	 * On first boot this is 3, which hides the fourth (music) entry from both navigation and
	 * drawing.
	 */
	private int items;
	
	private KuriKun character;
	
	/**
	 * Reset on every walking frame, so it measures the wait after the character stops advancing.
	 */
	private VtTimer wait = new VtTimer(1000);
	
	/*------------------------------------------------------------------------
	 * コンストラクタ
	 *-----------------------------------------------------------------------*/
	public TitleScene() {		

		// キャラのインスタンス作り
		character = new KuriKun();
		character.setAction(KuriKun.ACTION.RIGHT_WALK);
		// The character starts off the left edge and walks right.
		character.drawX = -40;
		character.drawY = 420;
		
		if(MaronSlipsGame.firstBoot == true) items = 3; 
		else items = 4;
		selected = 0;
		selectedMusic = 0;
	}
	
	/*------------------------------------------------------------------------
	 *  進行処理
	 *-----------------------------------------------------------------------*/
	public void proc(ImageContainer ic, SoundContainer sc, VtInputManage im, GameSceneManage gm) {
		//選択処理
		if( selected < 0x10 ) { 
			// Input is ignored while SE03 is still playing, which limits how fast the cursor can
			// repeat.
			if( im.getInput("KEY_UP").getInputStatus() == VtInputStatus.PUSH_KEY && !sc.getSound("SE03").isPlaying() ) {
				// From 0 the cursor wraps to the last entry, so with 4 items 0 becomes 3; any
				// other value steps down by one.
				selected = (selected!=0 ? (selected - 1)%items : items-1);
				sc.getSound("SE03").play();
			}
			if( im.getInput("KEY_DOWN").getInputStatus() == VtInputStatus.PUSH_KEY && !sc.getSound("SE03").isPlaying() ) {
				// With 4 items, 3 wraps to 0.
				selected = (selected + 1)%items;
				sc.getSound("SE03").play();
			}
			if( im.getInput("KEY_ENTER").getInputStatus() == VtInputStatus.PUSH_KEY && !sc.getSound("SE04").isPlaying() ) {			
				switch(selected) {
				case 2:
					// とりあえずスコアモードに遷移する。
					gm.setScene(new ReadRecodeScene());
					break;
				case 3:
					// The index goes 0, 1, 2, 0. The track name is also stored globally so other
					// scenes can use it.
					selectedMusic = (selectedMusic + 1)%MUSICLIST.length;
					sc.stop();
					sc.getSound(MUSICLIST[selectedMusic]).play();
					MaronSlipsGame.musicName = MUSICLIST[selectedMusic];
					break;
				default:
					// Entries 0 and 1 become 0x100 and 0x101. These values fail the check against
					// 0x10 above, which ends menu input and starts the walk-off.
					selected += 0x100;
					break;
				}
				// SE04 plays for every enter press, including the scene switch on entry 2.
				sc.getSound("SE04").play();
			}
		}
		else if(character.drawX > 680) {
			if(wait.isPassing()) {
				// Removing the offset recovers the entry: 0 leads to the time-limit scene and 1 to
				// the survival scene.
				switch(selected - 0x100) {
				case 0:
					// とりあえずタイムリミットモードに遷移する。
					gm.setScene(new TimeLimitMode(FieldScene.GAMEMODE.TIMELIMIT));
					break;
				case 1:
					// とりあえずサバイバルモードに遷移する。
					gm.setScene(new SurvivalMode(FieldScene.GAMEMODE.SURVIVAL));
					break;
					
				default:
					// 何も遷移せずに待機
					break;
				}
				
			}			
		}
		else {
			// The position grows by the current speed, and then the speed rises by one, so each
			// step is longer than the last.
			character.drawX += (character.vtX++);
			wait.reset();
		}
	}

	/*------------------------------------------------------------------------
	 *  描画処理
	 *-----------------------------------------------------------------------*/
	public void draw(ImageContainer ic, Graphics2D g) {
		int x, y, c;	// 座標計算用
		
		// 黒背景
		g.setColor(new Color(0x000000));
		g.fillRect(0, 0, MaronSlips.SCREEN_WIDTH, MaronSlips.SCREEN_HEIGHT);	// 背景を黒に
		
		character.draw(null, ic, g);
		
		//ロゴ
		if(ic.isNull("LOGO2") != true) {
			x = 128;
			y = 96;
			g.drawImage( ic.getImage("LOGO2").getImage(), x, y, /*表示矩形*/ LOGO_WIDTH+x, LOGO_HEIGHT+y , 0, 0, LOGO_WIDTH, LOGO_HEIGHT, this);
		}
		
		if(ic.isNull("FONT2") != true) {
			for(int i = 0; i < items; i++) {
				x = 224;
				// Entry i is drawn one row below the 192 base, so the first entry sits at y = 240.
				// Its source is row i of the FONT2 sheet.
				y = 192 + MENU_HEIGHT * (i+1);
				//メニューの選択肢表示
				g.drawImage( ic.getImage("FONT2").getImage(), x, y, /*表示矩形*/ MENU_WIDTH+x, MENU_HEIGHT+y , 0, MENU_HEIGHT*(0+i), MENU_WIDTH, MENU_HEIGHT*(1+i), this);
			}
			
		}
		
		
		//選択部分
		x = 224;
		// This uses the same formula as the menu rows. Once the offset is added, the box lands far
		// below the menu.
		y = 192 + MENU_HEIGHT * (selected+1);
		g.setComposite( AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
		g.setColor(new Color(0x00FFFFFF));
		// The box is 10 px shorter than the row.
		g.fillRect(x, y, MENU_WIDTH, MENU_HEIGHT - 10);	// 選択中の項目を半透明の白で強調
		// Opacity is restored so later drawing is not half-transparent.
		g.setComposite( AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
		
		// Only selections 0 to 3 have a help strip, so none is shown during the walk-off.
		if(selected < HELP_WIDTH.length) {
			c = selected;
			if(ic.isNull("HELP") != true) {
				x = 320 - (HELP_WIDTH[c]/2);
				y = MaronSlips.SCREEN_HEIGHT - HELP_HEIGHT[c] - 15;
				// The strip is centred on x = 320, and entry c's strip is row 2 + c of the HELP
				// sheet.
				g.drawImage( ic.getImage("HELP").getImage(), x, y, /*表示矩形*/ HELP_WIDTH[c]+x, HELP_HEIGHT[c]+y , 0, HELP_HEIGHT[c]*(2+c), HELP_WIDTH[c], HELP_HEIGHT[c]*(3+c), this);
			}
		}
	}

}
