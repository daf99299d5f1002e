/*
 * Exposes one lazily built drawable resource per name as a static Lazy field. Each field wraps
 * either a Drawable1ResourceFactory with a numeric id or a DrawableResourceSupplier0 given the
 * name as a string. LazyKt.lazy runs that function on the first read of the field's value and
 * returns the cached object after that. The class is abstract and has only static members, so it
 * cannot be instantiated directly.
 */
package lordevel.composeapp.generated.resources;

import kotlin.Lazy;
import kotlin.LazyKt;


/**
 * Fields are listed in name order rather than id order, which is why the factory ids jump around,
 * for example 9, 21, 27, 29, then 0.
 */
public abstract class Drawable1_commonMainKt {
    /**
     * An id selects only within its own factory class. Drawable1ResourceFactory(25) gives
     * visibility_off_fill; menu_book_fill is built by name through DrawableResourceSupplier0. A
     * field moved to another factory class needs that class's id.
     */
    public static final Lazy menu_book_fill$delegate = LazyKt.lazy(new DrawableResourceSupplier0("menu_book_fill"));
    /**
     * monitoring and monitoring_fill sit side by side but use different suppliers. Only
     * monitoring_fill has a case in Drawable1ResourceFactory, at id 9.
     */
    public static final Lazy monitoring$delegate = LazyKt.lazy(new DrawableResourceSupplier0("monitoring"));
    /**
     * LazyKt.lazy without a mode argument uses Kotlin's synchronized lazy. Concurrent first reads
     * therefore run the factory once, and every reader gets the same DrawableResource.
     */
    public static final Lazy monitoring_fill$delegate = LazyKt.lazy(new Drawable1ResourceFactory(9));
    public static final Lazy more_time_fill$delegate = LazyKt.lazy(new Drawable1ResourceFactory(21));
    public static final Lazy more_vert_24dp$delegate = LazyKt.lazy(new Drawable1ResourceFactory(27));
    /**
     * Id 29 has no explicit case and reaches the default branch. Any id outside 0–28 passed here
     * would produce the same movie_fill resource.
     */
    public static final Lazy movie_fill$delegate = LazyKt.lazy(new Drawable1ResourceFactory(29));
    public static final Lazy mutabaah_transparent$delegate = LazyKt.lazy(new DrawableResourceSupplier0("mutabaah_transparent"));
    public static final Lazy mutabaahlogo$delegate = LazyKt.lazy(new DrawableResourceSupplier0("mutabaahlogo"));
    public static final Lazy notification_important$delegate = LazyKt.lazy(new DrawableResourceSupplier0("notification_important"));
    public static final Lazy partner_exchange$delegate = LazyKt.lazy(new DrawableResourceSupplier0("partner_exchange"));
    /**
     * Across the factory-backed fields, every id from 0 to 29 appears in exactly one field. A
     * duplicated id would make two fields build the same drawable.
     */
    public static final Lazy perm_contact_calendar$delegate = LazyKt.lazy(new Drawable1ResourceFactory(0));
    public static final Lazy person_add_fill$delegate = LazyKt.lazy(new Drawable1ResourceFactory(17));
    public static final Lazy person_alert$delegate = LazyKt.lazy(new Drawable1ResourceFactory(28));
    /**
     * In each field shown, the string passed to DrawableResourceSupplier0 equals the field name
     * without the $delegate suffix. A renamed field keeps that pairing only if the string is
     * edited as well.
     */
    public static final Lazy person_cancel$delegate = LazyKt.lazy(new DrawableResourceSupplier0("person_cancel"));
    public static final Lazy person_check$delegate = LazyKt.lazy(new DrawableResourceSupplier0("person_check"));
    public static final Lazy person_remove$delegate = LazyKt.lazy(new DrawableResourceSupplier0("person_remove"));
    public static final Lazy platformLogo$delegate = LazyKt.lazy(new DrawableResourceSupplier0("platformLogo"));
    public static final Lazy playlist_add_check_fill$delegate = LazyKt.lazy(new DrawableResourceSupplier0("playlist_add_check_fill"));
    public static final Lazy playlist_remove_fill$delegate = LazyKt.lazy(new DrawableResourceSupplier0("playlist_remove_fill"));
    public static final Lazy premium_feature1$delegate = LazyKt.lazy(new DrawableResourceSupplier0("premium_feature1"));
    public static final Lazy premium_feature2$delegate = LazyKt.lazy(new DrawableResourceSupplier0("premium_feature2"));
    public static final Lazy psychology_fill$delegate = LazyKt.lazy(new DrawableResourceSupplier0("psychology_fill"));
    /**
     * Id 1 selects the only .png path in the factory; every other id here maps to an .xml file.
     */
    public static final Lazy quran3$delegate = LazyKt.lazy(new Drawable1ResourceFactory(1));
    public static final Lazy radio_button_checked$delegate = LazyKt.lazy(new Drawable1ResourceFactory(2));
    public static final Lazy radio_button_unchecked$delegate = LazyKt.lazy(new Drawable1ResourceFactory(3));
    public static final Lazy restart_alt_fill$delegate = LazyKt.lazy(new Drawable1ResourceFactory(4));
    public static final Lazy round_person_24$delegate = LazyKt.lazy(new Drawable1ResourceFactory(5));
    public static final Lazy rubric$delegate = LazyKt.lazy(new Drawable1ResourceFactory(6));
    public static final Lazy schedule_fill$delegate = LazyKt.lazy(new Drawable1ResourceFactory(7));
    public static final Lazy school_24dp$delegate = LazyKt.lazy(new Drawable1ResourceFactory(8));
    public static final Lazy search$delegate = LazyKt.lazy(new Drawable1ResourceFactory(10));
    public static final Lazy send$delegate = LazyKt.lazy(new Drawable1ResourceFactory(11));
    public static final Lazy settings$delegate = LazyKt.lazy(new Drawable1ResourceFactory(12));
    public static final Lazy settings_fill$delegate = LazyKt.lazy(new Drawable1ResourceFactory(13));
    public static final Lazy share_24dp_e8eaed_fill1_wght400_grad0_opsz24$delegate = LazyKt.lazy(new Drawable1ResourceFactory(14));
    public static final Lazy signal_disconnected$delegate = LazyKt.lazy(new Drawable1ResourceFactory(15));
    public static final Lazy target$delegate = LazyKt.lazy(new Drawable1ResourceFactory(16));
    public static final Lazy target_fill$delegate = LazyKt.lazy(new Drawable1ResourceFactory(18));
    public static final Lazy task_alt_fill$delegate = LazyKt.lazy(new Drawable1ResourceFactory(19));
    public static final Lazy teacher$delegate = LazyKt.lazy(new Drawable1ResourceFactory(20));
    public static final Lazy touch_app_24dp$delegate = LazyKt.lazy(new Drawable1ResourceFactory(22));
    public static final Lazy tune_24dp_e8eaed_fill1_wght400_grad0_opsz24$delegate = LazyKt.lazy(new Drawable1ResourceFactory(23));
    public static final Lazy visibility_fill$delegate = LazyKt.lazy(new Drawable1ResourceFactory(24));
    public static final Lazy visibility_off_fill$delegate = LazyKt.lazy(new Drawable1ResourceFactory(25));
    /**
     * A new factory-backed field needs its id added as a case in Drawable1ResourceFactory.invoke.
     * Otherwise the id falls through to the default, and the field yields movie_fill.
     */
    public static final Lazy voice_selection$delegate = LazyKt.lazy(new Drawable1ResourceFactory(26));
}
