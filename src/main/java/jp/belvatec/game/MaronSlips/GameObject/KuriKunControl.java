/*
 * Drives the player character each frame: proc runs controlProc, then the superclass proc.
 * controlProc reads keys into velocity vtX/vtY, or moves the position directly in fly mode, and
 * applies gravity and ground contact. It then tests overlap against the item, enemy and score
 * tasks in the GameObjectManage list and counts down the timed effects. Every key pressed in a
 * frame is appended to a replay line, stored under the frame number. The scroll and draw helpers
 * turn world coordinates into screen coordinates with the same offset that draw uses to place the
 * character.
 */
package jp.belvatec.game.MaronSlips.GameObject;

import java.awt.Graphics2D;
import java.util.TreeMap;

import jp.belvatec.game.MaronSlips.GameEngine.ImageContainer;
import jp.belvatec.game.MaronSlips.GameEngine.ObserveCount;
import jp.belvatec.game.MaronSlips.GameEngine.SoundContainer;
import jp.belvatec.game.MaronSlips.GameObject.TaskSystem.Task;
import jp.belvatec.game.MaronSlips.MaronSlipsGame;
import jp.belvatec.util.input.VtInputManage;
import jp.belvatec.util.input.VtInputStatus;

/**
 * クリくんクラス
 * <p>
 *<br>
 *KuriKun
 *<br>
 */
public class KuriKunControl extends KuriKun {
	/**
	 * Screen point the character stays at while the view scrolls: calcScrollU returns x - 320 once
	 * x passes 320, and draw keeps drawX at 320.
	 */
	public final static int SCROLL_ORIGINAL_X = 320;
	public final static int SCROLL_ORIGINAL_Y = 120;

	/**
	 * setMove and setJump clamp into MIN..MAX, while super mode uses MAX_MOVE and MAX_JUMP
	 * directly, whatever the current limits are.
	 */
	public final static int MIN_MOVE = 3;
	public final static int MIN_JUMP = 10;
	public final static int MAX_MOVE = 10;
	public final static int MAX_JUMP = 30;
	public final static int DEFAULT_MOVE = 5;
	public final static int DEFAULT_JUMP = 15;
	/**
	 * Timer values count periods of the count field; calcTime decrements a timer only when count
	 * reports that a period has ended.
	 */
	public final static int DEFAULT_FLYTIME = 10;
	public final static int DEFAULT_SUPTIME = 10;
	public final static int DEFAULT_STSTIME = 10;
	public final static int DEFAULT_DMGTIME = 1;

	public final static int GROUND_X = 0;
	/**
	 * Ground line at y = 570; physicalLaws1 snaps y here and ends the jump.
	 */
	public final static int GROUND_Y = 640-70;

	protected int m_iLife = 10;
	protected int m_iFlyTime = DEFAULT_FLYTIME;
	protected int m_iSupTime = DEFAULT_SUPTIME;
	protected int m_iDmgTime = DEFAULT_DMGTIME;
	protected int m_iStsTime = DEFAULT_STSTIME;
	/**
	 * Limits saved by setStatus and restored by calcTime when m_iStsTime runs out, which also
	 * discards item changes made in between.
	 */
	protected int m_iOldMove = 0;
	protected int m_iOldJump = 0;
	protected int m_iMaxMove = DEFAULT_MOVE;	// x axis max speed
	protected int m_iMaxJump = DEFAULT_JUMP;	// jump power

	protected boolean m_isJump = false;
	protected boolean m_isSuper = false;
	protected boolean m_isDamage = false;
	protected boolean m_isCrouch = false;
	protected boolean m_isFlying = false;
	protected boolean m_isStatus = false;

	/**
	 * Shared period counter for all four effect timers in calcTime.
	 */
	protected ObserveCount count = new ObserveCount(60);

	/**
	 * m_replayLine collects key letters for one frame and is emptied at the start of controlProc;
	 * m_replayLog maps frame number to that line, only for frames with input.
	 */
	protected StringBuffer m_replayLine ;
	protected TreeMap<Long,String> m_replayLog;
	protected long m_lframeCount = 0;

