package app.model2

/**
 * The screens call an ad slot in a list AdPlaceholderItem: it is the AdvertItem.
 */
typealias AdPlaceholderItem = AdvertItem
