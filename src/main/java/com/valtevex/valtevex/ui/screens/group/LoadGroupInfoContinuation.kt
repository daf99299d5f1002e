/*
 * Resumes GroupDetailViewModel.loadGroupInfo after a suspension: invokeSuspend stores the resumed
 * value and re-enters loadGroupInfo with this same continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.valtevex.valtevex.ui.screens.group

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class LoadGroupInfoContinuation(

    private val viewModel: GroupDetailViewModel,

    completion: Continuation<Any?>?

) : ContinuationImpl(completion) {


    var label = 0

    var result: Any? = null


    override fun invokeSuspend(result: Any?): Any? {

        this.result = result

        // OR with Int.MIN_VALUE sets only the sign bit of label and keeps its lower bits
        // unchanged.
        label = label or Int.MIN_VALUE

        return viewModel.loadGroupInfo(false, this)

    }

}
