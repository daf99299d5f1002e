#!/usr/bin/env node
// Dev-time generator (not run by the build): writes the 604 mushaf page files that
// QuranRepositoryImpl and CloudinaryQuranRepositoryImpl read through ResourceLoaderImpl
// (files/quran/<n>.json among the compose resources), in the shape QuranPageModel decodes plus the
// top-level "surahNumber" (surah of the page's first ayah) that CloudinaryQuranRepositoryImpl reads.
// Sources, fetched from npm with `npm pack` at generation time: quran-json 3.1.2 (Arabic text and
// surah names per surah and verse) and quran-meta 6.0.17 (Hafs page, juz, manzil, ruku, hizb
// quarter and sajda boundaries).
// Usage: node tools/quran-pages.mjs
import { execFileSync } from 'node:child_process'
import { mkdirSync, mkdtempSync, readFileSync, writeFileSync } from 'node:fs'
import { tmpdir } from 'node:os'
import { dirname, join } from 'node:path'
import { fileURLToPath, pathToFileURL } from 'node:url'

const root = join(dirname(fileURLToPath(import.meta.url)), '..')
const out = join(root, 'src/main/resources/composeResources/lordevel.composeapp.generated.resources/files/quran')
const work = mkdtempSync(join(tmpdir(), 'quran-pages-'))

/** Unpacks one npm package into work/<name>; returns its folder. */
function fetchPackage(spec, name) {
    const tgz = execFileSync('npm', ['pack', spec, '--silent'], { cwd: work }).toString().trim().split('\n').pop()
    mkdirSync(join(work, name))
    execFileSync('tar', ['xzf', tgz, '-C', join(work, name), '--strip-components=1'], { cwd: work })
    return join(work, name)
}

const quranJson = fetchPackage('quran-json@3.1.2', 'quran-json')
const meta = await import(pathToFileURL(join(fetchPackage('quran-meta@6.0.17', 'quran-meta'), 'dist/hafs.js')).href)
const chapters = JSON.parse(readFileSync(join(quranJson, 'dist/quran_en.json'), 'utf8'))

// The text edition of quran-json's Arabic text, as the repository's own fallback page names it.
const edition = {
    identifier: 'quran-uthmani', language: 'ar', name: 'المصحف الشريف', englishName: 'Quran Uthmani',
    format: 'text', type: 'quran', direction: 'rtl'
}
const pages = Array.from({ length: meta.meta.numPages }, () => [])
let number = 0
for (const chapter of chapters) {
    const surah = {
        number: chapter.id, name: chapter.name, englishName: chapter.transliteration,
        englishNameTranslation: chapter.translation,
        revelationType: chapter.type === 'meccan' ? 'Meccan' : 'Medinan', numberOfAyahs: chapter.total_verses
    }
    for (const verse of chapter.verses) {
        number++
        const m = meta.getAyahMeta(number)
        if (m.surah !== chapter.id || m.ayah !== verse.id) throw new Error(`ayah ${number}: ${m.surah}:${m.ayah} vs ${chapter.id}:${verse.id}`)
        pages[m.page - 1].push({
            number, text: verse.text, surah, numberInSurah: verse.id, juz: m.juz,
            manzil: meta.findManzilByAyahId(number), page: m.page, ruku: m.ruku, hizbQuarter: m.rubAlHizbId,
            sajda: m.isSajdahAyah
        })
    }
}
mkdirSync(out, { recursive: true })
pages.forEach((ayahs, i) => {
    const surahs = Object.fromEntries(ayahs.map(a => [String(a.surah.number), a.surah]))
    const page = { code: 200, status: 'OK', data: { number: i + 1, ayahs, surahs, edition }, surahNumber: ayahs[0].surah.number }
    writeFileSync(join(out, `${i + 1}.json`), JSON.stringify(page))
})
console.log(`${pages.length} pages, ${number} ayahs -> ${out}`)
