package com.valtevex.valtevex.shared.share

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.valtevex.valtevex.shared.model.ReportData
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Android Share Service
 *
 * Implementation for Android devices.
 * Uses AndroidPdfGenerator for PDF generation.
 * Uses FileProvider for secure file sharing.
 *
 * @property context Android context used to start the share chooser
 * @property pdfGenerator Generator used when no valid PDF bytes are provided
 */
class AndroidShareService(
    private val context: Context,
    private val pdfGenerator: AndroidPdfGenerator = AndroidPdfGenerator(context)
) : ShareService {

    /**
     * Share report as PNG image.
     */
    override suspend fun shareImage(
        reportData: ReportData,
        imageBytes: ByteArray,
        fileName: String
    ): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            println("📤 ShareService: Sharing image - $fileName")

            // Create temporary file in cache directory
            val cacheDir = File(context.cacheDir, "shared_reports")
            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }
            // A file with the same name from an earlier share is overwritten.
            val file = File(cacheDir, fileName)
            file.writeBytes(imageBytes)

            // Get content:// URI using FileProvider
            val authority = "${context.packageName}.fileprovider"
            // getUriForFile throws if the file lies outside the paths configured for this
            // authority; the catch below turns that into a failure result.
            val uri: Uri = FileProvider.getUriForFile(context, authority, file)

            // Create share intent
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "image/png"
                putExtra(Intent.EXTRA_STREAM, uri)
                putExtra(Intent.EXTRA_SUBJECT, getShareTitle(reportData))
                // This read grant lets the receiving app open the content URI, since it has no
                // access to this app's cache directory.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            // The chooser is the intent actually started, so it needs the new-task flag itself,
            // because the context may not be an Activity.
            val chooser = Intent.createChooser(shareIntent, "Bagikan Laporan").apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            // Success means only that the chooser was launched, not that the user finished
            // sharing.
            context.startActivity(chooser)

            println("✅ ShareService: Image shared successfully")
            Result.success(Unit)
        } catch (e: Exception) {
            println("❌ ShareService: Failed to share image - ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Share report as PDF document.
     */
    override suspend fun sharePdf(
        reportData: ReportData,
        pdfBytes: ByteArray,
        fileName: String
    ): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            println("📤 ShareService: Sharing PDF - $fileName")

            // If pdfBytes is not a valid PDF, generate PDF on-demand
            val finalPdfBytes = if (isPdfValid(pdfBytes)) {
                println("📄 ShareService: Using provided PDF bytes")
                pdfBytes
            } else {
                println("📄 ShareService: Generating PDF with AndroidPdfGenerator...")
                pdfGenerator.generatePdf(reportData)
            }

            // Create temporary file in cache directory
            val cacheDir = File(context.cacheDir, "shared_reports")
            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }
            val file = File(cacheDir, fileName)
            file.writeBytes(finalPdfBytes)

            println("📄 ShareService: PDF saved to ${file.absolutePath} (${finalPdfBytes.size} bytes)")

            // Get content:// URI using FileProvider
            val authority = "${context.packageName}.fileprovider"
            // The authority must match the FileProvider declared for this package, or this throws.
            val uri: Uri = FileProvider.getUriForFile(context, authority, file)

            // Create share intent
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "application/pdf"
                putExtra(Intent.EXTRA_STREAM, uri)
                putExtra(Intent.EXTRA_SUBJECT, getShareTitle(reportData))
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) // Required when starting from a non-activity context
            }

            val chooser = Intent.createChooser(shareIntent, "Bagikan Laporan").apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) // Required when starting from a non-activity context
            }

            context.startActivity(chooser)

            println("✅ ShareService: PDF shared successfully")
            Result.success(Unit)
        } catch (e: Exception) {
            println("❌ ShareService: Failed to share PDF - ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Check if PDF bytes are valid PDF (starts with %PDF-)
     */
    private fun isPdfValid(bytes: ByteArray): Boolean {
        // Fewer than five bytes cannot hold the header, so an empty array returns false and the
        // PDF is regenerated.
        if (bytes.size < 5) return false
        val header = bytes.take(5).toByteArray().decodeToString()
        return header == "%PDF-"
    }

    /**
     * Share report as plain text.
     */
    override suspend fun shareText(
        title: String,
        text: String
    ): Result<Unit> = withContext(Dispatchers.Main) {
        try {
            println("📤 ShareService: Sharing text - $title")

            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, title)
                putExtra(Intent.EXTRA_TEXT, text)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) // Required when starting from a non-activity context
            }

            val chooser = Intent.createChooser(shareIntent, "Bagikan Laporan").apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) // Required when starting from a non-activity context
            }

            context.startActivity(chooser)

            println("✅ ShareService: Text shared successfully")
            Result.success(Unit)
        } catch (e: Exception) {
            println("❌ ShareService: Failed to share text - ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * This always returns true; no check is made that any app can receive the share intent.
     */
    override fun isShareAvailable(): Boolean = true

    /**
     * Generate subject/title for share intent based on report type.
     */
    private fun getShareTitle(reportData: ReportData): String {
        // Since there is no else branch, any new ReportData subtype needs a title here before this
        // compiles.
        return when (reportData) {
            is ReportData.Student -> "Laporan Siswa - ${reportData.data.studentName}"
            is ReportData.Classroom -> "Laporan Kelas - ${reportData.data.classroomName}"
            is ReportData.Group -> "Laporan Grup - ${reportData.data.groupName}"
        }
    }
}
