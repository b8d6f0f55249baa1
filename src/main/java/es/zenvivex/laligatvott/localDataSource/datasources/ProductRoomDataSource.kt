/*
 * Caches products in Room through the product DAO, moving each query and write onto the IO
 * dispatcher. Unlike the favorite teams source, list reads pass a null DAO result straight through
 * instead of substituting an empty list.
 */
package es.zenvivex.laligatvott.localDataSource.datasources

import datasource.ProductLocalDataSource
import es.zenvivex.laligatvott.localData.entities.Product
import es.zenvivex.laligatvott.localDataSource.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A facade for the product data source
 */
class ProductRoomDataSource(db: AppDatabase) :
    ProductLocalDataSource {
    private val productDao = db.getProductDao()
    override suspend fun clear() = withContext(Dispatchers.IO) { productDao?.nukeTable() } ?: Unit
    override suspend fun getProducts(): List<Product>? =
        withContext(Dispatchers.IO) { productDao?.getProducts() }

    /**
     * Looks up one product by its id; with no matching row, the result is null.
     */
    override suspend fun getProductById(productId: String): Product? =
        withContext(Dispatchers.IO) { productDao?.getProduct(productId) }

    /**
     * The ?: Unit makes the function return Unit even when the DAO call yields null.
     */
    override suspend fun insertProducts(products: List<Product>) =
        withContext(Dispatchers.IO) { productDao?.insertProduct(products) } ?: Unit
}