	/**
	 * コンストラクタ
	 */
	public KuriKunControl() {
		super();
		x = 620;
		y = 240+50;

		m_replayLine = new StringBuffer();
		m_replayLog = new TreeMap<Long,String>();
	}

	//////////////
	// ACCESSOR
	//////////////

	public int getFlyTime() {
		return m_iFlyTime;
	}

	public boolean isFlying() {
		return m_isFlying;
	}

	public int getSupTime() {
		return m_iSupTime;
	}

	public boolean isSuper() {
		return m_isSuper;
	}

	public int getLife() {
		return m_iLife;
	}

	/**
	 * Applies only when no status effect is active, so a second call cannot overwrite the saved
	 * originals with temporary values; jump and move pass through the clamping setters.
	 */
	public void setStatus(int jump, int move) {
		if(!m_isStatus) {
			m_iOldJump = m_iMaxJump;
			m_iOldMove = m_iMaxMove;
			setJump(jump);
			setMove(move);
			m_isStatus = true;
		}
	}

	/**
	 * Clamps to MIN_JUMP..MAX_JUMP; for example 35 becomes 30 and 5 becomes 10.
	 */
	protected void setJump(int jump) {
		m_iMaxJump = jump;
		if(m_iMaxJump >= MAX_JUMP) {
			m_iMaxJump = MAX_JUMP;
		}
		if(m_iMaxJump <= MIN_JUMP) {
			m_iMaxJump = MIN_JUMP;
		}
	}

	protected void setMove(int move) {
		m_iMaxMove = move;
		if(m_iMaxMove >= MAX_MOVE) {
			m_iMaxMove = MAX_MOVE;
		}
		if(m_iMaxMove <= MIN_MOVE) {
			m_iMaxMove = MIN_MOVE;
		}
	}

	/**
	 * コントロール処理 (通常時)
	 */
	protected void controlMove1(VtInputManage input) {
		boolean leftFlag = false;
		boolean rightFlag = false;

		// Speed grows by 1 per held frame; the limit is checked before the step, so with
		// m_iMaxMove 5, vtX can go from -5 to -6. Holding both keys nets zero change and skips the
		// slow-down below.
		if(input.getInput("KEY_LEFT").getInputStatus() == VtInputStatus.HOLD_KEY) {
			if(!m_isSuper) {
				if(vtX >= -m_iMaxMove) {
					vtX = vtX-1;
				}
			} else {
				if(vtX >= -MAX_MOVE) {
					vtX = vtX-1;
				}
			}
			leftFlag = true;
			m_replayLine.append("L,");
		}
		if(input.getInput("KEY_RIGHT").getInputStatus() == VtInputStatus.HOLD_KEY) {
			if(!m_isSuper) {
				if(vtX <= m_iMaxMove) {
					vtX = vtX+1;
				}
			} else {
				if(vtX <= MAX_MOVE) {
					vtX = vtX+1;
				}
			}
			rightFlag = true;
			m_replayLine.append("R,");
		}
		// 左右未入力時は減速
		if(!leftFlag && !rightFlag) {
			if(vtX > 0) vtX = vtX-1;
			if(vtX < 0) vtX = vtX+1;
		}
	}

