/*
 * Adapts ProductDao to ProductDataSource. It fetches the DAO once at construction and runs every
 * call on Dispatchers.IO, so callers on the main thread do not block. It clears, reads and inserts
 * the product table.
 */
package es.zenvivex.laligatvott.common.room.datasources

import es.zenvivex.laligatvott.common.room.AppDatabase
import es.zenvivex.laligatvott.localData.dataSources.ProductDataSource
import es.zenvivex.laligatvott.localData.entities.Product
import es.zenvivex.laligatvott.localDataSource.daos.ProductDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProductRoomDataSource(db: AppDatabase): ProductDataSource {
    val dao: ProductDao? = db.productDao()

    override suspend fun nukeTable() {
        withContext(Dispatchers.IO){
            dao?.nukeTable()
        }
    }

    override suspend fun getProducts(): List<Product>? {
        // The result is null when the DAO reference is null. Unlike the favorite-teams read, it
        // has no empty-list fallback, so callers must handle null.
        return withContext(Dispatchers.IO) {
            dao?.getProducts()
        }
    }

    override suspend fun insertProduct(products: List<Product>) {
        withContext(Dispatchers.IO) {
            dao?.insertProduct(products)
        }
    }

}
