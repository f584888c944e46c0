package jp.belvatec.util.input;

/**
 * State of a key for one update, as advanced by VtInputControl.updateInputStatus().
 */
public enum VtInputStatus
{
	PULL_KEY,	// キーを離した瞬間
	PUSH_KEY,	// キーを押した瞬間
	FREE_KEY,	// キーが押されていない状態
	HOLD_KEY,	// キーを押し続けている状態
}
