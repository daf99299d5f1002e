/*
 * Typed accessors for the app's drawables, grouped under Res.drawable. Each getter reads the value
 * of a holder field in Drawable0_commonMainKt or Drawable1_commonMainKt and casts it to
 * DrawableResource. A holder yielding any other type would make the read throw ClassCastException.
 */
package lordevel.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource

/**
 * Entry point of the app's Compose Multiplatform resources. Each drawable below is built once by
 * its lazy holder in Drawable0_commonMainKt or Drawable1_commonMainKt.
 */
object Res {
    /**
     * An empty object that serves only as the receiver type, so the extensions below read as
     * Res.drawable.name.
     */
    object drawable
}

val Res.drawable.add_task_fill: DrawableResource get() = Drawable0_commonMainKt.`add_task_fill$delegate`.value as DrawableResource
val Res.drawable.apple_logo: DrawableResource get() = Drawable0_commonMainKt.`apple_logo$delegate`.value as DrawableResource
val Res.drawable.award_star: DrawableResource get() = Drawable0_commonMainKt.`award_star$delegate`.value as DrawableResource
val Res.drawable.calendar_add_on_fill: DrawableResource get() = Drawable0_commonMainKt.`calendar_add_on_fill$delegate`.value as DrawableResource
val Res.drawable.check_circle_fill: DrawableResource get() = Drawable0_commonMainKt.`check_circle_fill$delegate`.value as DrawableResource
val Res.drawable.flag_fill: DrawableResource get() = Drawable0_commonMainKt.`flag_fill$delegate`.value as DrawableResource
val Res.drawable.google_g_logo: DrawableResource get() = Drawable0_commonMainKt.`google_g_logo$delegate`.value as DrawableResource
/**
 * These three read from Drawable1_commonMainKt and the other eight from Drawable0_commonMainKt. A
 * new accessor has to name the file whose holder field it reads.
 */
val Res.drawable.notification_important: DrawableResource get() = Drawable1_commonMainKt.`notification_important$delegate`.value as DrawableResource
val Res.drawable.restart_alt_fill: DrawableResource get() = Drawable1_commonMainKt.`restart_alt_fill$delegate`.value as DrawableResource
val Res.drawable.target_fill: DrawableResource get() = Drawable1_commonMainKt.`target_fill$delegate`.value as DrawableResource
val Res.drawable.valtevex_logo: DrawableResource get() = Drawable0_commonMainKt.`valtevex_logo$delegate`.value as DrawableResource
