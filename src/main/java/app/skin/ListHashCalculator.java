package app.skin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.BinHomeModel;
import model.BinTrendingModel;
import model.BookmarkModel;
import model.CategoryModel;
import model.ContentEntity;
import model.HistoryEntity;
import model.LanguageEntity;

/**
 * Order-independent fingerprints of model lists.
 */
public class ListHashCalculator {

  private static volatile ListHashCalculator instance;

  private ListHashCalculator() {

  }

  /**
   * Gets instance.
   *
   * @return the instance
   */
  public static synchronized ListHashCalculator getInstance() {
    if (instance == null) {
      synchronized (ListHashCalculator.class) {
        if (instance == null) {
          instance = new ListHashCalculator();
        }
      }
    }
    return instance;
  }

  /**
   * Hash complication slots.
   *
   * @param value the value
   * @return the int
   */
  public int hashComplicationSlots(List<BinHomeModel> value) {
    // Null or empty input gives -1. Null items are skipped, so a list of only nulls hashes as the
    // empty list, which is 1.
    if (value == null || value.isEmpty()) {
      return -1;
    }
    List<Integer> hash = new ArrayList<>();
    for (BinHomeModel model : value) {
      if (model != null) {
        // Field hashes are joined as text and that string is hashed, so each item yields one int.
        int itemHash = (StringUtils.getInstance().hashOf(model.idBin)
            + StringUtils.getInstance().hashOf(model.linkBin)
            + StringUtils.getInstance().hashOf(model.linkThumb)
            + StringUtils.getInstance().hashOf(model.author)).hashCode();

        hash.add(itemHash);
      }
    }
    // Sorting makes the result independent of item order, while duplicates still count. Example:
    // items hashing to 5 and 3 sort to [3, 5], and List.hashCode gives 31 * (31 * 1 + 3) + 5 =
    // 1059.
    Collections.sort(hash);
    return hash.hashCode();
  }

  /**
   * Hash complication data.
   *
   * @param value the value
   * @return the int
   */
  public int hashComplicationData(List<BinTrendingModel> value) {
    // Same scheme as hashComplicationSlots, over the same four fields.
    if (value == null || value.isEmpty()) {
      return -1;
    }
    List<Integer> hash = new ArrayList<>();
    for (BinTrendingModel model : value) {
      if (model != null) {
        int itemHash = (StringUtils.getInstance().hashOf(model.idBin)
            + StringUtils.getInstance().hashOf(model.linkBin)
            + StringUtils.getInstance().hashOf(model.linkThumb)
            + StringUtils.getInstance().hashOf(model.author)).hashCode();
        hash.add(itemHash);
      }
    }
    Collections.sort(hash);
    return hash.hashCode();
  }

  /**
   * Hash color themes.
   *
   * @param value the value
   * @return the int
   */
  public int hashColorThemes(List<BookmarkModel> value) {
    // Same scheme, over the same four columns.
    if (value == null || value.isEmpty()) {
      return -1;
    }
    List<Integer> hash = new ArrayList<>();
    for (BookmarkModel model : value) {
      if (model != null) {
        int itemHash = (StringUtils.getInstance().hashOf(model.idBin)
            + StringUtils.getInstance().hashOf(model.linkBin)
            + StringUtils.getInstance().hashOf(model.linkThumb)
            + StringUtils.getInstance().hashOf(model.author)).hashCode();
        hash.add(itemHash);
      }
    }
    Collections.sort(hash);
    return hash.hashCode();
  }

  /**
   * Hash dial elements.
   *
   * @param value the value
   * @return the int
   */
  public int hashDialElements(List<CategoryModel> value) {
    // Same scheme, over the same four columns.
    if (value == null || value.isEmpty()) {
      return -1;
    }
    List<Integer> hash = new ArrayList<>();
    for (CategoryModel model : value) {
      if (model != null) {
        int itemHash = (StringUtils.getInstance().hashOf(model.idBin)
            + StringUtils.getInstance().hashOf(model.linkBin)
            + StringUtils.getInstance().hashOf(model.linkThumb)
            + StringUtils.getInstance().hashOf(model.author)).hashCode();
        hash.add(itemHash);
      }
    }
    Collections.sort(hash);
    return hash.hashCode();
  }

  /**
   * Hash image specs.
   *
   * @param value the value
   * @return the int
   */
  public int hashImageSpecs(List<HistoryEntity> value) {
    // Same fields as hashColorThemes, in the same order.
    if (value == null || value.isEmpty()) {
      return -1;
    }
    List<Integer> hash = new ArrayList<>();
    for (HistoryEntity model : value) {
      if (model != null) {
        int itemHash = (StringUtils.getInstance().hashOf(model.idBin)
            + StringUtils.getInstance().hashOf(model.linkBin)
            + StringUtils.getInstance().hashOf(model.linkThumb)
            + StringUtils.getInstance().hashOf(model.author)).hashCode();
        hash.add(itemHash);
      }
    }
    Collections.sort(hash);
    return hash.hashCode();
  }

  /**
   * Hash widget infos.
   *
   * @param value the value
   * @return the int
   */
  public int hashWidgetInfos(List<LanguageEntity> value) {
    if (value == null || value.isEmpty()) {
      return -1;
    }
    List<Integer> hash = new ArrayList<>();
    for (LanguageEntity model : value) {
      if (model != null) {
        // Only three fields; the two counts are turned into text before hashing.
        int itemHash = (StringUtils.getInstance().hashOf(model.language)
            + StringUtils.getInstance().hashOf(model.sizeMaxDetailPage + "")
            + StringUtils.getInstance().hashOf(model.total + "")).hashCode();

        hash.add(itemHash);
      }
    }
    Collections.sort(hash);
    return hash.hashCode();
  }

  /**
   * Hash shape specs.
   *
   * @param value the value
   * @return the int
   */
  public int hashShapeSpecs(List<ContentEntity> value) {
    if (value == null || value.isEmpty()) {
      return -1;
    }
    List<Integer> hash = new ArrayList<>();
    for (ContentEntity model : value) {
      if (model != null) {
        // Five fields; the two counts are turned into text before hashing.
        int itemHash = (StringUtils.getInstance().hashOf(model.idAlbum)
            + StringUtils.getInstance().hashOf(model.sizeMaxDetailPage + "")
            + StringUtils.getInstance().hashOf(model.total + "")
            + StringUtils.getInstance().hashOf(model.title)
            + StringUtils.getInstance().hashOf(model.linkThumb)

        ).hashCode();

        hash.add(itemHash);
      }
    }
    Collections.sort(hash);
    return hash.hashCode();
  }
}
