/*
 * Filled by LanguageRepository; listDetail is null when the JSON has no list_detail array.
 */
package model;

import java.util.List;

/**
 * A language with its pages, a row of tableLanguageModel.
 */
public class LanguageEntity {
  public String language;
  public List<PositionOffset> listDetail;
  public int sizeMaxDetailPage;
  public int total;
}
