package com.valtevex.valtevex.ui.screens.student

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material.icons.rounded.School
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import com.valtevex.valtevex.shared.model.StudentDetailData
import com.valtevex.valtevex.ui.components.ValtevexHeroHeader
import com.valtevex.valtevex.ui.components.ValtevexHeroHeaderStat
import com.valtevex.valtevex.ui.screens.student.components.ClassroomInfoDialog
import com.valtevex.valtevex.ui.screens.student.components.GroupInfoDialog

/** Who reads the student detail: the educator or the parent. */
enum class StudentDetailViewMode {
    EDUCATOR,
    PARENT
}

/**
 * The student's hero header: avatar, name, and the classroom and group stats, each opening its
 * info dialog (the classroom one links to the educator).
 */
@Composable
fun StudentProfileCard(
    studentDetail: StudentDetailData,
    onNavigateToEducator: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    var showClassroomInfo by remember { mutableStateOf(false) }
    var showGroupInfo by remember { mutableStateOf(false) }
    val stats = listOf(
        ValtevexHeroHeaderStat(Icons.Rounded.School, "Kelas", studentDetail.classroom?.name ?: "-") {
            if (studentDetail.classroom != null) showClassroomInfo = true
        },
        ValtevexHeroHeaderStat(Icons.Rounded.Groups, "Grup", studentDetail.group?.groupName ?: "-") {
            if (studentDetail.group != null) showGroupInfo = true
        }
    )
    ValtevexHeroHeader(
        brush = Brush.verticalGradient(
            listOf(MaterialTheme.colorScheme.primaryContainer, MaterialTheme.colorScheme.surface)
        ),
        modifier = modifier
    ) {
        StudentProfileCardContent(studentDetail, stats)
    }

    val classroom = studentDetail.classroom
    if (showClassroomInfo && classroom != null) {
        ClassroomInfoDialog(
            info = classroom,
            educatorUserId = classroom.educatorId ?: studentDetail.teacher?.userId,
            onDismiss = { showClassroomInfo = false },
            onNavigateToEducator = onNavigateToEducator
        )
    }
    val group = studentDetail.group
    if (showGroupInfo && group != null) {
        GroupInfoDialog(info = group, onDismiss = { showGroupInfo = false })
    }
}
