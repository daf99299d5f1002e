/*
 * Maps stored gender values to two enum constants, each with an Indonesian display label.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class StudentGender(val displayName: String) {
    @SerialName("MALE")
    MALE("Laki-laki"),

    @SerialName("FEMALE")
    FEMALE("Perempuan");

    companion object {
        /**
         * Matching ignores case, so "male" also gives MALE. Null or any unknown value gives null.
         */
        fun fromDbValue(value: String?): StudentGender? = when (value?.uppercase()) {
            "MALE" -> MALE
            "FEMALE" -> FEMALE
            else -> null
        }
    }
}
