package com.valtevex.valtevex.shared.repository

/** Prefixes a value with the pair's key; a parenthesized value is appended without the dot. */
internal class SearchProfilesPrefixMapper(
    private val pair: Pair<String, List<String>>,
) : (String) -> CharSequence {
    override fun invoke(s: String): CharSequence {
        // The dot is skipped only when both parentheses are present, so "(a" becomes "key.(a".
        val isQuoted = s.startsWith("(") && s.endsWith(")")
        return "${pair.first}${if (isQuoted) "" else "."}$s"
    }
}
