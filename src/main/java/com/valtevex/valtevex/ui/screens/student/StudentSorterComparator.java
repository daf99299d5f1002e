/*
 * Packs several sort orders into one Comparator, chosen by the variant given to the constructor.
 * Variants 0 and 5 order Students by total memorizations, ascending and descending. Variant 3
 * orders by the raw name. Variant 4 and the default order by the lowercased name, ascending and
 * descending. Variants 1 and 2 order PatternData by rate, highest first. Each branch casts its
 * arguments to the type it expects, so an instance must only sort lists of that type; any other
 * element type throws ClassCastException.
 */
package com.valtevex.valtevex.ui.screens.student;

import com.valtevex.valtevex.shared.model.Student;

import java.util.Comparator;
import java.util.Locale;

import kotlin.comparisons.ComparisonsKt;

public final class StudentSorterComparator implements Comparator {
    // Selects which of the merged sort orders this instance applies
    public final int variant;

    public StudentSorterComparator(int variant) {
        this.variant = variant;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                {
                    // Total memorizations, ascending; missing counts as zero
                    Long first = ((Student) obj).getTotalMemorizations();
                    Long firstTotal = first != null ? first.longValue() : 0L;
                    Long second = ((Student) obj2).getTotalMemorizations();
                    // Null totals become 0 first, so null versus 5 compares 0 with 5 and the
                    // student without a total sorts first.
                    return ComparisonsKt.compareValues(firstTotal, second != null ? second.longValue() : 0L);
                }
            case 1:
                // The arguments are read in swapped order, so the higher rate sorts first.
                return ComparisonsKt.compareValues(((PatternData) obj2).getRate(), ((PatternData) obj).getRate());
            case 2:
                return ComparisonsKt.compareValues(((PatternData) obj2).getRate(), ((PatternData) obj).getRate());
            case 3:
                // compareValues places a null name before any non-null one, and the comparison is
                // case-sensitive, so "B" sorts before "a".
                return ComparisonsKt.compareValues(((Student) obj).getName(), ((Student) obj2).getName());
            case 4:
                {
                    // Case-insensitive name, ascending; missing names count as empty
                    String name = ((Student) obj).getName();
                    // Locale.ROOT keeps lowercasing the same whatever the device locale is, so the
                    // order does not shift between languages.
                    Locale locale = Locale.ROOT;
                    String firstName = (name == null ? "" : name).toLowerCase(locale);
                    String otherName = ((Student) obj2).getName();
                    String secondName = (otherName != null ? otherName : "").toLowerCase(locale);
                    return ComparisonsKt.compareValues(firstName, secondName);
                }
            case 5:
                {
                    // Total memorizations, descending; missing counts as zero
                    Long first = ((Student) obj2).getTotalMemorizations();
                    Long firstTotal = first != null ? first.longValue() : 0L;
                    Long second = ((Student) obj).getTotalMemorizations();
                    return ComparisonsKt.compareValues(firstTotal, second != null ? second.longValue() : 0L);
                }
            default:
                {
                    // Case-insensitive name, descending; missing names count as empty
                    String name = ((Student) obj2).getName();
                    Locale locale = Locale.ROOT;
                    String firstName = (name == null ? "" : name).toLowerCase(locale);
                    String otherName = ((Student) obj).getName();
                    String secondName = (otherName != null ? otherName : "").toLowerCase(locale);
                    return ComparisonsKt.compareValues(firstName, secondName);
                }
        }
    }
}