	/**
	 * コントロール処理 (フライモード)
	 */
	protected void controlMove2(VtInputManage input) {
		boolean moveFlag = false;
		boolean modifyFlag = false;
		float conX = 0;
		float conY = 0;
		int moveX = 0;
		int moveY = 0;

		// Fly speed is fixed at 5 whatever m_iMaxMove is; when opposite keys are both held, RIGHT
		// and DOWN win because they are tested last.
		float max = 5;
		if(input.getInput("KEY_LEFT").getInputStatus() == VtInputStatus.HOLD_KEY) {
			conX = -max;
			moveFlag = true;
			m_replayLine.append("L,");
		}
		if(input.getInput("KEY_RIGHT").getInputStatus() == VtInputStatus.HOLD_KEY) {
			conX = max;
			moveFlag = true;
			m_replayLine.append("R,");
		}
		if(input.getInput("KEY_UP").getInputStatus() == VtInputStatus.HOLD_KEY) {
			conY = -max;
			modifyFlag = true;
			m_replayLine.append("U,");
		}
		if(input.getInput("KEY_DOWN").getInputStatus() == VtInputStatus.HOLD_KEY) {
			conY = max;
			modifyFlag = true;
			m_replayLine.append("D,");
		}

		// 左右・上下の同時押しへの対応
		if(moveFlag == true && modifyFlag == true) {
			if(conX < 0) {
				conX = -((float)Math.sqrt(conX*conX/2));
			} else {
				conX = ((float)Math.sqrt(conX*conX/2));
			}
			if(conY < 0) {
				conY = -((float)Math.sqrt(conY*conY/2));
			} else {
				conY = ((float)Math.sqrt(conY*conY/2));
			}
		}
		moveX = (int)conX;
		moveY = (int)conY;

		{
			// Fly mode moves the position without velocity and clamps it to 0..1240 and 0..565.
			x = x + moveX;
			y = y + moveY;
			if(x < 0) x = 0;
			if(x > 1240) x = 1240;
			if(y < 0) y = 0;
			if(y > 565) y = 565;
		}
	}

	/**
	 * コントロール処理 (通常時)
	 * @param sc
	 * @param input
	 */
	protected void controlAction1(SoundContainer sc, VtInputManage input) {
		// Runs after controlMove1, so physicalLaws1 sees this frame's crouch state; crouching or
		// being airborne blocks a new jump, yet "S," is still logged.
		if(input.getInput("KEY_DOWN").getInputStatus() == VtInputStatus.HOLD_KEY) {
			m_isCrouch = true;
			m_replayLine.append("D,");
		} else {
			m_isCrouch = false;
		}

		if(input.getInput("KEY_SPACE").getInputStatus() == VtInputStatus.HOLD_KEY) {
			if(!m_isJump && !m_isCrouch) {
				if(m_isSuper) {
					vtY = -MAX_JUMP;
				} else {
					vtY = -m_iMaxJump;
				}
				m_isJump = true;
				if(!sc.getSound("SE02").isPlaying()) {
					sc.getSound("SE02").play();
				}
			}
			m_replayLine.append("S,");
		}
	}

	/**
	 * コントロール処理 (フライモード)
	 * @param sc
	 * @param input
	 */
	protected void controlAction2(SoundContainer sc, VtInputManage input) {
	}

	/**
	 * 物理演算 (通常時)
	 */
	protected void physicalLaws1() {
		// Center
		if(vtX == 0) {
			// The animation follows the sign of vtX; when moving while crouched, no action is set,
			// so the previous one stays.
			if(!m_isCrouch) {
				if(!m_isJump) {
					setAction(KuriKun.ACTION.CENTER_WALK);
				} else {
					setAction(KuriKun.ACTION.CENTER_JUMP);
				}
			} else {
				setAction(KuriKun.ACTION.CROUCH);
			}
		}
		// Right walk, x++
		if(vtX > 0) {
			if(!m_isCrouch) {
				if(!m_isJump) {
					setAction(KuriKun.ACTION.RIGHT_WALK);
				} else {
					setAction(KuriKun.ACTION.RIGHT_JUMP);
				}
			}
			coordinatesChangeRight();
		}
		// Left walk, x--
		if(vtX < 0) {
			if(!m_isCrouch) {
				if(!m_isJump) {
					setAction(KuriKun.ACTION.LEFT_WALK);
				} else {
					setAction(KuriKun.ACTION.LEFT_JUMP);
				}
			}
			coordinatesChangeLeft();
		}

		// gravity
		y = y + vtY;

		if(y < GROUND_Y || vtY < 0) {
			vtY = vtY+1;
		}
		if(y >= GROUND_Y) {
			vtY = 0;
			y = GROUND_Y;
			m_isJump = false;
		}
	}

	/**
	 * 物理演算 (フライモード)
	 */
	protected void physicalLaws2() {
		// flying
		setAction(KuriKun.ACTION.BUTTERFLY);
		// 慣性等は無効
		vtX = 0;
		// Velocity is cleared, so when flight ends, normal mode starts at rest and falls from the
		// flying height.
		vtY = 0;
	}

