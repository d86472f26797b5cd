/*
 * Home pages with fixed order numbers, from New at 0 to Yours at 4, matching the order of
 * declaration.
 */
package home;

/**
 * The pages of the home screen, shown in ascending order.
 */
public enum HomeSection {
  KEY_NEW(0),
  KEY_TREND(1),
  KEY_STORE(2),
  KEY_LANGUAGE(3),
  KEY_YOURS(4);

  private final int order;

  HomeSection(int order) {
    this.order = order;
  }

  public int getOrder() {
    return order;
  }
}
