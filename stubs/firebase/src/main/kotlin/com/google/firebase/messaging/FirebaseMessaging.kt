// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), which the app
// cannot have here. It gives only what MainActivity calls: FirebaseMessaging.getInstance().token,
// a completed task whose result is this install's push token: a random id, made on first use and
// kept for the life of the process (one install, under Robolectric). No message is ever delivered.
package com.google.firebase.messaging

import java.util.UUID

class FirebaseMessaging private constructor() {
    private val installToken = UUID.randomUUID().toString()

    /** The push token, as a task that has already completed successfully. */
    val token: Task<String>
        get() = Task(installToken)

    /** A finished task: listeners run at once, on the caller's thread. */
    class Task<T>(val result: T) {
        val isSuccessful: Boolean = true
        val exception: Exception? = null

        fun addOnCompleteListener(listener: OnCompleteListener<T>): Task<T> {
            listener.onComplete(this)
            return this
        }
    }

    fun interface OnCompleteListener<T> {
        fun onComplete(task: Task<T>)
    }

    companion object {
        private val sharedInstance by lazy { FirebaseMessaging() }

        @JvmStatic
        fun getInstance(): FirebaseMessaging = sharedInstance
    }
}