	protected void coordinatesChangeRight() {
		// Moves only while x < 1240 and clamps the step; for example x 1238 with vtX 5 gives 1243,
		// clamped to 1240.
		if(x < 1240) {
			x = x + vtX;
			if(x > 1240) {
				x = 1240;
			}
		}
	}

	protected void coordinatesChangeLeft() {
		// Mirror of coordinatesChangeRight, clamping at 0.
		if(x > 0) {
			x = x + vtX;
			if(x < 0) {
				x = 0;
			}
		}
	}


	/**
	 * マロンコントロール処理 (得点系)
	 * @param gom
	 */
	protected void hitScore(GameObjectManage gom, SoundContainer sc) {
		// Walks the task list from its head; each enabled SCORE task is cast to Maron and tested
		// for box overlap, with touching edges counted because of the >= comparisons.
		Task task = gom.getHeadTask();
		while(task != null) {
			if(task.getTaskType() == Task.TASKTYPE.SCORE && task.getTaskStatus() == Task.TASKSTATUS.ENABLE) {
				Maron maron = (Maron)task;
				int fx = x;
				int fy = y;
				int fw = WIDTH;
				int fh = HEIGHT;
				int mx = maron.x;
				int my = maron.y;
				int mw = Maron.WIDTH;
				int mh = Maron.HEIGHT;
				// Crouching shrinks the hit box to the lower 30-pixel band starting at y + 30.
				if(m_isCrouch) {
					fy = y + 30;
					fh = 30;
				}
				if(fx < (mx + mw) && (fx + fw) >= mx && fy < (my + mh)	&& (fy + fh) >= my) {
					sc.getSound("SE03").play();
					maron.setKill();
					MaronSlipsGame.gameEnemyGet++;

					// Each collected Maron adds 250, 500 or 1000 by type and spawns floating score
					// text.
					switch(maron.getMaronType()) {
					case NORMAL:
					{
						MaronSlipsGame.gameScore += 250;
						gom.addTask(new StringObject(x, y, "250", "FONT8"));
						break;
					}
					case SILVER:
					{
						MaronSlipsGame.gameScore += 500;
						gom.addTask(new StringObject(x, y, "500", "FONT8"));
						break;
					}
					case GOLD:
					{
						MaronSlipsGame.gameScore += 1000;
						gom.addTask(new StringObject(x, y, "1000", "FONT8"));
						break;
					}
					default:
					}
				}
			}
			task = task.getNextTask();
		}
	}

	/**
	 * バリーコントロール処理 (ダメージ系)
	 * @param gom
	 */
	protected void hitEnemy(GameObjectManage gom, SoundContainer sc) {
		Task task = gom.getHeadTask();
		while(task != null) {
			if(task.getTaskType() == Task.TASKTYPE.ENEMY && task.getTaskStatus() == Task.TASKSTATUS.ENABLE) {
				Enemy enemy = (Enemy)task;

				// 無敵モード
				if(m_isSuper) {
				}
				// 通常モード
				else {
					int fx = x;
					int fy = y;
					int fw = WIDTH;
					int fh = HEIGHT;
					if(m_isCrouch) {
						fy = y + 30;
						fh = 30;
					}

					switch(enemy.getEnemyType()) {
					case BURR:
					{
						Burr burr = (Burr)enemy;
						// A Burr hurts only when RIPE; it is killed on contact and costs 1, 2 or 3
						// life by type.
						if(burr.getBurrStatus() == Burr.BURRSTATUS.RIPE) {
							int ex = enemy.x;
							int ey = enemy.y;
							int ew = Burr.WIDTH;
							int eh = Burr.HEIGHT;

							if(fx < (ex + ew) && (fx + fw) >= ex && fy < (ey + eh)	&& (fy + fh) >= ey) {
								if(!m_isDamage) {
									sc.getSound("SE13").play();
									enemy.setKill();
									MaronSlipsGame.gameEnemyHit++;
									switch(burr.getBurrType()) {
									case NORMAL:
									{
										gom.addTask(new Damage(x-40, y-60));
										m_iLife--;
										gom.addTask(new StringObject(x, y, "-1", "FONT9"));
										break;
									}
									case SILVER:
									{
										gom.addTask(new Damage(x-40, y-60));
										m_iLife -= 2;
										gom.addTask(new StringObject(x, y, "-2", "FONT9"));
										break;
									}
									case GOLD:
									{
										gom.addTask(new Damage(x-60, y-40));
										m_iLife -= 3;
										gom.addTask(new StringObject(x, y, "-3", "FONT9"));
										break;
									}
									default:
									}
								}
								// Set on every contact frame, so a second enemy in the same frame
								// or while the flag is still set does no further harm; calcTime
								// clears it after DEFAULT_DMGTIME periods.
								m_isDamage = true;
							}
						}
						break;
					}
					case EXPLOSION:
					{
						Explosion explosion = (Explosion)enemy;
						// An explosion hurts only while its animation value is 4 or less, and it
						// is not killed on contact.
						if(explosion.getExpAnimation() <= 4) {
							int ex = explosion.x;
							int ey = explosion.y;
							int ew = Explosion.WIDTH;
							int eh = Explosion.HEIGHT;

							if(fx < (ex + ew) && (fx + fw) >= ex && fy < (ey + eh)	&& (fy + fh) >= ey) {
								if(!m_isDamage) {
									m_iLife--;
									gom.addTask(new StringObject(x, y, "-1", "FONT9"));
								}
								m_isDamage = true;
							}
						}
						break;
					}
					default:
					}
				}
			}
			task = task.getNextTask();
		}
	}

