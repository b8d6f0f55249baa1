package vast

import com.bitmovin.vastclient.loader.findChildElements
import com.bitmovin.vastclient.loader.getAttributeValue
import com.bitmovin.vastclient.loader.parseAdEntry
import failure.VastFailure
import result.Failure
import result.Success
import xml.XmlParser

class XmlVastParser(
    private val xmlParser: XmlParser = XmlParser.create()
) : VastParser {

    /**
     * Any Throwable becomes a Failure, so a non-numeric version such as "4.x" or one bad <Ad>
     * fails the whole parse.
     */
    override suspend fun parse(input: String) =
        // 1. Parse the raw XML string into an XmlElement tree.
        try {
            val rootElement = xmlParser.parse(input)

            // 2. Read the version attribute of the root element.
            val version = rootElement
                .getAttributeValue("version")
                .toDouble()

            // 3. Extract top-level VAST <Error> messages.
            val errors = findChildElements(
                parent = rootElement,
                tagName = "Error"
            ).map { it.text }

            // 4. Parse each <Ad> entry.
            val ads = findChildElements(
                parent = rootElement,
                tagName = "Ad"
            ).map { adNode ->
                parseAdEntry(adNode)
            }

            // ads and errors keep the order in which findChildElements returns the elements.
            Success(
                ParserResult(
                    version = version,
                    ads = ads,
                    errors = errors
                )
            )
        } catch (e: Throwable) {
            // Catch XML parsing errors, missing attributes, etc.
            Failure(
                VastFailure.GenericError(
                    message = e.message ?: "Unknown error"
                )
            )
        }
}
