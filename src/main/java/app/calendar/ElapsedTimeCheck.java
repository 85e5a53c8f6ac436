/*
 * Tells whether more than a given timeout has passed since a recorded start time, measured with an
 * injected TimeSource.
 */
package app.calendar;

public final class ElapsedTimeCheck
{
  long             startTime;
  TimeSource clock;
  
  public ElapsedTimeCheck(final TimeSource clock)
  {
    if(clock == null)
      throw new NullPointerException("null reference");
    
    this.clock = clock;
  }
  
  public ElapsedTimeCheck(final TimeSource clock, final long time)
  {
    if(clock == null)
      throw new NullPointerException("null reference");
    
    this.clock = clock;
    this.startTime = time;
  }
  
  ElapsedTimeCheck()
  {
    
  }
  
  public final boolean isExpired(final long timeout)
  {
    // A start time of zero means never started, which counts as expired without reading the clock.
    if(startTime == 0L)
      return true;
    
    return ((clock.currentTime() - startTime) > timeout);
  }
}
