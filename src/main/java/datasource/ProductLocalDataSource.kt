/*
 * Suspending local store of products, read as a whole list or one by id, and filled in bulk.
 */
package datasource

import es.zenvivex.laligatvott.localData.entities.Product

interface ProductLocalDataSource {
    suspend fun clear()
    suspend fun getProducts(): List<Product>?
    suspend fun getProductById(productId: String): Product?
    suspend fun insertProducts(products: List<Product>)
}
