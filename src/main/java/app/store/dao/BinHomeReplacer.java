package app.store.dao;

import java.util.List;

import model.BinHomeModel;

public final class BinHomeReplacer {

    // Clears the table, then inserts the given rows.
    public static void replaceAll(BinHomeDao binHomeDao, List<BinHomeModel> binHome) {
        // The caller holds one transaction around both, so observers never see an empty table.
        binHomeDao.clear();
        binHomeDao.insert(binHome);
    }
}
