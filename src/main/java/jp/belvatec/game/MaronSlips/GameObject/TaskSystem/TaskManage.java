/*
 * Keeps tasks in a doubly linked list sorted by ascending priority between a head sentinel at 0
 * and a tail sentinel at 0x7fffffff. addTask links a task in by priority, and setAllKill only
 * marks tasks with status KILL. killProc later unlinks the marked ones, so removal takes both
 * calls in that order. m_iTaskCount counts added tasks, not the sentinels.
 */
package jp.belvatec.game.MaronSlips.GameObject.TaskSystem;

abstract public class TaskManage {
    
    protected int m_iTaskCount = 0;     // タスクの数
    
    protected Task m_taskHead;      // 先頭のタスク
    protected Task m_taskTail;      // 最後のタスク
    
    /**
     * With both sentinels in place, every real task has a non-null prev and next, so insertion and
     * unlinking need no null checks.
     */
    public TaskManage(){
        m_taskHead = new Task(); // 先頭のタスクを生成します
        m_taskTail = new Task(); // 最後のタスクを生成します
        m_taskHead.m_taskPrev = null;
        m_taskHead.m_taskNext = m_taskTail;
        m_taskHead.m_taskPriority = 0;
        m_taskTail.m_taskNext = null;
        m_taskTail.m_taskPrev = m_taskHead;
        m_taskTail.m_taskPriority = 0x7fffffff;
    } 
    
    public int getTaskCount(){ return m_iTaskCount; } // タスクの数を返します
    public Task getHeadTask(){ return m_taskHead; }   // 先頭のタスクを返します
    public Task getTailTask(){ return m_taskTail; }   // 最後のタスクを返します
    
    // プライオリティに従ってタスクを追加します
    public void addTask(Task task){
        for(Task temp = m_taskHead; temp != null; temp = temp.m_taskNext) {
            // Strict > places a task after existing tasks of equal priority; e.g. adding 5 to
            // 1,5,5,9 lands it just before 9.
            if(temp.m_taskPriority > task.m_taskPriority){          // 追加するタスクよりプライオリティが大きいタスクの直前に
                task.m_taskPrev = temp.m_taskPrev;                  // タスクのつながりを新しく置き換えます
                task.m_taskNext = temp;
                temp.m_taskPrev.m_taskNext = task;
                temp.m_taskPrev = task;
                break;
            }
        } m_iTaskCount++;
    } // addTask(Task)
    
    public int setAllKill() { // SYSTEM以外の全てのタスクを削除対象にします
        int killCount = 0;
        for(Task temp = m_taskHead; temp != null; temp = temp.m_taskNext){
            // Sentinels are SYSTEM tasks, so they are not marked here; tasks already marked KILL
            // are counted again.
            if (temp.m_taskType != Task.TASKTYPE.SYSTEM){
                temp.setKill();
                killCount++;
            }
        }
        return killCount;
    } // setAllKill()
    
    public int setAllKill(Task.TASKTYPE setType) {
        int killCount = 0;
        for(Task temp = m_taskHead; temp != null; temp = temp.m_taskNext){
            if (temp.m_taskType == setType){
                temp.setKill();
                killCount++;
            }
        }
        return killCount;
    } // setAllKill(TASKTYPE)
    
    public void killProc() { // 状態が「削除対象」であるタスクを削除します
        Task temp, temp1;
        for(temp = m_taskHead; temp != null; temp = temp1) {
            // The successor is saved first so the walk continues from it after temp is unlinked.
            temp1 = temp.m_taskNext;
            if(temp.m_taskStatus == Task.TASKSTATUS.KILL) {   
                // The hook runs while the task is still linked and receives this manager.
                temp.killProc(this);         // 特定のタスクの時の処理を行います
                temp.m_taskPrev.m_taskNext = temp.m_taskNext;
                temp.m_taskNext.m_taskPrev = temp.m_taskPrev;
                m_iTaskCount--;
            }
        }
    } // killProc
}
