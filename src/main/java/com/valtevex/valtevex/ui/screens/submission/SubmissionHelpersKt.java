/*
 * Maps an AssessmentScore to a theme colour and an icon, and works out the next ayah selection
 * when an ayah on a Quran page is tapped. toggleAyatSelection never changes the list it is given.
 * It builds a new list and passes it to onSelectionChanged once per call, either after cutting the
 * selection short or after adding new ayahs. Selections are matched by the ayah's number across
 * the whole Quran, not its number within the surah.
 */
package com.valtevex.valtevex.ui.screens.submission;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.rounded.CheckCircleKt;
import androidx.compose.material.icons.rounded.CloseKt;
import androidx.compose.material.icons.rounded.ThumbUpKt;
import androidx.compose.material.icons.rounded.WarningKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import com.valtevex.valtevex.shared.model.quran.Ayah;
import com.valtevex.valtevex.ui.theme.ColorsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public abstract class SubmissionHelpersKt {

    /**
     * The branch is chosen by ordinal, so reordering the AssessmentScore constants changes the
     * colours: ordinals 0 to 3 map to green, blue, yellow and red.
     */
    public static final long assessmentContainerColor(AssessmentScore assessmentScore) {
        switch (assessmentScore.ordinal()) {
            case 0:
                return ColorsKt.GreenPrimary;
            case 1:
                return ColorsKt.BluePrimary;
            case 2:
                return ColorsKt.YellowPrimary;
            case 3:
                return ColorsKt.RedPrimary;
            default:
                // Reached by any ordinal above 3.
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Uses the same ordinal order as assessmentContainerColor, so each score keeps a matching
     * colour and icon.
     */
    public static final ImageVector assessmentIcon(AssessmentScore assessmentScore) {
        switch (assessmentScore.ordinal()) {
            case 0:
                return CheckCircleKt.getCheckCircle(Icons.Rounded.INSTANCE);
            case 1:
                return ThumbUpKt.getThumbUp(Icons.Rounded.INSTANCE);
            case 2:
                return WarningKt.getWarning(Icons.Rounded.INSTANCE);
            case 3:
                return CloseKt.getClose(Icons.Rounded.INSTANCE);
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Treats the selection as a range of Quran-wide ayah numbers. Take selections 5, 6 and 7 on a
     * page holding ayahs 1 to 10. Tapping 9 adds 8 and 9. Tapping 3 adds 3 and 4. Tapping 6 leaves
     * only 5. Tapping a number between the lowest and highest that is not selected adds just that
     * ayah. Gap filling only picks ayahs present in pageAyahs.
     */
    public static final void toggleAyatSelection(Ayah ayah, List pageAyahs, List selections, int pageNumber, Function1 onSelectionChanged) {
        int number = ayah.getNumber();
        System.out.println("🔍 toggleAyatSelection called: ayah=" + number + ", pageNumber=" + pageNumber);
        // Tapping an already selected ayah drops it together with every selection after it
        for (AyatSelection ayatSelection : (Iterable<AyatSelection>) selections) {
            if (ayatSelection.getAyahNumberInQuran() == number) {
                ArrayList arrayList = new ArrayList();
                for (AyatSelection next : (Iterable<AyatSelection>) selections) {
                    // Only strictly lower numbers are kept, so the tapped ayah itself is also
                    // dropped.
                    if (next.getAyahNumberInQuran() < number) {
                        arrayList.add(next);
                    }
                }
                onSelectionChanged.invoke(arrayList);
                return;
            }
        }
        // Only the numbers are gathered, for the minimum and maximum below.
        ArrayList selectedNumbers = new ArrayList(selections.size());
        for (AyatSelection ayatSelection : (Iterable<AyatSelection>) selections) {
            selectedNumbers.add(Integer.valueOf(ayatSelection.getAyahNumberInQuran()));
        }
        List sortedNumbers = CollectionsKt.sorted(selectedNumbers);
        List list2;
        // With nothing selected, the tapped ayah alone starts the selection.
        if (sortedNumbers.isEmpty()) {
            list2 = CollectionsKt.listOf(ayah);
        } else {
            Integer max = (Integer) java.util.Collections.max(sortedNumbers);
            int highest = max != null ? max : 0;
            Integer min = (Integer) java.util.Collections.min(sortedNumbers);
            int lowest = min != null ? min : Integer.MAX_VALUE;
            if (number > highest) {
                // Fill the gap from the last selected ayah up to the tapped one
                ArrayList arrayList5 = new ArrayList();
                for (Ayah next2 : (Iterable<Ayah>) pageAyahs) {
                    int ayahNumber = next2.getNumber();
                    // Example: with highest 7 and a tap on 9, ayahs numbered 8 and 9 on the page
                    // are chosen.
                    if (highest + 1 <= ayahNumber && ayahNumber <= number) {
                        arrayList5.add(next2);
                    }
                }
                list2 = arrayList5;
            } else if (number < lowest) {
                // Fill the gap from the tapped ayah up to the first selected one
                ArrayList arrayList7 = new ArrayList();
                for (Ayah next3 : (Iterable<Ayah>) pageAyahs) {
                    int ayahNumber = next3.getNumber();
                    // Example: with lowest 5 and a tap on 3, ayahs numbered 3 and 4 on the page
                    // are chosen.
                    if (number <= ayahNumber && ayahNumber <= lowest - 1) {
                        arrayList7.add(next3);
                    }
                }
                list2 = arrayList7;
            } else {
                // The tap falls inside the selected span but is not itself selected, so only that
                // ayah is added.
                list2 = CollectionsKt.listOf(ayah);
            }
        }
        ArrayList arrayList9 = new ArrayList(list2.size());
        for (Ayah selected : (Iterable<Ayah>) list2) {
            System.out.println("🔍 Creating AyatSelection: ayah=" + selected.getNumber() + ", pageNumber=" + pageNumber);
            int surahNumber = selected.getSurah().getNumber();
            String englishName = selected.getSurah().getEnglishName();
            int ayahNumber = selected.getNumber();
            int numberInSurah = selected.getNumberInSurah();
            String text = selected.getText();
            // Each new selection records the pageNumber argument, not a page read from the ayah.
            arrayList9.add(new AyatSelection(surahNumber, englishName, ayahNumber, numberInSurah, text, pageNumber));
        }
        // Keep only selections that are not already present
        ArrayList arrayList10 = new ArrayList();
        candidates:
        for (Object next4 : arrayList9) {
            AyatSelection ayatSelection2 = (AyatSelection) next4;
            for (AyatSelection ayatSelection3 : (Iterable<AyatSelection>) selections) {
                // Matching by Quran-wide number means an ayah already selected, even from another
                // page, is not added twice.
                if (ayatSelection3.getAyahNumberInQuran() == ayatSelection2.getAyahNumberInQuran()) {
                    continue candidates;
                }
            }
            arrayList10.add(next4);
        }
        // The count and the number-and-page pairs feed only the log line below.
        int size = arrayList10.size();
        ArrayList arrayList11 = new ArrayList(arrayList10.size());
        for (AyatSelection ayatSelection4 : (ArrayList<AyatSelection>) arrayList10) {
            arrayList11.add(TuplesKt.to(Integer.valueOf(ayatSelection4.getAyahNumberInQuran()), Integer.valueOf(ayatSelection4.getPageNumber())));
        }
        System.out.println("🔍 onSelectionChanged with " + size + " new selections: " + arrayList11);
        // New selections are appended after the existing ones, so the list is not kept sorted:
        // selections 5, 6 and 7 plus a tap on 3 become 5, 6, 7, 3, 4.
        onSelectionChanged.invoke(CollectionsKt.plus((Collection) selections, arrayList10));
    }
}
