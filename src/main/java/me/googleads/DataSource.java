package me.googleads;

/**
 * Marks an object that supplies the items of a sticker provider.
 */
public interface DataSource<T> {
}