	/**
	 * アイテムコントロール処理
	 * @param gom
	 */
	protected void hitItems(GameObjectManage gom, SoundContainer sc) {
		Task task = gom.getHeadTask();
		while(task != null) {
			if(task.getTaskType() == Task.TASKTYPE.ITEM && task.getTaskStatus() == Task.TASKSTATUS.ENABLE) {
				Item item = (Item)task;

				int ix = x;
				int iy = y;
				int ix2 = WIDTH;
				int iy2 = HEIGHT;
				int fx = item.x;
				int fy = item.y;
				int fx2 = Item.WIDTH;
				int fy2 = Item.HEIGHT;
				if(m_isCrouch) {
					iy = y + 30;
					iy2 = 30;
				}

				if(ix < (fx + fx2) && (ix + ix2) >= fx
						&& iy < (fy + fy2) && (iy + iy2) >= fy) {
					item.setKill();
					Item.ITEMTYPE it = item.getItemType();
					// RANDOM rerolls until it draws a type other than RANDOM, EVENT or LEVEL.
					if(it == Item.ITEMTYPE.RANDOM) {
						do {
							int ran = MaronSlipsGame.randomInt(0, 13);
							it = Item.ITEMTYPE.getItemType(ran);
						} while(it == Item.ITEMTYPE.RANDOM || it == Item.ITEMTYPE.EVENT || it == Item.ITEMTYPE.LEVEL);
					}

					switch(it) {
					case JUMP_UP:
						sc.getSound("SE03").play();
						// The changed value is re-clamped; for example jump 28 + 4 = 32 is clamped
						// to 30.
						m_iMaxJump += 4;
						setJump(m_iMaxJump);
						break;
					case JUMP_DOWN:
						sc.getSound("SE05").play();
						m_iMaxJump -= 4;
						setJump(m_iMaxJump);
						break;
					case MOVE_UP:
						sc.getSound("SE03").play();
						m_iMaxMove += 2;
						setMove(m_iMaxMove);
						break;
					case MOVE_DOWN:
						sc.getSound("SE05").play();
						m_iMaxMove -= 2;
						setMove(m_iMaxMove);
						break;
					case KURI_DELETE:
						sc.getSound("SE08").play();
						// The score is 500 times the value setAllKill returns; for example 3 gives
						// 1500.
						int score = gom.setAllKill(Task.TASKTYPE.ENEMY);
						score = 500 * score;
						MaronSlipsGame.gameScore += score;
						gom.addTask(new StringObject(x, y, String.format("%d", score), "FONT8"));
						break;
					case ITEM_DELETE:
						sc.getSound("SE08").play();
						gom.setAllKill(Task.TASKTYPE.ITEM);
						break;
					case LIFE:
						sc.getSound("SE03").play();
						m_iLife++;
						break;
					case BOMB:
						sc.getSound("SE07").play();
						gom.addTask(new Explosion(x, y));
						break;
					case STAR:
						sc.getSound("SE09").play();
						// Already active: the remaining time grows by 5 periods. Otherwise the
						// flag is set and the timer starts from the default that calcTime keeps
						// while the effect is off.
						if(m_isSuper) {
							m_iSupTime += 5;
						} else {
							m_isSuper = true;
						}
						break;
					case PLUME:
						sc.getSound("SE03").play();
						if(m_isFlying) {
							m_iFlyTime += 5;
						} else {
							m_isFlying = true;
						}
						break;
					case POINT:
						sc.getSound("SE03").play();
						// Worth 1000 per level; level 3 gives 3000.
						int sc2 = MaronSlipsGame.gameLevel * 1000;
						MaronSlipsGame.gameScore += sc2;
						gom.addTask(new StringObject(x, y, String.format("%d", sc2), "FONT8"));
						break;
					case EVENT:
						sc.getSound("SE04").play();
						gom.addTask(new SpecialEvent());
						break;
					case LEVEL:
						sc.getSound("SE04").play();
						MaronSlipsGame.gameLevel++;
						int lx = x - 125;
						int ly = y - 50;
						// The same text is drawn twice, one pixel apart, in two fonts.
						gom.addTask(new StringObject(lx+1, ly+1, "LEVEL UP !", "FONT8"));
						gom.addTask(new StringObject(lx+0, ly+0, "LEVEL UP !", "FONT9"));
						break;
					default:
					}
				}
			}
			task = task.getNextTask();
		}
	}

