/*
 * When run, sets the startTime of the DayGrid it was constructed with back to zero.
 */
package app.calendar;

public final class ResetDelayRunnable implements Runnable
{
  ResetDelayRunnable(final DayGrid state)
  {
    super();
    this.state = state;
  }
  
  @Override
  public final void run()
  {
    this.state.startTime = 0L;
  }
  
  private         DayGrid state;
}
