/*
 * Packs three sort orders into one Comparator, chosen by variant. Variant 0 orders GroupedAyahs by
 * the surah number of each group's first ayah. Variant 1 orders Students by name. Any other value
 * orders Ayahs by their number within the surah. Each branch casts its arguments to the type it
 * expects.
 */
package com.valtevex.valtevex.ui.screens.submission;

import com.valtevex.valtevex.shared.model.Student;
import com.valtevex.valtevex.shared.model.quran.Ayah;
import com.valtevex.valtevex.shared.model.quran.Surah;

import java.util.Comparator;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

public final class GroupedAyahsComparator implements Comparator {
    // Selects which of the merged sort orders this instance applies
    public final int variant;

    public GroupedAyahsComparator(int variant) {
        this.variant = variant;
    }

    @Override
    public final int compare(Object t, Object t2) {
        switch (this.variant) {
            case 0:
                {
                    // Groups ordered by the surah of their first ayah; empty groups count as surah 0
                    Ayah firstAyah = CollectionsKt.firstOrNull(((GroupedAyahs) t).getAyahs());
                    Surah surah;
                    int surahNumber;
                    if (firstAyah != null && (surah = firstAyah.getSurah()) != null) {
                        surahNumber = surah.getNumber();
                    } else {
                        surahNumber = 0;
                    }
                    // A group with no ayahs, or whose first ayah has no surah, counts as 0, so it
                    // sorts before a group starting in surah 1.
                    int otherSurahNumber = 0;
                    Ayah otherFirstAyah = CollectionsKt.firstOrNull(((GroupedAyahs) t2).getAyahs());
                    if (otherFirstAyah != null) {
                        Surah otherSurah = otherFirstAyah.getSurah();
                        if (otherSurah != null) {
                            otherSurahNumber = otherSurah.getNumber();
                        }
                    }
                    return ComparisonsKt.compareValues(surahNumber, otherSurahNumber);
                }
            case 1:
                // compareValues places null names first and compares case-sensitively.
                return ComparisonsKt.compareValues(((Student) t).getName(), ((Student) t2).getName());
            default:
                // Only the number within the surah is compared, so ayahs from different surahs
                // that share a number compare as equal.
                return ComparisonsKt.compareValues(((Ayah) t).getNumberInSurah(), ((Ayah) t2).getNumberInSurah());
        }
    }
}
