/*
 * Destinations a navigator can be sent to; rowFor gives TEST, UPLOAD, MY_ACCOUNT, NOTIFICATIONS
 * and FIND_USER no drawer row.
 */
package app.drawer;

public enum DrawerDestination {
	TEST, UPLOAD,

	MAIN_GALLERY,
	TOP_DAY, TOP_WEEK, TOP_MONTH, TOP_EVER,
	RANDOM_GALLERY,
	MY_SUBSCRIPTIONS,
	FAVORITES,
	MODERATION,
	OFFLINE_STORE,
	RANKING,
	CHAT,
	STORE,

	UPLOAD_ZONE,
	MEMEFACTORY,
	MY_ACCOUNT,

	NOTIFICATIONS,

	FIND_USER,

	SETTINGS
}
