/*
 * Builds one DrawableResource per call from the int it was constructed with, in the same form as
 * the other numbered suppliers: the id is drawable: plus the icon name, and one ResourceItem with
 * no qualifiers holds a path under
 * composeResources/lordevel.composeapp.generated.resources/drawable/. Cases 0 to 28 each name one
 * icon, and the default branch builds arrow_back_ios, the icon arrow_back_ios$delegate reaches by
 * passing 29. Cases 14 and 15 point at .png files and every other branch at an .xml file, so the
 * extension cannot be inferred from the name.
 */
package lordevel.composeapp.generated.resources;

import java.util.Objects;

import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;

import org.jetbrains.compose.resources.DrawableResource;
import org.jetbrains.compose.resources.ResourceItem;

// Builds the drawable resource chosen by classId.
public final class DrawableResourceSupplier2 implements Function0 {
    /**
     * Set once, it decides every call's result; the same number means a different icon in
     * DrawableResourceSupplier1 or 3, so it is only meaningful with this class.
     */
    public final int classId;

    /**
     * No bounds check: any int is stored, and everything outside 0–28, for example 29 or -5, gives
     * arrow_back_ios when invoked.
     */
    public DrawableResourceSupplier2(int i) {
        this.classId = i;
    }

    /**
     * The raw Function0 makes invoke return Object; each branch still returns a DrawableResource,
     * a new one on every call.
     */
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Cases return directly with no fall-through, and the switch compares only the number, so
        // no branch checks that the caller wanted this icon.
        switch (this.classId) {
            // 0 belongs to baseline_playlist_add_check_24$delegate; from 1 upward most cases
            // follow alphabetical order from event_repeat, with 6, 17 and 21 serving fields whose
            // names start earlier.
            case 0:
                return new DrawableResource("drawable:baseline_playlist_add_check_24",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/baseline_playlist_add_check_24.xml",
                        -1L, -1L))));
            case 1:
                return new DrawableResource("drawable:event_repeat",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/event_repeat.xml",
                        -1L, -1L))));
            case 2:
                return new DrawableResource("drawable:expand_circle_right_fill",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/expand_circle_right_fill.xml",
                        -1L, -1L))));
            case 3:
                return new DrawableResource("drawable:export_notes_fill",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/export_notes_fill.xml",
                        -1L, -1L))));
            case 4:
                return new DrawableResource("drawable:fact_check_fill",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/fact_check_fill.xml",
                        -1L, -1L))));
            case 5:
                return new DrawableResource("drawable:feature_search",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/feature_search.xml",
                        -1L, -1L))));
            // android_light_rd_si at 6 breaks the name order between feature_search (5) and
            // female_fill (7), because android_light_rd_si$delegate passes 6.
            case 6:
                return new DrawableResource("drawable:android_light_rd_si",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/android_light_rd_si.xml",
                        -1L, -1L))));
            case 7:
                return new DrawableResource("drawable:female_fill",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/female_fill.xml",
                        -1L, -1L))));
            case 8:
                return new DrawableResource("drawable:file_copy",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/file_copy.xml",
                        -1L, -1L))));
            case 9:
                return new DrawableResource("drawable:filter_list",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/filter_list.xml",
                        -1L, -1L))));
            case 10:
                return new DrawableResource("drawable:flag_fill",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/flag_fill.xml",
                        -1L, -1L))));
            // The long name is used twice, once in the id and once as the file name with .xml
            // added; free_cancellation_24dp_e8eaed_fill1_wght400_grad0_opsz24$delegate passes 11
            // to get here.
            case 11:
                return new DrawableResource("drawable:free_cancellation_24dp_e8eaed_fill1_wght400_grad0_opsz24",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/free_cancellation_24dp_e8eaed_fill1_wght400_grad0_opsz24.xml",
                        -1L, -1L))));
            case 12:
                return new DrawableResource("drawable:gear_setting",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/gear_setting.xml",
                        -1L, -1L))));
            case 13:
                return new DrawableResource("drawable:google_g_logo",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/google_g_logo.xml",
                        -1L, -1L))));
            // Loads a .png rather than an .xml; the path, not the id, carries the file type, so
            // the id stays drawable:google_logo_dark either way.
            case 14:
                return new DrawableResource("drawable:google_logo_dark",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/google_logo_dark.png",
                        -1L, -1L))));
            // google_logo_light is the second .png in this switch, after its dark counterpart at
            // 14; their fields reach them by passing 14 and 15.
            case 15:
                return new DrawableResource("drawable:google_logo_light",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/google_logo_light.png",
                        -1L, -1L))));
            case 16:
                return new DrawableResource("drawable:google_sign_in",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/google_sign_in.xml",
                        -1L, -1L))));
            // apple_logo at 17 sits between google_sign_in (16) and group_24dp (18) because
            // apple_logo$delegate passes 17.
            case 17:
                return new DrawableResource("drawable:apple_logo",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/apple_logo.xml",
                        -1L, -1L))));
            // From group_24dp at 18 through ic_notification at 28, the names rise with the
            // numbers, except book_2_fill1 at 21.
            case 18:
                return new DrawableResource("drawable:group_24dp",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/group_24dp.xml",
                        -1L, -1L))));
            case 19:
                return new DrawableResource("drawable:group_add",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/group_add.xml",
                        -1L, -1L))));
            case 20:
                return new DrawableResource("drawable:group_fill",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/group_fill.xml",
                        -1L, -1L))));
            // book_2_fill1 at 21 serves book_2_fill1$delegate, between group_fill (20) and
            // group_person (22).
            case 21:
                return new DrawableResource("drawable:book_2_fill1",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/book_2_fill1.xml",
                        -1L, -1L))));
            case 22:
                return new DrawableResource("drawable:group_person",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/group_person.xml",
                        -1L, -1L))));
            case 23:
                return new DrawableResource("drawable:groups_24dp",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/groups_24dp.xml",
                        -1L, -1L))));
            case 24:
                return new DrawableResource("drawable:history_24dp",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/history_24dp.xml",
                        -1L, -1L))));
            case 25:
                return new DrawableResource("drawable:home_pin_fill",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/home_pin_fill.xml",
                        -1L, -1L))));
            case 26:
                return new DrawableResource("drawable:hub_24dp",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/hub_24dp.xml",
                        -1L, -1L))));
            case 27:
                return new DrawableResource("drawable:hub_fill",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/hub_fill.xml",
                        -1L, -1L))));
            // ic_notification at 28 is the last explicit case; 29 and every other unlisted id go
            // to default.
            case 28:
                return new DrawableResource("drawable:ic_notification",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/ic_notification.xml",
                        -1L, -1L))));
            // Default is both the fallback and arrow_back_ios's own entry, since
            // arrow_back_ios$delegate passes 29; any id with no case therefore loads
            // arrow_back_ios rather than failing.
            default:
                return new DrawableResource("drawable:arrow_back_ios",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/arrow_back_ios.xml",
                        -1L, -1L))));
        }
    }
}
