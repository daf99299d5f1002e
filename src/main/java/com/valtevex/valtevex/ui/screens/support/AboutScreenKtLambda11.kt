/*
 * Writes three shared MutableState slots from a two-argument callback whose meaning depends on
 * classId. Branch 0 reads the selected DonationOption from the first state and logs it with the
 * message and anonymous flag. It then sets the second state to false and puts a fixed text in the
 * third. Branch 1 stores two strings and sets the third state to true. Any other id stores two
 * Ints and sets the third state to false.
 */
package com.valtevex.valtevex.ui.screens.support

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.DonationOption

// Two-argument callbacks that update three captured states, selected by classId.
class AboutScreenKtLambda11(
    @JvmField val classId: Int,
    @JvmField val firstState: MutableState<Any?>,
    @JvmField val secondState: MutableState<Any?>,
    @JvmField val thirdState: MutableState<Any?>,
) : Function2<Any?, Any?, Unit> {

    override fun invoke(obj: Any?, obj2: Any?) {
        when (classId) {
            0 -> {
                // The casts are unchecked, so arguments of another type throw ClassCastException
                // before any state changes.
                val message = obj as String
                val hide = obj2 as Boolean
                // When firstState holds null, nothing is logged or written, and the call has no
                // effect.
                val donationOption = firstState.value as DonationOption?
                if (donationOption != null) {
                    println("\ud83d\udc9d Payment requested: " + donationOption.name + " - Rp " + donationOption.amount)
                    println("\ud83d\udcdd Message: " + message)
                    println("\ud83d\udd12 Anonymous: " + hide)
                    secondState.value = false
                    // Only a fixed string is stored here. No payment call is made in this branch.
                    thirdState.value = "Fitur pembayaran in-app sedang dalam pengembangan. Silakan gunakan link Saweria untuk sementara."
                }
            }
            1 -> {
                val paymentInfo = obj as String
                val paymentId = obj2 as String
                firstState.value = paymentInfo
                secondState.value = paymentId
                // Both strings are stored before the flag turns true, so readers that react to the
                // flag already see the new values.
                thirdState.value = true
            }
            else -> {
                val firstValue = obj as Int
                val secondValue = obj2 as Int
                firstState.value = firstValue
                secondState.value = secondValue
                thirdState.value = false
            }
        }
    }
}
