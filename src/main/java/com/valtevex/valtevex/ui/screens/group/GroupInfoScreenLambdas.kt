/*
 * Private suspend helpers that act on a GroupDetailViewModel: one loads classrooms only when
 * needed, one prints the group members to the console, and one asks for more classrooms.
 */
package com.valtevex.valtevex.ui.screens.group

private suspend fun loadClassroomsForSubscriptionStatus(vm: GroupDetailViewModel) {
    vm.ensureInfoDataLoaded()
    // Skips loading when classrooms are already present or a load is in progress, so repeated
    // calls do not start a second load.
    if (vm.classrooms.isEmpty() && !vm.infoUiState.isLoadingClassrooms) {
        println("🔄 GroupInfoScreen: Loading classrooms for subscription status")
        vm.loadClassrooms()
    }
}

private suspend fun logOpeningGroupEducatorsModal(vm: GroupDetailViewModel) {
    println("🔍 Opening GroupEducatorsModal (AdminAttendance) with ${vm.uiState.groupMembers.size} members")
    vm.uiState.groupMembers.forEach { member ->
        println("   - ${member.displayName} (${member.memberId})")
    }
}

private suspend fun loadMoreClassroomsForGroup(vm: GroupDetailViewModel) {
    vm.loadMoreClassrooms()
}
