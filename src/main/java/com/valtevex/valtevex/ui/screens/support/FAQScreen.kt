/*
 * Renders a static help screen of question-and-answer pairs grouped by topic, where each answer
 * stays hidden until its question is tapped. FAQScreen builds a scaffold whose top bar gets the
 * caller's onNavigateBack as its navigation action. Below the bar it lays out an intro line, nine
 * hard-coded categories, a tip card and a closing hint, all in one scrolling column. Each
 * FAQCategory draws a header row and a card that stacks FAQItemView rows with dividers between
 * them. Every FAQItemView holds its own expanded flag, so rows open and close independently, and
 * no state is shared between rows or passed back to the caller.
 */
package com.valtevex.valtevex.ui.screens.support

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Assignment
import androidx.compose.material.icons.rounded.CalendarToday
import androidx.compose.material.icons.rounded.EmojiEvents
import androidx.compose.material.icons.rounded.ExpandLess
import androidx.compose.material.icons.rounded.ExpandMore
import androidx.compose.material.icons.rounded.FamilyRestroom
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material.icons.rounded.MenuBook
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.School
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexTopAppBar

/**
 * Plain holder for one entry, with the question shown as the tappable row text and the answer as
 * the collapsible body. As a data class, two items with the same question and answer compare
 * equal, but nothing here relies on that; rows are placed by list position.
 */
data class FAQItem(
    val question: String,
    val answer: String
)

/**
 * Entry point for the screen. It needs only a back callback, because all content is built from
 * literals inside the function, and the modifier is applied to the scrolling column rather than to
 * the Scaffold. Re-entering the screen starts with every question collapsed, since expansion state
 * lives in each row's remember.
 */
