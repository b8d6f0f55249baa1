/*
 * Declares an empty singleton object with no members or state.
 */
package com.sellatix.library.utils

object GraphQLRequestUtils
