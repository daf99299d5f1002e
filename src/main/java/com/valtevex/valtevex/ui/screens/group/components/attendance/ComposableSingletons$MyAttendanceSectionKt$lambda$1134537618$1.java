/*
 * Draws a title text and a longer description text in one Function2 class, where classId picks the
 * branch: 0 draws the title and any other value draws the description. Each branch takes the
 * Composer and change flags from its arguments and lets the composer skip the body when nothing
 * changed. While tracing is active, trace events keyed to the matching ComposableLambda in
 * ComposableSingletons$MyAttendanceSectionKt bracket the Text call.
 */
package com.valtevex.valtevex.ui.screens.group.components.attendance;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$MyAttendanceSectionKt$lambda$1134537618$1 implements Function2 {
    /**
     * Instance with classId 0, wrapped by lambda$1134537618 in the singletons class, so it draws
     * the title text.
     */
    public static final ComposableSingletons$MyAttendanceSectionKt$lambda$1134537618$1 INSTANCE       = new ComposableSingletons$MyAttendanceSectionKt$lambda$1134537618$1(0);
    /**
     * Instance with classId 1, wrapped by lambda$2141218865; only 0 has its own case, so 1 reaches
     * the default branch.
     */
    public static final ComposableSingletons$MyAttendanceSectionKt$lambda$1134537618$1 INSTANCE$1 = new ComposableSingletons$MyAttendanceSectionKt$lambda$1134537618$1(1);

    // 0: dialog title, otherwise: dialog description
    public final int classId;

    /**
     * Any classId other than 0 selects the description branch, so a third text would need its own
     * case before default.
     */
    public ComposableSingletons$MyAttendanceSectionKt$lambda$1134537618$1(int classId) {
        this.classId = classId;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.classId) {
            case 0: {
                final Composer $composer = (Composer) p1;
                final int $changed = ((Number) p2).intValue();
                // The first argument is false only when the low two flag bits equal 2; for example
                // $changed = 2 gives 2 & 3 = 2, so the composer may skip and the else branch runs,
                // while $changed = 0 or 1 makes the Text be emitted.
                if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
                    // Start key 1134537618 equals the key registered for lambda$1134537618, which
                    // ties these trace events to that slot.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1134537618, $changed, -1,
                                "com.valtevex.valtevex.ui.screens.group.components.attendance.ComposableSingletons$MyAttendanceSectionKt.lambda$1134537618.<anonymous> (MyAttendanceSection.kt:91)");
                    }
                    TextKt.Text_Nvy7gAk("Tentang Kehadiran Saya", null, 0L, null, 0L, null, null, null, 0L, null,
                            null, 0L, 0, false, 0, 0, null, null, $composer, 6, 0, 262142);
                    // Guarded by the same check as the start call, so start and end stay paired.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // Skipping leaves the previously emitted Text in place instead of running the
                    // body again.
                    $composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                final Composer $composer = (Composer) p1;
                final int $changed = ((Number) p2).intValue();
                if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        // Uses key 2141218865, matching lambda$2141218865, because this branch
                        // serves the second singleton even though the class name carries
                        // 1134537618.
                        ComposerKt.traceEventStart(2141218865, $changed, -1,
                                "com.valtevex.valtevex.ui.screens.group.components.attendance.ComposableSingletons$MyAttendanceSectionKt.lambda$2141218865.<anonymous> (MyAttendanceSection.kt:94)");
                    }
                    // The description is one string joined from literals: a paragraph, a blank
                    // line, four bullet lines split by single newlines, another blank line, then a
                    // closing sentence; Text shows the newlines as line breaks.
                    String desc = "Halaman ini menampilkan analisa kehadiran personal Anda di group ini." + "\n\n" + "\u2022 Tingkat Kehadiran: Persentase kehadiran Anda" + "\n" + "\u2022 Pola Kehadiran: Analisa per sesi dan hari" + "\n" + "\u2022 Streak: Berapa hari berturut-turut Anda hadir" + "\n" + "\u2022 Jadwal Hari Ini: Sesi yang perlu Anda hadiri" + "\n" + "\n" + "Kehadiran dihitung per SESI, bukan per hari.";
                    TextKt.Text_Nvy7gAk(desc, null, 0L, null, 0L, null, null, null, 0L, null,
                            null, 0L, 0, false, 0, 0, null, null, $composer, 0, 0, 262142);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    $composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
