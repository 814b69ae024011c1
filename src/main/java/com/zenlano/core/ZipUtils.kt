/*
 * String extensions that treat the receiver as a zip file path: zipFiles writes the given files
 * and folders recursively through addEntry, which dispatches to compressFolder or compressFile
 * with a growing parent prefix; getZipEntryList reads entry names; unzipFiles extracts entries
 * under a destination folder after checking each name with staysInsideDestination.
 */
package com.zenlano.core

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.file.Paths
import java.util.zip.ZipEntry
import java.util.zip.ZipException
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

fun String.zipFiles(sources: Iterable<File>) {
    FileOutputStream(this).use {
        BufferedOutputStream(it).use {
            ZipOutputStream(it).use { zos ->
                sources.forEach { addEntry(zos, it) }
            }
        }
    }
}

private fun compressFile(
    zos: ZipOutputStream,
    source: File,
    parent: String) {

    val bs: ByteArray = ByteArray(1024)
    FileInputStream(source.path).use { fis ->
        zos.putNextEntry(ZipEntry(parent + source.name))

        while (true) {
            val read = fis.read(bs)
            if (read <= 0) break

            zos.write(bs, 0, read)
        }

        zos.closeEntry()
    }
}

private fun compressFolder(
    zos: ZipOutputStream,
    source: File,
    parent: String) {

    // Folder entries end with a slash; for folder b inside folder a, pfn becomes "a/b/" and every
    // child entry gets that prefix.
    val pfn = parent + source.name + "/"
    zos.putNextEntry(ZipEntry(pfn))
    zos.closeEntry()

    // listFiles returns null when the folder cannot be listed, so such a folder is stored as an
    // empty entry.
    source.listFiles()?.forEach {
        addEntry(zos, it, pfn)
    }
}

private fun addEntry(zos: ZipOutputStream, source: File, parent: String = "") {
    if (source.isDirectory) compressFolder(zos, source, parent)
    else                    compressFile(zos, source, parent)
}

fun String.getZipEntryList(): Iterable<String> {
    // use closes the ZipFile after the names are copied into a list, even though return leaves the
    // block early.
    ZipFile(this).use { zf ->
        return zf.entries().toList().map {
            it.name
        }
    }
}

fun String.unzipFiles(destinationFolder: String) {
    val zipPath = this
    FileUtils.createDirectoriesFromFilePath(destinationFolder)

    ZipInputStream(FileInputStream(zipPath)).use { zis ->
        while (true) {
            // nextEntry returns null after the last entry, which the elvis operator turns into a
            // break out of the loop.
            zis.nextEntry?.let {
                if (!staysInsideDestination(it.name))
                    throw ZipException("Zip entry is outside of the destination folder: ${it.name}")
                val f = File(it.name).path
                val ff = FileUtils.buildPath(destinationFolder, f)
                if (it.isDirectory) FileUtils.createDirectoriesFromFilePath(ff)
                else extractFile(zis, ff)
                zis.closeEntry()
            } ?: break
        }
    }
}

private fun staysInsideDestination(entryName: String): Boolean {
    val p = Paths.get(entryName).normalize()
    // After normalize, "a/../b" becomes "b" and passes, while "../x" or "/x" is rejected.
    return !p.isAbsolute && p.root == null && !p.startsWith("..")
}

private fun extractFile(zis: ZipInputStream, filePath: String) {
    FileUtils.createDirectoriesFromFilePath(filePath)
    FileOutputStream(filePath).use { fos ->
        BufferedOutputStream(fos).use { bos ->
            val bs: ByteArray = ByteArray(4096)
            while (true) {
                val location = zis.read(bs)
                if (location == -1) break
                bos.write(bs, 0, location)
            }
        }
    }
}
