/*
 * Builds the sign-in screen: a logo and title, an optional error banner, a card naming the first
 * saved Google account, and Google and Apple sign-in buttons. On entry, a one-time effect runs
 * loadSavedAccounts. That helper checks connectivity, writes an offline message into the shared
 * error state, and then fills the saved-account list from UserPreferences. Flags that a helper
 * must write are remembered as MutableState objects and passed as those objects, while the
 * composable reads the same state through delegated properties. Each sign-in button launches its
 * provider's call on the screen's coroutine scope and calls onLoginSuccess only when that call
 * succeeds.
 */
package com.valtevex.valtevex.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.valtevex.valtevex.shared.util.NetworkConnectivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.preferences.SavedGoogleAccount
import com.valtevex.valtevex.shared.preferences.UserPreferences
import kotlinx.coroutines.launch
import lordevel.composeapp.generated.resources.Res
import lordevel.composeapp.generated.resources.apple_logo
import lordevel.composeapp.generated.resources.google_g_logo
import lordevel.composeapp.generated.resources.valtevex_logo
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.vectorResource
import org.koin.compose.koinInject

@Composable
fun LoginScreen(
    authManager: AuthManager,
    onLoginSuccess: () -> Unit
) {
    // UserPreferences is injected through Koin rather than passed by the caller, and only the
    // startup effect uses it.
    val prefs = koinInject<UserPreferences>()
    
    val coroutineScope = rememberCoroutineScope()
    var isLoadingGoogle by remember { mutableStateOf(false) }
    // Kept as a State object so it can be handed to performAppleLogin, while isLoadingApple reads
    // the same state for the Apple button.
    val isLoadingAppleState = remember { mutableStateOf(false) }
    val isLoadingApple by isLoadingAppleState
    // This is the single error slot for the screen: loadSavedAccounts and performAppleLogin
    // receive this object, while the banner and the Google handlers use the delegated
    // errorMessage, so whichever writes last is what the banner shows.
    val errorMessageState = remember { mutableStateOf<String?>(null) }
    var errorMessage by errorMessageState
    
    // Held as a State object because loadSavedAccounts replaces its value; the delegated
    // savedAccounts drives the account card and the returning-user check.
    val savedAccountsState = remember { mutableStateOf<List<SavedGoogleAccount>>(emptyList()) }
    var savedAccounts by savedAccountsState
    // Starts as true, so until the startup check finishes, the screen treats the device as online.
    val hasInternetConnection = remember { mutableStateOf(true) }
    val isCheckingConnection = remember { mutableStateOf(false) }
    var isFirstRun by remember { mutableStateOf(true) }
    var isReturningUser by remember { mutableStateOf(false) }

    // Runs once when the screen enters composition: the connection is checked (its error shown),
    // then the saved accounts load. isReturningUser and isFirstRun are always set as opposites
    // from the same list.
    LaunchedEffect(Unit) {
        // If loading throws, the exception message replaces any offline message already written,
        // and isReturningUser keeps its initial false.
        runCatching { loadSavedAccounts(prefs, savedAccountsState, hasInternetConnection, isCheckingConnection, errorMessageState) }
            .onSuccess {
                // Read after the helper has stored the list, so, for example, one saved account
                // gives isReturningUser true and isFirstRun false.
                isReturningUser = savedAccounts.isNotEmpty()
                isFirstRun = savedAccounts.isEmpty()
            }
            .onFailure { errorMessage = it.message }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This weighted spacer and the one after the title split the free height equally, so the
        // logo block sits centred above the banner, card and buttons.
        Spacer(modifier = Modifier.weight(1f))

        Image(
            painter = painterResource(Res.drawable.valtevex_logo),
            contentDescription = "Brightleaf Logo",
            modifier = Modifier.size(120.dp)
        )

        Spacer(modifier = Modifier.height(24.dp))
        
        Text(
            text = "Brightleaf",
            style = MaterialTheme.typography.displaySmall,
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.Bold
        )

        Spacer(modifier = Modifier.weight(1f))

        if (errorMessage != null) {
            Surface(
                modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
                color = MaterialTheme.colorScheme.errorContainer,
                shape = RoundedCornerShape(16.dp)
            ) {
                Row(
                    modifier = Modifier.padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The elvis fallback is needed because errorMessage is a delegated property,
                    // which Kotlin cannot smart-cast after the null check above.
                    Text(
                        errorMessage ?: "",
                        modifier = Modifier.weight(1f),
                        color = MaterialTheme.colorScheme.onErrorContainer
                    )
                    // Dismissing clears the banner and recomputes isFirstRun from isReturningUser:
                    // a user with saved accounts gets false, and one without gets true.
                    TextButton(onClick = {
                        coroutineScope.launch {
                            errorMessage = null
                            isFirstRun = !isReturningUser
                        }
                    }) {
                        Text("Tutup")
                    }
                }
            }
        }

        if (savedAccounts.isNotEmpty()) {
            // Only the first saved account is shown; when its displayName is null, the card falls
            // back to the email.
            val savedAccount = savedAccounts.first()
            Surface(
                modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
                color = MaterialTheme.colorScheme.surfaceContainerLow,
                shape = RoundedCornerShape(16.dp)
            ) {
                Text(
                    "Continue as ${savedAccount.displayName ?: savedAccount.email}",
                    modifier = Modifier.padding(16.dp),
                    style = MaterialTheme.typography.titleMedium,
                    textAlign = androidx.compose.ui.text.style.TextAlign.Center
                )
            }
        }

        // With the platform fixed to "Android", neither substring matches, so isAppleFirst is
        // false and the else branch places Google above Apple.
        val platform = "Android"
        // Apple sign-in comes first on Apple platforms
        val isAppleFirst = platform.contains("iOS") || platform.contains("macOS")

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            if (isAppleFirst) {
                AppleSignInButton(
                    onClick = {
                        // performAppleLogin refuses without an internet connection; otherwise its
                        // loading flag disables only this button while the call runs.
                        coroutineScope.launch {
                            performAppleLogin(authManager, hasInternetConnection, errorMessageState, isLoadingAppleState, onLoginSuccess)
                        }
                    },
                    isLoading = isLoadingApple
                )
                GoogleSignInButton(
                    onClick = {
                        coroutineScope.launch {
                            // The flag is raised before the call and lowered after either outcome,
                            // and the old error is cleared first so that only this attempt's
                            // failure message can appear.
                            isLoadingGoogle = true
                            errorMessage = null
                            authManager.signInWithGoogle()
                                .onSuccess {
                                    isFirstRun = false
                                    // onLoginSuccess runs before isLoadingGoogle is reset, so the
                                    // button stays disabled until the callback returns.
                                    onLoginSuccess()
                                }
                                .onFailure { errorMessage = it.message }
                            isLoadingGoogle = false
                        }
                    },
                    isLoading = isLoadingGoogle
                )
            } else {
                // Same handler as in the Apple-first branch; Google's own loading flag disables
                // only this button, so Apple stays clickable during a Google attempt.
                GoogleSignInButton(
                    onClick = {
                        coroutineScope.launch {
                            isLoadingGoogle = true
                            errorMessage = null
                            authManager.signInWithGoogle()
                                .onSuccess {
                                    isFirstRun = false
                                    onLoginSuccess()
                                }
                                .onFailure { errorMessage = it.message }
                            isLoadingGoogle = false
                        }
                    },
                    isLoading = isLoadingGoogle
                )
                AppleSignInButton(
                    onClick = {
                        coroutineScope.launch {
                            // Apple's flag is separate from Google's, so a running Apple attempt
                            // leaves the Google button enabled.
                            performAppleLogin(authManager, hasInternetConnection, errorMessageState, isLoadingAppleState, onLoginSuccess)
                        }
                    },
                    isLoading = isLoadingApple
                )
            }
        }

        Spacer(modifier = Modifier.height(32.dp))
    }
}