@Composable
fun FAQScreen(onNavigateBack: () -> Unit, modifier: Modifier = Modifier) {
    /**
     * The Scaffold supplies paddingValues sized to the top bar. The content column applies them
     * before verticalScroll, so the scrollable area starts below the bar instead of sliding under
     * it. The 20.dp padding is added after the scroll modifier, which makes it part of the
     * scrolled content: it scrolls away with the items rather than staying as a fixed margin.
     */
    Scaffold(
        topBar = {
            ValtevexTopAppBar(
                title = faqTitle,
                onNavigationClick = onNavigateBack,
                containerColor = MaterialTheme.colorScheme.background
            )
        }
    ) { paddingValues ->
        Column(
            modifier = modifier
                .fillMaxSize()
                .padding(paddingValues)
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Subtitle above the first category. It is plain, non-interactive text in the
            // secondary text colour, and the column's 16.dp spacing separates it from the first
            // header.
            Text(
                text = "Pertanyaan yang Sering Ditanyakan",
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )

            // The category lists are built inline as fresh lists on each recomposition of
            // FAQScreen. The content is constant, so nothing changes at runtime. Each title
            // already starts with an emoji, and the icon parameter adds a second glyph in the
            // header row. Answers embed "\n" line breaks and bullet characters, which Text renders
            // as written, so they appear as multi-line lists when a row is expanded. The grade
            // ranges and point example are display text only; nothing on this screen computes
            // them.
            FAQCategory(
                title = "📚 Hafalan & Setoran",
                icon = Icons.Rounded.MenuBook,
                questions = listOf(
                    FAQItem(
                        "Bagaimana cara menyetor hafalan?",
                        "1. Buka menu Setoran dari dashboard\n" +
                        "2. Pilih jenis setoran (Ziyadah/Murojaah)\n" +
                        "3. Pilih surah dan ayat yang akan disetor\n" +
                        "4. Klik 'Mulai Setoran'\n" +
                        "5. Pengajar akan menilai kualitas hafalan Anda"
                    ),
                    FAQItem(
                        "Apa perbedaan Ziyadah dan Murojaah?",
                        "Ziyadah adalah hafalan baru yang belum pernah disetor sebelumnya. " +
                        "Murojaah adalah mengulang hafalan yang sudah pernah disetor untuk menjaga kualitas hafalan."
                    ),
                    FAQItem(
                        "Bagaimana sistem penilaian hafalan?",
                        "Hafalan dinilai dengan grade A, B, C, atau D berdasarkan kualitas bacaan:\n" +
                        "• A (Sangat Baik): 90-100%\n" +
                        "• B (Baik): 75-89%\n" +
                        "• C (Cukup): 60-74%\n" +
                        "• D (Perlu Perbaikan): <60%"
                    ),
                    FAQItem(
                        "Berapa poin yang saya dapatkan dari setoran?",
                        "Poin dihitung berdasarkan:\n" +
                        "• Jumlah halaman/juz yang disetor\n" +
                        "• Kualitas hafalan (grade A-D)\n" +
                        "• Jenis setoran (Ziyadah/Murojaah)\n\n" +
                        "Contoh: 1 halaman Ziyadah grade A = 10 poin"
                    )
                )
            )
            // Three entries, so the card shows three rows and two dividers. Categories appear on
            // screen in call order, so reordering these calls is the only way to reorder sections.
            FAQCategory(
                title = "👥 Kelas & Grup",
                icon = Icons.Rounded.Groups,
                questions = listOf(
                    FAQItem(
                        "Bagaimana cara bergabung dengan kelas?",
                        "Pengajar akan menambahkan Anda ke kelas. Jika belum tergabung, " +
                        "hubungi pengajar Anda untuk mendapatkan akses."
                    ),
                    FAQItem(
                        "Apa perbedaan Kelas dan Grup?",
                        "Kelas adalah unit pembelajaran utama dengan jadwal tetap dan target hafalan. " +
                        "Grup adalah kumpulan beberapa kelas untuk koordinasi yang lebih luas " +
                        "(misalnya: semua kelas tahun 2025)."
                    ),
                    FAQItem(
                        "Bagaimana cara pindah kelas?",
                        "Hubungi pengajar atau admin untuk memindahkan Anda ke kelas lain. " +
                        "Proses ini dilakukan oleh pengajar untuk menjaga data hafalan Anda tetap aman."
                    )
                )
            )
            // Three rows again. The answers refer to other screens by their visible menu names, so
            // renaming those menus elsewhere leaves this text out of date until it is edited by
            // hand.
            FAQCategory(
                title = "📅 Kehadiran",
                icon = Icons.Rounded.CalendarToday,
                questions = listOf(
                    FAQItem(
                        "Bagaimana cara absen?",
                        "Pengajar akan mencatat kehadiran Anda di setiap sesi pembelajaran. " +
                        "Anda bisa melihat riwayat kehadiran di menu Kehadiran."
                    ),
                    FAQItem(
                        "Apa yang terjadi jika saya tidak hadir?",
                        "Ketidakhadiran akan tercatat dalam sistem. Jika Anda sering tidak hadir, " +
                        "pengajar akan menerima notifikasi untuk menindaklanjuti."
                    ),
                    FAQItem(
                        "Bagaimana cara mengajukan izin tidak hadir?",
                        "Hubungi pengajar Anda melalui fitur Chat untuk memberitahu alasan ketidakhadiran. " +
                        "Pengajar dapat menandai ketidakhadiran Anda sebagai 'Izin'."
                    )
                )
            )
            // Two answers here are multi-line: one uses numbered steps and the other uses bullets.
            // Both rely on the "\n" separators inside the string concatenation, and a missing
            // separator would merge two steps into one line.
            FAQCategory(
                title = "📝 Tugas",
                icon = Icons.Rounded.Assignment,
                questions = listOf(
                    FAQItem(
                        "Bagaimana cara mengerjakan tugas?",
                        "1. Buka menu Tugas dari dashboard\n" +
                        "2. Pilih tugas yang ingin dikerjakan\n" +
                        "3. Lihat detail tugas (target hafalan, deadline)\n" +
                        "4. Setor hafalan sesuai target tugas\n" +
                        "5. Progress tugas akan otomatis terupdate"
                    ),
                    FAQItem(
                        "Apa yang terjadi jika melewati deadline?",
                        "Tugas akan ditandai sebagai 'Terlambat'. Anda masih bisa menyelesaikan tugas, " +
                        "namun pengajar akan melihat bahwa tugas diselesaikan melewati deadline."
                    ),
                    FAQItem(
                        "Bagaimana cara melihat progress tugas?",
                        "Buka detail tugas untuk melihat:\n" +
                        "• Target vs pencapaian (halaman/juz)\n" +
                        "• Kualitas rata-rata hafalan\n" +
                        "• Riwayat setoran untuk tugas\n" +
                        "• Status penyelesaian"
                    )
                )
            )
            // Three rows. Each string is joined with "+" across lines, so the trailing "+" on each
            // piece is what keeps an answer a single argument. Dropping one would end the
            // expression early and break the FAQItem call.
            FAQCategory(
                title = "📊 Poin & Leaderboard",
                icon = Icons.Rounded.EmojiEvents,
                questions = listOf(
                    FAQItem(
                        "Bagaimana cara mendapatkan poin?",
                        "Poin didapat dari:\n" +
                        "• Setoran hafalan (Ziyadah/Murojaah)\n" +
                        "• Kualitas hafalan (grade A-D)\n" +
                        "• Konsistensi setoran\n" +
                        "• Menyelesaikan tugas"
                    ),
                    FAQItem(
                        "Apa fungsi poin?",
                        "Poin digunakan untuk:\n" +
                        "• Memotivasi konsistensi hafalan\n" +
                        "• Kompetisi sehat antar santri\n" +
                        "• Evaluasi progress pembelajaran\n" +
                        "• Leaderboard kelas/grup"
                    ),
                    FAQItem(
                        "Bagaimana cara masuk leaderboard?",
                        "Leaderboard menampilkan santri dengan poin tertinggi. " +
                        "Untuk masuk leaderboard:\n" +
                        "• Setor hafalan secara konsisten\n" +
                        "• Jaga kualitas hafalan (grade A/B)\n" +
                        "• Selesaikan tugas tepat waktu"
                    )
                )
            )
            // The first answer lists seven numbered aspects in one string. The count stated in its
            // opening sentence has to be kept in step with the numbered lines by hand, because
            // nothing checks it.
            FAQCategory(
                title = "🎯 Bimbingan Bacaan",
                icon = Icons.Rounded.School,
                questions = listOf(
                    FAQItem(
                        "Apa itu Bimbingan Bacaan?",
                        "Fitur untuk evaluasi mendalam kualitas bacaan Al-Qur'an berdasarkan 7 aspek tajwid:\n" +
                        "1. Makhorijul Huruf\n" +
                        "2. Sifatul Huruf\n" +
                        "3. Ahkamul Huruf\n" +
                        "4. Ahkamul Mad\n" +
                        "5. Ahkamul Waqaf\n" +
                        "6. Tamamul Harokat\n" +
                        "7. Fashohah"
                    ),
                    FAQItem(
                        "Bagaimana cara menggunakan fitur ini?",
                        "Pengajar akan memulai sesi bimbingan bacaan. Anda akan membaca ayat yang ditentukan, " +
                        "dan pengajar akan menilai setiap aspek tajwid secara detail."
                    ),
                    FAQItem(
                        "Apa manfaat Bimbingan Bacaan?",
                        "Manfaat:\n" +
                        "• Evaluasi detail kualitas bacaan\n" +
                        "• Identifikasi kesalahan spesifik\n" +
                        "• Tracking progress perbaikan\n" +
                        "• Rekomendasi area yang perlu diperbaiki"
                    )
                )
            )
            // This category has four entries, the most of any here, giving four rows and three
            // dividers in its card. Every category renders for every viewer; no role check decides
            // which sections appear.
            FAQCategory(
                title = "👨‍🏫 Untuk Pengajar",
                icon = Icons.Rounded.Person,
                questions = listOf(
                    FAQItem(
                        "Bagaimana cara menambah siswa ke kelas?",
                        "1. Buka detail kelas\n" +
                        "2. Klik tombol 'Tambah Siswa'\n" +
                        "3. Pilih siswa dari daftar atau undang via email\n" +
                        "4. Siswa akan otomatis tergabung ke kelas"
                    ),
                    FAQItem(
                        "Bagaimana cara membuat tugas?",
                        "1. Buka dashboard pengajar\n" +
                        "2. Klik tombol '+' untuk membuat tugas\n" +
                        "3. Isi detail tugas (judul, target, deadline)\n" +
                        "4. Pilih siswa atau kelas yang ditugaskan\n" +
                        "5. Klik 'Buat Tugas'"
                    ),
                    FAQItem(
                        "Bagaimana cara melihat progress kelas?",
                        "Buka detail kelas untuk melihat:\n" +
                        "• Statistik hafalan kelas\n" +
                        "• Leaderboard siswa\n" +
                        "• Trend perkembangan\n" +
                        "• Siswa yang butuh perhatian\n" +
                        "• Breakdown kehadiran"
                    ),
                    FAQItem(
                        "Bagaimana cara mengatur target hafalan?",
                        "1. Buka detail kelas\n" +
                        "2. Klik 'Pengaturan Target'\n" +
                        "3. Atur target bulanan (halaman/juz)\n" +
                        "4. Atur target kualitas minimum\n" +
                        "5. Simpan pengaturan"
                    )
                )
            )
            // Three rows. Like every category, it sits in the same scrolling column, so long lists
            // make the screen taller rather than paging.
            FAQCategory(
                title = "👪 Untuk Orang Tua",
                icon = Icons.Rounded.FamilyRestroom,
                questions = listOf(
                    FAQItem(
                        "Bagaimana cara memantau progress anak?",
                        "Gunakan mode 'Siswa/Orang Tua' untuk melihat:\n" +
                        "• Perkembangan hafalan anak\n" +
                        "• Riwayat setoran\n" +
                        "• Kehadiran\n" +
                        "• Tugas yang diberikan\n" +
                        "• Poin dan ranking"
                    ),
                    FAQItem(
                        "Bagaimana cara berkomunikasi dengan pengajar?",
                        "Gunakan fitur Chat untuk berkomunikasi langsung dengan pengajar. " +
                        "Anda bisa bertanya tentang progress anak atau hal lain terkait pembelajaran."
                    ),
                    FAQItem(
                        "Apakah orang tua bisa melihat detail setoran?",
                        "Ya, orang tua bisa melihat:\n" +
                        "• Riwayat setoran lengkap\n" +
                        "• Nilai kualitas hafalan\n" +
                        "• Feedback dari pengajar\n" +
                        "• Progress tugas"
                    )
                )
            )
            // Last category before the tip card. One answer names the storage service by name, so
            // changing that backend means editing this literal too.
            FAQCategory(
                title = "⚙️ Akun & Pengaturan",
                icon = Icons.Rounded.Settings,
                questions = listOf(
                    FAQItem(
                        "Bagaimana cara ganti mode pengguna?",
                        "1. Buka menu Profil\n" +
                        "2. Klik pada card 'Mode Aktif'\n" +
                        "3. Pilih mode yang diinginkan (Pengajar/Siswa-Orang Tua)\n" +
                        "4. Mode akan berubah otomatis"
                    ),
                    FAQItem(
                        "Bagaimana cara logout?",
                        "1. Buka menu Profil\n" +
                        "2. Scroll ke bawah\n" +
                        "3. Klik tombol 'Keluar'\n" +
                        "4. Konfirmasi logout"
                    ),
                    FAQItem(
                        "Apakah data saya aman?",
                        "Ya, semua data Anda tersimpan dengan aman di cloud (Supabase) dengan enkripsi. " +
                        "Hanya Anda dan pengajar yang memiliki akses ke data hafalan Anda."
                    )
                )
            )
            
            // The tip sits outside any FAQCategory, so it has no header and cannot be collapsed.
            // fillMaxWidth keeps it as wide as the category cards above it.
            ValtevexCard(modifier = Modifier.fillMaxWidth()) {
                // Uses the primary colour so the tip stands apart from the onSurfaceVariant answer
                // text.
                Text(
                    text = "💡 Tips: Jika pertanyaan Anda tidak terjawab di sini, " +
                           "gunakan fitur Chat untuk menghubungi pengajar atau tim dukungan.",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.primary
                )
            }

            // Where to turn when no answer fits: the feedback feature.
            faqContactHint()
        }
    }
}

