package app.calendar;

/**
 * Motionless base: fling returns itself and every position reads 0.
 */
public class ScrollerBase {
  ScrollerBase() {
  }

  public ScrollerBase fling(int velx, int vely, int minX, int maxX) {
    return this;
  }

  public int getCurrY() {
    return 0;
  }

  public int getFinalX() {
    return 0;
  }

  public int getFinalY() {
    return 0;
  }

  public int getCurrX() {
    return 0;
  }
}
