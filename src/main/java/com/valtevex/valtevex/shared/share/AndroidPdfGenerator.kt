/*
 * Turns report data into PDF bytes by drawing every page by hand on Android's PdfDocument canvas.
 * generatePdf picks the student, classroom or group builder from the report's subtype. Each
 * builder opens page 1, wraps it in a PdfPageState and calls draw helpers from top to bottom,
 * passing a running y coordinate that each helper takes as its start and returns past what it
 * drew. Helpers that take only a Canvas cannot change pages, so callers first ask needsSpace for
 * an estimated height and start a new page themselves; list helpers that take the state break per
 * row. Every report ends with a calculation-explanation page and a back cover, and finishDocument
 * then closes the last page so the document can be written.
 */
package com.valtevex.valtevex.shared.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument

import com.valtevex.valtevex.shared.model.AttendanceDayData
import com.valtevex.valtevex.shared.model.AttendanceTimeData
import com.valtevex.valtevex.shared.model.ClassroomReportData
import com.valtevex.valtevex.shared.model.GroupClassroomAttendanceRankingData
import com.valtevex.valtevex.shared.model.GroupClassroomRankingData
import com.valtevex.valtevex.shared.model.GroupReportData
import com.valtevex.valtevex.shared.model.GroupStudentAttendanceRankingData
import com.valtevex.valtevex.shared.model.GroupStudentAttentionData
import com.valtevex.valtevex.shared.model.GroupStudentRankingData
import com.valtevex.valtevex.shared.model.ReportData
import com.valtevex.valtevex.shared.model.StudentReportData
import com.valtevex.valtevex.shared.model.TrendDataPoint

import java.io.ByteArrayOutputStream
import java.io.IOException

/**
 * Android PDF Generator for student, classroom and group reports.
 *
 * Uses android.graphics.pdf.PdfDocument for native Android PDF generation.
 *
 * Layout dimensions (A4 at 72 DPI):
 * - Page: 595 x 842 points
 * - Margins: 40pt left/right, 40pt top, 50pt bottom
 * - Content width: 515pt
 *
 * Page breaks are handled by [PdfPageState] with needsSpace() checks.
 */
class AndroidPdfGenerator(private val context: Context? = null) {

    /**
     * All sizes are PDF points of 1/72 inch, and 595 x 842 is A4. CONTENT_WIDTH is written as a
     * literal rather than derived, so a change to PAGE_WIDTH or MARGIN needs it changed too. The
     * same holds for the 253.5 half-width, which is (515 - 8) / 2 and is written out in many box
     * helpers.
     */
    companion object {
        // Page dimensions (A4)
        private const val PAGE_WIDTH = 595
        /**
         * Together with PdfPageState's 50pt bottom reserve this gives the lowest usable y, 842 -
         * 50 = 792, which needsSpace compares against.
         */
        private const val PAGE_HEIGHT = 842
        /**
         * Also the y a fresh page resumes at, because startNewPage resets yPos to MARGIN, so
         * content on every page starts 40pt down.
         */
        private const val MARGIN = 40f
        private const val CONTENT_WIDTH = 515f // 595 - (40 * 2)

        // Colors
        private const val BRAND_PRIMARY = 0xFF1A4B73.toInt()      // Main brand color
        private const val BRAND_SECONDARY = 0xFF2D8B5F.toInt()    // Secondary brand
        private const val BRAND_ACCENT = 0xFFE85D04.toInt()       // Accent/highlight

        // Text hierarchy
        private const val TEXT_PRIMARY = 0xFF1F2937.toInt()       // Headings
        private const val TEXT_SECONDARY = 0xFF6B7280.toInt()     // Body text
        private const val TEXT_MEDIUM = 0xFF4B5563.toInt()        // Emphasis
        private const val TEXT_LIGHT = 0xFF9CA3AF.toInt()         // Muted/labels
        private const val TEXT_DARK = 0xFF1F2937.toInt()          // Same as primary

        // Background & borders
        private const val BG_LIGHT = 0xFFF9FAFB.toInt()           // Card backgrounds
        private const val BG_WHITE = 0xFFFFFFFF.toInt()           // White background
        private const val BG_SECTION = 0xFFF3F4F6.toInt()         // Section highlight
        private const val BORDER_COLOR = 0xFFE5E7EB.toInt()

        // Status colors
        private const val STATUS_SUCCESS = 0xFF059669.toInt()
        /**
         * The status colors are chosen by threshold checks all through the drawing code.
         * Attendance rates and day or session rates use at least 80 for success, at least 60 for
         * warning and the rest for error. Target counts and achievement percentages use 80 and 50
         * instead.
         */
        private const val STATUS_WARNING = 0xFFD97706.toInt()
        private const val STATUS_ERROR = 0xFFDC2626.toInt()

        // Spacing constants (points)
        private const val SECTION_SPACING = 20f
        /**
         * drawLabelValue returns ROW_HEIGHT plus 8 below its start, and callers subtract
         * ROW_HEIGHT (and sometimes 8 more) from that result to put a second label-value pair in
         * the right-hand column on the same band.
         */
        private const val ROW_HEIGHT = 18f

        // Card radius
        private const val CARD_RADIUS = 8f
    }

    // Cached logo bitmap
    private var logoBitmap: Bitmap? = null

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block runs
     * before the paint properties below are set. Anything called from here must not touch them,
     * and tryLoadLogo does not. Without a context logoBitmap stays null, and the cover helpers
     * then draw the letter fallback.
     */
    init {
        // Load logo if context is available
        if (context != null) {
            logoBitmap = tryLoadLogo(context)
        }
    }

    // Reusable paint objects (created once to avoid allocations)
    private val titleLargePaint = Paint().apply {
        color = TEXT_DARK
        textSize = 22f
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        isAntiAlias = true
    }

    /**
     * These paint fields are shared by every draw call of this instance. Helpers that need another
     * color or style copy one with Paint(source) and change the copy, so these keep their declared
     * settings for later rows and later reports.
     */
    private val titleMediumPaint = Paint().apply {
        color = TEXT_DARK
        textSize = 14f
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        isAntiAlias = true
    }

    private val titleSmallPaint = Paint().apply {
        color = BRAND_PRIMARY
        textSize = 11f
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        letterSpacing = 0.05f
        isAntiAlias = true
    }

    /**
     * Value line of drawLabelValue, drawn 12pt under the 9pt label.
     */
    private val bodyLargePaint = Paint().apply {
        color = TEXT_DARK
        textSize = 12f
        isAntiAlias = true
    }

    /**
     * Base paint for most table cells. Colored variants for rates and percentages are copies of it
     * made per row, so its TEXT_MEDIUM color is never changed.
     */
    private val bodyMediumPaint = Paint().apply {
        color = TEXT_MEDIUM
        textSize = 10f
        isAntiAlias = true
    }

    /**
     * Used for the period line under each report title and for the small explanatory lines. Alert
     * lines copy it and switch the color to STATUS_ERROR.
     */
    private val bodySmallPaint = Paint().apply {
        color = TEXT_LIGHT
        textSize = 9f
        isAntiAlias = true
    }

    /**
     * Large 28pt bold number paint in the brand color.
     */
    private val numberLargePaint = Paint().apply {
        color = BRAND_PRIMARY
        textSize = 28f
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        isAntiAlias = true
    }

    /**
     * Value row of the attendance status bar and of the reading summary. Red or warning versions
     * are made as copies when a count is above zero.
     */
    private val numberMediumPaint = Paint().apply {
        color = TEXT_DARK
        textSize = 16f
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        isAntiAlias = true
    }

    /**
     * Small muted caption paint for labels and table headers. drawMetricBox and drawSmallMetricBox
     * declare a local paint with the same name, which hides this field inside them.
     */
    private val labelPaint = Paint().apply {
        color = TEXT_LIGHT
        textSize = 9f
        isAntiAlias = true
    }

    /**
     * Also used from PdfPageState, an inner class, for the footer rule on every page, and for row
     * separators in all tables.
     */
    private val dividerPaint = Paint().apply {
        color = BORDER_COLOR
        strokeWidth = 1f
    }

    // Paints used by the simple header/key-value helpers
    private val titlePaint = Paint().apply {
        color = TEXT_DARK
        textSize = 22f
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        isAntiAlias = true
    }

    /**
     * Read by drawHeader directly and by drawFooter through a centered 10pt copy.
     */
    private val subtitlePaint = Paint().apply {
        color = TEXT_MEDIUM
        textSize = 11f
        isAntiAlias = true
    }

    /**
     * Used by drawSectionHeader. drawPointsBreakdown and the group tables declare local paints
     * with this name, which hide this field there.
     */
    private val headerPaint = Paint().apply {
        color = TEXT_DARK
        textSize = 13f
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        isAntiAlias = true
    }

    /**
     * Both the key and the ": value" text of drawKeyValue use this 11pt paint.
     */
    private val bodyPaint = Paint().apply {
        color = TEXT_DARK
        textSize = 11f
        isAntiAlias = true
    }

    /**
     * Generate PDF bytes from report data.
     */
    @Throws(IOException::class)
    fun generatePdf(reportData: ReportData): ByteArray {
        println("📄 PdfGenerator: Starting PDF generation...")
        // A new PdfDocument is made per call, so no page state carries over between reports
        // produced by the same generator.
        val document = PdfDocument()

        try {
            // Each builder opens page 1, finishes every page it opens and ends with
            // finishDocument, so no page is still open when writeTo runs. PdfDocument refuses to
            // write while a page is open.
            when (reportData) {
                is ReportData.Student -> generateStudentPdf(document, reportData)
                is ReportData.Classroom -> generateClassroomPdf(document, reportData)
                is ReportData.Group -> generateGroupPdf(document, reportData)
            }

            // The whole PDF is gathered in memory and returned as one array. Its size is logged
            // through println, which Android sends to the System.out log.
            val outputStream = ByteArrayOutputStream()
            document.writeTo(outputStream)
            println("✅ PdfGenerator: PDF generated successfully (${outputStream.size()} bytes)")
            return outputStream.toByteArray()
        } finally {
            // close in the finally block frees the document whether the build and write succeed or
            // throw. An exception from a builder or from writeTo still reaches the caller after
            // the close.
            document.close()
        }
    }

    /**
     * Generate Student Progress Report PDF:
     * summary pages (points, attendance, reading), calculation explanation, back cover.
     */
    private fun generateStudentPdf(document: PdfDocument, reportData: ReportData.Student) {
        // Everything below reads from this one StudentReportData; optional fields are shown as "-"
        // or skipped.
        val data = reportData.data

        // PageInfo page numbers start at 1, matching PdfPageState's default pageNumber of 1;
        // startNewPage increments it for each later page.
        val page1 = document.startPage(PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, 1).create())
        // The state starts with yPos at MARGIN, so the header rule is drawn 40pt from the top of
        // page 1.
        val state = PdfPageState(document, page1, page1.canvas, MARGIN)

        // === Header ===
        state.yPos = drawDocumentHeader(state.canvas, state.yPos)

        // === Report Title Section ===
        state.yPos += 8f
        // drawText places text on a baseline, so each increase of yPos below is the gap between
        // baselines: 8 under the header, then 24 to leave room for the 22pt name, then 16 for the
        // period line.
        state.canvas.drawText("LAPORAN PERKEMBANGAN SISWA", MARGIN, state.yPos, titleSmallPaint)
        state.yPos += 24f
        state.canvas.drawText(data.studentName, MARGIN, state.yPos, titleLargePaint)
        state.yPos += 16f

        // One line joins the period label and the generation time from the report metadata;
        // drawText does not wrap it.
        state.canvas.drawText(
            "Periode: ${data.metadata.periodLabel}  •  Dibuat: ${data.metadata.generatedAt}",
            MARGIN,
            state.yPos,
            bodySmallPaint
        )

        // The divider gets 20pt above and 20pt below it before the first section bar.
        state.yPos += SECTION_SPACING
        state.canvas.drawLine(MARGIN, state.yPos, PAGE_WIDTH - MARGIN, state.yPos, dividerPaint)
        state.yPos += SECTION_SPACING

        // === STUDENT INFORMATION SECTION ===
        state.yPos = drawSectionTitle(state.canvas, "INFORMASI SISWA", state.yPos)
        state.yPos += 12f

        // Student info in two columns
        state.yPos = drawLabelValue(state.canvas, "KSID", data.studentId, MARGIN, state.yPos)
        // The right column starts halfway across the content: 515 / 2 + 40 = 297.5. Its labels are
        // placed by subtracting ROW_HEIGHT from the y returned by the left-hand drawLabelValue.
        val rightColX = CONTENT_WIDTH / 2 + MARGIN
        drawLabelValue(state.canvas, "Kelas", data.classroomName ?: "-", rightColX, state.yPos - ROW_HEIGHT)
        state.yPos = drawLabelValue(state.canvas, "Grup", data.groupName ?: "-", MARGIN, state.yPos)
        // The educator pair is drawn only when a name exists, while the group and class pairs
        // always appear, showing "-" when null.
        val educatorName = data.educatorName
        if (educatorName != null) {
            drawLabelValue(state.canvas, "Pengajar", educatorName, rightColX, state.yPos - ROW_HEIGHT)
        }
        // These helpers draw no page-break checks of their own, so the student information block
        // relies on starting high on page 1.
        state.yPos += 8f

        // === HAFALAN QURAN SECTION (Points) ===
        if (state.needsSpace(200f)) state.startNewPage()
        // The 200pt check above reserves room for the section bar (34), the 12pt gap and at least
        // one row of 60pt metric boxes. drawMetricBoxes and drawPointsBreakdown then draw on the
        // current canvas without checking again.
        state.yPos = drawSectionTitle(state.canvas, "RINGKASAN POIN HAFALAN", state.yPos)
        state.yPos += 12f

        // Metric boxes (Total Poin, Target Pencapaian, Juz Hafalan)
        state.yPos = drawMetricBoxes(state.canvas, data, state.yPos)
        // The breakdown table below starts 16pt under the last metric row or target line.
        state.yPos += 16f

        // === Points Breakdown Table (Ziyadah + Murojaah) ===
        state.yPos = drawPointsBreakdown(state.canvas, data, state.yPos)
        // The trend chart, when present, follows after the standard 20pt section spacing.
        state.yPos += SECTION_SPACING

        // === HAFALAN PROGRESS CHART ===
        if (data.trendData.isNotEmpty()) {
            // 130 covers the subtitle (16), the 8pt gap and drawLineChart's full height of 105 (15
            // padding, 70 plot, 20 for axis labels), 129 in all, so the chart never splits across
            // pages.
            if (state.needsSpace(130f)) state.startNewPage()
            state.yPos = drawSubsectionTitle(state.canvas, "Tren Poin Hafalan", state.yPos)
            state.yPos += 8f
            state.yPos = drawLineChart(state.canvas, data.trendData, state.yPos, "Poin", BRAND_PRIMARY)
            // The chart's returned y already includes its axis labels; the extra 24 separates it
            // from the next section bar.
            state.yPos += ROW_HEIGHT + 6f
        }

        // === KEHADIRAN SECTION ===
        if (state.needsSpace(140f)) state.startNewPage()
        // 140 holds the section bar and the attendance block. drawAttendanceSection draws 66pt, or
        // 82pt when the Alpha alert line appears.
        state.yPos = drawSectionTitle(state.canvas, "KEHADIRAN", state.yPos)
        // The extra 16 is needed because the hero rate's baseline is only 4pt below the start and
        // its 28pt glyphs rise above that baseline; a smaller gap would let the number overlap the
        // section bar.
        state.yPos += 16f

        // Attendance with status bar
        state.yPos = drawAttendanceSection(state.canvas, data, state.yPos)

        // Attendance patterns (by day and time)
        if (data.attendanceByDay.isNotEmpty() || data.attendanceByTime.isNotEmpty()) {
            // Only the start of the pattern tables is checked here; drawAttendancePatterns checks
            // each row itself through breakPageIfNeeded.
            if (state.needsSpace(100f)) state.startNewPage()
            // The helper may move to a new page. It returns the y on whatever page is current, and
            // state.canvas already points at that page.
            state.yPos = drawAttendancePatterns(state, data, state.yPos)
        }
        state.yPos += SECTION_SPACING

        // === TREN KEHADIRAN CHART ===
        if (data.attendanceTrendData.isNotEmpty()) {
            // Same 130pt rule as the points chart: title, gap and the 105pt chart stay together.
            if (state.needsSpace(130f)) state.startNewPage()
            state.yPos = drawSubsectionTitle(state.canvas, "Tren Kehadiran", state.yPos)
            state.yPos += 8f
            state.yPos = drawLineChart(state.canvas, data.attendanceTrendData, state.yPos, "%", STATUS_SUCCESS)
            state.yPos += ROW_HEIGHT + 6f
        }

        // === BIMBINGAN BACAAN SECTION ===
        if (state.needsSpace(100f)) state.startNewPage()
        // 100 holds the section bar and the reading summary band; aspect rows break on their own.
        state.yPos = drawSectionTitle(state.canvas, "BIMBINGAN BACAAN", state.yPos)
        state.yPos += 16f

        // Reading metrics: Total Sesi, Total Kesalahan, Perlu Perhatian
        state.yPos = drawReadingSection(state, data, state.yPos)

        // === KETERANGAN PERHITUNGAN ===
        drawExplanationSection(state)

