/*
 * Plays the intro before the title screen: KuriKun characters walk, bow and leave while the LOGO1
 * image drops from above and then slides away, ending in TitleScene. logoMode holds the current
 * step and the wait timer paces each one. proc runs the steps both variants share (0 and 6), then
 * normalProc or secretProc for the rest, chosen by whether gameCostume is 4. The constructor
 * reseeds the game and places the characters for that variant, and draw paints the current
 * positions. Enter jumps to TitleScene at any step.
 */
package jp.belvatec.game.MaronSlips.GameScene;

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

public class LogoScene extends BasicScene
{
	public static final int LOGO_WIDTH = 320;
	public static final int LOGO_HEIGHT = 240;
	public static final int LOGO_CENTER_X = LOGO_WIDTH / 2;
	public static final int LOGO_CENTER_Y = LOGO_HEIGHT / 2;
	private int logoX;
	private int logoY;
	private int logoSpeedX;
	private int logoSpeedY;
	/**
	 * Step of the script: 0 is the music and first pause, 1 to 5 are variant steps, and 6 is the
	 * exit walk. The normal variant goes from 4 straight to 6.
	 */
	private int logoMode;
	private KuriKun character1;
	private KuriKun character2;

	/**
	 * Steps call reset while something is still moving, so a step change waits until the motion
	 * has finished.
	 */
	private VtTimer wait = new VtTimer(1000);

	public LogoScene()
	{
		// 初期化しておく
		MaronSlipsGame.initialize(System.nanoTime());
		// 初回起動時のみ
		if (MaronSlipsGame.firstBoot)
		{
			// Costume is forced to 0 here, so the secret variant (costume 4) never runs on first
			// boot.
			MaronSlipsGame.gameCostume = 0;
		}
		// お着替え
		if (MaronSlipsGame.gameCostume != 4)
		{
			normalInitialize();
		}
		else
		{
			secretInitialize();
		}

		this.logoX = LOGO_CENTER_X;
		// logoX and logoY are the logo's top-left corner; a top of -LOGO_HEIGHT starts the image
		// fully above the screen.
		this.logoY = -LOGO_HEIGHT;
		this.logoMode = 0;
		this.logoSpeedX = 2;
		// The exit walk moves 2 pixels a frame; the logo drop starts at 1 pixel a frame and grows
		// by one each frame.
		this.logoSpeedY = 1;
	}

	/**
	 * 通常の初期化set
	 */
	private void normalInitialize()
	{
		this.character1 = new KuriKun();
		this.character2 = new KuriKun();
		this.character1.setAction(KuriKun.ACTION.RIGHT_WALK);
		this.character2.setAction(KuriKun.ACTION.RIGHT_WALK);
		this.character1.drawX = -60;
		this.character2.drawX = -60;
		this.character1.drawY = 210;
		this.character2.drawY = 210;
	}

	/**
	 * お着替え
	 */
	private void secretInitialize()
	{
		this.character1 = new KuriKun("KURIKUN6");
		this.character2 = new KuriKun("KURIKUN1");
		this.character1.setAction(KuriKun.ACTION.BENCH_CLOSE);
		this.character2.setAction(KuriKun.ACTION.RIGHT_WALK);
		this.character1.drawX = 620 - 360;
		this.character1.drawY = 210;
		this.character2.drawX = -60;
		this.character2.drawY = 210 + 15;
	}

	@Override
	public void proc(ImageContainer image, SoundContainer sounds, VtInputManage input, GameSceneManage manage)
	{
		// This switch runs before the variant switch, so when mode 0 becomes 1, the variant's step
		// 1 already acts in that same frame.
		switch (logoMode)
		{
			case 0:
				if (!MaronSlips.isDebugMode())
				{
					sounds.getSound(MaronSlipsGame.musicName).play();
				}
				if (wait.isPassingReset())
				{
					logoMode = 1;
				}
				break;
			case 6:
				character1.setAction(KuriKun.ACTION.STAND);
				// Worked example: starting at -60 and moving 2 a frame, character2 passes 680
				// after 371 frames, at 682. The logo moves with it for the last 282 of those
				// frames and ends at logoX 724, and then the scene switches.
				if (character2.drawX <= 680)
				{
					character2.drawX += logoSpeedX;
					if (character2.drawX >= 120)
					{
						logoX += logoSpeedX;
					}
				}
				else
				{
					manage.setScene(new TitleScene());
				}
				break;
		}
		// お着替え
		if (MaronSlipsGame.gameCostume != 4)
		{
			normalProc(image, sounds, input, manage);
		}
		else
		{
			secretProc(image, sounds, input, manage);
		}
		// エンターでスキップ
		if (input.getInput("KEY_ENTER").getInputStatus() == VtInputStatus.PUSH_KEY)
		{
			manage.setScene(new TitleScene());
		}
		character1.proc(null, image, sounds, input);
		character2.proc(null, image, sounds, input);
	}

