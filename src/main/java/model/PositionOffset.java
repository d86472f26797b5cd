/*
 * Converters stores and reads these fields as "link" and "index"; index defaults to 0.
 */
package model;

/**
 * One catalogue page: its URL and its index.
 */
public class PositionOffset {
  public String link;
  public int index;
}
