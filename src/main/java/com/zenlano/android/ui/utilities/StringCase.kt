/*
 * Recases text through one shared helper, capitalizeWords, reached by two extension functions and
 * one plain call for nullable text. The plain call is given the JVM name titleCaseOf because it
 * would otherwise compile to the same signature as the toTitleCase extension.
 */
package com.zenlano.android.ui.utilities

import java.util.Locale

/**
 * "BLOOD PRESSURE" -> "Blood Pressure": every word lower-cased with its first letter upper-cased.
 */
fun String.toTitleCase(): String = capitalizeWords(this)

/**
 * The same recasing as an ordinary call, for nullable text: toTitleCase(null) is null.
 */
@JvmName("titleCaseOf")
fun toTitleCase(text: String?): String? = text?.let { capitalizeWords(it) }

/**
 * "LABORED BREATHING" -> "Labored Breathing".
 */
fun String.toCapitalizedWords(): String = capitalizeWords(this)

/**
 * Lower-cases first, then splits on single spaces only, so two spaces give an empty word that
 * replaceFirstChar leaves empty, and the spacing is kept. Locale.US makes the result the same on
 * every device.
 */
private fun capitalizeWords(text: String): String =
    text.lowercase(Locale.US).split(" ").joinToString(" ") { word ->
        word.replaceFirstChar { it.titlecase(Locale.US) }
    }