	/**
	 * 通常のロゴ表示
	 */
	private void normalProc(ImageContainer images, SoundContainer sounds, VtInputManage input, GameSceneManage manage)
	{
		switch (logoMode)
		{
			case 1:
				// Walks from -60 to 302 and restarts the timer on every step, so standing and the
				// pause begin only once the walk stops.
				if (character1.drawX <= 300)
				{
					character1.drawX += 2;
					wait.reset();
				}
				else
				{
					character1.setAction(KuriKun.ACTION.STAND);
				}
				if (wait.isPassingReset())
				{
					logoMode = 2;
				}
				break;
			case 2:
				character1.setAction(KuriKun.ACTION.BOW);
				if (wait.isPassingReset())
				{
					logoMode = 3;
				}
				break;
			case 3:
				// Post-increment adds the current speed, then speeds up. From -240 the logo
				// reaches 111 after 26 frames with speed 27. Since 111 + 27 passes 120, it snaps
				// to 120 instead of overshooting.
				if (logoY + logoSpeedY >= LOGO_CENTER_Y)
				{
					logoY = LOGO_CENTER_Y;
					sounds.getSound("SE07").play();
				}
				else
				{
					logoY += (logoSpeedY++);
					wait.reset();
				}
				if (wait.isPassingReset())
				{
					logoMode = 4;
				}
				break;
			case 4:
				character1.setAction(KuriKun.ACTION.BUTTERFLY);
				// Rises one pixel a frame from 210 until drawY is below -60; only then can the
				// wait end the step.
				if (character1.drawY >= -60)
				{
					character1.drawY--;
					wait.reset();
				}
				if (wait.isPassingReset())
				{
					logoMode = 6;
				}
				break;
		}
	}

	/**
	 * 秘密のロゴ表示
	 */
	private void secretProc(ImageContainer images, SoundContainer sounds, VtInputManage input, GameSceneManage manage)
	{
		switch (logoMode)
		{
			case 1:
				// The break skips the STAND action and the timer check until character2 passes
				// 340. setWakeTime(800) sets the pause used by the following steps.
				if (character2.drawX <= 340)
				{
					character2.drawX += 2;
					wait.reset();
					wait.setWakeTime(800);
					break;
				}
				character2.setAction(KuriKun.ACTION.STAND);
				if (wait.isPassingReset())
				{
					logoMode = 2;
				}
				break;
			case 2:
				character2.setAction(KuriKun.ACTION.BOW);
				if (wait.isPassingReset())
				{
					sounds.getSound("SE11").play();
					logoMode = 3;
				}
				break;
			case 3:
				character1.setAction(KuriKun.ACTION.BENCH_OPEN);
				if (wait.isPassingReset())
				{
					sounds.getSound("SE12").play();
					logoMode = 4;
					// The damage pose is held for a 1500 pause before the logo drops.
					wait.setWakeTime(1500);
				}
				break;
			case 4:
				character2.setAction(KuriKun.ACTION.DAMAGE);
				if (wait.isPassingReset())
				{
					logoMode = 5;
				}
				break;
			case 5:
				if (logoY + logoSpeedY >= LOGO_CENTER_Y)
				{
					logoY = LOGO_CENTER_Y;
					sounds.getSound("SE07").play();
				}
				else
				{
					logoY += (logoSpeedY++);
					wait.reset();
				}
				if (wait.isPassingReset())
				{
					character1.setAction(KuriKun.ACTION.RIGHT_WALK);
					character2.setAction(KuriKun.ACTION.RIGHT_WALK);
					// Both characters restart at x -60 for the shared exit walk in mode 6.
					character1.drawX = -60;
					character2.drawX = -60;
					logoMode = 6;
				}
				break;
		}
	}

	@Override
	public void draw(ImageContainer images, Graphics2D g)
	{
		g.setColor(new Color(0));
		g.fillRect(0, 0, MaronSlips.SCREEN_WIDTH, MaronSlips.SCREEN_HEIGHT);
		character1.draw(null, images, g);
		character2.draw(null, images, g);
		if (!images.isNull("LOGO1"))
		{
			// The black box hides any character overlapping the logo, since the characters were
			// painted first.
			g.setColor(new Color(0));
			g.fillRect(this.logoX, this.logoY, LOGO_WIDTH, LOGO_HEIGHT);
			g.drawImage(images.getImage("LOGO1").getImage(), this.logoX, this.logoY, this.logoX
					+ LOGO_WIDTH, this.logoY + LOGO_HEIGHT, 0, 0, LOGO_WIDTH, LOGO_HEIGHT, this);
		}
	}
}