	/**
	 * 時間管理処理
	 */
	protected void calcTime() {
		// Active timers tick down once per period and turn their flag off at 0; inactive timers
		// are reset to their defaults so the next activation gets full time.
		if(count.sumCountWithReset()) {
			if(m_isFlying) {
				m_iFlyTime--;
				if(m_iFlyTime <= 0) m_isFlying = false;
			} else {
				m_iFlyTime = DEFAULT_FLYTIME;
			}
			if(m_isStatus) {
				m_iStsTime--;
				if(m_iStsTime <= 0) {
					// Expiry restores the saved limits through the clamping setters.
					setJump(m_iOldJump);
					setMove(m_iOldMove);
					m_isStatus = false;
				}
			} else {
				m_iStsTime = DEFAULT_STSTIME;
			}
			if(m_isSuper) {
				m_iSupTime--;
				if(m_iSupTime <= 0) m_isSuper = false;
			} else {
				m_iSupTime = DEFAULT_SUPTIME;
			}
			if(m_isDamage) {
				m_iDmgTime--;
				if(m_iDmgTime <= 0) m_isDamage = false;
			} else {
				m_iDmgTime = DEFAULT_DMGTIME;
			}
		}
	}

	////////////////////
	// Scroll / Draw
	////////////////////

	public int calcScrollU() {
		int ret = 0;
		// Horizontal scroll offset, capped at 640; for example x 500 gives 180, and x 1240 gives
		// 920, capped to 640.
		if(x > SCROLL_ORIGINAL_X) {
			ret = x - SCROLL_ORIGINAL_X;
			// overflow
			if(ret > 1280-640) {
				ret = 1280-640;
			}
		}
		return ret;
	}

	public int calcScrollV() {
		int ret = 0;
		// Vertical offset, capped at 160; for example y 570 gives 450, capped to 160.
		if(y > SCROLL_ORIGINAL_Y) {
			ret = y - SCROLL_ORIGINAL_Y;
			// overflow
			if(ret > 640-480) {
				ret = 640-480;
			}
		}
		return ret;
	}

	public int calcDrawX(int orgX) {
		// Returns orgX minus the same offset calcScrollU computes, turning a world x into a screen
		// x.
		int diff = x - SCROLL_ORIGINAL_X;
		int ret;
		if(diff > 0) {
			ret = orgX - diff;
			if(diff > 1280-640) {
				ret = orgX - (1280-640);
			}
		} else {
			ret = orgX;
		}
		return ret;
	}

