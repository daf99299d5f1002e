/*
 * Maps an integer id to one DrawableResource, built only when invoke is called. The class
 * implements Kotlin's Function0 so an instance can be handed to LazyKt.lazy, and each Lazy field
 * in Drawable1_commonMainKt holds one instance with a fixed id. The first read of that field's
 * value runs invoke. invoke reads only the final classId, so an instance never changes after
 * construction. Ids 0 through 28 have explicit cases, and every other value falls to the default
 * branch, including the 29 used for movie_fill.
 */
package lordevel.composeapp.generated.resources;

import java.util.Objects;

import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;

import org.jetbrains.compose.resources.DrawableResource;
import org.jetbrains.compose.resources.ResourceItem;

/* Builds the drawable resource selected by classId. */
public final class Drawable1ResourceFactory implements Function0 {
    /**
     * Set once in the constructor and read on every invoke. Values outside 0–28 are not rejected
     * anywhere in this class; they select the default branch.
     */
    public final int classId;

    /**
     * Only stores the id and builds nothing, so creating a factory object does not construct any
     * DrawableResource until invoke runs.
     */
    public Drawable1ResourceFactory(int classId) {
        this.classId = classId;
    }

    /**
     * The return type is Object because Function0 is used raw, so a caller reading the value
     * through a Lazy has to cast it. Each call builds a new DrawableResource with a new item set;
     * one shared instance per name exists only because the Lazy caches the first result.
     */
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Each branch pairs a "drawable:<name>" key with the path
        // composeResources/lordevel.composeapp.generated.resources/drawable/<name>.<ext>, and
        // the name must agree in both. For example, case 9 uses monitoring_fill in the key and in
        // the path. A renamed file needs both strings edited.
        switch (this.classId) {
            // Used by perm_contact_calendar$delegate. The set holds one ResourceItem with an empty
            // qualifier set, so there is one variant with no qualifiers to choose between.
            // Objects.requireNonNull returns the set from SetsKt.setOf unchanged.
            case 0:
                return new DrawableResource("drawable:perm_contact_calendar", Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/perm_contact_calendar.xml", -1L, -1L))));
            // quran3 is the only entry whose path ends in .png rather than .xml. The key drops the
            // extension while the path keeps it, so the path has to carry the file's real
            // extension.
            case 1:
                return new DrawableResource("drawable:quran3", Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/quran3.png", -1L, -1L))));
            case 2:
                return new DrawableResource("drawable:radio_button_checked", Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/radio_button_checked.xml", -1L, -1L))));
            case 3:
                return new DrawableResource("drawable:radio_button_unchecked", Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/radio_button_unchecked.xml", -1L, -1L))));
            case 4:
                return new DrawableResource("drawable:restart_alt_fill", Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/restart_alt_fill.xml", -1L, -1L))));
            case 5:
                return new DrawableResource("drawable:round_person_24", Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/round_person_24.xml", -1L, -1L))));
            case 6:
                return new DrawableResource("drawable:rubric", Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/rubric.xml", -1L, -1L))));
            case 7:
                return new DrawableResource("drawable:schedule_fill", Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/schedule_fill.xml", -1L, -1L))));
            // The key is "drawable:" plus the file's base name with no extension. For example,
            // drawable:school_24dp pairs with school_24dp.xml, and the size suffix stays in both
            // strings.
            case 8:
                return new DrawableResource("drawable:school_24dp", Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/school_24dp.xml", -1L, -1L))));
            case 9:
                return new DrawableResource("drawable:monitoring_fill", Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/monitoring_fill.xml", -1L, -1L))));
            case 10:
                return new DrawableResource("drawable:search", Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/search.xml", -1L, -1L))));
            case 11:
                return new DrawableResource("drawable:send", Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/send.xml", -1L, -1L))));
            case 12:
                return new DrawableResource("drawable:settings", Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/settings.xml", -1L, -1L))));
            case 13:
                return new DrawableResource("drawable:settings_fill", Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/settings_fill.xml", -1L, -1L))));
            // Long base names are kept whole in both strings. The field
            // share_24dp_e8eaed_fill1_wght400_grad0_opsz24$delegate passes 14 to reach this
            // branch.
            case 14:
                return new DrawableResource("drawable:share_24dp_e8eaed_fill1_wght400_grad0_opsz24", Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/share_24dp_e8eaed_fill1_wght400_grad0_opsz24.xml", -1L, -1L))));
            case 15:
                return new DrawableResource("drawable:signal_disconnected", Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/signal_disconnected.xml", -1L, -1L))));
            case 16:
                return new DrawableResource("drawable:target", Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/target.xml", -1L, -1L))));
            // Ids are not in alphabetical order. person_add_fill is at 17, between target and
            // target_fill, and more_time_fill is at 21. The literal ids in Drawable1_commonMainKt
            // fix these numbers, so renumbering a case means editing the field that passes it.
            case 17:
                return new DrawableResource("drawable:person_add_fill", Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/person_add_fill.xml", -1L, -1L))));
            case 18:
                return new DrawableResource("drawable:target_fill", Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/target_fill.xml", -1L, -1L))));
            case 19:
                return new DrawableResource("drawable:task_alt_fill", Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/task_alt_fill.xml", -1L, -1L))));
            case 20:
                return new DrawableResource("drawable:teacher", Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/teacher.xml", -1L, -1L))));
            case 21:
                return new DrawableResource("drawable:more_time_fill", Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/more_time_fill.xml", -1L, -1L))));
            case 22:
                return new DrawableResource("drawable:touch_app_24dp", Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/touch_app_24dp.xml", -1L, -1L))));
            // Reached from tune_24dp_e8eaed_fill1_wght400_grad0_opsz24$delegate with id 23. The
            // key and path repeat the same long base name, as in case 14.
            case 23:
                return new DrawableResource("drawable:tune_24dp_e8eaed_fill1_wght400_grad0_opsz24", Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/tune_24dp_e8eaed_fill1_wght400_grad0_opsz24.xml", -1L, -1L))));
            case 24:
                return new DrawableResource("drawable:visibility_fill", Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/visibility_fill.xml", -1L, -1L))));
            case 25:
                return new DrawableResource("drawable:visibility_off_fill", Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/visibility_off_fill.xml", -1L, -1L))));
            case 26:
                return new DrawableResource("drawable:voice_selection", Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/voice_selection.xml", -1L, -1L))));
            // Cases 27 and 28 are the last explicit ids. A new drawable needs a case number that
            // is not yet in use, and 29 is already passed by movie_fill$delegate to reach the
            // default.
            case 27:
                return new DrawableResource("drawable:more_vert_24dp", Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/more_vert_24dp.xml", -1L, -1L))));
            case 28:
                return new DrawableResource("drawable:person_alert", Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/person_alert.xml", -1L, -1L))));
            // Handles every classId outside 0–28. movie_fill$delegate passes 29 to get here, but a
            // negative or larger id reaches this branch too and builds movie_fill instead of
            // throwing.
            default:
                return new DrawableResource("drawable:movie_fill", Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/movie_fill.xml", -1L, -1L))));
        }
    }
}
