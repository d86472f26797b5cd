/*
 * Binds each New-page face with its linkThumb as the image and its author as the line of text.
 */
package adapters;

import model.BinHomeModel;

/**
 * The New page's faces.
 */
public class NewPagesAdapter extends ItemAdapter<BinHomeModel> {
    @Override
    protected String thumbOf(BinHomeModel item) {
        return item.linkThumb;
    }

    @Override
    protected String textOf(BinHomeModel item) {
        return item.author;
    }
}
