/*
 * Measures wall-clock milliseconds since a start point and reports when a set interval has
 * elapsed. Resuming after a pause shifts the start forward by the paused span, so paused time is
 * not counted.
 */
package jp.belvatec.util.timer;

public class  VtTimer {
	
	private long m_lSetTime;
	private long m_lOldTime;
	private long m_lStpTime;
	private boolean m_isRunning;
	
	public VtTimer(){
		m_isRunning = true;
		m_lSetTime = 0;
		m_lOldTime = 0;
		m_lStpTime = 0;
		m_lOldTime = System.currentTimeMillis();
	}
	
	public VtTimer(long wOutTime){
		m_isRunning = true;
		m_lOldTime = 0;
		m_lStpTime = 0;
		m_lSetTime = wOutTime;
		m_lOldTime = System.currentTimeMillis();
	}
	
	
	
	public void reset(){
		m_lOldTime = System.currentTimeMillis();
	}
	
	public void setWakeTime(long wOutTime){
		m_lSetTime = wOutTime;
	}
	
	public void setRunning(boolean isRunning){
		if(isRunning==false && m_isRunning==true)
			m_lStpTime = System.currentTimeMillis();
		else if(isRunning==true && m_isRunning==false){
			// Example: started at 1000, paused at 1500 and resumed at 1800 gives a start of 1300,
			// so 500 ms count as passed.
			m_lOldTime = m_lOldTime+(System.currentTimeMillis()-m_lStpTime);
		}
		m_isRunning = isRunning;
	}
	
	public long getPassedTime(){
		return System.currentTimeMillis()-m_lOldTime;
	}
	
	
	public boolean getRunning(){
		return m_isRunning;
	}
	
	
	public boolean isPassing(){
		// Always false while paused, and an interval of zero passes immediately.
		if(m_isRunning==true && System.currentTimeMillis()>=m_lOldTime+m_lSetTime)
			return true;
		else
			return false;
	}
	
	
	public boolean isPassingReset(){
		if(m_isRunning==true && System.currentTimeMillis()>=m_lOldTime+m_lSetTime){
			// Restarting from now puts the next true result one full interval later.
			reset();
			return true;
		}
		else
			return false;
	}
	
	

}
