package app.skin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import home.HomeSection;

import model.CategoryModel;
import model.PositionOffset;

public class KeySorter {

  private static volatile KeySorter instance;

  private KeySorter() {

  }

  /**
   * Gets instance.
   *
   * @return the instance
   */
  public static synchronized KeySorter getInstance() {
    if (instance == null) {
      synchronized (KeySorter.class) {
        if (instance == null) {
          instance = new KeySorter();
        }
      }
    }
    return instance;
  }

  /**
   * Gets sorted keys.
   *
   * @return the sorted keys
   */
  public List<HomeSection> getSortedKeys() {
    // 创建一个包含枚举值的列表
    List<HomeSection> categoryTypeList = new ArrayList<>();
    // Only these five sections are returned, whatever other HomeSection values exist.
    categoryTypeList.add(HomeSection.KEY_NEW);
    categoryTypeList.add(HomeSection.KEY_TREND);
    categoryTypeList.add(HomeSection.KEY_STORE);
    categoryTypeList.add(HomeSection.KEY_LANGUAGE);
    categoryTypeList.add(HomeSection.KEY_YOURS);

    // 使用自定义排序比较器对枚举列表进行排序
    Collections.sort(categoryTypeList, new Comparator<HomeSection>() {
      @Override
      public int compare(HomeSection c1, HomeSection c2) {
        // Ascending by getOrder; Collections.sort is stable, so equal orders keep the order they
        // were added in above.
        return c1.getOrder() - c2.getOrder();
      }
    });

    return categoryTypeList;
  }

  /**
   * Apply offsets
   */
  public void applyOffsets(List<CategoryModel> models, PositionOffset item) {
    // 把页面的链接和序号写进每个模型
    if (models != null && !models.isEmpty()) {
      for (CategoryModel model : models) {
        // A null item leaves every model unchanged; otherwise all models get the same page link and
        // index.
        if (item != null) {
          model.tempPageStoreLink = item.link;
          model.tempPageStoreIndex = item.index;
        }
      }
    }
  }
}
