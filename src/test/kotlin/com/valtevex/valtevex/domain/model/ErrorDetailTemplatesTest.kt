/*
 * Checks the error-detail template lookup by id. A known id returns a template carrying its
 * category, subcategory, example, severity and tips. A second id also reads SEDANG, and an unknown
 * id gives null.
 */
package com.valtevex.valtevex.domain.model

import com.valtevex.valtevex.shared.model.AspectCategory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ErrorDetailTemplatesTest {

    @Test
    fun lookupByIdCarriesTheTemplateFields() {
        val detail = ErrorDetailTemplates.getDetailById("sifat_takrir")!!
        assertEquals(AspectCategory.SIFATUL_HURUF, detail.category)
        assertEquals("Takrir (Bergetar)", detail.subcategory)
        assertEquals("1 huruf: ر", detail.example)
        assertEquals(ErrorSeverity.SEDANG, detail.severity)
        assertEquals(
            "Latihan: Ucapkan 'rrr' seperti suara motor, tapi jangan berlebihan. Cukup 1-2 getaran saja.",
            detail.studentTips
        )
    }

    @Test
    fun severityDefaultsToSedang() {
        // The !! turns a failed lookup into an exception before severity is read.
        assertEquals(ErrorSeverity.SEDANG, ErrorDetailTemplates.getDetailById("makhroj_jauf")!!.severity)
    }

    @Test
    fun unknownIdGivesNull() {
        assertNull(ErrorDetailTemplates.getDetailById("no_such_id"))
    }
}
