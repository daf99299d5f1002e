/*
 * Keeps the MemberDto name as a deprecated alias for Member.
 */
package com.valtevex.valtevex.shared.model

@Deprecated("Use Member directly", ReplaceWith("Member"))
typealias MemberDto = Member
