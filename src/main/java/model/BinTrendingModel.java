package model;

/**
 * A row of tableBinTrendingModel.
 */
public class BinTrendingModel extends BinEntity {
}
