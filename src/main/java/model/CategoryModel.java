/*
 * A face plus the link and index of the catalogue page it came from; the temp fields are null or 0
 * until set.
 */
package model;

/**
 * A row of tableDetailStoreModel: a face of one catalogue page, stamped with that page's link and
 * index by KeySorter.applyOffsets.
 */
public class CategoryModel extends BinEntity {
  public String tempPageStoreLink;
  public int tempPageStoreIndex;
  public int tempType;
}
