package me.googleads;

import java.util.List;

/**
 * Contract for a selection of pieces
 */
public interface PieceSelection
{
	void clear();
	void add (SelectedPhoto photo);
	int size2();
	/**
	 * Returns whether the photo was removed. add returns nothing.
	 */
	boolean remove (SelectedPhoto photo);
	List<SelectedPhoto> getPieces();
}
