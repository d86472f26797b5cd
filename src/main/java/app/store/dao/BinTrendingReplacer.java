package app.store.dao;

import java.util.List;

import model.BinTrendingModel;

public final class BinTrendingReplacer {

    // Clears the table, then inserts the given rows.
    public static void replaceAll(BinTrendingDao binTrendingDao, List<BinTrendingModel> binHome) {
        // The caller holds one transaction around both, so observers never see an empty table.
        binTrendingDao.clear();
        binTrendingDao.insert(binHome);
    }
}
