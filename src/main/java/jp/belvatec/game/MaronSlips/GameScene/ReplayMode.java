/*
 * Runs a time-limit game in the given mode with a KuriKunReplay task, built from the replay's data
 * string, added to the object manager.
 */
package jp.belvatec.game.MaronSlips.GameScene;

import jp.belvatec.game.MaronSlips.GameEngine.HttpRegistRecodeTool;
import jp.belvatec.game.MaronSlips.GameObject.KuriKunReplay;

/**
 * @brief リプレイモード
 *
 */
public class ReplayMode extends TimeLimitMode
{
	public ReplayMode(FieldScene.GAMEMODE mode, HttpRegistRecodeTool.REPLAYINFO replay)
	{
		super(mode);
		super.objectManage.addTask(new KuriKunReplay(replay.data));
	}
}