/**
 * Fixed white container and black content whatever the theme, with a light grey outline; while
 * loading, the logo and label are replaced by a small spinner and the button is disabled.
 */
@Composable
fun GoogleSignInButton(onClick: () -> Unit, isLoading: Boolean) {
    val isDark = MaterialTheme.colorScheme.surface == Color.Black || MaterialTheme.colorScheme.surface == Color(0xFF121212)

    // buttonElevation(0.dp, 2.dp) gives no shadow at rest and a 2 dp shadow while pressed.
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().height(48.dp),
        enabled = !isLoading,
        shape = RoundedCornerShape(24.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.White,
            contentColor = Color.Black
        ),
        elevation = ButtonDefaults.buttonElevation(0.dp, 2.dp),
        border = BorderStroke(1.dp, Color(0xFFDADCE0))
    ) {
        if (isLoading) {
            CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp, color = Color(0xFF34A853))
        } else {
            Row(verticalAlignment = Alignment.CenterVertically) {
                GoogleGLogo(Modifier)
                Spacer(Modifier.width(12.dp))
                Text("Sign in with Google")
            }
        }
    }
}

@Composable
fun AppleSignInButton(onClick: () -> Unit, isLoading: Boolean) {
     // The theme counts as dark only when surface is exactly Color.Black or exactly
     // Color(0xFF121212); any other surface colour, even a dark one, gets the light styling.
     val isDark = MaterialTheme.colorScheme.surface == Color.Black || MaterialTheme.colorScheme.surface == Color(0xFF121212)
     val backgroundColor = if (isDark) Color.Black else Color.White
     val textColor = if (isDark) Color.White else Color.Black

     // In light mode the button is white with a grey outline; in dark mode it is black with no
     // border, and the spinner and logo follow the same text colour.
     Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().height(48.dp),
        enabled = !isLoading,
        shape = RoundedCornerShape(24.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = backgroundColor,
            contentColor = textColor
        ),
        elevation = ButtonDefaults.buttonElevation(0.dp, 2.dp),
        border = if (!isDark) BorderStroke(1.dp, Color(0xFFD1D1D6)) else null
    ) {
         if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                strokeWidth = 2.dp,
                color = if (isDark) Color.White else Color.Black
            )
        } else {
            Row(verticalAlignment = Alignment.CenterVertically) {
                AppleLogo(Modifier, isDark)
                Spacer(Modifier.width(12.dp))
                Text("Sign in with Apple")
            }
        }
    }
}

