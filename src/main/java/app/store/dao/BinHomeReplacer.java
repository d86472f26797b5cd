package app.store.dao;

import java.util.List;

import model.BinHomeModel;

public final class BinHomeReplacer {

    // Clears the table, then inserts the given rows.
    public static void replaceAll(BinHomeDao binHomeDao, List<BinHomeModel> binHome) {
        // Clear and insert are separate transactions, so observers may briefly see an empty table.
        binHomeDao.clear();
        binHomeDao.insert(binHome);
    }
}
