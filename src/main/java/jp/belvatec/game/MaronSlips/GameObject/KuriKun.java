/*
 * The player sprite, created as an enabled USER task with priority 1280 and drawn from a costume
 * image named by a string. ACTION gives each pose its first cell on a six-column sheet. setAction
 * switches pose and resets the frame. proc animates walking over two frames and the butterfly pose
 * over four, playing SE06 each time the butterfly cycle wraps. draw uses drawX/drawY as they stand
 * and reads 120-wide cells for bench poses.
 */
package jp.belvatec.game.MaronSlips.GameObject;

import java.awt.Color;
import java.awt.Graphics2D;

import jp.belvatec.game.MaronSlips.GameEngine.ImageContainer;
import jp.belvatec.game.MaronSlips.GameEngine.SoundContainer;
import jp.belvatec.game.MaronSlips.GameObject.TaskSystem.Task;
import jp.belvatec.game.MaronSlips.MaronSlips;
import jp.belvatec.game.MaronSlips.MaronSlipsGame;
import jp.belvatec.util.input.VtInputManage;
import jp.belvatec.util.timer.VtTimer;

//栗くんクラス
public class KuriKun extends GameObject {
  
  //幅、高さ定数
  public static final int WIDTH  = 40;
  /**
   * Normal cells are 40x60; cell n is at column n%6, row n/6.
   */
  public static final int HEIGHT = 60;
  /**
   * Bench cells are wider, but since both heights are 60, rows line up with the normal layout.
   */
  public static final int BENCH_WIDTH = 120;
  public static final int BENCH_HEIGHT = 60;
  //IDと画像配置
  public enum ACTION {
    
    /**
     * The numbers are cell indices; LEFT_WALK uses 0–1, CENTER_WALK 2–3 and RIGHT_WALK 4–5.
     */
    LEFT_WALK(0),
    LEFT_JUMP(6),
    
    RIGHT_WALK(4),
    RIGHT_JUMP(8),
    
    CENTER_WALK(2),
    CENTER_JUMP(7),
    
    /**
     * CROUCH, cell 24, is column 0, row 4.
     */
    CROUCH(24),
    CROUCH_DAMAGE(25),
    
    STAND(12),
    BOW(13),
    DAMAGE(18),
    BUTTERFLY(30),
    
    /**
     * Cell 36 is the threshold in draw: cells from here on are read at bench size.
     */
    BENCH_CLOSE(36),
    BENCH_OPEN(37),
    
    ;
    
    private int iSpriteType;
    
    private ACTION(int iSpriteType) {
      
      this.iSpriteType = iSpriteType;
      
    }
    
    //スプライトの値を得る
    private int getSpriteType() {
      
      return this.iSpriteType;
      
    }
    
  }
  
  //各種変数
  //スプライト番号
  protected int m_iSpriteType = ACTION.CENTER_WALK.getSpriteType();
  /**
   * Starts in CENTER_WALK on cell 2.
   */
  protected ACTION m_actionType = ACTION.CENTER_WALK;
  //コスチュームの画像名
  protected String m_costumeType;
  
  /**
   * Timer created with the value 200 that paces the frame advance.
   */
  protected VtTimer timer = new VtTimer(200L);

  //コンストラクタ（現在のコスチューム）
  public KuriKun() {
    
    //基本クラス構築
    super(Task.TASKTYPE.USER, Task.TASKSTATUS.ENABLE, 1280);
    //コスチューム情報を取得する
    m_costumeType = MaronSlipsGame.getCostume();
  
  }
  
  //コンストラクタ（コスチューム指定）
  public KuriKun(String costumeImageName) {
    
    //基本クラスを構築
    super(Task.TASKTYPE.USER, Task.TASKSTATUS.ENABLE, 1280);
    //コスチューム情報を設定する
    m_costumeType = costumeImageName;
    
  }
  
