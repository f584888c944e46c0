/*
 * Holds one node of a doubly linked task list: its type, its status, a priority and links to the
 * neighbouring nodes, which TaskManage rewires when it inserts or unlinks the node.
 */
package jp.belvatec.game.MaronSlips.GameObject.TaskSystem;

public class Task {
    
    public static enum TASKTYPE {SYSTEM, USER, ITEM, SCORE, ENEMY, DO_NOT_ENEMY};    // タスクのタイプ（種類）
    public static enum TASKSTATUS {ENABLE, DISABLE, KILL};                           // タスクのステータス（状態）
    
    protected TASKTYPE m_taskType = TASKTYPE.SYSTEM;      // タスクのタイプ
    protected TASKSTATUS m_taskStatus = TASKSTATUS.ENABLE;// タスクのステータス
    
    protected Task m_taskPrev;      // 1つ前のタスク
    protected Task m_taskNext;      // 1つ後のタスク
    
    protected int m_taskPriority;   // プライオリティ
    /**
     * Leaves type SYSTEM and status ENABLE; TaskManage builds its two sentinels this way and then
     * overwrites their priority.
     */
    public Task(){ m_taskPriority = 1; }
    public Task(TASKTYPE type, TASKSTATUS status, int p){
        m_taskType = type; m_taskStatus = status;
        // Priorities below 1 become 1, e.g. 0 or -5 give 1, so a task sorts after the head
        // sentinel at 0.
        m_taskPriority = (p >= 1) ? p : 1;
    }
    
    public TASKTYPE getTaskType(){ return m_taskType; }            // タスクのタイプを返します
    public TASKSTATUS getTaskStatus(){ return m_taskStatus; }      // タスクのステータスを返します
    public int getTaskPriority(){ return m_taskPriority; }     // タスクのプライオリティを返します
    public Task getPrevTask(){ return m_taskPrev; }            // 1つ前のタスクを返します
    public Task getNextTask(){ return m_taskNext; }            // 1つ後のタスクを返します

    public void setDisable(){ m_taskStatus = TASKSTATUS.DISABLE; }
    public void setKill(){ m_taskStatus = TASKSTATUS.KILL; }
    /**
     * Called by TaskManage.killProc just before the task is unlinked; does nothing here.
     */
    public void killProc(TaskManage taskManage){ }
} // Task