	public int calcDrawY(int orgY) {
		// Vertical counterpart of calcDrawX, using the 160 cap.
		int diff = y - SCROLL_ORIGINAL_Y;
		int ret;
		if(diff > 0) {
			ret = orgY - diff;
			if(diff > 640-480) {
				ret = orgY - (640-480);
			}
		} else {
			ret = orgY;
		}
		return ret;
	}

	public String getReplayLog() {
		// One "frame:keys" line per logged frame in ascending frame order, since TreeMap keeps its
		// keys sorted; for example "42:L,S,".
		StringBuffer sb = new StringBuffer(65536);
		for(long key : m_replayLog.keySet()) {
			sb.append(key+":"+m_replayLog.get(key)+"\n");
		}
		return sb.toString();
	}

	public void setReplayLog(String log) {
		// Replaces the whole log; every line needs a numeric frame, a colon and text after it, or
		// parsing throws.
		String[] logs = log.split("\n");
		m_replayLog.clear();
		for(String ll : logs) {
			String[] line = ll.split(":");
			m_replayLog.put(Long.parseLong(line[0]), line[1]);
		}
	}

	//////////////
	// Other
	//////////////
	/**
	 * コントロール処理
	 * @param gom
	 * @param ic
	 * @param sc
	 * @param input
	 */
	protected void controlProc(GameObjectManage gom, ImageContainer ic,
			SoundContainer sc, VtInputManage input) {
		// Mode is fixed for the frame by m_isFlying before any step runs; a PLUME picked up in
		// hitItems takes effect next frame.
		m_replayLine.delete(0, m_replayLine.length());
		// 通常モード
		if(!m_isFlying) {
			controlMove1(input);
			controlAction1(sc, input);
			physicalLaws1();
		}
		// フライモード
		else {
			controlMove2(input);
			controlAction2(sc, input);
			physicalLaws2();
		}
		hitItems(gom, sc);
		hitEnemy(gom, sc);
		hitScore(gom, sc);
		calcTime();

		// ダメージ時の表示
		if(m_isDamage && !m_isSuper) {
			if(m_isCrouch) {
				setAction(KuriKun.ACTION.CROUCH_DAMAGE);
			} else {
				setAction(KuriKun.ACTION.DAMAGE);
			}
		}

		// スーパーモード
		if(m_isSuper) {
			setCostume("KURIKUN2");
		} else {
			setCostume(MaronSlipsGame.getCostume());
		}

		// Frames without input are not stored, while the frame counter advances every frame, so
		// replay keys stay aligned with real frames.
		if(m_replayLine.length()>0) {
			m_replayLog.put(m_lframeCount, m_replayLine.toString());
		}
		m_lframeCount++;
	}

	@Override
	public void proc(GameObjectManage gom, ImageContainer ic,
			SoundContainer sc, VtInputManage input) {
		// Control runs before the superclass proc, so the superclass sees this frame's position
		// and action.
		controlProc(gom, ic, sc, input);
		super.proc(gom, ic, sc, input);
	}

	@Override
	public void draw(GameObjectManage gom, ImageContainer ic, Graphics2D d) {
		int cenX = SCROLL_ORIGINAL_X;
		// Same result as x - calcScrollU(); for example x 1100 passes 960, giving 320 + 140 = 460
		// = 1100 - 640.
		if(x > cenX) {
			drawX = cenX;
			if(x > (1280-(640-cenX))) {
				drawX = cenX + (x-(1280-(640-cenX)));
			}
		} else {
			drawX = x;
		}

		int cenY = SCROLL_ORIGINAL_Y;
		// Vertical threshold is 640 - 360 = 280; for example y 570 gives 120 + 290 = 410 = 570 -
		// 160.
		if(y > cenY) {
			drawY = cenY;
			if(y > (640-(480-cenY))) {
				drawY = cenY + (y-(640-(480-cenY)));
			}
		} else {
			drawY = y;
		}
		super.draw(gom, ic, d);
	}
}