  public void setAction(ACTION type) {

    // Setting the action it already has does nothing, so calling setAction every frame doesn't
    // restart the animation.
    if(this.m_actionType != type) {
      this.m_actionType = type;
      this.m_iSpriteType = type.getSpriteType();
    }
    
  }
  
  //コスチューム選択
  public void setCostume(String costumeType) {
    
    m_costumeType = costumeType;
    
  }
  
  //処理
  public void proc(GameObjectManage gameObjectManage, ImageContainer imageContainer, SoundContainer soundContainer, VtInputManage inputManage) {

    //タイマーが満了している場合、アニメーションさせる
    if(timer.isPassingReset()) {
      // A single call both checks expiry and restarts the timer.
      switch(m_actionType) {
        
        case LEFT_WALK:
          // Toggles base → base+1 → base. After setAction, the frame always starts at base, so it
          // stays within the pair.
          if(m_iSpriteType == ACTION.LEFT_WALK.getSpriteType() + 1) {
            m_iSpriteType = ACTION.LEFT_WALK.getSpriteType();
          } else {
            m_iSpriteType++;
          }
          break;
  
        case CENTER_WALK:
          if(m_iSpriteType == ACTION.CENTER_WALK.getSpriteType() + 1) {
            m_iSpriteType = ACTION.CENTER_WALK.getSpriteType();
          } else {
            m_iSpriteType++;
          }
          break;
  
        case RIGHT_WALK:
          if(m_iSpriteType == ACTION.RIGHT_WALK.getSpriteType() + 1) {
            m_iSpriteType = ACTION.RIGHT_WALK.getSpriteType();
          } else {
            m_iSpriteType++;
          }
          break;
        
        case BUTTERFLY:
          // Cycles through cells 30 to 33; the sound plays on the wrap from 33 back to 30, if it
          // isn't already playing.
          if(m_iSpriteType == ACTION.BUTTERFLY.getSpriteType() + 3) {
            //SE
            if(!soundContainer.getSound("SE06").isPlaying()) {
              soundContainer.getSound("SE06").play();
            }
            m_iSpriteType = ACTION.BUTTERFLY.getSpriteType();
          } else {
            m_iSpriteType++;
          }
          break;
          
        // All other actions keep their single cell until setAction changes it.
        default:
          break;
      
      }

    }

  }
  
  //描画
  public void draw(GameObjectManage gameObjectManage, ImageContainer imageContainer, Graphics2D g) {
    
    if(!imageContainer.isNull(m_costumeType)) {

      // Cells below 36 are cut as 40x60.
      if(m_iSpriteType < ACTION.BENCH_CLOSE.getSpriteType()) {
        g.drawImage(imageContainer.getImage(m_costumeType).getImage(),
                    drawX, drawY, drawX + WIDTH, drawY + HEIGHT,
                    WIDTH * (m_iSpriteType % 6), HEIGHT * (m_iSpriteType / 6), WIDTH * (m_iSpriteType % 6 + 1), HEIGHT * (m_iSpriteType / 6 + 1), this);
      } else {
        // Bench cell 36 reads (0,360)-(120,420) and cell 37 reads (120,360)-(240,420).
        g.drawImage(imageContainer.getImage(m_costumeType).getImage(),
                    drawX, drawY, drawX + BENCH_WIDTH, drawY + BENCH_HEIGHT,
                    BENCH_WIDTH * (m_iSpriteType % 6), BENCH_HEIGHT * (m_iSpriteType / 6), BENCH_WIDTH * (m_iSpriteType % 6 + 1), BENCH_HEIGHT * (m_iSpriteType / 6 + 1), this);
      }

    }

    //デバッグの場合、オブジェクト枠を表示
    if(MaronSlips.isDebugMode()) {
      g.setColor(new Color(0xff0000));
      // The debug frame is always 40x60, even when a bench cell is drawn.
      g.drawRect(drawX, drawY, WIDTH, HEIGHT);
    }
    
  }
  
}
