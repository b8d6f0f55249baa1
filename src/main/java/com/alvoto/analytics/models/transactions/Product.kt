package com.alvoto.analytics.models.transactions

/**
 * One product line of a PJDTransactions; nothing in the app fills one yet.
 */
class Product
