/*
 * Holds the seven composable lambdas of the navigation graph as static singletons, each created
 * once at class load by wrapping one TypeSafeNavGraphLambda constant. The numeric key given to
 * composableLambdaInstance equals the key that the matching invoke case passes to traceEventStart,
 * so each lambda and its trace share one key.
 */
package com.valtevex.valtevex.navigation;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletons$TypeSafeNavGraphKt {
    /**
     * Example: key -403725952 pairs with LOADING_SCREEN_700, which is classId 2 and so case 2 of
     * invoke.
     */
    public static final ComposableLambda loadingScreen700Lambda = ComposableLambdaKt.composableLambdaInstance(-403725952, false, TypeSafeNavGraphLambda.LOADING_SCREEN_700);
    public static final ComposableLambda loadingScreen710Lambda = ComposableLambdaKt.composableLambdaInstance(-454937450, false, TypeSafeNavGraphLambda.LOADING_SCREEN_710);
    public static final ComposableLambda editClassroomLambda = ComposableLambdaKt.composableLambdaInstance(2080669975, false, TypeSafeNavGraphLambda.EDIT_CLASSROOM);
    public static final ComposableLambda memorizationListLambda = ComposableLambdaKt.composableLambdaInstance(2133900244, false, TypeSafeNavGraphLambda.MEMORIZATION_LIST);
    public static final ComposableLambda memorizationDetailLambda = ComposableLambdaKt.composableLambdaInstance(374540373, false, TypeSafeNavGraphLambda.MEMORIZATION_DETAIL);
    public static final ComposableLambda attendanceListLambda = ComposableLambdaKt.composableLambdaInstance(-1384819498, false, TypeSafeNavGraphLambda.ATTENDANCE_LIST);
    public static final ComposableLambda attendanceDetailLambda = ComposableLambdaKt.composableLambdaInstance(1150787927, false, TypeSafeNavGraphLambda.ATTENDANCE_DETAIL);
}
