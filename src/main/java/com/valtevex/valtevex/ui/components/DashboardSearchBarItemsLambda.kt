package com.valtevex.valtevex.ui.components

class DashboardSearchBarItemsLambda(private val items: ArrayList<*>, private val classId: Int) : Function1<Int, Any?> {

    // Every variant only reads the item at the index and yields no value
    override fun invoke(index: Int): Any? {
        // An index outside the list throws IndexOutOfBoundsException. Otherwise the result is
        // always null.
        items[index]
        return null
    }
}