        // === COVER BELAKANG ===
        state.startNewPage()
        // startNewPage above has already put the footer on the explanation page and finished it,
        // so the back cover gets its own page.
        drawBackCover(state.canvas)
        // This call must come last. It draws the footer on the back cover and finishes that page,
        // which generatePdf's writeTo needs.
        state.finishDocument()
    }

    /**
     * Generate Classroom Report PDF:
     * class info, points summary and ranking, attendance, juz completion,
     * calculation explanation, back cover.
     */
    private fun generateClassroomPdf(document: PdfDocument, reportData: ReportData.Classroom) {
        val data = reportData.data
        // Prints the juz completion list to standard output before drawing; it has no effect on
        // the PDF.
        println("📄 PDF Generator: juzCompletionList size = ${data.juzCompletionList.size}")
        data.juzCompletionList.forEach { student ->
            println("   - ${student.name}: ${student.completedJuz} juz")
        }

        // Create PdfPageState for auto page-break functionality
        val page1 = document.startPage(PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, 1).create())
        // The state is set up as in the student report: page 1 with yPos at MARGIN.
        val state = PdfPageState(document, page1, page1.canvas, MARGIN)

        // === Header ===
        state.yPos = drawDocumentHeader(state.canvas, state.yPos)

        // === Report Title Section ===
        state.yPos += 8f
        state.canvas.drawText("LAPORAN KELAS", MARGIN, state.yPos, titleSmallPaint)
        state.yPos += 24f
        // 22pt class name on the baseline 24 below the small caption.
        state.canvas.drawText(data.classroomName, MARGIN, state.yPos, titleLargePaint)
        state.yPos += 16f

        // Group name (if exists)
        if (data.groupName != null) {
            // Drawn only when a group name exists; the following period line then moves down 16.
            state.canvas.drawText("Grup: ${data.groupName}", MARGIN, state.yPos, bodyMediumPaint)
            state.yPos += 16f
        }

        // Metadata line in small muted type, the same format as the other two reports.
        state.canvas.drawText(
            "Periode: ${data.metadata.periodLabel}  •  Dibuat: ${data.metadata.generatedAt}",
            MARGIN,
            state.yPos,
            bodySmallPaint
        )

        state.yPos += SECTION_SPACING
        state.canvas.drawLine(MARGIN, state.yPos, PAGE_WIDTH - MARGIN, state.yPos, dividerPaint)
        state.yPos += SECTION_SPACING

        // === CLASSROOM INFORMATION SECTION ===
        state.yPos = drawSectionTitle(state.canvas, "INFORMASI KELAS", state.yPos)
        state.yPos += 12f

        // Classroom info in two columns
        state.yPos = drawLabelValue(state.canvas, "Pengajar", data.educatorName ?: "-", MARGIN, state.yPos)
        // Same right-column x as the student report: 297.5.
        val rightColX = CONTENT_WIDTH / 2 + MARGIN
        // The left drawLabelValue returned y0 + 26, and subtracting ROW_HEIGHT (18) and 8 gives
        // back y0, so both label-value pairs share one baseline.
        drawLabelValue(state.canvas, "Total Siswa", "${data.totalStudents} siswa", rightColX, state.yPos - ROW_HEIGHT - 8f)

        // Targets (if set)
        if (data.classroomTarget > 0 || data.groupTarget > 0) {
            // The period is added in parentheses only when it is not empty; with an empty
            // periodLabel the labels read just "Target Poin Kelas" and "Target Poin Grup".
            val targetPeriodLabel = if (data.periodLabel.isNotEmpty()) " (${data.periodLabel})" else ""
            // This block runs when either target is above zero, and the class target pair is drawn
            // in both cases.
            state.yPos = drawLabelValue(state.canvas, "Target Poin Kelas$targetPeriodLabel", "${data.classroomTarget} poin", MARGIN, state.yPos)
            if (data.groupTarget > 0) {
                // Drawn on the right at the same baseline as the class target, using the same y0 +
                // 26 - 26 trace as the pair above.
                drawLabelValue(state.canvas, "Target Poin Grup$targetPeriodLabel", "${data.groupTarget} poin", rightColX, state.yPos - ROW_HEIGHT - 8f)
            }
        }
        state.yPos += 8f

        // === HAFALAN QURAN SUMMARY SECTION (Points-based) ===
        if (state.needsSpace(200f)) state.startNewPage()
        // 200 leaves room for the section bar and the first row of classroom boxes. Up to three
        // 68pt rows follow with no further check.
        state.yPos = drawSectionTitle(state.canvas, "RINGKASAN POIN HAFALAN", state.yPos)
        state.yPos += 12f

        // Metric boxes (Total Poin, Rata-rata Poin, Poin Tertinggi, Poin Terendah, targets)
        state.yPos = drawClassroomMetricBoxes(state.canvas, data, state.yPos)
        // The breakdown table starts 8pt below the last metric box row.
        state.yPos += 8f

        // Points Breakdown table (Ziyadah + Murojaah)
        state.yPos = drawClassroomPointsBreakdown(state.canvas, data, state.yPos)
        // The chart or ranking table follows 8pt below the breakdown total row.
        state.yPos += 8f

        // === HAFALAN PROGRESS CHART ===
        if (data.pointsTrendData.isNotEmpty()) {
            // 150 covers the 129pt of subtitle, gap and chart, so the chart is drawn whole.
            if (state.needsSpace(150f)) state.startNewPage()
            state.yPos = drawSubsectionTitle(state.canvas, "Tren Poin Hafalan", state.yPos)
            state.yPos += 8f
            state.yPos = drawLineChart(state.canvas, data.pointsTrendData, state.yPos, "Poin", BRAND_PRIMARY)
            state.yPos += 8f
        }

        // === POINTS RANKING TABLE ===
        if (data.topStudents.isNotEmpty()) {
            // 100 is enough for the subtitle and the table header; each row then checks 22pt on
            // its own.
            if (state.needsSpace(100f)) state.startNewPage()
            state.yPos = drawSubsectionTitle(state.canvas, "Peringkat Poin Hafalan", state.yPos)
            state.yPos += 8f
            // This helper reads and moves state.yPos directly and returns nothing; afterwards yPos
            // sits 8pt below the last row, possibly on a later page.
            drawPointsRankingWithPageBreaks(state, data)
        }

        // === KEHADIRAN SECTION ===
        state.yPos += 16f
        // 180 keeps the section bar, the note line and the first row of attendance boxes together.
        if (state.needsSpace(180f)) state.startNewPage()
        state.yPos = drawSectionTitle(state.canvas, "KEHADIRAN", state.yPos)
        state.yPos += 8f

        // Information label
        state.canvas.drawText(
            "* Data akumulasi kehadiran seluruh siswa dalam kelas",
            MARGIN,
            state.yPos,
            Paint().apply { color = TEXT_MEDIUM; textSize = 8f; isAntiAlias = true; typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC) }
        )
        // The caption is an 8pt italic note built inline; 12pt moves past it to the metric boxes.
        state.yPos += 12f

        // Attendance metrics
        state.yPos = drawClassroomAttendanceSection(state.canvas, data, state.yPos)

        // Attendance patterns (by day and session time)
        if (data.attendanceByDay.isNotEmpty() || data.attendanceByTime.isNotEmpty()) {
            // The helper checks 80pt before each of its two tables and 20pt before each row,
            // repeating headers on new pages.
            drawClassroomAttendancePatternsWithPageBreaks(state, data)
        }

        // === TREN KEHADIRAN CHART ===
        if (data.attendanceTrendData.isNotEmpty()) {
            // Same rule as the points chart: 150 covers the 129pt block.
            if (state.needsSpace(150f)) state.startNewPage()
            state.yPos = drawSubsectionTitle(state.canvas, "Tren Kehadiran", state.yPos)
            state.yPos += 8f
            state.yPos = drawLineChart(state.canvas, data.attendanceTrendData, state.yPos, "%", STATUS_SUCCESS)
            state.yPos += 8f
        }

        // === ATTENDANCE RANKING TABLE ===
        if (data.attendanceRanking.isNotEmpty()) {
            // Only the subtitle and the header need to fit here; rows break one at a time.
            if (state.needsSpace(100f)) state.startNewPage()
            state.yPos = drawSubsectionTitle(state.canvas, "Peringkat Kehadiran", state.yPos)
            state.yPos += 8f
            // Like the points ranking, it advances state.yPos itself and returns nothing.
            drawAttendanceRankingWithPageBreaks(state, data)
        }

        // === JUZ COMPLETION SECTION ===
        state.yPos += 16f
        // 100 holds the section bar, the all-time note and the table header.
        if (state.needsSpace(100f)) state.startNewPage()
        state.yPos = drawSectionTitle(state.canvas, "TOTAL HAFALAN SELESAI", state.yPos)
        state.yPos += 8f

        // Information label about data scope
        state.canvas.drawText(
            "* Data all-time (bukan per periode), karena hafalan yang sudah selesai tidak berubah berdasarkan bulan/semester",
            MARGIN,
            state.yPos,
            Paint().apply { color = TEXT_MEDIUM; textSize = 8f; isAntiAlias = true; typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC) }
        )
        // The note above is an 8pt italic line built inline; 12 moves to the table.
        state.yPos += 12f

        // Juz completion table
        if (data.juzCompletionList.isNotEmpty()) {
            // Draws the ranked juz table, breaking and repeating its header every time a row would
            // pass 792.
            drawJuzCompletionWithPageBreaks(state, data)
        } else {
            // An empty list prints a single placeholder line instead of an empty table.
            state.canvas.drawText(
                "Belum ada siswa yang menyelesaikan hafalan juz.",
                MARGIN,
                state.yPos,
                Paint().apply { color = TEXT_MEDIUM; textSize = 9f; isAntiAlias = true }
            )
            // Advances past the placeholder so the spacing before the explanation page matches the
            // table case.
            state.yPos += 16f
        }
        // This spacing is not seen in the PDF, because drawExplanationSection always starts a new
        // page.
        state.yPos += 16f

        // === KETERANGAN PERHITUNGAN ===
        drawExplanationSection(state)

        // === COVER BELAKANG ===
        state.startNewPage()
        drawBackCover(state.canvas)
        state.finishDocument()
    }

    /**
     * Generate Group Report PDF:
     * group info, points summary and rankings, attendance, students needing attention,
     * calculation explanation, back cover.
     */
    private fun generateGroupPdf(document: PdfDocument, reportData: ReportData.Group) {
        // Everything below reads from this one GroupReportData; tables show only non-empty lists.
        val data = reportData.data

        // Page 1 with yPos at MARGIN, the same setup as the other two builders.
        val page1 = document.startPage(PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, 1).create())
        val state = PdfPageState(document, page1, page1.canvas, MARGIN)

        // === Header ===
        state.yPos = drawDocumentHeader(state.canvas, state.yPos)

        // === Report Title Section ===
        state.yPos += 8f
        // Small caption, then the 22pt group name 24pt lower.
        state.canvas.drawText("LAPORAN GRUP", MARGIN, state.yPos, titleSmallPaint)
        state.yPos += 24f
        state.canvas.drawText(data.groupName, MARGIN, state.yPos, titleLargePaint)
        state.yPos += 16f

        val description = data.description
        // A null or blank description skips both the line and its 16pt advance.
        if (description != null && description.isNotBlank()) {
            state.canvas.drawText(description, MARGIN, state.yPos, bodyMediumPaint)
            state.yPos += 16f
        }

        state.canvas.drawText(
            "Periode: ${data.metadata.periodLabel}  •  Dibuat: ${data.metadata.generatedAt}",
            MARGIN,
            state.yPos,
            bodySmallPaint
        )

        state.yPos += SECTION_SPACING
        state.canvas.drawLine(MARGIN, state.yPos, PAGE_WIDTH - MARGIN, state.yPos, dividerPaint)
        state.yPos += SECTION_SPACING

        // === GROUP INFORMATION SECTION ===
        state.yPos = drawSectionTitle(state.canvas, "INFORMASI GRUP", state.yPos)
        state.yPos += 12f

        // Group info in two columns
        state.yPos = drawLabelValue(state.canvas, "Total Siswa", "${data.totalStudents} siswa", MARGIN, state.yPos)
        // Same right-column x as the other reports: 297.5.
        val rightColX = CONTENT_WIDTH / 2 + MARGIN
        // The left call returned y0 + 26, and subtracting 18 + 8 returns to y0, so the two counts
        // share a baseline.
        drawLabelValue(state.canvas, "Total Kelas", "${data.totalClassrooms} kelas", rightColX, state.yPos - ROW_HEIGHT - 8f)

        // Target points (if set)
        if (data.targetPoints > 0) {
            // Only drawn when a target is set; this moves yPos down another 26.
            state.yPos = drawLabelValue(state.canvas, "Target Poin Hafalan", "${data.targetPoints} poin", MARGIN, state.yPos)
        }
        state.yPos += 8f

        // === HAFALAN POINTS SUMMARY SECTION ===
        if (state.needsSpace(250f)) state.startNewPage()
        // 250 fits the section bar plus both 68pt rows of drawGroupPointsMetricBoxes when a target
        // exists: 34 + 12 + 136 = 182.
        state.yPos = drawSectionTitle(state.canvas, "RINGKASAN POIN HAFALAN", state.yPos)
        state.yPos += 12f

        // Metric boxes (Total Poin, Rata-rata Poin, Achievement)
        state.yPos = drawGroupPointsMetricBoxes(state.canvas, data, state.yPos)
        // The hafalan breakdown cards follow 16pt below the last metric row.
        state.yPos += 16f

        // === HAFALAN BREAKDOWN (Ziyadah + Murojaah) ===
        if (state.needsSpace(150f)) state.startNewPage()
        // drawGroupHafalanBreakdown draws 70pt cards and returns 78pt below its start, well inside
        // the 150 checked.
        state.yPos = drawGroupHafalanBreakdown(state.canvas, data, state.yPos)
        state.yPos += 16f

        // === Quality, Consistency & Balance ===
        if (state.needsSpace(100f)) state.startNewPage()
        // The three quality boxes are 55pt tall and return 63pt below their start, inside the 100
        // checked.
        state.yPos = drawGroupQualityConsistencyBalance(state.canvas, data, state.yPos)
        state.yPos += 16f

        // === CLASSROOM POINTS RANKING ===
        if (data.classroomPointsRanking.isNotEmpty()) {
            // 120 covers the subtitle and the header. The table helper breaks per row and shows at
            // most ten classrooms.
            if (state.needsSpace(120f)) state.startNewPage()
            state.yPos = drawSubsectionTitle(state.canvas, "Peringkat Kelas (Poin)", state.yPos)
            state.yPos += 8f
            // Unlike the classroom report's ranking helpers, these take and return a y; the state
            // is only used for breaking pages.
            state.yPos = drawGroupClassroomPointsRankingTable(state, data.classroomPointsRanking, state.yPos)
            state.yPos += 16f
        }

        // === TOP STUDENTS POINTS TABLE ===
        if (data.topStudentsPoints.isNotEmpty()) {
            // 250 keeps the subtitle, header and roughly the first ten 20pt rows together; later
            // rows break on their own.
            if (state.needsSpace(250f)) state.startNewPage()
            state.yPos = drawSubsectionTitle(state.canvas, "Top 20 Siswa (Poin)", state.yPos)
            state.yPos += 8f
            state.yPos = drawGroupStudentPointsRankingTable(state, data.topStudentsPoints, state.yPos)
            state.yPos += 16f
        }

        // === GROUP ATTENDANCE SECTION ===
        if (state.needsSpace(200f)) state.startNewPage()
        // 200 leaves room for the section bar and the first rows of attendance metric boxes.
        state.yPos = drawSectionTitle(state.canvas, "KEHADIRAN", state.yPos)
        state.yPos += 12f

        // Attendance metric boxes
        state.yPos = drawGroupAttendanceMetricBoxes(state.canvas, data, state.yPos)
        // The metric box helper returns 8pt below the last box row; 16 more separates it from the
        // patterns.
        state.yPos += 16f

        // === SESSION PATTERNS ===
        if (data.sessionPatterns.isNotEmpty()) {
            if (state.needsSpace(100f)) state.startNewPage()
            state.yPos = drawSubsectionTitle(state.canvas, "Pola Kehadiran Per Sesi", state.yPos)
            state.yPos += 8f
            // Each session bar is checked for 16pt before drawing and the rows advance by 22.
            state.yPos = drawGroupSessionPatterns(state, data.sessionPatterns, state.yPos)
            state.yPos += 16f
        }

        // === DAY PATTERNS ===
        if (data.dayPatterns.isNotEmpty()) {
            if (state.needsSpace(100f)) state.startNewPage()
            state.yPos = drawSubsectionTitle(state.canvas, "Konsistensi Per Hari", state.yPos)
            state.yPos += 8f
            // Same per-row rule as the session patterns, with day names translated before drawing.
            state.yPos = drawGroupDayPatterns(state, data.dayPatterns, state.yPos)
            state.yPos += 16f
        }

        // === CLASSROOM ATTENDANCE RANKING ===
        if (data.classroomAttendanceRanking.isNotEmpty()) {
            if (state.needsSpace(120f)) state.startNewPage()
            state.yPos = drawSubsectionTitle(state.canvas, "Peringkat Kelas (Kehadiran)", state.yPos)
            state.yPos += 8f
            // At most ten classrooms, medals by list position, checked 20pt at a time.
            state.yPos = drawGroupClassroomAttendanceRankingTable(state, data.classroomAttendanceRanking, state.yPos)
            state.yPos += 16f
        }

        // === TOP STUDENTS ATTENDANCE TABLE ===
        if (data.topStudentsAttendance.isNotEmpty()) {
            if (state.needsSpace(250f)) state.startNewPage()
            state.yPos = drawSubsectionTitle(state.canvas, "Top 20 Siswa (Kehadiran)", state.yPos)
            state.yPos += 8f
            // Rows are checked 20pt at a time; zebra shading follows each student's rank.
            state.yPos = drawGroupStudentAttendanceRankingTable(state, data.topStudentsAttendance, state.yPos)
            state.yPos += 16f
        }

        // === STUDENTS NEEDING ATTENTION ===
        if (data.studentsNeedingAttention.isNotEmpty()) {
            if (state.needsSpace(150f)) state.startNewPage()
            state.yPos = drawSectionTitle(state.canvas, "SISWA BUTUH PERHATIAN", state.yPos)
            state.yPos += 12f
            // Each 50pt card is checked before drawing and placed 58pt after the previous one.
            state.yPos = drawGroupStudentsNeedingAttention(state, data.studentsNeedingAttention, state.yPos)
            state.yPos += 16f
        }

        // === KETERANGAN PERHITUNGAN ===
        drawExplanationSection(state)

        // === COVER BELAKANG ===
        state.startNewPage()
        drawBackCover(state.canvas)
        state.finishDocument()
    }

    /**
     * Start a new page with the calculation explanation (points system, attendance ranking, notes).
     */
    private fun drawExplanationSection(state: PdfPageState) {
        // The explanation always opens a new page, finishing the previous page with its footer
        // first. Started at y 40, the section ends with yPos at 390, far above the 792 limit,
        // which is why nothing here checks for space.
        state.startNewPage()

        // Title
        state.yPos = drawSectionTitle(state.canvas, "KETERANGAN PERHITUNGAN", state.yPos)
        state.yPos += 12f

        // Local paints are used only on this page: a 10pt bold heading and 8pt text for the
        // numbered items and their bullet lines.
        val headingPaint = Paint().apply {
            color = BRAND_PRIMARY
            textSize = 10f
            isAntiAlias = true
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }

        val pointsBoldPaint = Paint().apply {
            color = TEXT_DARK
            textSize = 8f
            isAntiAlias = true
        }

        val pointsExplanationPaint = Paint().apply {
            color = TEXT_MEDIUM
            textSize = 8f
            isAntiAlias = true
        }

        // A. Sistem Poin Hafalan
        state.canvas.drawText("A. Sistem Poin Hafalan", MARGIN, state.yPos, headingPaint)
        state.yPos += 14f

        state.canvas.drawText("1. Poin Dasar:", MARGIN + 8f, state.yPos, pointsBoldPaint)
        state.yPos += 12f
        state.canvas.drawText("• Ziyadah (hafalan baru): 3 poin per halaman", MARGIN + 16f, state.yPos, pointsExplanationPaint)
        state.yPos += 10f
        state.canvas.drawText("• Murojaah per halaman: 2 poin per halaman", MARGIN + 16f, state.yPos, pointsExplanationPaint)
        state.yPos += 10f
        state.canvas.drawText("• Murojaah per juz: 30 poin per juz", MARGIN + 16f, state.yPos, pointsExplanationPaint)
        state.yPos += 14f

        state.canvas.drawText("2. Pengali Kualitas (Quality Multiplier):", MARGIN + 8f, state.yPos, pointsBoldPaint)
        state.yPos += 12f
        // These lines are fixed text. None of the numbers they state are read from the report data
        // or used in any calculation here.
        state.canvas.drawText("• Nilai A = 1.0 (100%), B = 0.8 (80%), C = 0.6 (60%), D = 0.4 (40%)", MARGIN + 16f, state.yPos, pointsExplanationPaint)
        state.yPos += 10f
        state.canvas.drawText("• Formula: (nilai_bacaan + nilai_hafalan) / 2", MARGIN + 16f, state.yPos, pointsExplanationPaint)
        state.yPos += 14f

        state.canvas.drawText("3. Bonus:", MARGIN + 8f, state.yPos, pointsBoldPaint)
        state.yPos += 12f
        state.canvas.drawText("• Balance Bonus (+15%): Jika rasio murojaah 30-60% dari total poin", MARGIN + 16f, state.yPos, pointsExplanationPaint)
        state.yPos += 10f
        state.canvas.drawText("• Consistency Bonus (+10%): Jika aktif setoran minimal 3 minggu dalam sebulan", MARGIN + 16f, state.yPos, pointsExplanationPaint)
        state.yPos += 14f

        state.canvas.drawText("4. Formula Total:", MARGIN + 8f, state.yPos, pointsBoldPaint)
        state.yPos += 12f
        // The formula line is the widest text on the page and is drawn without wrapping.
        state.canvas.drawText("Total Poin = (Poin Dasar × Pengali Kualitas) + Balance Bonus + Consistency Bonus", MARGIN + 16f, state.yPos, pointsExplanationPaint)
        // Each lettered section ends with the 20pt section spacing before the next heading.
        state.yPos += SECTION_SPACING

        // B. Peringkat Kehadiran
        state.canvas.drawText("B. Peringkat Kehadiran", MARGIN, state.yPos, headingPaint)
        state.yPos += 14f

        state.canvas.drawText("1. Perhitungan Persentase Kehadiran:", MARGIN + 8f, state.yPos, pointsBoldPaint)
        state.yPos += 12f
        state.canvas.drawText("• Formula: (Jumlah Hadir / Total Sesi) × 100%", MARGIN + 16f, state.yPos, pointsExplanationPaint)
        state.yPos += 10f
        // Bullet lines step 10pt apart; a new numbered item gets 14pt above it.
        state.canvas.drawText("• Total Sesi = Hadir + Tidak Hadir (termasuk izin sakit, izin pribadi, tanpa keterangan)", MARGIN + 16f, state.yPos, pointsExplanationPaint)
        state.yPos += 14f

        state.canvas.drawText("2. Urutan Peringkat:", MARGIN + 8f, state.yPos, pointsBoldPaint)
        state.yPos += 12f
        state.canvas.drawText("• Diurutkan berdasarkan persentase kehadiran tertinggi", MARGIN + 16f, state.yPos, pointsExplanationPaint)
        state.yPos += 10f
        state.canvas.drawText("• Siswa dengan persentase sama akan memiliki peringkat yang sama", MARGIN + 16f, state.yPos, pointsExplanationPaint)
        // Part C follows after the standard section spacing.
        state.yPos += SECTION_SPACING

        // C. Catatan
        state.canvas.drawText("C. Catatan", MARGIN, state.yPos, headingPaint)
        state.yPos += 14f

        // Notes use a smaller 7pt italic paint and a tighter 9pt line step.
        val notePaint = Paint().apply {
            color = TEXT_MEDIUM
            textSize = 7f
            isAntiAlias = true
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC)
        }

        // Like the lines above, these notes are constant text and do not reflect the report's own
        // targets.
        state.canvas.drawText("• Target poin bulanan default: 100 poin", MARGIN + 8f, state.yPos, notePaint)
        state.yPos += 9f
        state.canvas.drawText("• Poin dihitung per halaman penuh (setoran per ayat hanya untuk tracking progress)", MARGIN + 8f, state.yPos, notePaint)
        state.yPos += 9f
        state.canvas.drawText("• Data Total Hafalan Selesai adalah all-time (tidak berubah berdasarkan periode)", MARGIN + 8f, state.yPos, notePaint)
        // Leaves yPos 16 below the last note; the caller starts the back cover on a new page next.
        state.yPos += 16f
    }

    /**
     * Draws a 3pt brand-colored rule across the content width at startY and returns startY + 16,
     * the baseline offset the title caption builds on.
     */
    private fun drawDocumentHeader(canvas: Canvas, startY: Float): Float {
        // Brand bar only
        val barPaint = Paint().apply {
            color = BRAND_PRIMARY
            strokeWidth = 3f
        }
        canvas.drawLine(MARGIN, startY, PAGE_WIDTH - MARGIN, startY, barPaint)

        return startY + 16f
    }

    // === Student Report Helper Functions ===

    /**
     * Draw section title with background bar
     */
    private fun drawSectionTitle(canvas: Canvas, title: String, startY: Float): Float {
        // Draw background
        val bgPaint = Paint().apply {
            color = BRAND_PRIMARY
            style = Paint.Style.FILL
        }
        // The bar is 28pt tall from startY with 6pt corner radii, and the white 13pt title sits on
        // a baseline 18pt down. It returns startY + 34 (bar plus a 6pt gap); for example startY
        // 100 draws the bar from 100 to 128 and returns 134.
        val bgRect = RectF(MARGIN, startY, PAGE_WIDTH - MARGIN, startY + 28f)
        canvas.drawRoundRect(bgRect, 6f, 6f, bgPaint)

        // Draw text
        val textPaint = Paint().apply {
            color = 0xFFFFFFFF.toInt()
            textSize = 13f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            isAntiAlias = true
        }
        canvas.drawText(title, MARGIN + 12f, startY + 18f, textPaint)
        return startY + 28f + 6f
    }

    /**
     * Draw label-value pair (for metadata)
     */
    private fun drawLabelValue(canvas: Canvas, label: String, value: String, x: Float, startY: Float): Float {
        // Label at baseline startY, value 12pt lower, and a return of startY + 26. With startY 200
        // the next pair starts at 226.
        canvas.drawText(label, x, startY, labelPaint)
        canvas.drawText(value, x, startY + 12f, bodyLargePaint)
        return startY + ROW_HEIGHT + 8f
    }

    /**
     * Draw attendance section with hero rate and status bar
     */
    private fun drawAttendanceSection(canvas: Canvas, data: StudentReportData, startY: Float): Float {
        // Large attendance rate display
        val rateColor = when {
            // Example: a rate of 75.0 fails the 80 test and passes the 60 test, so the hero number
            // is drawn in the warning color.
            data.attendanceRate >= 80.0 -> STATUS_SUCCESS
            data.attendanceRate >= 60.0 -> STATUS_WARNING
            else -> STATUS_ERROR
        }

        // === Hero Attendance Rate (Large Number) ===
        val heroRatePaint = Paint().apply {
            color = rateColor
            textSize = 28f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            isAntiAlias = true
        }
        // "%.1f%%" keeps one decimal and adds a percent sign, so 87.5 is drawn as "87.5%".
        canvas.drawText("${String.format("%.1f%%", data.attendanceRate)}", MARGIN, startY + 4f, heroRatePaint)

        // Label next to rate
        canvas.drawText("Tingkat Kehadiran", MARGIN + 90f, startY + 4f, Paint(bodyMediumPaint).apply {
            color = TEXT_MEDIUM
        })

        // The status band starts 28 below startY, clear of the 28pt hero number whose baseline is
        // startY + 4. The caption "Tingkat Kehadiran" above sits 90pt right of the margin, beside
        // the number.
        var yPos = startY + 28f // Move down after hero section

        // === Status Summary Bar (Hadir | Sakit | Izin | Alpha | Total) ===
        val barHeight = 16f
        // 515 / 5 = 103, so segment i starts at 40 + 103i; labels and values sit 4pt inside each
        // segment.
        val barWidth = CONTENT_WIDTH / 5 // Divide into 5 segments

        // Background
        val barBgPaint = Paint().apply {
            color = BG_SECTION
            style = Paint.Style.FILL
        }
        // The gray band spans the full content width behind all five labels; label baselines are
        // 11 down in the 16pt band.
        canvas.drawRect(MARGIN, yPos, PAGE_WIDTH - MARGIN, yPos + barHeight, barBgPaint)

        // Labels
        canvas.drawText("Hadir", MARGIN + 4f, yPos + 11f, labelPaint)
        canvas.drawText("Sakit", MARGIN + barWidth + 4f, yPos + 11f, labelPaint)
        canvas.drawText("Izin", MARGIN + barWidth * 2 + 4f, yPos + 11f, labelPaint)
        canvas.drawText("Alpha", MARGIN + barWidth * 3 + 4f, yPos + 11f, labelPaint)
        canvas.drawText("Total", MARGIN + barWidth * 4 + 4f, yPos + 11f, labelPaint)

        // Values (use regular paint, highlight only if > 0)
        yPos += barHeight + 2f
        val valuePaint = numberMediumPaint

        // Values go 18 below the band top (16 band plus 2), on a baseline 12 further down.
        canvas.drawText("${data.attendancePresent}", MARGIN + 4f, yPos + 12f, valuePaint)
        canvas.drawText("${data.attendanceSick}", MARGIN + barWidth + 4f, yPos + 12f, valuePaint)
        canvas.drawText("${data.attendancePermission}", MARGIN + barWidth * 2 + 4f, yPos + 12f, valuePaint)

        // Red for alpha if > 0
        val alphaPaint = if (data.attendanceUnexcused > 0) {
            // Only a copy gets the red color, so the shared numberMediumPaint stays dark for the
            // other cells and later calls.
            Paint(valuePaint).apply { color = STATUS_ERROR }
        } else valuePaint
        canvas.drawText("${data.attendanceUnexcused}", MARGIN + barWidth * 3 + 4f, yPos + 12f, alphaPaint)

        // Total is read from data as given, not summed from the four counts.
        canvas.drawText("${data.attendanceTotal}", MARGIN + barWidth * 4 + 4f, yPos + 12f, valuePaint)

        // 20 moves past the value row; an alert adds 16 more.
        yPos += 20f

        // Alert for alpha
        if (data.attendanceUnexcused > 0) {
            val alertPaint = Paint(bodySmallPaint).apply {
                color = STATUS_ERROR
            }
            // The alert is shown only when at least one Alpha session exists, with the count built
            // into the sentence.
            canvas.drawText("⚠ Terdapat ${data.attendanceUnexcused} sesi tanpa keterangan (Alpha)", MARGIN, yPos + 8f, alertPaint)
            yPos += 16f
        }

        // The block is 66pt tall (28 + 18 + 20), or 82pt with the alert.
        return yPos
    }

    /**
     * Draw assignment summary (active, completed, overdue)
     */
    private fun drawAssignmentSection(canvas: Canvas, data: StudentReportData, startY: Float): Float {
        // Three equal columns of 515 / 3 ≈ 171.67pt, each label and value indented 4pt.
        var yPos = startY
        val colWidth = CONTENT_WIDTH / 3

        // Label bar
        val barBgPaint = Paint().apply {
            color = BG_SECTION
            style = Paint.Style.FILL
        }
        // The 16pt gray band holds the labels at baseline +11; the values follow 18pt down.
        canvas.drawRect(MARGIN, yPos, PAGE_WIDTH - MARGIN, yPos + 16f, barBgPaint)
        canvas.drawText("Tugas Aktif", MARGIN + 4f, yPos + 11f, labelPaint)
        canvas.drawText("Tugas Selesai", MARGIN + colWidth + 4f, yPos + 11f, labelPaint)
        canvas.drawText("Tugas Terlambat", MARGIN + colWidth * 2 + 4f, yPos + 11f, labelPaint)
        yPos += 18f

        // Values
        canvas.drawText("${data.activeAssignments}", MARGIN + 4f, yPos + 12f, numberMediumPaint)
        // Completed counts are always green; overdue counts turn red only when above zero.
        val completedPaint = Paint(numberMediumPaint).apply { color = STATUS_SUCCESS }
        canvas.drawText("${data.completedAssignments}", MARGIN + colWidth + 4f, yPos + 12f, completedPaint)
        val overduePaint = Paint(numberMediumPaint).apply {
            color = if (data.overdueAssignments > 0) STATUS_ERROR else TEXT_DARK
        }
        canvas.drawText("${data.overdueAssignments}", MARGIN + colWidth * 2 + 4f, yPos + 12f, overduePaint)
        yPos += 20f

        // Alert for overdue assignments
        if (data.overdueAssignments > 0) {
            val alertPaint = Paint(bodySmallPaint).apply {
                color = STATUS_ERROR
            }
            // A warning line is added only for overdue assignments, and takes 16 more points.
            canvas.drawText("⚠ Terdapat ${data.overdueAssignments} tugas yang terlambat", MARGIN, yPos + 8f, alertPaint)
            yPos += 16f
        }

        // Returns 38pt below the start, or 54pt with the overdue alert.
        return yPos
    }

    /**
     * Draw attendance patterns (by day and time)
     * Returns new Y position after drawing
     */
    private fun drawAttendancePatterns(state: PdfPageState, data: StudentReportData, startY: Float): Float {
        // The canvas is kept in a var because breakPageIfNeeded can switch pages; it is re-read
        // from the state after every such call, so rows are never drawn on a page that was already
        // finished.
        var canvas = state.canvas
        var yPos = startY

        // By Day
        if (data.attendanceByDay.isNotEmpty()) {
            // The day table starts without its own space check and relies on the caller's 100pt
            // check for the divider, caption and header.
            canvas.drawLine(MARGIN, yPos, PAGE_WIDTH - MARGIN, yPos, dividerPaint)
            yPos += 12f
            canvas.drawText("Kehadiran per Hari:", MARGIN, yPos, labelPaint)
            yPos += 16f

            val headerBgPaint = Paint().apply {
                color = BG_SECTION
                style = Paint.Style.FILL
            }
            // The header band is 16pt tall with bold label text on baseline +11; rows start 18pt
            // below it.
            canvas.drawRect(MARGIN, yPos, PAGE_WIDTH - MARGIN, yPos + 16f, headerBgPaint)
            val headerTextPaint = Paint(labelPaint).apply {
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            }
            // Day table columns sit at +8, +120, +200 and +280 from the margin; the row cells
            // below use the same offsets.
            canvas.drawText("HARI", MARGIN + 8f, yPos + 11f, headerTextPaint)
            canvas.drawText("HADIR", MARGIN + 120f, yPos + 11f, headerTextPaint)
            canvas.drawText("TOTAL", MARGIN + 200f, yPos + 11f, headerTextPaint)
            canvas.drawText("PERSENTASE", MARGIN + 280f, yPos + 11f, headerTextPaint)
            yPos += 18f

            // Each row asks for 16pt. On a new page it continues at the top without repeating the
            // header band.
            data.attendanceByDay.forEach { day ->
                yPos = state.breakPageIfNeeded(yPos, 16f)
                canvas = state.canvas
                // Example: a day rate of 59.9 falls below both 80 and 60 and is drawn in the error
                // color.
                val dayColor = when {
                    day.rate >= 80.0 -> STATUS_SUCCESS
                    day.rate >= 60.0 -> STATUS_WARNING
                    else -> STATUS_ERROR
                }
                val dayPaint = Paint(bodyMediumPaint).apply { color = dayColor }

                canvas.drawText(day.dayName, MARGIN + 8f, yPos + 11f, bodyMediumPaint)
                canvas.drawText("${day.present}", MARGIN + 120f, yPos + 11f, bodyMediumPaint)
                canvas.drawText("${day.total}", MARGIN + 200f, yPos + 11f, bodyMediumPaint)
                // "%.0f" rounds to a whole number, so 66.7 is drawn as "67%".
                canvas.drawText("${String.format("%.0f", day.rate)}%", MARGIN + 280f, yPos + 11f, dayPaint)
                yPos += 16f

                // Row separator
                canvas.drawLine(MARGIN, yPos, PAGE_WIDTH - MARGIN, yPos, dividerPaint)
            }
            // 8pt gap after the last row separator before the time table.
            yPos += 8f
        }

        // By Time
        if (data.attendanceByTime.isNotEmpty()) {
            // The same 80pt as in the classroom report keeps the caption, the header and the first
            // rows together below the day table.
            yPos = state.breakPageIfNeeded(yPos, 80f)
            // breakPageIfNeeded may have moved to a new page, so the canvas is refreshed before
            // the divider.
            canvas = state.canvas
            canvas.drawLine(MARGIN, yPos, PAGE_WIDTH - MARGIN, yPos, dividerPaint)
            yPos += 12f
            canvas.drawText("Kehadiran per Waktu Sesi:", MARGIN, yPos, labelPaint)
            yPos += 16f

            val headerBgPaint = Paint().apply {
                color = BG_SECTION
                style = Paint.Style.FILL
            }
            canvas.drawRect(MARGIN, yPos, PAGE_WIDTH - MARGIN, yPos + 16f, headerBgPaint)
            val headerTextPaint = Paint(labelPaint).apply {
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            }
            // The time table uses wider offsets than the day table: +8, +150, +220 and +290.
            canvas.drawText("WAKTU SESI", MARGIN + 8f, yPos + 11f, headerTextPaint)
            canvas.drawText("HADIR", MARGIN + 150f, yPos + 11f, headerTextPaint)
            canvas.drawText("TOTAL", MARGIN + 220f, yPos + 11f, headerTextPaint)
            canvas.drawText("PERSENTASE", MARGIN + 290f, yPos + 11f, headerTextPaint)
            yPos += 18f

            // Same per-row 16pt check and canvas refresh as the day rows.
            data.attendanceByTime.forEach { time ->
                yPos = state.breakPageIfNeeded(yPos, 16f)
                canvas = state.canvas
                val timeColor = when {
                    time.rate >= 80.0 -> STATUS_SUCCESS
                    time.rate >= 60.0 -> STATUS_WARNING
                    else -> STATUS_ERROR
                }
                val timePaint = Paint(bodyMediumPaint).apply { color = timeColor }

                canvas.drawText(time.timeLabel, MARGIN + 8f, yPos + 11f, bodyMediumPaint)
                canvas.drawText("${time.present}", MARGIN + 150f, yPos + 11f, bodyMediumPaint)
                canvas.drawText("${time.total}", MARGIN + 220f, yPos + 11f, bodyMediumPaint)
                canvas.drawText("${String.format("%.0f", time.rate)}%", MARGIN + 290f, yPos + 11f, timePaint)
                yPos += 16f

                // Row separator
                canvas.drawLine(MARGIN, yPos, PAGE_WIDTH - MARGIN, yPos, dividerPaint)
            }
            // Trailing 8pt gap. The returned y lies on whichever page the last row was drawn on.
            yPos += 8f
        }

        return yPos
    }

    /**
     * Draw call-to-action block with logo, app name and download info
     */
    private fun drawCtaSection(canvas: Canvas, startY: Float): Float {
        // The block runs top to bottom: separator, logo, app name, tagline, download line and web
        // address, all centered on x = 297.5.
        var yPos = startY

        // Thick separator above CTA
        val separatorPaint = Paint().apply {
            color = BRAND_PRIMARY
            strokeWidth = 2f
        }
        // A 2pt brand rule marks the top of the block, followed by 16pt of space.
        canvas.drawLine(MARGIN, yPos, PAGE_WIDTH - MARGIN, yPos, separatorPaint)
        yPos += 16f

        // The fallback square is 56pt, so logoX = 297.5 - 28 = 269.5; the logo top sits 16pt below
        // the space after the rule.
        val logoSize = 56f
        val logoX = PAGE_WIDTH / 2f - logoSize / 2
        val logoY = yPos + 16f

        // Try to draw actual logo bitmap first
        if (logoBitmap != null) {
            // Get original bitmap dimensions
            val origWidth = logoBitmap!!.width.toFloat()
            // The bitmap is read through !! at each use; this is only reached after the null check
            // on logoBitmap.
            val origHeight = logoBitmap!!.height.toFloat()

            // Calculate aspect ratio to preserve it
            val aspectRatio = origWidth / origHeight

            // Scale to the logo height, width follows the aspect ratio
            val displayWidth = aspectRatio * logoSize

            // Center the logo
            val centeredX = PAGE_WIDTH / 2f - displayWidth / 2

            // The source rect covers the whole bitmap, so it is scaled rather than cropped.
            val srcRect = Rect(0, 0, logoBitmap!!.width, logoBitmap!!.height)
            // The height is fixed at 56 and the width follows the aspect ratio; a 200 x 100 bitmap
            // becomes 112 x 56 with its left edge at 297.5 - 56 = 241.5.
            val dstRect = RectF(centeredX, logoY, centeredX + displayWidth, logoY + logoSize)

            val paint = Paint().apply {
                isAntiAlias = true
                isFilterBitmap = true
            }

            // isFilterBitmap smooths the scaling when the bitmap's pixel size differs from the
            // 56pt target.
            canvas.drawBitmap(logoBitmap!!, srcRect, dstRect, paint)
            println("✅ PDF: Drew actual logo bitmap (${logoBitmap!!.width}x${logoBitmap!!.height}, aspect: $aspectRatio)")
        } else {
            // Fallback: rounded brand square with "K"
            val logoBgPaint = Paint().apply {
                color = BRAND_PRIMARY
                style = Paint.Style.FILL
                isAntiAlias = true
            }
            // Without a bitmap a brand-colored 56pt rounded square is drawn in its place.
            canvas.drawRoundRect(RectF(logoX, logoY, logoX + logoSize, logoY + logoSize), 12f, 12f, logoBgPaint)

            // Center "K" text
            val letterPaint = Paint().apply {
                color = 0xFFFFFFFF.toInt()
                textSize = 32f
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                textAlign = Paint.Align.CENTER
                isAntiAlias = true
            }
            // With textAlign CENTER, x is the letter's center; its baseline sits 12pt below the
            // square's middle.
            canvas.drawText("K", logoX + logoSize / 2, logoY + logoSize / 2 + 12f, letterPaint)
        }

        // The text lines start 16pt below the logo box, whichever logo was drawn.
        yPos = logoY + logoSize + 16f

        // App name
        val appNamePaint = Paint().apply {
            color = BRAND_PRIMARY
            textSize = 18f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
        // Centered text paints place each line by its center at x = 297.5.
        canvas.drawText("Qurania", PAGE_WIDTH / 2f, yPos, appNamePaint)

        yPos += 18f

        // Tagline
        val taglinePaint = Paint().apply {
            color = TEXT_SECONDARY
            textSize = 11f
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
        canvas.drawText("Aplikasi Manajemen Tahfidz Al-Qur'an", PAGE_WIDTH / 2f, yPos, taglinePaint)

        yPos += 20f

        // Download text
        val downloadPaint = Paint().apply {
            color = TEXT_DARK
            textSize = 10f
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
        canvas.drawText("Download di Play Store & App Store", PAGE_WIDTH / 2f, yPos, downloadPaint)

        yPos += 16f

        // Website
        val websitePaint = Paint().apply {
            color = BRAND_PRIMARY
            textSize = 10f
            textAlign = Paint.Align.CENTER
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            isAntiAlias = true
        }
        canvas.drawText("qurania.example", PAGE_WIDTH / 2f, yPos, websitePaint)

        // Returns 20pt below the last baseline.
        return yPos + 20f
    }

    /**
     * Draw POINTS BREAKDOWN table (Ziyadah vs Murojaah)
     * with calculation details, balance ratio and targets
     */
    private fun drawPointsBreakdown(canvas: Canvas, data: StudentReportData, startY: Float): Float {
        // The table has a header band and two rows, followed by up to three summary lines of small
        // text.
        var yPos = startY

        // Table header - 4 columns: Kategori, Halaman, Juz, Poin
        val headerBgPaint = Paint().apply {
            color = BG_SECTION
            style = Paint.Style.FILL
        }
        // An 18pt gray header band; bold label copies place the text on baseline +12.
        canvas.drawRect(MARGIN, yPos, PAGE_WIDTH - MARGIN, yPos + 18f, headerBgPaint)
        val headerPaint = Paint(labelPaint).apply {
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }
        // Columns sit at +8, +200, +280 and +340; the values in both rows reuse these offsets.
        canvas.drawText("KATEGORI", MARGIN + 8f, yPos + 12f, headerPaint)
        canvas.drawText("HALAMAN", MARGIN + 200f, yPos + 12f, headerPaint)
        canvas.drawText("JUZ", MARGIN + 280f, yPos + 12f, headerPaint)
        canvas.drawText("POIN", MARGIN + 340f, yPos + 12f, headerPaint)
        yPos += 20f

        // Ziyadah row (hafalan baru) - 3 points per page
        canvas.drawText("Ziyadah (Hafalan Baru)", MARGIN + 8f, yPos + 12f, bodyMediumPaint)
        canvas.drawText("${data.ziyadahPages}", MARGIN + 200f, yPos + 12f, bodyMediumPaint)
        // The juz column of the Ziyadah row is always "-", and only the Murojaah row shows a juz
        // count.
        canvas.drawText("-", MARGIN + 280f, yPos + 12f, bodyMediumPaint) // Ziyadah tidak pakai juz
        canvas.drawText("${data.ziyadahPoints}", MARGIN + 340f, yPos + 12f, bodyMediumPaint)
        // 18 moves to the divider under the Ziyadah row, and 2 more sets the next row slightly
        // below it.
        yPos += 18f
        canvas.drawLine(MARGIN, yPos, PAGE_WIDTH - MARGIN, yPos, dividerPaint)
        yPos += 2f

        // Murojaah row - 2 points per page + 30 points per juz
        canvas.drawText("Murojaah (Pengulangan)", MARGIN + 8f, yPos + 12f, bodyMediumPaint)
        canvas.drawText("${data.murojaahPages}", MARGIN + 200f, yPos + 12f, bodyMediumPaint)
        canvas.drawText("${data.murojaahJuz}", MARGIN + 280f, yPos + 12f, bodyMediumPaint)
        canvas.drawText("${data.murojaahPoints}", MARGIN + 340f, yPos + 12f, bodyMediumPaint)
        // After the Murojaah row the step is 20, then 8 more under its divider before the summary
        // lines.
        yPos += 20f
        canvas.drawLine(MARGIN, yPos, PAGE_WIDTH - MARGIN, yPos, dividerPaint)
        yPos += 8f

        // Show points calculation breakdown
        if (data.basePoints > 0) {
            // Bonus system formula: Base Points × Quality Multiplier + Bonuses
            val calculationText = "Rincian: Poin Dasar ${data.basePoints} × Kualitas ${String.format("%.2f", data.qualityMultiplier)} + Bonus Keseimbangan ${data.balanceBonus} + Bonus Konsistensi ${data.consistencyBonus}"
            // When basePoints is above zero the breakdown line shows its parts: base points, the
            // quality multiplier with two decimals (0.9 prints as "0.90") and the two bonuses, all
            // read from data.
            canvas.drawText(
                calculationText,
                MARGIN + 8f, yPos + 10f,
                bodySmallPaint
            )
            yPos += 16f
        } else if (data.totalPoints > 0) {
            // Fallback: Show total points with monthly average
            val avgPointsPerMonth = when {
                // Used only when basePoints is zero but totalPoints is not. Integer division per
                // period label: 130 points in a label containing "Semester" gives 130 / 6 = 21 per
                // month, a label containing "Tahun" divides by 12, and any other label shows the
                // total itself.
                data.metadata.periodLabel.contains("Semester") -> data.totalPoints / 6
                data.metadata.periodLabel.contains("Tahun") -> data.totalPoints / 12
                else -> data.totalPoints
            }
            canvas.drawText(
                "Total Poin: ${data.totalPoints} (Rata-rata $avgPointsPerMonth poin/bulan)",
                MARGIN + 8f, yPos + 10f,
                bodySmallPaint
            )
            yPos += 16f
        }

        // Balance ratio
        val balanceColor = when {
            // The 0.8 to 1.2 range is inclusive. Example: 1.5 fails it and is not below 0.8, so
            // the text reads "Perlu lebih banyak Murojaah"; both unbalanced cases use the warning
            // color.
            data.balanceRatio >= 0.8 && data.balanceRatio <= 1.2 -> STATUS_SUCCESS // Balanced
            data.balanceRatio < 0.8 -> STATUS_WARNING // More ziyadah needed
            else -> STATUS_WARNING // More murojaah needed
        }
        val balanceText = when {
            data.balanceRatio >= 0.8 && data.balanceRatio <= 1.2 -> "Seimbang"
            data.balanceRatio < 0.8 -> "Perlu lebih banyak Ziyadah"
            else -> "Perlu lebih banyak Murojaah"
        }
        // A copy of bodySmallPaint takes the balance color, so later small text keeps the muted
        // default.
        val balancePaint = Paint(bodySmallPaint).apply { color = balanceColor }
        canvas.drawText(
            "Rasio Keseimbangan: ${String.format("%.1f", data.balanceRatio)}:1 ($balanceText)",
            MARGIN + 8f, yPos + 10f,
            balancePaint
        )
        yPos += 16f

        // Target info (only when a classroom target is set)
        if (data.classroomTarget > 0) {
            // Shown whenever a class target is set; the group target is printed next to it as the
            // raw value, so an unset group target prints as 0.
            val targetInfo = "Target Kelas: ${data.classroomTarget} poin  •  Target Grup: ${data.groupTarget} poin"
            canvas.drawText(
                targetInfo,
                MARGIN + 8f, yPos + 10f,
                bodySmallPaint
            )
            // The target line adds 14 rather than 16.
            yPos += 14f
        }

        // Returns below the last line drawn; its height depends on which of the optional lines
        // appeared.
        return yPos
    }

    // === Quran Summary Drawing Functions ===

    /**
     * Draw reading guidance section (sessions, errors, top error aspect, per-aspect breakdown)
     */
    private fun drawReadingSection(state: PdfPageState, data: StudentReportData, startY: Float): Float {
        // The canvas is held in a var because aspect rows can move to a new page through
        // breakPageIfNeeded.
        var canvas = state.canvas
        var yPos = startY

        // Three columns
        val boxWidth = CONTENT_WIDTH / 3

        // === Label bar ===
        val sesiBgPaint = Paint().apply {
            color = BG_SECTION
            style = Paint.Style.FILL
        }
        // A 16pt gray band holds three labels at 515 / 3 ≈ 171.67pt spacing.
        canvas.drawRect(MARGIN, yPos, PAGE_WIDTH - MARGIN, yPos + 16f, sesiBgPaint)
        canvas.drawText("Total Sesi", MARGIN + 4f, yPos + 11f, labelPaint)
        canvas.drawText("Total Kesalahan", MARGIN + boxWidth + 4f, yPos + 11f, labelPaint)
        canvas.drawText("Perlu Perhatian", MARGIN + boxWidth * 2 + 4f, yPos + 11f, labelPaint)
        yPos += 18f

        // Values sit 18pt below the band on baseline +12, in the same three columns.
        canvas.drawText("${data.readingSessions}", MARGIN + 4f, yPos + 12f, numberMediumPaint)

        // Total Kesalahan - color code
        val kesalahanPaint = if (data.readingErrors > 0) {
            // The error count turns to the warning color only when above zero, through a copy of
            // the shared paint.
            Paint(numberMediumPaint).apply { color = STATUS_WARNING }
        } else numberMediumPaint
        canvas.drawText("${data.readingErrors}", MARGIN + boxWidth + 4f, yPos + 12f, kesalahanPaint)

        // Area paling banyak salah
        val areaText = data.topErrorAspect ?: "-"
        // The third column prints the top error aspect as text in the warning color, or "-" in the
        // medium gray when there is none.
        val areaPaint = Paint(bodyMediumPaint).apply {
            color = if (data.topErrorAspect != null) STATUS_WARNING else TEXT_MEDIUM
        }
        canvas.drawText(areaText, MARGIN + boxWidth * 2 + 4f, yPos + 12f, areaPaint)

        // 20 clears the value row before the optional aspect list.
        yPos += 20f

        // Aspect breakdown if available
        if (data.aspectErrors.isNotEmpty()) {
            // The aspect list starts without its own space check; only its rows are checked.
            canvas.drawLine(MARGIN, yPos, PAGE_WIDTH - MARGIN, yPos, dividerPaint)
            yPos += 12f

            canvas.drawText("Rincian Kesalahan per Aspek:", MARGIN, yPos, labelPaint)
            yPos += 16f

            // At most the first five aspects are listed, in the order given by the data.
            data.aspectErrors.take(5).forEach { aspect ->
                yPos = state.breakPageIfNeeded(yPos, 16f)
                canvas = state.canvas
                // Example: an aspect at 22% passes the 15 test but not the 30 test, so it is drawn
                // in the warning color.
                val aspectColor = when {
                    aspect.percentage >= 30.0 -> STATUS_ERROR
                    aspect.percentage >= 15.0 -> STATUS_WARNING
                    else -> TEXT_DARK
                }
                val aspectPaint = Paint(bodyMediumPaint).apply {
                    color = aspectColor
                }
                // Bullets are drawn with their baseline at yPos itself, not at yPos + 11 as the
                // table rows are.
                canvas.drawText(
                    "• ${aspect.aspectName}: ${aspect.errorCount} kesalahan (${String.format("%.0f", aspect.percentage)}%)",
                    MARGIN + 8f, yPos,
                    aspectPaint
                )
                // Each bullet takes 16pt, the same height asked of breakPageIfNeeded.
                yPos += 16f
            }
        }

        return yPos
    }

    /**
     * Draw subsection title (smaller than section title)
     */
    private fun drawSubsectionTitle(canvas: Canvas, title: String, startY: Float): Float {
        // A 10pt bold title in medium gray, smaller than the bar-style section titles.
        val subsectionPaint = Paint().apply {
            color = TEXT_MEDIUM
            textSize = 10f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            isAntiAlias = true
        }
        // Baseline 10pt below startY; returns startY + 16.
        canvas.drawText(title, MARGIN, startY + 10f, subsectionPaint)
        return startY + 16f
    }

    /**
     * Draw classroom-level metric boxes (Total Poin, Rata-rata, Poin Tertinggi, Poin Terendah)
     * plus a row with target achievement when classroom and/or group targets are set
     */
    private fun drawClassroomMetricBoxes(canvas: Canvas, data: ClassroomReportData, startY: Float): Float {
        // Calculate average points per student
        val avgPoints = if (data.totalStudents > 0) data.totalPoints.toFloat() / data.totalStudents.toFloat() else 0f

        // First row: Total Poin and Rata-rata
        val boxWidth = 253.5f
        // boxWidth 253.5 is (515 - 8) / 2, so two boxes and one 8pt gap fill the content width;
        // rows step 68pt (60 box + 8 gap).
        val boxHeight = 60f
        val gap = 8f

        // The average is computed here as totalPoints / totalStudents, or 0 with no students; 1250
        // points over 25 students shows "50.0".
        drawMetricBox(canvas, MARGIN, startY, boxWidth, boxHeight,
            "${data.totalPoints}", "Total Poin Seluruh Siswa", BRAND_PRIMARY)
        drawMetricBox(canvas, MARGIN + boxWidth + gap, startY, boxWidth, boxHeight,
            "${String.format("%.1f", avgPoints)}", "Rata-rata Poin per Siswa", BRAND_SECONDARY)

        // Second row: Highest and Lowest
        val yPos2 = startY + boxHeight + gap
        // The student's name is added in parentheses only when a name is present; drawText does
        // not shorten long names.
        val highestLabel = if (data.highestPointsStudentName.isNotEmpty()) {
            "Poin Tertinggi (${data.highestPointsStudentName})"
        } else "Poin Tertinggi"
        val lowestLabel = if (data.lowestPointsStudentName.isNotEmpty()) {
            "Poin Terendah (${data.lowestPointsStudentName})"
        } else "Poin Terendah"

        // Highest is drawn in the success color and lowest in the error color, whatever their
        // values.
        drawMetricBox(canvas, MARGIN, yPos2, boxWidth, boxHeight,
            "${data.highestPoints}", highestLabel, STATUS_SUCCESS)
        drawMetricBox(canvas, MARGIN + boxWidth + gap, yPos2, boxWidth, boxHeight,
            "${data.lowestPoints}", lowestLabel, STATUS_ERROR)

        // Third row: Targets (if any exist)
        val yPos3 = yPos2 + boxHeight + gap
        // A third row appears only when at least one target is above zero.
        val hasClassroomTarget = data.classroomTarget > 0
        val hasGroupTarget = data.groupTarget > 0

        var finalY = yPos3
        if (hasClassroomTarget || hasGroupTarget) {
            if (hasClassroomTarget && hasGroupTarget) {
                // Both targets - show side by side
                val classroomColor = when {
                    // Thresholds compare the count with 80% and 50% of the class size. With 25
                    // students the cutoffs are 20 and 12.5, so 18 students meeting the target
                    // gives the warning color.
                    data.studentsMeetingClassroomTarget >= data.totalStudents * 0.8 -> STATUS_SUCCESS
                    data.studentsMeetingClassroomTarget >= data.totalStudents * 0.5 -> STATUS_WARNING
                    else -> STATUS_ERROR
                }
                drawMetricBox(canvas, MARGIN, yPos3, boxWidth, boxHeight,
                    "${data.studentsMeetingClassroomTarget}/${data.totalStudents}",
                    "Capai Target Kelas (${data.classroomTarget} poin)", classroomColor)

                val groupColor = when {
                    data.studentsMeetingGroupTarget >= data.totalStudents * 0.8 -> STATUS_SUCCESS
                    data.studentsMeetingGroupTarget >= data.totalStudents * 0.5 -> STATUS_WARNING
                    else -> STATUS_ERROR
                }
                drawMetricBox(canvas, MARGIN + boxWidth + gap, yPos3, boxWidth, boxHeight,
                    "${data.studentsMeetingGroupTarget}/${data.totalStudents}",
                    "Capai Target Grup (${data.groupTarget} poin)", groupColor)
                // With both targets the two boxes share the row. With one target a single box is
                // drawn on the left and the right half stays empty.
                finalY = yPos3 + boxHeight + gap
            } else if (hasClassroomTarget) {
                // Only classroom target
                val color = when {
                    data.studentsMeetingClassroomTarget >= data.totalStudents * 0.8 -> STATUS_SUCCESS
                    data.studentsMeetingClassroomTarget >= data.totalStudents * 0.5 -> STATUS_WARNING
                    else -> STATUS_ERROR
                }
                drawMetricBox(canvas, MARGIN, yPos3, boxWidth, boxHeight,
                    "${data.studentsMeetingClassroomTarget}/${data.totalStudents}",
                    "Capai Target Kelas (${data.classroomTarget} poin)", color)
                finalY = yPos3 + boxHeight + gap
            } else {
                // Only group target
                val color = when {
                    data.studentsMeetingGroupTarget >= data.totalStudents * 0.8 -> STATUS_SUCCESS
                    data.studentsMeetingGroupTarget >= data.totalStudents * 0.5 -> STATUS_WARNING
                    else -> STATUS_ERROR
                }
                drawMetricBox(canvas, MARGIN, yPos3, boxWidth, boxHeight,
                    "${data.studentsMeetingGroupTarget}/${data.totalStudents}",
                    "Capai Target Grup (${data.groupTarget} poin)", color)
                finalY = yPos3 + boxHeight + gap
            }
        }

        // Returns 136pt below the start with no targets, or 204pt when a third row is drawn.
        return finalY
    }

    /**
     * Draw classroom-level points breakdown table (Ziyadah, Murojaah, total)
     * with page/juz/points/average columns
     */
    private fun drawClassroomPointsBreakdown(canvas: Canvas, data: ClassroomReportData, startY: Float): Float {
        // A five-column table: header, Ziyadah, Murojaah and a bold total row.
        var yPos = startY

        // Table header - 5 columns: Kategori, Halaman, Juz, Poin, Rata-rata
        val headerBgPaint = Paint().apply {
            color = BG_SECTION
            style = Paint.Style.FILL
        }
        // The 18pt header band uses bold label copies at baseline +12.
        canvas.drawRect(MARGIN, yPos, PAGE_WIDTH - MARGIN, yPos + 18f, headerBgPaint)
        val headerPaint = Paint(labelPaint).apply {
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }
        // Columns at +8, +180, +260, +320 and +400, shared by the header and all three rows.
        canvas.drawText("KATEGORI", MARGIN + 8f, yPos + 12f, headerPaint)
        canvas.drawText("HALAMAN", MARGIN + 180f, yPos + 12f, headerPaint)
        canvas.drawText("JUZ", MARGIN + 260f, yPos + 12f, headerPaint)
        canvas.drawText("POIN", MARGIN + 320f, yPos + 12f, headerPaint)
        canvas.drawText("RATA-RATA", MARGIN + 400f, yPos + 12f, headerPaint)
        yPos += 20f

        // Ziyadah row (hafalan baru)
        canvas.drawText("Ziyadah (Hafalan Baru)", MARGIN + 8f, yPos + 12f, bodyMediumPaint)
        canvas.drawText("${data.ziyadahTotalPages}", MARGIN + 180f, yPos + 12f, bodyMediumPaint)
        canvas.drawText("-", MARGIN + 260f, yPos + 12f, bodyMediumPaint) // Ziyadah tidak pakai juz
        canvas.drawText("${data.ziyadahTotalPoints}", MARGIN + 320f, yPos + 12f, bodyMediumPaint)
        // "%.1f" shows averages with one decimal, e.g. 12.5.
        canvas.drawText("${String.format("%.1f", data.ziyadahAveragePerStudent)}", MARGIN + 400f, yPos + 12f, bodyMediumPaint)
        yPos += 18f
        // The next row starts at the divider's y, so its text baseline sits 12 below the line.
        canvas.drawLine(MARGIN, yPos, PAGE_WIDTH - MARGIN, yPos, dividerPaint)

        // Murojaah row (pengulangan)
        canvas.drawText("Murojaah (Pengulangan)", MARGIN + 8f, yPos + 12f, bodyMediumPaint)
        canvas.drawText("${data.murojaahTotalPages}", MARGIN + 180f, yPos + 12f, bodyMediumPaint)
        canvas.drawText("${data.murojaahTotalJuz}", MARGIN + 260f, yPos + 12f, bodyMediumPaint)
        canvas.drawText("${data.murojaahTotalPoints}", MARGIN + 320f, yPos + 12f, bodyMediumPaint)
        canvas.drawText("${String.format("%.1f", data.murojaahAveragePerStudent)}", MARGIN + 400f, yPos + 12f, bodyMediumPaint)
        yPos += 18f
        canvas.drawLine(MARGIN, yPos, PAGE_WIDTH - MARGIN, yPos, dividerPaint)

        // Total row
        val totalPaint = Paint(bodyMediumPaint).apply {
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }
        canvas.drawText("TOTAL", MARGIN + 8f, yPos + 12f, totalPaint)
        // Total pages add both rows, e.g. 40 Ziyadah + 60 Murojaah pages = 100.
        canvas.drawText("${data.ziyadahTotalPages + data.murojaahTotalPages}", MARGIN + 180f, yPos + 12f, totalPaint)
        // The total juz equals the Murojaah juz, since Ziyadah has no juz column.
        canvas.drawText("${data.murojaahTotalJuz}", MARGIN + 260f, yPos + 12f, totalPaint)
        // The point total comes from data.totalPoints rather than from adding the two row values.
        canvas.drawText("${data.totalPoints}", MARGIN + 320f, yPos + 12f, totalPaint)
        // The average column uses data.averagePoints as given.
        canvas.drawText("${String.format("%.1f", data.averagePoints)}", MARGIN + 400f, yPos + 12f, totalPaint)
        yPos += 20f

        // Returns startY + 76 (20 + 18 + 18 + 20).
        return yPos
    }

    /**
     * Draw points ranking with automatic page breaks
     */
    private fun drawPointsRankingWithPageBreaks(state: PdfPageState, data: ClassroomReportData) {
        // The paints are built once per call and captured by the local header function and the row
        // loop.
        val headerBgPaint = Paint().apply {
            color = BG_SECTION
            style = Paint.Style.FILL
        }

        // The header uses a 7pt bold copy of labelPaint and rows an 8pt copy of bodyMediumPaint,
        // so all columns fit at the tight offsets below.
        val boldPaint = Paint(labelPaint).apply {
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            textSize = 7f
        }

        // Table rows
        val rowPaint = Paint(bodyMediumPaint).apply {
            textSize = 8f
        }

        // Column positions
        val colNoX = MARGIN + 4f         // NO column
        // The name column is 127pt wide (from +28 to +155); this is why long names are cut below.
        val colNameX = MARGIN + 28f      // NAMA SISWA column
        val colPointsX = MARGIN + 155f   // POIN column
        val colZiyadahX = MARGIN + 195f  // ZIYADAH column
        val colMurojaahX = MARGIN + 250f // MUROJAAH column

        // Check which targets to show
        val hasGroupTarget = data.groupTarget > 0
        val hasClassroomTarget = data.classroomTarget > 0
        // Percentage columns depend on which targets are set: two columns with both, one with
        // either, none with neither.
        val hasBothTargets = hasGroupTarget && hasClassroomTarget

        // Column positions for target percentages
        val colClassroomPctX = MARGIN + 340f // % KELAS column
        // The group percentage column at +430 is used only when both targets exist.
        val colGroupPctX = MARGIN + 430f     // % GRUP column

        // Helper to draw table header
        fun drawTableHeader() {
            // The local function always draws at state.yPos on state.canvas, so it also serves the
            // header repeated after a page break.
            state.canvas.drawRect(MARGIN, state.yPos, PAGE_WIDTH - MARGIN, state.yPos + 18f, headerBgPaint)

            state.canvas.drawText("NO", colNoX, state.yPos + 12f, boldPaint)
            state.canvas.drawText("NAMA SISWA", colNameX, state.yPos + 12f, boldPaint)
            state.canvas.drawText("POIN", colPointsX, state.yPos + 12f, boldPaint)
            state.canvas.drawText("ZIYADAH", colZiyadahX, state.yPos + 12f, boldPaint)
            state.canvas.drawText("MUROJAAH", colMurojaahX, state.yPos + 12f, boldPaint)

            // Draw target columns based on configuration
            if (hasBothTargets) {
                // With both targets the class percentage goes at +340 and the group percentage at
                // +430.
                state.canvas.drawText("% KELAS", colClassroomPctX, state.yPos + 12f, boldPaint)
                state.canvas.drawText("% GRUP", colGroupPctX, state.yPos + 12f, boldPaint)
            } else if (hasGroupTarget) {
                // With only a group target its percentage takes the first column position at +340.
                state.canvas.drawText("% GRUP", colClassroomPctX, state.yPos + 12f, boldPaint)
            } else if (hasClassroomTarget) {
                state.canvas.drawText("% KELAS", colClassroomPctX, state.yPos + 12f, boldPaint)
            }
            // If neither target exists, show no percentage columns

            state.yPos += 20f
        }

        // Draw table header
        drawTableHeader()

        // Rows follow the list order; rank numbers and medals come from each student's rank field,
        // so tied ranks show the same label.
        data.topStudents.forEach { student ->
            fun getPercentageColor(percent: Int): Int {
                // Example: 85% passes 80 but not 100, so it is drawn in the brand color; 45% falls
                // through to the error color.
                return when {
                    percent >= 100 -> STATUS_SUCCESS
                    percent >= 80 -> BRAND_PRIMARY
                    percent >= 50 -> STATUS_WARNING
                    else -> STATUS_ERROR
                }
            }

            // Check if we need a new page
            if (state.needsSpace(22f)) {
                // Each row needs 22pt (18 row plus the separator); when it does not fit, a new
                // page gets a continuation caption and the header again.
                state.startNewPage()
                // Draw section header continuation
                state.canvas.drawText("Peringkat Poin Hafalan (lanjutan)", MARGIN, state.yPos, labelPaint)
                state.yPos += 16f
                drawTableHeader()
            }

            // Ranks 1 to 3 become medal characters and all others "n."; ranks come from the data,
            // not from list positions.
            val rankText = when (student.rank) {
                1 -> "🥇"
                2 -> "🥈"
                3 -> "🥉"
                else -> "${student.rank}."
            }

            // Truncate name if too long
            val displayName = if (student.name.length > 18) {
                "${student.name.take(16)}.."
            } else {
                student.name
            }

            // Names longer than 18 characters were cut to 16 plus "..", so a 20-character name
            // prints as 18 characters and stays left of the POIN column.
            state.canvas.drawText(rankText, colNoX, state.yPos + 12f, rowPaint)
            state.canvas.drawText(displayName, colNameX, state.yPos + 12f, rowPaint)
            state.canvas.drawText("${student.points}", colPointsX, state.yPos + 12f, rowPaint)
            state.canvas.drawText("${student.ziyadahPages} hlm", colZiyadahX, state.yPos + 12f, rowPaint)
            // Juz are shown only when above zero, as "12hlm/1juz"; otherwise just the pages with "
            // hlm".
            val murojaahDisplay = if (student.murojaahJuz > 0) {
                "${student.murojaahPages}hlm/${student.murojaahJuz}juz"
            } else {
                "${student.murojaahPages} hlm"
            }
            state.canvas.drawText(murojaahDisplay, colMurojaahX, state.yPos + 12f, rowPaint)

            // Draw percentage values based on target configuration
            if (hasBothTargets) {
                // Each percentage gets its own colored copy of the row paint, chosen by
                // getPercentageColor.
                val classroomPaint = Paint(rowPaint).apply {
                    color = getPercentageColor(student.classroomTargetPercentage)
                }
                val groupPaint = Paint(rowPaint).apply {
                    color = getPercentageColor(student.groupTargetPercentage)
                }
                state.canvas.drawText("${student.classroomTargetPercentage}%", colClassroomPctX, state.yPos + 12f, classroomPaint)
                state.canvas.drawText("${student.groupTargetPercentage}%", colGroupPctX, state.yPos + 12f, groupPaint)
            } else if (hasGroupTarget) {
                val groupPaint = Paint(rowPaint).apply {
                    color = getPercentageColor(student.groupTargetPercentage)
                }
                // The group value goes in the +340 slot, matching the header drawn for this case.
                state.canvas.drawText("${student.groupTargetPercentage}%", colClassroomPctX, state.yPos + 12f, groupPaint)
            } else if (hasClassroomTarget) {
                val classroomPaint = Paint(rowPaint).apply {
                    color = getPercentageColor(student.classroomTargetPercentage)
                }
                state.canvas.drawText("${student.classroomTargetPercentage}%", colClassroomPctX, state.yPos + 12f, classroomPaint)
            }
            // If neither target exists, don't show any percentage values

            state.yPos += 18f
            // The separator is drawn at the new yPos, which is where the next row's needsSpace
            // check starts.
            state.canvas.drawLine(MARGIN, state.yPos, PAGE_WIDTH - MARGIN, state.yPos, dividerPaint)
        }

        // 8pt gap after the table for the attendance section that follows.
        state.yPos += 8f
    }

    /**
     * Draw attendance summary for classroom
     * Shows: Persentase Kehadiran + breakdown (Hadir, Sakit, Izin, Alpha)
     */
    private fun drawClassroomAttendanceSection(canvas: Canvas, data: ClassroomReportData, startY: Float): Float {
        var yPos = startY

        // Example: 62.5% passes only the 60 test and is drawn in the warning color.
        val rateColor = when {
            data.averageAttendanceRate >= 80.0 -> STATUS_SUCCESS
            data.averageAttendanceRate >= 60.0 -> STATUS_WARNING
            else -> STATUS_ERROR
        }

        // Hero Attendance Rate Display
        val boxWidth = 253.5f
        val boxHeight = 60f

        // Two 253.5pt boxes side by side: the rate with one decimal and the total session count.
        drawMetricBox(canvas, MARGIN, yPos,
            boxWidth, boxHeight,
            "${String.format("%.1f%%", data.averageAttendanceRate)}", "Persentase Kehadiran Seluruh Siswa", rateColor)

        // The session total is the sum of the four counts, e.g. 300 present + 10 sick + 5
        // permission + 5 Alpha = 320.
        drawMetricBox(canvas, MARGIN + boxWidth + 8f, yPos,
            boxWidth, boxHeight,
            "${data.totalPresent + data.totalSick + data.totalPermission + data.totalAlpha}", "Total Sesi Kehadiran", BRAND_PRIMARY)

        // 68 = 60 for the box plus 8 for the gap.
        yPos += 68f

        // Attendance breakdown (4 metric boxes)
        val smallBoxWidth = (CONTENT_WIDTH - 24f) / 4
        // smallBoxWidth is (515 - 24) / 4 = 122.75, leaving room for three 8pt gaps; box i starts
        // at 40 + 130.75i.
        val smallBoxHeight = 50f

        drawSmallMetricBox(canvas, MARGIN, yPos,
            smallBoxWidth, smallBoxHeight,
            "${data.totalPresent}", "Hadir", STATUS_SUCCESS)

        drawSmallMetricBox(canvas, MARGIN + smallBoxWidth + 8f, yPos,
            smallBoxWidth, smallBoxHeight,
            "${data.totalSick}", "Sakit", STATUS_WARNING)

        drawSmallMetricBox(canvas, MARGIN + (smallBoxWidth + 8f) * 2, yPos,
            smallBoxWidth, smallBoxHeight,
            "${data.totalPermission}", "Izin", BRAND_SECONDARY)

        drawSmallMetricBox(canvas, MARGIN + (smallBoxWidth + 8f) * 3, yPos,
            smallBoxWidth, smallBoxHeight,
            "${data.totalAlpha}", "Alpha", STATUS_ERROR)

        // The row of small boxes takes 58 (50 + 8).
        yPos += smallBoxHeight + 8f

        // Alert for alpha if any
        if (data.totalAlpha > 0) {
            val alertPaint = Paint().apply {
                color = STATUS_ERROR
                textSize = 9f
                isAntiAlias = true
            }
            // An alert line is drawn only when Alpha is above zero, in 9pt red built inline.
            canvas.drawText("⚠ Terdapat ${data.totalAlpha} kehadiran tanpa keterangan (Alpha)",
                MARGIN, yPos + 8f, alertPaint)
            yPos += 16f
        }

        // Returns 126pt below the start, or 142pt with the Alpha alert.
        return yPos
    }

    /**
     * Draw attendance patterns with page break support
     * Shows attendance by day and by session time
     */
    private fun drawClassroomAttendancePatternsWithPageBreaks(state: PdfPageState, data: ClassroomReportData) {
        // One bold header paint serves both tables and their repeated headers on new pages.
        val headerBgPaint = Paint().apply {
            color = BG_SECTION
            style = Paint.Style.FILL
        }
        val boldPaint = Paint(labelPaint).apply {
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }

        // By Day
        if (data.attendanceByDay.isNotEmpty()) {
            // 80pt keeps the divider, caption, header and first rows together.
            if (state.needsSpace(80f)) {
                state.startNewPage()
            }

            // Divider, caption 12 below it and header band 16 further down, the same layout as the
            // student version.
            state.canvas.drawLine(MARGIN, state.yPos, PAGE_WIDTH - MARGIN, state.yPos, dividerPaint)
            state.yPos += 12f
            state.canvas.drawText("Kehadiran per Hari:", MARGIN, state.yPos, labelPaint)
            state.yPos += 16f

            // Table header
            state.canvas.drawRect(MARGIN, state.yPos, PAGE_WIDTH - MARGIN, state.yPos + 16f, headerBgPaint)
            state.canvas.drawText("HARI", MARGIN + 8f, state.yPos + 11f, boldPaint)
            state.canvas.drawText("HADIR", MARGIN + 120f, state.yPos + 11f, boldPaint)
            state.canvas.drawText("TOTAL", MARGIN + 200f, state.yPos + 11f, boldPaint)
            state.canvas.drawText("PERSENTASE", MARGIN + 280f, state.yPos + 11f, boldPaint)
            state.yPos += 18f

            // Before each row 20pt is checked (16 row plus margin). On a new page a "(lanjutan)"
            // caption and the header band are drawn again before the row.
            data.attendanceByDay.forEach { day ->
                if (state.needsSpace(20f)) {
                    state.startNewPage()
                    state.canvas.drawText("Kehadiran per Hari (lanjutan):", MARGIN, state.yPos, labelPaint)
                    state.yPos += 16f
                    state.canvas.drawRect(MARGIN, state.yPos, PAGE_WIDTH - MARGIN, state.yPos + 16f, headerBgPaint)
                    state.canvas.drawText("HARI", MARGIN + 8f, state.yPos + 11f, boldPaint)
                    state.canvas.drawText("HADIR", MARGIN + 120f, state.yPos + 11f, boldPaint)
                    state.canvas.drawText("TOTAL", MARGIN + 200f, state.yPos + 11f, boldPaint)
                    state.canvas.drawText("PERSENTASE", MARGIN + 280f, state.yPos + 11f, boldPaint)
                    state.yPos += 18f
                }

                // Example: a 100% day rate is drawn in the success color, 70% in the warning
                // color.
                val dayColor = when {
                    day.rate >= 80.0 -> STATUS_SUCCESS
                    day.rate >= 60.0 -> STATUS_WARNING
                    else -> STATUS_ERROR
                }
                val dayPaint = Paint(bodyMediumPaint).apply { color = dayColor }

                // Translate day name to Bahasa Indonesia
                val translatedDayName = translateDayToIndonesian(day.dayName)

                // Day names pass through translateDayToIndonesian first, so English names from the
                // data print in Indonesian.
                state.canvas.drawText(translatedDayName, MARGIN + 8f, state.yPos + 11f, bodyMediumPaint)
                state.canvas.drawText("${day.present}", MARGIN + 120f, state.yPos + 11f, bodyMediumPaint)
                state.canvas.drawText("${day.total}", MARGIN + 200f, state.yPos + 11f, bodyMediumPaint)
                state.canvas.drawText("${String.format("%.0f", day.rate)}%", MARGIN + 280f, state.yPos + 11f, dayPaint)
                state.yPos += 16f

                // Row separator
                state.canvas.drawLine(MARGIN, state.yPos, PAGE_WIDTH - MARGIN, state.yPos, dividerPaint)
            }
            state.yPos += 8f
        }

        // By Session Time
        if (data.attendanceByTime.isNotEmpty()) {
            // The session time table gets its own 80pt check, so it may start on a new page even
            // when the day table ended mid-page.
            if (state.needsSpace(80f)) {
                state.startNewPage()
            }

            state.canvas.drawLine(MARGIN, state.yPos, PAGE_WIDTH - MARGIN, state.yPos, dividerPaint)
            state.yPos += 12f
            state.canvas.drawText("Kehadiran per Waktu Sesi:", MARGIN, state.yPos, labelPaint)
            state.yPos += 16f

            // Table header
            state.canvas.drawRect(MARGIN, state.yPos, PAGE_WIDTH - MARGIN, state.yPos + 16f, headerBgPaint)
            state.canvas.drawText("WAKTU SESI", MARGIN + 8f, state.yPos + 11f, boldPaint)
            state.canvas.drawText("HADIR", MARGIN + 150f, state.yPos + 11f, boldPaint)
            state.canvas.drawText("TOTAL", MARGIN + 220f, state.yPos + 11f, boldPaint)
            state.canvas.drawText("PERSENTASE", MARGIN + 290f, state.yPos + 11f, boldPaint)
            state.yPos += 18f

            // Same per-row 20pt check and header repeat as the day table, with the session time
            // columns.
            data.attendanceByTime.forEach { time ->
                if (state.needsSpace(20f)) {
                    state.startNewPage()
                    state.canvas.drawText("Kehadiran per Waktu Sesi (lanjutan):", MARGIN, state.yPos, labelPaint)
                    state.yPos += 16f
                    state.canvas.drawRect(MARGIN, state.yPos, PAGE_WIDTH - MARGIN, state.yPos + 16f, headerBgPaint)
                    state.canvas.drawText("WAKTU SESI", MARGIN + 8f, state.yPos + 11f, boldPaint)
                    state.canvas.drawText("HADIR", MARGIN + 150f, state.yPos + 11f, boldPaint)
                    state.canvas.drawText("TOTAL", MARGIN + 220f, state.yPos + 11f, boldPaint)
                    state.canvas.drawText("PERSENTASE", MARGIN + 290f, state.yPos + 11f, boldPaint)
                    state.yPos += 18f
                }

                val timeColor = when {
                    time.rate >= 80.0 -> STATUS_SUCCESS
                    time.rate >= 60.0 -> STATUS_WARNING
                    else -> STATUS_ERROR
                }
                val timePaint = Paint(bodyMediumPaint).apply { color = timeColor }

                // Time labels print as given, with no translation or shortening.
                state.canvas.drawText(time.timeLabel, MARGIN + 8f, state.yPos + 11f, bodyMediumPaint)
                state.canvas.drawText("${time.present}", MARGIN + 150f, state.yPos + 11f, bodyMediumPaint)
                state.canvas.drawText("${time.total}", MARGIN + 220f, state.yPos + 11f, bodyMediumPaint)
                state.canvas.drawText("${String.format("%.0f", time.rate)}%", MARGIN + 290f, state.yPos + 11f, timePaint)
                state.yPos += 16f

                // Row separator
                state.canvas.drawLine(MARGIN, state.yPos, PAGE_WIDTH - MARGIN, state.yPos, dividerPaint)
            }
            // Like the other page-break helpers, this leaves state.yPos 8pt below the last row and
            // returns nothing.
            state.yPos += 8f
        }
    }

    /**
     * Translate English day name to Bahasa Indonesia
     */
    private fun translateDayToIndonesian(dayName: String): String {
        // Matching ignores case through lowercase(). Any name other than the seven English day
        // names, including names already in Indonesian, is returned unchanged.
        return when (dayName.lowercase()) {
            "monday" -> "Senin"
            "tuesday" -> "Selasa"
            "wednesday" -> "Rabu"
            "thursday" -> "Kamis"
            "friday" -> "Jumat"
            "saturday" -> "Sabtu"
            "sunday" -> "Minggu"
            else -> dayName
        }
    }

    /**
     * Draw attendance ranking with automatic page breaks
     */
    private fun drawAttendanceRankingWithPageBreaks(state: PdfPageState, data: ClassroomReportData) {
        // The header is drawn once here and again inline after each page break, with columns at
        // +8, +80, +280, +340 and +400.
        val headerBgPaint = Paint().apply {
            color = BG_SECTION
            style = Paint.Style.FILL
        }
        val boldPaint = Paint(labelPaint).apply {
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }

        // Table header
        state.canvas.drawRect(MARGIN, state.yPos, PAGE_WIDTH - MARGIN, state.yPos + 18f, headerBgPaint)
        state.canvas.drawText("PERINGKAT", MARGIN + 8f, state.yPos + 12f, boldPaint)
        state.canvas.drawText("NAMA SISWA", MARGIN + 80f, state.yPos + 12f, boldPaint)
        state.canvas.drawText("HADIR", MARGIN + 280f, state.yPos + 12f, boldPaint)
        state.canvas.drawText("TOTAL", MARGIN + 340f, state.yPos + 12f, boldPaint)
        state.canvas.drawText("PERSENTASE", MARGIN + 400f, state.yPos + 12f, boldPaint)
        state.yPos += 20f

        // Rows follow list order; each checks 22pt and repeats the caption and header on a new
        // page.
        data.attendanceRanking.forEach { student ->
            if (state.needsSpace(22f)) {
                state.startNewPage()
                state.canvas.drawText("Peringkat Kehadiran (lanjutan)", MARGIN, state.yPos, labelPaint)
                state.yPos += 16f
                state.canvas.drawRect(MARGIN, state.yPos, PAGE_WIDTH - MARGIN, state.yPos + 18f, headerBgPaint)
                state.canvas.drawText("PERINGKAT", MARGIN + 8f, state.yPos + 12f, boldPaint)
                state.canvas.drawText("NAMA SISWA", MARGIN + 80f, state.yPos + 12f, boldPaint)
                state.canvas.drawText("HADIR", MARGIN + 280f, state.yPos + 12f, boldPaint)
                state.canvas.drawText("TOTAL", MARGIN + 340f, state.yPos + 12f, boldPaint)
                state.canvas.drawText("PERSENTASE", MARGIN + 400f, state.yPos + 12f, boldPaint)
                state.yPos += 20f
            }

            // Medals for ranks 1 to 3 come from the rank field, so tied students share one.
            val rankText = when (student.rank) {
                1 -> "🥇"
                2 -> "🥈"
                3 -> "🥉"
                else -> "${student.rank}."
            }

            // Example: 81% is drawn in the success color, 59% in the error color.
            val rateColor = when {
                student.attendanceRate >= 80.0 -> STATUS_SUCCESS
                student.attendanceRate >= 60.0 -> STATUS_WARNING
                else -> STATUS_ERROR
            }
            val ratePaint = Paint(bodyMediumPaint).apply { color = rateColor }

            state.canvas.drawText(rankText, MARGIN + 8f, state.yPos + 12f, bodyMediumPaint)
            // Names are drawn in full here; a long name can reach the HADIR column at +280.
            state.canvas.drawText(student.name, MARGIN + 80f, state.yPos + 12f, bodyMediumPaint)
            state.canvas.drawText("${student.presentSessions}", MARGIN + 280f, state.yPos + 12f, bodyMediumPaint)
            state.canvas.drawText("${student.totalSessions}", MARGIN + 340f, state.yPos + 12f, bodyMediumPaint)
            // The rate is rounded to a whole percent with "%.0f".
            state.canvas.drawText("${String.format("%.0f", student.attendanceRate)}%", MARGIN + 400f, state.yPos + 12f, ratePaint)

            state.yPos += 18f
            state.canvas.drawLine(MARGIN, state.yPos, PAGE_WIDTH - MARGIN, state.yPos, dividerPaint)
        }

        // 8pt gap below the last separator.
        state.yPos += 8f
    }

    /**
     * Draw Juz completion table with automatic page breaks
     */
    private fun drawJuzCompletionWithPageBreaks(state: PdfPageState, data: ClassroomReportData) {
        // The header paint is built once and used by the local header function on every page.
        val headerBgPaint = Paint().apply {
            color = BG_SECTION
            style = Paint.Style.FILL
        }
        val boldPaint = Paint(labelPaint).apply {
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }

        // Column positions
        val colNoX = MARGIN + 8f
        // Columns sit at +8 for the rank, +80 for the name and +350 for the juz count.
        val colNameX = MARGIN + 80f
        val colJuzX = MARGIN + 350f

        // Draw table header
        fun drawTableHeader() {
            // The local function draws on state.canvas at state.yPos, so it works on whichever
            // page is current.
            state.canvas.drawRect(MARGIN, state.yPos, PAGE_WIDTH - MARGIN, state.yPos + 18f, headerBgPaint)
            state.canvas.drawText("NO", colNoX, state.yPos + 12f, boldPaint)
            state.canvas.drawText("NAMA SISWA", colNameX, state.yPos + 12f, boldPaint)
            state.canvas.drawText("TOTAL JUZ SELESAI", colJuzX, state.yPos + 12f, boldPaint)
            state.yPos += 20f
        }

        drawTableHeader()

        data.juzCompletionList.forEach { student ->
            // Check if we need a new page
            if (state.needsSpace(22f)) {
                // Each row needs 22pt; a break adds a continuation caption and repeats the header.
                state.startNewPage()
                // Draw section header continuation
                state.canvas.drawText("Total Hafalan Selesai (lanjutan)", MARGIN, state.yPos, labelPaint)
                state.yPos += 16f
                drawTableHeader()
            }

            // Medal emoji for top 3
            val rankText = when (student.rank) {
                // Medals for ranks 1 to 3 from the rank field; other ranks print as "n.".
                1 -> "🥇"
                2 -> "🥈"
                3 -> "🥉"
                else -> "${student.rank}."
            }

            // Color based on juz count
            val juzColor = when {
                // Example: 12 juz passes only the 5 test and is drawn in the warning color; 30 or
                // more is drawn in the success color.
                student.completedJuz >= 30 -> STATUS_SUCCESS
                student.completedJuz >= 15 -> BRAND_PRIMARY
                student.completedJuz >= 5 -> STATUS_WARNING
                else -> TEXT_DARK
            }
            val juzPaint = Paint(bodyMediumPaint).apply { color = juzColor }

            state.canvas.drawText(rankText, colNoX, state.yPos + 12f, bodyMediumPaint)
            state.canvas.drawText(student.name, colNameX, state.yPos + 12f, bodyMediumPaint)
            // The count is followed by " Juz" in the color chosen above.
            state.canvas.drawText("${student.completedJuz} Juz", colJuzX, state.yPos + 12f, juzPaint)

            state.yPos += 18f
            state.canvas.drawLine(MARGIN, state.yPos, PAGE_WIDTH - MARGIN, state.yPos, dividerPaint)
        }

        // 8pt gap below the table.
        state.yPos += 8f
    }

    // === Group Report Helper Functions ===

    /**
     * Draw group-level metric boxes (Total Poin, Rata-rata Poin per Siswa)
     */
    private fun drawGroupMetricBoxes(canvas: Canvas, data: GroupReportData, startY: Float): Float {
        // The average is computed here, or 0 with no students; 300 points over 12 students shows
        // "25.0".
        val avgPoints = if (data.totalStudents > 0) data.totalPoints.toFloat() / data.totalStudents else 0f

        drawMetricBox(canvas, MARGIN, startY,
            253.5f, 60f,
            "${data.totalPoints}", "Total Poin Seluruh Siswa", BRAND_PRIMARY)

        drawMetricBox(canvas, MARGIN + 253.5f + 8f, startY,
            253.5f, 60f,
            String.format("%.1f", avgPoints), "Rata-rata Poin per Siswa", BRAND_SECONDARY)

        // One 68pt row: 60 box plus 8 gap.
        return startY + 60f + 8f
    }

    /**
     * Draw group-level points metric boxes with (x/y) format
     */
    private fun drawGroupPointsMetricBoxes(canvas: Canvas, data: GroupReportData, startY: Float): Float {
        // First row: Total Poin and Rata-rata
        drawMetricBox(canvas, MARGIN, startY,
            253.5f, 60f,
            "${data.totalPoints}", "Total Poin Seluruh Siswa", BRAND_PRIMARY)

        // Unlike the classroom version, the average comes from data.averagePoints instead of being
        // computed here.
        drawMetricBox(canvas, MARGIN + 253.5f + 8f, startY,
            253.5f, 60f,
            "${String.format("%.1f", data.averagePoints)}", "Rata-rata Poin per Siswa", BRAND_SECONDARY)

        // yPos moves past the first row; the target row is optional.
        var yPos = startY + 60f + 8f

        // Second row: Target Achievement (if target exists)
        if (data.targetPoints > 0) {
            // One color serves both target boxes, chosen from the achievement percentage: 65.0
            // gives the warning color.
            val targetColor = when {
                data.achievementPercentage >= 80.0 -> STATUS_SUCCESS
                data.achievementPercentage >= 50.0 -> STATUS_WARNING
                else -> STATUS_ERROR
            }

            // The count is shown as achieved over total students, e.g. "9/20".
            drawMetricBox(canvas, MARGIN, yPos,
                253.5f, 60f,
                "${data.studentsAchievedTarget}/${data.totalStudents}",
                "Siswa Mencapai Target", targetColor)

            drawMetricBox(canvas, MARGIN + 253.5f + 8f, yPos,
                253.5f, 60f,
                "${String.format("%.1f%%", data.achievementPercentage)}",
                "Persentase Pencapaian", targetColor)

            yPos += 60f + 8f
        }

        // Returns 68pt below the start, or 136pt when a target exists.
        return yPos
    }

    /**
     * Draw group-level quality, consistency, and balance metrics
     */
    private fun drawGroupQualityConsistencyBalance(canvas: Canvas, data: GroupReportData, startY: Float): Float {
        // (515 - 16) / 3 ≈ 166.33pt per box, with two 8pt gaps between the three boxes.
        val boxWidth = (CONTENT_WIDTH - 16f) / 3 // 3 columns with 8pt gaps
        val boxHeight = 55f

        // Quality metric
        val qualityColor = when {
            // averageQuality is treated as a percentage and shown rounded with "%.0f%%".
            data.averageQuality >= 80.0 -> STATUS_SUCCESS
            data.averageQuality >= 60.0 -> STATUS_WARNING
            else -> STATUS_ERROR
        }
        drawSmallMetricBox(canvas, MARGIN, startY,
            boxWidth, boxHeight,
            "${String.format("%.0f%%", data.averageQuality)}", "Kualitas Rata-rata", qualityColor)

        // Consistency metric
        val consistencyPercent = if (data.totalStudents > 0) {
            (data.consistentStudents.toFloat() / data.totalStudents * 100)
        } else 0f
        // Example: 14 consistent students of 20 gives 70%, which meets the 70 test and is drawn in
        // the success color; with zero students the percentage is 0.
        val consistencyColor = when {
            consistencyPercent >= 70f -> STATUS_SUCCESS
            consistencyPercent >= 50f -> STATUS_WARNING
            else -> STATUS_ERROR
        }
        drawSmallMetricBox(canvas, MARGIN + boxWidth + 8f, startY,
            boxWidth, boxHeight,
            "${data.consistentStudents}/${data.totalStudents}", "Siswa Konsisten", consistencyColor)

        // Balance metric
        val balancePercent = if (data.totalStudents > 0) {
            (data.balancedStudents.toFloat() / data.totalStudents * 100)
        } else 0f
        // The balance color uses the same 70 and 50 cutoffs as consistency.
        val balanceColor = when {
            balancePercent >= 70f -> STATUS_SUCCESS
            balancePercent >= 50f -> STATUS_WARNING
            else -> STATUS_ERROR
        }
        drawSmallMetricBox(canvas, MARGIN + (boxWidth + 8f) * 2, startY,
            boxWidth, boxHeight,
            "${data.balancedStudents}/${data.totalStudents}", "Siswa Seimbang", balanceColor)

        // Returns 63pt below the start (55 box plus 8).
        return startY + boxHeight + 8f
    }

    /**
     * Draw group-level hafalan breakdown (Ziyadah + Murojaah cards)
     */
    private fun drawGroupHafalanBreakdown(canvas: Canvas, data: GroupReportData, startY: Float): Float {
        // (515 - 8) / 2 = 253.5pt per card, two cards per row.
        val boxWidth = (CONTENT_WIDTH - 8f) / 2
        val boxHeight = 70f

        // Ziyadah card
        val ziyadahSubtitle = buildString {
            // The page count goes on the first subtitle line, and the top student goes on a second
            // line only when a name exists; drawMetricBoxMultiline splits the subtitle on the
            // newline.
            append("${data.ziyadahTotalPages} halaman")
            if (data.ziyadahTopStudentName != null) {
                append("\nTop: ${data.ziyadahTopStudentName}")
            }
        }
        // Points print with no decimals through "%.0f".
        drawMetricBoxMultiline(canvas, MARGIN, startY,
            boxWidth, boxHeight,
            "${String.format("%.0f", data.ziyadahTotalPoints)}", "Poin Ziyadah", BRAND_PRIMARY,
            ziyadahSubtitle)

        // Murojaah card
        val murojaahSubtitle = "${data.murojaahTotalPages} hal, ${data.murojaahTotalJuz} juz"
        // The Murojaah subtitle is a single line combining pages and juz.
        drawMetricBoxMultiline(canvas, MARGIN + boxWidth + 8f, startY,
            boxWidth, boxHeight,
            "${String.format("%.0f", data.murojaahTotalPoints)}", "Poin Murojaah", BRAND_SECONDARY,
            murojaahSubtitle)

        // Returns 78pt below the start (70 card plus 8).
        return startY + boxHeight + 8f
    }

    /**
     * Draw group attendance metric boxes and status boxes
     * (Perfect, Total Hadir, Total Tidak Hadir, Total Siswa)
     */
    private fun drawGroupAttendanceMetricBoxes(canvas: Canvas, data: GroupReportData, startY: Float): Float {
        // First row: Average Rate and Total Sessions
        val rateColor = when {
            // Example: 79.9 fails the 80 test and is drawn in the warning color.
            data.averageAttendanceRate >= 80.0 -> STATUS_SUCCESS
            data.averageAttendanceRate >= 60.0 -> STATUS_WARNING
            else -> STATUS_ERROR
        }

        // The first row always shows the average rate and the total session count from data.
        drawMetricBox(canvas, MARGIN, startY,
            253.5f, 60f,
            "${String.format("%.1f%%", data.averageAttendanceRate)}", "Rata-rata Kehadiran", rateColor)

        drawMetricBox(canvas, MARGIN + 253.5f + 8f, startY,
            253.5f, 60f,
            "${data.totalSessions}", "Total Sesi", BRAND_PRIMARY)

        // yPos moves past the first 68pt row.
        var yPos = startY + 60f + 8f

        // Second row: Highest and Lowest (if available)
        if (data.highestAttendanceStudentName != null || data.lowestAttendanceStudentName != null) {
            // The second row appears when either name exists; names are cut to 15 characters
            // inside the label.
            val highLabel = if (data.highestAttendanceStudentName != null) "Tertinggi (${data.highestAttendanceStudentName?.take(15)})" else "Tertinggi"
            drawMetricBox(canvas, MARGIN, yPos,
                253.5f, 60f,
                String.format("%.0f%%", data.highestAttendanceRate), highLabel, STATUS_SUCCESS)

            val lowLabel = if (data.lowestAttendanceStudentName != null) "Terendah (${data.lowestAttendanceStudentName?.take(15)})" else "Terendah"
            drawMetricBox(canvas, MARGIN + 253.5f + 8f, yPos,
                253.5f, 60f,
                String.format("%.0f%%", data.lowestAttendanceRate), lowLabel, STATUS_ERROR)

            // The optional row adds another 68pt.
            yPos += 60f + 8f
        }

        // Status boxes: Perfect, Total Hadir, Total Tidak Hadir, Total Siswa
        val boxWidth = (CONTENT_WIDTH - 24f) / 4
        // The four status boxes are 122.75pt wide ((515 - 24) / 4) and 50pt tall.
        val boxHeight = 50f
        val gap = 8f

        // Perfect (100%)
        drawSmallMetricBox(canvas, MARGIN, yPos,
            boxWidth, boxHeight,
            "${data.perfectAttendanceStudents}", "Perfect", STATUS_SUCCESS)

        // Total Hadir
        drawSmallMetricBox(canvas, MARGIN + boxWidth + gap, yPos,
            boxWidth, boxHeight,
            "${data.totalPresentSessions}", "Hadir", STATUS_SUCCESS)

        // Total Tidak Hadir
        drawSmallMetricBox(canvas, MARGIN + (boxWidth + gap) * 2, yPos,
            boxWidth, boxHeight,
            "${data.totalAbsentSessions}", "Tidak Hadir", STATUS_ERROR)

        // Total Siswa
        drawSmallMetricBox(canvas, MARGIN + (boxWidth + gap) * 3, yPos,
            boxWidth, boxHeight,
            "${data.totalStudents}", "Siswa", BRAND_PRIMARY)

        // Returns 58pt below the last row's top: 126pt or 194pt in total.
        return yPos + boxHeight + 8f
    }

    /**
     * Draw session patterns (bar chart style)
     */
    private fun drawGroupSessionPatterns(state: PdfPageState, sessionPatterns: List<AttendanceTimeData>, startY: Float): Float {
        // The canvas is held in a var and refreshed after each breakPageIfNeeded, which can switch
        // pages.
        var canvas = state.canvas
        var yPos = startY

        // Bars are drawn in list order, one per session, with the label on the left.
        sessionPatterns.forEach { session ->
            yPos = state.breakPageIfNeeded(yPos, 16f)
            canvas = state.canvas
            // Minimum bar width keeps very low rates visible
            val barWidth = (session.rate / 100.0 * (CONTENT_WIDTH - 100f)).toFloat().coerceAtLeast(10f)
            // 415pt is available (515 - 100 for the label column): a 75% rate draws a 311.25pt
            // bar, and 1% (4.15pt) is raised to the 10pt minimum.
            val barHeight = 16f

            val barColor = when {
                session.rate >= 80.0 -> STATUS_SUCCESS
                session.rate >= 60.0 -> STATUS_WARNING
                else -> STATUS_ERROR
            }

            // Session label
            canvas.drawText(session.timeLabel.take(15), MARGIN, yPos + 12f, bodyMediumPaint)

            // Draw bar
            val barPaint = Paint().apply {
                color = barColor
                style = Paint.Style.FILL
            }
            // The bar starts 100pt right of the margin, after the label column.
            canvas.drawRect(MARGIN + 100f, yPos, MARGIN + 100f + barWidth, yPos + barHeight, barPaint)

            // Draw percentage text
            val percentPaint = Paint(bodySmallPaint).apply {
                color = barColor
            }
            // The percentage follows 10pt past the bar's end in the bar's color.
            canvas.drawText("${String.format("%.0f%%", session.rate)}", MARGIN + 100f + barWidth + 10f, yPos + 12f, percentPaint)

            // Each row steps 22 (16 bar plus 6 gap), while the break check asks for 16.
            yPos += barHeight + 6f
        }

        // An 8pt gap below the last bar.
        return yPos + 8f
    }

    /**
     * Draw day patterns (bar chart style)
     */
    private fun drawGroupDayPatterns(state: PdfPageState, dayPatterns: List<AttendanceDayData>, startY: Float): Float {
        // Same layout as the session bars, except that the day labels are translated and the bars
        // start at +80.
        var canvas = state.canvas
        var yPos = startY

        dayPatterns.forEach { day ->
            yPos = state.breakPageIfNeeded(yPos, 16f)
            canvas = state.canvas
            // Minimum bar width keeps very low rates visible
            val barWidth = (day.rate / 100.0 * (CONTENT_WIDTH - 100f)).toFloat().coerceAtLeast(10f)
            // Width uses the same 415pt scale as the session bars, measured from +80; a 100% bar
            // therefore ends at 40 + 80 + 415 = 535.
            val barHeight = 16f

            val barColor = when {
                day.rate >= 80.0 -> STATUS_SUCCESS
                day.rate >= 60.0 -> STATUS_WARNING
                else -> STATUS_ERROR
            }

            // Day label with Indonesian translation
            val translatedDayName = translateDayToIndonesian(day.dayName)
            // English day names are translated before drawing; other names print unchanged.
            canvas.drawText(translatedDayName, MARGIN, yPos + 12f, bodyMediumPaint)

            // Draw bar
            val barPaint = Paint().apply {
                color = barColor
                style = Paint.Style.FILL
            }
            // The bar is drawn from the label column edge for its computed width.
            canvas.drawRect(MARGIN + 80f, yPos, MARGIN + 80f + barWidth, yPos + barHeight, barPaint)

            // Draw percentage text
            val percentPaint = Paint(bodySmallPaint).apply {
                color = barColor
            }
            canvas.drawText("${String.format("%.0f%%", day.rate)}", MARGIN + 80f + barWidth + 10f, yPos + 12f, percentPaint)

            // Row pitch 22, the same as the session bars.
            yPos += barHeight + 6f
        }

        // An 8pt gap below the last bar.
        return yPos + 8f
    }

    /**
     * Draw classroom attendance ranking table (top 10)
     */
    private fun drawGroupClassroomAttendanceRankingTable(
        state: PdfPageState,
        classrooms: List<GroupClassroomAttendanceRankingData>,
        startY: Float
    ): Float {
        // The canvas may be replaced by breakPageIfNeeded inside the loop, so it is re-read each
        // row.
        var canvas = state.canvas
        var yPos = startY

        // Table header
        val headerBgPaint = Paint().apply {
            color = BG_SECTION
            style = Paint.Style.FILL
        }
        // The 20pt header band uses a bold copy of bodySmallPaint on baseline +14.
        canvas.drawRect(MARGIN, yPos, PAGE_WIDTH - MARGIN, yPos + 20f, headerBgPaint)

        val headerPaint = Paint(bodySmallPaint).apply {
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }

        // Columns sit at +8, +40, +280, +340 and +420; each row reuses them.
        canvas.drawText("#", MARGIN + 8f, yPos + 14f, headerPaint)
        canvas.drawText("KELAS", MARGIN + 40f, yPos + 14f, headerPaint)
        canvas.drawText("SISWA", MARGIN + 280f, yPos + 14f, headerPaint)
        canvas.drawText("SESI", MARGIN + 340f, yPos + 14f, headerPaint)
        canvas.drawText("RATE", MARGIN + 420f, yPos + 14f, headerPaint)

        // Rows start 24pt below the header top.
        yPos += 24f

        // Table rows
        classrooms.take(10).forEachIndexed { index, classroom ->
            yPos = state.breakPageIfNeeded(yPos, 20f)
            // Each row asks for 20pt, its own height; the header is not repeated on a new page.
            canvas = state.canvas
            val rowBgPaint = Paint().apply {
                // Zebra shading by list index: even rows (0, 2, …) get the light background.
                color = if (index % 2 == 0) BG_LIGHT else BG_WHITE
                style = Paint.Style.FILL
            }
            canvas.drawRect(MARGIN, yPos, PAGE_WIDTH - MARGIN, yPos + 20f, rowBgPaint)

            // Medals follow list position for the first three rows; later rows print the rank
            // field.
            val rankText = when (index) {
                0 -> "🥇"
                1 -> "🥈"
                2 -> "🥉"
                else -> classroom.rank.toString()
            }

            // Example: a classroom at 60.0% meets the 60 test and is drawn in the warning color.
            val rateColor = when {
                classroom.attendanceRate >= 80.0 -> STATUS_SUCCESS
                classroom.attendanceRate >= 60.0 -> STATUS_WARNING
                else -> STATUS_ERROR
            }
            val ratePaint = Paint(bodyMediumPaint).apply { color = rateColor }

            canvas.drawText(rankText, MARGIN + 8f, yPos + 14f, bodyMediumPaint)
            // Classroom names are cut to 30 characters.
            canvas.drawText(classroom.classroomName.take(30), MARGIN + 40f, yPos + 14f, bodyMediumPaint)
            canvas.drawText("${classroom.totalStudents}", MARGIN + 280f, yPos + 14f, bodyMediumPaint)
            // Sessions print as present over total, e.g. "45/50".
            canvas.drawText("${classroom.presentSessions}/${classroom.totalSessions}", MARGIN + 340f, yPos + 14f, bodyMediumPaint)
            canvas.drawText("${String.format("%.0f%%", classroom.attendanceRate)}", MARGIN + 420f, yPos + 14f, ratePaint)

            // Rows step 20pt with no separator lines; the zebra shading separates them.
            yPos += 20f
        }

        // Returns 8pt below the last row on the current page.
        return yPos + 8f
    }

    /**
     * Draw classroom points ranking table (top 10)
     */
    private fun drawGroupClassroomPointsRankingTable(
        state: PdfPageState,
        classrooms: List<GroupClassroomRankingData>,
        startY: Float
    ): Float {
        // The canvas is refreshed after each possible page break in the row loop.
        var canvas = state.canvas
        var yPos = startY

        // Table header
        val headerBgPaint = Paint().apply {
            color = BG_SECTION
            style = Paint.Style.FILL
        }
        // A 20pt header band with a bold small paint on baseline +14.
        canvas.drawRect(MARGIN, yPos, PAGE_WIDTH - MARGIN, yPos + 20f, headerBgPaint)

        val headerPaint = Paint(bodySmallPaint).apply {
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }

        // Columns at +8, +40, +280, +340 and +420, matching the attendance table's layout.
        canvas.drawText("#", MARGIN + 8f, yPos + 14f, headerPaint)
        canvas.drawText("KELAS", MARGIN + 40f, yPos + 14f, headerPaint)
        canvas.drawText("SISWA", MARGIN + 280f, yPos + 14f, headerPaint)
        canvas.drawText("POIN", MARGIN + 340f, yPos + 14f, headerPaint)
        canvas.drawText("RATA²", MARGIN + 420f, yPos + 14f, headerPaint)

        yPos += 24f

        // Table rows
        classrooms.take(10).forEachIndexed { index, classroom ->
            yPos = state.breakPageIfNeeded(yPos, 20f)
            // At most ten classrooms are drawn, each checked for 20pt before drawing.
            canvas = state.canvas
            val rowBgPaint = Paint().apply {
                color = if (index % 2 == 0) BG_LIGHT else BG_WHITE
                style = Paint.Style.FILL
            }
            canvas.drawRect(MARGIN, yPos, PAGE_WIDTH - MARGIN, yPos + 20f, rowBgPaint)

            // Medals by position for the first three rows, then the rank field.
            val rankText = when (index) {
                0 -> "🥇"
                1 -> "🥈"
                2 -> "🥉"
                else -> classroom.rank.toString()
            }

            canvas.drawText(rankText, MARGIN + 8f, yPos + 14f, bodyMediumPaint)
            canvas.drawText(classroom.classroomName.take(30), MARGIN + 40f, yPos + 14f, bodyMediumPaint)
            canvas.drawText("${classroom.totalStudents}", MARGIN + 280f, yPos + 14f, bodyMediumPaint)
            // Total points print as given from the data.
            canvas.drawText("${classroom.totalPoints}", MARGIN + 340f, yPos + 14f, bodyMediumPaint)
            // The average is drawn with one decimal through "%.1f".
            canvas.drawText("${String.format("%.1f", classroom.averagePoints)}", MARGIN + 420f, yPos + 14f, bodyMediumPaint)

            yPos += 20f
        }

        // Returns 8pt below the last row.
        return yPos + 8f
    }

    /**
     * Draw group classroom ranking with medals
     */
    private fun drawGroupClassroomRanking(canvas: Canvas, classrooms: List<String>, startY: Float): Float {
        // Draws on the given canvas only, with no page-break checks; every entry is a plain
        // classroom name.
        var yPos = startY

        // Table header
        val headerBgPaint = Paint().apply {
            color = BG_SECTION
            style = Paint.Style.FILL
        }
        // A 20pt header band with two columns at +8 and +80.
        canvas.drawRect(MARGIN, yPos, PAGE_WIDTH - MARGIN, yPos + 20f, headerBgPaint)

        val headerPaint = Paint(bodySmallPaint).apply {
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }

        canvas.drawText("PERINGKAT", MARGIN + 8f, yPos + 14f, headerPaint)
        canvas.drawText("NAMA KELAS", MARGIN + 80f, yPos + 14f, headerPaint)

        // Rows start 24 below the header top.
        yPos += 24f

        // Table rows
        classrooms.forEachIndexed { index, classroom ->
            val rowBgPaint = Paint().apply {
                // Zebra shading by list index, with even indexes light.
                color = if (index % 2 == 0) BG_LIGHT else BG_WHITE
                style = Paint.Style.FILL
            }
            canvas.drawRect(MARGIN, yPos, PAGE_WIDTH - MARGIN, yPos + 20f, rowBgPaint)

            // Ranks come from list position: medals with their numbers for the first three rows,
            // then index + 1.
            val rankText = when (index) {
                0 -> "🥇 1"
                1 -> "🥈 2"
                2 -> "🥉 3"
                else -> "${index + 1}"
            }

            canvas.drawText(rankText, MARGIN + 8f, yPos + 14f, bodyMediumPaint)
            // Names are drawn in full, without shortening.
            canvas.drawText(classroom, MARGIN + 80f, yPos + 14f, bodyMediumPaint)

            yPos += 20f
        }

        // Returns 8pt below the last row.
        return yPos + 8f
    }

    /**
     * Draw top students points ranking table
     */
    private fun drawGroupStudentPointsRankingTable(
        state: PdfPageState,
        students: List<GroupStudentRankingData>,
        startY: Float
    ): Float {
        // The canvas is refreshed after each breakPageIfNeeded call in the row loop.
        var canvas = state.canvas
        var yPos = startY

        // Draw header
        val headerBgPaint = Paint().apply {
            color = BG_SECTION
            style = Paint.Style.FILL
        }
        // A 20pt gray header band; the bold header text sits on baseline +14.
        canvas.drawRect(MARGIN, yPos, PAGE_WIDTH - MARGIN, yPos + 20f, headerBgPaint)

        val headerPaint = Paint(bodySmallPaint).apply {
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }

        // Columns at +8, +40, +280 and +420 for rank, name, classroom and points.
        canvas.drawText("#", MARGIN + 8f, yPos + 14f, headerPaint)
        canvas.drawText("NAMA SISWA", MARGIN + 40f, yPos + 14f, headerPaint)
        canvas.drawText("KELAS", MARGIN + 280f, yPos + 14f, headerPaint)
        canvas.drawText("POIN", MARGIN + 420f, yPos + 14f, headerPaint)

        yPos += 24f

        // Draw rows
        students.forEach { student ->
            yPos = state.breakPageIfNeeded(yPos, 20f)
            // Each row checks 20pt; all students in the list are drawn, with no cap here.
            canvas = state.canvas
            val rowBgPaint = Paint().apply {
                // Shading is keyed to the rank, not the list position: odd ranks (1, 3, …) get the
                // light background.
                color = if (student.rank % 2 == 1) BG_LIGHT else BG_WHITE
                style = Paint.Style.FILL
            }
            canvas.drawRect(MARGIN, yPos, PAGE_WIDTH - MARGIN, yPos + 20f, rowBgPaint)

            // Medals for ranks 1 to 3 from the rank field, other ranks as bare numbers.
            val rankText = when (student.rank) {
                1 -> "🥇"
                2 -> "🥈"
                3 -> "🥉"
                else -> "${student.rank}"
            }

            canvas.drawText(rankText, MARGIN + 8f, yPos + 14f, bodyMediumPaint)
            // Student names are cut to 30 characters and classroom names to 20.
            canvas.drawText(student.studentName.take(30), MARGIN + 40f, yPos + 14f, bodyMediumPaint)
            canvas.drawText(student.classroomName.take(20), MARGIN + 280f, yPos + 14f, bodyMediumPaint)
            canvas.drawText("${student.totalPoints}", MARGIN + 420f, yPos + 14f, bodyMediumPaint)

            yPos += 20f
        }

        // Returns 8pt below the last row.
        return yPos + 8f
    }

    /**
     * Draw top students attendance ranking table
     */
    private fun drawGroupStudentAttendanceRankingTable(
        state: PdfPageState,
        students: List<GroupStudentAttendanceRankingData>,
        startY: Float
    ): Float {
        // Same structure as the points table, with session and rate columns.
        var canvas = state.canvas
        var yPos = startY

        // Draw header
        val headerBgPaint = Paint().apply {
            color = BG_SECTION
            style = Paint.Style.FILL
        }
        canvas.drawRect(MARGIN, yPos, PAGE_WIDTH - MARGIN, yPos + 20f, headerBgPaint)

        val headerPaint = Paint(bodySmallPaint).apply {
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }

        // Columns at +8, +40, +250, +380 and +450; the name column is narrower than in the points
        // table.
        canvas.drawText("#", MARGIN + 8f, yPos + 14f, headerPaint)
        canvas.drawText("NAMA SISWA", MARGIN + 40f, yPos + 14f, headerPaint)
        canvas.drawText("KELAS", MARGIN + 250f, yPos + 14f, headerPaint)
        canvas.drawText("SESI", MARGIN + 380f, yPos + 14f, headerPaint)
        canvas.drawText("RATE", MARGIN + 450f, yPos + 14f, headerPaint)

        yPos += 24f

        // Draw rows
        students.forEach { student ->
            yPos = state.breakPageIfNeeded(yPos, 20f)
            // A new page, when started, is picked up here before the row is drawn.
            canvas = state.canvas
            val rowBgPaint = Paint().apply {
                // Odd ranks get the light background, as in the points table.
                color = if (student.rank % 2 == 1) BG_LIGHT else BG_WHITE
                style = Paint.Style.FILL
            }
            canvas.drawRect(MARGIN, yPos, PAGE_WIDTH - MARGIN, yPos + 20f, rowBgPaint)

            val rankText = when (student.rank) {
                1 -> "🥇"
                2 -> "🥈"
                3 -> "🥉"
                else -> "${student.rank}"
            }

            // Example: 92% passes the 80 test and is drawn in the success color.
            val rateColor = when {
                student.attendanceRate >= 80.0 -> STATUS_SUCCESS
                student.attendanceRate >= 60.0 -> STATUS_WARNING
                else -> STATUS_ERROR
            }
            val ratePaint = Paint(bodyMediumPaint).apply { color = rateColor }

            canvas.drawText(rankText, MARGIN + 8f, yPos + 14f, bodyMediumPaint)
            // Names are cut to 25 characters and classroom names to 15 to fit the narrower
            // columns.
            canvas.drawText(student.studentName.take(25), MARGIN + 40f, yPos + 14f, bodyMediumPaint)
            canvas.drawText(student.classroomName.take(15), MARGIN + 250f, yPos + 14f, bodyMediumPaint)
            // Attended over total sessions, e.g. "18/20".
            canvas.drawText("${student.sessionsAttended}/${student.totalSessions}", MARGIN + 380f, yPos + 14f, bodyMediumPaint)
            canvas.drawText("${String.format("%.0f%%", student.attendanceRate)}", MARGIN + 450f, yPos + 14f, ratePaint)

            yPos += 20f
        }

        // Returns 8pt below the last row.
        return yPos + 8f
    }

    /**
     * Draw students needing attention list
     */
    private fun drawGroupStudentsNeedingAttention(state: PdfPageState, students: List<GroupStudentAttentionData>, startY: Float): Float {
        // One card per student, each refreshing the canvas after a possible page break.
        var canvas = state.canvas
        var yPos = startY

        students.forEach { student ->
            yPos = state.breakPageIfNeeded(yPos, 50f)
            canvas = state.canvas
            // Card background
            val cardPaint = Paint().apply {
                // The card uses a literal fill color with 8pt rounded corners.
                color = 0xFFFFF3E0.toInt() // Light orange background
                style = Paint.Style.FILL
            }
            canvas.drawRoundRect(RectF(MARGIN, yPos, PAGE_WIDTH - MARGIN, yPos + 50f), 8f, 8f, cardPaint)

            // Student info
            val namePaint = Paint(bodyMediumPaint).apply {
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            }
            // The name is in bold on baseline +18 and the classroom name in small text on +32.
            canvas.drawText(student.studentName, MARGIN + 12f, yPos + 18f, namePaint)
            canvas.drawText(student.classroomName, MARGIN + 12f, yPos + 32f, bodySmallPaint)

            // Points
            val pointsPaint = Paint(bodyMediumPaint).apply { color = BRAND_PRIMARY }
            // Points sit at +300 on the name's baseline, in the brand color.
            canvas.drawText("${student.totalPoints} poin", MARGIN + 300f, yPos + 18f, pointsPaint)

            // Issues
            val issuesText = student.issues.joinToString(", ") { issue ->
                when (issue) {
                    "low_points" -> "Poin Rendah"
                    "low_consistency" -> "Kurang Konsisten"
                    "low_quality" -> "Kualitas Rendah"
                    "poor_balance" -> "Tidak Seimbang"
                    else -> issue
                }
            }
            // Known issue codes were mapped to Indonesian labels above; any other code prints as
            // it is.
            val issuesPaint = Paint(bodySmallPaint).apply { color = STATUS_ERROR }
            // The joined issue text is cut to 50 characters and drawn on baseline +45, near the
            // card's bottom edge.
            canvas.drawText(issuesText.take(50), MARGIN + 12f, yPos + 45f, issuesPaint)

            // Each card is 50pt tall with an 8pt gap. A card that would pass the 792 limit starts a
            // new page.
            yPos += 58f
        }

        // Returns 8pt below the last card's gap.
        return yPos + 8f
    }

    // === Cover and Logo ===

    /**
     * Draw back cover: logo (or "K" fallback), app name, tagline, download info and website
     */
    private fun drawBackCover(canvas: Canvas) {
        // Content block (logo + texts) is vertically centered on the page
        val contentHeight = 216f
        // The logo is 56pt tall, and the 216pt content height is used only to center the block
        // vertically.
        val logoSize = 56f
        val centerX = PAGE_WIDTH / 2f
        // logoY = 421 - 108 = 313, so the text lines below fall at 393, 421, 449, 477 and 497.
        val logoY = PAGE_HEIGHT / 2f - contentHeight / 2

        val bitmap = logoBitmap
        // A local copy of logoBitmap lets the branch use it without !!.
        if (bitmap != null) {
            // Scale to the logo height, width follows the aspect ratio
            val displayWidth = bitmap.width.toFloat() / bitmap.height * logoSize
            // Scaled to 56pt height with the width following the aspect ratio, then centered on x
            // = 297.5.
            val logoX = centerX - displayWidth / 2

            val srcRect = Rect(0, 0, bitmap.width, bitmap.height)
            val dstRect = RectF(logoX, logoY, logoX + displayWidth, logoY + logoSize)

            val paint = Paint().apply {
                isAntiAlias = true
                isFilterBitmap = true
            }

            // The whole bitmap is drawn into the destination rect with bitmap filtering on.
            canvas.drawBitmap(bitmap, srcRect, dstRect, paint)
            println("✅ PDF: Drew back cover logo (${bitmap.width}x${bitmap.height})")
        } else {
            // Fallback: rounded brand square with "K"
            val logoX = centerX - logoSize / 2
            // The fallback is a 56pt brand square with 16pt corners.
            val logoBgPaint = Paint().apply {
                color = BRAND_PRIMARY
                style = Paint.Style.FILL
                isAntiAlias = true
            }
            // Drawn centered on the page, starting at logoY like the bitmap would.
            canvas.drawRoundRect(RectF(logoX, logoY, logoX + logoSize, logoY + logoSize), 16f, 16f, logoBgPaint)

            val letterPaint = Paint().apply {
                color = 0xFFFFFFFF.toInt()
                textSize = 48f
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                textAlign = Paint.Align.CENTER
                isAntiAlias = true
            }
            // A 48pt letter with its baseline 16 below the square's middle, horizontally centered.
            canvas.drawText("K", centerX, logoY + logoSize / 2 + 16f, letterPaint)
        }

        // App name below logo
        val nameY = logoY + 80f
        // The app name's baseline is 80 below the logo top.
        val appNamePaint = Paint().apply {
            color = BRAND_PRIMARY
            textSize = 28f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
        // All text lines use centered paints at x = 297.5.
        canvas.drawText("Qurania", centerX, nameY, appNamePaint)

        // Tagline
        val taglineY = nameY + 28f
        val taglinePaint = Paint().apply {
            color = TEXT_SECONDARY
            textSize = 14f
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
        // The tagline sits 28 below the name.
        canvas.drawText("Aplikasi Manajemen Tahfidz Al-Qur'an", centerX, taglineY, taglinePaint)

        // Monitoring text
        val monitoringY = taglineY + 28f
        val monitoringPaint = Paint().apply {
            color = TEXT_MEDIUM
            textSize = 11f
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
        canvas.drawText("Monitor perkembangan santri secara realtime", centerX, monitoringY, monitoringPaint)

        // Download text
        val downloadY = monitoringY + 28f
        val downloadPaint = Paint().apply {
            color = TEXT_DARK
            textSize = 12f
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
        // The download line is 28 below.
        canvas.drawText("Download di Play Store & App Store", centerX, downloadY, downloadPaint)

        // Website
        val websiteY = downloadY + 20f
        val websitePaint = Paint().apply {
            color = BRAND_PRIMARY
            textSize = 14f
            textAlign = Paint.Align.CENTER
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            isAntiAlias = true
        }
        // The last line, 20 below the download text, in bold brand color; nothing follows it on
        // the cover.
        canvas.drawText("qurania.example", centerX, websiteY, websitePaint)
    }

    /**
     * Try to load the logo from multiple sources:
     * 1. Android drawable resources
     * 2. Asset paths (composeResources/drawable/, drawable/, root)
     * 3. App icon as fallback
     */
    private fun tryLoadLogo(ctx: Context): Bitmap? {
        // 1. Drawable resources
        try {
            // getIdentifier looks the resource up by name at runtime and returns 0 when no
            // drawable of that name exists, so a missing resource skips straight to the asset
            // step.
            val resId = ctx.resources.getIdentifier("valtevex_logo", "drawable", ctx.packageName)
            if (resId != 0) {
                // BitmapFactory returns null for content it cannot decode, and the code then moves
                // on to the next source.
                val bitmap = BitmapFactory.decodeResource(ctx.resources, resId)
                if (bitmap != null) {
                    println("✅ PDF: Loaded Qurania logo from drawable resources")
                    return bitmap
                }
            }
        } catch (e: Exception) {
            println("⚠️ PDF: Failed to load from drawable: ${e.message}")
        }

        // 2. Assets
        try {
            // Asset paths are tried in this order; the first that decodes wins.
            val assetPaths = listOf(
                "composeResources/drawable/valtevex_logo.png",
                "drawable/valtevex_logo.png",
                "valtevex_logo.png"
            )
            for (path in assetPaths) {
                try {
                    // AssetManager.open throws when the path does not exist; the inner catch
                    // swallows that and the loop tries the next path.
                    val stream = ctx.assets.open(path)
                    val bitmap = BitmapFactory.decodeStream(stream)
                    // The stream is closed after decoding and before the null check.
                    stream.close()
                    if (bitmap != null) {
                        println("✅ PDF: Loaded Qurania logo from assets: $path")
                        return bitmap
                    }
                } catch (e: Exception) {
                    // Try next path
                }
            }
        } catch (e: Exception) {
            println("⚠️ PDF: Failed to load from assets: ${e.message}")
        }

        // 3. App icon
        try {
            // The last source is the launcher icon under mipmap, looked up by name the same way.
            val resId = ctx.resources.getIdentifier("ic_launcher", "mipmap", ctx.packageName)
            if (resId != 0) {
                val bitmap = BitmapFactory.decodeResource(ctx.resources, resId)
                if (bitmap != null) {
                    println("✅ PDF: Loaded app icon from mipmap as fallback")
                    return bitmap
                }
            }
        } catch (e: Exception) {
            println("⚠️ PDF: Failed to load from mipmap: ${e.message}")
        }

        println("⚠️ PDF: No logo found, will use fallback K")
        // null means the covers draw the letter fallback instead.
        return null
    }

    // === Metric Boxes ===

    /**
     * Draw rounded metric box with large value and label
     */
    private fun drawMetricBox(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, value: String, label: String, color: Int) {
        // Inside apply, the parameter named color hides Paint's own color property, so this.color
        // is needed to set the paint; a plain color = ... would not compile, since the parameter
        // is read-only.
        val bgPaint = Paint().apply {
            this.color = BG_LIGHT
            style = Paint.Style.FILL
            isAntiAlias = true
        }
        val rect = RectF(x, y, x + width, y + height)
        // Fill first, then the 1pt stroke on the same rect, so the border is drawn over the
        // background.
        canvas.drawRoundRect(rect, 8f, 8f, bgPaint)
        val borderPaint = Paint().apply {
            this.color = BORDER_COLOR
            style = Paint.Style.STROKE
            strokeWidth = 1f
            isAntiAlias = true
        }
        canvas.drawRoundRect(rect, 8f, 8f, borderPaint)

        // Value
        val valuePaint = Paint().apply {
            this.color = color
            textSize = 20f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            isAntiAlias = true
        }
        // A 20pt bold value on baseline +28 and the label on +44, both 12pt in from the left; this
        // fits inside the 60pt boxes.
        canvas.drawText(value, x + 12f, y + 28f, valuePaint)

        // Label
        val labelPaint = Paint().apply {
            this.color = TEXT_MEDIUM
            textSize = 9f
            isAntiAlias = true
        }
        // This labelPaint is a local that hides the field of the same name.
        canvas.drawText(label, x + 12f, y + 44f, labelPaint)
    }

    /**
     * Smaller form of drawMetricBox: a 16pt value on y + 22 and an 8pt label on y + 36, 8pt in
     * from the left, sized for the 50 to 55pt boxes in three- and four-column rows. The background
     * is filled before the border is stroked.
     */
    private fun drawSmallMetricBox(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, value: String, label: String, color: Int) {
        val bgPaint = Paint().apply {
            this.color = BG_LIGHT
            style = Paint.Style.FILL
            isAntiAlias = true
        }
        val borderPaint = Paint().apply {
            this.color = BORDER_COLOR
            style = Paint.Style.STROKE
            strokeWidth = 1f
            isAntiAlias = true
        }
        val rect = RectF(x, y, x + width, y + height)
        canvas.drawRoundRect(rect, 8f, 8f, bgPaint)
        canvas.drawRoundRect(rect, 8f, 8f, borderPaint)

        val valuePaint = Paint().apply {
            this.color = color
            textSize = 16f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            isAntiAlias = true
        }
        canvas.drawText(value, x + 8f, y + 22f, valuePaint)

        val labelPaint = Paint().apply {
            this.color = TEXT_MEDIUM
            textSize = 8f
            isAntiAlias = true
        }
        canvas.drawText(label, x + 8f, y + 36f, labelPaint)
    }

    /**
     * Draw student metric boxes (Total Poin, Capaian Target, Juz Hafalan)
     * plus target details when classroom and/or group targets are set
     */
    private fun drawMetricBoxes(canvas: Canvas, data: StudentReportData, startY: Float): Float {
        // Determine if classroom/group targets exist
        val hasClassroomTarget = data.classroomTarget > 0
        val hasGroupTarget = data.groupTarget > 0
        // hasBothTargets decides whether a second row of boxes is drawn; a single target adds only
        // a text line.
        val hasBothTargets = hasClassroomTarget && hasGroupTarget

        // Metric boxes: Total Poin, Capaian Target, Juz Hafalan (3 boxes)
        val boxWidth = (CONTENT_WIDTH - 16f) / 3 // 3 columns with 8pt gaps
        // boxWidth (515 - 16) / 3 ≈ 166.33pt makes three boxes with two 8pt gaps.
        val boxHeight = 60f

        // Box 1: Total Poin
        drawMetricBox(canvas, MARGIN, startY,
            boxWidth, boxHeight,
            "${data.totalPoints}", "Total Poin", BRAND_PRIMARY)

        // Box 2: Capaian Target (prioritize classroom target)
        if (hasClassroomTarget) {
            // The percentage is total over class target, truncated and capped at 100: 45 of 60
            // gives 75%, and 130 of 100 gives 100%.
            val targetPercentage = if (data.classroomTarget > 0) {
                (data.totalPoints.toFloat() / data.classroomTarget.toFloat() * 100).toInt().coerceAtMost(100)
            } else {
                0
            }
            // 75% falls between 50 and 80 and is drawn in the warning color.
            val targetColor = when {
                targetPercentage >= 80 -> STATUS_SUCCESS
                targetPercentage >= 50 -> STATUS_WARNING
                else -> STATUS_ERROR
            }
            drawMetricBox(canvas, MARGIN + boxWidth + 8f, startY,
                boxWidth, boxHeight,
                "$targetPercentage%", "dari Target Kelas", targetColor)
        } else {
            // Achievement percentage provided with the report data
            val targetPercentage = data.targetAchievementPercentage
            // Without a class target the percentage comes from data as given, with no cap applied
            // here, and is colored by the same 80 and 50 cutoffs.
            val targetColor = when {
                targetPercentage >= 80 -> STATUS_SUCCESS
                targetPercentage >= 50 -> STATUS_WARNING
                else -> STATUS_ERROR
            }
            drawMetricBox(canvas, MARGIN + boxWidth + 8f, startY,
                boxWidth, boxHeight,
                "$targetPercentage%", "Capaian Target", targetColor)
        }

        // Box 3: Juz Hafalan
        drawMetricBox(canvas, MARGIN + (boxWidth + 8f) * 2, startY,
            boxWidth, boxHeight,
            "${data.totalJuz}", "Juz Hafalan", BRAND_SECONDARY)

        // finalY moves past the first 68pt row.
        var finalY = startY + boxHeight + 8f

        // Add second row if both targets exist: Target Grup percentage and target values
        if (hasBothTargets) {
            // Target Grup percentage
            val groupPercentage = if (data.groupTarget > 0) {
                (data.totalPoints.toFloat() / data.groupTarget.toFloat() * 100).toInt().coerceAtMost(100)
            } else {
                0
            }
            // The group percentage is computed like the class one: truncated and capped at 100,
            // e.g. 90 of 120 gives 75.
            val groupColor = when {
                groupPercentage >= 80 -> STATUS_SUCCESS
                groupPercentage >= 50 -> STATUS_WARNING
                else -> STATUS_ERROR
            }

            // Second row box 1: Target Grup percentage
            drawMetricBox(canvas, MARGIN, finalY,
                253.5f, boxHeight,
                "$groupPercentage%", "dari Target Grup", groupColor)

            // Second row box 2: Target values (Kelas / Grup)
            val targetText = "${data.classroomTarget} / ${data.groupTarget}"
            // The right-hand box shows both target values as "class / group" in a 16pt value text.
            drawMetricBoxWithSubtext(canvas, MARGIN + 253.5f + 8f, finalY,
                253.5f, boxHeight,
                targetText, "Target Kelas / Grup", TEXT_MEDIUM)

            // The second row adds another 68pt.
            finalY += boxHeight + 8f
        } else if (hasClassroomTarget || hasGroupTarget) {
            // Single target mode
            val targetValue = if (hasClassroomTarget) data.classroomTarget else data.groupTarget
            // With one target, its value and label go on a single small text line instead of a
            // box.
            val targetLabel = if (hasClassroomTarget) "Target Kelas" else "Target Grup"

            val subtitlePaint = Paint().apply {
                this.color = TEXT_MEDIUM
                textSize = 9f
                isAntiAlias = true
            }
            // The line's baseline is 10 below the row end; it adds 16pt.
            canvas.drawText(
                "$targetLabel: $targetValue poin",
                MARGIN, finalY + 10f, subtitlePaint
            )
            finalY += 16f
        }

        // Returns 68pt below the start, 136pt with both targets or 84pt with one.
        return finalY
    }

    /**
     * Draw multi-line metric box with main value/label and subtitle text
     */
    private fun drawMetricBoxMultiline(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, value: String, label: String, color: Int, subtitle: String) {
        // This card has no border stroke and its background is drawn without anti-aliasing, unlike
        // drawMetricBox.
        val bgPaint = Paint().apply {
            this.color = BG_LIGHT
            style = Paint.Style.FILL
        }
        val rect = RectF(x, y, x + width, y + height)
        canvas.drawRoundRect(rect, 8f, 8f, bgPaint)

        // Value
        val valuePaint = Paint().apply {
            this.color = color
            textSize = 20f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            isAntiAlias = true
        }
        // The value baseline is +24 and the label +40, leaving room for subtitle lines from +54
        // on.
        canvas.drawText(value, x + 12f, y + 24f, valuePaint)

        // Label
        val labelPaint = Paint().apply {
            this.color = TEXT_SECONDARY
            textSize = 10f
            isAntiAlias = true
        }
        canvas.drawText(label, x + 12f, y + 40f, labelPaint)

        // Subtitle (multi-line)
        val subtitlePaint = Paint().apply {
            this.color = TEXT_SECONDARY
            textSize = 9f
            isAntiAlias = true
        }
        val lines = subtitle.split("\n")
        var lineY = y + 54f
        lines.forEach { line ->
            canvas.drawText(line.take(40), x + 12f, lineY, subtitlePaint)
            // Each line was cut to 40 characters before drawing.
            lineY += 12f
        }
    }

    /**
     * Draw metric box with a smaller value text
     */
    private fun drawMetricBoxWithSubtext(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, value: String, label: String, color: Int) {
        // Same border and fill as drawMetricBox, but with a 16pt value for longer texts like "100
        // / 150".
        val bgPaint = Paint().apply {
            this.color = BG_LIGHT
            style = Paint.Style.FILL
            isAntiAlias = true
        }
        val borderPaint = Paint().apply {
            this.color = BORDER_COLOR
            style = Paint.Style.STROKE
            strokeWidth = 1f
            isAntiAlias = true
        }
        val rect = RectF(x, y, x + width, y + height)
        canvas.drawRoundRect(rect, 8f, 8f, bgPaint)
        canvas.drawRoundRect(rect, 8f, 8f, borderPaint)

        // Value
        val valuePaint = Paint().apply {
            this.color = color
            textSize = 16f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            isAntiAlias = true
        }
        // The value baseline is +28 and the label +44, the same as drawMetricBox.
        canvas.drawText(value, x + 12f, y + 28f, valuePaint)

        // Label
        val labelPaint = Paint().apply {
            this.color = TEXT_MEDIUM
            textSize = 9f
            isAntiAlias = true
        }
        canvas.drawText(label, x + 12f, y + 44f, labelPaint)
    }

    // === Simple Text Helpers ===

    private fun drawHeader(canvas: Canvas, title: String, period: String, generatedAt: String, startY: Float): Float {
        // Title, period and date stacked from startY; returns startY + 61 (20 + 16 + 25).
        var y = startY

        // Title
        val titleP = Paint(titlePaint).apply { textSize = 14f }
        // A 14pt copy of titlePaint; titlePaint itself stays 22pt.
        canvas.drawText(title, MARGIN, y, titleP)
        y += 20f

        // Period & Generated date
        canvas.drawText("Periode: $period", MARGIN, y, subtitlePaint)
        y += 16f
        canvas.drawText("Dibuat: $generatedAt", MARGIN, y, subtitlePaint)
        // 25 spaces this header block from whatever follows.
        y += 25f

        return y
    }

    /**
     * Draws one 13pt bold line at startY and returns 25 below it.
     */
    private fun drawSectionHeader(canvas: Canvas, title: String, startY: Float): Float {
        canvas.drawText(title, MARGIN, startY, headerPaint)
        return startY + 25f
    }

    /**
     * Key at +10 and value, prefixed with ": ", at +120, so values line up in one column; returns
     * 18 below.
     */
    private fun drawKeyValue(canvas: Canvas, key: String, value: String, startY: Float): Float {
        canvas.drawText(key, MARGIN + 10, startY, bodyPaint)
        canvas.drawText(": $value", MARGIN + 120, startY, bodyPaint)
        return startY + 18f
    }

    /**
     * A 1pt divider across the content width; returns 5 below it.
     */
    private fun drawDivider(canvas: Canvas, y: Float): Float {
        canvas.drawLine(MARGIN, y, PAGE_WIDTH - MARGIN, y, dividerPaint)
        return y + 5f
    }

    /**
     * Draw centered "generated by" footer line
     */
    private fun drawFooter(canvas: Canvas) {
        // A centered 10pt copy of subtitlePaint, so the shared paint keeps its left alignment.
        val footerPaint = Paint(subtitlePaint).apply {
            textSize = 10f
            textAlign = Paint.Align.CENTER
        }
        // Its baseline is 802 (842 - 40), inside the 50pt bottom reserve that content never
        // enters.
        canvas.drawText("Laporan ini dibuat oleh Qurania • https://qurania.example", PAGE_WIDTH / 2f, PAGE_HEIGHT - 40f, footerPaint)
    }

    // === Drawing Primitives ===

    /**
     * Draw line chart for trend data (points or attendance)
     * Returns new Y position after drawing
     */
    private fun drawLineChart(
        canvas: Canvas,
        trendData: List<TrendDataPoint>,
        startY: Float,
        unit: String = "",
        lineColor: Int
    ): Float {
        // An empty list draws nothing and leaves the y unchanged.
        if (trendData.isEmpty()) return startY

        val chartHeight = 70f
        val chartTop = startY + 15f
        // The plot area is 70pt tall, starting 15pt below startY to leave room for the value
        // labels above the highest point.
        val chartBottom = chartTop + chartHeight

        // The top of the scale is the largest value, at least 1.0, so an all-zero series divides
        // by 1 and lies on the bottom line.
        val maxValue = trendData.maxOf { it.value }.coerceAtLeast(1.0)

        // Grid lines
        val gridPaint = Paint().apply {
            // Light gray 1pt grid lines, stroked only.
            color = 0xFFE0E0E0.toInt()
            strokeWidth = 1f
            style = Paint.Style.STROKE
        }

        val chartLeft = MARGIN + 30
        // The plot runs from x = 70 to x = 545, a width of 475pt.
        val chartRight = PAGE_WIDTH - MARGIN - 10f

        // Three lines at the top, middle and bottom of the plot: chartTop, +35 and +70.
        for (i in 0..2) {
            val y = chartTop + (chartHeight * i / 2)
            canvas.drawLine(chartLeft, y, chartRight, y, gridPaint)
        }

        // Calculate chart width
        val chartWidth = chartRight - chartLeft

        // Pre-calculate all point coordinates (a single point sits at the left edge)
        val points = trendData.mapIndexed { index, dataPoint ->
            val x = chartWidth * index / (trendData.size - 1).coerceAtLeast(1) + chartLeft
            // The y scales each value against maxValue; with values 20, 40 and 80 the middle point
            // is 35pt above the bottom at x = 70 + 475 / 2 = 307.5.
            val y = chartBottom - (chartHeight * (dataPoint.value - 0.0) / (maxValue - 0.0)).toFloat()
            Pair(x, y)
        }

        // Draw line connecting data points
        val linePaint = Paint().apply {
            color = lineColor
            strokeWidth = 2.5f
            style = Paint.Style.STROKE
            isAntiAlias = true
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }

        // The path moves to the first point and draws lines to the rest, so the points are joined
        // in list order.
        val path = Path()
        points.forEachIndexed { index, (x, y) ->
            if (index == 0) {
                path.moveTo(x, y)
            } else {
                path.lineTo(x, y)
            }
        }
        // The path is stroked at 2.5pt with round caps and joins.
        canvas.drawPath(path, linePaint)

        // Draw points and labels
        val pointPaint = Paint().apply {
            color = lineColor
            style = Paint.Style.FILL
            isAntiAlias = true
        }

        val labelPaint = Paint().apply {
            color = lineColor
            textSize = 8f
            textAlign = Paint.Align.CENTER
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            isAntiAlias = true
        }

        val dateLabelPaint = Paint().apply {
            color = TEXT_SECONDARY
            textSize = 7f
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }

        // Markers and labels are drawn after the line so they sit on top of it.
        trendData.forEachIndexed { index, dataPoint ->
            val (x, y) = points[index]

            // Outer circle
            canvas.drawCircle(x, y, 4f, pointPaint)

            // Inner white circle
            val pointInnerPaint = Paint().apply {
                // A white 2pt dot inside the 4pt colored dot makes each marker a ring.
                color = 0xFFFFFFFF.toInt()
                style = Paint.Style.FILL
                isAntiAlias = true
            }
            canvas.drawCircle(x, y, 2f, pointInnerPaint)

            // Value label on top
            val value = if (unit == "%") "${dataPoint.value.toInt()}%" else "${dataPoint.value.toInt()}"
            // toInt truncates toward zero, so 87.9 prints as "87" and, with the "%" unit, as
            // "87%".
            canvas.drawText(value, x, y - 8f, labelPaint)

            // X-axis label
            canvas.drawText(dataPoint.label.take(3), x, chartBottom + 12f, dateLabelPaint)
        }

        // Returns 20 below the plot bottom: startY + 105 in all.
        return chartBottom + 20f
    }

    /**
     * Draws vertical bars scaled to the largest value across the content width, each with its
     * value above and its label below; returns startY + 150.
     */
    private fun drawBarChart(
        canvas: Canvas,
        data: List<TrendDataPoint>,
        startY: Float,
        label: String
    ): Float {
        // An empty list returns the start y without drawing.
        if (data.isEmpty()) return startY

        val chartHeight = 120f
        // Each point gets an equal share of 515pt: 70% bar and 30% gap. With 5 points each share
        // is 103, so bars are 72.1 wide and gaps 30.9.
        val barWidth = CONTENT_WIDTH / data.size * 0.7f
        val barSpacing = CONTENT_WIDTH / data.size * 0.3f
        // The fallback of 1.0 only applies to an empty list, which already returned above.
        val maxValue = data.maxOfOrNull { it.value } ?: 1.0

        val barPaint = Paint().apply {
            this.color = BRAND_PRIMARY
            isAntiAlias = true
        }

        // Labels are centered under and over each bar through a centered copy of labelPaint.
        val barLabelPaint = Paint(labelPaint).apply {
            textAlign = Paint.Align.CENTER
        }

        data.forEachIndexed { index, point ->
            // Leave 20pt of headroom above the tallest bar for its value label
            val barHeight = (point.value / maxValue * (chartHeight - 20)).toFloat()
            // Bar i starts at 40 + 103i in the 5-point example; the 30% gap follows each bar.
            val x = MARGIN + (barWidth + barSpacing) * index
            // Bars grow upward from the 120pt baseline; the largest reaches 100pt, leaving 20pt
            // above it for its value.
            val y = startY + chartHeight - barHeight

            // Draw bar
            canvas.drawRect(x, y, x + barWidth, startY + chartHeight, barPaint)

            // Draw value
            canvas.drawText(
                "${point.value.toInt()}",
                x + barWidth / 2,
                y - 5,
                barLabelPaint
            )

            // Draw label (day/period)
            canvas.drawText(
                point.label,
                x + barWidth / 2,
                startY + chartHeight + 15,
                barLabelPaint
            )
        }

        // Returns 30 below the bars' base, clearing the labels drawn 15 below it.
        return startY + chartHeight + 30f
    }

    /**
     * Manages page state for PDF generation with automatic page breaks.
     */
    inner class PdfPageState(
        val document: PdfDocument,
        var currentPage: PdfDocument.Page,
        var canvas: Canvas,
        var yPos: Float,
        var pageNumber: Int = 1,
        var totalPages: Int = 1
    ) {
        /**
         * yPos + height must stay at or below 792. The footer rule at 807 and its text at 820 sit
         * inside this reserve.
         */
        private val pageBottomMargin = 50f // Reserve space for footer

        /**
         * Checks if there's enough space for the given height.
         * Returns true if a new page is needed.
         */
        fun needsSpace(height: Float): Boolean {
            // Example: yPos 700 with height 100 gives 800 > 792, so a new page is needed; height
            // 92 gives exactly 792 and still fits.
            return yPos + height > PAGE_HEIGHT - pageBottomMargin
        }

        /**
         * For a list drawn at its own [y] rather than at yPos: starts a new page when [height] does
         * not fit below [y], and returns the y to draw at, on the new page if one was started.
         */
        fun breakPageIfNeeded(y: Float, height: Float): Float {
            // yPos is set to the caller's y first, so the check uses that y and the state stays in
            // step with callers that keep their own local y.
            yPos = y
            // After a break yPos is MARGIN, which is returned as the row's new y.
            if (needsSpace(height)) startNewPage()
            return yPos
        }

        /**
         * Starts a new page and updates canvas and page number.
         */
        fun startNewPage() {
            // The footer must go on the current page before finishPage. PdfDocument allows only
            // one open page, so the old page is finished before the next one starts.
            drawPageFooter()
            document.finishPage(currentPage)

            // The page number grows by one per new page; the footer uses it.
            pageNumber++
            val newPageInfo = PdfDocument.PageInfo.Builder(
                PAGE_WIDTH,
                PAGE_HEIGHT,
                pageNumber
            ).create()
            // The new page has the same A4 size.
            val newPage = document.startPage(newPageInfo)

            currentPage = newPage
            // The canvas object is replaced here. Helpers that hold a canvas in a local variable
            // must read state.canvas again after any call that may break a page.
            canvas = newPage.canvas
            // Content on the new page resumes at y = 40.
            yPos = MARGIN // Reset to top margin
        }

        /**
         * Returns true if current yPos exceeds safe drawing area.
         */
        fun needsNewPage(): Boolean {
            // Unlike needsSpace, this tests only the current y, true once yPos is past 792.
            return yPos > PAGE_HEIGHT - pageBottomMargin
        }

        /**
         * Draws page footer with divider and page number.
         */
        private fun drawPageFooter() {
            // The footer rule is drawn at 842 - 35 = 807, with both texts on baseline 820.
            val footerY = PAGE_HEIGHT - 35f

            // Footer divider
            canvas.drawLine(MARGIN, footerY, PAGE_WIDTH - MARGIN, footerY, dividerPaint)

            // Left: App name
            val footerPaint = Paint().apply {
                color = TEXT_LIGHT
                textSize = 8f
                isAntiAlias = true
            }
            // The left text is in 8pt light gray.
            canvas.drawText("Qurania - Sistem Manajemen Tahfidz", MARGIN, footerY + 13f, footerPaint)

            // Right: Page number
            val pageNumberPaint = Paint(footerPaint).apply {
                // Right alignment makes x the end of the text, so the page number ends at the
                // right margin.
                textAlign = Paint.Align.RIGHT
            }
            // Shows the current page's number, so each page carries its own number from 1 upward.
            canvas.drawText("Halaman $pageNumber", PAGE_WIDTH - MARGIN, footerY + 13f, pageNumberPaint)
        }

        /**
         * Finishes the current page (call before finishing document).
         */
        fun finishDocument() {
            // Draws the footer on the last page and finishes it. After this no page is open, and
            // the builder must not draw or start a page on this document again.
            drawPageFooter()
            document.finishPage(currentPage)
        }
    }
}
