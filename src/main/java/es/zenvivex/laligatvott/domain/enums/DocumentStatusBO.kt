/*
 * Three document status values: Posted, Cancelled and Other, in order.
 */
package es.zenvivex.laligatvott.domain.enums

enum class DocumentStatusBO {
    Posted, Cancelled, Other;
}
