/*
 * Maps the integer fixed at construction to one of four horizontal slide helpers and returns that
 * helper's result, so one class can act as many different one-argument callbacks. No branch
 * returns a fade or a bottom slide. Slide-out-to-left appears only at id 20. Each branch casts its
 * argument to AnimatedContentTransitionScope without passing it on, so the result depends only on
 * the id, and instances hold no changing state.
 */
package com.valtevex.valtevex.navigation

import androidx.compose.animation.AnimatedContentTransitionScope

// Shared lambda body; classId selects which transition is returned.
class TransitionFunction3(private val classId: Int) : (Any?) -> Any? {
    /**
     * Returns Any?, so the caller must cast the value back. Ids 0 to 28 are listed explicitly, and
     * every other value reaches else.
     */
    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                // The cast here, as in every branch, throws for null or for a value that is not a
                // scope, so a mismatched argument fails instead of producing a transition.
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideOutToRightTransition()
            }
            1 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                // For ids 0 to 8, every even id gives slide-out-to-right, and the odd ids
                // alternate between slide-in-from-left (1, 5) and slide-in-from-right (3, 7).
                return slideInFromLeftTransition()
            }
            2 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideOutToRightTransition()
            }
            3 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideInFromRightTransition()
            }
            4 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideOutToRightTransition()
            }
            5 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideInFromLeftTransition()
            }
            6 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideOutToRightTransition()
            }
            7 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideInFromRightTransition()
            }
            8 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideOutToRightTransition()
            }
            9 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                // Ids 9 and 10 both give a slide-in, so from here the slide-out-to-right results
                // fall on odd ids, 11 to 19.
                return slideInFromRightTransition()
            }
            10 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideInFromLeftTransition()
            }
            11 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideOutToRightTransition()
            }
            12 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideInFromRightTransition()
            }
            13 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideOutToRightTransition()
            }
            14 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                // Ids 10, 14, 18, 23 and 27 give slide-in-from-left. Ids 12, 16, 21 and 25 give
                // slide-in-from-right.
                return slideInFromLeftTransition()
            }
            15 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideOutToRightTransition()
            }
            16 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideInFromRightTransition()
            }
            17 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideOutToRightTransition()
            }
            18 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideInFromLeftTransition()
            }
            19 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideOutToRightTransition()
            }
            20 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                // Id 20 is the only branch that returns slide-out-to-left, and it breaks the run
                // of slide-out-to-right results on odd ids.
                return slideOutToLeftTransition()
            }
            21 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideInFromRightTransition()
            }
            22 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                // From id 22 to 28, slide-out-to-right moves back to even ids.
                return slideOutToRightTransition()
            }
            23 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideInFromLeftTransition()
            }
            24 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideOutToRightTransition()
            }
            25 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideInFromRightTransition()
            }
            26 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideOutToRightTransition()
            }
            27 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideInFromLeftTransition()
            }
            28 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                // Id 28 closes the listed range with slide-out-to-right, the result most ids in
                // this class share.
                return slideOutToRightTransition()
            }

            else -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                // An unlisted id such as 29 or -1 falls back to slide-in-from-right, the same as
                // ids 3, 7, 9 and 12, provided the argument is a scope.
                return slideInFromRightTransition()
            }
        }

    }
}
