/*
 * Adds to the base sticker provider a data source fixed at construction and read back by
 * subclasses; GroupStickerProvider narrows it to a StickerGroup.
 */
package me.googleads;

import android.content.Context;

public abstract class BaseGroupStickerProvider<T extends AssetSticker> extends BaseStickerProvider<T> {
    private final DataSource<T> dataSource;

    BaseGroupStickerProvider(Context context, DataSource<T> dataSource) {
        super(context);
        this.dataSource = dataSource;
    }

    DataSource<T> getDataSource() {
        return this.dataSource;
    }
}
