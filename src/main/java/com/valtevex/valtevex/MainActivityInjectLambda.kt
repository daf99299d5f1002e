package com.valtevex.valtevex

import com.valtevex.valtevex.billing.MidtransBillingManager
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.manager.SubscriptionManager
import com.valtevex.valtevex.shared.repository.FCMRepository
import com.valtevex.valtevex.shared.service.PaymentService
import org.koin.android.ext.android.getKoinScope

/**
 * Resolves one of MainActivity's dependencies from the activity's Koin scope.
 *
 * @param activity The MainActivity instance
 * @param type The dependency to resolve: 0, 1 and 5 give SubscriptionManager, 2 and 6 MidtransBillingManager,
 * 3 FCMRepository, 4 AuthManager, any other value PaymentService
 */
class MainActivityInjectLambda(
    private val activity: MainActivity,
    private val type: Int
) : Function0<Any> {
    /**
     * Each call looks the dependency up again in the activity's Koin scope and caches nothing.
     * Several type values map to the same class, so changing one mapping does not change the
     * others.
     */
    override fun invoke(): Any {
        return when (type) {
            0 -> activity.getKoinScope().get<SubscriptionManager>()
            1 -> activity.getKoinScope().get<SubscriptionManager>()
            2 -> activity.getKoinScope().get<MidtransBillingManager>()
            3 -> activity.getKoinScope().get<FCMRepository>()
            4 -> activity.getKoinScope().get<AuthManager>()
            5 -> activity.getKoinScope().get<SubscriptionManager>()
            6 -> activity.getKoinScope().get<MidtransBillingManager>()
            else -> activity.getKoinScope().get<PaymentService>()
        }
    }
}
