package model;

/**
 * A row of tableBinHomeModel.
 */
public class BinHomeModel extends BinEntity {
}
