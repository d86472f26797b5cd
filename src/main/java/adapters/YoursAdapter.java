/*
 * Binds each bookmark with its linkThumb as the image and its author as the line of text.
 */
package adapters;

import model.BookmarkModel;

/**
 * The bookmarked faces.
 */
public class YoursAdapter extends ItemAdapter<BookmarkModel> {
    @Override
    protected String thumbOf(BookmarkModel item) {
        return item.linkThumb;
    }

    @Override
    protected String textOf(BookmarkModel item) {
        return item.author;
    }
}
