/*
 * Holds twenty-three ComposableLambda fields for the about screen, each built once when the object
 * is first accessed and then shared by every composition that reads it. Each field passes a fixed
 * integer key and false as the tracked flag, so the runtime does not record or invalidate the
 * scopes that call the wrapped block. Twenty-two blocks come from the INSTANCE of a matching
 * singleton class, and the last one wraps supportRewardNote.
 */
package com.valtevex.valtevex.ui.screens.support

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * As a Kotlin object, all fields are initialized together, in declaration order, on first access.
 * The dollar signs in the names make backticks necessary wherever they are referenced.
 */
object `ComposableSingletons$AboutScreenKt` {
    @JvmField
    val `_lambda$_1002522008`: ComposableLambda = composableLambdaInstance(-1002522008, false, `ComposableSingletons$AboutScreenKt$lambda$_1002522008$1`.INSTANCE)
    @JvmField
    val `lambda$1186864391`: ComposableLambda = composableLambdaInstance(1186864391, false, `ComposableSingletons$AboutScreenKt$lambda$1186864391$1`.INSTANCE)
    @JvmField
    val `lambda$665849049`: ComposableLambda = composableLambdaInstance(665849049, false, `ComposableSingletons$AboutScreenKt$lambda$665849049$1`.INSTANCE)
    @JvmField
    val `lambda$529436226`: ComposableLambda = composableLambdaInstance(529436226, false, `ComposableSingletons$AboutScreenKt$lambda$529436226$1`.INSTANCE)
    @JvmField
    val `lambda$1775278642`: ComposableLambda = composableLambdaInstance(1775278642, false, `ComposableSingletons$AboutScreenKt$lambda$1775278642$1`.INSTANCE)
    @JvmField
    val `_lambda$_1093751525`: ComposableLambda = composableLambdaInstance(-1093751525, false, `ComposableSingletons$AboutScreenKt$lambda$_1093751525$1`.INSTANCE)
    @JvmField
    val `lambda$387746598`: ComposableLambda = composableLambdaInstance(387746598, false, `ComposableSingletons$AboutScreenKt$lambda$387746598$1`.INSTANCE)
    /**
     * The first argument becomes the group key the wrapper opens each time it is invoked, so
     * changing a key changes how the composer matches that group across recompositions.
     */
    @JvmField
    val `_lambda$_1801065792`: ComposableLambda = composableLambdaInstance(-1801065792, false, `ComposableSingletons$AboutScreenKt$lambda$_1801065792$1`.INSTANCE)
    @JvmField
    val `_lambda$_261141763`: ComposableLambda = composableLambdaInstance(-261141763, false, `ComposableSingletons$AboutScreenKt$lambda$_261141763$1`.INSTANCE)
    @JvmField
    val `lambda$595522356`: ComposableLambda = composableLambdaInstance(595522356, false, `ComposableSingletons$AboutScreenKt$lambda$595522356$1`.INSTANCE)
    @JvmField
    val `lambda$862940180`: ComposableLambda = composableLambdaInstance(862940180, false, `ComposableSingletons$AboutScreenKt$lambda$862940180$1`.INSTANCE)
    @JvmField
    val `_lambda$_621525635`: ComposableLambda = composableLambdaInstance(-621525635, false, `ComposableSingletons$AboutScreenKt$lambda$_621525635$1`.INSTANCE)
    @JvmField
    val `lambda$848294291`: ComposableLambda = composableLambdaInstance(848294291, false, `ComposableSingletons$AboutScreenKt$lambda$848294291$1`.INSTANCE)
    @JvmField
    val `_lambda$_1647638943`: ComposableLambda = composableLambdaInstance(-1647638943, false, `ComposableSingletons$AboutScreenKt$lambda$_1647638943$1`.INSTANCE)
    @JvmField
    val `_lambda$_764053928`: ComposableLambda = composableLambdaInstance(-764053928, false, `ComposableSingletons$AboutScreenKt$lambda$_764053928$1`.INSTANCE)
    @JvmField
    val `lambda$982910012`: ComposableLambda = composableLambdaInstance(982910012, false, `ComposableSingletons$AboutScreenKt$lambda$982910012$1`.INSTANCE)
    @JvmField
    val `_lambda$_1895757338`: ComposableLambda = composableLambdaInstance(-1895757338, false, `ComposableSingletons$AboutScreenKt$lambda$_1895757338$1`.INSTANCE)
    @JvmField
    val `lambda$729760725`: ComposableLambda = composableLambdaInstance(729760725, false, `ComposableSingletons$AboutScreenKt$lambda$729760725$1`.INSTANCE)
    @JvmField
    val `lambda$318148676`: ComposableLambda = composableLambdaInstance(318148676, false, `ComposableSingletons$AboutScreenKt$lambda$318148676$1`.INSTANCE)
    @JvmField
    val `lambda$1660391631`: ComposableLambda = composableLambdaInstance(1660391631, false, `ComposableSingletons$AboutScreenKt$lambda$1660391631$1`.INSTANCE)
    @JvmField
    val `lambda$1707536172`: ComposableLambda = composableLambdaInstance(1707536172, false, `ComposableSingletons$AboutScreenKt$lambda$1707536172$1`.INSTANCE)
    @JvmField
    val `lambda$1142151230`: ComposableLambda = composableLambdaInstance(1142151230, false, `ComposableSingletons$AboutScreenKt$lambda$1142151230$1`.INSTANCE)
    /**
     * Unlike the fields above, this wraps supportRewardNote directly rather than a singleton
     * INSTANCE. The wrapper reads that value once, while this object initializes, and keeps that
     * block from then on.
     */
    @JvmField
    val `_lambda$_853225925`: ComposableLambda = composableLambdaInstance(-853225925, false, supportRewardNote)
}