@Composable
fun GoogleGLogo(modifier: Modifier) {
    val googleLogo = vectorResource(Res.drawable.google_g_logo)
    // An Unspecified tint keeps the vector's own multi-colour fills instead of recolouring it with
    // the button's content colour.
    androidx.compose.material3.Icon(
        imageVector = googleLogo,
        contentDescription = "Google Logo",
        modifier = modifier.size(20.dp),
        tint = androidx.compose.ui.graphics.Color.Unspecified
    )
}

@Composable
fun AppleLogo(modifier: Modifier, isDark: Boolean) {
    val logo = vectorResource(Res.drawable.apple_logo)
    // The single-colour Apple mark is tinted from isDark so it matches the button's text colour.
    androidx.compose.material3.Icon(
        imageVector = logo,
        contentDescription = "Apple Logo",
        modifier = modifier.size(20.dp),
        tint = if (isDark) Color.White else Color.Black
    )
}

/**
 * Writes its results into the caller's State objects instead of returning them, so the screen
 * recomposes as each value changes.
 */
private suspend fun loadSavedAccounts(
    userPreferences: UserPreferences,
    savedGoogleAccounts: androidx.compose.runtime.MutableState<List<SavedGoogleAccount>>,
    hasInternetConnection: androidx.compose.runtime.MutableState<Boolean>,
    isCheckingConnection: androidx.compose.runtime.MutableState<Boolean>,
    errorMessage: androidx.compose.runtime.MutableState<String?>
) {
    // Check internet connection first
    println("🌐 LoginScreen: Checking internet connection...")
    // isCheckingConnection is true only while isConnected is running.
    isCheckingConnection.value = true
    hasInternetConnection.value = NetworkConnectivity.isConnected()
    isCheckingConnection.value = false

    // Being offline sets a user-facing message in the shared error slot but does not stop the
    // function, so the account list still loads afterwards.
    if (!hasInternetConnection.value) {
        println("❌ LoginScreen: No internet connection")
        errorMessage.value = "Tidak ada koneksi internet. Periksa koneksi Anda dan coba lagi."
    } else {
        println("✅ LoginScreen: Internet connection available")
    }

    // Load saved accounts (even if offline, so user can see them)
    savedGoogleAccounts.value = userPreferences.getSavedGoogleAccounts()
    // The count is the size of the list just stored, which is zero when no accounts are saved.
    println("📱 LoginScreen: Loaded ${savedGoogleAccounts.value.size} saved accounts")
}
