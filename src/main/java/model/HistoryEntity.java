package model;

/**
 * A row of tableHistoryModel.
 */
public class HistoryEntity extends BinEntity {
}
