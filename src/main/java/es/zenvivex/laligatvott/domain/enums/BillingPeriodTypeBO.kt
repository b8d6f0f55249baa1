package es.zenvivex.laligatvott.domain.enums

/** Billing period of a rate plan charge; UNKNOW for a period the app doesn't name. */
enum class BillingPeriodTypeBO { MONTHS, YEARS, WEEKS, DAYS, BILLING_PERIODS, UNKNOW }
