/*
 * Holds one lazily built drawable resource per icon name, each as a public static Kotlin Lazy
 * whose initializer is a Function0 supplier. The numbered suppliers DrawableResourceSupplier1, 2
 * and 3 pick a resource from the int given here, while DrawableResourceSupplier0 is given the icon
 * name itself. The Lazy objects exist from class initialization, but a supplier's invoke runs only
 * on the first read of that field's value. Kotlin's default synchronized lazy then keeps the
 * result, so later and concurrent reads get the same instance. No field refers to another, so they
 * may be read in any order.
 */
package lordevel.composeapp.generated.resources;

import kotlin.Lazy;
import kotlin.LazyKt;


/**
 * Abstract and made only of static fields, so it cannot be instantiated directly and is reached
 * only through its Lazy fields.
 */
public abstract class Drawable0_commonMainKt {
    /**
     * Fields are ordered alphabetically by name, but the ids follow the supplier switches. Look up
     * the id for a name in the supplier's cases; its position in this list says nothing. Names
     * with no supplier case are built by name through DrawableResourceSupplier0.
     */
    public static final Lazy account_circle$delegate = LazyKt.lazy(new DrawableResourceSupplier0("account_circle"));
    /**
     * add_24dp and add_moderator are built by name like account_circle, so editing either string
     * touches no case number in the numbered suppliers.
     */
    public static final Lazy add_24dp$delegate = LazyKt.lazy(new DrawableResourceSupplier0("add_24dp"));
    public static final Lazy add_moderator$delegate = LazyKt.lazy(new DrawableResourceSupplier0("add_moderator"));
    /**
     * Id 11 of DrawableResourceSupplier1 builds drawable:add_task_fill; in that switch it sits
     * between dashboard (10) and dashboard_fill (12), so the number bears no relation to this
     * field's place near the top. Each case builds a complete resource with no check against the
     * field name, so a different number here would load another icon without any error.
     */
    public static final Lazy add_task_fill$delegate = LazyKt.lazy(new DrawableResourceSupplier1(11));
    /**
     * Case 23 of DrawableResourceSupplier1 builds drawable:analytics, between dot (22) and
     * edit_square (24).
     */
    public static final Lazy analytics$delegate = LazyKt.lazy(new DrawableResourceSupplier1(23));
    /**
     * Switches to DrawableResourceSupplier2, whose case 6 builds drawable:android_light_rd_si;
     * each numbered supplier counts its ids from 0, so an id only means something together with
     * its supplier class.
     */
    public static final Lazy android_light_rd_si$delegate = LazyKt.lazy(new DrawableResourceSupplier2(6));
    public static final Lazy apple_logo$delegate = LazyKt.lazy(new DrawableResourceSupplier2(17));
    /**
     * 29 matches no case in DrawableResourceSupplier2 and so reaches its default branch, which
     * builds drawable:arrow_back_ios; any int outside 0–28 would load the same icon.
     */
    public static final Lazy arrow_back_ios$delegate = LazyKt.lazy(new DrawableResourceSupplier2(29));
    /**
     * Case 11 of DrawableResourceSupplier3 builds drawable:arrow_back_ios_new_fill, between
     * valtevex_logo (10) and valtevex_logo_vector (12).
     */
    public static final Lazy arrow_back_ios_new_fill$delegate = LazyKt.lazy(new DrawableResourceSupplier3(11));
    public static final Lazy arrow_forward_ios$delegate = LazyKt.lazy(new DrawableResourceSupplier3(23));
    /**
     * Built by name, unlike arrow_forward_ios just above, which reaches case 23 of
     * DrawableResourceSupplier3.
     */
    public static final Lazy arrow_forward_ios_24dp$delegate = LazyKt.lazy(new DrawableResourceSupplier0("arrow_forward_ios_24dp"));
    public static final Lazy arrow_upload$delegate = LazyKt.lazy(new DrawableResourceSupplier1(0));
    public static final Lazy auto_stories_fill$delegate = LazyKt.lazy(new DrawableResourceSupplier1(18));
    /**
     * 29 falls to the default branch of DrawableResourceSupplier1, which builds
     * drawable:award_star.
     */
    public static final Lazy award_star$delegate = LazyKt.lazy(new DrawableResourceSupplier1(29));
    public static final Lazy baseline_playlist_add_check_24$delegate = LazyKt.lazy(new DrawableResourceSupplier2(0));
    public static final Lazy book_2_fill1$delegate = LazyKt.lazy(new DrawableResourceSupplier2(21));
    public static final Lazy bookmark_add_fill$delegate = LazyKt.lazy(new DrawableResourceSupplier3(0));
    public static final Lazy bug_report$delegate = LazyKt.lazy(new DrawableResourceSupplier3(13));
    public static final Lazy cake_fill$delegate = LazyKt.lazy(new DrawableResourceSupplier3(24));
    /**
     * From here through check_indeterminate, eleven fields in a row pass a name to
     * DrawableResourceSupplier0 and take no id.
     */
    public static final Lazy calendar_add_on_fill$delegate = LazyKt.lazy(new DrawableResourceSupplier0("calendar_add_on_fill"));
    public static final Lazy calendar_clock$delegate = LazyKt.lazy(new DrawableResourceSupplier0("calendar_clock"));
    public static final Lazy calendar_month$delegate = LazyKt.lazy(new DrawableResourceSupplier0("calendar_month"));
    public static final Lazy calendar_today$delegate = LazyKt.lazy(new DrawableResourceSupplier0("calendar_today"));
    public static final Lazy cancel$delegate = LazyKt.lazy(new DrawableResourceSupplier0("cancel"));
    public static final Lazy check_24dp$delegate = LazyKt.lazy(new DrawableResourceSupplier0("check_24dp"));
    public static final Lazy check_box_fill$delegate = LazyKt.lazy(new DrawableResourceSupplier0("check_box_fill"));
    public static final Lazy check_circle$delegate = LazyKt.lazy(new DrawableResourceSupplier0("check_circle"));
    public static final Lazy check_circle_fill$delegate = LazyKt.lazy(new DrawableResourceSupplier0("check_circle_fill"));
    public static final Lazy check_circle_fill_full$delegate = LazyKt.lazy(new DrawableResourceSupplier0("check_circle_fill_full"));
    public static final Lazy check_indeterminate$delegate = LazyKt.lazy(new DrawableResourceSupplier0("check_indeterminate"));
    /**
     * From checkbook_fill on, DrawableResourceSupplier1 ids rise by one with the field order,
     * skipping only ids already given to fields placed earlier: 11 (add_task_fill), 18
     * (auto_stories_fill) and 23 (analytics).
     */
    public static final Lazy checkbook_fill$delegate = LazyKt.lazy(new DrawableResourceSupplier1(1));
    public static final Lazy chevron_left_24dp$delegate = LazyKt.lazy(new DrawableResourceSupplier1(2));
    public static final Lazy chevron_right_24dp$delegate = LazyKt.lazy(new DrawableResourceSupplier1(3));
    public static final Lazy close_24dp$delegate = LazyKt.lazy(new DrawableResourceSupplier1(4));
    public static final Lazy cloud_download$delegate = LazyKt.lazy(new DrawableResourceSupplier1(5));
    /**
     * Id 6 builds drawable:compose_multiplatform, whose file name compose-multiplatform.xml uses a
     * hyphen where the field and the id use an underscore.
     */
    public static final Lazy compose_multiplatform$delegate = LazyKt.lazy(new DrawableResourceSupplier1(6));
    public static final Lazy content_copy_fill$delegate = LazyKt.lazy(new DrawableResourceSupplier1(7));
    public static final Lazy csv$delegate = LazyKt.lazy(new DrawableResourceSupplier1(8));
    public static final Lazy csv_24dp$delegate = LazyKt.lazy(new DrawableResourceSupplier1(9));
    public static final Lazy dashboard$delegate = LazyKt.lazy(new DrawableResourceSupplier1(10));
    public static final Lazy dashboard_fill$delegate = LazyKt.lazy(new DrawableResourceSupplier1(12));
    public static final Lazy data_table$delegate = LazyKt.lazy(new DrawableResourceSupplier1(13));
    public static final Lazy date_range_fill$delegate = LazyKt.lazy(new DrawableResourceSupplier1(14));
    public static final Lazy delete_fill$delegate = LazyKt.lazy(new DrawableResourceSupplier1(15));
    public static final Lazy delete_forever_fill$delegate = LazyKt.lazy(new DrawableResourceSupplier1(16));
    public static final Lazy diamond_fill$delegate = LazyKt.lazy(new DrawableResourceSupplier1(17));
    public static final Lazy disabled_by_default_fill$delegate = LazyKt.lazy(new DrawableResourceSupplier1(19));
    public static final Lazy do_not_disturb$delegate = LazyKt.lazy(new DrawableResourceSupplier1(20));
    public static final Lazy done_all_24dp$delegate = LazyKt.lazy(new DrawableResourceSupplier1(21));
    public static final Lazy dot$delegate = LazyKt.lazy(new DrawableResourceSupplier1(22));
    public static final Lazy edit_square$delegate = LazyKt.lazy(new DrawableResourceSupplier1(24));
    public static final Lazy edit_square_fill$delegate = LazyKt.lazy(new DrawableResourceSupplier1(25));
    public static final Lazy event_available_icon$delegate = LazyKt.lazy(new DrawableResourceSupplier1(26));
    public static final Lazy event_note_fill$delegate = LazyKt.lazy(new DrawableResourceSupplier1(27));
    public static final Lazy event_note_fill1$delegate = LazyKt.lazy(new DrawableResourceSupplier1(28));
    /**
     * DrawableResourceSupplier2 ids resume at 1 and rise in field order, skipping 6, 17 and 21,
     * which android_light_rd_si, apple_logo and book_2_fill1 hold; 0 went to
     * baseline_playlist_add_check_24 and 29 to arrow_back_ios.
     */
    public static final Lazy event_repeat$delegate = LazyKt.lazy(new DrawableResourceSupplier2(1));
    public static final Lazy expand_circle_right_fill$delegate = LazyKt.lazy(new DrawableResourceSupplier2(2));
    public static final Lazy export_notes_fill$delegate = LazyKt.lazy(new DrawableResourceSupplier2(3));
    public static final Lazy fact_check_fill$delegate = LazyKt.lazy(new DrawableResourceSupplier2(4));
    public static final Lazy feature_search$delegate = LazyKt.lazy(new DrawableResourceSupplier2(5));
    public static final Lazy female_fill$delegate = LazyKt.lazy(new DrawableResourceSupplier2(7));
    public static final Lazy file_copy$delegate = LazyKt.lazy(new DrawableResourceSupplier2(8));
    public static final Lazy filter_list$delegate = LazyKt.lazy(new DrawableResourceSupplier2(9));
    public static final Lazy flag_fill$delegate = LazyKt.lazy(new DrawableResourceSupplier2(10));
    public static final Lazy free_cancellation_24dp_e8eaed_fill1_wght400_grad0_opsz24$delegate = LazyKt.lazy(new DrawableResourceSupplier2(11));
    public static final Lazy gear_setting$delegate = LazyKt.lazy(new DrawableResourceSupplier2(12));
    public static final Lazy google_g_logo$delegate = LazyKt.lazy(new DrawableResourceSupplier2(13));
    /**
     * Cases 14 and 15 of DrawableResourceSupplier2 load .png files, so google_logo_dark and
     * google_logo_light are the only .png entries in that supplier.
     */
    public static final Lazy google_logo_dark$delegate = LazyKt.lazy(new DrawableResourceSupplier2(14));
    public static final Lazy google_logo_light$delegate = LazyKt.lazy(new DrawableResourceSupplier2(15));
    public static final Lazy google_sign_in$delegate = LazyKt.lazy(new DrawableResourceSupplier2(16));
    public static final Lazy group_24dp$delegate = LazyKt.lazy(new DrawableResourceSupplier2(18));
    public static final Lazy group_add$delegate = LazyKt.lazy(new DrawableResourceSupplier2(19));
    public static final Lazy group_fill$delegate = LazyKt.lazy(new DrawableResourceSupplier2(20));
    public static final Lazy group_person$delegate = LazyKt.lazy(new DrawableResourceSupplier2(22));
    public static final Lazy groups_24dp$delegate = LazyKt.lazy(new DrawableResourceSupplier2(23));
    public static final Lazy history_24dp$delegate = LazyKt.lazy(new DrawableResourceSupplier2(24));
    public static final Lazy home_pin_fill$delegate = LazyKt.lazy(new DrawableResourceSupplier2(25));
    public static final Lazy hub_24dp$delegate = LazyKt.lazy(new DrawableResourceSupplier2(26));
    public static final Lazy hub_fill$delegate = LazyKt.lazy(new DrawableResourceSupplier2(27));
    public static final Lazy ic_notification$delegate = LazyKt.lazy(new DrawableResourceSupplier2(28));
    /**
     * DrawableResourceSupplier3 ids resume at 1 and rise in field order through 22, skipping 11
     * and 13, which arrow_back_ios_new_fill and bug_report hold; 0, 23 and 24 belong to
     * bookmark_add_fill, arrow_forward_ios and cake_fill.
     */
    public static final Lazy info_fill$delegate = LazyKt.lazy(new DrawableResourceSupplier3(1));
    public static final Lazy insert_chart_fill$delegate = LazyKt.lazy(new DrawableResourceSupplier3(2));
    public static final Lazy key$delegate = LazyKt.lazy(new DrawableResourceSupplier3(3));
    public static final Lazy key_24dp_e8eaed_fill$delegate = LazyKt.lazy(new DrawableResourceSupplier3(4));
    public static final Lazy keyboard_arrow_down$delegate = LazyKt.lazy(new DrawableResourceSupplier3(5));
    public static final Lazy keyboard_double_arrow_down$delegate = LazyKt.lazy(new DrawableResourceSupplier3(6));
    public static final Lazy keyboard_double_arrow_up$delegate = LazyKt.lazy(new DrawableResourceSupplier3(7));
    /**
     * The two valtevex_for_teacher fields take 8 and 9 right after the keyboard fields' 5 to 7, so
     * their place in this list follows the id sequence rather than the letters of their names.
     */
    public static final Lazy valtevex_for_teacher_svg$delegate = LazyKt.lazy(new DrawableResourceSupplier3(8));
    public static final Lazy valtevex_for_teacher_transparent$delegate = LazyKt.lazy(new DrawableResourceSupplier3(9));
    /**
     * valtevex_logo loads a .png file; valtevex_logo_vector, two lines down, loads the .xml file
     * under its own id.
     */
    public static final Lazy valtevex_logo$delegate = LazyKt.lazy(new DrawableResourceSupplier3(10));
    public static final Lazy valtevex_logo_vector$delegate = LazyKt.lazy(new DrawableResourceSupplier3(12));
    public static final Lazy leaderboard_fill$delegate = LazyKt.lazy(new DrawableResourceSupplier3(14));
    public static final Lazy list_alt_add_fill$delegate = LazyKt.lazy(new DrawableResourceSupplier3(15));
    public static final Lazy lock_fill$delegate = LazyKt.lazy(new DrawableResourceSupplier3(16));
    public static final Lazy logout_fill$delegate = LazyKt.lazy(new DrawableResourceSupplier3(17));
    public static final Lazy male_fill$delegate = LazyKt.lazy(new DrawableResourceSupplier3(18));
    public static final Lazy manage_accounts$delegate = LazyKt.lazy(new DrawableResourceSupplier3(19));
    public static final Lazy manage_accounts_fill$delegate = LazyKt.lazy(new DrawableResourceSupplier3(20));
    public static final Lazy medical_services$delegate = LazyKt.lazy(new DrawableResourceSupplier3(21));
    /**
     * menu_24dp ends the run at 22; the next two ids of DrawableResourceSupplier3 were given to
     * arrow_forward_ios (23) and cake_fill (24) above.
     */
    public static final Lazy menu_24dp$delegate = LazyKt.lazy(new DrawableResourceSupplier3(22));
}
