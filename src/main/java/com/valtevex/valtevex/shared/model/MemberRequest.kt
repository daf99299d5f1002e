package com.valtevex.valtevex.shared.model

/**
 * A request to join a group as seen by its admins: the group info screen's name for a pending
 * member join request with the requester's profile.
 */
typealias MemberRequest = GroupMemberJoinRequestWithUser
