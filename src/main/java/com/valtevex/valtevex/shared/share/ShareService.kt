package com.valtevex.valtevex.shared.share

import com.valtevex.valtevex.shared.model.ReportData

/**
 * Share operations report failure through Result instead of throwing. Each call takes the report
 * so a platform can use it as context.
 */
interface ShareService {
    fun isShareAvailable(): Boolean

    /**
     * Share a generated report image.
     *
     * @param reportData The report data for context
     * @param imageBytes The image bytes to share
     * @param fileName Suggested filename for the shared file
     */
    suspend fun shareImage(
        reportData: ReportData,
        imageBytes: ByteArray,
        fileName: String
    ): Result<Unit>

    /**
     * Share a generated PDF.
     *
     * @param reportData The report data for context
     * @param pdfBytes PDF bytes to share
     * @param fileName Suggested filename for the shared file
     */
    suspend fun sharePdf(
        reportData: ReportData,
        pdfBytes: ByteArray,
        fileName: String
    ): Result<Unit>

    /**
     * Share plain text.
     *
     * @param title Title for the shared text
     * @param text The report as plain text
     */
    suspend fun shareText(title: String, text: String): Result<Unit>
}
