package com.valtevex.valtevex.shared.repository

/** Joins the pair's values with commas, each one prefixed by the pair's key. */
internal object SearchProfilesPairMapper : (Pair<String, List<String>>) -> CharSequence {
    /**
     * For ("tag", ["a", "(b)"]) this gives "tag.a,tag(b)"; an empty list gives an empty string.
     */
    override fun invoke(pair: Pair<String, List<String>>): CharSequence =
        pair.second.joinToString(
            separator = ",",
            transform = SearchProfilesPrefixMapper(pair),
        )
}
