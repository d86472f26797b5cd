/*
 * Public fields shared by every face type. readFace fills them from JSON, and the three lists are
 * stored as JSON text columns through Converters.
 */
package model;

import java.util.List;

/**
 * One watch face, as the face tables store it: the fields are the table columns.
 */
public class BinEntity {
  public String idBin;
  public String linkBin;
  public String linkThumb;
  public String author;
  public List<String> arrayTags;
  public List<CardItem> listAlbum;
  public List<String> listLanguage;
}
