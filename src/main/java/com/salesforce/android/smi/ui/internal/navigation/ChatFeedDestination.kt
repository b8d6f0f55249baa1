/*
 * Defines the sealed set of chat feed navigation destinations and turns each one into a route
 * pattern and a navigable path. Each destination's args list produces the placeholder route
 * registered in the nav graph, and its argsValueMap produces the concrete path with real values.
 * Both strings come from the same query-string builder. Subclasses override args and argsValueMap,
 * and secondary constructors fill that map.
 */
package com.salesforce.android.smi.ui.internal.navigation

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavType
import androidx.navigation.navArgument

import com.salesforce.android.smi.ui.internal.common.domain.extensions.EMPTY_STRING

/**
 * Basic type that all NavRoutes are based on.
 */
internal sealed interface ChatFeedDestination {

    /**
     * Taken from the runtime simple class name, so Form yields "Form" and renaming a class changes
     * its route.
     */
    val name: String
        get() = this::class.java.simpleName

    val args: List<NamedNavArgument>
        get() = emptyList()

    /**
     * The default gives every declared argument a null value. Classes that override it with an
     * empty map produce no query string at all.
     */
    val argsValueMap: Map<String, String?>
        get() = args.associate { it.name to null }

    /**
     * Converts the [ChatFeedDestination] to a navigable path for [NavHostController.navigate].
     * For e.g. "Form?entryId=argVal1".
     */
    val toDestinationPath: String
        get() = name + toQueryParamString()

    /**
     * Converts the [ChatFeedDestination] to a route string for the route in [NavHostController].
     * For e.g. "Form?entryId={entryId}".
     */
    val toRoutePath: String
        get() = name + toRouteQueryString()

    private fun getArgsMap(): Map<String, NamedNavArgument> = args.associateBy { it.name }

    /**
     * For example, {"entryId" to "a1"} gives "?entryId=a1", and a null value is printed as "null".
     * An empty map gives the empty string, so the path is just the name.
     */
    private fun toQueryParamString(map: Map<String, String?> = argsValueMap): String =
        map.toList()
            .takeUnless { it.isEmpty() }
            ?.joinToString(separator = "&", prefix = "?") { "${it.first}=${it.second}" }
            ?: String.EMPTY_STRING

    /**
     * Replaces each value with its name in braces, so ChatFeed's route becomes
     * "ChatFeed?entryId={entryId}".
     */
    private fun toRouteQueryString(): String =
        toQueryParamString(args.associate { it.name to "{${it.name}}" })

    object PopBackStack : ChatFeedDestination {
        val index = 0
    }

    open class ChatFeed(override val argsValueMap: Map<String, String?> = emptyMap()) : ChatFeedDestination {
        /**
         * A null entryId still adds the key, which gives the path "ChatFeed?entryId=null".
         */
        constructor(entryId: String?) : this(mapOf("entryId" to entryId))

        val index = 1

        override val args = listOf(
            navArgument("entryId") {
                nullable = true
                type = NavType.StringType
            }
        )
    }

    /**
     * Passes a null entryId, and overrides name so its route and path match ChatFeed's.
     */
    class Start : ChatFeed(entryId = null) {
        // Uses the route name of ChatFeed
        override val name: String
            get() = ChatFeed::class.java.simpleName
    }

    object OptionsDestination : ChatFeedDestination {
        val index = 4

        /**
         * Declares no args, so both its route and its path are just "Options".
         */
        class Options(override val argsValueMap: Map<String, String?> = emptyMap()) : ChatFeedDestination {
            val index = 1
        }

        class TranscriptViewer(override val argsValueMap: Map<String, String?> = emptyMap()) : ChatFeedDestination {
            val index = 2
        }
    }

    class Form(override val argsValueMap: Map<String, String?> = emptyMap()) : ChatFeedDestination {
        constructor(entryId: String) : this(mapOf("entryId" to entryId))

        val index = 3

        /**
         * Unlike ChatFeed's entryId, this argument is not marked nullable.
         */
        override val args = listOf(
            navArgument("entryId") {
                type = NavType.StringType
            }
        )
    }

    class DorveNo(override val argsValueMap: Map<String, String?> = emptyMap()) : ChatFeedDestination {
        /**
         * For example, SessionStart gives the path "DorveNo?mode=1".
         */
        constructor(mode: DorveNoMode?) : this(mapOf("mode" to mode?.value))

        val index = 2

        override val args = listOf(
            navArgument("mode") {
                nullable = true
                type = NavType.StringType
            }
        )

        enum class DorveNoMode(val value: String) {
            ConversationStart("0"),
            SessionStart("1"),
            SubmissionReceipt("2");

            companion object {
                /**
                 * A null or unmatched value, such as "7", falls back to SubmissionReceipt.
                 */
                fun fromString(value: String?): DorveNoMode =
                    values().find { it.value == value } ?: SubmissionReceipt
            }
        }
    }

    /**
     * Argument values can be passed by invoking the secondary constructor
     */
    class AttachmentViewer(override val argsValueMap: Map<String, String?> = emptyMap()) : ChatFeedDestination {
        constructor(attachmentId: String?) : this(mapOf("attachmentId" to attachmentId))

        val index = 5

        override val args = listOf(
            navArgument("attachmentId") {
                type = NavType.StringType
            }
        )
    }

    companion object {
        /**
         * Holds only direct implementors, so Start, which extends ChatFeed, is not listed.
         */
        val allRoutes = ChatFeedDestination::class.sealedSubclasses
    }
}
