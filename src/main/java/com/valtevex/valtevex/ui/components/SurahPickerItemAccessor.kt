package com.valtevex.valtevex.ui.components

/**
 * Looks up the item at an index of a lazy list. For lists of page numbers (kinds 3, 5 and 7)
 * the number itself is returned as the key; every other kind returns no content type.
 */
class SurahPickerItemAccessor(
    private val items: List<*>,
    private val classId: Int
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? = when (classId) {
        3, 5, 7 -> items[index] as Int
        else -> {
            // The list is still indexed, so an out-of-range index throws for every kind.
            items[index]
            null
        }
    }
}
