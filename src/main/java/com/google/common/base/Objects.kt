/*
 * Mostly independent helpers: a Compose bottom sheet for student point trends, argument checks,
 * null-tolerant equality, hash smearing, string formatting and interleaving, and small adapters
 * for futures, database wrappers, settings and an identity-options Bundle. getDone reads a future
 * that has already finished and builds its failure message with lenientFormat. smearedHash passes
 * its input to smear. The only state kept between calls is getWrappedDb's, which lives in the
 * pool's delegate field.
 */
@file:JvmName("Objects")

package com.google.common.base

import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase
import com.google.common.util.concurrent.ListenableFuture
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.model.StudentPointsSemester
import com.valtevex.valtevex.shared.model.StudentPointsYear
import com.valtevex.valtevex.ui.screens.student.models.Period
import com.valtevex.valtevex.ui.screens.student.models.Semester
import com.russhwolf.settings.ExperimentalSettingsApi
import com.russhwolf.settings.Settings
import com.russhwolf.settings.coroutines.converterDefaultDispatcher
import okhttp3.ConnectionPool
import okhttp3.internal.cache.CacheStrategy
import java.util.concurrent.ExecutionException
import java.util.logging.Level
import java.util.logging.Logger

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StudentPointTrendSheet(
    studentId: String,
    onDismiss: () -> Unit,
    initialSemester: Semester,
    initialYear: Int,
    semesterPoints: StudentPointsSemester?,
    yearPoints: StudentPointsYear?,
    classroom: Classroom?,
    group: Group?,
    isLoading: Boolean,
    onSelectPeriod: (period: Period) -> Unit,
    onSelectSemester: (semester: Semester) -> Unit,
    onSelectYear: (() -> Unit)?
) {
    // Selection state is remembered without keys, so initialSemester and initialYear set it only
    // on first composition; later changes to those arguments do not reset it.
    var selectedPeriod by remember { mutableStateOf(Period.SEMESTER) }
    var selectedSemester by remember { mutableStateOf(initialSemester) }
    var selectedYear by remember { mutableStateOf(initialYear) }
    // skipPartiallyExpanded makes the sheet open straight to full height, with no half-open stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // With sheet gestures off and no drag handle, dragging cannot resize or close the sheet;
    // onDismiss runs when the sheet requests dismissal.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        sheetGesturesEnabled = false,
        shape = RoundedCornerShape(
            topStart = 28.dp,
            topEnd = 28.dp
        ),
        containerColor = MaterialTheme.colorScheme.background,
        dragHandle = null
    ) {
    }
}

fun checkElementsNotNull(
    numElements: Int,
    args: Array<Any?>) {
  // Only the first numElements entries are checked, so numElements must not exceed args.size or
  // indexing throws; for example, [a, null] with 2 fails with "at index 1".
  for (i in 0..<numElements) {
    if (args[i] == null) {
      throw NullPointerException("at index " + i)
    }
  }
}

fun checkNonnegative(value: Int, name: String) {
  // Zero passes; value -3 with name "size" yields "size cannot be negative but was: -3".
  if (value < 0) {
    throw IllegalArgumentException(name + " cannot be negative but was: " + value)
  }
}

fun equal(
    a: Any?,
    b: Any?
): Boolean {
  // Identity covers two nulls and the same instance; otherwise a non-null a decides through its
  // equals, so equal(null, x) is false for any non-null x.
  return a === b || (a != null && a == b)
}

@Throws(ExecutionException::class)
fun getDone(future: ListenableFuture<*>): Any? {
  // Only a completed future is read, so get() does not wait; an unfinished one falls through to
  // the IllegalStateException below.
  if (future.isDone) {
    // Waits for the result without giving up on interrupts, restoring the interrupt flag afterwards
    var interrupted = false
    while (true) {
      val result = try {
        future.get()
      } catch (e: InterruptedException) {
        interrupted = true
        // An interrupt is remembered and get() is retried instead of aborting.
        continue
      } catch (e: Throwable) {
        // The flag is restored before rethrowing too, so a failed or cancelled future keeps the
        // caller's interrupt.
        if (interrupted) {
          Thread.currentThread().interrupt()
        }
        throw e
      }
      if (interrupted) {
        Thread.currentThread().interrupt()
      }
      return result
    }
  }
  throw IllegalStateException(lenientFormat("Future was expected to be done: %s", future))
}

fun getWrappedDb(pool: ConnectionPool, db: SQLiteDatabase): FrameworkSQLiteDatabase {
  // The pool's delegate field caches the last wrapper; it is reused only when it wraps this same
  // db, otherwise a new wrapper replaces it.
  val wrappedDb = pool.delegate as FrameworkSQLiteDatabase?
  return if (wrappedDb != null && wrappedDb.delegate == db) {
    wrappedDb
  } else {
    FrameworkSQLiteDatabase(db).also { pool.delegate = it }
  }
}

