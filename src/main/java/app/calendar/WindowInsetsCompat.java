/*
 * A base inset type that stores nothing; subclasses carry real insets.
 */
package app.calendar;

/**
 * Window insets as OnApplyInsetsListener passes them. This base holds none: replacing returns
 * itself and every inset reads 0; WindowInsetsWrapper holds the platform's.
 */
public class WindowInsetsCompat {
  /**
   * Package-private, so only classes in this package, such as WindowInsetsWrapper, make instances.
   */
  WindowInsetsCompat() {
  }

  public WindowInsetsCompat replaceSystemWindowInsets(int left, int top, int right, int bottom) {
    // Returns the same object, so the values passed in have no effect on what the getters return.
    return this;
  }

  public int getSystemWindowInsetTop() {
    return 0;
  }

  public int getSystemWindowInsetRight() {
    return 0;
  }

  public int getSystemWindowInsetBottom() {
    return 0;
  }

  public int getSystemWindowInsetLeft() {
    return 0;
  }
}