/**
 * Draws one titled section: a header row with an icon and title, followed by a card holding one
 * expandable row per item. The modifier applies only to the outer column. Passing an empty list
 * still draws the header and an empty card.
 */
@Composable
fun FAQCategory(
    title: String,
    icon: ImageVector,
    questions: List<FAQItem>,
    modifier: Modifier = Modifier
) {
    // The 8.dp spacing separates the header from the card; it is tighter than the 16.dp gap
    // FAQScreen puts between whole categories.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // CenterVertically keeps the 20.dp icon aligned with the middle of the title line even
        // when the title's font is taller than the icon.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // contentDescription is null because the title text beside it already names the
            // section, so accessibility services skip the icon instead of announcing it twice.
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = MaterialTheme.colorScheme.primary
            )
            // Bold titleMedium in primary colour, the same tint as the icon, so the pair reads as
            // one header.
            Text(
                text = title,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.primary
            )
        }
        
        // Every row of the category shares this single card, and dividers between rows come from
        // the loop below rather than from separate cards.
        ValtevexCard {
            // Arrangement.Top with no spacing keeps rows flush, so only the dividers and each
            // row's own 16.dp padding separate them.
            Column(verticalArrangement = Arrangement.Top) {
                // A divider follows each item except the last. For four items, indices 0, 1 and 2
                // satisfy index < 3 and get a divider, while index 3 does not, giving three
                // dividers. For one item the bound is 0, so no divider is drawn. For an empty list
                // the loop body never runs.
                questions.forEachIndexed { index, item ->
                    FAQItemView(item = item)
                    if (index < questions.size - 1) {
                        // Dividers are placed between rows rather than after each one, so no line
                        // touches the card's bottom edge.
                        HorizontalDivider()
                    }
                }
            }
        }
    }
}

