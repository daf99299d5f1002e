package com.valtevex.valtevex.shared.repository

/**
 * Prefixes a segment with the pair's first value, joined by "." unless the
 * segment is wrapped in parentheses.
 */
internal class PairSegmentFormatter(
    private val pair: Pair<String, List<String>>
) : (String) -> CharSequence {
    override fun invoke(s: String): CharSequence {
        // Parenthesised segments attach directly: ("a", "(x)") gives "a(x)", while "y" gives
        // "a.y".
        val separator = if (s.startsWith("(") && s.endsWith(")")) "" else "."
        return "${pair.first}${separator}$s"
    }

}
