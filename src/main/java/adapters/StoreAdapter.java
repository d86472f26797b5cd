/*
 * Binds each store album with its linkThumb as the image and its title as the line of text.
 */
package adapters;

import model.ContentEntity;

/**
 * The store's albums, by their cover and title.
 */
public class StoreAdapter extends ItemAdapter<ContentEntity> {
    @Override
    protected String thumbOf(ContentEntity item) {
        return item.linkThumb;
    }

    @Override
    protected String textOf(ContentEntity item) {
        return item.title;
    }
}
