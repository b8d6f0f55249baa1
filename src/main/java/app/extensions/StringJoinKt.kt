/*
 * Joins each sport's capitalized code with semicolons and leaves no trailing separator.
 */
package app.extensions

import app.model.Sport2
import app.util3.capitalizeWords

fun List<Sport2>.joinWithSemicolons(): String {
    var result = ""
    for (i in indices) {
        if (i != 0) result += ";"
        result += get(i).code.capitalizeWords();
    }
    return result
}
