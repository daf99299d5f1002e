/*
 * Turns an int fixed at construction into one compose resources DrawableResource. invoke switches
 * on classId and returns a new resource whose id is drawable: plus an icon name, and whose one
 * ResourceItem holds the path of that icon's .xml file under the module's composeResources
 * drawable folder. Drawable0_commonMainKt passes these suppliers to Kotlin lazy, so invoke
 * normally runs once per field and callers see the cached result. Ids 0 to 28 each have a case;
 * any other int, such as the 29 that award_star$delegate passes, takes the default branch.
 */
package lordevel.composeapp.generated.resources;

import java.util.Objects;

import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;

import org.jetbrains.compose.resources.DrawableResource;
import org.jetbrains.compose.resources.ResourceItem;

// Builds the drawable resource chosen by classId.
public final class DrawableResourceSupplier1 implements Function0 {
    /**
     * The supplier's only state, fixed in the constructor and read by invoke, so repeated calls on
     * one instance build resources with the same id and path, each a new object.
     */
    public final int classId;

    /**
     * Takes any int with no range check: -1, 29 and 1000 are all accepted and all select the
     * default branch, which builds award_star.
     */
    public DrawableResourceSupplier1(int i) {
        this.classId = i;
    }

    /**
     * Function0 is used as a raw type, so invoke is declared to return Object even though each
     * branch returns a DrawableResource.
     */
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Each case returns at once, so there is no fall-through and exactly one resource is built
        // per call.
        switch (this.classId) {
            // arrow_upload$delegate passes 0, although its field comes after the arrow_back and
            // arrow_forward fields in name order.
            case 0:
                // Every branch wraps one path, with an empty qualifier set, into a one-element
                // set. requireNonNull returns that set unchanged, because setOf never yields null.
                return new DrawableResource("drawable:arrow_upload",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/arrow_upload.xml",
                        -1L, -1L))));
            // checkbook_fill at 1 starts a run of cases 1 to 10 whose names rise alphabetically
            // with the number, from checkbook_fill to dashboard.
            case 1:
                return new DrawableResource("drawable:checkbook_fill",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/checkbook_fill.xml",
                        -1L, -1L))));
            case 2:
                return new DrawableResource("drawable:chevron_left_24dp",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/chevron_left_24dp.xml",
                        -1L, -1L))));
            case 3:
                return new DrawableResource("drawable:chevron_right_24dp",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/chevron_right_24dp.xml",
                        -1L, -1L))));
            case 4:
                return new DrawableResource("drawable:close_24dp",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/close_24dp.xml",
                        -1L, -1L))));
            case 5:
                return new DrawableResource("drawable:cloud_download",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/cloud_download.xml",
                        -1L, -1L))));
            // The id keeps the underscore form compose_multiplatform while the file is
            // compose-multiplatform.xml, so neither string can be copied from the other; each must
            // be edited on its own.
            case 6:
                return new DrawableResource("drawable:compose_multiplatform",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/compose-multiplatform.xml",
                        -1L, -1L))));
            case 7:
                return new DrawableResource("drawable:content_copy_fill",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/content_copy_fill.xml",
                        -1L, -1L))));
            case 8:
                // csv and csv_24dp at 8 and 9 are separate resources with separate files; both
                // items carry an empty qualifier set, so neither is chosen as a variant of the
                // other.
                return new DrawableResource("drawable:csv",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/csv.xml",
                        -1L, -1L))));
            case 9:
                return new DrawableResource("drawable:csv_24dp",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/csv_24dp.xml",
                        -1L, -1L))));
            case 10:
                return new DrawableResource("drawable:dashboard",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/dashboard.xml",
                        -1L, -1L))));
            // Case 11 belongs to add_task_fill$delegate; the switch follows numbers, not names, as
            // the a-named icons at 11, 18 and 23 show, and it never checks the name against the
            // caller.
            case 11:
                return new DrawableResource("drawable:add_task_fill",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/add_task_fill.xml",
                        -1L, -1L))));
            // dashboard_fill is 12 because add_task_fill holds 11; renumbering any case repoints
            // whichever field passes that literal number, since nothing here looks a resource up
            // by name.
            case 12:
                return new DrawableResource("drawable:dashboard_fill",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/dashboard_fill.xml",
                        -1L, -1L))));
            case 13:
                return new DrawableResource("drawable:data_table",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/data_table.xml",
                        -1L, -1L))));
            case 14:
                return new DrawableResource("drawable:date_range_fill",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/date_range_fill.xml",
                        -1L, -1L))));
            case 15:
                return new DrawableResource("drawable:delete_fill",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/delete_fill.xml",
                        -1L, -1L))));
            case 16:
                return new DrawableResource("drawable:delete_forever_fill",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/delete_forever_fill.xml",
                        -1L, -1L))));
            case 17:
                return new DrawableResource("drawable:diamond_fill",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/diamond_fill.xml",
                        -1L, -1L))));
            // Case 18 is auto_stories_fill$delegate's id, placed between diamond_fill (17) and
            // disabled_by_default_fill (19).
            case 18:
                return new DrawableResource("drawable:auto_stories_fill",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/auto_stories_fill.xml",
                        -1L, -1L))));
            case 19:
                return new DrawableResource("drawable:disabled_by_default_fill",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/disabled_by_default_fill.xml",
                        -1L, -1L))));
            case 20:
                return new DrawableResource("drawable:do_not_disturb",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/do_not_disturb.xml",
                        -1L, -1L))));
            case 21:
                return new DrawableResource("drawable:done_all_24dp",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/done_all_24dp.xml",
                        -1L, -1L))));
            case 22:
                return new DrawableResource("drawable:dot",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/dot.xml",
                        -1L, -1L))));
            // Case 23 is analytics$delegate's id; like 11 and 18, it serves a field listed far
            // above its neighbours in Drawable0_commonMainKt.
            case 23:
                return new DrawableResource("drawable:analytics",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/analytics.xml",
                        -1L, -1L))));
            case 24:
                return new DrawableResource("drawable:edit_square",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/edit_square.xml",
                        -1L, -1L))));
            case 25:
                return new DrawableResource("drawable:edit_square_fill",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/edit_square_fill.xml",
                        -1L, -1L))));
            case 26:
                return new DrawableResource("drawable:event_available_icon",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/event_available_icon.xml",
                        -1L, -1L))));
            case 27:
                return new DrawableResource("drawable:event_note_fill",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/event_note_fill.xml",
                        -1L, -1L))));
            // event_note_fill1 at 28 is the last explicit case; 29 and above, and every negative
            // id, go to default.
            case 28:
                return new DrawableResource("drawable:event_note_fill1",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/event_note_fill1.xml",
                        -1L, -1L))));
            // The default branch doubles as award_star's own case, since award_star$delegate
            // passes 29; any id without a case, positive or negative, also yields award_star
            // rather than an error.
            default:
                return new DrawableResource("drawable:award_star",
                        Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/award_star.xml",
                        -1L, -1L))));
        }
    }
}
