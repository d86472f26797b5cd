package model;

import java.util.List;

/**
 * A store album, a row of tableStoreModel.
 */
public class ContentEntity {
  /**
   * Public fields filled by StoreRepository: missing text reads as null and missing numbers as 0.
   */
  public String idAlbum;
  public String linkThumb;
  public List<PositionOffset> listDetail;
  public int sizeMaxDetailPage;
  public String title;
  public int total;
}
