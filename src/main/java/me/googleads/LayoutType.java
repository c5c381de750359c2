package me.googleads;

/**
 * LayoutTemplateManager maps numOfSlots values 1 to 4 onto these four types.
 */
public enum LayoutType
{
	/**
	 * Layouts that use one photo
	 */
	ONE_PHOTO,

	/**
	 * Layouts that use two photos
	 */
	TWO_PHOTO,

	/**
	 * Layouts that use three photos
	 */
	THREE_PHOTO,

	/**
	 * Layouts that use four photos
	 */
	FOUR_PHOTO
}
