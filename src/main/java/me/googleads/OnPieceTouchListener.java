/*
 * Callback for a touched piece, given its index, selection state and limit, returning a boolean.
 */
package me.googleads;

public interface OnPieceTouchListener
{
	boolean onPieceTouched (int index, SelectedPhoto piece, boolean isPieceSelected,
							int maxPiecesSelected);
}
