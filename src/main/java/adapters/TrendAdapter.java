/*
 * Binds each Trend-page face with its linkThumb as the image and its author as the text.
 */
package adapters;

import model.BinTrendingModel;

/**
 * The Trend page's faces.
 */
public class TrendAdapter extends ItemAdapter<BinTrendingModel> {
    @Override
    protected String thumbOf(BinTrendingModel item) {
        return item.linkThumb;
    }

    @Override
    protected String textOf(BinTrendingModel item) {
        return item.author;
    }
}
