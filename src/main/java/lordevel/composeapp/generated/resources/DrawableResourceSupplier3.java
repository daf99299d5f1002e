/*
 * Maps its constructor int to one DrawableResource on each invoke. The switch on classId picks an
 * icon name, and the branch returns a new resource with id drawable: plus that name, and one
 * unqualified ResourceItem for its file under
 * composeResources/lordevel.composeapp.generated.resources/drawable/. Cases 10, 26 and 28 name
 * .png files and the rest name .xml files. Ids 0 to 28 have explicit cases, and every other int,
 * negative or above 28, builds psychology_fill in the default branch. Drawable0_commonMainKt wraps
 * instances in Lazy fields, which keep the first result.
 */
package lordevel.composeapp.generated.resources;

import java.util.Objects;

import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;

import org.jetbrains.compose.resources.DrawableResource;
import org.jetbrains.compose.resources.ResourceItem;

// Builds the drawable resource chosen by classId.
public final class DrawableResourceSupplier3 implements Function0 {
    /**
     * Fixed per instance and the only input to invoke, so one instance always yields a resource
     * with the same id and path, though each call creates a new object.
     */
    public final int classId;

    /**
     * Stores any int unchecked; 29, -1 or 99 are accepted and all resolve to psychology_fill
     * through the default branch.
     */
    public DrawableResourceSupplier3(int i) {
        this.classId = i;
    }

    /**
     * Declared to return Object because Function0 is used as a raw type; each branch returns a
     * DrawableResource.
     */
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Each case returns, so no branch falls into the next; editing a case number repoints
        // whichever field passes that literal, since no name lookup happens here.
        switch (this.classId) {
            // bookmark_add_fill$delegate passes 0; 1 to 9 then follow the field order from
            // info_fill to valtevex_for_teacher_transparent.
            case 0:
                return new DrawableResource("drawable:bookmark_add_fill",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/bookmark_add_fill.xml",
                        -1L, -1L))));
            case 1:
                return new DrawableResource("drawable:info_fill",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/info_fill.xml",
                        -1L, -1L))));
            case 2:
                return new DrawableResource("drawable:insert_chart_fill",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/insert_chart_fill.xml",
                        -1L, -1L))));
            // key and key_24dp_e8eaed_fill at 3 and 4 are separate resources with their own ids
            // and files; both items have empty qualifier sets, so neither is picked as a variant
            // of the other.
            case 3:
                return new DrawableResource("drawable:key",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/key.xml",
                        -1L, -1L))));
            case 4:
                return new DrawableResource("drawable:key_24dp_e8eaed_fill",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/key_24dp_e8eaed_fill.xml",
                        -1L, -1L))));
            case 5:
                return new DrawableResource("drawable:keyboard_arrow_down",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/keyboard_arrow_down.xml",
                        -1L, -1L))));
            case 6:
                return new DrawableResource("drawable:keyboard_double_arrow_down",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/keyboard_double_arrow_down.xml",
                        -1L, -1L))));
            case 7:
                return new DrawableResource("drawable:keyboard_double_arrow_up",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/keyboard_double_arrow_up.xml",
                        -1L, -1L))));
            // valtevex_for_teacher_svg loads an .xml file even though its name contains svg; the
            // path, not the name, sets the file type.
            case 8:
                return new DrawableResource("drawable:valtevex_for_teacher_svg",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/valtevex_for_teacher_svg.xml",
                        -1L, -1L))));
            case 9:
                return new DrawableResource("drawable:valtevex_for_teacher_transparent",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/valtevex_for_teacher_transparent.xml",
                        -1L, -1L))));
            case 10:
                // valtevex_logo loads a .png file, while valtevex_logo_vector in case 12 loads the
                // .xml form under a separate id.
                return new DrawableResource("drawable:valtevex_logo",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/valtevex_logo.png",
                        -1L, -1L))));
            // arrow_back_ios_new_fill at 11 splits valtevex_logo (10) from valtevex_logo_vector
            // (12); its field passes 11.
            case 11:
                return new DrawableResource("drawable:arrow_back_ios_new_fill",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/arrow_back_ios_new_fill.xml",
                        -1L, -1L))));
            case 12:
                return new DrawableResource("drawable:valtevex_logo_vector",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/valtevex_logo_vector.xml",
                        -1L, -1L))));
            // bug_report at 13 likewise interrupts the order, between valtevex_logo_vector (12)
            // and leaderboard_fill (14).
            case 13:
                return new DrawableResource("drawable:bug_report",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/bug_report.xml",
                        -1L, -1L))));
            case 14:
                return new DrawableResource("drawable:leaderboard_fill",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/leaderboard_fill.xml",
                        -1L, -1L))));
            case 15:
                return new DrawableResource("drawable:list_alt_add_fill",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/list_alt_add_fill.xml",
                        -1L, -1L))));
            case 16:
                return new DrawableResource("drawable:lock_fill",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/lock_fill.xml",
                        -1L, -1L))));
            case 17:
                return new DrawableResource("drawable:logout_fill",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/logout_fill.xml",
                        -1L, -1L))));
            case 18:
                return new DrawableResource("drawable:male_fill",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/male_fill.xml",
                        -1L, -1L))));
            // manage_accounts and manage_accounts_fill at 19 and 20 are distinct ids, each loaded
            // from its own .xml file.
            case 19:
                return new DrawableResource("drawable:manage_accounts",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/manage_accounts.xml",
                        -1L, -1L))));
            case 20:
                return new DrawableResource("drawable:manage_accounts_fill",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/manage_accounts_fill.xml",
                        -1L, -1L))));
            case 21:
                return new DrawableResource("drawable:medical_services",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/medical_services.xml",
                        -1L, -1L))));
            // menu_24dp at 22 ends the run that rises with the field list; 23 and 24 serve
            // arrow_forward_ios and cake_fill, listed near the top of Drawable0_commonMainKt.
            case 22:
                return new DrawableResource("drawable:menu_24dp",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/menu_24dp.xml",
                        -1L, -1L))));
            // arrow_forward_ios at 23 is reached from arrow_forward_ios$delegate;
            // arrow_forward_ios_24dp has no case in this switch and is built by name through
            // DrawableResourceSupplier0.
            case 23:
                return new DrawableResource("drawable:arrow_forward_ios",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/arrow_forward_ios.xml",
                        -1L, -1L))));
            // cake_fill at 24 serves cake_fill$delegate, whose field comes between bug_report and
            // calendar_add_on_fill.
            case 24:
                return new DrawableResource("drawable:cake_fill",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/cake_fill.xml",
                        -1L, -1L))));
            // From 25 the ids build menu_book_fill, premium_feature1, monitoring and
            // premium_feature2, and from here the numbers no longer follow alphabetical order of
            // the names.
            case 25:
                return new DrawableResource("drawable:menu_book_fill",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/menu_book_fill.xml",
                        -1L, -1L))));
            // premium_feature1 loads a .png, as do premium_feature2 at 28 and valtevex_logo at 10.
            case 26:
                return new DrawableResource("drawable:premium_feature1",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/premium_feature1.png",
                        -1L, -1L))));
            case 27:
                return new DrawableResource("drawable:monitoring",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/monitoring.xml",
                        -1L, -1L))));
            case 28:
                return new DrawableResource("drawable:premium_feature2",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/premium_feature2.png",
                        -1L, -1L))));
            // Any id not matched above, whether 29, a negative number or one beyond the range,
            // lands here and builds psychology_fill instead of throwing.
            default:
                return new DrawableResource("drawable:psychology_fill",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/psychology_fill.xml",
                        -1L, -1L))));
        }
    }
}
