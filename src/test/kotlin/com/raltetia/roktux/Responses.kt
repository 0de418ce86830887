/*
 * Builds JSON experience responses from strings for the tests: node nests children under a type
 * with optional extra fields, and text, oneByOne and offer are shortcuts built on it.
 */
package com.raltetia.roktux

/** Small experience responses for the tests, in the schema README.md documents. */
fun response(layout: String, vararg offers: String, closeOnComplete: Boolean = true) =
    """{"pluginId":"plugin-1","settings":{"closeOnComplete":$closeOnComplete},"breakpoints":[0,600],
        "layout":$layout,"offers":[${offers.joinToString(",")}]}"""

/**
 * The value is inserted without escaping, so it must not contain quotes or backslashes.
 */
fun text(value: String) = """{"type":"BasicText","value":"$value"}"""

/**
 * extra is spliced in raw after the type as one or more complete fields. For example, node("When",
 * text("Dark"), extra = "\"a\":1") gives {"type":"When","a":1,"children":[...]}.
 */
fun node(type: String, vararg children: String, extra: String = "") =
    """{"type":"$type"${if (extra.isEmpty()) "" else ",$extra"},"children":[${children.joinToString(",")}]}"""

/**
 * The distribution marker comes first among the column's children, followed by any siblings such
 * as progress controls; the offers themselves go to response separately.
 */
fun oneByOne(vararg siblings: String) = node("Column", """{"type":"OneByOneDistribution"}""", *siblings)

/**
 * Each offer ends with a CaptureOnly response button labelled "Yes " plus the title, which tests
 * click to respond.
 */
fun offer(title: String, vararg more: String) = node(
    "Column", text(title), *more,
    node("CreativeResponse", text("Yes $title"), extra = """"responseOption":{"id":"yes","action":"CaptureOnly"}"""),
)