/**
 * One collapsible question row. Tapping anywhere in the padded area toggles the answer, and the
 * chevron icon flips to match. Each call keeps its own flag, so opening one row never closes
 * another.
 */
@Composable
fun FAQItemView(item: FAQItem, modifier: Modifier = Modifier) {
    // The flag starts false, so every row opens collapsed. It is held with remember, which ties it
    // to this row's place in the composition. It resets when the row leaves composition or the
    // activity is recreated, because remember does not survive recreation.
    var isExpanded by remember { mutableStateOf(false) }
    
    // clickable comes before padding, so the touch target and ripple cover the full padded row,
    // including the 16.dp border, not just the text. The toggle flips the flag, which recomposes
    // the icon and the AnimatedVisibility below.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable { isExpanded = !isExpanded }
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        // SpaceBetween, together with the weighted text, pins the chevron to the right edge
        // whatever the question's length.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the question all width left after the icon is measured. A long
            // question therefore wraps onto more lines instead of pushing the icon out of the row.
            Text(
                text = item.question,
                style = MaterialTheme.typography.bodyLarge,
                fontWeight = FontWeight.Medium,
                modifier = Modifier.weight(1f)
            )
            // Both the icon and its spoken label are chosen from isExpanded. The label names the
            // action a tap will perform, not the current state, and it changes in step with the
            // arrow.
            Icon(
                imageVector = if (isExpanded) Icons.Rounded.ExpandLess else Icons.Rounded.ExpandMore,
                contentDescription = if (isExpanded) "Tutup" else "Buka",
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
        
        // Expansion combines a vertical size animation with a fade, and collapse does the reverse.
        // Once the exit animation ends, the answer text is removed from composition, so collapsed
        // rows take no space beyond the question line.
        AnimatedVisibility(
            visible = isExpanded,
            enter = expandVertically() + fadeIn(),
            exit = shrinkVertically() + fadeOut()
        ) {
            // The 12.dp top padding belongs to the animated content. It appears only when
            // expanded, which keeps a collapsed row's height to the question line plus the outer
            // 16.dp padding.
            Text(
                text = item.answer,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier.padding(top = 12.dp)
            )
        }
    }
}
