/*
 * Builds one comma-separated string of prefixed segments.
 */
package com.valtevex.valtevex.shared.repository

private object ActiveCampaignPairFormatter : (Pair<String, List<String>>) -> CharSequence {
    override fun invoke(pair: Pair<String, List<String>>): CharSequence {
        // ("a", ["b", "(c)"]) yields "a.b,a(c)".
        return pair.second.joinToString(separator = ",", transform = PairSegmentFormatter(pair))
    }

}
