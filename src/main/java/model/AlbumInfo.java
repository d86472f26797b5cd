/*
 * Plain public fields for the album's id, thumbnail URL and title, all null until set.
 */
package model;

/**
 * The album a detail screen was opened for.
 */
public class AlbumInfo {
  public String id;
  public String thumbUrl;
  public String title;
}
