package model;

/**
 * A row of tableBookmarkModel.
 */
public class BookmarkModel extends BinEntity {
}
