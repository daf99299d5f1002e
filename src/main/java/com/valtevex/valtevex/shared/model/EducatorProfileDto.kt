/*
 * Deprecated alias of EducatorProfile, separate from EducatorProfileDTO because identifiers are
 * case-sensitive.
 */
package com.valtevex.valtevex.shared.model

@Deprecated("Use EducatorProfile directly", ReplaceWith("EducatorProfile"))
typealias EducatorProfileDto = EducatorProfile
