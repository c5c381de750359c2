/*
 * Holds one rectangle that can be resized edge by edge or moved as a whole, for callers that
 * expect an EdgeDraggable but need no linked neighbours.
 */
package photo.piceditor.beautymaker.collage.grid.puzzle.view;

import android.graphics.RectF;

import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.EdgeDraggable;

/**
 * Edge-draggable that only tracks a rectangle. Link operations do nothing, containsPoint is always
 * false, distanceTo is 0 and getName is null.
 */
public class RectLocation implements EdgeDraggable
{

	/**
	 * setLocationRect and getLocationRect copy values in and out, so this rect is never shared
	 * with a caller.
	 */
	private RectF bounds = new RectF();

	@Override
	public void setLocationRect(RectF newPos)
	{
		bounds.set(newPos);
	}

	@Override
	public void getLocationRect(RectF res)
	{
		res.set(bounds);
	}

	@Override
	public void moveTopEdge(float dy)
	{
		// Each edge move shifts one side only, so width or height changes by the delta.
		bounds.top += dy;
	}

	@Override
	public void moveLeftEdge(float dx)
	{
		bounds.left += dx;
	}

	@Override
	public void moveRightEdge(float dx)
	{
		bounds.right += dx;
	}

	@Override
	public void moveBottomEdge(float dy)
	{
		bounds.bottom += dy;
	}

	public float getWidth()
	{
		return bounds.width();
	}

	public float getHeight()
	{
		return bounds.height();
	}

	@Override
	public void moveUp(float dy)
	{
		// moveUp and moveDown apply dy the same way, so the sign of dy alone decides the
		// direction; moveLeft and moveRight do the same with dx.
		bounds.offset(0, dy);
	}

	@Override
	public void moveDown(float dy)
	{
		bounds.offset(0, dy);
	}

	@Override
	public void moveLeft(float dx)
	{
		bounds.offset(dx, 0);
	}

	@Override
	public void moveRight(float dx)
	{
		bounds.offset(dx, 0);
	}

	@Override
	public void addLeadingEdge(EdgeDraggable child)
	{
	}

	@Override
	public void addTrailingEdge(EdgeDraggable child)
	{
	}

	@Override
	public boolean containsPoint(float x, float y)
	{
		return false;
	}

	@Override
	public float distanceTo(EdgeDraggable obj)
	{
		return 0;
	}

	@Override
	public String getName()
	{
		return null;
	}

	@Override
	public void removeTrailingEdge(EdgeDraggable child)
	{
	}

	@Override
	public void removeLeadingEdge(EdgeDraggable child)
	{
	}

	@Override
	public void setName(String name)
	{
	}

}
