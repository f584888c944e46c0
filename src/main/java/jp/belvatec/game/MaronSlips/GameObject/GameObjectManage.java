/*
 * Runs one frame for the game objects kept in the inherited task list. proc first calls the
 * inherited killProc and then walks the list from its head, calling proc on each enabled task
 * whose type is not SYSTEM. draw walks the list the same way and calls draw. getUserObject returns
 * the first USER-typed task found, or null if there is none. Any non-SYSTEM task in the list must
 * be a GameObject, or the cast throws ClassCastException.
 */
package jp.belvatec.game.MaronSlips.GameObject;

import java.awt.Graphics2D;

import jp.belvatec.game.MaronSlips.GameEngine.ImageContainer;
import jp.belvatec.game.MaronSlips.GameEngine.SoundContainer;
import jp.belvatec.game.MaronSlips.GameObject.TaskSystem.Task;
import jp.belvatec.game.MaronSlips.GameObject.TaskSystem.TaskManage;
import jp.belvatec.util.input.VtInputManage;

//オブジェクトを管理するクラス
public class GameObjectManage extends TaskManage {
  
  public GameObjectManage() {
    super();
    
  }
  
  //GameObjectManageの処理
  public void proc(ImageContainer imageContainer, SoundContainer soundContainer, VtInputManage inputManage) {
    
    // killProc runs before any task's proc in this frame, so this clean-up step always comes ahead
    // of the object updates.
    this.killProc();
    
    // Each task receives this manager, so it can add new tasks (an Item adds an Explosion) or look
    // up the user object while the list is being walked.
    this.taskProc(imageContainer, soundContainer, inputManage);
    
  }
  
  //GameObjectManageの描画
  public void draw(ImageContainer imageContainer, Graphics2D g) {
    
    // Drawing only walks the list; killProc is not called here.
    this.taskDraw(imageContainer, g);
    
  }
  
  //タスクのプレイヤーを返す
  public GameObject getUserObject() {

    //先頭タスク取得
    Task task = this.getHeadTask();

    //タスク走査
    while(task != null) {
    
      //ユーザーかどうかの判定
      if(task.getTaskType() == Task.TASKTYPE.USER) {
        //ユーザーを見つけた場合、それを返す
        return (GameObject)task;
      }
      
      //次のタスクへ
      task = task.getNextTask();
      
    }

    //ユーザーが見つからない場合、NULLを返す
    return null;

  }

  //GameObjectの処理
  private void taskProc(ImageContainer imageContainer, SoundContainer soundContainer, VtInputManage inputManage) {
    
    //先頭のタスクの情報を取得
    Task task = this.getHeadTask();
    
    //タスクを走査
    while(task != null) {
      
      //タスクが生きている場合
      if(task.getTaskStatus() == Task.TASKSTATUS.ENABLE) {
        //タスクタイプがSYSTEMではない場合
        if(!(task.getTaskType() == Task.TASKTYPE.SYSTEM)) {
          //タスクの処理を呼び出す
          ((GameObject)task).proc(this, imageContainer, soundContainer, inputManage);
        }
      }
      
      //次のタスクへ
      task = task.getNextTask();
      
    }

  }
  
  //GameObjectの描画
  private void taskDraw(ImageContainer imageContainer, Graphics2D g) {

    //先頭のタスクの情報を取得
    Task task = this.getHeadTask();
    
    //タスクを走査
    while(task != null) {
      
      //タスクが生きている場合
      if(task.getTaskStatus() == Task.TASKSTATUS.ENABLE) {
        //タスクタイプがSYSTEMではない場合
        if(!(task.getTaskType() == Task.TASKTYPE.SYSTEM)) {
          //タスクの描画を呼び出す
          ((GameObject)task).draw(this, imageContainer, g);
        }
      }
      
      //次のタスクへ
      task = task.getNextTask();
      
    }

  }

}
