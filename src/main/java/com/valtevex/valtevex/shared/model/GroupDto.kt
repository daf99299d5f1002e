/*
 * Keeps the old GroupDto name compiling as an alias of Group.
 */
package com.valtevex.valtevex.shared.model

@Deprecated("Use Group directly", ReplaceWith("Group"))
typealias GroupDto = Group