fun lenientFormat(
    template: String,
    vararg args: Any?): String {

  // convert every argument to its string form first
  val argStrings = arrayOfNulls<String>(args.size)
  for (index in args.indices) {
    val arg = args[index]
    // Null prints as "null". A toString that throws an Exception is replaced by a marker naming
    // the class, identity hash and exception type, so one bad argument does not abort formatting.
    argStrings[index] = if (arg == null) {
      "null"
    } else {
      try {
        arg.toString()
      } catch (e: Exception) {
        // Default toString() behavior - see Object.toString()
        val objectToString =
          (arg.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(arg)))
        Logger.getLogger("com.google.common.base.Strings")
          .log(Level.WARNING, "Exception during lenientFormat for $objectToString", e)
        "<" + objectToString + " threw " + e.javaClass.name + ">"
      }
    }
  }

  // start substituting the arguments into the '%s' placeholders
  val builder = StringBuilder(template.length + 16 * args.size)
  var templateStart = 0
  var i = 0
  // Each pass copies template text up to the next "%s", then the next argument, stopping when
  // either runs out; for example, "x=%s" with (1, 2, 3) leaves "x=1" and i = 1.
  while (i < args.size) {
    val placeholderStart = template.indexOf("%s", templateStart)
    if (placeholderStart == -1) {
      break
    }
    builder.append(template, templateStart, placeholderStart)
    builder.append(argStrings[i])
    templateStart = placeholderStart + 2
    i++
  }
  // Copies the tail, so unused placeholders stay literal: "a %s b %s" with (1) gives "a 1 b %s".
  builder.append(template, templateStart, template.length)

  // if we run out of placeholders, append the extra args in square braces
  if (i < args.size) {
    // Continuing the example, leftovers 2 and 3 produce "x=1 [2, 3]".
    builder.append(" [")
    builder.append(argStrings[i])
    i++
    while (i < args.size) {
      builder.append(", ")
      builder.append(argStrings[i])
      i++
    }
    builder.append(']')
  }

  return builder.toString()
}

fun mergeStrings(string1: String, string2: String): String {
    val lengthDiff = string1.length - string2.length
    // string1 must be as long as string2 or one character longer; characters alternate starting
    // with string1, so ("abc", "xy") gives "axbyc", two empty strings give "", and ("a", "abc")
    // throws.
    if (lengthDiff in 0..1) {
        val builder = StringBuilder(string1.length + string2.length)
        for (index in string1.indices) {
            builder.append(string1[index])
            if (string2.length > index) {
                builder.append(string2[index])
            }
        }
        return builder.toString()
    } else throw IllegalArgumentException("Invalid input received")
}

fun smear(hashCode: Int): Int {
  // Multiplies, rotates left by 15 bits, then multiplies again, spreading the input bits; Int
  // overflow wraps silently, and 0 maps to 0.
  return 0x1b873593 * Integer.rotateLeft(hashCode * -0x3361d2af, 15)
}

fun smearedHash(o: Any?): Int {
  // A null object hashes as 0, which smear keeps as 0.
  return smear(o?.hashCode() ?: 0)
}

@OptIn(ExperimentalSettingsApi::class)
fun Settings.toSuspendSettings(): CacheStrategy = CacheStrategy(
    this,
    converterDefaultDispatcher,
)

fun zza(): Bundle {
    // Fills googleid option keys: a server client id, filtering to authorized accounts and
    // auto-select enabled, no verified phone number, and null nonce, linked service id and token
    // scopes.
    val bundle = Bundle()
    bundle.putString(
        "com.google.android.libraries.identity.googleid.BUNDLE_KEY_SERVER_CLIENT_ID",
        "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"
    )
    bundle.putString(
        "com.google.android.libraries.identity.googleid.BUNDLE_KEY_NONCE",
        null
    )
    bundle.putBoolean(
        "com.google.android.libraries.identity.googleid.BUNDLE_KEY_FILTER_BY_AUTHORIZED_ACCOUNTS",
        true
    )
    bundle.putString(
        "com.google.android.libraries.identity.googleid.BUNDLE_KEY_LINKED_SERVICE_ID",
        null
    )
    bundle.putStringArrayList(
        "com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN_DEPOSITION_SCOPES",
        null
    )
    bundle.putBoolean(
        "com.google.android.libraries.identity.googleid.BUNDLE_KEY_REQUEST_VERIFIED_PHONE_NUMBER",
        false
    )
    bundle.putBoolean(
        "com.google.android.libraries.identity.googleid.BUNDLE_KEY_AUTO_SELECT_ENABLED",
        true
    )
    return bundle
}

