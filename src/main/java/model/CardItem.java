/*
 * Public fields, null by default, that Converters writes and reads under the same JSON names.
 */
package model;

/**
 * One card of a face: name is the bin file to download and url its preview image.
 */
public class CardItem {
  public String id;
  public String title;
  public String author;
  public String name;
  public String url;
}
