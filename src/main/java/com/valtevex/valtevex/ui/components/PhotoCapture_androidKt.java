/*
 * Composable camera-icon button. It keeps a temporary JPEG file in the app cache and a content Uri
 * for it, and registers two activity-result launchers. It then draws a ValtevexIconButton whose
 * click handler captures the context, both launchers and the Uri. The first launcher's callback
 * captures the file and onPhotoTaken; the second launcher's callback captures the first launcher
 * and the Uri. Every remembered value is read from the composer's slots in a fixed order, so the
 * sequence of rememberedValue and changed calls must stay the same on every composition.
 */
package com.valtevex.valtevex.ui.components;

import android.content.Context;
import android.net.Uri;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.material.DrawerKt$$ExternalSyntheticLambda11;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.rounded.CameraAltKt;
import androidx.compose.material3.LabelKt$$ExternalSyntheticLambda0;
import androidx.compose.runtime.Anchor$$ExternalSyntheticOutline0;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.core.content.FileProvider;
import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentManager$FragmentIntentSenderContract;
import androidx.navigation.NavController$$ExternalSyntheticLambda3;

import java.io.File;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public abstract class PhotoCapture_androidKt {
    
    /**
     * Capture photo button
     */
    @androidx.compose.runtime.Composable()
    public static final void PhotoCaptureButton(@org.jetbrains.annotations.NotNull()
    kotlin.jvm.functions.Function2<? super android.net.Uri, ? super java.io.File, kotlin.Unit> onPhotoTaken, @org.jetbrains.annotations.Nullable()
    androidx.compose.ui.Modifier modifier, boolean enableShadow, @org.jetbrains.annotations.Nullable()
    androidx.compose.runtime.Composer $composer, int $changed) {
        // Any Throwable from the body, including a checked IOException from createNewFile, is
        // caught and rethrown unchanged through sneakyThrow.
        try {
            Composer composer = $composer.startRestartGroup(1928205365);
            int dirty;
            // Each parameter owns a slot of bits in $changed: onPhotoTaken uses mask 6, modifier
            // 0x30 and enableShadow 0x180. When the caller leaves a slot at 0, the composer
            // compares the value itself and records 4/32/256 for changed or 2/16/128 for
            // unchanged.
            if (($changed & 6) == 0) {
                dirty = $changed | (composer.changedInstance(onPhotoTaken) ? 4 : 2);
            } else {
                dirty = $changed;
            }
            int flags = (($changed & 0x30) == 0 ? dirty | (composer.changed(modifier) ? 32 : 16) : dirty);
            if (($changed & 0x180) == 0) {
                flags |= composer.changed(enableShadow) ? 256 : 128;
            }
            // Skipping is possible only when flags & 0x93 equals 146, meaning every parameter is
            // marked unchanged and bit 0 is clear. Example: 2|16|128 = 146 may skip. With
            // onPhotoTaken marked changed, 4|16|128 = 148 gives 148 & 0x93 = 144, so the body
            // runs.
            if (composer.shouldExecute((flags & 0x93) != 146, flags & 1)) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(1928205365, flags, -1,
                            "com.valtevex.valtevex.ui.components.PhotoCaptureButton (PhotoCapture.android.kt:35)");
                }
                // The context supplies the cache directory and the package name, and it is
                // captured by the click handler.
                Context context = composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
                // Temporary file in the cache directory that receives the captured photo
                Object rememberedFile = composer.rememberedValue();
                Composer.Companion companion = Composer.Companion;
                // The file is made only on the first composition at this call site; later
                // recompositions get the same File back. Its name is built from "temp_photo_",
                // ".jpg" and the current time in milliseconds.
                if (rememberedFile == companion.getEmpty()) {
                    File newFile = new File(context.getCacheDir(),
                            Anchor$$ExternalSyntheticOutline0.m("temp_photo_", ".jpg", System.currentTimeMillis()));
                    rememberedFile = newFile;
                    // createNewFile makes an empty file if none exists; an IOException reaches the
                    // catch at the end.
                    newFile.createNewFile();
                    composer.updateRememberedValue(rememberedFile);
                }
                File file = (File) rememberedFile;
                Object rememberedUri = composer.rememberedValue();
                if (rememberedUri == companion.getEmpty()) {
                    // The authority is the package name plus ".fileprovider".
                    // FileProvider.getUriForFile needs a provider with that authority whose
                    // configured paths cover the cache directory.
                    rememberedUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                    composer.updateRememberedValue(rememberedUri);
                }
                Uri uri = (Uri) rememberedUri;
                FragmentManager$FragmentIntentSenderContract captureContract = new FragmentManager$FragmentIntentSenderContract(5);
                // (flags & 0xe) == 4 means onPhotoTaken was marked changed. Together with a new
                // file instance, this rebuilds the callback so it does not keep an old
                // onPhotoTaken.
                boolean captureCallbackChanged = (flags & 0xe) == 4 | composer.changedInstance(file);
                Object captureCallback = composer.rememberedValue();
                if (captureCallbackChanged || captureCallback == companion.getEmpty()) {
                    captureCallback = new NavController$$ExternalSyntheticLambda3(23, file, onPhotoTaken);
                    composer.updateRememberedValue(captureCallback);
                }
                // The launcher returned here is what the second callback and the click handler
                // capture, so it has to be created before both.
                ManagedActivityResultLauncher captureLauncher = BundleKt.rememberLauncherForActivityResult(captureContract,
                        (Function1) captureCallback, composer);
                // A second contract with a different argument; its launcher's callback captures
                // the capture launcher and the Uri.
                FragmentManager$FragmentIntentSenderContract requestContract = new FragmentManager$FragmentIntentSenderContract(2);
                // Non-short-circuit | runs both changedInstance checks every time, which keeps the
                // composer's slot sequence the same on each pass.
                boolean requestCallbackChanged = composer.changedInstance(captureLauncher) | composer.changedInstance(uri);
                Object requestCallback = composer.rememberedValue();
                if (requestCallbackChanged || requestCallback == companion.getEmpty()) {
                    requestCallback = new NavController$$ExternalSyntheticLambda3(24, captureLauncher, uri);
                    composer.updateRememberedValue(requestCallback);
                }
                ManagedActivityResultLauncher requestLauncher = BundleKt.rememberLauncherForActivityResult(requestContract,
                        (Function1) requestCallback, composer);
                ImageVector cameraAlt = CameraAltKt.getCameraAlt(Icons.Rounded.INSTANCE);
                // (flags & 0x380) == 256 means enableShadow was marked changed, so a new shadow
                // value also rebuilds the click handler.
                boolean enableShadowChanged = (flags & 0x380) == 256;
                boolean clickChanged = composer.changedInstance(context) | enableShadowChanged
                        | composer.changedInstance(captureLauncher) | composer.changedInstance(uri)
                        | composer.changedInstance(requestLauncher);
                Object onClickAction = composer.rememberedValue();
                if (clickChanged || onClickAction == companion.getEmpty()) {
                    DrawerKt$$ExternalSyntheticLambda11 clickLambda = new DrawerKt$$ExternalSyntheticLambda11(3, context,
                            captureLauncher, uri, requestLauncher);
                    composer.updateRememberedValue(clickLambda);
                    onClickAction = clickLambda;
                }
                // flags << 3 & 0x380 moves the modifier bits into the third argument's slot, and
                // flags << 9 & 0x70000 moves the enableShadow bits into the sixth argument's slot.
                // Example: modifier unchanged, 16, becomes 128.
                ValtevexButtonKt.ValtevexIconButton(cameraAlt, (Function0) onClickAction, modifier, null, null, enableShadow, false,
                        null, composer, flags << 3 & 0x380 | flags << 9 & 0x70000, 472);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            } else {
                composer.skipToGroupEnd();
            }
            ScopeUpdateScope scope = composer.endRestartGroup();
            if (scope != null) {
                // The restart lambda gets the same arguments and the original $changed, so this
                // button can recompose by itself when invalidated.
                scope.updateScope(new LabelKt$$ExternalSyntheticLambda0(onPhotoTaken, modifier, enableShadow, $changed, 5));
            }
        } catch (Throwable error) {
            // sneakyThrow throws before it returns, so this outer throw is never reached; it only
            // lets the block end with a throw.
            throw sneakyThrow(error);
        }
    }

    // Rethrows checked exceptions (such as from File.createNewFile) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T extends Throwable, so the unchecked cast does not fail at run time and the original
        // exception, checked or not, is thrown as is.
        throw (T) thrown;
    }
}
